/*
 * Runs the mobile recharge screen. It applies colours and images from the first stored theme,
 * fills the operator and circle spinners from local view models, and sends Volley POST requests
 * for form settings, operator lookup by number, plans and offers, recharge confirmation and the
 * recharge list. Each request goes through its own queue, which stops itself when that request
 * finishes, and setLoading(true) hides the submit and cancel buttons while the request runs.
 * planResponse, offerResponse, selectedOperator and selectedCircle form a cache shared by the plan
 * button, the spinners, the number watcher and the submit and cancel buttons. Changing the number,
 * operator or circle clears the parts that depend on it, and the plan screen opens only once both
 * payloads are filled.
 */
package com.dalbenor.newsaravanarecharge

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.ContactsContract
import android.provider.Settings
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.loader.content.CursorLoader
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request.Method
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView

import java.util.concurrent.ExecutionException

class MobileRechargeActivity : AppCompatActivity() {

    /**
     * Theme values start with fallback colours and are overwritten in onCreate from the first
     * stored theme. Every one except themeName, backgroundUrl, headingColor and the two icon URLs
     * is later passed to Color.parseColor. Those must therefore be non-null colour strings that it
     * accepts, such as "#1565C0".
     */
    var themeName: String? = ""
    var backgroundUrl: String? = ""
    var primaryColor: String? = "#FFFFFF"
    var actionBarColor: String? = "#1565C0"
    /**
     * headingColor is never parsed as a colour. It is only placed inside the title's HTML font
     * tag, so the empty default yields a font tag with an empty colour attribute.
     */
    var headingColor: String? = ""
    var statusBarColor: String? = "#1565C0"
    var submitColor: String? = "#1565C0"
    var submitTextColor: String? = "#FFFFFF"
    var cancelColor: String? = "#D32F2F"
    var cancelTextColor: String? = "#FFFFFF"
    var phoneBookIconUrl: String? = ""
    var planIconUrl: String? = ""
    var notificationColor: String? = "#FFFFFF"
    var notificationTextColor: String? = "#000000"

    /**
     * Initialised to the activity itself during construction. The companion helpers use
     * context.context wherever a plain Context is needed.
     */
    @JvmField val context:Context = this

    lateinit var mobileNumberInput: TextInputEditText
    lateinit var amountInput:TextInputEditText
    lateinit var remarksInput:TextInputEditText
    lateinit var submitButton:MaterialButton
    lateinit var cancelButton:MaterialButton
    lateinit var rechargeButton:MaterialButton
    lateinit var topupButton:MaterialButton
    lateinit var typeRadioGroup: RadioGroup
    lateinit var phoneBookButton: ImageView
    lateinit var rechargeRadio: RadioButton
    lateinit var topupRadio: RadioButton
    lateinit var progressBar: ProgressBar
    lateinit var notificationTextView: TextView
    lateinit var operatorSpinner: Spinner
    lateinit var circleSpinner:Spinner
    /**
     * Index 0 holds the "Select Operator" placeholder. operatorIcons is filled in step with this
     * list, so position i in both lists describes the same operator, and OperatorAdapter relies on
     * that alignment.
     */
    @JvmField var operatorNames = ArrayList<String>()
    var operatorIcons = ArrayList<String>()
    /**
     * Index 0 holds the "Select Circle" placeholder, which the spinner listener skips and submit
     * rejects.
     */
    @JvmField var circleNames = ArrayList<String>()
    lateinit var reportRecycler: RecyclerView
    lateinit var planButton: ImageView
    lateinit var confirmPinLayout: TextInputLayout
    /**
     * Cached plan and offer payloads, where an empty string means not fetched yet. The plan button
     * chooses between two requests, or opening the plan screen, depending on which of these is
     * empty.
     */
    @JvmField var planResponse = ""
    @JvmField var offerResponse = ""
    lateinit var rootLayout : RelativeLayout
    /**
     * The last operator and circle seen by the spinner listeners. Comparing against them clears
     * cached payloads only on a real change, not when the same entry is picked again.
     */
    @JvmField var selectedOperator = ""
    @JvmField var selectedCircle = ""

    /**
     * These views belong to the most recently shown response dialog. showResponseDialog reassigns
     * them every time it inflates a new one.
     */
    lateinit var titleBackground: RelativeLayout
    lateinit var responseTitleView: TextView
    lateinit var responseMessageView: TextView
    lateinit var okButton: MaterialButton

    /**
     * Filled from the stored session in onCreate. If loading the session throws, they stay null
     * and every request is built with null credentials.
     */
    @JvmField var userId: String? = null
    @JvmField var userToken: String? = null
    /**
     * Set from Settings.Secure.ANDROID_ID in onCreate and sent with every request.
     */
    var deviceId: String? = null
    lateinit var userViewModel: SessionViewModel
    lateinit var operatorViewModel:OperatorViewModel
    lateinit var circleViewModel:CircleViewModel

    lateinit var confirmMobileNumberView:TextView
    lateinit var confirmOperatorView:TextView
    lateinit var confirmCircleView:TextView
    lateinit var confirmAmountView:TextView
    lateinit var confirmRechargeTypeView:TextView

    companion object{
        /**
         * Endpoint URLs live in the companion, so all instances share them. They stay empty until
         * onCreate builds them from the domain_name string resource.
         */
        @JvmField var rechargeUrl = ""
        var rechargeListUrl = ""
        @JvmField var complaintUrl = ""
        var mobilePlanUrl = ""
        var mobileOfferUrl = ""
        var operatorNameUrl = ""
        var formSettingsUrl = ""
        /**
         * Sends one POST to url through ConfirmRequest. The submit button uses it for the confirm
         * step with requestType "CONFIRM". The cancel button uses it with rechargeListUrl and all
         * form fields empty. The dialog, which may be null, is handed to both the response and the
         * error listener.
         */
        @JvmStatic fun submitRecharge(
            context: MobileRechargeActivity,
            userId: String?,
            userToken: String?,
            deviceId: String?,
            mobileNumber: String?,
            amount: String?,
            pinNumber: String?,
            operatorName: String?,
            circle: String?,
            rechargeType: String?,
            requestType: String?,
            rechargeId: String?,
            complaintMessage: String?,
            url: String,
            dialog: AlertDialog?
        ) {
            // setLoading touches progressBar and the two buttons, so this helper only works once
            // onCreate has bound those views.
            context.setLoading(true)
            val responseListener = ConfirmResponseListener(
                context,
                userId,
                userToken,
                deviceId,
                dialog
            )
            val errorListener = ConfirmErrorListener(context, dialog)
            val request = ConfirmRequest(
                context,
                Method.POST,
                url,
                responseListener,
                errorListener,
                userId,
                userToken,
                deviceId,
                mobileNumber,
                amount,
                pinNumber,
                operatorName,
                circle,
                rechargeType,
                requestType,
                rechargeId,
                complaintMessage
            )
            // Sets a 30-second initial timeout and one retry. With a backoff multiplier of 1.0,
            // Volley grows the timeout by itself for the retry, so the second attempt waits 30000
            // + 30000 × 1.0 = 60000 ms.
            request.setRetryPolicy(
                DefaultRetryPolicy(
                    30000,
                    1,
                    1.0f
                )
            )
            // A new queue is created and started for this single request. The finished-listener
            // runs after success, error or cancellation and stops the queue, so its dispatcher
            // threads end once the request is done.
            Volley.newRequestQueue(context).apply { addRequestFinishedListener<Any> { stop() } }.add(request)
        }

        /**
         * Shows a non-cancelable dialog with a red title bar for errors and the primary colour
         * otherwise. Back presses and outside taps do not close it, so closing it is left to the
         * OK button's MobileResetDialogClickListener. That listener receives the activity, the
         * isError flag and the dialog.
         */
        @JvmStatic fun showResponseDialog(
            context: MobileRechargeActivity,
            title: String,
            message: String,
            isError: Boolean
        ) {
            val builder = AlertDialog.Builder(context.context)
            val inflater = LayoutInflater.from(context.context)
            // Inflated without a parent because AlertDialog.Builder.setView attaches the view
            // itself.
            val view = inflater.inflate(R.layout.responsedialog, null)
            // The dialog's views are stored on the activity, replacing those of any earlier
            // dialog.
            context.titleBackground = view.findViewById(R.id.titleback)
            context.responseTitleView = view.findViewById(R.id.textView_ResponseTitle)
            context.responseMessageView = view.findViewById(R.id.textView_ResponseMessage)
            context.okButton = view.findViewById(R.id.button_ok)
            if (isError) {
                context.titleBackground.setBackgroundColor(context.resources.getColor(R.color.colorRed))
            } else {
                context.titleBackground.setBackgroundColor(context.resources.getColor(R.color.colorPrimary))
            }
            context.responseTitleView.text = title
            context.responseMessageView.text = message
            builder.setView(view)
            builder.setCancelable(false)
            val dialog = builder.create()
            // The dialog has to be created before this listener, because the listener is
            // constructed with that dialog instance.
            context.okButton.setOnClickListener(
                MobileResetDialogClickListener(
                    context,
                    isError,
                    dialog
                )
            )
            dialog.show()
        }

        /**
         * Does nothing while planResponse is empty. Otherwise it joins both payloads into one JSON
         * array: plan {"p":1} and offer {"o":2} give {"jresponse":[{"p":1},{"o":2}]}. It then
         * starts MobilePlanActivity with that string and the circle under request code 1, and
         * onActivityResult turns the returned value into the amount.
         */
        @JvmStatic fun openMobilePlanScreen(context: MobileRechargeActivity, circle: String) {
            if (!context.planResponse.equals("")) {
                val intent = Intent(context.context, MobilePlanActivity::class.java)
                var response =
                    "{\"jresponse\":[" + context.planResponse + ","
                response = response + context.offerResponse + "]}"
                val bundle = Bundle()
                bundle.putString("response", response)
                bundle.putString("circlename", circle)
                intent.putExtras(bundle)
                // Request code 1 is the value onActivityResult uses to recognise the plan screen's
                // result.
                context.startActivityForResult(intent, 1)
            }
        }
    }

    @SuppressLint("HardwareIds")
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is read and applied before super.onCreate and setContentView, because setTheme
        // only affects views inflated after it. Any exception, such as no stored theme at index 0,
        // is swallowed. Fields assigned before the failure keep their new values and the rest keep
        // their defaults.
        try {
            val themeViewModel = ViewModelProvider(this)[ThemeViewModel::class.java]
            val theme = themeViewModel.allThemes[0]
            themeName = theme.themesName
            backgroundUrl = theme.otherPageBackgroundImageUrl
            primaryColor = theme.otherPageBackgroundColor
            actionBarColor = theme.titleBarBackgroundColor
            headingColor = theme.titleBarTextColor
            statusBarColor = theme.statusBarBackgroundColor
            submitColor = theme.submitButtonBackgroundColor
            submitTextColor = theme.submitButtonTextColor
            cancelColor = theme.cancelButtonBackgroundColor
            cancelTextColor = theme.cancelButtonTextColor
            phoneBookIconUrl = theme.phonebookIconUrl
            planIconUrl = theme.planIconUrl
            notificationColor = theme.notificationBackgroundColor
            notificationTextColor = theme.notificationTextColor
            // Theme names outside this list leave the activity's default theme in place while the
            // colours above still apply.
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
            }
        }
        catch (e:Exception){

        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mobile_recharge)

        val actionBar = supportActionBar
        // Requires the applied theme to provide an action bar; onOptionsItemSelected handles the
        // up arrow.
        actionBar!!.setDisplayHomeAsUpEnabled(true)
        val colorDrawable = ColorDrawable(Color.parseColor(actionBarColor!!))
        actionBar.setBackgroundDrawable(colorDrawable)

        val window = window
        // The status bar colour can only be set from Lollipop on. Clearing translucent status and
        // requesting system bar backgrounds is what makes statusBarColor take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.parseColor(statusBarColor!!)
        }
        // With headingColor "#FFFFFF", the title becomes <font color="#FFFFFF">MOBILE
        // RECHARGE</font>, shown in white.
        setTitle(Html.fromHtml("""<font color="$headingColor">MOBILE RECHARGE</font>"""))
        rootLayout = findViewById(R.id.MobileRechargeScreen)
        rootLayout.setBackgroundColor(Color.parseColor(primaryColor!!))

        // The solid colour set above shows until Glide delivers the image, which then replaces it
        // as the background. If the load never succeeds, the colour stays.
        Glide.with(this).load(backgroundUrl).into(object :
            SimpleTarget<Drawable>() {
            override fun onResourceReady(
                resource: Drawable, transition: Transition<in Drawable>?
            ) {
                rootLayout.background = resource
            }
        })

        // Each creation starts with no cached plan or offer data and no remembered spinner
        // choices.
        planResponse = ""
        offerResponse = ""
        selectedOperator = ""
        selectedCircle = ""

        rechargeUrl =
            resources.getString(R.string.domain_name) + "Android/Recharge"
        rechargeListUrl =
            resources.getString(R.string.domain_name) + "Android/RechargeList"
        complaintUrl =
            resources.getString(R.string.domain_name) + "Android/Compliant"
        mobilePlanUrl =
            resources.getString(R.string.domain_name) + "Android/MobilePlan"
        mobileOfferUrl =
            resources.getString(R.string.domain_name) + "Android/MobileOfferandPlan"
        operatorNameUrl =
            resources.getString(R.string.domain_name) + "Android/GetOperatorName"
        formSettingsUrl =
            resources.getString(R.string.domain_name) + "Android/FormSettings"

        userViewModel = ViewModelProvider(this).get(SessionViewModel::class.java)
        operatorViewModel = ViewModelProvider(this).get(OperatorViewModel::class.java)
        circleViewModel = ViewModelProvider(this).get(CircleViewModel::class.java)

        // ANDROID_ID identifies the device to the server alongside the session credentials; this
        // read is why the HardwareIds lint warning is suppressed.
        deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        try {
            // The stored session's userName becomes userId and its password becomes the token sent
            // with each request.
            val user = userViewModel.loadSession()
            userId = user.userName
            userToken = user.password
        }
        catch (e:Exception){}

        // The placeholder gets an empty icon entry so the name and icon lists stay aligned by
        // index.
        operatorNames.add("Select Operator")
        operatorIcons.add("")
        // Only ExecutionException and InterruptedException are caught. If either is thrown before
        // the loop, the spinner offers just the placeholder, and any other exception propagates
        // out of onCreate.
        try {
            val operators = operatorViewModel.getOperatorsByType("MOBILE")
            for (i in operators.indices) {
                operatorNames.add(operators[i].name)
                operatorIcons.add(operators[i].imageUrl)
            }
        }
        catch (e: ExecutionException) {
            e.printStackTrace()
        }
        catch (e: InterruptedException) {
            e.printStackTrace()
        }

        // Circle names follow their placeholder, so spinner position n > 0 maps to entry n - 1 of
        // getAll().
        circleNames.add("Select Circle")
        try {
            val circles = circleViewModel.getAll()
            for (i in circles.indices) {
                circleNames.add(circles[i].text)
            }
        }
        catch (e: ExecutionException) {
            e.printStackTrace()
        }
        catch (e: InterruptedException) {
            e.printStackTrace()
        }


        circleSpinner = findViewById(R.id.spinner_MobileRecharge_Circle)
        operatorSpinner = findViewById(R.id.spinner_MobileRecharge_Operator)
        // The adapter is given the operatorNames list itself, and its rows read names and icons
        // back from the activity's lists by position.
        try {
            val operatorAdapter =
                OperatorAdapter(context, R.layout.operatorrow, operatorNames)
            operatorSpinner.adapter = operatorAdapter
        }
        catch (e:Exception){

        }

        // The circle adapter receives an array copy of circleNames. Later changes to the ArrayList
        // would not reach the spinner, unlike the operator adapter, which holds the list.
        val circleAdapter: ArrayAdapter<*> = ArrayAdapter<Any?>(
            this,
            R.layout.circlerow, circleNames.toTypedArray()
        )
        circleAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
        circleSpinner.adapter = circleAdapter

        // Spinners made focusable can take focus when the form is moved through.
        operatorSpinner.isFocusable = true
        circleSpinner.isFocusable = true

        reportRecycler = findViewById(R.id.recyclerView_MobileRechargeReport)
        mobileNumberInput = findViewById(R.id.textInputEditText_MobileRecharge_MobileNumber)
        amountInput = findViewById(R.id.textInputEditText_MobileRecharge_Amount)

        rechargeRadio = findViewById(R.id.radioButton_MobileRecharge_Recharge)
        topupRadio = findViewById(R.id.radioButton_MobileRecharge_Topup)
        typeRadioGroup = findViewById(R.id.radioGroup_MobileRecharge)
        progressBar = findViewById(R.id.progressBar_MobileRecharge)
        phoneBookButton = findViewById(R.id.imageButton_MobileRecharge_PhoneBook)
        // Both icons come from theme URLs. If a load fails, the image view keeps whatever the
        // layout gave it.
        Glide.with(context).load(phoneBookIconUrl).into(phoneBookButton)
        planButton = findViewById(R.id.imageButton_MobileRecharge_Plan)
        Glide.with(context).load(planIconUrl).into(planButton)

        submitButton = findViewById(R.id.button_MobileRecharge_Submit)
        submitButton.setBackgroundColor(Color.parseColor(submitColor!!))
        submitButton.setTextColor(Color.parseColor(submitTextColor!!))
        cancelButton = findViewById(R.id.button_MobileRecharge_Cancel)
        cancelButton.setBackgroundColor(Color.parseColor(cancelColor!!))
        cancelButton.setTextColor(Color.parseColor(cancelTextColor!!))

        notificationTextView = findViewById(R.id.textView_MobileRecharge_NotificationText)
        // A TextView must be selected for a marquee ellipsize set in the layout to scroll.
        notificationTextView.isSelected = true
        notificationTextView.setBackgroundColor(Color.parseColor(notificationColor!!))
        notificationTextView.setTextColor(Color.parseColor(notificationTextColor!!))

        // setLoading needs progressBar, submitButton and cancelButton, all bound above. Calling it
        // earlier would throw for an uninitialised lateinit property.
        setLoading(true)
        val responseListener: MobileRechargeResponseListener = MobileRechargeResponseListener(this)
        val errorListener: MobileRechargeErrorListener = MobileRechargeErrorListener(this)

        // The form-settings request is sent once per creation, carrying only the credentials and
        // device id.
        val request = MobileRechargeRequest(
            this,
            Method.POST,
            formSettingsUrl,
            responseListener,
            errorListener,
            userId,
            userToken,
            deviceId
        )
        request.setRetryPolicy(
            DefaultRetryPolicy(
                30000,
                1,
                1.0f
            )
        )
        Volley.newRequestQueue(this).apply { addRequestFinishedListener<Any> { stop() } }.add(request)

        // Without READ_CONTACTS, a tap only requests the permission under code 100. Because
        // onRequestPermissionsResult just delegates, the user taps again after granting to open
        // the picker.
        phoneBookButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.READ_CONTACTS
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    ActivityCompat.requestPermissions(
                        this@MobileRechargeActivity,
                        arrayOf<String>(Manifest.permission.READ_CONTACTS),
                        100
                    )
                } else {
                    val contactPickerIntent =
                        Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
                    // The phone_v2 directory type makes the picker return a phone-number row.
                    // onActivityResult reads that row's NUMBER column under request code 2.
                    contactPickerIntent.type = "vnd.android.cursor.dir/phone_v2"
                    startActivityForResult(contactPickerIntent, 2)
                }
            }
        })

        // Checks only that the number has 10 characters and that some network is connected, then
        // walks the cache. With nothing cached, it requests mobileOfferUrl. With planResponse
        // filled but offerResponse empty, it requests mobilePlanUrl. With offerResponse filled, it
        // opens the plan screen without any request.
        planButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val mobileNumber = mobileNumberInput.text.toString()
                val operatorName = operatorSpinner.selectedItem.toString()
                val circle = circleSpinner.selectedItem.toString()
                var error = false
                if (mobileNumber.length != 10) {
                    mobileNumberInput.error = "Mobile Number Required"
                    error = true
                }
                if (!error) {
                    val manager =
                        context.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
                    // Any network in the CONNECTED state counts as online; the loop stops at the
                    // first one.
                    val info = manager.allNetworkInfo
                    var connected = false
                    for (i in info.indices) {
                        if (info[i].state === NetworkInfo.State.CONNECTED) {
                            connected = true
                            break
                        }
                    }
                    if (connected) {
                        if (planResponse == "" && offerResponse == "") {
                            setLoading(true)
                            val responseListener =
                                OfferPlanResponseListener(this@MobileRechargeActivity, circle)
                            val errorListener =
                                MobileRechargeErrorListener(this@MobileRechargeActivity)

                            // The operator and circle are sent as currently displayed in the
                            // spinners. OfferPlanResponseListener also receives the circle.
                            val offerPlanRequest = MobilePlanRequest(
                                this@MobileRechargeActivity,
                                Method.POST,
                                mobileOfferUrl,
                                responseListener,
                                errorListener,
                                userId,
                                userToken,
                                deviceId,
                                mobileNumber,
                                operatorName,
                                circle
                            )
                            offerPlanRequest.setRetryPolicy(
                                DefaultRetryPolicy(
                                    30000,
                                    1,
                                    1.0f
                                )
                            )
                            Volley.newRequestQueue(context).apply { addRequestFinishedListener<Any> { stop() } }.add(offerPlanRequest)
                        } else if (offerResponse == "") {
                            // Reached when planResponse is already filled but offerResponse is
                            // empty. This happens after a circle change, which clears only
                            // offerResponse.
                            setLoading(true)
                            val responseListener =
                                MobileRechargeResponseHandler(this@MobileRechargeActivity, circle)
                            val errorListener =
                                MobileRechargeErrorListener(this@MobileRechargeActivity)

                            val mobilePlanRequest = MobilePlanRequest(
                                this@MobileRechargeActivity,
                                Method.POST,
                                mobilePlanUrl,
                                responseListener,
                                errorListener,
                                userId,
                                userToken,
                                deviceId,
                                mobileNumber,
                                operatorName,
                                circle
                            )
                            mobilePlanRequest.setRetryPolicy(
                                DefaultRetryPolicy(
                                    30000,
                                    1,
                                    1.0f
                                )
                            )
                            Volley.newRequestQueue(context).apply { addRequestFinishedListener<Any> { stop() } }.add(mobilePlanRequest)
                        } else {
                            // offerResponse is filled here. openMobilePlanScreen still returns
                            // without opening anything if planResponse is empty.
                            openMobilePlanScreen(this@MobileRechargeActivity, circle)
                        }
                    } else {
                        Toast.makeText(
                            context,
                            "Please check your internet connection",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    // The field error set above also marks the input, so the toast repeats the
                    // same message.
                    Toast.makeText(context, "Mobile Number Required", Toast.LENGTH_SHORT).show()
                }
            }
        })

        // Validates every field, clears the cache and sends the confirm request. Nothing is sent
        // while any check fails.
        submitButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val mobileNumber = mobileNumberInput.text.toString()
                val amount = amountInput.text.toString()
                val operatorName = operatorSpinner.selectedItem.toString()
                val circle = circleSpinner.selectedItem.toString()
                // Defaults to RECHARGE. TOPUP is chosen only when the type group is visible, which
                // the operator's rcType controls, and the recharge radio is unchecked.
                var rechargeType = "RECHARGE"
                if (typeRadioGroup.visibility == View.VISIBLE) {
                    if (!rechargeRadio.isChecked) {
                        rechargeType = "TOPUP"
                    }
                }
                var error = false
                // An empty number also fails the length test, so "" and "98765" both get the
                // error.
                if (mobileNumber.length == 0 || mobileNumber.length != 10) {
                    mobileNumberInput.error = "Mobile Number Required"
                    error = true
                }
                if (amount.length == 0) {
                    amountInput.error = "Amount Required"
                    error = true
                }
                // The placeholder texts at spinner position 0 are how an unchosen operator or
                // circle is detected.
                if (operatorName.equals("Select Operator")) {
                    Toast.makeText(context, "Select Operator", Toast.LENGTH_LONG).show()
                    error = true
                }
                if (circle.equals("Select Circle")) {
                    Toast.makeText(context, "Select Circle", Toast.LENGTH_LONG).show()
                    error = true
                }
                // All checks run before this point, so every failing field shows its error or
                // toast at once rather than only the first.
                if (!error) {
                    // A confirmed recharge starts a new cycle: cached plan and offer data and
                    // remembered selections are dropped.
                    planResponse = ""
                    offerResponse = ""
                    selectedOperator = ""
                    selectedCircle = ""
                    // pinNumber, rechargeId and complaintMessage are sent empty, with no dialog.
                    submitRecharge(
                        this@MobileRechargeActivity,
                        userId,
                        userToken,
                        deviceId,
                        mobileNumber,
                        amount,
                        "",
                        operatorName,
                        circle,
                        rechargeType,
                        "CONFIRM",
                        "",
                        "",
                        rechargeUrl,
                        null
                    )
                }
            }
        })

        // Watches the mobile number and triggers the operator lookup as soon as ten characters are
        // present.
        mobileNumberInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Fires each time the text becomes exactly 10 characters, whether typed, pasted or
                // set by the contact picker result. Editing back to 10 characters fires it again.
                if (s!!.length == 10) {
                    // A new number makes the cached plan and offer data and remembered selections
                    // stale, so they are cleared before the lookup.
                    planResponse = ""
                    offerResponse = ""
                    selectedOperator = ""
                    selectedCircle = ""
                    setLoading(true)
                    val responseListener =
                        MobileOperatorResponseListener(this@MobileRechargeActivity)
                    val errorListener =
                        MobileRechargeErrorListener(this@MobileRechargeActivity)

                    // Sends the current field text, which equals s at this point.
                    // MobileOperatorResponseListener receives only the activity.
                    val request = OperatorNameRequest(
                        this@MobileRechargeActivity,
                        Method.POST,
                        operatorNameUrl,
                        responseListener,
                        errorListener,
                        userId,
                        userToken,
                        deviceId,
                        mobileNumberInput.text.toString()
                    )
                    request.setRetryPolicy(
                        DefaultRetryPolicy(
                            30000,
                            1,
                            1.0f
                        )
                    )
                    Volley.newRequestQueue(this@MobileRechargeActivity).apply { addRequestFinishedListener<Any> { stop() } }.add(request)
                    // Focus moves to the amount field right after the lookup is queued, without
                    // waiting for the response.
                    amountInput.isFocusable = true
                    amountInput.isFocusableInTouchMode = true
                    amountInput.requestFocus()
                }
            }

            override fun afterTextChanged(p0: Editable?) {

            }
        })

        // Shows or hides the recharge/topup choice and sets its default from the stored operator
        // record.
        operatorSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position 0 is the placeholder. The initial selection and the cancel button's
                // reset to 0 therefore change nothing here, and callbacks without a row view are
                // skipped as well.
                if (position != 0) {
                    if (view != null) {
                        val operatorName = operatorSpinner.selectedItem.toString()
                        if (!operatorName.equals("")) {
                            // Only a real operator change drops both cached payloads; picking the
                            // same name again keeps them.
                            if (!selectedOperator.equals(operatorName)) {
                                planResponse = ""
                                offerResponse = ""
                                selectedOperator = operatorName
                            }
                            // rcType decides whether the type choice is shown. rechargeType
                            // "RECHARGE" checks the recharge radio and any other value checks
                            // topup. If the lookup throws, the radio group stays as it was.
                            try {
                                val operator =
                                    operatorViewModel.getOperatorByName(operatorName)
                                if (operator.rcType) {
                                    typeRadioGroup.visibility = View.VISIBLE
                                } else {
                                    typeRadioGroup.visibility = View.GONE
                                }
                                if (operator.rechargeType.equals("RECHARGE")) {
                                    rechargeRadio.isChecked = true
                                } else {
                                    topupRadio.isChecked = true
                                }
                            }
                            catch (e:Exception){}
                        }
                    }
                }
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }

        // Tracks the chosen circle and invalidates only the offer part of the cache when it
        // changes.
        circleSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (position != 0) {
                    if (view != null) {
                        val circle = circleSpinner.selectedItem.toString()
                        if (!circle.equals("")) {
                            // A circle change clears only offerResponse, so the next plan tap
                            // takes the mobilePlanUrl branch while planResponse is kept.
                            if (!selectedCircle.equals(circle)) {
                                offerResponse = ""
                                selectedCircle = circle
                            }
                        }
                    }
                }
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }

        // Resets the form and cache, then sends the recharge-list request.
        cancelButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                planResponse = ""
                offerResponse = ""
                selectedOperator = ""
                selectedCircle = ""
                mobileNumberInput.setText("")
                // Resetting to position 0 runs the spinner listeners, which ignore the placeholder
                // position.
                operatorSpinner.setSelection(0, true)
                circleSpinner.setSelection(0, true)
                // Hiding the group and checking recharge means the next submit sends RECHARGE
                // unless an operator selection shows the group again.
                typeRadioGroup.visibility = View.GONE
                rechargeRadio.isChecked = true
                amountInput.setText("")
                mobileNumberInput.error = null
                amountInput.error = null
                // Posts to rechargeListUrl with only the credentials and device id; every other
                // field is empty and no dialog is passed.
                submitRecharge(
                    this@MobileRechargeActivity,
                    userId,
                    userToken,
                    deviceId,
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    rechargeListUrl,
                    null
                )
            }
        })

    }

    /**
     * Handles two results. Code 1 comes from the plan screen and fills the amount. Code 2 comes
     * from the contact picker and fills a normalised number. Each ends with the cursor at the end
     * of the filled field.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Assigned in both branches that continue. Every other path returns first, so the final
        // setSelection always has a view.
        val view: TextInputEditText
        if (requestCode == 1) {
            if (resultCode != RESULT_OK) {
                return
            }
            var amount = intent!!.getStringExtra("result")
            amount = amount!!.replace("\u20b9", "")
            amountInput.setText(amount)
            amountInput.isFocusable = true
            amountInput.isFocusableInTouchMode = true
            amountInput.requestFocus()
            view = amountInput
        } else {
            // Anything other than a successful pick under code 2 leaves the form unchanged.
            if (requestCode != 2 || resultCode != RESULT_OK) {
                return
            }
            val contactUri: Uri? = intent!!.data
            // loadInBackground is called directly, so the contact query runs synchronously on the
            // calling thread before the number is read.
            val cursor: Cursor =
                CursorLoader(this, contactUri!!, null, null, null, null).loadInBackground()!!
            var mobileNumber = ""
            // An empty cursor is closed and leaves the number field unchanged.
            if (cursor.moveToFirst() == false) {
                cursor.close()
                return
            }
            val column =
                cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
            mobileNumber = cursor.getString(column)
            cursor.close()
            // Normalises to ten digits when possible. "+91 98765-43210" becomes "+919876543210",
            // which has 13 characters, and drops "+91" to give "9876543210". "098765 43210"
            // becomes "09876543210", which has 11 characters, and loses the leading 0. Other
            // shapes are kept as they are.
            mobileNumber = mobileNumber.replace(" ", "").replace("-", "")
            if (mobileNumber.startsWith("+91") && mobileNumber.length == 13) {
                mobileNumber = mobileNumber.replace("+91", "")
            } else if (mobileNumber.startsWith("0") && mobileNumber.length == 11) {
                mobileNumber = mobileNumber.substring(1)
            }
            mobileNumber = mobileNumber.trim { it <= ' ' }
            // setText runs the text watcher, so a ten-digit result immediately starts the operator
            // lookup and moves focus to the amount. The focus requests below then bring it back to
            // the number field.
            mobileNumberInput.setText(mobileNumber)
            mobileNumberInput.isFocusable = true
            mobileNumberInput.isFocusableInTouchMode = true
            mobileNumberInput.requestFocus()
            view = mobileNumberInput
        }
        // Places the cursor after the last character of whichever field was filled.
        view.setSelection(view.getText()!!.length)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The action bar's up arrow closes the screen instead of navigating to a parent.
        if (id == android.R.id.home) {
            try {
                finish()
            } catch (e: Exception) {
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Only delegates to the superclass; a granted permission does not open the contact picker by
     * itself.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Toggles between the progress bar and the submit and cancel buttons. Within this class only
     * true is passed, so showing the buttons again needs a call with false from code holding the
     * activity.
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

    /**
     * Draws operator rows with name and icon for both the closed spinner and its dropdown. The
     * dropdown rows get a list-item background and the closed view gets padding.
     */
    inner class OperatorAdapter(
        context: Context,
        textViewResourceId: Int,
        objects: ArrayList<String>
    ) :
        ArrayAdapter<String>(context, textViewResourceId, objects) {
        @SuppressLint("ViewHolder")
        override fun getDropDownView(
            position: Int,
            convertView: View?,
            parent: ViewGroup
        ): View {
            // A new row is inflated on every call and convertView is not reused. Name and icon are
            // read from the activity's lists by position, so operatorIcons must be as long as
            // operatorNames.
            val inflater = layoutInflater
            val row = inflater.inflate(R.layout.operatorrow, parent, false)
            val relativeLayout = row.findViewById<RelativeLayout>(R.id.relativeLayout)
            relativeLayout.background = resources.getDrawable(R.drawable.listviewitembackground)
            val operatorNameView =
                row.findViewById<TextView>(R.id.operatorname)
            operatorNameView.text = operatorNames[position]
            val operatorIconView =
                row.findViewById<ImageView>(R.id.operatoricon)
            // Position 0 has an empty icon URL, so the placeholder row gets no icon image from
            // Glide.
            Glide.with(context).load(operatorIcons[position]).into(operatorIconView)
            return row
        }

        @SuppressLint("ViewHolder")
        override fun getView(
            position: Int,
            convertView: View?,
            parent: ViewGroup
        ): View {
            val inflater = layoutInflater
            val row = inflater.inflate(R.layout.operatorrow, parent, false)
            val relativeLayout = row.findViewById<RelativeLayout>(R.id.relativeLayout)
            // 4dp, rounded to pixels
            val paddingPx =
                (4 * resources.displayMetrics.density + 0.5f).toInt()
            // Left padding stays zero. With density 2.75, the other three sides get (int)(4 × 2.75
            // + 0.5) = 11 px.
            relativeLayout.setPadding(0, paddingPx, paddingPx, paddingPx)
            val operatorNameView =
                row.findViewById<TextView>(R.id.operatorname)
            operatorNameView.text = operatorNames[position]
            val operatorIconView =
                row.findViewById<ImageView>(R.id.operatoricon)
            Glide.with(context).load(operatorIcons[position]).into(operatorIconView)
            return row
        }
    }

    /**
     * Binds recharge report entries to cards, colouring each by status and marking the balance
     * type.
     */
    inner class ReportAdapter(var context: Context, @JvmField var items: List<RechargeReportItem>) :
        RecyclerView.Adapter<ReportAdapter.ReportViewHolder>() {
        @JvmField var selectedPosition = -1
        /**
         * Gives holders of the adapter, such as the click listener built in onBindViewHolder, a
         * path back to the activity.
         */
        @JvmField val activity = this@MobileRechargeActivity

        /**
         * Looks up every field view once per inflated card, so binding only sets values.
         */
        inner class ReportViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            var operatorImageView: ImageView
            var dateView: MaterialTextView
            var sTimeView: MaterialTextView
            var rTimeView: MaterialTextView
            var balanceTypeView: MaterialTextView
            var mobileNumberView: MaterialTextView
            var transactionIdView: MaterialTextView
            var statusView: MaterialTextView
            var amountView: MaterialTextView
            var userBalanceView: MaterialTextView
            var cardView: MaterialCardView

            init {
                operatorImageView =
                    v.findViewById(R.id.imageView_RechargeReportLayout_Operator)
                dateView = v.findViewById(R.id.textView_RechargeReportLayout_DateV)
                sTimeView = v.findViewById(R.id.textView_RechargeReportLayout_STimeV)
                rTimeView = v.findViewById(R.id.textView_RechargeReportLayout_RTimeV)
                balanceTypeView =
                    v.findViewById(R.id.textView_RechargeReportLayout_BalanceTypeV)
                mobileNumberView =
                    v.findViewById(R.id.textView_RechargeReportLayout_MobileNumberV)
                transactionIdView =
                    v.findViewById(R.id.textView_RechargeReportLayout_TransactionIDV)
                statusView = v.findViewById(R.id.textView_RechargeReportLayout_StatusV)
                amountView = v.findViewById(R.id.textView_RechargeReportLayout_AmountV)
                userBalanceView =
                    v.findViewById(R.id.textView_RechargeReportLayout_UserBalanceV)
                cardView = v.findViewById(R.id.cardView_RechargeReportLayout_ID)
            }
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ReportViewHolder {
            val v = LayoutInflater.from(context)
                .inflate(R.layout.rechargereportlayout, viewGroup, false)
            return ReportViewHolder(v)
        }

        /**
         * Fills one card from items[position]. Every visible field is set on each bind, so
         * recycled cards keep nothing from the previous item.
         */
        override fun onBindViewHolder(viewHolder: ReportViewHolder, position: Int) {
            val index = position
            // A fresh scale animation is attached to the card on every bind.
            val animation = AnimationUtils.loadAnimation(context, R.anim.scaleanimation)
            viewHolder.cardView.animation = animation
            viewHolder.dateView.text = items[index].sDate
            viewHolder.sTimeView.text = items[index].sTime
            viewHolder.rTimeView.text = items[index].rTime
            viewHolder.mobileNumberView.text = items[index].mobileNumber
            viewHolder.transactionIdView.text = items[index].operatorTransactionID
            // Status is compared in upper case, so "success" and "Success" both match, and it must
            // not be null. The label keeps the original case with a space either side.
            val status = items[index].status!!.uppercase()
            val statusColor: Int
            // SUCCESS, FAILURE and SUSPENSE use white text on their own colour and REFUND uses
            // black text. Any other value, including an empty status, falls to the pending colour.
            // The card border takes the same colour as the label.
            statusColor = if (status == "SUCCESS") {
                viewHolder.statusView.setTextColor(getResources().getColor(R.color.colorWhite))
                resources.getColor(R.color.colorSuccess)
            } else if (status == "FAILURE") {
                viewHolder.statusView.setTextColor(getResources().getColor(R.color.colorWhite))
                resources.getColor(R.color.colorFailure)
            } else if (status == "SUSPENSE") {
                viewHolder.statusView.setTextColor(getResources().getColor(R.color.colorWhite))
                resources.getColor(R.color.colorSuspense)
            } else if (status == "REFUND") {
                viewHolder.statusView.setTextColor(getResources().getColor(R.color.colorBlack))
                resources.getColor(R.color.colorRefund)
            } else {
                viewHolder.statusView.setTextColor(getResources().getColor(R.color.colorWhite))
                resources.getColor(R.color.colorPending)
            }
            viewHolder.statusView.setBackgroundColor(statusColor)
            viewHolder.cardView.strokeColor = statusColor
            viewHolder.statusView.text = " " + items[index].status + " "
            viewHolder.amountView.text = items[index].amount.toString()
            viewHolder.userBalanceView.text = items[index].userBalance.toString()
            // isDMR picks the " DMR " badge with its colour; otherwise the badge reads " MAIN ".
            if (items[index].isDMR) {
                viewHolder.balanceTypeView.setBackgroundColor(resources.getColor(R.color.colorDMRBalance))
                viewHolder.balanceTypeView.setTextColor(resources.getColor(R.color.colorWhite))
                viewHolder.balanceTypeView.text = " DMR "
            } else {
                viewHolder.balanceTypeView.setBackgroundColor(resources.getColor(R.color.colorNormalBalance))
                viewHolder.balanceTypeView.setTextColor(resources.getColor(R.color.colorWhite))
                viewHolder.balanceTypeView.text = " MAIN "
            }

            Glide.with(context).load(items[position].operatorImageURL)
                .into(viewHolder.operatorImageView)
            // The listener gets this adapter and the item's position, so it can reach both the
            // list and the activity.
            viewHolder.cardView.setOnClickListener(RechargeReportItemClickListener(this, index))
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }

    /**
     * Shows header/value pairs from two parallel lists. The row count comes from headers, so
     * values must hold an entry for every header index.
     */
    inner class HeaderValueAdapter(
        context: Context,
        textViewResourceId: Int,
        var headers: ArrayList<String>,
        var values: ArrayList<String>
    ) :
        ArrayAdapter<String>(context, textViewResourceId, headers) {
        /**
         * The dropdown and the closed view both use the same two-column row.
         */
        override fun getDropDownView(
            position: Int,
            convertView: View?,
            parent: ViewGroup
        ): View {
            return getRowView(position, parent)
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            return getRowView(position, parent)
        }

        /**
         * Inflates a new row per call, filling the header and value columns from the same position
         * in both lists.
         */
        @SuppressLint("ViewHolder")
        fun getRowView(position: Int, parent: ViewGroup): View {
            val mainView =
                getLayoutInflater().inflate(R.layout.listviewrow, parent, false)
            val headerView =
                mainView.findViewById<TextView>(R.id.textView_ColumnHeader)
            headerView.text = headers[position]
            val valueView =
                mainView.findViewById<TextView>(R.id.textView_ColumnValue)
            valueView.text = values[position]
            return mainView
        }
    }
}
