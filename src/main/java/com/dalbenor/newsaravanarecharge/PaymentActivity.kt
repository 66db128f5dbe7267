/*
 * Runs the payment screen: it themes itself from the first stored theme, reads the saved session,
 * and lets the user enter a recipient, amount and discount percent, recomputing the discount and
 * total as they type. Each request in this code goes through sendPayment, which shows the progress
 * bar, builds a PaymentRequest2 POST and sends it on a one-off Volley queue. The same call serves
 * the payment, payment-list and user-details URLs, which differ only by the URL and by which
 * fields are left blank. Submitting needs a non-empty amount and then a confirm dialog, whose
 * Submit sends a CREDIT payment. showResponseDialog shows a titled message, and the inner adapter
 * lists payment report rows with one row expanded at a time.
 */
package com.dalbenor.newsaravanarecharge

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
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
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textview.MaterialTextView

import java.util.Locale

class PaymentActivity : AppCompatActivity() {

    /**
     * The activity itself, kept under this name so that the companion functions and the inner
     * adapter can build dialogs, inflaters and layout managers from it.
     */
    val activityContext: Context = this

    /**
     * Filled from the stored session in onCreate, and passed unchanged into every sendPayment
     * call; they stay null if loading the session throws.
     */
    var secret: String? = null
    var deviceId: String? = null
    /**
     * Only shown as the sender in the confirm dialog; the session's userName is what travels to
     * the server, as token.
     */
    var loginId: String? = null
    var token: String? = null

    lateinit var progressBar: ProgressBar
    lateinit var submitButton: MaterialButton
    lateinit var cancelButton: MaterialButton
    lateinit var getToUserListButton: ImageView

    lateinit var fUserIdView: TextView
    lateinit var tUserIdView: TextView
    lateinit var paymentTypeView: TextView
    lateinit var balanceTypeView: TextView
    lateinit var amountView: TextView
    lateinit var discountPercentView: TextView
    lateinit var discountAmountView: TextView
    lateinit var totalAmountView: TextView
    lateinit var responseTitleView: TextView
    lateinit var responseMessageView: TextView

    lateinit var nameView: TextView
    lateinit var balanceView: TextView

    lateinit var dmrSwitch: SwitchCompat
    lateinit var receivedSwitch: SwitchCompat

    lateinit var userIdInput: TextInputEditText
    lateinit var amountInput: TextInputEditText
    lateinit var discountPercentInput: TextInputEditText
    lateinit var discountAmountInput: TextInputEditText
    lateinit var totalAmountInput: TextInputEditText
    lateinit var remarksInput: TextInputEditText

    lateinit var confirmSubmitButton: MaterialButton
    lateinit var confirmCancelButton: MaterialButton
    lateinit var okButton: MaterialButton

    lateinit var titleBack: RelativeLayout

    lateinit var recyclerView: RecyclerView

    lateinit var paymentScreen: RelativeLayout

    lateinit var paymentViewModel: SessionViewModel

    /**
     * Defaults used when the theme lookup in onCreate fails; the colour strings go to
     * Color.parseColor, so they must stay in a form it accepts, such as "#1565C0".
     */
    var themeName: String = ""
    var backgroundImageUrl: String = ""
    var backgroundColor: String = "#FFFFFF"
    var primaryColor: String = "#1565C0"
    var textColor: String = ""
    var statusBarColor: String = "#1565C0"
    var logoUrl: String = ""

    companion object {
        /**
         * Built in onCreate from the domain_name string resource plus a fixed path. Being
         * companion fields, they are shared by every instance and are empty until the first
         * onCreate runs.
         */
        var paymentScreenUrl: String = ""
        var paymentListUrl: String = ""
        var paymentUserDetailsUrl: String = ""

        /**
         * Posts one request, whose meaning is set by url and by which fields are blank. The
         * response goes to PaymentResponseListener, which also gets the dmr flag, and failures go
         * to PaymentErrorListener2. Both receive the activity.
         */
        fun sendPayment(
            activity: PaymentActivity,
            username: String?,
            secret: String?,
            deviceId: String?,
            tUserId: String,
            amount: String,
            dp: String,
            dmr: String,
            received: String,
            paymentType: String,
            remarks: String,
            url: String
        ) {
            // Hides the submit and cancel buttons behind the progress bar until something calls
            // setLoading(false).
            activity.setLoading(true)

            val stringRequest = PaymentRequest2(
                activity,
                Request.Method.POST,
                url,
                PaymentResponseListener(activity, dmr),
                PaymentErrorListener2(activity),
                username,
                secret,
                deviceId,
                tUserId,
                amount,
                dp,
                dmr,
                received,
                paymentType,
                remarks
            )

            // Sets a 30000 ms initial timeout and keeps Volley's default retry count and backoff
            // multiplier.
            val requestPolicy = DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )

            // A new queue is made for each call, and the finished-listener stops it once its
            // request completes, so queues do not pile up across repeated calls.
            val requestQueue = Volley.newRequestQueue(activity).apply { addRequestFinishedListener<Any> { stop() } }
            stringRequest.setRetryPolicy(requestPolicy)
            requestQueue.add(stringRequest)
        }

        /**
         * Inflates responsedialog into a non-cancelable dialog with a red title bar for errors and
         * the primary colour otherwise. It overwrites the activity's titleBack, response views and
         * okButton fields with this dialog's views.
         */
        @JvmStatic fun showResponseDialog(
            activity: PaymentActivity,
            title: String,
            message: String,
            isError: Boolean
        ) {
            val alertDialog =
                AlertDialog.Builder(activity.activityContext)
            val layoutInflater = LayoutInflater.from(activity.activityContext)
            val dialogView: View = layoutInflater.inflate(R.layout.responsedialog, null)

            activity.titleBack = dialogView.findViewById(R.id.titleback)
            activity.responseTitleView = dialogView.findViewById(R.id.textView_ResponseTitle)
            activity.responseMessageView = dialogView.findViewById(R.id.textView_ResponseMessage)
            activity.okButton = dialogView.findViewById(R.id.button_ok)
            if (isError) {
                activity.titleBack.setBackgroundColor(activity.resources.getColor(R.color.colorRed))
            } else {
                activity.titleBack.setBackgroundColor(activity.resources.getColor(R.color.colorPrimary))
            }
            activity.responseTitleView.text = title
            activity.responseMessageView.text = message

            alertDialog.setView(dialogView)
            alertDialog.setCancelable(false)
            val alert = alertDialog.create()
            alert.show()

            // OK always dismisses the dialog; for a non-error result it also finishes the
            // activity, returning the user to the previous screen.
            activity.okButton.setOnClickListener { v ->
                if (!isError) {
                    activity.finish()
                }
                alert.dismiss()
            }
        }

        // The discount amount is added on top of the entered amount
        fun calculateDiscount(activity: PaymentActivity) {
            // An amount that is empty or not numeric leaves 0.0 here, so the fields show 0.00
            // rather than failing.
            var amount = 0.0
            var discountPercent = 0.0
            var discountAmount: Double

            try {
                amount = activity.amountInput.text.toString().toDouble()
            } catch (_: Exception) {

            }

            try {
                discountPercent = activity.discountPercentInput.text.toString().toDouble()
            } catch (_: Exception) {
                discountPercent = 0.0
            }

            // Example: amount 1000 and discount percent 2 give 2 / 100 * 1000 = 20.0, so the
            // discount field shows 20.00 and the total shows 1020.00.
            discountAmount = discountPercent / 100 * amount

            val totalAmount = amount + discountAmount
            // Formatted to two decimals with the default locale. Only the discount-amount and
            // total fields are written, so the text watchers on amount and percent are not
            // re-triggered.
            activity.discountAmountInput.setText(String.format("%.2f", discountAmount))
            activity.totalAmountInput.setText(String.format("%.2f", totalAmount))
        }
    }

    /**
     * Order matters here: the theme is applied before super.onCreate and setContentView so that
     * the chosen style is in place when the layout inflates.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            // Takes the first stored theme. If the list is empty or any lookup throws, the catch
            // below keeps the default colours and the manifest theme.
            val themeViewModel = ViewModelProvider(this)[ThemeViewModel::class.java]
            val theme = themeViewModel.getAllThemes()[0]
            themeName = theme.themesName
            backgroundImageUrl = theme.otherPageBackgroundImageUrl
            backgroundColor = theme.otherPageBackgroundColor
            primaryColor = theme.titleBarBackgroundColor
            textColor = theme.titleBarTextColor
            statusBarColor = theme.statusBarBackgroundColor
            logoUrl = theme.logoUrl

            // A name not listed here sets no style, but the colours read above are still used for
            // the action bar, status bar and background.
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
        setContentView(R.layout.activity_payment)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Colours the action bar from the theme's title-bar colour, or from the default blue if
        // the theme failed to load.
        supportActionBar!!.setBackgroundDrawable(ColorDrawable(Color.parseColor(primaryColor)))

        // Status-bar colouring needs API 21. Clearing the translucent flag and asking to draw
        // system bar backgrounds is required for statusBarColor to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window: Window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.parseColor(statusBarColor)
        }

        // Colours the title text by wrapping it in a font tag with the theme's text colour.
        title = Html.fromHtml("<font color=\"$textColor\">PAYMENT</font>")

        paymentScreen = findViewById(R.id.PaymentScreen)
        // The plain colour is shown first and is replaced by the remote image once Glide has
        // loaded it; if the load fails, the colour remains.
        paymentScreen.setBackgroundColor(Color.parseColor(backgroundColor))
        Glide.with(this)
            .load(backgroundImageUrl)
            .into(object : SimpleTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    paymentScreen.background = resource
                }
            })

        paymentScreenUrl = resources.getString(R.string.domain_name) + "Android/Payment"
        paymentListUrl = resources.getString(R.string.domain_name) + "Android/PaymentList"
        paymentUserDetailsUrl = resources.getString(R.string.domain_name) + "Android/PaymentUserDetails"

        // Both lookups use the same owner and class, so ViewModelProvider returns the same
        // SessionViewModel instance for each.
        paymentViewModel = ViewModelProvider(this)[SessionViewModel::class.java]
        val userViewModel = ViewModelProvider(this)[SessionViewModel::class.java]

        deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)

        try {
            // Maps the stored userId to loginId, userName to token and password to secret; any
            // failure leaves all three null.
            val userDetail = paymentViewModel.loadSession()
            loginId = userDetail.userId
            token = userDetail.userName
            secret = userDetail.password
        } catch (_: Exception) {

        }

        recyclerView = findViewById(R.id.recyclerView_Payment)
        // The list starts empty and is bound to a vertical LinearLayoutManager.
        try {
            val itemList: MutableList<PaymentReportItem> = ArrayList()
            val adapter = PaymentReportAdapter(activityContext, itemList)
            recyclerView.layoutManager = LinearLayoutManager(activityContext)
            recyclerView.adapter = adapter
        } catch (_: Exception) {

        }

        userIdInput = findViewById(R.id.textInputEditText_Payment_UserID)
        amountInput = findViewById(R.id.textInputEditText_Payment_Amount)
        discountPercentInput = findViewById(R.id.textInputEditText_Payment_DP)
        discountAmountInput = findViewById(R.id.textInputEditText_Payment_DA)
        totalAmountInput = findViewById(R.id.textInputEditText_Payment_TotalAmount)
        remarksInput = findViewById(R.id.textInputEditText_Payment_Remarks)
        dmrSwitch = findViewById(R.id.switch_Payment_DMR)
        receivedSwitch = findViewById(R.id.switch_Payment_Received)
        nameView = findViewById(R.id.textView_Payment_NameV)
        balanceView = findViewById(R.id.textView_Payment_BalanceV)
        progressBar = findViewById(R.id.progressBar_Payment)
        submitButton = findViewById(R.id.button_Payment_Submit)
        cancelButton = findViewById(R.id.button_Payment_Cancel)
        getToUserListButton = findViewById(R.id.imageButton_Payment_GetToUserList)

        // The logo from the theme is loaded into the button that opens the recipient picker.
        Glide.with(activityContext)
            .load(logoUrl)
            .into(getToUserListButton)

        // Submit reads all fields as text before recalculating, checks only that the amount is
        // present, and then asks for confirmation in a dialog.
        submitButton.setOnClickListener {
            val tUserId = userIdInput.text.toString()
            val amount = amountInput.text.toString()
            val discountPercent = discountPercentInput.text.toString()
            val discountAmount = discountAmountInput.text.toString()
            val totalAmount = totalAmountInput.text.toString()
            val remarks = remarksInput.text.toString()

            calculateDiscount(this)

            // The server receives the switch states as the strings "true" or "false".
            val dmr: String = if (dmrSwitch.isChecked) {
                "true"
            } else {
                "false"
            }
            val received: String = if (receivedSwitch.isChecked) {
                "true"
            } else {
                "false"
            }

            var validationErrors = 0
            if (amount.isEmpty()) {
                amountInput.error = "Amount Required"
                validationErrors++
            }

            if (validationErrors == 0) {
                try {
                    val alertDialog =
                        AlertDialog.Builder(activityContext)
                    val layoutInflater = LayoutInflater.from(activityContext)
                    val dialogView: View = layoutInflater.inflate(R.layout.confirmpayment, null)

                    fUserIdView = dialogView.findViewById(R.id.textView_ConfirmPayment_FUserIDV)
                    tUserIdView = dialogView.findViewById(R.id.textView_ConfirmPayment_TUserIDV)
                    paymentTypeView = dialogView.findViewById(R.id.textView_ConfirmPayment_PaymentTypeV)
                    balanceTypeView = dialogView.findViewById(R.id.textView_ConfirmPayment_BalanceTypeV)
                    amountView = dialogView.findViewById(R.id.textView_ConfirmPayment_AmountV)
                    discountPercentView = dialogView.findViewById(R.id.textView_ConfirmPayment_DiscountPercentageV)
                    discountAmountView = dialogView.findViewById(R.id.textView_ConfirmPayment_DiscountAmountV)
                    totalAmountView = dialogView.findViewById(R.id.textView_ConfirmPayment_TotalAmountV)

                    confirmSubmitButton = dialogView.findViewById(R.id.button_ConfirmPayment_Submit)
                    confirmCancelButton = dialogView.findViewById(R.id.button_ConfirmPayment_Cancel)

                    // The confirm dialog shows the discount amount and total for review, but only
                    // the amount and discount percent are passed to sendPayment below.
                    fUserIdView.text = loginId
                    tUserIdView.text = tUserId
                    paymentTypeView.text = "CREDIT"
                    balanceTypeView.text = if (dmrSwitch.isChecked) "DMR" else "MAIN"
                    amountView.text = amount
                    discountPercentView.text = discountPercent
                    discountAmountView.text = discountAmount
                    totalAmountView.text = totalAmount

                    alertDialog.setView(dialogView)
                    alertDialog.setCancelable(false)

                    val alert = alertDialog.create()
                    alert.show()

                    // Confirming sends a CREDIT payment to the payment URL and closes the dialog;
                    // the response is then handled by the listeners that sendPayment attaches.
                    confirmSubmitButton.setOnClickListener {
                        sendPayment(
                            this,
                            token,
                            secret,
                            deviceId,
                            tUserId,
                            amount,
                            discountPercent,
                            dmr,
                            received,
                            "CREDIT",
                            remarks,
                            paymentScreenUrl
                        )
                        alert.dismiss()
                    }

                    confirmCancelButton.setOnClickListener {
                        alert.dismiss()
                    }
                } catch (e: Exception) {
                    showResponseDialog(
                        this,
                        "ERROR",
                        "Error Occured EX001",
                        true
                    )
                }
            }
        }

        // Cancel clears the form and the shown name and balance, then posts to the payment-list
        // URL with every payment field blank. The DMR switch is left as it is.
        cancelButton.setOnClickListener {
            nameView.text = ""
            balanceView.text = ""
            receivedSwitch.isChecked = false
            userIdInput.setText("")
            amountInput.setText("")
            discountPercentInput.setText("")
            discountAmountInput.setText("")
            totalAmountInput.setText("")
            remarksInput.setText("")
            sendPayment(
                this,
                token,
                secret,
                deviceId,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                paymentListUrl
            )
        }

        // Opens the recipient picker with request code 1, which onActivityResult matches, and
        // passes "response" = "TOUSERLIST" in the extras.
        getToUserListButton.setOnClickListener {
            val intent = Intent(activityContext, ToUserListActivity::class.java)
            val bundle = Bundle()
            bundle.putString("response", "TOUSERLIST")
            intent.putExtras(bundle)
            startActivityForResult(intent, 1)
        }

        // When the recipient field loses focus with a non-empty ID, the user details are fetched
        // for that ID under the current DMR state.
        userIdInput.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                val tUserId = userIdInput.text.toString()
                if (tUserId != "") {
                    sendPayment(
                        this,
                        token,
                        secret,
                        deviceId,
                        tUserId,
                        "",
                        "",
                        if (dmrSwitch.isChecked) "true" else "false",
                        "",
                        "",
                        "",
                        paymentUserDetailsUrl
                    )
                }
            }
        }

        // Checking DMR locks the discount percent at "0", which fires its text watcher and resets
        // the discount and total. Either state re-fetches the recipient's details so that they
        // match the selected balance.
        dmrSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                discountPercentInput.isEnabled = false
                discountPercentInput.setText("0")

                val tUserId = userIdInput.text.toString()
                if (tUserId != "") {
                    sendPayment(
                        this,
                        token,
                        secret,
                        deviceId,
                        tUserId,
                        "",
                        "",
                        if (dmrSwitch.isChecked) "true" else "false",
                        "",
                        "",
                        "",
                        paymentUserDetailsUrl
                    )
                }
            } else {
                discountPercentInput.isEnabled = true

                val tUserId = userIdInput.text.toString()
                if (tUserId != "") {
                    sendPayment(
                        this,
                        token,
                        secret,
                        deviceId,
                        tUserId,
                        "",
                        "",
                        if (dmrSwitch.isChecked) "true" else "false",
                        "",
                        "",
                        "",
                        paymentUserDetailsUrl
                    )
                }
            }
        }

        // Recomputes on every keystroke. This is safe from loops because calculateDiscount writes
        // only to the discount-amount and total fields.
        amountInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                calculateDiscount(this@PaymentActivity)
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        discountPercentInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                calculateDiscount(this@PaymentActivity)
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }

    /**
     * For request code 1 with RESULT_OK, the picked ID from the "result" extra fills the recipient
     * field and takes focus. The details fetch then runs when focus next leaves that field.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                val result = data!!.getStringExtra("result")
                userIdInput.setText(result)
                userIdInput.isFocusable = true
                userIdInput.isFocusableInTouchMode = true
                userIdInput.requestFocus()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == android.R.id.home) {
            try {
                finish()
            } catch (_: Exception) {

            }
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Toggles between a busy state, where only the progress bar shows, and an idle state, where
     * submit and cancel are visible.
     */
    fun setLoading(state: Boolean) {
        if (state) {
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
     * Binds PaymentReportItem rows into paymentreportlayout cards. Colours come from the enclosing
     * activity's resources, and only the row at expandedPosition shows its detail section.
     */
    inner class PaymentReportAdapter(
        var context: Context,
        var items: MutableList<PaymentReportItem>
    ) : RecyclerView.Adapter<PaymentReportAdapter.PaymentReportViewHolder>() {

        /**
         * Starts at 0, so the first row is expanded when the list is first bound.
         */
        var expandedPosition = 0

        /**
         * Looks up each row's views once, when the holder is created, so binding only sets text
         * and colours.
         */
        inner class PaymentReportViewHolder(view: View) : RecyclerView.ViewHolder(view) {

            val dateView: MaterialTextView
            val balanceTypeView: MaterialTextView
            val fUserIdView: MaterialTextView
            val tUserIdView: MaterialTextView
            val transactionDetailsView: MaterialTextView
            val amountView: MaterialTextView
            val discountAmountView: MaterialTextView
            val discountPercentView: MaterialTextView
            val totalAmountView: MaterialTextView
            val statusView: MaterialTextView
            val paymentTypeView: MaterialTextView
            val reasonView: MaterialTextView
            val remarksView: MaterialTextView
            val expandLayout: RelativeLayout
            val cardView: MaterialCardView

            init {
                dateView = view.findViewById(R.id.textView_PaymentReportLayout_DateV)
                balanceTypeView = view.findViewById(R.id.textView_PaymentReportLayout_BalanceTypeV)
                fUserIdView = view.findViewById(R.id.textView_PaymentReportLayout_FUserIDV)
                tUserIdView = view.findViewById(R.id.textView_PaymentReportLayout_TUserIDV)
                transactionDetailsView = view.findViewById(R.id.textView_PaymentReportLayout_TransactionDetailsV)
                amountView = view.findViewById(R.id.textView_PaymentReportLayout_AmountV)
                discountPercentView = view.findViewById(R.id.textView_PaymentReportLayout_DiscountPercentageV)
                discountAmountView = view.findViewById(R.id.textView_PaymentReportLayout_DiscountAmountV)
                totalAmountView = view.findViewById(R.id.textView_PaymentReportLayout_TotalAmountV)
                statusView = view.findViewById(R.id.textView_PaymentReportLayout_StatusV)
                paymentTypeView = view.findViewById(R.id.textView_PaymentReportLayout_PaymentTypeV)
                reasonView = view.findViewById(R.id.textView_PaymentReportLayout_ReasonV)
                remarksView = view.findViewById(R.id.textView_PaymentReportLayout_RemarksV)
                expandLayout = view.findViewById(R.id.relativeLayout_PaymentReportLayout_Expand)
                cardView = view.findViewById(R.id.cardview_PaymentReportLayout_id)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentReportViewHolder {
            val view: View = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.paymentreportlayout, parent, false)
            return PaymentReportViewHolder(view)
        }

        /**
         * Every bind resets all fields and visibility, so a recycled holder never keeps state from
         * an earlier row.
         */
        override fun onBindViewHolder(holder: PaymentReportViewHolder, position: Int) {
            holder.dateView.text = items[position].pDate + " " + items[position].pTime
            holder.fUserIdView.text = items[position].fUserID
            holder.tUserIdView.text = items[position].tUserID

            holder.transactionDetailsView.text = items[position].transactionDetails
            // The comparison is case-insensitive: "credit" or "Credit" gets the credit stroke
            // colour, and any other type gets the debit colour.
            holder.cardView.strokeColor = if (items[position].paymentType.uppercase(Locale.getDefault()) == "CREDIT") {
                resources.getColor(R.color.colorCredit)
            } else {
                resources.getColor(R.color.colorDebit)
            }

            if (items[position].isDMR) {
                holder.balanceTypeView.setBackgroundColor(resources.getColor(R.color.colorDMRBalance))
                holder.balanceTypeView.setTextColor(resources.getColor(R.color.colorWhite))
                holder.balanceTypeView.text = " DMR "
            } else {
                holder.balanceTypeView.setBackgroundColor(resources.getColor(R.color.colorNormalBalance))
                holder.balanceTypeView.setTextColor(resources.getColor(R.color.colorWhite))
                holder.balanceTypeView.text = " MAIN "
            }
            holder.statusView.text = if (items[position].isStatus) "RECEIVED" else "NOT RECEIVED"

            holder.paymentTypeView.text = items[position].paymentType

            holder.amountView.text = items[position].amount.toString()
            holder.discountPercentView.text = items[position].dp.toString()
            holder.discountAmountView.text = items[position].da.toString()
            holder.totalAmountView.text = items[position].totalAmount.toString()

            holder.reasonView.text = items[position].reason
            holder.remarksView.text = items[position].remarks

            // The detail section is hidden first and shown only for the expanded row, which
            // replays the slide_down animation each time it is bound.
            holder.expandLayout.visibility = View.GONE

            val isExpanded: Boolean = position == expandedPosition
            if (isExpanded) {
                val slideDown = AnimationUtils.loadAnimation(context, R.anim.slide_down)
                holder.expandLayout.visibility = View.VISIBLE
                holder.expandLayout.startAnimation(slideDown)
            }

            // Tapping a card moves the expansion to that row and refreshes both the old and the
            // new position, so the old row collapses. Tapping the row that is already expanded
            // just rebinds it and replays the animation.
            holder.cardView.setOnClickListener {
                val previousPosition = expandedPosition
                expandedPosition = position
                notifyItemChanged(previousPosition)
                notifyItemChanged(expandedPosition)
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }
}
