/*
 * Runs a broadband bill payment screen: it themes itself from stored settings, fills an operator
 * spinner from OperatorViewModel, and shows, hides and limits five input rows according to the
 * selected operator's JSON input setup. The get-bill, submit and cancel buttons each check their
 * fields against per-field flags taken from that setup, then go through submitRecharge, which
 * posts to URLs built in onCreate. For EMSBROADBAND, leaving the account number field sends a
 * separate bill-info post. Bill values such as customer name, bill amount and the extra values are
 * held in activity fields, which companion accessors expose to other classes and which submit
 * sends back. The inner adapters draw operator rows, two-column rows, recharge reports and plan
 * cards.
 */
package com.dalbenor.newsaravanarecharge

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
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
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView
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
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale
import java.util.concurrent.ExecutionException

/**
 * Suppresses naming checks for underscore-style local names such as listViewItemInflate_Layout and
 * for the get/set accessor names in the companion.
 */
@Suppress("LocalVariableName", "FunctionName")
class BroadbandRechargeActivity : AppCompatActivity() {
    /**
     * The activity itself, kept as a field so listeners and inner adapters can pass a Context
     * without qualifying this.
     */
    @JvmField val context: Context = this@BroadbandRechargeActivity

    /**
     * Supplies the saved login through loadSession in onCreate.
     */
    var rechargeViewModel: SessionViewModel? = null
    /**
     * Supplies the BROADBAND operator list and, on each spinner choice, the operator whose
     * inputSetup JSON reshapes the form.
     */
    var reportViewModel: OperatorViewModel? = null

    var loginId: String? = null
    var loginPassword: String? = null
    var androidId: String? = null

    /**
     * Theme fields keep these defaults when the theme lookup in onCreate throws before assigning
     * them. Once a lookup succeeds they take whatever the stored theme holds, and the color
     * strings are later passed to Color.parseColor, which throws on text it cannot parse.
     */
    var themeName: String? = ""
    var backgroundImageUrl: String? = ""
    var backgroundColor: String? = "#FFFFFF"
    var primaryColor: String? = "#1565C0"
    var titleTextColor: String? = ""
    var statusBarColor: String? = "#1565C0"
    var submitButtonColor: String? = "#1565C0"
    var submitTextColor: String? = "#FFFFFF"
    var cancelButtonColor: String? = "#D32F2F"
    var cancelTextColor: String? = "#FFFFFF"
    var phoneBookImageUrl: String? = ""
    var getBillImageUrl: String? = ""
    var emsGetBillImageUrl: String? = ""
    var notificationBackgroundColor: String? = "#FFFFFF"
    var notificationTextColor: String? = "#000000"

    /**
     * Customer name and bill amount for the current bill; they are reset to empty on operator
     * change, cancel and the EMSBROADBAND focus lookup, and submit sends both in its CONFIRM
     * request.
     */
    @JvmField var customerName: String? = null
    @JvmField var billAmount: String? = null

    /**
     * Values returned with a bill, held apart from what the user typed; the companion setters
     * write them and submit sends them unchanged, so they must be cleared whenever the operator or
     * bill changes, as every reset block here does.
     */
    @JvmField var accountNumberValue: String? = null
    @JvmField var numberValue: String? = null
    @JvmField var extraValue1: String? = null
    @JvmField var extraValue2: String? = null
    @JvmField var extraValue3: String? = null
    @JvmField var extraValue4: String? = null

    /**
     * Bill flags come from each field's BillValidate entry and decide which fields the get-bill
     * button checks; Amount has no bill flag, so get-bill never checks the amount.
     */
    @JvmField var accountBillValidate: Boolean = false
    @JvmField var numberBillValidate: Boolean = false
    @JvmField var customerNameBillValidate: Boolean = false
    @JvmField var mobileBillValidate: Boolean = false

    /**
     * Submit flags come from each field's SubmitValidate entry and decide which fields the submit
     * button checks; a field whose flag is false is sent as an empty string rather than its typed
     * text.
     */
    @JvmField var accountSubmitValidate: Boolean = false
    @JvmField var numberSubmitValidate: Boolean = false
    @JvmField var customerNameSubmitValidate: Boolean = false
    @JvmField var mobileSubmitValidate: Boolean = false
    @JvmField var amountSubmitValidate: Boolean = false

    /**
     * Root layout of the screen; it gets the background color first and, if Glide loads the
     * background image, the image in its place.
     */
    var broadbandScreen: RelativeLayout? = null
    var titleBackLayout: RelativeLayout? = null

    /**
     * Each row wraps one TextInputLayout; the input setup loop and cancel always set a row and its
     * layout to the same visibility.
     */
    var accountNumberRow: RelativeLayout? = null
    var numberRow: RelativeLayout? = null
    var customerNameRow: RelativeLayout? = null
    var customerMobileRow: RelativeLayout? = null
    var amountRow: RelativeLayout? = null

    @JvmField var billDetailsView: TextView? = null

    /**
     * Twelve detail views with no lookup in onCreate; they stay null unless other classes assign
     * them through the companion setters.
     */
    var detailTextView1: TextView? = null
    var detailTextView2: TextView? = null
    var detailTextView3: TextView? = null
    var detailTextView4: TextView? = null
    var detailTextView5: TextView? = null
    var detailTextView6: TextView? = null
    var detailTextView7: TextView? = null
    var detailTextView8: TextView? = null
    var detailTextView9: TextView? = null
    var detailTextView10: TextView? = null
    var detailTextView11: TextView? = null
    var detailTextView12: TextView? = null

    /**
     * Filled only when showResponseDialog inflates the response layout, and replaced on each call.
     */
    var responseTitleView: TextView? = null
    var responseMessageView: TextView? = null
    @JvmField var notificationTextView: TextView? = null

    @JvmField var accountNumberInput: TextInputEditText? = null
    @JvmField var numberInput: TextInputEditText? = null
    @JvmField var customerNameInput: TextInputEditText? = null
    @JvmField var customerMobileInput: TextInputEditText? = null
    @JvmField var amountInput: TextInputEditText? = null
    @JvmField var extraInput: TextInputEditText? = null

    var accountNumberLayout: TextInputLayout? = null
    var numberLayout: TextInputLayout? = null
    var customerNameLayout: TextInputLayout? = null
    var customerMobileLayout: TextInputLayout? = null
    var amountLayout: TextInputLayout? = null
    @JvmField var extraLayout: TextInputLayout? = null

    var submitButton: MaterialButton? = null
    var cancelButton: MaterialButton? = null
    var okButtonA: MaterialButton? = null
    var okButtonB: MaterialButton? = null
    var responseOkButton: MaterialButton? = null

    /**
     * The first contact button fills the account number (request code 1), the second fills the
     * customer mobile (request code 2).
     */
    var phoneBookButton: ImageView? = null
    var phoneBookButton1: ImageView? = null
    var getBillButton: ImageView? = null

    var progressBar: ProgressBar? = null

    @JvmField var operatorSpinner: Spinner? = null
    var recyclerView: RecyclerView? = null
    @JvmField var dialog: Dialog? = null

    /**
     * The URLs are companion fields, so they are shared by every instance and stay empty until
     * onCreate builds them from the domain_name string resource.
     */
    companion object {
        @JvmField var rechargeUrl: String = ""
        @JvmField var rechargeListUrl: String = ""
        @JvmField var planListUrl: String = ""
        @JvmField var compliantUrl: String = ""
        @JvmField var billInfoUrl: String = ""
        @JvmField var formSettingsUrl: String = ""

        // extraParam1..3 are always sent empty from this screen.
        @JvmStatic
        fun submitRecharge(activity: BroadbandRechargeActivity, loginId: String?, loginPassword: String?, androidId: String?, operatorName: String?, action: String?, accountNumber: String?, number: String?, amount: String?, extraParam1: String?, customerMobile: String?, customerName: String?, accountNumberValue: String?, numberValue: String?, extraValue1: String?, extraValue2: String?, extraValue3: String?, extraValue4: String?, billAmount: String?, extraParam2: String?, extraParam3: String?, url: String?) {
            // Shows the progress bar and hides submit and cancel before the request is queued.
            activity.setLoading(true)
            // Note the order: this constructor takes customerMobile before amount and extraParam1,
            // unlike submitRecharge's own parameter list, so any new argument must be placed by
            // name and not by position.
            val request = BroadbandRechargeRequest(activity, Request.Method.POST, url,
                BroadbandResponseListener(activity, loginId, loginPassword, androidId), BroadbandErrorCallback(activity),
                loginId, loginPassword, androidId, operatorName, action, accountNumber, number, customerMobile,
                amount, extraParam1, customerName, accountNumberValue, numberValue, extraValue1, extraValue2,
                extraValue3, extraValue4, billAmount, extraParam2, extraParam3)
            // Thirty-second timeout with Volley's default retry count and backoff multiplier.
            request.setRetryPolicy(DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT))
            // A fresh queue per request; the finished listener stops the queue once its single
            // request completes, so each call leaves no running queue behind.
            val requestQueue: RequestQueue = Volley.newRequestQueue(activity).apply { addRequestFinishedListener<Any> { stop() } }
            requestQueue.add(request)
        }

        @JvmStatic
        fun showResponseDialog(activity: BroadbandRechargeActivity, title: String?, message: String?, isError: Boolean) {
            // Builds a non-cancelable dialog from the response layout and stores its views on the
            // activity, replacing those from any earlier dialog.
            val alertDialog: AlertDialog.Builder = AlertDialog.Builder(activity.context)
            val view = LayoutInflater.from(activity.context).inflate(R.layout.responsedialog, null)
            activity.titleBackLayout = view.findViewById(R.id.titleback)
            activity.responseTitleView = view.findViewById(R.id.textView_ResponseTitle)
            activity.responseMessageView = view.findViewById(R.id.textView_ResponseMessage)
            activity.responseOkButton = view.findViewById(R.id.button_ok)
            // The title bar is colorRed when isError is true and colorPrimary otherwise.
            activity.titleBackLayout?.setBackgroundColor(activity.resources.getColor(if(isError) R.color.colorRed else R.color.colorPrimary))
            activity.responseTitleView?.text = title
            activity.responseMessageView?.text = message
            alertDialog.setView(view)
            alertDialog.setCancelable(false)
            val responseDialog: AlertDialog = alertDialog.create()
            // The OK button's listener receives the error flag and the dialog, so whatever it does
            // after a reply can differ between error and success.
            activity.responseOkButton?.setOnClickListener(BroadbandResetClickListener(activity, isError, responseDialog))
            responseDialog.show()
        }

        @JvmStatic
        fun setLoadingFor(activity: BroadbandRechargeActivity, isLoading: Boolean) {
            activity.setLoading(isLoading)
        }

        /**
         * Static accessors over the activity's fields for callers outside this class; each setter
         * stores the value and returns it, so a call can also be used as an expression.
         */
        @JvmStatic fun getCustomerNameInput(activity: BroadbandRechargeActivity): TextInputEditText? = activity.customerNameInput
        @JvmStatic fun getAmountInput(activity: BroadbandRechargeActivity): TextInputEditText? = activity.amountInput
        @JvmStatic fun getCustomerName(activity: BroadbandRechargeActivity): String? = activity.customerName
        @JvmStatic fun setCustomerName(activity: BroadbandRechargeActivity, value: String?): String? { activity.customerName = value; return value }
        @JvmStatic fun getBillDetailsView(activity: BroadbandRechargeActivity): TextView? = activity.billDetailsView
        @JvmStatic fun getDetailTextView1(activity: BroadbandRechargeActivity): TextView? = activity.detailTextView1
        @JvmStatic fun getDetailTextView2(activity: BroadbandRechargeActivity): TextView? = activity.detailTextView2
        @JvmStatic fun getDetailTextView3(activity: BroadbandRechargeActivity): TextView? = activity.detailTextView3
        @JvmStatic fun getDetailTextView4(activity: BroadbandRechargeActivity): TextView? = activity.detailTextView4
        @JvmStatic fun getDetailTextView5(activity: BroadbandRechargeActivity): TextView? = activity.detailTextView5
        @JvmStatic fun getDetailTextView6(activity: BroadbandRechargeActivity): TextView? = activity.detailTextView6
        @JvmStatic fun getDetailTextView7(activity: BroadbandRechargeActivity): TextView? = activity.detailTextView7
        @JvmStatic fun getDetailTextView8(activity: BroadbandRechargeActivity): TextView? = activity.detailTextView8
        @JvmStatic fun getDetailTextView9(activity: BroadbandRechargeActivity): TextView? = activity.detailTextView9
        @JvmStatic fun getDetailTextView10(activity: BroadbandRechargeActivity): TextView? = activity.detailTextView10
        @JvmStatic fun getDetailTextView11(activity: BroadbandRechargeActivity): TextView? = activity.detailTextView11
        @JvmStatic fun getDetailTextView12(activity: BroadbandRechargeActivity): TextView? = activity.detailTextView12
        @JvmStatic fun setDetailTextView1(activity: BroadbandRechargeActivity, view: TextView?): TextView? { activity.detailTextView1 = view; return view }
        @JvmStatic fun setDetailTextView2(activity: BroadbandRechargeActivity, view: TextView?): TextView? { activity.detailTextView2 = view; return view }
        @JvmStatic fun setDetailTextView3(activity: BroadbandRechargeActivity, view: TextView?): TextView? { activity.detailTextView3 = view; return view }
        @JvmStatic fun setDetailTextView4(activity: BroadbandRechargeActivity, view: TextView?): TextView? { activity.detailTextView4 = view; return view }
        @JvmStatic fun setDetailTextView5(activity: BroadbandRechargeActivity, view: TextView?): TextView? { activity.detailTextView5 = view; return view }
        @JvmStatic fun setDetailTextView6(activity: BroadbandRechargeActivity, view: TextView?): TextView? { activity.detailTextView6 = view; return view }
        @JvmStatic fun setDetailTextView7(activity: BroadbandRechargeActivity, view: TextView?): TextView? { activity.detailTextView7 = view; return view }
        @JvmStatic fun setDetailTextView8(activity: BroadbandRechargeActivity, view: TextView?): TextView? { activity.detailTextView8 = view; return view }
        @JvmStatic fun setDetailTextView9(activity: BroadbandRechargeActivity, view: TextView?): TextView? { activity.detailTextView9 = view; return view }
        @JvmStatic fun setDetailTextView10(activity: BroadbandRechargeActivity, view: TextView?): TextView? { activity.detailTextView10 = view; return view }
        @JvmStatic fun setDetailTextView11(activity: BroadbandRechargeActivity, view: TextView?): TextView? { activity.detailTextView11 = view; return view }
        @JvmStatic fun setDetailTextView12(activity: BroadbandRechargeActivity, view: TextView?): TextView? { activity.detailTextView12 = view; return view }
        @JvmStatic fun setBillAmount(activity: BroadbandRechargeActivity, value: String?): String? { activity.billAmount = value; return value }
        @JvmStatic fun getExtraInput(activity: BroadbandRechargeActivity): TextInputEditText? = activity.extraInput
        @JvmStatic fun setExtraInput(activity: BroadbandRechargeActivity, input: TextInputEditText?): TextInputEditText? { activity.extraInput = input; return input }
        @JvmStatic fun getExtraLayout(activity: BroadbandRechargeActivity): TextInputLayout? = activity.extraLayout
        @JvmStatic fun setExtraLayout(activity: BroadbandRechargeActivity, layout: TextInputLayout?): TextInputLayout? { activity.extraLayout = layout; return layout }
        @JvmStatic fun getOkButtonA(activity: BroadbandRechargeActivity): MaterialButton? = activity.okButtonA
        @JvmStatic fun setOkButtonA(activity: BroadbandRechargeActivity, button: MaterialButton?): MaterialButton? { activity.okButtonA = button; return button }
        @JvmStatic fun getSubmitButtonColor(activity: BroadbandRechargeActivity): String? = activity.submitButtonColor
        @JvmStatic fun getSubmitTextColor(activity: BroadbandRechargeActivity): String? = activity.submitTextColor
        @JvmStatic fun getOkButtonB(activity: BroadbandRechargeActivity): MaterialButton? = activity.okButtonB
        @JvmStatic fun setOkButtonB(activity: BroadbandRechargeActivity, button: MaterialButton?): MaterialButton? { activity.okButtonB = button; return button }
        @JvmStatic fun getCancelButtonColor(activity: BroadbandRechargeActivity): String? = activity.cancelButtonColor
        @JvmStatic fun getCancelTextColor(activity: BroadbandRechargeActivity): String? = activity.cancelTextColor
        @JvmStatic fun getAccountValue(activity: BroadbandRechargeActivity): String? = activity.accountNumberValue
        @JvmStatic fun setAccountValue(activity: BroadbandRechargeActivity, value: String?): String? {
            activity.accountNumberValue = value
            return value
        }
        @JvmStatic fun getNumberValue(activity: BroadbandRechargeActivity): String? = activity.numberValue
        @JvmStatic fun setNumberValue(activity: BroadbandRechargeActivity, value: String?): String? { activity.numberValue = value; return value }
        @JvmStatic fun getExtraValue1(activity: BroadbandRechargeActivity): String? = activity.extraValue1
        @JvmStatic fun setExtraValue1(activity: BroadbandRechargeActivity, value: String?): String? { activity.extraValue1 = value; return value }
        @JvmStatic fun getExtraValue2(activity: BroadbandRechargeActivity): String? = activity.extraValue2
        @JvmStatic fun setExtraValue2(activity: BroadbandRechargeActivity, value: String?): String? { activity.extraValue2 = value; return value }
        @JvmStatic fun getExtraValue3(activity: BroadbandRechargeActivity): String? = activity.extraValue3
        @JvmStatic fun setExtraValue3(activity: BroadbandRechargeActivity, value: String?): String? { activity.extraValue3 = value; return value }
        @JvmStatic fun setExtraValue4(activity: BroadbandRechargeActivity, value: String?): String? { activity.extraValue4 = value; return value }
    }

    /**
     * Everything that can throw while the theme is read is in this try, so a missing ViewModel
     * result or an empty theme list (index 0 throws) leaves the field defaults in place and the
     * default theme applied.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            val appSettings: ThemeConfig = ViewModelProvider(this)[ThemeViewModel::class.java].getAllThemes()[0]
            themeName = appSettings.themesName
            backgroundImageUrl = appSettings.otherPageBackgroundImageUrl
            backgroundColor = appSettings.otherPageBackgroundColor
            primaryColor = appSettings.titleBarBackgroundColor
            titleTextColor = appSettings.titleBarTextColor
            statusBarColor = appSettings.statusBarBackgroundColor
            submitButtonColor = appSettings.submitButtonBackgroundColor
            submitTextColor = appSettings.submitButtonTextColor
            cancelButtonColor = appSettings.cancelButtonBackgroundColor
            cancelTextColor = appSettings.cancelButtonTextColor
            phoneBookImageUrl = appSettings.phonebookIconUrl
            getBillImageUrl = appSettings.billIconUrl
            emsGetBillImageUrl = appSettings.planIconUrl
            notificationBackgroundColor = appSettings.notificationBackgroundColor
            notificationTextColor = appSettings.notificationTextColor
            // setTheme has to run before super.onCreate and setContentView to affect the inflated
            // views, which is why theme work comes first; an unlisted or null name gives null, and
            // the let skips setTheme.
            when(themeName) {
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
            }?.let { setTheme(it) }
        } catch (e: Exception) { }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_broadband_recharge)
        // supportActionBar is asserted non-null, so this screen needs a theme that provides an
        // action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setBackgroundDrawable(ColorDrawable(Color.parseColor(primaryColor)))
        // Status bar coloring needs the translucent-status flag cleared and the
        // draw-system-bar-backgrounds flag set before statusBarColor takes effect.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window: Window = this.window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.parseColor(statusBarColor)
        }
        // The title is HTML with a font color taken from titleTextColor; with the empty default
        // the attribute is empty.
        title = Html.fromHtml("<font color=\"${titleTextColor}\">Broadband Bill Payment</font>")
        broadbandScreen = findViewById(R.id.BroadbandRechargeScreen)
        broadbandScreen?.setBackgroundColor(Color.parseColor(backgroundColor))
        // The color set just above stays as the background unless this image loads.
        Glide.with(this).load(backgroundImageUrl).into(object : SimpleTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {broadbandScreen?.background = resource}
        })
        rechargeUrl = resources.getString(R.string.domain_name) + "Android/Recharge"
        rechargeListUrl = resources.getString(R.string.domain_name) + "Android/RechargeList"
        planListUrl = resources.getString(R.string.domain_name) + "Android/PlanList"
        compliantUrl = resources.getString(R.string.domain_name) + "Android/Compliant"
        billInfoUrl = resources.getString(R.string.domain_name) + "Android/BroadBandCustomerBillInfo"
        formSettingsUrl = resources.getString(R.string.domain_name) + "Android/FormSettings"
        rechargeViewModel = ViewModelProvider(this)[SessionViewModel::class.java]
        reportViewModel = ViewModelProvider(this)[OperatorViewModel::class.java]
        // The device's ANDROID_ID is sent with every request built here, next to the login.
        androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        try {
            // If loadSession returns null, the !! throws, the catch ignores it, and loginId and
            // loginPassword stay null for every request.
            val operationSession: UserDetails = rechargeViewModel?.loadSession()!!
            loginId = operationSession.userName
            loginPassword = operationSession.password
        } catch (e: Exception) { }
        // Starts the bill state empty and every validation flag false, so no field is checked
        // until an operator's input setup enables it.
        customerName = ""
        billAmount = ""
        accountNumberValue = ""
        numberValue = ""
        extraValue1 = ""
        extraValue2 = ""
        extraValue3 = ""
        extraValue4 = ""
        accountBillValidate = false
        numberBillValidate = false
        customerNameBillValidate = false
        mobileBillValidate = false
        accountSubmitValidate = false
        numberSubmitValidate = false
        customerNameSubmitValidate = false
        mobileSubmitValidate = false
        amountSubmitValidate = false
        // Index 0 is the placeholder with an empty image URL; names and image URLs are parallel
        // lists indexed by the spinner position, so every add must go to both.
        operatorNames.add("Select Operator")
        operatorImageUrls.add("")
        try {
            // Only ExecutionException and InterruptedException are caught; a null list makes the
            // !! throw NullPointerException, which these catches do not handle.
            val operatorDList: List<OperatorItem> = reportViewModel?.getOperatorsByType("BROADBAND")!!
            for (i in operatorDList.indices) {
                operatorNames.add(operatorDList[i].name)
                operatorImageUrls.add(operatorDList[i].imageUrl)
            }
        } catch (e: ExecutionException) { e.printStackTrace() } catch (e: InterruptedException) { e.printStackTrace() }
        operatorSpinner = findViewById(R.id.spinner_BroadbandRecharge_Operator)
        // The adapter is handed operatorNames, and its methods read the activity's lists directly.
        try { operatorSpinner?.adapter = OperatorAdapter(this@BroadbandRechargeActivity, R.layout.operatorrow, operatorNames) } catch (e: Exception) { }
        operatorSpinner?.isFocusable = true
        recyclerView = findViewById(R.id.recyclerView_BroadBand)
        billDetailsView = findViewById(R.id.textView_BroadbandRecharge_BillDetails)
        billDetailsView?.text = ""
        accountNumberLayout = findViewById(R.id.textInputLayout_BroadbandRecharge_AccountNumber)
        numberLayout = findViewById(R.id.textInputLayout_BroadbandRecharge_Number)
        customerNameLayout = findViewById(R.id.textInputLayout_BroadbandRecharge_CustomerName)
        customerMobileLayout = findViewById(R.id.textInputLayout_BroadbandRecharge_CustomerMobileNumber)
        amountLayout = findViewById(R.id.textInputLayout_BroadbandRecharge_Amount)
        accountNumberInput = findViewById(R.id.textInputEditText_BroadbandRecharge_AccountNumber)
        numberInput = findViewById(R.id.textInputEditText_BroadbandRecharge_Number)
        customerNameInput = findViewById(R.id.textInputEditText_BroadbandRecharge_CustomerName)
        customerMobileInput = findViewById(R.id.textInputEditText_BroadbandRecharge_CustomerMobileNumber)
        amountInput = findViewById(R.id.textInputEditText_BroadbandRecharge_Amount)
        accountNumberRow = findViewById(R.id.relativeLayout_BroadbandRecharge_AccountNumber)
        numberRow = findViewById(R.id.relativeLayout_BroadbandRecharge_Number)
        customerNameRow = findViewById(R.id.relativeLayout_BroadbandRecharge_CustomerName)
        customerMobileRow = findViewById(R.id.relativeLayout_BroadbandRecharge_CustomerMobileNumber)
        amountRow = findViewById(R.id.relativeLayout_BroadbandRecharge_Amount)
        progressBar = findViewById(R.id.progressBar_Broadband)
        submitButton = findViewById(R.id.button_BroadbandRecharge_Submit)
        submitButton?.setBackgroundColor(Color.parseColor(submitButtonColor))
        submitButton?.setTextColor(Color.parseColor(submitTextColor))
        cancelButton = findViewById(R.id.button_BroadbandRecharge_Cancel)
        cancelButton?.setBackgroundColor(Color.parseColor(cancelButtonColor))
        cancelButton?.setTextColor(Color.parseColor(cancelTextColor))
        getBillButton = findViewById(R.id.imageButton_BroadbandRecharge_GetBill)
        Glide.with(context).load(getBillImageUrl).into(getBillButton!!)
        phoneBookButton = findViewById(R.id.imageButton_BroadbandRecharge_PhoneBook)
        Glide.with(context).load(phoneBookImageUrl).into(phoneBookButton!!)
        phoneBookButton1 = findViewById(R.id.imageButton_BroadbandRecharge_PhoneBook1)
        Glide.with(context).load(phoneBookImageUrl).into(phoneBookButton1!!)
        notificationTextView = findViewById(R.id.textView_BroadbandRecharge_NotificationText)
        notificationTextView?.isSelected = true
        notificationTextView?.setBackgroundColor(Color.parseColor(notificationBackgroundColor))
        notificationTextView?.setTextColor(Color.parseColor(notificationTextColor))
        setLoading(true)
        val request = BroadbandFormSettingsRequest(this, Request.Method.POST, formSettingsUrl,
            BroadbandNotificationListener(this), BroadbandErrorListener(this),
            loginId, loginPassword, androidId)
        request.setRetryPolicy(DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT))
        val requestQueue: RequestQueue = Volley.newRequestQueue(this).apply { addRequestFinishedListener<Any> { stop() } }
        requestQueue.add(request)
        phoneBookButton?.setOnClickListener {
            // Without READ_CONTACTS granted, the button only asks for it under request code 100;
            // onRequestPermissionsResult does nothing more, so the user has to tap again after
            // granting.
            if(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this@BroadbandRechargeActivity, arrayOf(Manifest.permission.READ_CONTACTS), 100)
            } else {
                Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI).also { intent ->
                    intent.type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
                    startActivityForResult(intent, 1)
                }
            }
        }
        phoneBookButton1?.setOnClickListener {
            if(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this@BroadbandRechargeActivity, arrayOf(Manifest.permission.READ_CONTACTS), 100)
            } else {
                Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI).also { intent ->
                    intent.type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
                    startActivityForResult(intent, 2)
                }
            }
        }
        operatorSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                // Position 0 is the placeholder, and a null view is ignored too, so selecting the
                // placeholder (as cancel does) changes nothing here.
                if(i == 0 || view == null) return
                val selectedOperatorName: String = operatorSpinner?.selectedItem.toString()
                if(selectedOperatorName == "") return
                // EMSBROADBAND gets the plan icon on the get-bill button, matching the get-bill
                // handler, which sends that operator to planListUrl instead of rechargeUrl.
                if(selectedOperatorName == "EMSBROADBAND") {
                    Glide.with(context).load(emsGetBillImageUrl).into(getBillButton!!)
                } else {
                    Glide.with(context).load(getBillImageUrl).into(getBillButton!!)
                }
                // Changing operator discards any bill and validation state from the previous
                // operator before the new setup is applied.
                billDetailsView?.text = ""
                customerName = ""
                billAmount = ""
                accountNumberValue = ""
                numberValue = ""
                extraValue1 = ""
                extraValue2 = ""
                extraValue3 = ""
                extraValue4 = ""
                accountBillValidate = false
                numberBillValidate = false
                customerNameBillValidate = false
                mobileBillValidate = false
                accountSubmitValidate = false
                numberSubmitValidate = false
                customerNameSubmitValidate = false
                mobileSubmitValidate = false
                amountSubmitValidate = false
                var formSettings: OperatorItem
                try {
                    formSettings = reportViewModel?.getOperatorByName(selectedOperatorName)!!
                    // inputSetup is a JSON array of objects such as
                    // {"Name":"Amount","Title":"Amount","Length":6,"Enable":true,"Visible":true,"InputType":"NUMBER","BillValidate":false,"SubmitValidate":true}.
                    // Any missing key makes a get call throw JSONException, the outer catch ends
                    // the loop, and entries after that one are not applied.
                    val formSettingsList = JSONArray(formSettings.inputSetup.toString())
                    for (index in 0 until formSettingsList.length()) {
                        val jsonObject: JSONObject = formSettingsList.getJSONObject(index)
                        val name: String = jsonObject.getString("Name")
                        val title: String = jsonObject.getString("Title")
                        val length: Int = jsonObject.getInt("Length")
                        val enable: Boolean = jsonObject.getBoolean("Enable")
                        val visible: Boolean = jsonObject.getBoolean("Visible")
                        val inputType: String = jsonObject.getString("InputType")
                        val billValidate: Boolean = jsonObject.getBoolean("BillValidate")
                        val submitValidate: Boolean = jsonObject.getBoolean("SubmitValidate")
                        // Names other than the five handled below are skipped; a field with no
                        // entry keeps whatever visibility, hint and flags it had before.
                        if(name == "AccountNumber") {
                            accountBillValidate = billValidate
                            accountSubmitValidate = submitValidate
                            // An InputType other than TEXT, NUMBER or DECIMAL gives -1 and leaves
                            // the field's current input type unchanged; DECIMAL combines the
                            // number class with the decimal flag.
                            val inputType1 = when(inputType) {
                                "TEXT" -> (InputType.TYPE_CLASS_TEXT)
                                "NUMBER" -> (InputType.TYPE_CLASS_NUMBER)
                                "DECIMAL" -> (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                                else -> -1
                            }
                            if(inputType1 != -1)  accountNumberInput?.inputType = inputType1
                            accountNumberInput?.isEnabled = enable
                            // The filter replaces any earlier filters, so Length is the only cap;
                            // a Length of 0 blocks all typing.
                            accountNumberInput?.filters = arrayOf(InputFilter.LengthFilter(length))
                            // Only a visible field gets the Title as its hint; a hidden one keeps
                            // its old hint.
                            if(visible)  {
                                accountNumberRow?.visibility = View.VISIBLE
                                accountNumberLayout?.visibility = View.VISIBLE
                                accountNumberLayout?.hint = title
                            } else {
                                accountNumberRow?.visibility = View.GONE
                                accountNumberLayout?.visibility = View.GONE
                            }
                        } else if(name == "Number") {
                            numberBillValidate = billValidate
                            numberSubmitValidate = submitValidate
                            val inputType1: Int = when(inputType) {
                                "TEXT" -> (InputType.TYPE_CLASS_TEXT)
                                "NUMBER" -> (InputType.TYPE_CLASS_NUMBER)
                                "DECIMAL" -> (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                                else -> -1
                            }
                            if(inputType1 != -1)   numberInput?.inputType = inputType1
                            numberInput?.isEnabled = enable
                            numberInput?.filters = arrayOf(InputFilter.LengthFilter(length))
                            if(visible) {
                                numberRow?.visibility = View.VISIBLE
                                numberLayout?.visibility = View.VISIBLE
                                numberLayout?.hint = title
                            } else {
                                numberRow?.visibility = View.GONE
                                numberLayout?.visibility = View.GONE
                            }
                        } else if(name == "CustomerName") {
                            customerNameBillValidate = billValidate
                            customerNameSubmitValidate = submitValidate
                            val inputType1 = when(inputType) {
                                "TEXT" -> (InputType.TYPE_CLASS_TEXT)
                                "NUMBER" -> (InputType.TYPE_CLASS_NUMBER)
                                "DECIMAL" -> (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                                else -> -1
                            }
                            if(inputType1 != -1)  customerNameInput?.inputType = inputType1
                            customerNameInput?.isEnabled = enable
                            customerNameInput?.filters = arrayOf(InputFilter.LengthFilter(length))
                            if(visible) {
                                customerNameRow?.visibility = View.VISIBLE
                                customerNameLayout?.visibility = View.VISIBLE
                                customerNameLayout?.hint = title
                            } else {
                                customerNameRow?.visibility = View.GONE
                                customerNameLayout?.visibility = View.GONE
                            }
                        } else if(name == "CustomerMobileNumber") {
                            mobileBillValidate = billValidate
                            mobileSubmitValidate = submitValidate
                            val inputType1 = when(inputType) {
                                "TEXT" -> (InputType.TYPE_CLASS_TEXT)
                                "NUMBER" -> (InputType.TYPE_CLASS_NUMBER)
                                "DECIMAL" -> (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                                else -> -1
                            }
                            if(inputType1 != -1) customerMobileInput?.inputType = inputType1
                            customerMobileInput?.isEnabled = enable
                            customerMobileInput?.filters = arrayOf(InputFilter.LengthFilter(length))
                            if(visible) {
                                customerMobileRow?.visibility = View.VISIBLE
                                customerMobileLayout?.visibility = View.VISIBLE
                                customerMobileLayout?.hint = title
                            } else {
                                customerMobileRow?.visibility = View.GONE
                                customerMobileLayout?.visibility = View.GONE
                            }
                        } else if(name == "Amount") {
                            // Only the submit flag is read for Amount; BillValidate is parsed for
                            // it but not stored.
                            amountSubmitValidate = submitValidate
                            val inputType1 = when(inputType) {
                                "TEXT" -> (InputType.TYPE_CLASS_TEXT)
                                "NUMBER" -> (InputType.TYPE_CLASS_NUMBER)
                                "DECIMAL" -> (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                                else -> -1
                            }
                            if(inputType1 != -1) amountInput?.inputType = inputType1
                            amountInput?.isEnabled = enable
                            amountInput?.filters = arrayOf(InputFilter.LengthFilter(length))
                            if(visible) {
                                amountRow?.visibility = View.VISIBLE
                                amountLayout?.visibility = View.VISIBLE
                                amountLayout?.hint = title
                            } else {
                                amountRow?.visibility = View.GONE
                                amountLayout?.visibility = View.GONE
                            }
                        }
                    }
                } catch (e: Exception) { }
            }
            override fun onNothingSelected(adapterView: AdapterView<*>?) { }
        }
        getBillButton?.setOnClickListener {
            var hasError = false
            // The selected item's text is compared with the placeholder, so a selection equal to
            // "Select Operator" counts as no operator.
            val selectedOperator: String = operatorSpinner?.selectedItem.toString()
            var accountValue: String = ""
            var numberValue: String = ""
            var customerNameValue: String = ""
            var customerMobileValue: String = ""
            if(selectedOperator == "Select Operator") {
                Toast.makeText(context, "Operator Required", Toast.LENGTH_SHORT).show()
                hasError = true
            }
            try {
                // The check looks at the edit text's own visibility, which the setup loop never
                // changes; that loop changes the row and layout around it.
                if(accountBillValidate && accountNumberInput?.visibility == View.VISIBLE) {
                    accountValue = accountNumberInput?.text.toString().trim()
                    // The error text is the hint followed directly by Required. If the hint is
                    // null, the !! throws, the catch ignores it, and this field sets no error, but
                    // accountValue has already been read and is still sent.
                    val info = accountNumberInput?.hint!!.toString() + "Required"
                    if(accountValue.isEmpty()) {
                        accountNumberInput?.error = info
                        hasError = true
                    }
                }
            } catch (e: Exception) { }
            // Each field has its own try, so an exception in one field's check does not skip the
            // checks after it.
            try {
                if(numberBillValidate && numberInput?.visibility == View.VISIBLE) {
                    numberValue = numberInput?.text.toString().trim()
                    var accountError = numberInput?.hint!!.toString() + "Required"
                    if(numberValue.isEmpty()) {
                        numberInput?.error = accountError
                        hasError = true
                    }
                }
            } catch (e: Exception) {}
            try {
                if(customerNameBillValidate && customerNameInput?.visibility == View.VISIBLE) {
                    customerNameValue = customerNameInput?.text.toString().trim()
                    var accountError = "Customer Name Required"
                    if(customerNameValue.isEmpty()) {
                        customerNameInput?.error = accountError
                        hasError = true
                    }
                }
            } catch (e: Exception) {}
            try {
                if(mobileBillValidate && customerMobileInput?.visibility == View.VISIBLE) {
                    customerMobileValue = customerMobileInput?.text.toString().trim()
                    var accountError = "Customer Mobile Number Required"
                    // The mobile must be exactly 10 characters after trimming; for example 98765
                    // 43210 is 11 characters because trim keeps the inner space, so it is flagged.
                    if(customerMobileValue.length != 10) {
                        customerMobileInput?.error = accountError
                        hasError = true
                    }
                }
            } catch (e: Exception) {}
            // Every check runs before this test, so all failing fields show their errors at once.
            if(!hasError) {
                val url: String = if(selectedOperator == "EMSBROADBAND") {
                    planListUrl
                } else {
                    rechargeUrl
                }
                var action: String = "GETBILL"
                // The plan list request sends only the operator.
                if(selectedOperator == "EMSBROADBAND") {
                    action = ""
                    accountValue = ""
                    numberValue = ""
                    customerMobileValue = ""
                    customerNameValue = ""
                }
                // A get-bill request sends no amount, no stored bill values and no bill amount;
                // only action, operator, typed values and login are set.
                submitRecharge(this, loginId, loginPassword, androidId, selectedOperator,
                    action, accountValue, numberValue, "", "", customerMobileValue,
                    customerNameValue, "", "", "", "",
                    "", "", "", "", "", url)
            }
        }
        submitButton?.setOnClickListener {
            var hasError = false
            val selectedOperator: String = operatorSpinner?.selectedItem.toString()
            var accountValue: String = ""
            var numberValue: String = ""
            var customerNameValue: String = ""
            var customerMobileValue: String = ""
            var amountValue: String = ""
            if(selectedOperator == "Select Operator") {
                Toast.makeText(context, "Operator Required", Toast.LENGTH_SHORT).show()
                hasError = true
            }
            try {
                // The submit checks mirror the get-bill checks but use the submit flags and add
                // Amount.
                if(accountSubmitValidate && accountNumberInput?.visibility == View.VISIBLE) {
                    accountValue = accountNumberInput?.text.toString().trim()
                    val info = accountNumberInput?.hint!!.toString() + "Required"
                    if(accountValue.isEmpty()) {
                        accountNumberInput?.error = info
                        hasError = true
                    }
                }
            } catch (e: Exception) { }
            try {
                if(numberSubmitValidate && numberInput?.visibility == View.VISIBLE) {
                    numberValue = numberInput?.text.toString().trim()
                    var accountError = numberInput?.hint!!.toString() + "Required"
                    if(numberValue.isEmpty()) {
                        numberInput?.error = accountError
                        hasError = true
                    }
                }
            } catch (e: Exception) {}
            try {
                if(customerNameSubmitValidate && customerNameInput?.visibility == View.VISIBLE) {
                    customerNameValue = customerNameInput?.text.toString().trim()
                    var accountError = "Customer Name Required"
                    if(customerNameValue.isEmpty()) {
                        customerNameInput?.error = accountError
                        hasError = true
                    }
                    // customerName is overwritten only when this field is both submit-validated
                    // and visible, even if empty; otherwise it keeps its stored value, for example
                    // one set through setCustomerName, and that field, not customerNameValue, is
                    // what submit sends.
                    customerName = customerNameValue
                }
            } catch (e: Exception) {}
            try {
                if(mobileSubmitValidate && customerMobileInput?.visibility == View.VISIBLE) {
                    customerMobileValue = customerMobileInput?.text.toString().trim()
                    var accountError = "Customer Mobile Number Required"
                    if(customerMobileValue.length != 10) {
                        customerMobileInput?.error = accountError
                        hasError = true
                    }
                }
            } catch (e: Exception) {}
            try {
                if(amountSubmitValidate && amountInput?.visibility == View.VISIBLE) {
                    amountValue = amountInput?.text.toString().trim()
                    var accountError = "Amount Required"
                    if(amountValue.isEmpty()) {
                        amountInput?.error = accountError
                        hasError = true
                    }
                }
            } catch (e: Exception) {}
            if(!hasError) {
                // this.numberValue is the activity field, because the local numberValue shadows
                // it; the typed number goes in the number slot and the stored bill number in the
                // numberValue slot, alongside the stored account, extras and bill amount.
                submitRecharge(this, loginId, loginPassword, androidId, selectedOperator,
                    "CONFIRM", accountValue, numberValue, amountValue, "", customerMobileValue,
                    customerName, accountNumberValue, this.numberValue, extraValue1,
                    extraValue2, extraValue3, extraValue4, billAmount,
                    "", "", rechargeUrl)
            }
        }
        cancelButton?.setOnClickListener {
            // Selecting the placeholder returns early in onItemSelected, so this handler hides the
            // fields and resets the state itself.
            operatorSpinner?.setSelection(0, true)
            accountNumberInput?.setText("")
            numberInput?.setText("")
            customerNameInput?.setText("")
            customerMobileInput?.setText("")
            amountInput?.setText("")
            accountNumberInput?.error = null
            numberInput?.error = null
            customerNameInput?.error = null
            customerMobileInput?.error = null
            amountInput?.error = null
            // All five rows are hidden until an operator is chosen again and its setup shows them.
            accountNumberLayout?.visibility = View.GONE
            numberLayout?.visibility = View.GONE
            customerNameLayout?.visibility = View.GONE
            customerMobileLayout?.visibility = View.GONE
            amountLayout?.visibility = View.GONE
            accountNumberRow?.visibility = View.GONE
            numberRow?.visibility = View.GONE
            customerNameRow?.visibility = View.GONE
            customerMobileRow?.visibility = View.GONE
            amountRow?.visibility = View.GONE
            billDetailsView?.text = ""
            customerName = ""
            billAmount = ""
            accountNumberValue = ""
            numberValue = ""
            extraValue1 = ""
            extraValue2 = ""
            extraValue3 = ""
            extraValue4 = ""
            accountBillValidate = false
            numberBillValidate = false
            customerNameBillValidate = false
            mobileBillValidate = false
            accountSubmitValidate = false
            numberSubmitValidate = false
            customerNameSubmitValidate = false
            mobileSubmitValidate = false
            amountSubmitValidate = false
            // After clearing the form, cancel still sends a request: every value blank, posted to
            // rechargeListUrl through submitRecharge, so the loading state and response listener
            // apply as for any other request.
            rechargeListUrl.let { url ->
                submitRecharge(this, loginId, loginPassword, androidId,
                    "", "", "", "", "", "",
                    "", "", "", "", "", "",
                    "", "", "", "", "", url)
            }
        }
        accountNumberInput?.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if(!hasFocus) {
                if(operatorSpinner?.selectedItem.toString() == "EMSBROADBAND") {
                    if(accountNumberInput?.text.toString() == "") {
                        return@OnFocusChangeListener
                    }
                    // The previous bill values are cleared before the lookup, so a failed lookup
                    // leaves none of them behind for submit.
                    billDetailsView?.text = ""
                    customerName = ""
                    billAmount = ""
                    accountNumberValue = ""
                    numberValue = ""
                    extraValue1 = ""
                    extraValue2 = ""
                    extraValue3 = ""
                    extraValue4 = ""
                    val operatorName = operatorSpinner?.selectedItem.toString()
                    setLoading(true)
                    // Sends the raw, untrimmed account number text and the operator name to
                    // billInfoUrl, with its own listener and error listener.
                    val request = BroadbandBillInfoRequest(this,
                        Request.Method.POST, billInfoUrl, BroadbandDetailsListener(this),
                        BroadbandRechargeErrorListener(this), loginId, loginPassword,
                        androidId, accountNumberInput?.text.toString(),
                        operatorName
                    )
                    request.setRetryPolicy(DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT))
                    val requestQueue: RequestQueue = Volley.newRequestQueue(this).apply { addRequestFinishedListener<Any> { stop() } }
                    requestQueue.add(request)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 comes from the first contact button and fills the account number; code 2
        // fills the customer mobile.
        if(requestCode == 1) {
            if(resultCode == Activity.RESULT_OK) {
                val contactData: Uri? = data?.data
                // data and its URI are asserted non-null on RESULT_OK; loadInBackground runs the
                // query on the calling thread and must return a cursor.
                val c: Cursor = CursorLoader(this, contactData!!, null, null, null, null).loadInBackground()!!
                if(c.moveToFirst()) {
                    // Spaces and dashes are removed and every +91 occurrence is dropped: for
                    // example +91 98765-43210 becomes +919876543210, then 9876543210.
                    val mobileNumber: String = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replace(" ", "").replace("-","")
                    val nMobileNumber: String = if(mobileNumber.startsWith("+91")) mobileNumber.replace("+91", "")
                    else mobileNumber
                    val fMobileNumber: String = nMobileNumber.trim()
                    // Results of three characters or fewer are ignored, leaving the field as it
                    // was.
                    if(fMobileNumber.length > 3) {
                        accountNumberInput?.setText(fMobileNumber)
                        // Focus moves to the account field, so leaving it later starts the
                        // EMSBROADBAND bill lookup if that operator is selected.
                        accountNumberInput?.isFocusable = true
                        accountNumberInput?.isFocusableInTouchMode = true
                        accountNumberInput?.requestFocus()
                        accountNumberInput?.setSelection(accountNumberInput?.text!!.length)
                    }
                }
                c.close()
            }
        } else if(requestCode == 2) {
            if(resultCode == Activity.RESULT_OK) {
                val contactData: Uri? = data?.data
                val c: Cursor = CursorLoader(this, contactData!!, null, null, null, null).loadInBackground()!!
                if(c.moveToFirst()) {
                    var mobileNumber: String = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replace(" ", "").replace("-","")
                    // Unlike code 1, the prefix is dropped only at exact lengths: +919876543210
                    // (13) becomes 9876543210, 09876543210 (11) becomes 9876543210, and anything
                    // else is kept as is, even if it then fails the 10-character check.
                    if(mobileNumber.startsWith("+91") && mobileNumber.length == 13) {
                        mobileNumber = mobileNumber.replace("+91", "")
                    } else if(mobileNumber.startsWith("0") && mobileNumber.length == 11) {
                        mobileNumber = mobileNumber.substring(1)
                    }
                    val fMobileNumber: String = mobileNumber.trim()
                    // The mobile field is filled whatever the number's length.
                    customerMobileInput?.setText(fMobileNumber)
                    customerMobileInput?.isFocusable = true
                    customerMobileInput?.isFocusableInTouchMode = true
                    customerMobileInput?.requestFocus()
                    customerMobileInput?.setSelection(customerMobileInput?.text!!.length)
                }
                c.close()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The action-bar up arrow simply finishes this activity.
            android.R.id.home -> {
                try { this@BroadbandRechargeActivity.finish() } catch (e: Exception) { }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Progress and the two action buttons are shown opposite each other; the get-bill button stays
     * visible and clickable while a request is running.
     */
    fun setLoading(isLoading: Boolean) {
        if(isLoading) {
            progressBar?.visibility = View.VISIBLE
            submitButton?.visibility = View.GONE
            cancelButton?.visibility = View.GONE
        } else {
            progressBar?.visibility = View.GONE
            submitButton?.visibility = View.VISIBLE
            cancelButton?.visibility = View.VISIBLE
        }
    }

    /**
     * Initialized when the activity is constructed, before onCreate adds the placeholder and the
     * operators; each new activity instance starts with empty lists.
     */
    var operatorNames: ArrayList<String> = ArrayList()
    var operatorImageUrls: ArrayList<String> = ArrayList()

    /**
     * The constructor parameter is not a property, so inside the methods operatorNames and
     * operatorImageUrls refer to the activity's lists; both methods inflate a new row on every
     * call and do not reuse convertView.
     */
    inner class OperatorAdapter(context: Context, resource: Int, operatorNames: ArrayList<String>): ArrayAdapter<String>(context, resource, operatorNames) {

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            val inflater: LayoutInflater = layoutInflater
            val listViewItemInflate: View = inflater.inflate(R.layout.operatorrow, parent, false)
            val listViewItemInflate_Layout: RelativeLayout = listViewItemInflate.findViewById(R.id.relativeLayout)
            // Only dropdown rows get the list item background; the closed spinner row uses padding
            // instead.
            listViewItemInflate_Layout.background = resources.getDrawable(R.drawable.listviewitembackground)
            val listViewItemInflate_OperatorName: TextView = listViewItemInflate.findViewById(R.id.operatorname)
            listViewItemInflate_OperatorName.text = operatorNames[position]
            val listViewItemInflate_OperatorIcon: ImageView = listViewItemInflate.findViewById(R.id.operatoricon)
            Glide.with(this@BroadbandRechargeActivity.context).load(operatorImageUrls[position]).into(listViewItemInflate_OperatorIcon)
            return listViewItemInflate
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val inflater: LayoutInflater = layoutInflater
            val listViewItemInflate: View = inflater.inflate(R.layout.operatorrow, parent, false)
            val listViewItemInflate_Layout: RelativeLayout = listViewItemInflate.findViewById(R.id.relativeLayout)
            var paddingPx: Int = 0
            val density: Float = resources.displayMetrics.density
            // Four density-independent pixels rounded to pixels: at density 2.0, 4 * 2.0 + 0.5 =
            // 8.5, which truncates to 8.
            paddingPx = (4 * density + 0.5f).toInt()
            listViewItemInflate_Layout.setPadding(0, paddingPx, paddingPx, paddingPx)
            val listViewItemInflate_OperatorName: TextView = listViewItemInflate.findViewById(R.id.operatorname)
            listViewItemInflate_OperatorName.text = operatorNames[position]
            val listViewItemInflate_OperatorIcon: ImageView = listViewItemInflate.findViewById(R.id.operatoricon)
            Glide.with(this@BroadbandRechargeActivity.context).load(operatorImageUrls[position]).into(listViewItemInflate_OperatorIcon)
            return listViewItemInflate
        }

    }

    /**
     * The item count comes from headers, so values must have at least as many entries or
     * createRowView throws at the missing index.
     */
    inner class TwoColumnAdapter(context: Context, resource: Int, var headers: ArrayList<String>, var values: ArrayList<String>): ArrayAdapter<String>(context, resource, headers) {

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            return createRowView(position, parent)
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            return createRowView(position, parent)
        }

        /**
         * Drop-down and closed views use the same row: header text on the left column view, value
         * text on the right.
         */
        fun createRowView(position: Int, parent: ViewGroup): View {
            val inflater: LayoutInflater = layoutInflater
            val listViewItemInflate: View = inflater.inflate(R.layout.listviewrow, parent, false)
            val header: TextView = listViewItemInflate.findViewById(R.id.textView_ColumnHeader)
            val value: TextView = listViewItemInflate.findViewById(R.id.textView_ColumnValue)
            header.text = headers[position]
            value.text = values[position]
            return listViewItemInflate
        }

    }

    /**
     * selectedPosition starts at -1, meaning no row; activity is exposed as a field for classes
     * that receive the adapter.
     */
    inner class RechargeReportAdapter(var context: Context, var items: List<RechargeReportItem>): RecyclerView.Adapter<RechargeReportAdapter.RechargeReportViewHolder>() {

        var selectedPosition: Int = -1
        @JvmField val activity = this@BroadbandRechargeActivity

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RechargeReportViewHolder {
            val view: View = LayoutInflater.from(context).inflate(R.layout.rechargereportlayout, parent, false)
            return RechargeReportViewHolder(view)
        }

        override fun onBindViewHolder(holder: RechargeReportViewHolder, position: Int) {
            holder.dateText.text = items[position].sDate
            holder.startTimeText.text = items[position].sTime
            holder.receiveTimeText.text = items[position].rTime
            holder.mobileNumberText.text = items[position].mobileNumber
            holder.transactionIdText.text = items[position].operatorTransactionID
            var status: String = items[position].status
            // Status is compared in upper case, so success and Success both take the SUCCESS
            // colors; any status not listed, including empty, gets the pending colors.
            when(status.uppercase(Locale.getDefault())) {
                "SUCCESS" -> {
                    holder.statusText.setTextColor(resources.getColor(R.color.colorWhite))
                    holder.statusText.setBackgroundColor(resources.getColor(R.color.colorSuccess))
                    holder.cardView.strokeColor = resources.getColor(R.color.colorSuccess)
                }
                "FAILURE" -> {
                    holder.statusText.setTextColor(resources.getColor(R.color.colorWhite))
                    holder.statusText.setBackgroundColor(resources.getColor(R.color.colorFailure))
                    holder.cardView.strokeColor = resources.getColor(R.color.colorFailure)
                }
                "SUSPENSE" -> {
                    holder.statusText.setTextColor(resources.getColor(R.color.colorWhite))
                    holder.statusText.setBackgroundColor(resources.getColor(R.color.colorSuspense))
                    holder.cardView.strokeColor = resources.getColor(R.color.colorSuspense)
                }
                "REFUND" -> {
                    // REFUND is the only status with black text on its background.
                    holder.statusText.setTextColor(resources.getColor(R.color.colorBlack))
                    holder.statusText.setBackgroundColor(resources.getColor(R.color.colorRefund))
                    holder.cardView.strokeColor = resources.getColor(R.color.colorRefund)
                }
                else -> {
                    holder.statusText.setTextColor(resources.getColor(R.color.colorWhite))
                    holder.statusText.setBackgroundColor(resources.getColor(R.color.colorPending))
                    holder.cardView.strokeColor = resources.getColor(R.color.colorPending)
                }
            }
            // The raw status is shown with a space on each side, not the upper-cased form used for
            // matching.
            holder.statusText.text = " ${items[position].status} "
            holder.amountText.text = items[position].amount.toString()
            holder.userBalanceText.text = items[position].userBalance.toString()
            var isDMR: Boolean = items[position].isDMR
            // The balance badge reads DMR when isDMR is true and MAIN otherwise, each with its own
            // background color.
            if(isDMR) {
                holder.balanceTypeText.setBackgroundColor(resources.getColor(R.color.colorDMRBalance))
                holder.balanceTypeText.setTextColor(resources.getColor(R.color.colorWhite))
                holder.balanceTypeText.text = " DMR "
            } else {
                holder.balanceTypeText.setBackgroundColor(resources.getColor(R.color.colorNormalBalance))
                holder.balanceTypeText.setTextColor(resources.getColor(R.color.colorWhite))
                holder.balanceTypeText.text = " MAIN "
            }
            Glide.with(this@BroadbandRechargeActivity.context).load(items[position].operatorImageURL).into(holder.operatorImageView)
            // The click listener gets this adapter and the position captured when the row was
            // bound.
            holder.cardView.setOnClickListener(RechargeReportClickListener(this, position))
        }

        override fun getItemCount(): Int {
            return items.size
        }

        inner class RechargeReportViewHolder(view: View): RecyclerView.ViewHolder(view) {
            var operatorImageView: ImageView = view.findViewById(R.id.imageView_RechargeReportLayout_Operator)
            var dateText: MaterialTextView = view.findViewById(R.id.textView_RechargeReportLayout_DateV)
            var startTimeText: MaterialTextView = view.findViewById(R.id.textView_RechargeReportLayout_STimeV)
            var receiveTimeText: MaterialTextView = view.findViewById(R.id.textView_RechargeReportLayout_RTimeV)
            var balanceTypeText: MaterialTextView = view.findViewById(R.id.textView_RechargeReportLayout_BalanceTypeV)
            init {
                // Looked up but not used.
                view.findViewById<MaterialTextView>(R.id.textView_RechargeReportLayout_MobileNumber)
            }
            var mobileNumberText: MaterialTextView = view.findViewById(R.id.textView_RechargeReportLayout_MobileNumberV)
            var transactionIdText: MaterialTextView = view.findViewById(R.id.textView_RechargeReportLayout_TransactionIDV)
            var statusText: MaterialTextView = view.findViewById(R.id.textView_RechargeReportLayout_StatusV)
            var amountText: MaterialTextView = view.findViewById(R.id.textView_RechargeReportLayout_AmountV)
            var userBalanceText: MaterialTextView = view.findViewById(R.id.textView_RechargeReportLayout_UserBalanceV)
            var cardView: MaterialCardView = view.findViewById(R.id.cardView_RechargeReportLayout_ID)
        }

    }

    /**
     * activity is exposed as a field for classes that receive this adapter, such as the plan click
     * listener.
     */
    inner class MyPlanListAdapter(var context: Context, var items: List<MyPlanReportItem>): RecyclerView.Adapter<MyPlanListAdapter.MyPlanViewHolder>() {
        @JvmField val activity = this@BroadbandRechargeActivity

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyPlanViewHolder {
            val view: View = LayoutInflater.from(context).inflate(R.layout.myplanlistlayout, parent, false)
            return MyPlanViewHolder(view)
        }

        override fun onBindViewHolder(holder: MyPlanViewHolder, position: Int) {
            holder.priceText.text = items[position].price
            holder.descriptionText.text = items[position].description
            // The click listener gets the adapter and the holder, not a position, so it can read
            // the holder's views.
            holder.cardView.setOnClickListener(BroadbandPlanClickListener(this, holder))
        }

        override fun getItemCount(): Int {
            return items.size
        }

        inner class MyPlanViewHolder(view: View): RecyclerView.ViewHolder(view) {

            /**
             * priceText is a JVM field so classes holding the view holder can read the plan's
             * price text directly.
             */
            @JvmField var priceText: MaterialTextView = view.findViewById(R.id.textView_MyPlanListLayout_Amount)
            var descriptionText: MaterialTextView = view.findViewById(R.id.textView_MyPlanListLayout_Description)
            var cardView: MaterialCardView = view.findViewById(R.id.cardView_MyPlanListLayout_ID)

        }

    }

}
