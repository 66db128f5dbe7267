/*
 * Shows a form where a signed-in user creates a lower-level account. onCreate applies the first
 * stored theme config, loads the session credentials, fills the user-type spinner according to the
 * session's role, and wires the two buttons. Submit validates the inputs, swaps the buttons for a
 * progress bar through setLoading, and posts a UserRequest to addUserUrl through a single-use
 * Volley queue; the response and error listeners are handed this activity. showResponseDialog
 * inflates a modal result dialog and stores its views in the activity's lateinit fields, so those
 * fields exist only after it has run.
 */
package com.dalbenor.newsaravanarecharge

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Html
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.RetryPolicy
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText

class AddUserActivity : AppCompatActivity() {

    /**
     * Kept so the anonymous click listeners can pass the activity to Toast, since inside them this
     * means the listener.
     */
    val context: Context = this

    lateinit var viewModel: SessionViewModel

    /**
     * These defaults stay in effect when reading the theme config throws.
     */
    var themeName = ""
    var backgroundImageUrl = ""
    var backgroundColor = "#FFFFFF"
    var primaryColor = "#1565C0"
    /**
     * Stays empty unless a theme loads, so the title's font tag then carries an empty color
     * attribute.
     */
    var titleColor = ""
    var statusBarColor = "#1565C0"

    var submitBackgroundColor = "#1565C0"
    var submitTextColor = "#FFFFFF"
    var cancelBackgroundColor = "#D32F2F"
    var cancelTextColor = "#FFFFFF"

    /**
     * Assigned only by showResponseDialog; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var titleLayout: RelativeLayout
    lateinit var addUserScreen: RelativeLayout

    lateinit var userNameInput: TextInputEditText
    lateinit var nameInput: TextInputEditText
    lateinit var emailInput: TextInputEditText
    lateinit var userTypeSpinner: Spinner
    lateinit var submitButton: MaterialButton
    lateinit var cancelButton: MaterialButton
    lateinit var okButton: MaterialButton
    lateinit var progressBar: ProgressBar

    lateinit var responseTitle: TextView
    lateinit var responseMessage: TextView

    /**
     * These three are assigned only from the session loaded in onCreate.
     */
    lateinit var authUserName: String
    lateinit var authPassword: String
    /**
     * Nullable because Settings.Secure.getString is declared to return a possibly null string.
     */
    var androidId: String? = null
    lateinit var userType: String

    override fun onCreate(savedInstanceState: Bundle?) {

        // The saved theme has to be applied before the views are created
        try {
            val themeViewModel: ThemeViewModel = ViewModelProvider(this)[ThemeViewModel::class.java]
            val themeInfos: List<ThemeConfig> = themeViewModel.allThemes
            // If the theme list is empty, this throws. The catch below then leaves every color at
            // the manifest theme's and keeps the activity's default theme.
            val themeInfo: ThemeConfig = themeInfos[0]
            themeName = themeInfo.themesName
            backgroundImageUrl = themeInfo.otherPageBackgroundImageUrl
            backgroundColor = themeInfo.otherPageBackgroundColor
            primaryColor = themeInfo.titleBarBackgroundColor
            titleColor = themeInfo.titleBarTextColor
            statusBarColor = themeInfo.statusBarBackgroundColor
            submitBackgroundColor = themeInfo.submitButtonBackgroundColor
            submitTextColor = themeInfo.submitButtonTextColor
            cancelBackgroundColor = themeInfo.cancelButtonBackgroundColor
            cancelTextColor = themeInfo.cancelButtonTextColor
            // The when has no else branch, so an unrecognized name keeps the default theme while
            // the colors above still come from the config.
            when (themeName) {
                "RED" -> {
                    setTheme(R.style.Theme_Red)
                }
                "PINK" -> {
                    setTheme(R.style.Theme_Pink)
                }
                "PURPLE" -> {
                    setTheme(R.style.Theme_Purple)
                }
                "INDIGO" -> {
                    setTheme(R.style.Theme_Indigo)
                }
                "BLUE" -> {
                    setTheme(R.style.Theme_Blue)
                }
                "TEAL" -> {
                    setTheme(R.style.Theme_Teal)
                }
                "GREEN" -> {
                    setTheme(R.style.Theme_Green)
                }
                "YELLOW" -> {
                    setTheme(R.style.Theme_Yellow)
                }
                "ORANGE" -> {
                    setTheme(R.style.Theme_Orange)
                }
                "BROWN" -> {
                    setTheme(R.style.Theme_Brown)
                }
                "GREY" -> {
                    setTheme(R.style.Theme_Grey)
                }
                "BLACK" -> {
                    setTheme(R.style.Theme_Black)
                }
            }
        } catch (_: Exception) {
        }

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_add_user)
        // The !! assumes the applied theme provides an action bar and throws otherwise; the up
        // arrow enabled here is handled in onOptionsItemSelected.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so every
        // color field must be a valid color string.
        val colorDrawable = ColorDrawable(Color.parseColor(primaryColor))
        supportActionBar!!.setBackgroundDrawable(colorDrawable)

        // Window.statusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window: Window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.parseColor(statusBarColor)
        }

        // The font tag makes Html.fromHtml color the action bar title with the theme's title
        // color.
        val htmlAs = "<font color=\"$titleColor\">ADD USER</font>"
        title = Html.fromHtml(htmlAs)

        addUserScreen = findViewById(R.id.AddUserScreen)
        // The plain color shows first; Glide swaps in the image only if it loads, and
        // SimpleTarget's default failure handling leaves the color in place.
        addUserScreen.setBackgroundColor(Color.parseColor(backgroundColor))
        Glide.with(this)
            .asDrawable()
            .load(backgroundImageUrl)
            .into(object : SimpleTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    addUserScreen.background = resource
                }
            })

        // Stored in the companion object, so it is shared by every instance and reset on each
        // onCreate.
        addUserUrl = resources.getString(R.string.domain_name) + "Android/AddUser"

        viewModel = ViewModelProvider(this)[SessionViewModel::class.java]

        androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)

        try {
            val sessionInfo: UserDetails = viewModel.loadSession()

            authUserName = sessionInfo.userName
            authPassword = sessionInfo.password
            userType = sessionInfo.userType
        } catch (_: Exception) {
        }

        userNameInput = findViewById(R.id.textInputEditText_User_UserName)
        nameInput = findViewById(R.id.textInputEditText_User_Name)
        emailInput = findViewById(R.id.textInputEditText_User_EmailID)
        progressBar = findViewById(R.id.progressBar_User)

        userTypeSpinner = findViewById(R.id.spinner_User_UserType)
        val userTypes: MutableList<String> = ArrayList()
        // Each role may create only the roles listed below it. The first entry is a placeholder
        // that the submit check rejects. For Retailer, or any other value, the list stays empty.
        if (userType == "Admin") {
            userTypes.add("Select UserType")
            userTypes.add("Distributor")
            userTypes.add("API")
        } else if (userType == "Distributor") {
            userTypes.add("Select UserType")
            userTypes.add("SubDistributor")
            userTypes.add("Retailer")
        } else if (userType == "SubDistributor") {
            userTypes.add("Select UserType")
            userTypes.add("Retailer")
        } else if (userType == "Retailer") {
            // no user types are offered to a Retailer
        }

        // circlerow styles the closed spinner and the next line styles the open list.
        val userTypeAdapter = ArrayAdapter(this, R.layout.circlerow, userTypes.toTypedArray())
        userTypeAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
        userTypeSpinner.adapter = userTypeAdapter

        submitButton = findViewById(R.id.button_User_Submit)
        submitButton.setBackgroundColor(Color.parseColor(submitBackgroundColor))
        submitButton.setTextColor(Color.parseColor(submitTextColor))
        cancelButton = findViewById(R.id.button_User_Cancel)
        cancelButton.setBackgroundColor(Color.parseColor(cancelBackgroundColor))
        cancelButton.setTextColor(Color.parseColor(cancelTextColor))

        submitButton.setOnClickListener(object : View.OnClickListener {

            // Every check runs before deciding, so all invalid fields are flagged in one pass
            // rather than one at a time.
            override fun onClick(view: View) {
                val userName: String = userNameInput.text.toString()
                val name: String = nameInput.text.toString()
                val emailID: String = emailInput.text.toString()
                val userType: String = userTypeSpinner.selectedItem.toString()
                var hasError = false
                // The user name must be exactly 10 characters, so a 9-character entry fails here
                // just like an empty one, under the same message.
                if (userName.length != 10) {
                    userNameInput.error = "UserName Required"
                    hasError = true
                }
                if (name.isEmpty()) {
                    nameInput.error = "Name Required"
                    hasError = true
                }
                if (emailID.isEmpty()) {
                    emailInput.error = "EMailID Required"
                    hasError = true
                }
                // Index 0 holds the placeholder, so leaving the spinner untouched ends up here.
                if (userType == "Select UserType") {
                    Toast.makeText(context, "Invalid UserType", Toast.LENGTH_LONG).show()
                    hasError = true
                }
                if (!hasError) {

                    // Copied into locals so that the request is built from the values held at the
                    // moment of the click.
                    val authUserName: String = authUserName
                    val authPassword: String = authPassword
                    val androidId: String? = androidId

                    val apiUrl: String = addUserUrl
                    // Hiding both buttons prevents a second submit or a reset until
                    // setLoading(false) is called.
                    setLoading(true)

                    val activity = this@AddUserActivity
                    val addUserRequest = UserRequest(activity, Request.Method.POST, apiUrl, UserResponseListener(activity), UserErrorListener(activity),
                        authUserName, authPassword, androidId, userName, name, emailID, userType
                    )

                    // 30000 ms per attempt with 1 retry and backoff multiplier 1, so the retry
                    // also waits 30 s and a request can take about 60 s before it fails.
                    val socketTimeOut = 30000
                    val policy: RetryPolicy = DefaultRetryPolicy(socketTimeOut, 1, 1f)

                    // A new queue is created for each submit. The finished-request listener stops
                    // it after its request completes so its worker threads do not stay alive.
                    val requestQueue: RequestQueue = Volley.newRequestQueue(activity).apply { addRequestFinishedListener<Any> { stop() } }
                    addUserRequest.retryPolicy = policy
                    requestQueue.add(addUserRequest)
                }
            }
        })

        // Resets the form to its initial state: empty fields, placeholder selected, and no error
        // markers left from a previous submit.
        cancelButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                userNameInput.setText("")
                nameInput.setText("")
                emailInput.setText("")
                userTypeSpinner.setSelection(0, true)

                userNameInput.error = null
                nameInput.error = null
                emailInput.error = null
            }
        })

    }

    /**
     * Shows either the progress bar or the two buttons, never both, so the user cannot act on the
     * form while a request is pending.
     */
    fun setLoading(loading: Boolean) {
        if (loading) {
            progressBar.visibility = View.VISIBLE
            submitButton.visibility = View.GONE
            cancelButton.visibility = View.GONE
        } else {
            progressBar.visibility = View.GONE
            submitButton.visibility = View.VISIBLE
            cancelButton.visibility = View.VISIBLE
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Handles the up arrow enabled in onCreate by closing this screen.
            android.R.id.home -> {
                try {
                    finish()
                } catch (e: Exception) {
                }
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    companion object {

        @JvmField
        var addUserUrl = ""

        /**
         * Builds the result dialog for the given activity and uses a red title bar when isError is
         * true, otherwise the primary color. Because the dialog is not cancelable, pressing back
         * or tapping outside does not dismiss it, so the ok button is the intended exit.
         */
        @JvmStatic
        fun showResponseDialog(activity: AddUserActivity, title: String, message: String, isError: Boolean) {
            val builder = AlertDialog.Builder(activity)

            val inflater = LayoutInflater.from(activity)
            // Inflated with a null parent because the dialog supplies its own container through
            // setView.
            val localView: View = inflater.inflate(R.layout.responsedialog, null)

            activity.titleLayout = localView.findViewById(R.id.titleback)
            activity.responseTitle = localView.findViewById(R.id.textView_ResponseTitle)
            activity.responseMessage = localView.findViewById(R.id.textView_ResponseMessage)
            activity.okButton = localView.findViewById(R.id.button_ok)

            if (isError) activity.titleLayout.setBackgroundColor(activity.resources.getColor(R.color.colorRed))
            else activity.titleLayout.setBackgroundColor(activity.resources.getColor(R.color.colorPrimary))

            activity.responseTitle.text = title
            activity.responseMessage.text = message
            builder.setView(localView)
            builder.setCancelable(false)
            val alertDialog = builder.create()
            alertDialog.show()
            // The listener is attached after show(), which works because localView is already
            // inflated; it receives the dialog and the error flag.
            activity.okButton.setOnClickListener(ResponseOkClickListener(activity, isError, alertDialog))
        }
    }
}
