/*
 * Lets a user ask for a password reset by sending a 10-character username and the device's Android
 * ID to the server's Android/ForgotLogin endpoint. onCreate copies colours, image URLs and the
 * WhatsApp number from the first stored theme config into fields. It picks a style from the theme
 * name before calling super.onCreate, so that style applies, and then uses the fields to colour
 * the action bar, status bar, footer and button. A submit click runs ForgotPassword, which swaps
 * the button for a progress bar and queues a Volley request whose listeners receive this activity.
 * The options menu loads its icons from the config URLs and opens WhatsApp or the contact screen,
 * or closes this screen.
 */
package com.dalbenor.newsaravanarecharge

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Html
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.WindowDecorActionBar
import androidx.lifecycle.ViewModelProvider
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText

class ForgotPasswordActivity : AppCompatActivity() {
    lateinit var usernameInput: TextInputEditText
    lateinit var progressBar: ProgressBar
    lateinit var submitButton: MaterialButton
    lateinit var footerText: TextView
    lateinit var rootLayout: RelativeLayout

    /**
     * Built in onCreate from the domain_name string resource, and empty until then.
     */
    var forgotLoginUrl: String = ""

    /**
     * Holds this activity and is used as the Context for the WhatsApp toast and the contact
     * intent.
     */
    @JvmField val context: Context = this
    var themeName: String = ""
    var logoUrl: String = ""
    var backgroundUrl: String = ""
    /**
     * The colour fields hold strings for Color.parseColor, which throws IllegalArgumentException
     * on text it can't parse. The defaults stay in place when the theme config can't be read. The
     * parse calls in onCreate sit outside the try, so an unparseable config value stops the
     * activity from starting.
     */
    var backgroundColor: String = "#FFFFFF"
    var primaryColor: String = "#1565C0"
    var textColor: String = "#FFFFFF"
    var statusBarColor: String = "#1565C0"
    var buttonColor: String = "#1565C0"
    var buttonTextColor: String = "#FFFFFF"
    /**
     * Inserted as it stands into the phone parameter of the WhatsApp send link.
     */
    var whatsappNumber: String = ""
    var whatsappIconUrl: String = ""
    var contactIconUrl: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {

        // Apply the configured theme before the activity is created
        try {
            val configViewModel: ThemeViewModel = ViewModelProvider(this)[ThemeViewModel::class.java]
            // Index 0 throws if no config is stored. The catch below then keeps every default
            // field value and the manifest theme.
            val config: ThemeConfig = configViewModel.getAllThemes()[0]

            themeName = config.themesName
            logoUrl = config.logoUrl
            backgroundUrl = config.backgroundImageUrl
            backgroundColor = config.backgroundColor
            primaryColor = config.titleBarBackgroundColor
            textColor = config.titleBarTextColor
            statusBarColor = config.statusBarBackgroundColor
            buttonColor = config.loginButtonBackgroundColor
            buttonTextColor = config.loginButtonTextColor
            whatsappNumber = config.whatsappNumber
            whatsappIconUrl = config.whatsappIconUrl
            contactIconUrl = config.contactIconUrl

            // Matching is exact and case-sensitive. For example, "TEAL" selects Theme_Teal, while
            // "teal" or an empty name gives null, so setTheme is skipped.
            val themeResId = when (themeName) {
                "RED" -> R.style.Theme_Red
                "PINK" -> R.style.Theme_Pink
                "PURPLE" -> R.style.Theme_Purple
                "INDIGO" -> R.style.Theme_Indigo
                "BLUE" -> R.style.Theme_Blue
                "TEAL" -> R.style.Theme_Teal
                "GREEN" -> R.style.Theme_Green
                "YELLOW" -> R.style.Theme_Yellow
                "ORANGE" -> R.style.Theme_Orange
                "BROWN" -> R.style.Theme_Brown
                "GREY" -> R.style.Theme_Grey
                "BLACK" -> R.style.Theme_Black
                else -> null
            }
            themeResId?.let { setTheme(it) }
        } catch (_: Exception) {

        }

        // setTheme above must run before this call and before setContentView, so the chosen style
        // reaches the inflated views.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgotpassword)
        // The !! throws if the applied theme provides no action bar.
        val actionBar = supportActionBar!!
        actionBar.setDisplayHomeAsUpEnabled(true)
        val colorDrawable = ColorDrawable(Color.parseColor(primaryColor))
        (actionBar as WindowDecorActionBar).setBackgroundDrawable(colorDrawable)
        // Status bar colouring needs API 21. On older devices the bar keeps its system colour.
        if (Build.VERSION.SDK_INT >= 21) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.parseColor(statusBarColor)
        }
        // textColor is placed in a font tag's color attribute, and Html.fromHtml turns it into a
        // coloured span for the title.
        val html = "<font color=\"$textColor\">FORGOT PASSWORD</font>"
        title = Html.fromHtml(html)

        val fadeTransitionAnim: Animation = AnimationUtils.loadAnimation(
            applicationContext,
            R.anim.fade_transition_animation
        )

        val imageViewLogo: ImageView =
            findViewById(R.id.imageView_ForgotPassword_Logo)
        Glide.with(this)
            .load(logoUrl).fitCenter().into(imageViewLogo)
        imageViewLogo.startAnimation(fadeTransitionAnim)
        rootLayout = findViewById<RelativeLayout>(R.id.ForgotPasswordActivityPage)
        // The plain colour shows first. The target below replaces it with the background image
        // once Glide delivers it, and if the load fails the colour stays.
        rootLayout!!.setBackgroundColor(Color.parseColor(backgroundColor))
        Glide.with(this).load(backgroundUrl)
            .into(object : CustomTarget<Drawable?>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable?>?
                ) {
                    rootLayout!!.background = resource
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })

        val completeDomainName = resources.getString(R.string.domain_name)
        // No separator is inserted, so the resource text itself decides whether a slash comes
        // before Android/ForgotLogin.
        forgotLoginUrl = "$completeDomainName" + "Android/ForgotLogin"

        progressBar = findViewById(R.id.progressBar_ForgotPassword)
        footerText = findViewById(R.id.textView_ForgotPassword_FooterText)
        footerText.text = resources.getString(R.string.footer_name) + " v5.0"
        footerText.setBackgroundColor(Color.parseColor(primaryColor))
        footerText.setTextColor(Color.parseColor(textColor))

        usernameInput = findViewById(R.id.textInputEditText_ForgotPassword_Username)
        submitButton = findViewById(R.id.button_ForgotPassword_Submit)
        submitButton.setBackgroundColor(Color.parseColor(buttonColor))
        submitButton.setTextColor(Color.parseColor(buttonTextColor))
        val vm: SessionViewModel = ViewModelProvider(this)[SessionViewModel::class.java]
        submitButton.setOnClickListener {
            val enteredUserName = usernameInput.text.toString().trim()
            // ANDROID_ID is read on each click and sent with the username.
            val deviceId =
                Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)

            // Only the length is checked, not the characters. For example, " 1234567890 " trims to
            // 10 characters and is sent, while "12345" puts the error on the field and sends
            // nothing.
            if (enteredUserName.isEmpty() || enteredUserName.length != 10) {
                usernameInput.error = "Invalid Username"
            } else {
                ForgotPassword(
                    enteredUserName,
                    deviceId,
                    forgotLoginUrl,
                    this@ForgotPasswordActivity
                )
            }
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val whatsappMenuItem = menu.findItem(R.id.whatsapp)
        val contactMenuItem = menu.findItem(R.id.contact)

        // onPrepareOptionsMenu can run each time the menu is shown or invalidated, and each run
        // starts new icon loads. Until a load completes, the item keeps the icon from the menu
        // resource.
        Glide.with(this)
            .load(whatsappIconUrl)
            .into(object : CustomTarget<Drawable?>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable?>?
                ) {
                    whatsappMenuItem.setIcon(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })

        Glide.with(this)
            .load(contactIconUrl)
            .into(object : CustomTarget<Drawable?>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable?>?
                ) {
                    contactMenuItem.setIcon(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })


        return super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.mainmenu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.whatsapp -> {
                try {
                    // If no installed app handles this link, startActivity throws and the catch
                    // shows the toast.
                    val uri = "https://api.whatsapp.com/send?phone=$whatsappNumber&text="
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(uri)
                    startActivity(intent)
                } catch (e: Exception) {
                    Toast.makeText(context, "Whatsapp not installed on your device", Toast.LENGTH_SHORT)
                        .show()
                }
                return true
            }
            R.id.contact -> {
                try {
                    val intent = Intent(context, ContactActivity::class.java)
                    startActivity(intent)
                } catch (e: Exception) {
                }
                return true
            }
            // The up arrow enabled in onCreate arrives here as android.R.id.home and closes this
            // screen.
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


    /**
     * Switches to the progress state first, then sends the request once. Each call creates its own
     * RequestQueue, and the finished listener stops that queue after its request completes, so its
     * dispatcher threads end. The response and error listeners both receive this activity.
     */
    private fun ForgotPassword(
        username: String?,
        deviceid: String?,
        url: String?,
        thisContext: ForgotPasswordActivity
    ) {
        setProgressVisible(true)

        val request =
            ForgotPasswordRequest(thisContext, Request.Method.POST, url, ForgotPasswordResponseListener(thisContext),
                ForgotPasswordErrorListener(thisContext), username, deviceid, "FORGOTLOGIN")
        // The first attempt times out after 30000 ms, and one retry is allowed. The 1.0 multiplier
        // grows the retry timeout by 30000 × 1.0 to 60000 ms, so up to about 90 s can pass before
        // the error listener runs.
        request.retryPolicy = DefaultRetryPolicy(ForgotPasswordTimeOutInMillis, 1, 1.0f)
        Volley.newRequestQueue(thisContext).apply { addRequestFinishedListener<Any> { stop() } }.add(request)
    }

    /**
     * Passing true hides the submit button behind the progress bar, so no second request can be
     * started from it. Passing false shows the button again.
     */
    fun setProgressVisible(progressVisible: Boolean) {
        if (progressVisible) {
            progressBar.visibility = View.VISIBLE
            submitButton.visibility = View.GONE
        } else {
            progressBar.visibility = View.GONE
            submitButton.visibility = View.VISIBLE
        }
    }

    companion object {
        /**
         * The initial timeout for one forgot-password attempt, in milliseconds.
         */
        private const val ForgotPasswordTimeOutInMillis = 30000
    }
}
