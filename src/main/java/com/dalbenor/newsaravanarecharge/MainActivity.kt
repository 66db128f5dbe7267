/*
 * Shows a themed PIN screen that unlocks a session already stored on the device. It first copies
 * colours, image URLs and contact details from the first ThemeViewModel record, then applies them
 * to the action bar, status bar, background, logo, footer and button. The PIN is checked against
 * the stored session's mpin, either when the user taps submit or as soon as the field holds
 * exactly four characters. On a match, submitLogin shows the loading state and posts the stored
 * username, password, ANDROID_ID and type "LOGIN" through MainPageRequest, which reports to
 * LoginSuccessListener or MainErrorListener. Alongside this it stores the FCM token, asks Play for
 * updates through UpdateAvailableListener, requests READ_CONTACTS and loads the menu icons from
 * theme URLs.
 */
package com.dalbenor.newsaravanarecharge

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.gms.tasks.TaskExecutors
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.firebase.messaging.FirebaseMessaging

import java.util.Objects

/**
 * Any failure to read the stored session, during startup or a PIN check, opens LoginActivity on
 * top of this screen without finishing it.
 */
class MainActivity : AppCompatActivity() {

    /**
     * Exposed as a plain Context field so the listener objects and request given this activity can
     * use it for toasts and intents.
     */
    @JvmField val context: Context = this
    private var title = ""
    private var themeName = ""
    private var accentColor = ""
    private var logoUrl = ""
    private var backgroundImageUrl = ""
    /**
     * These defaults are what the views get when the theme record cannot be read, so each must
     * stay a colour string that Color.parseColor accepts.
     */
    private var backgroundColor = "#FFFFFF"
    private var primaryColor = "#1565C0"
    private var textColor = "#FFFFFF"
    private var statusBarColor = "#1565C0"
    private var buttonColor = "#1565C0"
    private var buttonTextColor = "#FFFFFF"
    /**
     * Inserted unchanged into the WhatsApp send link built in onOptionsItemSelected.
     */
    private var whatsappNumber = ""
    private var whatsappIconUrl = ""
    private var contactIconUrl = ""
    private lateinit var mainPageLayout: RelativeLayout
    private lateinit var progressBar: ProgressBar
    private lateinit var footerText: TextView
    private lateinit var pinInput: TextInputEditText
    private lateinit var forgotPasswordText: TextView
    private lateinit var privacyPolicyText: TextView
    private lateinit var termsConditionsText: TextView
    private lateinit var loginText: TextView
    private lateinit var submitButton: MaterialButton
    private lateinit var sessionViewModel: SessionViewModel
    private lateinit var operatorViewModel: OperatorViewModel
    private lateinit var circleViewModel: CircleViewModel
    private lateinit var paymentUserViewModel: PaymentUserViewModel
    private lateinit var paymentReportViewModel: PaymentReportViewModel
    private lateinit var imageGalleryViewModel: ImageGalleryViewModel
    private lateinit var menuViewModel: MenuViewModel
    private lateinit var regionViewModel: RegionViewModel
    private var loginUrl = ""
    /**
     * Starts empty and is filled only when the Firebase token task succeeds, so anything reading
     * it before that, or after a failed fetch, sees the empty string.
     */
    @JvmField var fcmToken = ""
    /**
     * Set in onCreate before the first checkForUpdate call. If creating it fails, a later
     * checkForUpdate hits the uninitialised property inside its own try, which only shows a toast.
     */
    lateinit var appUpdateManager: AppUpdateManager

    override fun onCreate(savedInstanceState: Bundle?) {

        // Theme fields must be read and setTheme called before super.onCreate and setContentView,
        // or the chosen style does not apply to this activity's views. If this block throws, every
        // colour keeps its default, the manifest theme's.
        try {
            val themeVM = ViewModelProvider(this)[ThemeViewModel::class.java]
            // If getAllThemes returns an empty list, this index throws and the rest of the block
            // is skipped.
            val theme = themeVM.getAllThemes()[DEFAULT_INT]
            title = theme.appName
            themeName = theme.themesName
            accentColor = theme.appLink
            logoUrl = theme.logoUrl
            backgroundImageUrl = theme.backgroundImageUrl
            backgroundColor = theme.backgroundColor
            primaryColor = theme.titleBarBackgroundColor
            textColor = theme.titleBarTextColor
            statusBarColor = theme.statusBarBackgroundColor
            buttonColor = theme.loginButtonBackgroundColor
            buttonTextColor = theme.loginButtonTextColor
            whatsappNumber = theme.whatsappNumber
            whatsappIconUrl = theme.whatsappIconUrl
            contactIconUrl = theme.contactIconUrl

            // The match is exact and case-sensitive. Any other name, including an empty one, calls
            // no setTheme, so the manifest style stays.
            when (themeName) {
                "RED" -> setTheme(R.style.Theme_Red)
                "PINK" -> setTheme(R.style.Theme_Pink)
                "PURPLE" -> setTheme(R.style.Theme_Purple)
                "INDIGO" -> setTheme(R.style.Theme_Indigo)
                "BLUE" -> setTheme(R.style.Theme_Blue)
                "TEAL" -> setTheme(R.style.Theme_Teal)
                "GREEN" -> setTheme(R.style.Theme_Green)
                "YELLOW" -> setTheme(R.style.Theme_Yellow)
                "ORANGE" -> setTheme(R.style.Theme_Orange)
                "BROWN" -> setTheme(R.style.Theme_Brown)
                "GREY" -> setTheme(R.style.Theme_Grey)
                "BLACK" -> setTheme(R.style.Theme_Black)
                else -> {}
            }

        } catch (e: Exception) {
        }

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)

        val actionBar = supportActionBar
        actionBar?.setDisplayShowHomeEnabled(true)
        actionBar?.setIcon(R.mipmap.ic_launcher)
        // Color.parseColor throws on a malformed string, and none of these colour calls sits in a
        // try, so a bad colour from the theme record ends onCreate.
        actionBar!!.setBackgroundDrawable(ColorDrawable(Color.parseColor(primaryColor)))

        // Window.setStatusBarColor exists only from API 21. The translucent flag is cleared and
        // the system-bar flag added so the window draws its own status bar in that colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val w: Window = window
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            w.statusBarColor = Color.parseColor(statusBarColor)
        }

        // The title is wrapped in a font tag. With textColor "#FFFFFF" the action bar title
        // becomes "<font color="#FFFFFF">name</font>" rendered in white.
        setTitle(Html.fromHtml("<font color=\"$textColor\">$title</font>"))

        val fadeAnimation: Animation = AnimationUtils.loadAnimation(
            applicationContext,
            R.anim.fade_transition_animation
        )
        val imgView = findViewById<ImageView>(R.id.imageView_Main_Logo)
        // Glide loads the logo asynchronously, so the fade starting on the next line can run
        // before the image arrives.
        Glide
            .with(this)
            .load(logoUrl)
            .centerCrop()
            .into(imgView)
        imgView.startAnimation(fadeAnimation)

        mainPageLayout = findViewById(R.id.MainActivityPage)
        // The plain colour shows until the background image finishes loading, and stays if that
        // load fails.
        mainPageLayout.setBackgroundColor(Color.parseColor(backgroundColor))
        Glide
            .with(this)
            .load(backgroundImageUrl)
            .into(object : CustomTarget<Drawable?>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable?>?
                ) {
                    // Replaces the colour background set above with the loaded image.
                    mainPageLayout.background = resource
                }

                // Left empty, so a drawable already assigned to the layout stays when Glide clears
                // the target.
                override fun onLoadCleared(placeholder: Drawable?) {}
            })

        //Check For Update
        try {
            appUpdateManager = AppUpdateManagerFactory.create(applicationContext)
            checkForUpdate()
        } catch (e: Exception) {
            // On this path appUpdateManager stays unassigned and no update check is queued.
            Toast.makeText(context, "Check Update Exception Error 001", Toast.LENGTH_LONG).show()
        }

        //Login Details
        loginUrl = resources.getString(R.string.domain_name) + "Android/Login"

        //Application Details
        progressBar = findViewById(R.id.progressBar_Main)
        footerText = findViewById(R.id.textView_Main_FooterText)
        // The version suffix is a fixed literal added to the footer string resource.
        footerText.text = resources.getString(R.string.footer_name) + " v5.0"
        footerText.setBackgroundColor(Color.parseColor(primaryColor))
        footerText.setTextColor(Color.parseColor(textColor))

        //TextInputEditText, Button and Textview Initialization
        pinInput = findViewById(R.id.textInputEditText_Main_Pinnumber)
        forgotPasswordText = findViewById(R.id.textView_Main_ForgotPassword)
        privacyPolicyText = findViewById(R.id.textView_Main_PrivacyPolicy)
        termsConditionsText = findViewById(R.id.textView_Main_TermsConditions)
        loginText = findViewById(R.id.textView_Main_Login)
        submitButton = findViewById(R.id.button_Main_Submit)
        submitButton.setBackgroundColor(Color.parseColor(buttonColor))
        submitButton.setTextColor(Color.parseColor(buttonTextColor))

        //View Model Initialization
        sessionViewModel = ViewModelProvider(this)[SessionViewModel::class.java]
        operatorViewModel = ViewModelProvider(this)[OperatorViewModel::class.java]
        circleViewModel = ViewModelProvider(this)[CircleViewModel::class.java]
        paymentUserViewModel = ViewModelProvider(this)[PaymentUserViewModel::class.java]
        paymentReportViewModel = ViewModelProvider(this)[PaymentReportViewModel::class.java]
        imageGalleryViewModel = ViewModelProvider(this)[ImageGalleryViewModel::class.java]
        menuViewModel = ViewModelProvider(this)[MenuViewModel::class.java]
        regionViewModel = ViewModelProvider(this)[RegionViewModel::class.java]
        try {
            // The listener runs later on completion. The catch only covers exceptions thrown while
            // starting the request, not a failed task.
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    fcmToken = task.result
                } else {
                    Toast.makeText(
                        context,
                        "Fetching FCM registration token failed",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } catch (e: Exception) {
            Toast.makeText(context, "Notification Error", Toast.LENGTH_LONG).show()
        }
        //Checking Login Details
        try {
            // Throws when loadSession returns null or throws itself. Either way the user is sent
            // to LoginActivity, while the rest of onCreate still runs.
            Objects.requireNonNull(sessionViewModel.loadSession())
        } catch (e: Exception) {
            startActivity(Intent(context, LoginActivity::class.java))
        }

        //Contacts Permission
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_CONTACTS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Request code 100 is not checked in onRequestPermissionsResult, which reacts to any
            // permission result.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_CONTACTS), 100)
        }

        //onClick Submit Pin
        submitButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                try {

                    // Entries shorter than four characters only get a field error. Longer entries
                    // are still compared with the stored mpin in full.
                    if (pinInput.text!!.length < 4) {
                        pinInput.error = "Invalid Pin"
                    } else {

                        // ANDROID_ID is sent as the device identifier with each login request.
                        val deviceID = Settings.Secure.getString(
                            contentResolver,
                            Settings.Secure.ANDROID_ID
                        )
                        val userDetails = sessionViewModel.loadSession()
                        val phoneNumber = userDetails.userName
                        val password = userDetails.password
                        val pin = userDetails.mpin

                        // Plain string equality with the stored mpin. For example, typed "1234"
                        // matches only an mpin of exactly "1234", with no trimming.
                        if (pinInput.text.toString() == pin) {
                            submitLogin(
                                this@MainActivity,
                                phoneNumber,
                                password,
                                deviceID,
                                "LOGIN",
                                loginUrl
                            )
                        } else {
                            Toast.makeText(context, "Invalid Pin", Toast.LENGTH_SHORT).show()
                        }
                    }
                } catch (e: Exception) {
                    // Reached when the stored session cannot be loaded. It also catches anything
                    // submitLogin throws while setting up the request.
                    val intent = Intent(context, LoginActivity::class.java)
                    startActivity(intent)
                }
            }
        })

        //Text Change Listener
        pinInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                // Fires only when the length after a change is exactly four. Typing a fourth digit
                // submits without the button, and a fifth digit does not trigger this path again.
                if (s.length == 4) {

                    try {

                        val deviceID = Settings.Secure.getString(
                            contentResolver,
                            Settings.Secure.ANDROID_ID
                        )
                        val userDetails = sessionViewModel.loadSession()
                        val phoneNumber = userDetails.userName
                        val password = userDetails.password
                        val pin = userDetails.mpin

                        // Reads the field rather than s; both hold the same text inside
                        // onTextChanged.
                        if (pinInput.text.toString() == pin) {
                            submitLogin(
                                this@MainActivity,
                                phoneNumber,
                                password,
                                deviceID,
                                "LOGIN",
                                loginUrl
                            )
                        } else {
                            Toast.makeText(context, "Invalid Pin", Toast.LENGTH_SHORT).show()
                        }
                    } catch (e: Exception) {
                        // As with the button, a session that cannot be read sends the user back to
                        // LoginActivity.
                        val intent = Intent(context, LoginActivity::class.java)
                        startActivity(intent)
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })

        //onClick Forgot Password
        forgotPasswordText.setOnClickListener {
            val i = Intent(context, ForgotPasswordActivity::class.java)
            startActivity(i)
        }

        //onClick Login
        loginText.setOnClickListener {
            val i = Intent(context, LoginActivity::class.java)
            startActivity(i)
        }

        //OnClick Privacy Policy
        privacyPolicyText.setOnClickListener {
            // The domain string is joined with no separator added, so it must already end with a
            // slash for this path to form a valid URL.
            val url = resources.getString(R.string.domain_name) + "Privacypolicy.htm"
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(url)
            startActivity(i)
        }

        //OnClick Terms and Conditions
        termsConditionsText.setOnClickListener {
            val url = resources.getString(R.string.domain_name) + "Termsandconditions.htm"
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(url)
            startActivity(i)
        }
    }

    //Menu Icons
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // onPrepareOptionsMenu can run every time the menu is shown, so both icons are requested
        // again on each call and assigned when Glide finishes.
        val whatsapp = menu.findItem(R.id.whatsapp)
        val contact = menu.findItem(R.id.contact)

        Glide.with(this)
            .load(whatsappIconUrl)
            .into(object : CustomTarget<Drawable?>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable?>?
                ) {
                    // Assigned asynchronously. Until then, or if the load fails, the icon from the
                    // menu resource stays.
                    whatsapp.icon = resource
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })

        Glide.with(this)
            .load(contactIconUrl)
            .into(object : CustomTarget<Drawable?>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable?>?
                ) {
                    contact.icon = resource
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })

        // Returning super's result keeps the menu visible.
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Only a success listener is attached, so a failed appUpdateInfo task produces no message
     * here. The try catches only exceptions thrown while registering it.
     */
    private fun checkForUpdate() {
        try {
            // TaskExecutors.MAIN_THREAD makes UpdateAvailableListener run on the UI thread, where
            // it can start UI work with this activity.
            appUpdateManager.appUpdateInfo.addOnSuccessListener(TaskExecutors.MAIN_THREAD, UpdateAvailableListener(this))
        } catch (e: Exception) {
            Toast.makeText(context, "Check Update Exception Error 002", Toast.LENGTH_LONG).show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 124 is handled; results for other codes just pass through super.
        if (requestCode == 124) {
            when (resultCode) {
                RESULT_OK -> {
                    Toast.makeText(
                        applicationContext,
                        "Update success! Result Code: $resultCode",
                        Toast.LENGTH_LONG
                    ).show()
                }
                RESULT_CANCELED -> {
                    Toast.makeText(
                        applicationContext,
                        "Update canceled by user! Result Code: $resultCode",
                        Toast.LENGTH_LONG
                    ).show()
                }
                else -> {
                    Toast.makeText(
                        applicationContext,
                        "Update Failed! Result Code: $resultCode",
                        Toast.LENGTH_LONG
                    ).show()
                    // Any result other than OK or CANCELED starts a fresh update check, so a flow
                    // that keeps failing keeps asking again.
                    checkForUpdate()
                }
            }
        }
    }

    //onCreateOptionsMenu
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.mainmenu, menu)
        return true
    }

    //onClick Menu Item
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return when (item.itemId) {
            R.id.contact -> {
                try {
                    // A failure to open ContactActivity is ignored silently and the item still
                    // counts as handled.
                    startActivity(Intent(context, ContactActivity::class.java))
                } catch (e: Exception) {

                }
                true
            }
            R.id.whatsapp -> {
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    // Opens the public WhatsApp send link with an empty text parameter. If no app
                    // or browser can handle it, the catch below shows the not-installed toast.
                    intent.data =
                        Uri.parse("https://api.whatsapp.com/send?phone=$whatsappNumber&text=")
                    startActivity(intent)
                } catch (e: Exception) {
                    Toast.makeText(
                        context,
                        "Whatsapp not installed on your device",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    //onRequestPermissionResult
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // grantResults can be empty when the request is interrupted. Only the first result is
        // checked, which matches the single permission requested in onCreate.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Permission granted
            Toast.makeText(this, "Contacts Permission Granted", Toast.LENGTH_SHORT).show()
        } else {
            // Permission denied
            Snackbar.make(
                footerText,
                "Contacts Permission Denied. Some application features may not work",
                Snackbar.LENGTH_LONG
            ).show()
        }
    }

    /**
     * The back press is consumed without calling super, so the back key cannot close this screen.
     */
    override fun onBackPressed() {
        //Back button disabled
    }

    /**
     * Hides the submit button and the two navigation links while a request is in flight, so the
     * button cannot send a second login. The privacy and terms links stay visible in both states.
     */
    fun setLoading(isLoading: Boolean) {

        if (isLoading) {
            progressBar.visibility = View.VISIBLE
            submitButton.visibility = View.GONE

            forgotPasswordText.visibility = View.GONE
            loginText.visibility = View.GONE
        } else {
            progressBar.visibility = View.GONE
            submitButton.visibility = View.VISIBLE

            forgotPasswordText.visibility = View.VISIBLE
            loginText.visibility = View.VISIBLE
        }
    }

    /**
     * submitLogin sits here as a private static helper that gets the activity explicitly instead
     * of capturing it.
     */
    companion object {

        //Default Integer Array Value
        const val DEFAULT_INT = 0

        //Initiate Accessing Server
        private fun submitLogin(
            activity: MainActivity,
            phoneNumber: String,
            password: String,
            deviceId: String,
            type: String,
            url: String
        ) {
            // The loading state is shown before the request is built, so the form is already
            // hidden if setup throws and the caller's catch opens LoginActivity.
            activity.setLoading(true)
            // The password is passed both to the request and to
            // the success listener.
            val volleyRequest = MainPageRequest(
                activity, Request.Method.POST, url,
                LoginSuccessListener(activity, password),
                MainErrorListener(activity),
                phoneNumber, password, deviceId, type
            )
            // Each attempt waits 30000 ms. With Volley's default of one retry and backoff
            // multiplier 1, the retry's timeout grows to 30000 + 30000 × 1 = 60000 ms, so a silent
            // server keeps the spinner up for about 90 s.
            volleyRequest.retryPolicy =
                DefaultRetryPolicy(
                    30000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
                )
            // A new queue is created and started for each login. Its request-finished listener
            // calls stop on that same queue, so its threads end once this single request
            // completes, whether it succeeds or fails.
            Volley
                .newRequestQueue(activity.context).apply { addRequestFinishedListener<Any> { stop() } }
                .add(volleyRequest)
        }
    }
}
