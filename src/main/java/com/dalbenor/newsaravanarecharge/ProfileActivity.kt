/*
 * Shows and edits the signed-in user's profile. In onCreate it applies the first stored theme the
 * same way OtherActivity does, then reads the session credentials and the device ID. It then sends
 * a fetch request with ProfileResponseHandler and ProfileFetchErrorListener as callbacks. The
 * submit button checks the required fields and sends an update request built from the form. Each
 * request gets its own new Volley queue with a 30-second timeout. setLoading(true) runs before
 * each request, and nothing in this class sets it back to false. The static showResponseDialog
 * takes an activity, shows a result dialog that cannot be cancelled, and stores that dialog's
 * views in the activity's fields.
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
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.RetryPolicy
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import java.util.Objects

class ProfileActivity : AppCompatActivity() {

    //Session Details
    lateinit var viewModel : SessionViewModel

    //Declaration
    var userId: String? = null
    /**
     * This value and userId stay null unless loadSession succeeds. They are passed as they are to
     * both requests.
     */
    var userKey: String? = null
    /**
     * Read from Settings.Secure.ANDROID_ID and sent with each request next to the credentials.
     */
    var androidId: String? = null

    lateinit var userIdView: TextView
    lateinit var userNameView: TextView
    lateinit var nameInput: TextInputEditText
    lateinit var emailInput: TextInputEditText
    lateinit var businessNameInput: TextInputEditText
    lateinit var aadhaarInput: TextInputEditText
    lateinit var panInput: TextInputEditText
    lateinit var gstInput: TextInputEditText
    lateinit var addressInput: TextInputEditText
    lateinit var pincodeInput: TextInputEditText
    lateinit var submitButton: MaterialButton
    lateinit var cancelButton: MaterialButton
    lateinit var progressBar: ProgressBar
    lateinit var gstTypeSpinner: Spinner
    lateinit var stateSpinner: Spinner
    @JvmField var gstTypeOptions = ArrayList<String>()
    @JvmField var stateOptions = ArrayList<String>()

    //Response Dialog
    @JvmField val context: Context = this
    /**
     * These four are lateinit and are assigned only in showResponseDialog. Reading one before the
     * first dialog throws UninitializedPropertyAccessException. Each dialog overwrites them.
     */
    lateinit var titleBackground: RelativeLayout
    lateinit var responseTitleView: TextView
    lateinit var responseMessageView: TextView
    lateinit var responseOkButton: MaterialButton

    //Screen
    var themeName = ""
    var backgroundUrl = ""
    var backgroundColor = "#FFFFFF"
    var primaryColor = "#1565C0"
    var titleColor = ""
    var statusBarColor = "#1565C0"
    /**
     * These button colours, like the others, keep their defaults when the theme read fails.
     */
    var submitColor = "#1565C0"
    var submitTextColor = "#FFFFFF"
    var cancelColor = "#D32F2F"
    var cancelTextColor = "#FFFFFF"
    lateinit var profileLayout: RelativeLayout //To Change Background Image

    override fun onCreate(savedInstanceState: Bundle?) {
        try{
            val themeViewModel = ViewModelProvider(this)[ThemeViewModel::class.java]
            // If allThemes is empty, [0] throws and every colour field keeps its default, the
            // manifest theme's.
            val b = themeViewModel.allThemes[0]
            themeName = b.themesName
            backgroundUrl = b.otherPageBackgroundImageUrl
            backgroundColor = b.otherPageBackgroundColor
            primaryColor = b.titleBarBackgroundColor
            titleColor = b.titleBarTextColor
            statusBarColor = b.statusBarBackgroundColor
            submitColor = b.submitButtonBackgroundColor
            submitTextColor = b.submitButtonTextColor
            cancelColor = b.cancelButtonBackgroundColor
            cancelTextColor = b.cancelButtonTextColor
            // An unknown theme name keeps the manifest's style, while the colour fields above
            // still take the stored values.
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
        } catch(e:Exception) {

        }
        // This must come after setTheme so that the chosen style is used when the layout is
        // inflated.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)

        // The !! throws if the applied style gives the activity no action bar.
        val actionBar: ActionBar = supportActionBar!!

        actionBar.setDisplayHomeAsUpEnabled(true)
        val colorDrawable = ColorDrawable(Color.parseColor(primaryColor))
        actionBar.setBackgroundDrawable(colorDrawable)

        // Window.statusBarColor needs API 21. The translucent flag is cleared so the colour is
        // drawn.
        if (Build.VERSION.SDK_INT >= 21) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.parseColor(statusBarColor)
        }

        val textColor = "<font color=\"" + titleColor + "\">" + "My Profile" + "</font>"
        // The title "My Profile" is wrapped in a font tag so it shows in the theme's title colour.
        title = Html.fromHtml(textColor)

        //To Change Background Image and Color
        profileLayout = findViewById(R.id.ProfileScreen)
        // The colour shows until the image loads, and it stays if the load fails.
        profileLayout.setBackgroundColor(Color.parseColor(backgroundColor))
        //To Load Image
        val requestBackgroundManager = Glide.with(this).load(backgroundUrl)
        // A CustomTarget lets the loaded drawable replace the layout's background.
        // Glide.with(this) ties the load to this activity.
        requestBackgroundManager.into(object : CustomTarget<Drawable?>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable?>?) {
                profileLayout.background = resource
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                //Nothing to release
            }
        })

        // Both URLs are built from the domain_name string and must be set before the requests
        // below read them. They live in the companion, so every instance shares them.
        userDetailsUrl = resources.getString(R.string.domain_name) + "Android/GetUserDetails"
        updateUserDetailsUrl = resources.getString(R.string.domain_name) + "Android/UpdateUserDetails"

        //Session Details
        viewModel = ViewModelProvider(this)[SessionViewModel::class.java]
        //Get Android ID (Device ID)
        androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)

        // Every lookup here has to follow setContentView, or findViewById finds nothing for these
        // IDs.
        progressBar = findViewById(R.id.progressBar_Profile)
        submitButton = findViewById(R.id.button_Profile_Submit)
        submitButton.setBackgroundColor(Color.parseColor(submitColor))
        submitButton.setTextColor(Color.parseColor(submitTextColor))
        cancelButton = findViewById(R.id.button_Profile_Cancel)
        cancelButton.setBackgroundColor(Color.parseColor(cancelColor))
        cancelButton.setTextColor(Color.parseColor(cancelTextColor))
        userIdView = findViewById(R.id.textView_Profile_UserIDV)
        userNameView = findViewById(R.id.textView_Profile_UserNameV)
        nameInput = findViewById(R.id.textInputEditText_Profile_Name)
        emailInput = findViewById(R.id.textInputEditText_Profile_EMailID)
        businessNameInput = findViewById(R.id.textInputEditText_Profile_BusinessName)
        aadhaarInput = findViewById(R.id.textInputEditText_Profile_AadhaarNumber)
        panInput = findViewById(R.id.textInputEditText_Profile_PanNumber)
        gstInput = findViewById(R.id.textInputEditText_Profile_GSTNumber)
        addressInput = findViewById(R.id.textInputEditText_Profile_Address)
        pincodeInput = findViewById(R.id.textInputEditText_Profile_Pincode)
        gstTypeSpinner = findViewById(R.id.spinner_Profile_GSTType)
        stateSpinner = findViewById(R.id.spinner_Profile_State)

        // If loading the session throws, the error is swallowed. userId and userKey stay null, and
        // the fetch below is still sent with them.
        try {
            val sessionDetails = viewModel.loadSession()
            userId = sessionDetails.userName
            userKey = sessionDetails.password
        } catch (e: Exception) { }

        // Reads the whole form, flags each empty required field, and sends one update only when no
        // check failed.
        submitButton.setOnClickListener(View.OnClickListener {
            // All checks run before this flag is read, so every missing field shows its error at
            // once. For example, an empty name and an empty address give two errors and no
            // request.
            var hasError = false
            //Getting TextInputEditText and converting it as a String
            val name = Objects.requireNonNull(nameInput.text).toString()
            val email = Objects.requireNonNull(emailInput.text).toString()
            val businessName = Objects.requireNonNull(businessNameInput.text).toString()
            val aadhaar = Objects.requireNonNull(aadhaarInput.text).toString()
            val pan = Objects.requireNonNull(panInput.text).toString()
            val gst = Objects.requireNonNull(gstInput.text).toString()
            // selectedItem.toString() needs the spinner to have at least one item.
            val gstType = gstTypeSpinner.selectedItem.toString()
            val address = Objects.requireNonNull(addressInput.text).toString()
            val state = stateSpinner.selectedItem.toString()
            val pincode = Objects.requireNonNull(pincodeInput.text).toString()
            // Only name, email, address, pincode and state are required. Business name, Aadhaar,
            // PAN, GST number and GST type may be empty, and no field's format is checked.
            if (name.isEmpty()) {
                nameInput.error = "Name Required"
                hasError = true
            }
            if (email.isEmpty()) {
                emailInput.error = "EMailID Required"
                hasError = true
            }
            if (address.isEmpty()) {
                addressInput.error = "Address Required"
                hasError = true
            }
            if (pincode.isEmpty()) {
                pincodeInput.error = "Pincode Required"
                hasError = true
            }
            // The state placeholder is matched by its exact text, so this check depends on the
            // spinner showing precisely "Select State" when nothing is chosen.
            if (state == "Select State") {
                Toast.makeText(context, "Select State", Toast.LENGTH_LONG).show()
                hasError = true
            }

            // A GST type that is still the placeholder is sent as an empty string rather than
            // treated as an error, so the GST type is optional.
            val uGSTType = if (gstType == "Select GST Type") {
                ""
            } else {
                gstType
            }

            if (!hasError) {
                // Hiding both buttons while the update runs stops a second tap from sending it
                // twice.
                setLoading(true)
                // The fields are passed in the order the form reads them, with the GST type
                // placeholder already turned into an empty string.
                ProfileUpdateRequest(this, Request.Method.POST, updateUserDetailsUrl,
                    ProfileUpdateSuccessListener(this),
                    ProfileUpdateErrorListener(this),
                    userId, userKey, androidId,
                    name, email, businessName,
                    aadhaar, pan, gst,
                    uGSTType,
                    address, state, pincode).also { request ->
                    val socketTimeout = 30000 // Amount of time to wait for a response (in milliseconds)
                    // With Volley's default retry count and multiplier, a timed-out request is
                    // tried once more with its timeout grown by the multiplier. That is 30000 ms
                    // on the first try and 60000 ms on the retry.
                    val policy: RetryPolicy =
                        DefaultRetryPolicy(
                            socketTimeout,
                            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                    request.retryPolicy = policy
                    // Each request gets a new queue. The finished-listener stops that queue once a
                    // request in it ends, so its threads do not stay running.
                    val requestQueue: RequestQueue? = Volley.newRequestQueue(this@ProfileActivity).apply { addRequestFinishedListener<Any> { stop() } }
                    requestQueue!!.add(request)
                }
            }
        })

        // Cancel closes the screen and sends nothing.
        cancelButton.setOnClickListener(View.OnClickListener { finish() })
        // The fetch starts as soon as the screen opens. The buttons stay hidden until something
        // calls setLoading(false).
        setLoading(true)
        // The fetch sends only the credentials and the device ID. What happens to its result is up
        // to the two listeners, which receive this activity.
        ProfileFetchRequest(this, Request.Method.POST, userDetailsUrl,
            ProfileResponseHandler(this),
            ProfileFetchErrorListener(this),
            userId, userKey, androidId).also { request ->
            val socketTimeout = 30000 // Amount of time to wait for a response (in milliseconds)
            val policy: RetryPolicy =
                DefaultRetryPolicy(
                    socketTimeout,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
            request.retryPolicy = policy
            val requestQueue: RequestQueue? = Volley.newRequestQueue(this@ProfileActivity).apply { addRequestFinishedListener<Any> { stop() } }
            requestQueue!!.add(request)
        }
    }

    /**
     * The up arrow finishes the activity and returns true to mark the tap as handled. Other items
     * go to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                try {
                    finish()
                } catch (e: Exception) {
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * The progress bar and the two buttons are always shown in opposite states, so a request
     * cannot be sent again while one is in progress.
     */
    fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            progressBar.visibility = View.VISIBLE
            submitButton.visibility = View.GONE
            cancelButton.visibility = View.GONE
        } else {
            progressBar.visibility = View.GONE
            submitButton.visibility = View.VISIBLE
            cancelButton.visibility = View.VISIBLE
        }
    }

    /**
     * These members are static, so the URLs and the dialog helper are reachable without an
     * instance. The URLs keep whatever the last onCreate set.
     */
    companion object {
        var userDetailsUrl = ""
        var updateUserDetailsUrl = ""

        /**
         * Inflates the shared response layout, fills its title and message, and shows it as a
         * dialog that back or outside taps do not close. The OK button's listener gets the
         * activity, isError and the dialog.
         */
        @JvmStatic fun showResponseDialog(activity: ProfileActivity, title: String?, message: String?, isError: Boolean) {
            // The view is inflated with no parent, because the dialog builder attaches it through
            // setView.
            val mDialogView = LayoutInflater.from(activity.context).inflate(R.layout.responsedialog, null)
            val mBuilder = AlertDialog.Builder(activity.context)
            activity.titleBackground = mDialogView.findViewById(R.id.titleback)
            activity.responseTitleView = mDialogView.findViewById(R.id.textView_ResponseTitle)
            activity.responseMessageView = mDialogView.findViewById(R.id.textView_ResponseMessage)
            activity.responseOkButton = mDialogView.findViewById(R.id.button_ok)
            // The header colour comes from fixed colour resources, red for an error and
            // colorPrimary otherwise, not from the stored theme.
            activity.titleBackground.setBackgroundColor(if (isError) activity.getResources().getColor(R.color.colorRed) else activity.getResources().getColor(R.color.colorPrimary))
            activity.responseTitleView.setText(title)
            activity.responseMessageView.setText(message)

            mBuilder.setView(mDialogView)
            mBuilder.setCancelable(false)
            // show() builds and displays the dialog and returns it, so the OK listener can be
            // given this instance.
            val mAlertDialog = mBuilder.show()

            //Close Dialog
            activity.responseOkButton.setOnClickListener(ProfileCloseClickListener(activity, isError, mAlertDialog))
        }
    }
}
