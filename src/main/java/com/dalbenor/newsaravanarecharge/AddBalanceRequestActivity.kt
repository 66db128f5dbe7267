/*
 * Runs a screen for topping up the main or DMR wallet through UPI. It applies stored theme
 * colours, fetches balances and the allowed amount range, checks an amount, posts an add-balance
 * request and opens a QR or WebView payment dialog with a countdown. It also lists past payment
 * requests. Every request here goes through postToServer, whose JSON reply handleResponse
 * dispatches on StatusType, and some replies send the next request. The orderId and
 * transactionPending fields carry one pending order through handleAddBalanceRequest,
 * onActivityResult, the WebView return page and saved state, where they gate a single status
 * check.
 */
package com.dalbenor.newsaravanarecharge

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Settings
import android.text.Html
import android.util.Base64
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.DefaultRetryPolicy
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textview.MaterialTextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import java.util.concurrent.TimeUnit

class AddBalanceRequestActivity : AppCompatActivity() {

    /**
     * Starts with a solid background colour. Glide replaces it with the theme's image once that
     * image loads.
     */
    lateinit var rootLayout: RelativeLayout
    /**
     * Gives the stored session whose user name and password are sent with every request.
     */
    lateinit var viewModel: SessionViewModel
    /**
     * Stays empty when loadSession throws. Requests are then still sent, with empty credentials.
     */
    var username = ""
    var password = ""
    /**
     * Sent as "androidid" in every request body.
     */
    var androidId = ""
    @JvmField var orderId = ""
    /**
     * Set to true only once every payment field of an add-balance reply has been read. Together
     * with a non-empty orderId, it lets onActivityResult or a restored screen send one status
     * check.
     */
    var transactionPending = false
    lateinit var titleBackLayout: RelativeLayout
    lateinit var amountInput: TextInputEditText
    lateinit var submitButton: MaterialButton
    lateinit var cancelButton: MaterialButton
    lateinit var okButton: MaterialButton
    /**
     * The running payment countdown. It is cancelled when a status check is sent, when the web
     * return page loads and in onDestroy.
     */
    @JvmField var countDownTimer: CountDownTimer? = null
    /** The QR dialog on screen, closed when the Paytm app's result sends the status check. */
    var paymentDialog: AlertDialog? = null
    /**
     * Reset to 0 on submit and just before each countdown is built.
     */
    @JvmField var timerTick = 0

    /**
     * Reassigned by every showResponseDialog call, so these always point at the views of the
     * newest response dialog.
     */
    lateinit var titleView: TextView
    lateinit var messageView: TextView

    /**
     * Both stay 0 until a GETUSERBALANCEREQUEST reply sets them. The range check is inclusive.
     * With min 10 and max 5000, "9.5" fails, while "10" and "5000" pass. While both are 0, only an
     * amount equal to 0 passes.
     */
    var minAmount = 0.0
    var maxAmount = 0.0

    // === THEME COLORS ===
    var themeName = ""
    /**
     * The defaults below stay in force when the theme can't be loaded. Every colour goes through
     * Color.parseColor in onCreate, outside any try, so a value it cannot read throws there.
     */
    var backgroundImageUrl = ""
    var backgroundColor = "#FFFFFF"
    var primaryColor = "#1565C0"
    /**
     * Empty unless a theme is loaded. It is placed as-is into the color attribute of the title's
     * font tag.
     */
    var titleColor = ""
    var statusBarColor = "#1565C0"
    var submitBackgroundColor = "#1565C0"
    var submitTextColor = "#FFFFFF"
    var cancelBackgroundColor = "#D32F2F"
    var cancelTextColor = "#FFFFFF"

    lateinit var progressBar: ProgressBar
    lateinit var mainRadioButton: RadioButton
    lateinit var dmrRadioButton: RadioButton
    lateinit var normalBalanceView: TextView
    lateinit var dmrBalanceView: TextView
    lateinit var amountRangeView: TextView
    lateinit var recyclerView: RecyclerView
    /**
     * Set when the activity is constructed, so dialogs, inflaters and adapters get an activity
     * context.
     */
    @JvmField val context: Context = this

    override fun onCreate(savedInstanceState: Bundle?) {
        // === LOAD THEME COLORS ===
        try {
            // The whole block runs before super.onCreate and setContentView, so the chosen style
            // is in place when the layout is inflated.
            val themeViewModel = ViewModelProvider(this)[ThemeViewModel::class.java]
            // An empty theme list throws here. The surrounding catch swallows it, so the theme
            // fields keep their defaults, the manifest theme's colours, and no style is applied.
            val theme = themeViewModel.getAllThemes()[0]

            themeName = theme.themesName
            backgroundImageUrl = theme.otherPageBackgroundImageUrl
            backgroundColor = theme.otherPageBackgroundColor
            primaryColor = theme.titleBarBackgroundColor
            titleColor = theme.titleBarTextColor
            statusBarColor = theme.statusBarBackgroundColor
            submitBackgroundColor = theme.submitButtonBackgroundColor
            submitTextColor = theme.submitButtonTextColor
            cancelBackgroundColor = theme.cancelButtonBackgroundColor
            cancelTextColor = theme.cancelButtonTextColor

            // Turns the theme name into a style resource. A name not in this list, including an
            // empty one, gives null, so setTheme is skipped and the manifest theme stays.
            val themeRes = when (themeName) {
                "BLACK" -> R.style.Theme_Black
                "GREY" -> R.style.Theme_Grey
                "BROWN" -> R.style.Theme_Brown
                "ORANGE" -> R.style.Theme_Orange
                "YELLOW" -> R.style.Theme_Yellow
                "GREEN" -> R.style.Theme_Green
                "TEAL" -> R.style.Theme_Teal
                "BLUE" -> R.style.Theme_Blue
                "INDIGO" -> R.style.Theme_Indigo
                "PURPLE" -> R.style.Theme_Purple
                "PINK" -> R.style.Theme_Pink
                "RED" -> R.style.Theme_Red
                else -> null
            }
            themeRes?.let { setTheme(it) }
        } catch (e: Exception) {}

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_addbalance_request)

        // === ACTION BAR THEME ===
        val actionBar = supportActionBar!!
        // supportActionBar!! throws when the applied theme has no action bar.
        actionBar.setDisplayHomeAsUpEnabled(true)
        actionBar.setBackgroundDrawable(ColorDrawable(Color.parseColor(primaryColor)))

        // Status bar colouring exists only from Lollipop. The translucent flag is cleared so that
        // the colour set here is what shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.parseColor(statusBarColor)
        }

        // The title is built as HTML, so the font tag colours it with titleColor.
        title = Html.fromHtml("<font color=\"$titleColor\">LOAD BALANCE (UPI)</font>")

        // === ROOT LAYOUT BACKGROUND ===
        rootLayout = findViewById(R.id.AddBalanceScreen)
        rootLayout.setBackgroundColor(Color.parseColor(backgroundColor))
        // If the image fails to load, the solid colour set on the line above stays.
        Glide.with(this)
            .asDrawable()
            .load(backgroundImageUrl)
            .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    rootLayout.background = resource
                }
                override fun onLoadCleared(placeholder: Drawable?) {}
            })

        // === URLs & DATA ===
        transactionPending = false
        // A fresh screen starts with no pending order. The restore block at the end of onCreate
        // may set one again.
        orderId = ""
        minAmount = 0.0
        maxAmount = 0.0
        timerTick = 0

        // The URLs go into companion fields, so they are shared across instances and readable
        // without an instance. They are rebuilt on every onCreate.
        addBalanceUrl = resources.getString(R.string.domain_name) + "Android/AddBalanceUPIRequest"
        checkBalanceUrl = resources.getString(R.string.domain_name) + "Android/CheckBalanceUPIRequest"
        paymentRequestListUrl = resources.getString(R.string.domain_name) + "Android/PaymentRequestList"
        userBalanceUrl = resources.getString(R.string.domain_name) + "Android/GetUserBalance"

        viewModel = ViewModelProvider(this)[SessionViewModel::class.java]
        androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)

        // A failed session load is ignored, and username and password stay empty.
        try {
            val session = viewModel.loadSession()
            username = session.userName
            password = session.password
        } catch (e: Exception) {}

        // === RECYCLER VIEW ===
        recyclerView = findViewById(R.id.recyclerView_AddBalanceRequest)
        try {
            // An empty adapter shows no rows until a PAYMENTREQUESTLIST reply supplies a new
            // adapter.
            val adapter = PaymentRequestAdapter(context, ArrayList())
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = adapter
        } catch (e: Exception) {}

        // === VIEWS ===
        amountInput = findViewById(R.id.textInputEditText_AddBalanceRequest_Amount)
        mainRadioButton = findViewById(R.id.radioButton_AddBalanceRequest_Main)
        dmrRadioButton = findViewById(R.id.radioButton_AddBalanceRequest_DMR)
        progressBar = findViewById(R.id.progressBar_AddBalanceRequest)
        normalBalanceView = findViewById(R.id.textView_AddBalanceRequest_NormalBalanceV)
        dmrBalanceView = findViewById(R.id.textView_AddBalanceRequest_DMRBalanceV)
        amountRangeView = findViewById(R.id.textView_AddBalanceRequest_AmountRange)
        submitButton = findViewById(R.id.button_AddBalanceRequest_Submit)
        submitButton.setBackgroundColor(Color.parseColor(submitBackgroundColor))
        submitButton.setTextColor(Color.parseColor(submitTextColor))
        cancelButton = findViewById(R.id.button_AddBalanceRequest_Cancel)
        cancelButton.setBackgroundColor(Color.parseColor(cancelBackgroundColor))
        cancelButton.setTextColor(Color.parseColor(cancelTextColor))

        // === INITIAL LOAD ===
        postToServer(username, password, androidId, "", "", "", "", "", "", "", userBalanceUrl)

        // === SUBMIT BUTTON ===
        submitButton.setOnClickListener {
            // Clearing orderId and transactionPending here makes the next add-balance request go
            // with an empty order id, so it does not reuse an older order.
            val amountStr = amountInput.text.toString()
            transactionPending = false
            orderId = ""
            timerTick = 0

            val isDMR = dmrRadioButton.isChecked
            // The wallet choice is sent as the string "true" or "false".
            val dmrFlag = if (isDMR) "true" else "false"

            // Text that is not a number, such as "" or "12a", fails with "Amount Required" before
            // the range check. A valid number is then tested against the inclusive min/max range.
            val isValid = if (amountStr.toDoubleOrNull() == null) {
                amountInput.error = "Amount Required"
                false
            } else {
                val amt = amountStr.toDouble()
                if (amt < minAmount || amt > maxAmount) {
                    amountInput.error = "Check Amount Range"
                    false
                } else true
            }

            if (isValid) {
                AlertDialog.Builder(context).apply {
                    val view = LayoutInflater.from(context).inflate(R.layout.confirmaddbalance, null)
                    val msgView = view.findViewById<TextView>(R.id.textView_ConfirmAddBalance_Message)
                    // Shows two decimals, so "150" becomes "150.00". String.format uses the
                    // default locale here.
                    val amount = String.format("%.2f", amountStr.toDouble())
                    msgView.text = if (isDMR)
                        "Are you confirm to add amount of ₹$amount in your DMR Wallet?"
                    else
                        "Are you confirm to add amount of ₹$amount in your Main Wallet?"

                    val submit = view.findViewById<MaterialButton>(R.id.button_ConfirmAddBalance_Submit)
                    val cancel = view.findViewById<MaterialButton>(R.id.button_ConfirmAddBalance_Cancel)

                    setView(view)
                    // The dialog can't be dismissed by a back press or an outside tap. Only its
                    // two buttons close it.
                    setCancelable(false)
                    val dialog = create()
                    dialog.show()

                    submit.setOnClickListener {
                        // The input is cleared right after sending, not after a success reply.
                        // Whether the request succeeds is shown later by the reply's dialogs.
                        postToServer(username, password, androidId, orderId,
                            "PAYMENT GATEWAY", amountStr, dmrFlag, "PGUPI", "UPI", "", addBalanceUrl)
                        amountInput.setText("")
                        amountInput.error = null
                        dialog.dismiss()
                    }
                    cancel.setOnClickListener { dialog.dismiss() }
                }
            }
        }

        // === CANCEL BUTTON ===
        cancelButton.setOnClickListener {
            // Resets the form to the main wallet, drops any pending order and reloads the request
            // list.
            transactionPending = false
            orderId = ""
            amountInput.setText("")
            amountInput.error = null
            mainRadioButton.isChecked = true
            postToServer(username, password, androidId, orderId, "", "", "", "", "", "", paymentRequestListUrl)
        }

        // === RESTORE STATE ===
        savedInstanceState?.let {
            // These keys match onSaveInstanceState. A saved pending order gets one status check,
            // and both fields are cleared at once, so this screen won't check it again. The check
            // is sent after the balance request above.
            transactionPending = it.getBoolean("chktransstatus")
            orderId = it.getString("OrderID") ?: ""
            if (transactionPending && orderId.isNotEmpty()) {
                postToServer(username, password, androidId, orderId, "PAYMENT GATEWAY", "", "", "PGUPI", "UPI", "", checkBalanceUrl)
                transactionPending = false
                orderId = ""
            }
        }
    }

    // ================ POST TO SERVER ================
    fun postToServer(
        username: String, password: String, androidId: String, orderID: String,
        fromBankDetails: String, amount: String, dmr: String,
        modesOfPayment: String, toBankDetails: String, referenceNumber: String,
        url: String
    ) {
        // Hides the submit and cancel buttons while the request runs. Both listeners below show
        // them again.
        setLoading(true)

        // Volley runs these listeners on the main thread, so they can touch views directly. A
        // reply that handleResponse can't use gets the EX004 dialog.
        val request = object : StringRequest(Request.Method.POST, url,
            Response.Listener<String> { response ->
                if (!handleResponse(response, username, password, androidId, amount, dmr)) {
                    showResponseDialog("ERROR", "Error Occured EX004", true)
                }
                setLoading(false)
            },
            Response.ErrorListener {
                // Reached on a network error, or on a timeout after the retry is used up.
                showResponseDialog("ERROR", "Error Occured EX005", true)
                setLoading(false)
            }) {

            // Every request sends the same fifteen form keys. The date, status and lastrecordid
            // keys are always empty, and reporttype is always "SHORT".
            override fun getParams(): MutableMap<String, String>? {
                val map = HashMap<String, String>()
                map["username"] = username
                map["password"] = password
                map["androidid"] = androidId
                map["orderid"] = orderID
                map["dmr"] = dmr
                map["amount"] = amount
                map["fbankdetails"] = fromBankDetails
                map["modesofpayment"] = modesOfPayment
                map["tbankdetails"] = toBankDetails
                map["referencenumber"] = referenceNumber
                map["fromdate"] = ""
                map["todate"] = ""
                map["status"] = ""
                map["reporttype"] = "SHORT"
                map["lastrecordid"] = ""
                return map
            }
        }

        // Allows 30 s per attempt and one retry with backoff multiplier 1.0, so a request can take
        // about 60 s before the error listener runs.
        val policy = DefaultRetryPolicy(TimeUnit.SECONDS.toMillis(30L).toInt(), 1, 1.0f)
        // Each call builds its own queue. The finished listener stops that queue once its single
        // request completes, so its threads don't stay running.
        Volley.newRequestQueue(this).apply { addRequestFinishedListener<Any> { stop() } }.run {
            request.retryPolicy = policy
            add(request)
        }
    }

    // ================ HANDLE RESPONSE ================
    private fun handleResponse(
        response: String, username: String, password: String,
        androidId: String, amount: String, dmr: String
    ): Boolean {
        // A reply that isn't JSON, or lacks Status, StatusDescription or StatusType, returns
        // false, so the caller shows EX004.
        return try {
            val json = JSONObject(response)
            val status = json.getString("Status")
            val desc = json.getString("StatusDescription")
            val type = json.getString("StatusType")

            if (status != "SUCCESS") {
                showResponseDialog("ADD BALANCE RESPONSE", desc, true)
                // This uses the activity's current orderId field, not a value passed in. A refused
                // list is not asked for again, or a failing server would be asked without end.
                if (type != "PAYMENTREQUESTLIST") postToServer(username, password, androidId, orderId, "", "", "", "", "", "", paymentRequestListUrl)
                true
            } else {
                // Each branch returns true, so a reply that fails inside a branch gets only that
                // branch's own error dialog, never EX004 as well.
                when (type) {
                    "ADDBALANCEREQUEST" -> handleAddBalanceRequest(json, amount, dmr)
                    "CHECKBALANCEREQUEST" -> {
                        showResponseDialog("ADD BALANCE RESPONSE", desc, false)
                        // For the status checks sent here, the caller has already cleared orderId
                        // by the time this reply arrives, so the list refresh below goes with an
                        // empty order id.
                        normalBalanceView.text = "\u20B9 ${json.getString("balance")}"
                        dmrBalanceView.text = "\u20B9 ${json.getString("DMRBalance")}"
                        postToServer(username, password, androidId, orderId, "", "", "", "", "", "", paymentRequestListUrl)
                        true
                    }
                    "PAYMENTREQUESTLIST" -> {
                        try {
                            // Gson maps each array element to a PaymentRequestReportItem. The new
                            // adapter replaces the old one, so the list shows only this reply's
                            // rows.
                            val listArray = json.getJSONArray("PaymentRequestsList")
                            val items = Gson().fromJson<List<PaymentRequestReportItem>>(
                                listArray.toString(),
                                object : TypeToken<List<PaymentRequestReportItem>>() {}.type
                            )
                            val adapter = PaymentRequestAdapter(context, items)
                            recyclerView.setHasFixedSize(true)
                            recyclerView.setItemViewCacheSize(20)
                            recyclerView.layoutManager = LinearLayoutManager(context)
                            recyclerView.adapter = adapter
                            true
                        } catch (e: Exception) {
                            showResponseDialog("ERROR", "Error Occured EX002", true)
                            true
                        }
                    }
                    "GETUSERBALANCEREQUEST" -> {
                        try {
                            normalBalanceView.text = "\u20B9 ${json.getString("balance")}"
                            dmrBalanceView.text = "\u20B9 ${json.getString("DMRBalance")}"
                            // The range label prints the doubles as they are, so a min of 10 shows
                            // as "10.0".
                            minAmount = json.getDouble("minAmount")
                            maxAmount = json.getDouble("maxAmount")
                            amountRangeView.text = "Min ₹ $minAmount, Max ₹ $maxAmount"
                            true
                        } catch (e: Exception) {
                            showResponseDialog("ERROR", "Error Occured EX003", true)
                            true
                        }
                    }
                    else -> true
                }
            }
        } catch (e: Exception) {
            false
        }
    }

    // ================ ADD BALANCE REQUEST ================
    private fun handleAddBalanceRequest(json: JSONObject, amount: String, dmr: String): Boolean {
        // The order id is stored before the other fields are read. A missing id returns false, and
        // the caller shows EX004.
        try {
            orderId = json.getString("orderid")
        } catch (e: Exception) {
            return false
        }

        // If any payment field is missing, this returns false with orderId already set and
        // transactionPending still false, so no status check follows.
        return try {
            val gateway = json.getString("paymentgatewayname")
            val deeplink = json.getString("deeplink")
            val qrImage = json.getString("qrimage")
            // The wait is in minutes and the countdown ticks every second. For example,
            // waitminutes 5 gives a 300000 ms countdown.
            val waitMin = json.getInt("waitminutes")
            val closeSec = json.getInt("closebuttonwaitseconds")
            transactionPending = true
            // What the dialog's helpers need to check this order: they poll it while the dialog is up.
            val callback = AddBalanceRequestCallback(this, username, password, androidId, amount, dmr)

            // The gateway name picks the dialog. "PAYTM" gets the QR dialog, and any other name
            // gets the WebView.
            if (gateway == "PAYTM") {
                AlertDialog.Builder(context).apply {
                    val view = LayoutInflater.from(context).inflate(R.layout.qrcodescreen, null)
                    val msg = view.findViewById<TextView>(R.id.textView_ConfirmQRCode_Message)
                    val time = view.findViewById<TextView>(R.id.textView_ConfirmQRCode_Time)
                    val qr = view.findViewById<ImageView>(R.id.imageView_ConfirmQRCode_QRCode)
                    msg.text = "Amount ₹${String.format("%.2f", amount.toDouble())}"

                    // The QR image arrives as Base64 text and Glide loads the decoded bytes. Bad
                    // Base64 throws before the dialog is shown, so the method returns false.
                    val decoded = Base64.decode(qrImage, Base64.DEFAULT)
                    Glide.with(context).load(decoded).into(qr)

                    val pay = view.findViewById<MaterialButton>(R.id.button_ConfirmQRCode_Pay)
                    val cancel = view.findViewById<MaterialButton>(R.id.button_ConfirmQRCode_Cancel)
                    // Starts disabled. The close-wait seconds and this button are handed to the
                    // countdown together.
                    cancel.isEnabled = false

                    setView(view)
                    setCancelable(false)
                    val dialog = create()
                    dialog.show()
                    // Kept so that onActivityResult can close this dialog when it sends the status
                    // check.
                    paymentDialog = dialog

                    timerTick = 0
                    // The anonymous subclass replaces the timer's onFinish. When the wait runs
                    // out, the dialog closes and a timeout error is shown.
                    countDownTimer = object : PaymentCountdownTimer(callback,
                        TimeUnit.MINUTES.toMillis(waitMin.toLong()), 1000L, closeSec, waitMin, cancel, time, dialog
                    ) {
                        override fun onFinish() {
                            dialog.dismiss()
                            showResponseDialog("ERROR", "Payment timeout", true)
                        }
                    }.start()

                    // The server's deeplink is handed to the pay button's listener along with the
                    // shared callback.
                    pay.setOnClickListener(UpiPayClickListener(callback, deeplink))
                    cancel.setOnClickListener(AddBalanceCancelClickListener(callback, dialog))
                }
            } else {
                // WebView for other UPI apps
                AlertDialog.Builder(context).apply {
                    val view = LayoutInflater.from(context).inflate(R.layout.upiscreen, null)
                    val web = view.findViewById<WebView>(R.id.webView_UPIScreen)
                    web.settings.javaScriptEnabled = true
                    web.settings.javaScriptCanOpenWindowsAutomatically = true
                    web.loadUrl(deeplink)

                    setView(view)
                    setCancelable(false)
                    val dialog = create()
                    web.webViewClient = object : AddBalanceWebViewClient(callback, dialog) {
                        // This override does not call super, so the base client's onPageFinished
                        // does not run. When the return page loads, recreate() saves instance
                        // state with the pending order, and the new instance's onCreate sends the
                        // status check.
                        override fun onPageFinished(view: WebView?, url: String?) {
                            if (url?.contains("verify_payment_return") == true) {
                                dialog.dismiss()
                                countDownTimer?.cancel()
                                recreate()
                            }
                        }
                    }
                    // The web client is attached before the dialog is shown, so the return page is
                    // caught even if it loads quickly.
                    dialog.show()

                    timerTick = 0
                    // Same wait as the QR branch, but this countdown takes no cancel button.
                    countDownTimer = object : AddBalanceCountdownTimer(callback,
                        TimeUnit.MINUTES.toMillis(waitMin.toLong()), 1000L, closeSec, waitMin, dialog
                    ) {
                        override fun onFinish() {
                            dialog.dismiss()
                            showResponseDialog("ERROR", "Timeout", true)
                        }
                    }.start()
                }
            }
            true
        } catch (e: Exception) {
            false
        }
    }

    // ================ ACTIVITY RESULT ================
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result for request code 123 is handled. RESULT_OK with no pending order does
        // nothing, and any other result code shows the canceled message.
        if (requestCode == 123) {
            when (resultCode) {
                RESULT_OK -> {
                    if (transactionPending && orderId.isNotEmpty()) {
                        // This check ends the QR dialog and its polling, which would go on with
                        // the order id cleared below.
                        countDownTimer?.cancel()
                        paymentDialog?.dismiss()
                        postToServer(username, password, androidId, orderId, "PAYMENT GATEWAY", "", "", "PGUPI", "UPI", "", checkBalanceUrl)
                        transactionPending = false
                        orderId = ""
                    }
                }
                else -> showResponseDialog("ADD BALANCE RESPONSE", "Request canceled by user", true)
            }
        }
    }

    // The payment dialog's countdown would go on polling and show its timeout on a screen that
    // is gone. A recreated screen checks the pending order itself.
    override fun onDestroy() {
        countDownTimer?.cancel()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow simply finishes this screen. Any pending payment dialog and its countdown
        // end through onDestroy.
        if (item.itemId == android.R.id.home) {
            try {
                finish()
            } catch (e: Exception) {}
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    // === INSTANCE STATE ===
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back at the end of onCreate, which is where the pending order is restored.
        outState.putString("OrderID", orderId)
        outState.putBoolean("chktransstatus", transactionPending)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // Only calls super. The order fields are restored in onCreate instead.
        super.onRestoreInstanceState(savedInstanceState)
    }

    // === LOADING ===
    fun setLoading(isLoading: Boolean) {
        // The progress bar and the two form buttons are never visible at the same time.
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

    // === RESPONSE DIALOG ===
    fun showResponseDialog(title: String, message: String, error: Boolean) {
        // Each call inflates a new dialog and points the shared view fields at it. An error dialog
        // gets a red title bar, and any other gets the primary colour.
        var backgroundColor: Int
        AlertDialog.Builder(context).apply {
            val view = LayoutInflater.from(context).inflate(R.layout.responsedialog, null)
            titleBackLayout = view.findViewById(R.id.titleback)
            titleView = view.findViewById(R.id.textView_ResponseTitle)
            messageView = view.findViewById(R.id.textView_ResponseMessage)
            okButton = view.findViewById(R.id.button_ok)
            if (error) {
                backgroundColor = resources.getColor(R.color.colorRed)
            } else {
                backgroundColor = resources.getColor(R.color.colorPrimary)
            }
            titleBackLayout.setBackgroundColor(backgroundColor)
            titleView.text = title
            messageView.text = message

            setView(view)
            setCancelable(false)
            val dialog = create()
            okButton.setOnClickListener {
                // OK on a non-error dialog also clears the amount and resets the wallet choice to
                // main. OK on an error dialog leaves the form as it is.
                if (!error) {
                    amountInput.setText("")
                    mainRadioButton.isChecked = true
                    amountInput.error = null
                }
                dialog.dismiss()
            }
            dialog.show()
        }
    }

    // === ADAPTER ===
    inner class PaymentRequestAdapter(
        private val context: Context,
        private val items: List<PaymentRequestReportItem>
    ) : RecyclerView.Adapter<PaymentRequestAdapter.PaymentRequestViewHolder>() {

        /**
         * Starts at 0, so the first row is expanded at first. A value of -1 means no row is
         * expanded.
         */
        var expandedPosition = 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentRequestViewHolder {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.paymentrequestreportlayout, parent, false)
            return PaymentRequestViewHolder(v)
        }

        override fun onBindViewHolder(holder: PaymentRequestViewHolder, position: Int) {
            val item = items[position]

            // The date and time are joined with a space, for example "01-01 10:30".
            holder.dateView.text = item.pDate + " " + item.pTime
            holder.fromUserView.text = item.fUserID
            holder.toUserView.text = item.tUserID

            // The badge colour and label come from the isDMR flag.
            if (item.isDMR) {
                holder.balanceTypeView.setBackgroundColor(resources.getColor(R.color.colorDMRBalance))
                holder.balanceTypeView.setTextColor(resources.getColor(R.color.colorWhite))
                holder.balanceTypeView.text = " DMR "
            } else {
                holder.balanceTypeView.setBackgroundColor(resources.getColor(R.color.colorNormalBalance))
                holder.balanceTypeView.setTextColor(resources.getColor(R.color.colorWhite))
                holder.balanceTypeView.text = " NORMAL "
            }

            holder.fromBankView.text = item.fBankDetails.toString()
            holder.amountView.text = item.amount.toString()
            holder.toBankView.text = item.tBankDetails.toString()
            holder.modesView.text = item.modesOfPayment
            holder.referenceView.text = item.referenceNumber
            holder.statusView.text = item.status
            holder.remarksView.text = item.remarks

            // Views are recycled, so every bind hides the detail area first. Only the row at
            // expandedPosition is shown and animated.
            holder.expandLayout.visibility = View.GONE
            if (expandedPosition == position) {
                val anim = AnimationUtils.loadAnimation(context, R.anim.slide_down)
                holder.expandLayout.visibility = View.VISIBLE
                holder.expandLayout.startAnimation(anim)
            }

            holder.cardView.setOnClickListener {
                // Tapping the expanded row collapses it, and tapping another row moves the
                // expansion there. notifyDataSetChanged rebinds every row, so the row expanded
                // before collapses.
                expandedPosition = if (expandedPosition == position) -1 else position
                notifyDataSetChanged()
            }
        }

        /**
         * An empty list shows no rows.
         */
        override fun getItemCount(): Int = items.size

        /**
         * Looks each row view up once, so binding only sets text, colours and visibility.
         */
        inner class PaymentRequestViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            val dateView: MaterialTextView = v.findViewById(R.id.textView_PaymentRequestReportLayout_DateV)
            val balanceTypeView: MaterialTextView = v.findViewById(R.id.textView_PaymentRequestReportLayout_BalanceTypeV)
            val fromUserView: MaterialTextView = v.findViewById(R.id.textView_PaymentRequestReportLayout_FUserIDV)
            val toUserView: MaterialTextView = v.findViewById(R.id.textView_PaymentRequestReportLayout_TUserIDV)
            val amountView: MaterialTextView = v.findViewById(R.id.textView_PaymentRequestReportLayout_AmountV)
            val fromBankView: MaterialTextView = v.findViewById(R.id.textView_PaymentRequestReportLayout_FBankDetailsV)
            val toBankView: MaterialTextView = v.findViewById(R.id.textView_PaymentRequestReportLayout_TBankDetailsV)
            val modesView: MaterialTextView = v.findViewById(R.id.textView_PaymentRequestReportLayout_ModesOfPaymentV)
            val referenceView: MaterialTextView = v.findViewById(R.id.textView_PaymentRequestReportLayout_ReferenceNumberV)
            val statusView: MaterialTextView = v.findViewById(R.id.textView_PaymentRequestReportLayout_StatusV)
            val remarksView: MaterialTextView = v.findViewById(R.id.textView_PaymentRequestReportLayout_RemarksV)
            val expandLayout: RelativeLayout = v.findViewById(R.id.relativeLayout_PaymentRequestReportLayout_Expand)
            val cardView: MaterialCardView = v.findViewById(R.id.cardview_PaymentRequestReportLayout_id)
        }
    }

    /**
     * The URLs are static, so they are shared by all instances and set by each onCreate. The
     * helper below has no access to an instance's fields except through the activity passed in.
     */
    companion object {
        @JvmField
        var addBalanceUrl = ""
        @JvmField
        var paymentRequestListUrl = ""
        @JvmField
        var checkBalanceUrl = ""
        @JvmField
        var userBalanceUrl = ""

        /**
         * Sends the same form POST as postToServer, with the same 30 s timeout and single retry on
         * its own self-stopping queue. Its listener, error handler and request body come from
         * separate classes that receive the activity and the payment dialog. It does not call
         * setLoading.
         */
        @JvmStatic
        fun enqueueAddBalanceRequest(
            activity: AddBalanceRequestActivity,
            username: String, password: String, androidId: String,
            orderId: String, fromBankDetails: String, amount: String,
            dmr: String, modesOfPayment: String,
            toBankDetails: String, referenceNumber: String,
            url: String, paymentDialog: AlertDialog
        ) {
            val listener = AddBalanceResponseHandler(activity, username, password, androidId, paymentDialog)
            val errorListener = AddBalanceErrorHandler(activity)
            val request = AddBalanceRequest(
                activity, Request.Method.POST, url, listener, errorListener,
                username, password, androidId, orderId,
                fromBankDetails, amount, dmr,
                modesOfPayment, toBankDetails, referenceNumber
            )
            val retry = DefaultRetryPolicy(TimeUnit.SECONDS.toMillis(30L).toInt(), 1, 1.0f)
            val queue = Volley.newRequestQueue(activity).apply { addRequestFinishedListener<Any> { stop() } }
            request.retryPolicy = retry
            queue.add(request)
        }
    }
}
