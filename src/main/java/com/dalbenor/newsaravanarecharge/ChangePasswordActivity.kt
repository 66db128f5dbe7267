/*
 * Lets a signed-in user change their login password and, separately, their PIN, through two forms
 * on one screen that each post to their own server endpoint. onCreate first reads the first stored
 * theme to choose a style and colours, and only then calls super, builds the views, loads the
 * session credentials and device ID, and wires the listeners. Each submit button checks its form
 * locally, swaps its buttons for a progress bar, and sends a Volley POST; the result and error
 * handlers are given this activity. The companion holds the endpoint URLs and two dialog helpers,
 * which write the inflated dialog views into this activity's fields.
 */
package com.dalbenor.newsaravanarecharge

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RetryPolicy
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import java.util.regex.Pattern

/**
 * Declared open. All its state lives in instance fields, apart from the two URLs in the companion.
 */
open class ChangePasswordActivity : AppCompatActivity()
{
    /**
     * Set when the activity is constructed, so it always refers to this activity. Toasts and the
     * dialog helpers use it.
     */
    val context: Context = this
    /**
     * Filled from the first theme row in onCreate. It stays empty, and no style is applied, when
     * no theme can be read.
     */
    var themeColor: String = ""
    var backgroundUrl: String = ""
    /**
     * These defaults are kept when the theme lookup throws. Every colour here later goes through
     * Color.parseColor, so each value must be a colour string that parseColor accepts.
     */
    var backgroundColor: String = "#FFFFFF"
    var primaryColor: String = "#1565C0"
    var titleColor: String = ""
    var statusBarColor: String = "#1565C0"
    var buttonColor: String = "#1565C0"
    var buttonTextColor: String = "#FFFFFF"
    var cancelButtonColor: String = "#D32F2F"
    var cancelButtonTextColor: String = "#FFFFFF"

    /**
     * Assigned in onCreate before loadSession is tried. Any access before that throws an
     * uninitialized-property error.
     */
    lateinit var viewModel: SessionViewModel
    lateinit var userSession: UserDetails
    /**
     * Stay null if loadSession throws, and are then passed to the requests as null. loginToken is
     * read from the session's password field.
     */
    var loginId: String? = null
    var loginToken: String? = null
    /**
     * Read from Settings.Secure.ANDROID_ID in onCreate and sent with both requests.
     */
    var androidId: String? = null
    companion object {
        /**
         * Shared by all instances. They hold an empty string until onCreate builds them from
         * R.string.domain_name plus the endpoint path.
         */
        var changePasswordUrl: String? = ""
        var changePinUrl: String? = ""
        /**
         * Shows a modal result dialog over the given activity. It inflates
         * R.layout.responsedialog, fills the title and message, and colours the title bar red when
         * isError is true, or the primary colour otherwise.
         */
        @SuppressLint("CutPasteId")
        @JvmStatic fun showResponseDialog(obj: ChangePasswordActivity, title: String?, message: String?, isError: Boolean) {
            val dialogBuilder = AlertDialog.Builder(obj.context)
            val inflater = LayoutInflater.from(obj.context)
            val dialogView: View = inflater.inflate(R.layout.responsedialog, null)
            dialogBuilder.setView(dialogView)
            val dialog = dialogBuilder.create()
            // The dialog's views are stored in the activity's lateinit fields. After each call,
            // those fields point at the most recently shown dialog's views.
            obj.titleBackLayout = dialogView.findViewById(R.id.titleback) as RelativeLayout
            obj.titleText = dialogView.findViewById(R.id.textView_ResponseTitle) as TextView
            obj.messageText = dialogView.findViewById(R.id.textView_ResponseMessage) as TextView
            obj.okButton = dialogView.findViewById(R.id.button_ok) as MaterialButton
            if (isError) {
                obj.titleBackLayout.setBackgroundColor(obj.resources.getColor(R.color.colorRed))
            } else {
                obj.titleBackLayout.setBackgroundColor(obj.resources.getColor(R.color.colorPrimary))
            }
            obj.titleText.setText(title)
            obj.messageText.setText(message)
            // Back presses and outside taps don't close it, so the OK button is the only way to
            // dismiss it.
            dialog.setCancelable(false)
            dialog.show()
            obj.okButton.setOnClickListener(View.OnClickListener { v: View? ->
                dialog.dismiss()
            })
        }

        /**
         * Follows the same steps as showResponseDialog, with the same layout, colours and
         * non-cancelable dismissal through OK.
         */
        @SuppressLint("CutPasteId")
        @JvmStatic fun showAlternateResponseDialog(obj: ChangePasswordActivity, title: String?, message: String?, isError: Boolean) {
            val dialogBuilder = AlertDialog.Builder(obj.context)
            val inflater = LayoutInflater.from(obj.context)
            val dialogView: View = inflater.inflate(R.layout.responsedialog, null)
            dialogBuilder.setView(dialogView)
            val dialog = dialogBuilder.create()
            obj.titleBackLayout = dialogView.findViewById(R.id.titleback) as RelativeLayout
            obj.titleText = dialogView.findViewById(R.id.textView_ResponseTitle) as TextView
            obj.messageText = dialogView.findViewById(R.id.textView_ResponseMessage) as TextView
            obj.okButton = dialogView.findViewById(R.id.button_ok) as MaterialButton
            if (isError) {
                obj.titleBackLayout.setBackgroundColor(obj.resources.getColor(R.color.colorRed))
            } else {
                obj.titleBackLayout.setBackgroundColor(obj.resources.getColor(R.color.colorPrimary))
            }
            obj.titleText.setText(title)
            obj.messageText.setText(message)
            dialog.setCancelable(false)
            dialog.show()
            obj.okButton.setOnClickListener(View.OnClickListener { v: View? ->
                dialog.dismiss()
            })
        }
    }

    /**
     * The first five fields are set only by the companion dialog helpers. The rest are bound with
     * findViewById in onCreate, in the order that the colour and listener setup expects.
     */
    lateinit var titleText: TextView
    lateinit var messageText: TextView
    lateinit var screenLayout: RelativeLayout
    lateinit var titleBackLayout: RelativeLayout
    lateinit var okButton: MaterialButton
    lateinit var oldPasswordInput: TextInputEditText
    lateinit var newPasswordInput: TextInputEditText
    lateinit var confirmPasswordInput: TextInputEditText
    lateinit var oldPinInput: TextInputEditText
    lateinit var newPinInput: TextInputEditText
    lateinit var confirmPinInput: TextInputEditText
    lateinit var submitPasswordButton: MaterialButton
    lateinit var submitPinButton: MaterialButton
    lateinit var cancelPasswordButton: MaterialButton
    lateinit var cancelPinButton: MaterialButton
    lateinit var passwordProgress: ProgressBar
    lateinit var pinProgress: ProgressBar

    /**
     * The order is required. setTheme must run before super.onCreate and setContentView, because
     * views inflated afterwards won't pick up a style change.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        // Any failure here, such as an empty theme list, is swallowed, and the field defaults are
        // used instead.
        try {
            val configViewModel = ViewModelProvider(this).get(ThemeViewModel::class.java)
            val themes = configViewModel.getAllThemes()
            themeColor = themes.get(0).themesName
            backgroundUrl = themes.get(0).otherPageBackgroundImageUrl
            backgroundColor =  themes.get(0).otherPageBackgroundColor
            primaryColor =  themes.get(0).titleBarBackgroundColor
            titleColor =  themes.get(0).titleBarTextColor
            statusBarColor =  themes.get(0).statusBarBackgroundColor
            buttonColor =  themes.get(0).submitButtonBackgroundColor
            buttonTextColor =  themes.get(0).submitButtonTextColor
            cancelButtonColor =  themes.get(0).cancelButtonBackgroundColor
            cancelButtonTextColor =  themes.get(0).cancelButtonTextColor
            // Only these exact uppercase names select a style. Any other value keeps the manifest
            // theme, although the colour fields read above are still applied.
            if (themeColor.equals("RED")) {
                this.setTheme(R.style.Theme_Red)
            } else if (themeColor.equals("PINK")) {
                this.setTheme(R.style.Theme_Pink)
            } else if (themeColor.equals("PURPLE")) {
                this.setTheme(R.style.Theme_Purple)
            } else if (themeColor.equals("INDIGO")) {
                this.setTheme(R.style.Theme_Indigo)
            } else if (themeColor.equals("BLUE")) {
                this.setTheme(R.style.Theme_Blue)
            } else if (themeColor.equals("TEAL")) {
                this.setTheme(R.style.Theme_Teal)
            } else if (themeColor.equals("GREEN")) {
                this.setTheme(R.style.Theme_Green)
            } else if (themeColor.equals("YELLOW")) {
                this.setTheme(R.style.Theme_Yellow)
            } else if (themeColor.equals("ORANGE")) {
                this.setTheme(R.style.Theme_Orange)
            } else if (themeColor.equals("BROWN")) {
                this.setTheme(R.style.Theme_Brown)
            } else if (themeColor.equals("GREY")) {
                this.setTheme(R.style.Theme_Grey)
            } else if (themeColor.equals("BLACK")) {
                this.setTheme(R.style.Theme_Black)
            }
        } catch (ex: Exception) {}
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_changepassword)
        var actionBar = supportActionBar
        // Throws if the applied theme provides no support action bar.
        actionBar!!.setDisplayHomeAsUpEnabled(true)

        // If the theme supplied a colour string that parseColor can't read, this throws and
        // onCreate fails.
        val colorDrawable = ColorDrawable(Color.parseColor(primaryColor))
        actionBar.setBackgroundDrawable(colorDrawable)

        // Status bar colouring needs API 21 or higher. The translucent flag is cleared so the
        // colour set here is the one that shows.
        if (Build.VERSION.SDK_INT >= 21) {
            val window = this.window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.parseColor(statusBarColor)
        }

        // The title's colour comes from a font tag. With the default empty titleColor, the tag
        // carries an empty colour value.
        this.setTitle(Html.fromHtml("<font color=\"" + titleColor + "\">" + "CHANGE PASSWORD" + "</font>"))

        screenLayout =  findViewById<View>(R.id.ChangePasswordScreen) as RelativeLayout
        screenLayout.setBackgroundColor(Color.parseColor(backgroundColor))
        // The solid background colour is set first and stays visible until Glide finishes loading
        // the image. On load failure it remains, because onResourceReady is never called.
        Glide.with(this).load(backgroundUrl)
            .into(object :
                SimpleTarget<Drawable>() {

                override fun onResourceReady(
                    @NonNull resource: Drawable,
                    @Nullable transition: Transition<in Drawable>?
                ) {
                    screenLayout.setBackground(resource)
                }
            })

        // Both URLs are rebuilt on every onCreate and are read later by the submit handlers.
        changePasswordUrl = resources.getString(R.string.domain_name) + "Android/ChangePassword"
        changePinUrl = resources.getString(R.string.domain_name) + "Android/ChangePin"

       viewModel = ViewModelProvider(this).get(SessionViewModel::class.java)
        androidId = Settings.Secure.getString(this.contentResolver, Settings.Secure.ANDROID_ID)
        // If the session can't be loaded, the form still works, but the requests carry null
        // credentials.
        try {
            userSession = viewModel.loadSession()
            loginId = userSession.userName
            loginToken = userSession.password
        } catch (ex: Exception) {
        }

        oldPasswordInput = findViewById(R.id.textInputEditText_ChangePassword_OldPassword)
        newPasswordInput = findViewById(R.id.textInputEditText_ChangePassword_NewPassword)
        confirmPasswordInput = findViewById(R.id.textInputEditText_ChangePassword_ConfirmPassword)
        passwordProgress = findViewById(R.id.progressBar_ChangePassword1)

        oldPinInput = findViewById(R.id.textInputEditText_ChangePassword_OldPin)
        newPinInput = findViewById(R.id.textInputEditText_ChangePassword_NewPin)
        confirmPinInput = findViewById(R.id.textInputEditText_ChangePassword_ConfirmPin)
        pinProgress = findViewById(R.id.progressBar_ChangePassword2)

        submitPasswordButton = findViewById(R.id.button_ChangePassword_Submit1)
        submitPasswordButton.setBackgroundColor(Color.parseColor(buttonColor))
        submitPasswordButton.setTextColor(Color.parseColor(buttonTextColor))
        cancelPasswordButton = findViewById(R.id.button_ChangePassword_Cancel1)
        cancelPasswordButton.setBackgroundColor(Color.parseColor(cancelButtonColor))
        cancelPasswordButton.setTextColor(Color.parseColor(cancelButtonTextColor))

        submitPinButton = findViewById(R.id.button_ChangePassword_Submit2)
        submitPinButton.setBackgroundColor(Color.parseColor(buttonColor))
        submitPinButton.setTextColor(Color.parseColor(buttonTextColor))
        cancelPinButton = findViewById(R.id.button_ChangePassword_Cancel2)
        cancelPinButton.setBackgroundColor(Color.parseColor(cancelButtonColor))
        cancelPinButton.setTextColor(Color.parseColor(cancelButtonTextColor))

        try {
            // Moves focus to the next PIN field once a field reaches exactly four characters.
            // Typing past four, or deleting back to four, triggers it again.
            oldPinInput.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    if (s.length == 4) {
                        newPinInput.requestFocus()
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun afterTextChanged(s: Editable) {}
            })

            newPinInput.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    if (s.length == 4) {
                        confirmPinInput.requestFocus()
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun afterTextChanged(s: Editable) {}
            })

            confirmPinInput.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // At four characters in the confirm field, the keyboard is hidden instead of
                    // moving focus. Any error from the input service is ignored.
                    if (s.length == 4) {
                        try {
                            val imm = confirmPinInput.context
                                .getSystemService(
                                    Context.INPUT_METHOD_SERVICE
                                ) as InputMethodManager
                            imm.hideSoftInputFromWindow(confirmPinInput.windowToken, 0)
                        } catch (ex: Exception) {
                        }
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun afterTextChanged(s: Editable) {}
            })
        } catch (ex: Exception) {
        }

        // Every check runs, with no early exit, so all field errors are shown in one pass. The
        // request is sent only when formError stays false.
        submitPasswordButton.setOnClickListener(View.OnClickListener {
            var formError = false
            // The trim removes every character with a code up to and including a space, which
            // covers control characters as well as whitespace.
            val oldPassword: String = oldPasswordInput.text.toString().trim {it <= ' '}
            val newPassword: String = newPasswordInput.text.toString().trim {it <= ' '}
            val confirmPassword: String = confirmPasswordInput.text.toString().trim {it <= ' '}
            // Later checks overwrite earlier errors on the same field. For an empty new password,
            // the final error shown is the complexity message, not "Required".
            if (oldPassword.length == 0) {
                oldPasswordInput.error = "Old Password Required"
                formError = true
            }
            if (newPassword.length == 0) {
                newPasswordInput.error = "New Password Required"
                formError = true
            }
            if (newPassword.length < 8) {
                newPasswordInput.error = "New Password minimum 8 character Required"
                formError = true
            }
            //---------------------Password Complexity Check--------------------
            // Minimum eight characters, at least one uppercase letter, one lowercase letter, one number and one special character
            val passwordPattern = "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[@#\$%])(?=\\S+\$).{8,}$"
            // Example: "Abcdef1@" passes. "abcdefg1" fails, because it has no uppercase letter and
            // no character from @ # $ %. Any whitespace inside also fails. Since the rule needs at
            // least eight characters, the length check above never catches a case this one misses.
            val pattern = Pattern.compile(passwordPattern)
            val matcher = pattern.matcher(newPassword)
            if (!matcher.matches()) {
                newPasswordInput.error = "New Password not valid please check password conditions"
                formError = true
            }
            if (confirmPassword.length == 0) {
                confirmPasswordInput.error = "Confirm Password Required"
                formError = true
            }
            // Comparison is case-sensitive and uses the trimmed values, so spaces typed at either
            // end don't cause a mismatch.
            if (!newPassword.equals(confirmPassword)) {
                Toast.makeText(context, "New Password and Confirm Password not same",
                    Toast.LENGTH_LONG).show()
                formError = true
            }
            if (!formError) {
                val url: String? = changePasswordUrl
                // Hides the submit and cancel buttons so the form can't be sent twice. They stay
                // hidden until showPasswordProgress(false) is called.
                showPasswordProgress(true)
                val request = PasswordChangeRequest(this,Request.Method.POST,url,ChangePasswordResponseHandler(this), ChangePasswordErrorHandler(this),
                    loginId,loginToken,androidId,oldPassword,newPassword)
                // With one retry and a multiplier of 1, Volley doubles the timeout for the retry.
                // The first attempt waits up to 30 s and the second up to 60 s.
                val socketTimeout = 30000 // 30 seconds
                val policy: RetryPolicy = DefaultRetryPolicy(socketTimeout, 1, 1f)
                request.setRetryPolicy(policy)
                // A new queue is created for each submit. It stops itself when its request
                // finishes, so no queue threads outlive the call.
                Volley.newRequestQueue(this).apply { addRequestFinishedListener<Any> { stop() } }.add(request)
            }

        })
        // Clears the fields and their errors without a network call. Setting empty text doesn't
        // trigger the PIN-style focus watchers, because this form has none.
        cancelPasswordButton.setOnClickListener(View.OnClickListener {
            // cancel button click.
            oldPasswordInput.setText("")
            newPasswordInput.setText("")
            confirmPasswordInput.setText("")
            oldPasswordInput.error = null
            newPasswordInput.error = null
            confirmPasswordInput.error = null
        })

        // Same all-checks pass as the password form. The PIN rules are only a minimum of four
        // characters and a match between the new and confirm values.
        submitPinButton.setOnClickListener(View.OnClickListener {
            // Submit button click.
            var formError = false
            val oldPin: String = oldPinInput.text.toString().trim {it <= ' '}
            val newPin: String = newPinInput.text.toString().trim {it <= ' '}
            val confirmPin: String = confirmPinInput.text.toString().trim {it <= ' '}
            if (oldPin.length == 0) {
                oldPinInput.error = "Old Pin Required"
                formError = true
            }
            if (newPin.length == 0) {
                newPinInput.error = "New Pin Required"
                formError = true
            }
            // There is no upper length limit and no digit-only check. "12345" and "abcd" both pass
            // this step.
            if (newPin.length < 4) {
                newPinInput.error = "New Pin 4 digit Required"
                formError = true
            }
            if (confirmPin.length == 0) {
                confirmPinInput.error = "Confirm Pin Required"
                formError = true
            }
            if (confirmPin.length < 4) {
                confirmPinInput.error = "Confirm Pin 4 digit Required"
                formError = true
            }
            // Example: newPin "1234" and confirmPin "1243" show the toast and block the request,
            // even though each one passes the length checks.
            if (!newPin.equals(confirmPin)) {
                Toast.makeText(context, "New Pin and Confirm Pin not same",
                    Toast.LENGTH_LONG).show()
                formError = true
            }
            if (!formError) {
                val url = changePinUrl
                showPinProgress(true)
                // Built like the password request, with the same credentials and device ID, but
                // using the PIN URL and the PIN listeners.
                val request = PinChangeRequest(this,Request.Method.POST,url,
                    PinSuccessListener(this), PinErrorListener(this),
                    loginId,loginToken,androidId,oldPin,newPin)
                val socketTimeout = 30000 // 30 seconds
                val policy: RetryPolicy = DefaultRetryPolicy(socketTimeout, 1, 1f)
                request.setRetryPolicy(policy)
                Volley.newRequestQueue(this).apply { addRequestFinishedListener<Any> { stop() } }.add(request)
            }
        })
        // Clears the PIN fields and errors. The focus watchers see zero-length text here, so they
        // don't move focus.
        cancelPinButton.setOnClickListener(View.OnClickListener {
            oldPinInput.setText("")
            newPinInput.setText("")
            confirmPinInput.setText("")
            oldPinInput.error = null
            newPinInput.error = null
            confirmPinInput.error = null
        })
    }

    /**
     * Only the action bar's up arrow is handled here, set up by setDisplayHomeAsUpEnabled in
     * onCreate. Any other item goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                try {
                    // Closes this screen and returns to the previous activity in the back stack.
                    // Returning true marks the event as handled.
                    ChangePasswordActivity@this.finish()
                } catch (ex: java.lang.Exception) {
                }
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Switches between the sending and idle states of the password form. The progress bar and the
     * two buttons are always shown in opposite states.
     */
    fun showPasswordProgress(show: Boolean) {
        if (show) {
            passwordProgress.visibility = View.VISIBLE
            submitPasswordButton.visibility = View.GONE
            cancelPasswordButton.visibility = View.GONE
        } else {
            passwordProgress.visibility = View.GONE
            submitPasswordButton.visibility = View.VISIBLE
            cancelPasswordButton.visibility = View.VISIBLE
        }
    }

    /**
     * Same switch for the PIN form, which uses its own progress bar and buttons. This lets the two
     * forms run at the same time without hiding each other's controls.
     */
    fun showPinProgress(show: Boolean) {
        if (show) {
            pinProgress.visibility = View.VISIBLE
            submitPinButton.visibility = View.GONE
            cancelPinButton.visibility = View.GONE
        } else {
            pinProgress.visibility = View.GONE
            submitPinButton.visibility = View.VISIBLE
            cancelPinButton.visibility = View.VISIBLE
        }
    }
}
