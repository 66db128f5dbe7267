/*
 * Runs the login screen. In onCreate it copies the first stored theme record into the colour, text
 * and icon-URL fields and sets a matching style, then builds and colours the views, asks for a
 * Firebase messaging token and requests contacts permission. A submit tap checks the mobile number
 * and password, then calls the companion submitLogin, which hides the controls through
 * setLoadingState and queues a Volley POST built with LoginResponseListener and
 * LoginErrorListener. The theme fields are set before super.onCreate, so all later colouring in
 * onCreate and the menu icons in onPrepareOptionsMenu read either that record or the field
 * defaults.
 */
package com.dalbenor.newsaravanarecharge

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Process
import android.provider.Settings
import android.text.Html
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.WindowDecorActionBar
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.button.MaterialButton
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.messaging.FirebaseMessaging

class LoginActivity : AppCompatActivity() {
    lateinit var acceptCheckbox: MaterialCheckBox
    lateinit var operatorViewModel: OperatorViewModel
    /**
     * Filled in onCreate by appending "Android/Login" straight to the domain_name resource with no
     * separator added, so that resource has to end with one; a value of X yields XAndroid/Login.
     */
    @JvmField var apiUrl = ""
    var appTitle = ""
    var backgroundUrl = ""
    lateinit var regionViewModel: RegionViewModel
    /**
     * The colour defaults stay in use when the theme lookup fails; every colour field goes through
     * Color.parseColor, which throws for a value it cannot parse, such as "blue1", and those calls
     * sit outside onCreate's try.
     */
    var buttonColor = "#1565C0"
    var buttonTextColor = "#FFFFFF"
    /**
     * Holds the activity itself, so the anonymous listeners below can reach it where this would
     * mean the listener object.
     */
    @JvmField val context: Context = this
    var contactIconUrl = ""
    /**
     * Keeps "" until the token task succeeds; the result is nullable, so a successful task can
     * still leave null here.
     */
    @JvmField var fcmToken: String? = ""
    lateinit var footerText: TextView
    lateinit var forgotPasswordView: TextView
    var headerText = ""
    var logoUrl = ""
    lateinit var loginLayout: RelativeLayout
    lateinit var sessionViewModel: SessionViewModel
    lateinit var otherInputField: TextInputEditText
    lateinit var otpCancelButton: MaterialButton
    /** The OTP dialog on screen, closed when the reply to its OTP logs in or asks again. */
    @JvmField var otpDialog: android.app.AlertDialog? = null
    lateinit var otpInput: TextInputEditText
    lateinit var otpSubmitButton: MaterialButton
    lateinit var passwordField: TextInputEditText
    var pageColor = "#FFFFFF"
    lateinit var paymentReportViewModel: PaymentReportViewModel
    lateinit var privacyView: TextView
    lateinit var resendOtpText: TextView
    lateinit var imageGalleryViewModel: ImageGalleryViewModel
    var primaryColor = "#1565C0"
    lateinit var progressBar: ProgressBar
    lateinit var secondaryButton: MaterialButton
    lateinit var secondaryTextView: TextView
    lateinit var circleViewModel: CircleViewModel
    var statusBarColor = "#1565C0"
    lateinit var submitButton: MaterialButton
    var textColor = "#FFFFFF"
    var themeName = ""
    lateinit var termsView: TextView
    lateinit var tertiaryButton: MaterialButton
    lateinit var menuViewModel: MenuViewModel
    lateinit var usernameField: TextInputEditText
    lateinit var paymentUserViewModel: PaymentUserViewModel
    var whatsappIconUrl = ""
    /**
     * Inserted as-is into the WhatsApp link built in onOptionsItemSelected.
     */
    var whatsappNumber = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // The stored configuration picks the theme before the content view is created
        try {
            val themeViewModel = ViewModelProvider(this).get(ThemeViewModel::class.java)

            // An empty theme list throws here. The catch below then keeps the
            // manifest theme and its colours, and every URL field keeps its "" default.
            val themeConfig = themeViewModel.getAllThemes()[0]
            // Fields are copied one by one, so if a getter throws partway, the fields already
            // copied keep their new values and the rest keep their defaults.
            appTitle = themeConfig.appName
            themeName = themeConfig.themesName
            headerText = themeConfig.appLink
            logoUrl = themeConfig.logoUrl
            backgroundUrl = themeConfig.backgroundImageUrl
            pageColor = themeConfig.backgroundColor
            primaryColor = themeConfig.titleBarBackgroundColor
            textColor = themeConfig.titleBarTextColor
            statusBarColor = themeConfig.statusBarBackgroundColor
            buttonColor = themeConfig.loginButtonBackgroundColor
            buttonTextColor = themeConfig.loginButtonTextColor
            whatsappNumber = themeConfig.whatsappNumber
            whatsappIconUrl = themeConfig.whatsappIconUrl
            contactIconUrl = themeConfig.contactIconUrl

            // Matching is exact and case-sensitive, so "Red" or an empty name falls to null, and
            // the manifest theme stays.
            val themeId = when (themeName) {
                "RED" -> { R.style.Theme_Red }
                "PINK" -> { R.style.Theme_Pink }
                "PURPLE" -> { R.style.Theme_Purple }
                "INDIGO" -> { R.style.Theme_Indigo }
                "BLUE" -> { R.style.Theme_Blue }
                "TEAL" -> { R.style.Theme_Teal }
                "GREEN" -> { R.style.Theme_Green }
                "YELLOW" -> { R.style.Theme_Yellow }
                "ORANGE" -> { R.style.Theme_Orange }
                "BROWN" -> { R.style.Theme_Brown }
                "GREY" -> { R.style.Theme_Grey }
                "BLACK" -> { R.style.Theme_Black }
                else -> {
                    null
                }
            }
            // setTheme has to run before super.onCreate and setContentView, or the inflated views
            // would not pick up the style.
            themeId?.let { setTheme(it) }
        } catch (e: Exception) {
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // Needs a theme that supplies an action bar; the !! throws otherwise.
        val actionBar = supportActionBar!!
        actionBar.setDisplayShowHomeEnabled(true)
        // The cast throws unless the action bar is a WindowDecorActionBar; once it succeeds, the
        // next calls use that type.
        actionBar as WindowDecorActionBar
        actionBar.setIcon(R.mipmap.ic_launcher)
        actionBar.setBackgroundDrawable(ColorDrawable(Color.parseColor(primaryColor)))
        // The translucent flag must be cleared and the system-bar flag set for statusBarColor to
        // be drawn.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.parseColor(statusBarColor)
        }
        // The title becomes coloured HTML; textColor "#FFFFFF" gives a font tag with
        // color="#FFFFFF" around appTitle, which is inserted unescaped.
        title = Html.fromHtml("<font color=\"$textColor\">$appTitle</font>")
        val fadeAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.fade_transition_animation)
        val imageView = findViewById<ImageView>(R.id.imageView_Login_Logo)
        Glide.with(this).load(logoUrl).fitCenter().into(imageView)
        imageView.startAnimation(fadeAnimation)
        loginLayout = findViewById<RelativeLayout>(R.id.LoginActivityPage)
        // The plain page colour shows first; the loaded background image replaces it, and if the
        // load never succeeds the colour stays.
        loginLayout.setBackgroundColor(Color.parseColor(pageColor))
        Glide.with(this).load(backgroundUrl).into(object : SimpleTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                loginLayout.background = resource
            }
        })
        apiUrl = "${resources.getString(R.string.domain_name)}Android/Login"
        progressBar = findViewById<ProgressBar>(R.id.progressBar_Login)
        footerText = findViewById<TextView>(R.id.textView_Login_FooterText)
        // The version suffix is fixed text appended to the footer_name resource.
        footerText.setText(resources.getString(R.string.footer_name) + " v5.0")
        footerText.setBackgroundColor(Color.parseColor(primaryColor))
        footerText.setTextColor(Color.parseColor(textColor))
        usernameField = findViewById<TextInputEditText>(R.id.textInputEditText_Login_Username)
        passwordField = findViewById<TextInputEditText>(R.id.textInputEditText_Login_password)
        forgotPasswordView = findViewById<TextView>(R.id.txtView_Login_ForgotPassword)
        acceptCheckbox = findViewById<MaterialCheckBox>(R.id.checkboxAccept)
        privacyView = findViewById<TextView>(R.id.txtView_Login_PrivacyPolicy)
        termsView = findViewById<TextView>(R.id.txtView_Login_TermsConditions)
        submitButton = findViewById<MaterialButton>(R.id.button_Login_Submit)
        submitButton.setBackgroundColor(Color.parseColor(buttonColor))
        submitButton.setTextColor(Color.parseColor(buttonTextColor))
        // ViewModelProvider(this) scopes each model to this activity, so the same instances come
        // back after a configuration change.
        sessionViewModel = ViewModelProvider(this).get(SessionViewModel::class.java)
        operatorViewModel = ViewModelProvider(this).get(OperatorViewModel::class.java)
        circleViewModel = ViewModelProvider(this).get(CircleViewModel::class.java)
        regionViewModel = ViewModelProvider(this).get(RegionViewModel::class.java)
        paymentUserViewModel = ViewModelProvider(this).get(PaymentUserViewModel::class.java)
        paymentReportViewModel = ViewModelProvider(this).get(PaymentReportViewModel::class.java)
        imageGalleryViewModel = ViewModelProvider(this).get(ImageGalleryViewModel::class.java)
        menuViewModel = ViewModelProvider(this).get(MenuViewModel::class.java)
        try {
            // The token arrives asynchronously on a callback, so fcmToken can still hold "" when
            // the user first taps submit.
            FirebaseMessaging.getInstance().token.addOnCompleteListener(object : OnCompleteListener<String> {
                override fun onComplete(task: Task<String>) {
                    if (!task.isSuccessful) {
                        Toast.makeText(
                            context,
                            "Fetching FCM registration token failed",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        fcmToken = task.result
                    }
                }
            })
        } catch (e2: Exception) {
            Toast.makeText(context, "Notification Error", Toast.LENGTH_LONG).show()
        }
        // The request uses code 100, and the result comes back through onRequestPermissionsResult.
        if (context.checkPermission(
                "android.permission.READ_CONTACTS",
                Process.myPid(),
                Process.myUid()
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf("android.permission.READ_CONTACTS"),
                100
            )
        }
        submitButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Nothing is validated or sent until the terms box is ticked.
                if (acceptCheckbox.isChecked) {
                    val mobile = usernameField.text.toString().trim()
                    val password = passwordField.text.toString().trim()
                    // The key "android_id" is the Settings.Secure.ANDROID_ID entry, sent with each
                    // login as the device identifier.
                    val androidId = Settings.Secure.getString(
                        contentResolver,
                        "android_id"
                    )
                    // Both checks run before flag is tested, so an empty password and a bad number
                    // show their errors together.
                    var flag = false
                    // Length is checked after trim, so inner spaces count: "98765 43210" is 11
                    // characters and is rejected.
                    if (mobile.isEmpty() || mobile.length != 10) {
                        usernameField.setError("Invalid Username")
                        flag = true
                    }
                    if (password.isEmpty()) {
                        passwordField.setError("Invalid Password")
                        flag = true
                    }
                    if (!flag) {
                        // A plain login sends requestType "LOGIN" and an empty OTP.
                        submitLogin(
                            this@LoginActivity,
                            mobile,
                            password,
                            androidId,
                            "LOGIN",
                            "",
                            apiUrl
                        )
                    }
                } else {
                    Toast.makeText(
                        this@LoginActivity,
                        "First accept terms & condition and privacy policy",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })
        // Opens ForgotPasswordActivity on top of this screen, which stays in place.
        forgotPasswordView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                startActivity(
                    Intent(
                        context,
                        ForgotPasswordActivity::class.java
                    )
                )
            }
        })
        // The privacy and terms links are built from the same domain_name resource as apiUrl and
        // open in whatever app handles VIEW.
        privacyView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                startActivity(
                    Intent(
                        "android.intent.action.VIEW",
                        Uri.parse(
                            "${resources.getString(R.string.domain_name)}Privacypolicy.htm"
                        )
                    )
                )
            }
        })
        termsView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                startActivity(
                    Intent(
                        "android.intent.action.VIEW",
                        Uri.parse(
                            "${resources.getString(R.string.domain_name)}Termsandconditions.htm"
                        )
                    )
                )
            }
        })
    }

    /**
     * Runs each time the menu is prepared, so both icons are requested again each time. Glide sets
     * them later, when the images load. If the menu lacks either id, findItem returns null and the
     * !! in that callback throws.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val whatsapp = menu.findItem(R.id.whatsapp)
        val support = menu.findItem(R.id.contact)
        Glide.with(this).load(whatsappIconUrl).into(object : SimpleTarget<Drawable>() {
            override fun onResourceReady(drawable: Drawable, transition: Transition<in Drawable>?) {
                whatsapp!!.icon = drawable
            }
        })
        Glide.with(this).load(contactIconUrl).into(object : SimpleTarget<Drawable>() {
            override fun onResourceReady(drawable: Drawable, transition: Transition<in Drawable>?) {
                support!!.icon = drawable
            }
        })
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * The empty body skips super, so the back key never closes this screen.
     */
    override fun onBackPressed() {
    }

    /**
     * Returning true lets the inflated menu, with its whatsapp and contact items, be shown.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.mainmenu, menu)
        return true
    }

    /**
     * Contact and WhatsApp taps are handled here and return true; any other item goes to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.contact -> {
                try {
                    // An exception from starting ContactActivity is caught and ignored, so nothing
                    // is shown to the user.
                    startActivity(
                        Intent(
                            context,
                            ContactActivity::class.java
                        )
                    )
                } catch (e2: Exception) {
                }
            }
            R.id.whatsapp -> {
                try {
                    // The link carries the number and an empty text parameter; the toast shows
                    // only when startActivity throws, for example when no app can handle the link.
                    startActivity(
                        Intent(
                            "android.intent.action.VIEW",
                            Uri.parse(
                                "https://api.whatsapp.com/send?phone=$whatsappNumber&text="
                            )
                        )
                    )
                } catch (e3: Exception) {
                    Toast.makeText(
                        context,
                        "Whatsapp not installed on your device",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
        return true
    }

    /**
     * Only request code 100 is ever used here, so the code is not checked; an empty grantResults,
     * as on a cancelled request, counts as denied.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.size <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // The snackbar is anchored to footerText, which onCreate has already set by the time
            // any result arrives.
            Snackbar.make(
                footerText,
                "Contacts Permission Denied. Some application features may not work",
                Snackbar.LENGTH_LONG
            ).show()
        } else {
            Toast.makeText(this, "Contacts Permission Granted", Toast.LENGTH_SHORT).show()
        }
    }

    // Shows the progress bar in place of the submit and forgot-password controls
    fun setLoadingState(isLoading: Boolean) {
        if (isLoading) {
            // GONE also frees the hidden controls' layout space.
            progressBar.visibility = View.VISIBLE
            submitButton.visibility = View.GONE
            forgotPasswordView.visibility = View.GONE
            return
        }
        // The false branch brings both controls back; within this file only submitLogin calls this
        // method, and always with true.
        progressBar.visibility = View.GONE
        submitButton.visibility = View.VISIBLE
        forgotPasswordView.visibility = View.VISIBLE
    }

    companion object {
        @JvmStatic
        fun submitLogin(
            activity: LoginActivity,
            mobileNumber: String,
            password: String,
            androidId: String,
            requestType: String,
            otp: String,
            apiUrl: String
        ) {
            // Hiding the submit button before queueing stops a second tap from sending a duplicate
            // request while this one is pending.
            activity.setLoadingState(true)
            // The listeners get the mobile number, password and device id, so a reply can act on
            // the same credentials without reading the fields again.
            val stringRequest = LoginRequest(
                activity,
                Request.Method.POST,
                apiUrl,
                LoginResponseListener(
                    activity,
                    mobileNumber,
                    password,
                    androidId
                ),
                LoginErrorListener(activity),
                mobileNumber,
                password,
                androidId,
                requestType,
                otp
            )
            // The timeout starts at 30000 ms with one retry and backoff 1.0, so Volley extends the
            // retry's timeout by 30000 × 1.0 to 60000 ms; a silent server can hold the spinner
            // about 90 s.
            val retryPolicy = DefaultRetryPolicy(30000, 1, 1.0f)
            // A fresh queue is made for each call, and the finished listener stops it once the
            // request ends, so its worker threads do not outlive the login.
            val requestQueue = Volley.newRequestQueue(activity).apply { addRequestFinishedListener<Any> { stop() } }
            // The policy must be set before add, since the queue starts dispatching right away.
            stringRequest.retryPolicy = retryPolicy
            requestQueue.add(stringRequest)
        }
    }
}
