/*
 * Runs an electricity bill payment screen. The operator chosen in the spinner carries a JSON form
 * setup, and that setup decides which of the service number, customer name, mobile and amount rows
 * are shown, how long each may be, and which must be filled. Get Bill sends a GETBILL request and
 * Submit sends a CONFIRM request, both through sendRechargeRequest to the recharge URL. Cancel
 * clears the whole form and posts to the recharge list URL. While a request runs,
 * showProgress(true) hides both buttons. Server replies go to listener objects that receive this
 * activity, and showResponseDialog shows the result.
 */
package com.dalbenor.newsaravanarecharge

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.provider.ContactsContract
import android.provider.Settings
import android.text.Html
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.AdapterView.OnItemSelectedListener
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ProgressBar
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
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView

import java.util.ArrayList
import java.util.concurrent.ExecutionException

import org.json.JSONArray
import org.json.JSONObject

class ElectricityRechargeActivity : AppCompatActivity() {
    /**
     * These RelativeLayouts wrap the input rows. Their visibility is switched together with the
     * matching TextInputLayout, both by the operator's form setup and by Cancel.
     */
    var screenLayout: RelativeLayout? = null
    var dialogTitleLayout: RelativeLayout? = null
    var regionLayout: RelativeLayout? = null
    var serviceNumberLayout: RelativeLayout? = null
    var customerNameLayout: RelativeLayout? = null
    var customerMobileLayout: RelativeLayout? = null
    var amountLayout: RelativeLayout? = null

    /**
     * All three view models are obtained in onCreate, before anything reads them. Until then they
     * are null, and the !! uses would throw.
     */
    var rechargeViewModel: SessionViewModel? = null
    var operatorViewModel: OperatorViewModel? = null
    var regionViewModel: RegionViewModel? = null

    /**
     * Filled from the saved session in onCreate. If loading the session throws, both stay null and
     * are still sent that way with every request.
     */
    @JvmField var userId: String? = null
    @JvmField var userPassword: String? = null
    /**
     * Holds the device's Settings.Secure.ANDROID_ID. It is sent with the form settings request and
     * with every bill request.
     */
    var deviceId: String? = null

    @JvmField var detailTextA: TextView? = null
    @JvmField var detailTextB: TextView? = null
    @JvmField var detailTextC: TextView? = null
    @JvmField var detailTextD: TextView? = null
    @JvmField var detailTextE: TextView? = null
    @JvmField var detailTextF: TextView? = null
    @JvmField var detailTextG: TextView? = null
    @JvmField var detailTextH: TextView? = null
    @JvmField var detailTextI: TextView? = null
    @JvmField var detailTextJ: TextView? = null
    @JvmField var detailTextK: TextView? = null

    /**
     * Set again on every call to showResponseDialog, so each one points at the views of the most
     * recent dialog only.
     */
    var responseTitleView: TextView? = null
    var responseMessageView: TextView? = null
    @JvmField var notificationText: TextView? = null

    /**
     * regionDetailsText shows the zones of the selected region. It is hidden along with the region
     * row when the form setup marks Region as not visible.
     */
    @JvmField var regionDetailsText: MaterialTextView? = null
    @JvmField var billDetailsText: MaterialTextView? = null

    /**
     * These fields are filled by the user, by the contact pickers (request code 1 fills
     * serviceNumberInput and code 2 fills customerMobileInput), or by the region lookup, which
     * writes a code into serviceNumberInput.
     */
    @JvmField var serviceNumberInput: TextInputEditText? = null
    @JvmField var customerMobileInput: TextInputEditText? = null
    @JvmField var customerNameInput: TextInputEditText? = null
    @JvmField var amountInput: TextInputEditText? = null
    @JvmField var spareInput: TextInputEditText? = null

    var submitButton: MaterialButton? = null
    var cancelButton: MaterialButton? = null
    @JvmField var spareButtonA: MaterialButton? = null
    @JvmField var spareButtonB: MaterialButton? = null
    var responseOkButton: MaterialButton? = null

    var phoneBookButton: ImageView? = null
    var phoneBookButton2: ImageView? = null
    var getBillButton: ImageView? = null

    var serviceNumberInputLayout: TextInputLayout? = null
    var customerMobileInputLayout: TextInputLayout? = null
    var customerNameInputLayout: TextInputLayout? = null
    var amountInputLayout: TextInputLayout? = null
    @JvmField var spareInputLayout: TextInputLayout? = null

    var progressBar: ProgressBar? = null

    @JvmField var operatorSpinner: Spinner? = null
    @JvmField var regionSpinner: Spinner? = null

    @JvmField var reportRecycler: RecyclerView? = null

    /**
     * The Required flags come from each field's BillValidate setting and decide which fields the
     * Get Bill button checks and sends. All three start false, so nothing is checked until an
     * operator's setup has been applied.
     */
    @JvmField var serviceNumberRequired = false
    @JvmField var customerNameRequired = false
    @JvmField var customerMobileRequired = false

    /**
     * The Validate flags come from SubmitValidate and play the same role for the Submit (CONFIRM)
     * button. amountValidate exists only here because Get Bill never sends an amount.
     */
    @JvmField var serviceNumberValidate = false
    @JvmField var customerNameValidate = false
    @JvmField var customerMobileValidate = false
    @JvmField var amountValidate = false

    /**
     * Points at the activity itself. It is used by Glide, by the adapters, by Toasts and by the
     * dialog builder.
     */
    @JvmField val context: Context = this
    /**
     * These defaults stay in use only when reading the theme in onCreate throws. Every color
     * except titleColor must be a string that Color.parseColor accepts, or the parseColor calls in
     * onCreate throw.
     */
    var themeName: String? = ""
    var backgroundUrl: String? = ""
    var backgroundColor: String? = "#FFFFFF"
    var primaryColor: String? = "#1565C0"
    var titleColor: String? = ""
    var statusBarColor: String? = "#1565C0"
    var submitColor: String? = "#1565C0"
    var submitTextColor: String? = "#FFFFFF"
    var cancelColor: String? = "#D32F2F"
    var cancelTextColor: String? = "#FFFFFF"
    var phoneBookIconUrl: String? = ""
    var getBillIconUrl: String? = ""
    var notificationColor: String? = "#FFFFFF"
    var notificationTextColor: String? = "#000000"

    /**
     * Sent as the customer name on CONFIRM. Within this class it is set only when the customer
     * name field is validated on Submit, and it is cleared on operator change and on Cancel.
     */
    @JvmField var pendingCustomerName: String? = ""

    /**
     * Bill detail values sent positionally on CONFIRM. This class only clears them, on create, on
     * operator change and on Cancel. Their mapping to request parameters is noted at the Submit
     * call.
     */
    @JvmField var extraValueA: String? = ""
    @JvmField var extraValueB: String? = ""
    @JvmField var extraValueC: String? = ""
    @JvmField var extraValueD: String? = ""
    @JvmField var extraValueE: String? = ""
    @JvmField var extraValueF: String? = ""
    @JvmField var extraValueG: String? = ""

    /**
     * operatorNames and operatorIconUrls are parallel lists. Index i of one belongs with index i
     * of the other, and index 0 is the placeholder entry in both, so the spinner adapter can look
     * up a row's icon by its position.
     */
    var operatorNames: ArrayList<String?> = ArrayList()
    var operatorIconUrls: ArrayList<String?> = ArrayList()
    var regionNames: ArrayList<String?> = ArrayList()
    /**
     * Applies the saved theme before super.onCreate, then builds the screen. It loads the
     * operators and regions into the spinners, posts the form settings request, and attaches every
     * click and selection listener. The listeners read state that this method has already
     * initialised.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            // Only the first saved theme config is used. If there is none, the index throws and
            // the catch keeps the default colors and the manifest theme.
            val model = ViewModelProvider(this)[ThemeViewModel::class.java]
            val configs = model.getAllThemes()
            val configData = configs[0]
            themeName = configData.themesName
            backgroundUrl = configData.otherPageBackgroundImageUrl
            backgroundColor = configData.otherPageBackgroundColor
            primaryColor = configData.titleBarBackgroundColor
            titleColor = configData.titleBarTextColor
            statusBarColor = configData.statusBarBackgroundColor
            submitColor = configData.submitButtonBackgroundColor
            submitTextColor = configData.submitButtonTextColor
            cancelColor = configData.cancelButtonBackgroundColor
            cancelTextColor = configData.cancelButtonTextColor
            phoneBookIconUrl = configData.phonebookIconUrl
            getBillIconUrl = configData.billIconUrl
            notificationColor = configData.notificationBackgroundColor
            notificationTextColor = configData.notificationTextColor
            // setTheme must run before super.onCreate and setContentView to affect the inflated
            // views. Any name not in this list leaves the default theme in place.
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
        } catch (e: Exception) {
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_electricity_recharge)
        val actionBar = supportActionBar
        actionBar!!.setDisplayHomeAsUpEnabled(true)
        // The action bar, the status bar and the screen background are painted from the theme
        // colors. On API levels below LOLLIPOP the status bar color is skipped.
        actionBar.setBackgroundDrawable(ColorDrawable(Color.parseColor(primaryColor)))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = this@ElectricityRechargeActivity.window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.parseColor(statusBarColor)
        }
        // The title is wrapped in an HTML font tag so that it takes titleColor. When titleColor is
        // empty, the color attribute is empty too.
        title =
            Html.fromHtml("<font color=\"" + titleColor + "\">" + "Electricity Bill Payment" + "</font>")
        screenLayout = findViewById(R.id.ElectricityRechargeScreen)
        screenLayout!!.setBackgroundColor(Color.parseColor(backgroundColor))
        // Glide loads the background image asynchronously. When it arrives, it replaces the plain
        // background color set just above. Until then, or if loading fails, the color stays.
        Glide.with(this).load(backgroundUrl).into(object : CustomTarget<Drawable?>() {
            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable?>?
            ) {
                screenLayout!!.background = resource
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
        // These URLs are written into companion fields shared by every instance, and all of them
        // derive from the domain_name string resource. sendRechargeRequest calls rely on
        // rechargeUrl and rechargeListUrl being set here first.
        rechargeUrl = this.resources.getString(R.string.domain_name) + "Android/Recharge"
        rechargeListUrl = this.resources.getString(R.string.domain_name) + "Android/RechargeList"
        complaintUrl = this.resources.getString(R.string.domain_name) + "Android/Compliant"
        formSettingsUrl = this.resources.getString(R.string.domain_name) + "Android/FormSettings"
        rechargeViewModel = ViewModelProvider(this)[SessionViewModel::class.java]
        operatorViewModel = ViewModelProvider(this)[OperatorViewModel::class.java]
        regionViewModel = ViewModelProvider(this)[RegionViewModel::class.java]
        deviceId = Settings.Secure.getString(
            (this@ElectricityRechargeActivity.contentResolver),
            Settings.Secure.ANDROID_ID
        )
        // Credentials come from the session view model. A failure leaves userId and userPassword
        // null rather than stopping the screen.
        try {
            val userCredentials = rechargeViewModel!!.loadSession()
            userId = userCredentials.userName
            userPassword = userCredentials.password
        } catch (e: Exception) {
        }
        // Resets all form state on every create, so that a recreated activity does not reuse flags
        // from a previous operator setup.
        extraValueA = ""
        extraValueB = ""
        extraValueC = ""
        extraValueD = ""
        extraValueE = ""
        extraValueG = ""
        extraValueF = ""
        pendingCustomerName = ""
        serviceNumberRequired = false
        customerNameRequired = false
        customerMobileRequired = false
        serviceNumberValidate = false
        customerNameValidate = false
        customerMobileValidate = false
        amountValidate = false
        // The placeholder goes in at index 0 of both lists, before any real operator. The spinner
        // listeners ignore index 0, and the button handlers compare against the literal "Select
        // Operator".
        operatorNames.add("Select Operator")
        operatorIconUrls.add("")
        // Only operators of type ELECTRICITY are listed. If loading is interrupted or fails, the
        // spinner shows just the placeholder.
        try {
            val operators = operatorViewModel!!.getOperatorsByType("ELECTRICITY")
            for (i in operators.indices) {
                operatorNames.add(operators[i].name)
                operatorIconUrls.add(operators[i].imageUrl)
            }
        } catch (e: ExecutionException) {
            e.printStackTrace()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        operatorSpinner = findViewById(R.id.spinner_ElectricityRecharge_Operator)
        try {
            val operatorAdapter =
                OperatorSpinnerAdapter(this.context, R.layout.operatorrow, operatorNames)
            operatorSpinner!!.adapter = operatorAdapter
        } catch (e: Exception) {
        }
        operatorSpinner!!.isFocusable = true
        // As with operators, index 0 is a placeholder that the region listener ignores.
        regionNames.add("Select Region")
        try {
            val regions = regionViewModel!!.loadRegions()
            for (i in regions.indices) {
                regionNames.add(regions[i].name)
            }
        } catch (e: ExecutionException) {
            e.printStackTrace()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        regionSpinner = findViewById(R.id.spinner_ElectricityRecharge_Region)
        // toTypedArray copies the names into a fresh array, so the adapter shows the regions as
        // they are at this moment. Later changes to regionNames would not reach it.
        val regionAdapter: ArrayAdapter<*> = ArrayAdapter<Any?>(
            this, R.layout.circlerow, regionNames.toTypedArray<Any?>()
        )
        regionAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
        regionSpinner!!.adapter = regionAdapter
        regionSpinner!!.isFocusable = true
        reportRecycler = findViewById(R.id.recyclerView_ElectricityRechargeReport)
        regionDetailsText = findViewById(R.id.textView_ElectricityRecharge_RegionDetails)
        regionDetailsText!!.text = ""
        billDetailsText = findViewById(R.id.textView_ElectricityRecharge_BillDetails)
        billDetailsText!!.text = ""
        serviceNumberInputLayout =
            findViewById(R.id.textInputLayout_ElectricityRecharge_ServiceNumber)
        customerMobileInputLayout =
            findViewById(R.id.textInputLayout_ElectricityRecharge_CustomerMobileNumber)
        customerNameInputLayout =
            findViewById(R.id.textInputLayout_ElectricityRecharge_CustomerName)
        amountInputLayout = findViewById(R.id.textInputLayout_ElectricityRecharge_Amount)
        serviceNumberInput =
            findViewById(R.id.textInputEditText_ElectricityRecharge_ServiceNumber)
        customerMobileInput =
            findViewById(R.id.textInputEditText_ElectricityRecharge_CustomerMobileNumber)
        customerNameInput =
            findViewById(R.id.textInputEditText_ElectricityRecharge_CustomerName)
        amountInput = findViewById(R.id.textInputEditText_ElectricityRecharge_Amount)
        regionLayout = findViewById(R.id.relativeLayout_ElectricityRecharge_SpinnerRegion)
        serviceNumberLayout =
            findViewById(R.id.relativeLayout_ElectricityRecharge_ServiceNumber)
        customerNameLayout =
            findViewById(R.id.relativeLayout_ElectricityRecharge_CustomerName)
        customerMobileLayout =
            findViewById(R.id.relativeLayout_ElectricityRecharge_CustomerMobileNumber)
        amountLayout = findViewById(R.id.relativeLayout_ElectricityRecharge_Amount)
        progressBar = findViewById(R.id.progressBar_ElectricityRecharge)
        submitButton = findViewById(R.id.button_ElectricityRecharge_Submit)
        submitButton!!.setBackgroundColor(Color.parseColor(submitColor))
        submitButton!!.setTextColor(Color.parseColor(submitTextColor))
        cancelButton = findViewById(R.id.button_ElectricityRecharge_Cancel)
        cancelButton!!.setBackgroundColor(Color.parseColor(cancelColor))
        cancelButton!!.setTextColor(Color.parseColor(cancelTextColor))
        getBillButton = findViewById(R.id.imageButton_ElectricityRecharge_GetBill)
        // Both phone book buttons and the Get Bill button show icons from URLs in the theme
        // config, not from bundled drawables.
        Glide.with(context).load(getBillIconUrl).into((getBillButton)!!)
        phoneBookButton = findViewById(R.id.imageButton_ElectricityRecharge_PhoneBook)
        Glide.with(context).load(phoneBookIconUrl).into((phoneBookButton)!!)
        phoneBookButton2 = findViewById(R.id.imageButton_ElectricityRecharge_PhoneBook1)
        Glide.with(context).load(phoneBookIconUrl).into((phoneBookButton2)!!)
        notificationText = findViewById(R.id.textView_ElectricityRecharge_NotificationText)
        // A selected TextView is what lets marquee ellipsizing scroll, if the layout uses it for
        // this notification line.
        notificationText!!.isSelected = true
        notificationText!!.setBackgroundColor(Color.parseColor(notificationColor))
        notificationText!!.setTextColor(Color.parseColor(notificationTextColor))
        // These local copies shadow the fields for the form settings request below. The button
        // handlers further down use this@ElectricityRechargeActivity to reach the fields instead.
        val userId = userId
        val userPassword = userPassword
        val deviceID = deviceId
        val url = formSettingsUrl
        // Hides Submit and Cancel while the form settings request is in flight. This method does
        // not show them again; the activity is passed to the listeners below.
        showProgress(true)
        val electricityStatusListener: Response.Listener<String?> =
            ElectricityStatusListener(this)
        val electricityErrorListener: Response.ErrorListener =
            ElectricityErrorListener(this)
        val formSettingsRequest: ElectricityFormSettingsRequest = ElectricityFormSettingsRequest(
            this, Request.Method.POST, url,
            electricityStatusListener, electricityErrorListener,
            userId, userPassword, deviceID
        )
        // Each request gets its own queue, and the queue stops itself once a request finishes, so
        // its dispatcher threads do not stay alive after the single request.
        val requestQueue = Volley.newRequestQueue(this).apply { addRequestFinishedListener<Any> { stop() } }
        // Sets a 30000 ms initial timeout and keeps Volley's default retry count and backoff
        // multiplier.
        formSettingsRequest.retryPolicy = DefaultRetryPolicy(
            30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        requestQueue.add(formSettingsRequest)
        // When READ_CONTACTS has not been granted, this only asks for it (request code 100).
        // Because onRequestPermissionsResult just calls super, a second tap is needed to open the
        // picker after the user grants.
        phoneBookButton!!.setOnClickListener {
            if (ContextCompat.checkSelfPermission(
                    this@ElectricityRechargeActivity.context,
                    android.Manifest.permission.READ_CONTACTS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    this@ElectricityRechargeActivity,
                    arrayOf(android.Manifest.permission.READ_CONTACTS), 100
                )
            } else {
                val intent = Intent(
                    Intent.ACTION_PICK,
                    ContactsContract.Contacts.CONTENT_URI
                )
                // Setting the phone content type makes the picker return a phone data row.
                // onActivityResult reads that row's "data1" column.
                intent.type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
                // Request code 1 routes the picked number into serviceNumberInput in
                // onActivityResult.
                this@ElectricityRechargeActivity.startActivityForResult(intent, 1)
            }
        }
        phoneBookButton2!!.setOnClickListener {
            if (ContextCompat.checkSelfPermission(
                    this@ElectricityRechargeActivity.context,
                    android.Manifest.permission.READ_CONTACTS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    this@ElectricityRechargeActivity,
                    arrayOf(android.Manifest.permission.READ_CONTACTS), 100
                )
            } else {
                val intent = Intent(
                    Intent.ACTION_PICK,
                    ContactsContract.Contacts.CONTENT_URI
                )
                intent.type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
                // Request code 2 routes the picked number into customerMobileInput, with different
                // cleanup rules from code 1.
                this@ElectricityRechargeActivity.startActivityForResult(intent, 2)
            }
        }
        // Reconfigures the form for the chosen operator. Index 0, the placeholder, is ignored, and
        // so is a selection without a row view. In both cases the existing form state is left
        // untouched.
        operatorSpinner!!.onItemSelectedListener = object : OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                if (i != 0 && view != null) {
                    val selectedValue = operatorSpinner!!.selectedItem.toString()
                    if (selectedValue != "") {
                        // Clears the bill details, the extra values and every flag before applying
                        // the new setup. Any field missing from the setup therefore ends up not
                        // required and not validated.
                        billDetailsText!!.text = ""
                        regionDetailsText!!.text = ""
                        pendingCustomerName = ""
                        extraValueA = ""
                        extraValueB = ""
                        extraValueC = ""
                        extraValueD = ""
                        extraValueF = ""
                        extraValueE = ""
                        extraValueG = ""
                        serviceNumberRequired = false
                        customerNameRequired = false
                        customerMobileRequired = false
                        serviceNumberValidate = false
                        customerNameValidate = false
                        customerMobileValidate = false
                        amountValidate = false
                        try {
                            val details = operatorViewModel!!.getOperatorByName(selectedValue)
                            // The operator carries a JSON array describing each form field
                            val detailsArray = JSONArray(details.inputSetup.toString())
                            // Each setup entry must carry all eight keys: Name, Title, Length,
                            // Enable, Visible, InputType, BillValidate and SubmitValidate. A
                            // missing key throws JSONException, which the outer catch swallows.
                            // Entries already applied stay in effect and the rest are skipped.
                            var detailObject: JSONObject?
                            var parameter: String?
                            var title: String?
                            var length: Int?
                            var enable: Boolean?
                            var visible: Boolean?
                            var inputType: String?
                            var billValidate: Boolean?
                            var submitValidate: Boolean?
                            for (j in 0 until detailsArray.length()) {
                                detailObject = detailsArray.getJSONObject(j)
                                parameter = detailObject.getString("Name")
                                title = detailObject.getString("Title")
                                length = detailObject.getInt("Length")
                                enable = detailObject.getBoolean("Enable")
                                visible = detailObject.getBoolean("Visible")
                                inputType = detailObject.getString("InputType")
                                billValidate = detailObject.getBoolean("BillValidate")
                                submitValidate = detailObject.getBoolean("SubmitValidate")
                                // A setup entry such as {"Name":"ServiceNumber","Title":"Consumer
                                // No","Length":12,"Enable":true,"Visible":true,"InputType":"NUMBER","BillValidate":true,"SubmitValidate":false}
                                // gives a numeric field of at most 12 characters with the hint
                                // "Consumer No". Get Bill would check it, but Submit would neither
                                // check it nor send it. A Region entry only shows or hides the
                                // region row and its details text.
                                if (parameter == "Region") {
                                    if (visible) {
                                        regionLayout!!.visibility = View.VISIBLE
                                        regionDetailsText!!.visibility = View.VISIBLE
                                    } else {
                                        regionLayout!!.visibility = View.GONE
                                        regionDetailsText!!.visibility = View.GONE
                                    }
                                } else if (parameter == "ServiceNumber") {
                                    serviceNumberRequired = billValidate
                                    serviceNumberValidate = submitValidate
                                    // An InputType other than TEXT, NUMBER or DECIMAL leaves the
                                    // field's previous input type unchanged.
                                    if (inputType == "TEXT") {
                                        serviceNumberInput!!.inputType = InputType.TYPE_CLASS_TEXT
                                    } else if (inputType == "NUMBER") {
                                        serviceNumberInput!!.inputType = InputType.TYPE_CLASS_NUMBER
                                    } else if (inputType == "DECIMAL") {
                                        serviceNumberInput!!.inputType =
                                            InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                                    }
                                    serviceNumberInput!!.isEnabled = enable
                                    // Assigning filters replaces any earlier filters, so each
                                    // operator's Length becomes the only cap. For Length 12,
                                    // typing is stopped at 12 characters.
                                    serviceNumberInput!!.filters = arrayOf<InputFilter>(
                                        InputFilter.LengthFilter(
                                            (length)!!
                                        )
                                    )
                                    // The title becomes the hint only when the field is visible. A
                                    // hidden field keeps its old hint, which the service number
                                    // checks later read for their error text.
                                    if (visible) {
                                        serviceNumberLayout!!.visibility = View.VISIBLE
                                        serviceNumberInputLayout!!.visibility = View.VISIBLE
                                        serviceNumberInputLayout!!.hint = title
                                    } else {
                                        serviceNumberLayout!!.visibility = View.GONE
                                        serviceNumberInputLayout!!.visibility = View.GONE
                                    }
                                } else if (parameter == "CustomerName") {
                                    customerNameRequired = billValidate
                                    customerNameValidate = submitValidate
                                    if (inputType == "TEXT") {
                                        customerNameInput!!.inputType = InputType.TYPE_CLASS_TEXT
                                    } else if (inputType == "NUMBER") {
                                        customerNameInput!!.inputType = InputType.TYPE_CLASS_NUMBER
                                    } else if (inputType == "DECIMAL") {
                                        customerNameInput!!.inputType =
                                            InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                                    }
                                    customerNameInput!!.isEnabled = enable
                                    customerNameInput!!.filters = arrayOf<InputFilter>(
                                        InputFilter.LengthFilter(
                                            (length)!!
                                        )
                                    )
                                    if (visible) {
                                        customerNameLayout!!.visibility = View.VISIBLE
                                        customerNameInputLayout!!.visibility = View.VISIBLE
                                        customerNameInputLayout!!.hint = title
                                    } else {
                                        customerNameLayout!!.visibility = View.GONE
                                        customerNameInputLayout!!.visibility = View.GONE
                                    }
                                } else if (parameter == "CustomerMobileNumber") {
                                    customerMobileRequired = billValidate
                                    customerMobileValidate = submitValidate
                                    if (inputType == "TEXT") {
                                        customerMobileInput!!.inputType = InputType.TYPE_CLASS_TEXT
                                    } else if (inputType == "NUMBER") {
                                        customerMobileInput!!.inputType =
                                            InputType.TYPE_CLASS_NUMBER
                                    } else if (inputType == "DECIMAL") {
                                        customerMobileInput!!.inputType =
                                            InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                                    }
                                    customerMobileInput!!.isEnabled = enable
                                    customerMobileInput!!.filters = arrayOf<InputFilter>(
                                        InputFilter.LengthFilter(
                                            (length)!!
                                        )
                                    )
                                    if (visible) {
                                        customerMobileLayout!!.visibility = View.VISIBLE
                                        customerMobileInputLayout!!.visibility = View.VISIBLE
                                        customerMobileInputLayout!!.hint = title
                                    } else {
                                        customerMobileLayout!!.visibility = View.GONE
                                        customerMobileInputLayout!!.visibility = View.GONE
                                    }
                                } else if (parameter == "Amount") {
                                    // Only SubmitValidate matters for Amount, because Get Bill
                                    // never sends an amount.
                                    amountValidate = submitValidate
                                    if (inputType == "TEXT") {
                                        amountInput!!.inputType = InputType.TYPE_CLASS_TEXT
                                    } else if (inputType == "NUMBER") {
                                        amountInput!!.inputType = InputType.TYPE_CLASS_NUMBER
                                    } else if (inputType == "DECIMAL") {
                                        amountInput!!.inputType =
                                            InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                                    }
                                    amountInput!!.isEnabled = enable
                                    amountInput!!.filters = arrayOf<InputFilter>(
                                        InputFilter.LengthFilter(
                                            (length)!!
                                        )
                                    )
                                    if (visible) {
                                        amountLayout!!.visibility = View.VISIBLE
                                        amountInputLayout!!.visibility = View.VISIBLE
                                        amountInputLayout!!.hint = title
                                    } else {
                                        amountLayout!!.visibility = View.GONE
                                        amountInputLayout!!.visibility = View.GONE
                                    }
                                }
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }
        // Looks up the chosen region by its name. It fills serviceNumberInput with the region's
        // code and shows its zones. Any failure is swallowed and leaves both fields as they were.
        regionSpinner!!.onItemSelectedListener = object : OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                if (i != 0 && view != null) {
                    try {
                        regionSpinner!!.selectedItem.toString()
                        val repository = regionViewModel!!.repository
                        // Looks up the selected region on a background task and waits for it
                        val details = repository.GetRegionTask(repository.dao)
                            .execute(regionSpinner!!.selectedItem.toString()).get()
                        serviceNumberInput!!.setText(details.code)
                        regionDetailsText!!.text = details.zones
                    } catch (e: Exception) {
                    }
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }
        // Checks only the fields whose BillValidate flag is set and whose input is visible. A
        // field that is not checked keeps its value as "" and is sent empty, even if the user
        // typed into it.
        getBillButton!!.setOnClickListener {
            var operatorValidate = false
            val selectedOperator = operatorSpinner!!.selectedItem.toString()
            // The operator is checked by its display text. When the placeholder is selected, a
            // toast is shown and the request is blocked, but the field checks below still run so
            // that their errors appear too.
            if (selectedOperator == "Select Operator") {
                Toast.makeText(context, "Operator Required", Toast.LENGTH_SHORT).show()
                operatorValidate = true
            }
            var serviceNumberValueValidate = false
            var serviceNumberValue = ""
            try {
                if (serviceNumberRequired) {
                    if (serviceNumberInput!!.visibility == View.VISIBLE) {
                        serviceNumberValue = serviceNumberInput!!.text.toString().trim()
                        try {
                            // The error text is the field's current hint followed by "Required".
                            // If there is no hint, the !! throws and the inner catch skips the
                            // empty check, so an empty service number then passes.
                            val serviceNumberTitle =
                                ((serviceNumberInput!!.hint!!.toString()) + "Required")
                            if (serviceNumberValue.isEmpty()) {
                                serviceNumberInput!!.error = serviceNumberTitle
                                serviceNumberValueValidate = true
                            }
                        } catch (ex: Exception) {
                        }
                    }
                }
            } catch (e: Exception) {
            }
            var customerNameValueValidate = false
            var customerNameValue = ""
            try {
                if (customerNameRequired) {
                    if (customerNameInput!!.visibility == View.VISIBLE) {
                        customerNameValue = customerNameInput!!.text.toString().trim()
                        if (customerNameValue.isEmpty()) {
                            customerNameInput!!.error = "Customer Name Required"
                            customerNameValueValidate = true
                        }
                    }
                }
            } catch (e: Exception) {
            }
            var customerMobileValueValidate = false
            var customerMobileValue = ""
            try {
                if (customerMobileRequired) {
                    if (customerMobileInput!!.visibility == View.VISIBLE) {
                        customerMobileValue = customerMobileInput!!.text.toString().trim()
                        // The mobile number must be exactly 10 characters after trimming. For
                        // example, "98765 4321" is 10 characters and passes, while "987654321" (9)
                        // fails.
                        if (customerMobileValue.length != 10) {
                            customerMobileInput!!.error = "Customer Mobile Number Required"
                            customerMobileValueValidate = true
                        }
                    }
                }
            } catch (e: Exception) {
            }
            // A request is sent only if every check passed. Fields that failed keep their error
            // shown, and nothing is sent.
            if (!(serviceNumberValueValidate || customerNameValueValidate || customerMobileValueValidate || operatorValidate)) {
                // GETBILL sends the operator's display text as operatorCode, plus the service
                // number, mobile and name. The amount, pin and all bill detail parameters are sent
                // as empty strings.
                sendRechargeRequest(
                    this@ElectricityRechargeActivity,
                    this@ElectricityRechargeActivity.userId,
                    this@ElectricityRechargeActivity.userPassword,
                    deviceId,
                    selectedOperator,
                    "GETBILL",
                    serviceNumberValue,
                    "",
                    "",
                    customerMobileValue,
                    customerNameValue,
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    rechargeUrl!!
                )
            }
        }
        // Works like Get Bill but uses the SubmitValidate flags and also checks the amount, then
        // sends CONFIRM with the stored bill details.
        submitButton!!.setOnClickListener {
            var operatorValidate = false
            val selectedOperator = operatorSpinner!!.selectedItem.toString()
            if (selectedOperator == "Select Operator") {
                Toast.makeText(context, "Operator Required", Toast.LENGTH_SHORT).show()
                operatorValidate = true
            }
            var serviceNumberValueValidate = false
            var serviceNumberValue = ""
            try {
                if (serviceNumberValidate) {
                    if (serviceNumberInput!!.visibility == View.VISIBLE) {
                        serviceNumberValue = serviceNumberInput!!.text.toString().trim()
                        try {
                            val serviceNumberTitle =
                                ((serviceNumberInput!!.hint!!.toString()) + "Required")
                            if (serviceNumberValue.isEmpty()) {
                                serviceNumberInput!!.error = serviceNumberTitle
                                serviceNumberValueValidate = true
                            }
                        } catch (ex: Exception) {
                        }
                    }
                }
            } catch (e: Exception) {
            }
            var customerNameValueValidate = false
            var customerNameValue = ""
            try {
                if (customerNameValidate) {
                    if (customerNameInput!!.visibility == View.VISIBLE) {
                        customerNameValue = customerNameInput!!.text.toString().trim()
                        if (customerNameValue.isEmpty()) {
                            customerNameInput!!.error = "Customer Name Required"
                            customerNameValueValidate = true
                        }
                        // pendingCustomerName is updated whenever the name field is checked, even
                        // when it is empty and fails. When the name is not validated, the
                        // previously stored value is sent unchanged.
                        pendingCustomerName = customerNameValue
                    }
                }
            } catch (e: Exception) {
            }
            var customerMobileValueValidate = false
            var customerMobileValue = ""
            try {
                if (customerMobileValidate) {
                    if (customerMobileInput!!.visibility == View.VISIBLE) {
                        customerMobileValue = customerMobileInput!!.text.toString().trim()
                        // Uses the same exact-10-character rule as Get Bill.
                        if (customerMobileValue.length != 10) {
                            customerMobileInput!!.error = "Customer Mobile Number Required"
                            customerMobileValueValidate = true
                        }
                    }
                }
            } catch (e: Exception) {
            }
            var amountValueValidate = false
            var amountValue = ""
            try {
                if (amountValidate) {
                    if (amountInput!!.visibility == View.VISIBLE) {
                        amountValue = amountInput!!.text.toString().trim()
                        // Only emptiness is checked here. The format is left to the input type and
                        // the length filter set by the operator's setup.
                        if (amountValue.isEmpty()) {
                            amountInput!!.error = "Amount Required"
                            amountValueValidate = true
                        }
                    }
                }
            } catch (e: Exception) {
            }
            if (!(serviceNumberValueValidate || customerNameValueValidate || customerMobileValueValidate || amountValueValidate || operatorValidate)) {
                // Positional mapping into sendRechargeRequest: extraValueB is billNumber, C is
                // billDate, D is billPeriod, F is dueDate, E is dueAmount, G is
                // referenceId and A is billId. F comes before E here, so keep that
                // order if the parameters change.
                sendRechargeRequest(
                    this@ElectricityRechargeActivity,
                    this@ElectricityRechargeActivity.userId,
                    this@ElectricityRechargeActivity.userPassword,
                    deviceId,
                    selectedOperator,
                    "CONFIRM",
                    serviceNumberValue,
                    amountValue,
                    "",
                    customerMobileValue,
                    pendingCustomerName,
                    extraValueB,
                    extraValueC,
                    extraValueD,
                    extraValueF,
                    extraValueE,
                    extraValueG,
                    extraValueA,
                    "",
                    "",
                    rechargeUrl
                )
            }
        }
        // Resets the whole form by hand, then asks for the recharge list. The operator listener
        // ignores index 0, so selecting the placeholder below would not clear anything on its own.
        cancelButton!!.setOnClickListener {
            // The second argument animates the jump back to the placeholder entry.
            operatorSpinner!!.setSelection(0, true)
            regionSpinner!!.setSelection(0, true)
            serviceNumberInput!!.setText("")
            customerMobileInput!!.setText("")
            customerNameInput!!.setText("")
            amountInput!!.setText("")
            serviceNumberInput!!.error = null
            customerMobileInput!!.error = null
            customerNameInput!!.error = null
            amountInput!!.error = null
            // Both the TextInputLayouts and their wrapping rows are hidden, so the form stays
            // empty until another operator is chosen and its setup shows the fields again.
            serviceNumberInputLayout!!.visibility = View.GONE
            customerMobileInputLayout!!.visibility = View.GONE
            customerNameInputLayout!!.visibility = View.GONE
            amountInputLayout!!.visibility = View.GONE
            regionLayout!!.visibility = View.GONE
            serviceNumberLayout!!.visibility = View.GONE
            customerNameLayout!!.visibility = View.GONE
            customerMobileLayout!!.visibility = View.GONE
            amountLayout!!.visibility = View.GONE
            regionDetailsText!!.text = ""
            billDetailsText!!.text = ""
            extraValueD = ""
            extraValueE = ""
            extraValueF = ""
            extraValueG = ""
            extraValueA = ""
            extraValueB = ""
            extraValueC = ""
            pendingCustomerName = ""
            serviceNumberRequired = false
            customerNameRequired = false
            customerMobileRequired = false
            serviceNumberValidate = false
            customerNameValidate = false
            customerMobileValidate = false
            amountValidate = false
            // Every form parameter is sent as an empty string and the target is rechargeListUrl
            // instead of rechargeUrl. Only the credentials and the device id carry values.
            sendRechargeRequest(
                this@ElectricityRechargeActivity,
                this@ElectricityRechargeActivity.userId,
                this@ElectricityRechargeActivity.userPassword,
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
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                rechargeListUrl!!
            )
        }
    }

    /**
     * Handles results from the two contact pickers. A cancelled pick (resultCode not RESULT_OK)
     * changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                val uri = data?.data
                val cursor =
                    CursorLoader(this, uri!!, null, null, null, null).loadInBackground()
                // An empty cursor is closed and ignored, so the field stays unchanged.
                if (!cursor!!.moveToFirst()) { cursor.close(); return }
                // "data1" is the column that ContactsContract.CommonDataKinds.Phone.NUMBER names,
                // and it holds the phone number as stored in the contact.
                var mobileNumber = cursor.getString(cursor.getColumnIndex("data1"))
                cursor.close()
                // For request code 1, "+91 98765-43210" becomes "+919876543210" once spaces and
                // hyphens are removed, and then "9876543210" once the prefix is stripped.
                mobileNumber = mobileNumber.replace(" ", "").replace("-", "")
                if (mobileNumber.startsWith("+91")) mobileNumber = mobileNumber.replace("+91", "")
                mobileNumber = mobileNumber.trim { it <= ' ' }
                // A result of three characters or fewer is dropped and the service number field is
                // left as it was.
                if (mobileNumber.length <= 3) return
                serviceNumberInput!!.setText(mobileNumber)
                serviceNumberInput!!.isFocusable = true
                serviceNumberInput!!.isFocusableInTouchMode = true
                serviceNumberInput!!.requestFocus()
                // Puts the cursor at the end of the inserted number so that further typing appends
                // to it.
                serviceNumberInput!!.setSelection(serviceNumberInput!!.text!!.length)
                return
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                val uri = data?.data
                val cursor =
                    CursorLoader(this, uri!!, null, null, null, null).loadInBackground()
                if (!cursor!!.moveToFirst()) { cursor.close(); return }
                var mobileNumber = cursor.getString(cursor.getColumnIndex("data1"))
                cursor.close()
                mobileNumber = mobileNumber.replace(" ", "").replace("-", "")
                // For request code 2, "+919876543210" (13 characters) loses the +91 prefix and
                // "09876543210" (11 characters) loses the leading zero. Both become "9876543210".
                // Any other form, such as "+9198765", is kept as is.
                if (mobileNumber.startsWith("+91") && mobileNumber.length == 13) {
                    mobileNumber = mobileNumber.replace("+91", "")
                } else if (mobileNumber.startsWith("0") && mobileNumber.length == 11) {
                    mobileNumber = mobileNumber.substring(1)
                }
                mobileNumber = mobileNumber.trim { it <= ' ' }
                customerMobileInput!!.setText(mobileNumber)
                customerMobileInput!!.isFocusable = true
                customerMobileInput!!.isFocusableInTouchMode = true
                customerMobileInput!!.requestFocus()
                customerMobileInput!!.setSelection(customerMobileInput!!.text!!.length)
            }
        }
    }

    /**
     * The action bar's up arrow closes this screen with finish(). Every other item goes to the
     * default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            try {
                finish()
            } catch (e: Exception) {
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Only passes the result to super. A grant from the phone book buttons does not open the
     * picker by itself.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * While a request runs, the progress bar replaces Submit and Cancel, so neither can be pressed
     * again. Passing false restores both buttons and hides the bar.
     */
    fun showProgress(visible: Boolean) {
        if (visible) {
            progressBar!!.visibility = View.VISIBLE
            submitButton!!.visibility = View.GONE
            cancelButton!!.visibility = View.GONE
        } else {
            progressBar!!.visibility = View.GONE
            submitButton!!.visibility = View.VISIBLE
            cancelButton!!.visibility = View.VISIBLE
        }
    }

    /**
     * These URLs are static, so every instance shares them. They stay empty until onCreate fills
     * them from the domain_name resource.
     */
    companion object {
        @JvmField
        var rechargeUrl = ""
        @JvmField
        var rechargeListUrl = ""
        @JvmField
        var complaintUrl = ""
        @JvmField
        var formSettingsUrl = ""

        /**
         * Parameters are passed on to BillRequest by position, in a different order from this
         * signature: serviceNumber, customerMobileNumber, amount, pinNumber, customerName, and so
         * on. Reordering either list changes what the server receives.
         */
        @JvmStatic
        fun sendRechargeRequest(
            activity: ElectricityRechargeActivity,
            userId: String?,
            userPassword: String?,
            deviceId: String?,
            operatorCode: String?,
            option: String?,
            serviceNumber: String?,
            amount: String?,
            pinNumber: String?,
            customerMobileNumber: String?,
            customerName: String?,
            billNumber: String?,
            billDate: String?,
            billPeriod: String?,
            dueDate: String?,
            dueAmount: String?,
            referenceId: String?,
            billId: String?,
            rechargeId: String?,
            complaintMessage: String?,
            url: String?
        ) {
            // Hides Submit and Cancel before queuing the request. This method never shows them
            // again.
            activity.showProgress(true)
            // The success listener receives the credentials and device id as well as the activity.
            // The error listener receives only the activity.
            val billStatusListener: Response.Listener<String?> =
                BillSuccessListener(
                    activity,
                    userId,
                    userPassword,
                    deviceId
                )
            val billErrorListener: Response.ErrorListener = BillErrorListener(activity)
            val billQueryRequest: BillRequest = BillRequest(
                activity, Request.Method.POST, url, billStatusListener, billErrorListener,
                userId, userPassword, deviceId, operatorCode, option,
                serviceNumber, customerMobileNumber, amount, pinNumber, customerName,
                billNumber, billDate, billPeriod, dueDate, dueAmount,
                referenceId, billId, rechargeId, complaintMessage
            )
            // Like the form settings request, this request gets its own queue, which stops after
            // its request finishes.
            val requestQueue: RequestQueue = Volley.newRequestQueue(activity).apply { addRequestFinishedListener<Any> { stop() } }
            billQueryRequest.retryPolicy = DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
            requestQueue.add(billQueryRequest)
        }

        @JvmStatic
        fun showResponseDialog(
            activity: ElectricityRechargeActivity,
            title: String?,
            message: String?,
            error: Boolean
        ) {
            // Builds the dialog from the responsedialog layout and stores its views on the
            // activity. Each call overwrites the view references kept from the previous dialog.
            val alertDialogBuilder: AlertDialog.Builder =
                AlertDialog.Builder(activity.context)
            val layoutInflaterAndroid: LayoutInflater =
                LayoutInflater.from(activity.context)
            val dialogView: View =
                layoutInflaterAndroid.inflate(R.layout.responsedialog, null)
            alertDialogBuilder.setView(dialogView)
            activity.dialogTitleLayout = dialogView.findViewById(R.id.titleback)
            activity.responseTitleView = dialogView.findViewById(R.id.textView_ResponseTitle)
            activity.responseMessageView = dialogView.findViewById(R.id.textView_ResponseMessage)
            activity.responseOkButton = dialogView.findViewById(R.id.button_ok)
            // An error result paints the title bar with colorRed, and any other result uses
            // colorPrimary.
            if (error) activity.dialogTitleLayout!!.setBackgroundColor(
                (activity.resources.getColor(
                    R.color.colorRed
                ))
            ) else activity.dialogTitleLayout!!.setBackgroundColor(
                (activity.resources.getColor(
                    R.color.colorPrimary
                ))
            )
            activity.responseTitleView!!.text = title
            activity.responseMessageView!!.text = message
            val alertDialog: AlertDialog = alertDialogBuilder.create()
            // Back presses and taps outside do not close this dialog, so the OK button's listener
            // is the only shown way to act on it.
            alertDialog.setCanceledOnTouchOutside(false)
            alertDialog.setCancelable(false)
            alertDialog.show()
            // The listener is attached after show(). It is given the error flag and the dialog
            // itself.
            activity.responseOkButton!!.setOnClickListener(
                ResetElectricityFormClickListener(
                    activity, error, alertDialog
                )
            )
        }
    }

    /**
     * Shows each operator's name with its icon. Both come from the activity's parallel lists at
     * the same position, so the placeholder row gets an empty icon URL.
     */
    inner class OperatorSpinnerAdapter constructor(
        context: Context?,
        resource: Int,
        operatorNames: ArrayList<String?>
    ) : ArrayAdapter<String?>(((context)!!), resource, ((operatorNames))) {
        /**
         * Dropdown rows get the list item background drawable. A new row is inflated for every
         * call.
         */
        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            val operatorRow: View =
                layoutInflater.inflate(R.layout.operatorrow, parent, false)
            val rowLayout: RelativeLayout = operatorRow.findViewById(R.id.relativeLayout)
            rowLayout.background =
                (resources.getDrawable(R.drawable.listviewitembackground))
            val operatorName: TextView = operatorRow.findViewById(R.id.operatorname)
            operatorName.text = operatorNames.get(position)
            val operatorIcon: ImageView = operatorRow.findViewById(R.id.operatoricon)
            Glide.with(this@ElectricityRechargeActivity.context).load(operatorIconUrls.get(position)).into(operatorIcon)
            return operatorRow
        }

        /**
         * The collapsed spinner view uses the same row layout, with padding in place of the
         * dropdown background.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val operatorRow: View =
                layoutInflater.inflate(R.layout.operatorrow, parent, false)
            // Converts 4 dp to pixels, rounded to nearest. At density 2.75 this is 11 + 0.5 =
            // 11.5, which truncates to 11 px. At density 2.0 it is 8.5, giving 8 px.
            val operatorMargin: Int =
                (4 * resources.displayMetrics.density + 0.5f).toInt()
            val rowLayout: RelativeLayout = operatorRow.findViewById(R.id.relativeLayout)
            rowLayout.setPadding(0, operatorMargin, operatorMargin, operatorMargin)
            val operatorName: TextView = operatorRow.findViewById(R.id.operatorname)
            operatorName.text = operatorNames.get(position)
            val operatorIcon: ImageView = operatorRow.findViewById(R.id.operatoricon)
            Glide.with(this@ElectricityRechargeActivity.context).load(operatorIconUrls.get(position)).into(operatorIcon)
            return operatorRow
        }
    }

    /**
     * Binds recharge report items to cards. Every item in reports must be non-null, because each
     * field read uses !!.
     */
    inner class ReportAdapter constructor(
        context: Context?,
        reports: MutableList<RechargeReportItem?>
    ) : RecyclerView.Adapter<ReportAdapter.ReportViewHolder>() {
        var context: Context
        @JvmField var reports: MutableList<RechargeReportItem?>
        /**
         * Starts at -1, meaning no row is selected.
         */
        @JvmField var selectedPosition = -1
        @JvmField val activity = this@ElectricityRechargeActivity

        override fun onBindViewHolder(holder: ReportViewHolder, position: Int) {
            val reportPosition = position
            holder.dateText.text = reports.get(reportPosition)!!.sDate
            holder.sTimeText.text = reports.get(reportPosition)!!.sTime
            holder.rTimeText.text = reports.get(reportPosition)!!.rTime
            holder.mobileText.text = reports.get(reportPosition)!!.mobileNumber
            holder.transactionIdText.text = reports.get(reportPosition)!!.operatorTransactionID
            // Status matching ignores case. SUCCESS, FAILURE, SUSPENSE and REFUND get their own
            // colors, and REFUND alone uses black text. Any other status, including an empty one,
            // falls to the pending colors.
            if ((reports.get(reportPosition)!!.status.uppercase() == "SUCCESS")) {
                holder.statusText.setTextColor(resources.getColor(R.color.colorWhite))
                holder.statusText.setBackgroundColor(resources.getColor(R.color.colorSuccess))
                holder.cardView.setStrokeColor(resources.getColor(R.color.colorSuccess))
            } else if ((reports.get(reportPosition)!!.status.uppercase() == "FAILURE")) {
                holder.statusText.setTextColor(resources.getColor(R.color.colorWhite))
                holder.statusText.setBackgroundColor(resources.getColor(R.color.colorFailure))
                holder.cardView.setStrokeColor(resources.getColor(R.color.colorFailure))
            } else if ((reports.get(reportPosition)!!.status.uppercase() == "SUSPENSE")) {
                holder.statusText.setTextColor(resources.getColor(R.color.colorWhite))
                holder.statusText.setBackgroundColor(resources.getColor(R.color.colorSuspense))
                holder.cardView.setStrokeColor(resources.getColor(R.color.colorSuspense))
            } else if ((reports.get(reportPosition)!!.status.uppercase() == "REFUND")) {
                holder.statusText.setTextColor(resources.getColor(R.color.colorBlack))
                holder.statusText.setBackgroundColor(resources.getColor(R.color.colorRefund))
                holder.cardView.setStrokeColor(resources.getColor(R.color.colorRefund))
            } else {
                holder.statusText.setTextColor(resources.getColor(R.color.colorWhite))
                holder.statusText.setBackgroundColor(resources.getColor(R.color.colorPending))
                holder.cardView.setStrokeColor(resources.getColor(R.color.colorPending))
            }
            // Pads the status with a space on each side so that the text does not touch the edges
            // of its colored background.
            holder.statusText.text = " " + reports[reportPosition]!!.status + " "
            holder.amountText.text = reports[reportPosition]!!.amount.toString()
            holder.userBalanceText.text = reports[reportPosition]!!.userBalance.toString()
            // The isDMR flag picks the label and color: DMR-flagged items show "DMR", and all
            // others show "MAIN".
            if (reports[reportPosition]!!.isDMR) {
                holder.balanceTypeText.setBackgroundColor(resources.getColor(R.color.colorDMRBalance))
                holder.balanceTypeText.setTextColor(resources.getColor(R.color.colorWhite))
                holder.balanceTypeText.text = " " + "DMR" + " "
            } else {
                holder.balanceTypeText.setBackgroundColor(resources.getColor(R.color.colorNormalBalance))
                holder.balanceTypeText.setTextColor(resources.getColor(R.color.colorWhite))
                holder.balanceTypeText.text = " " + "MAIN" + " "
            }
            Glide.with(this@ElectricityRechargeActivity.context).load(reports.get(reportPosition)!!.operatorImageURL)
                .into(holder.operatorIcon)
            // Each card's click listener is given this adapter and the bound position.
            holder.cardView.setOnClickListener(ReportDetailClickListener(this, position))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReportViewHolder {
            val view: View = LayoutInflater.from(context)
                .inflate(R.layout.rechargereportlayout, parent, false)
            return ReportViewHolder(view)
        }

        override fun getItemCount(): Int {
            return reports.size
        }

        /**
         * Looks up all the text and image views of a report card once, when the holder is created,
         * so binding only sets values.
         */
        inner class ReportViewHolder constructor(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            lateinit var dateText: MaterialTextView
            lateinit var cardView: MaterialCardView
            lateinit var operatorIcon: ImageView
            lateinit var sTimeText: MaterialTextView
            lateinit var rTimeText: MaterialTextView
            lateinit var balanceTypeText: MaterialTextView
            lateinit var mobileText: MaterialTextView
            lateinit var transactionIdText: MaterialTextView
            lateinit var statusText: MaterialTextView
            lateinit var amountText: MaterialTextView
            lateinit var userBalanceText: MaterialTextView

            init {
                operatorIcon =
                    itemView.findViewById(R.id.imageView_RechargeReportLayout_Operator)
                dateText = itemView.findViewById(R.id.textView_RechargeReportLayout_DateV)
                sTimeText = itemView.findViewById(R.id.textView_RechargeReportLayout_STimeV)
                rTimeText = itemView.findViewById(R.id.textView_RechargeReportLayout_RTimeV)
                balanceTypeText =
                    itemView.findViewById(R.id.textView_RechargeReportLayout_BalanceTypeV)
                val mobileTitle: MaterialTextView =
                    itemView.findViewById(R.id.textView_RechargeReportLayout_MobileNumber)
                mobileText =
                    itemView.findViewById(R.id.textView_RechargeReportLayout_MobileNumberV)
                transactionIdText =
                    itemView.findViewById(R.id.textView_RechargeReportLayout_TransactionIDV)
                statusText = itemView.findViewById(R.id.textView_RechargeReportLayout_StatusV)
                amountText = itemView.findViewById(R.id.textView_RechargeReportLayout_AmountV)
                userBalanceText =
                    itemView.findViewById(R.id.textView_RechargeReportLayout_UserBalanceV)
                cardView = itemView.findViewById(R.id.cardView_RechargeReportLayout_ID)
            }
        }

        /**
         * The constructor parameters go into the adapter's own context and reports fields. The
         * adapter's context field, not the activity's, is what onCreateViewHolder inflates with.
         */
        init {
            this.context = (context)!!
            this.reports = reports
        }
    }

    /**
     * Shows header and value pairs side by side. The superclass gets only the headers, so the row
     * count is headers.size, and values must have at least that many entries.
     */
    inner class TwoColumnAdapter constructor(
        context: Context,
        resource: Int,
        infoHeaders: ArrayList<String>,
        infoValues: ArrayList<String>
    ) : ArrayAdapter<String?>(context, resource, infoHeaders) {
        var headers: ArrayList<String> = ArrayList<String>()
        var values: ArrayList<String> = ArrayList<String>()
        /**
         * Both the closed view and the dropdown use this one row builder. It reads the header and
         * the value at the same position.
         */
        private fun createRowView(position: Int, parent: ViewGroup): View {
            val listViewRow: View =
                getLayoutInflater().inflate(R.layout.listviewrow, parent, false)
            val infoHeaderText: TextView = listViewRow.findViewById(R.id.textView_ColumnHeader)
            infoHeaderText.text = headers.get(position)
            val infoValueText: TextView = listViewRow.findViewById(R.id.textView_ColumnValue)
            infoValueText.text = values.get(position)
            return listViewRow
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            return createRowView(position, parent)
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            return createRowView(position, parent)
        }

        init {
            headers = infoHeaders
            values = infoValues
        }
    }
}
