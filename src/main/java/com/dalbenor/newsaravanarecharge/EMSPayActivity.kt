/*
 * Shows a themed payment screen where an agent enters a bill number and amount, confirms them in a
 * dialog, and posts a DEBIT payment to the server through Volley. onCreate first reads the stored
 * theme and the saved session into fields, then builds the views and wires the submit and cancel
 * buttons. Both buttons call the companion's startPayment, which shows the progress bar and queues
 * an EmsPayRequest to either the EMSPay or the PaymentList URL, with listener objects that are
 * handed the activity. showResponseDialog builds the result dialog, and an inner adapter renders
 * payment report rows, expanding one selected card.
 */
package com.dalbenor.newsaravanarecharge

import android.annotation.SuppressLint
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
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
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

@Suppress("DEPRECATION")
class EMSPayActivity : AppCompatActivity() {
    /**
     * Holds the activity itself, so the companion functions and dialogs can reach a Context
     * through any instance passed to them.
     */
    val context: Context = this
    var themeName = ""
    var imageUrl = ""
    /**
     * Colour defaults used when no theme can be read; each must be a string Color.parseColor
     * accepts, such as "#1565C0", or onCreate throws when it applies it.
     */
    var backgroundColor = "#FFFFFF"
    var primaryColor = "#1565C0"
    /**
     * Starts empty and is only placed inside the title's font tag, never passed to parseColor.
     */
    var titleColor = ""
    var statusBarColor = "#1565C0"
    var submitButtonColor = "#1565C0"
    var submitTextColor = "#FFFFFF"
    var cancelButtonColor = "#D32F2F"
    var cancelTextColor = "#FFFFFF"

    lateinit var backgroundLayout: RelativeLayout
    var paymentRecyclerView: RecyclerView? = null

    /**
     * Filled from the saved session in onCreate and sent with every request; they stay empty if
     * the session cannot be loaded.
     */
    var agentId = ""
    var agentPin = ""
    var tUserId = ""
    var androidId = ""

    /**
     * Confirm-dialog views, reassigned each time a new confirmation dialog is inflated.
     */
    lateinit var confirmBillNumberView: TextView
    lateinit var confirmTUserIdView: TextView
    lateinit var confirmPaymentTypeView: TextView
    lateinit var confirmAmountView: TextView
    /**
     * Response-dialog views, set by showResponseDialog and overwritten on each call.
     */
    lateinit var responseTitleView: TextView
    lateinit var responseMessageView: TextView
    lateinit var amountInput: TextInputEditText
    lateinit var billNumberInput: TextInputEditText
    lateinit var submitButton: MaterialButton
    lateinit var cancelButton: MaterialButton
    lateinit var confirmSubmitButton: MaterialButton
    lateinit var confirmCancelButton: MaterialButton
    lateinit var responseOkButton: MaterialButton
    lateinit var progressBar: ProgressBar
    lateinit var titleBackLayout: RelativeLayout
    lateinit var emsPayViewModel: SessionViewModel

    @SuppressLint("SetTextI18n")
    public override fun onCreate(savedInstanceState: Bundle?) {
        // Theme fields are read before super.onCreate because setTheme only takes effect if called
        // before the activity's views are created. An empty theme list or a failing lookup is
        // swallowed, leaving every colour field at the manifest theme's.
        try {
            (ViewModelProvider(this).get(ThemeViewModel::class.java)).getAllThemes()[0].let {
                // Only the first theme in the list is used; extra rows are ignored.
                themeName = it.themesName
                imageUrl = it.otherPageBackgroundImageUrl
                backgroundColor = it.otherPageBackgroundColor
                primaryColor = it.titleBarBackgroundColor
                titleColor = it.titleBarTextColor
                statusBarColor = it.statusBarBackgroundColor
                submitButtonColor = it.submitButtonBackgroundColor
                submitTextColor = it.submitButtonTextColor
                cancelButtonColor = it.cancelButtonBackgroundColor
                cancelTextColor = it.cancelButtonTextColor
            }

            // A name outside these twelve, including the empty default, leaves the manifest theme
            // in place while the colour fields still take the theme's values.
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
        } catch (_: Exception) {
        }

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_emspay)
        // The action bar must exist in the applied theme, since the double-bang throws if it is
        // absent.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setBackgroundDrawable(
            ColorDrawable(
                Color.parseColor(
                    primaryColor
                )
            )
        )

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.parseColor(statusBarColor)
        }

        // The title colour is applied by wrapping the fixed text in an HTML font tag, so the
        // action bar shows styled text rather than a plain string.
        title =
            Html.fromHtml("<font color=\"$titleColor\">EMS PAY</font>")
        backgroundLayout = findViewById(R.id.EMSPayScreen)
        backgroundLayout.setBackgroundColor(
            Color.parseColor(
                backgroundColor
            )
        )

        // The solid colour is set first and stays if the image fails; when the load succeeds, the
        // downloaded drawable replaces it as the layout background.
        Glide
            .with(this@EMSPayActivity)
            .asDrawable()
            .load(imageUrl)
            .into(
                object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        backgroundLayout.background =
                            resource
                    }
                })

        // Both URLs live in the companion, so they are shared by every instance and rewritten on
        // each onCreate.
        emsPayUrl = resources.getString(R.string.domain_name) + "Android/EMSPay"
        paymentListUrl = resources.getString(R.string.domain_name) + "Android/PaymentList"

        emsPayViewModel = ViewModelProvider(this).get(SessionViewModel::class.java)
        ViewModelProvider(this).get(PaymentUserViewModel::class.java)

        // The device's ANDROID_ID is read once and passed with each payment request.
        androidId =
            Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)

        try {
            // A missing or failing session is swallowed, leaving the user and agent fields as
            // empty strings that are still sent with requests.
            emsPayViewModel.loadSession().let {
                tUserId = it.userId
                agentId = it.userName
                agentPin = it.password
            }
        } catch (_: Exception) {
        }

        paymentRecyclerView = findViewById(R.id.recyclerView_EMSPay)

        try {
            // The report list starts empty; rows appear only if the adapter receives items
            // elsewhere.
            val paymentReportAdapter =
                PaymentReportAdapter(
                    context,
                    ArrayList()
                )
            paymentRecyclerView!!.layoutManager = LinearLayoutManager(context)
            paymentRecyclerView!!.adapter = paymentReportAdapter
        } catch (_: Exception) {
        }

        amountInput = findViewById(R.id.textInputEditText_EMSPay_Amount)
        billNumberInput = findViewById(R.id.textInputEditText_EMSPay_BillNumber)
        progressBar = findViewById(R.id.progressBar_EMSPay)
        submitButton = findViewById(R.id.button_EMSPay_Submit)
        submitButton.setBackgroundColor(Color.parseColor(submitButtonColor))
        submitButton.setTextColor(Color.parseColor(submitTextColor))
        cancelButton = findViewById(R.id.button_EMSPay_Cancel)
        cancelButton.setBackgroundColor(Color.parseColor(cancelButtonColor))
        cancelButton.setTextColor(Color.parseColor(cancelTextColor))

        submitButton.setOnClickListener {
            // Both inputs are trimmed and upper-cased, so " ab12 " becomes "AB12"; validation only
            // checks that they are non-empty, not that the amount is numeric.
            val amount = amountInput.text.toString()
                .trim()
                .uppercase()
            val billNumber = billNumberInput.text.toString()
                .trim()
                .uppercase()
            var error = false

            // The checks are not chained, so both fields show their error together when both are
            // blank.
            if (billNumber.isEmpty()) {
                error = true
                billNumberInput.error = "Bill Number Required"
            }
            if (amount.isEmpty()) {
                error = true
                amountInput.error = "Amount Required"
            }

            // The confirmation dialog is built only when both fields passed, showing the values
            // exactly as they will be sent.
            if (!error) {
                try {
                    val builder = AlertDialog.Builder(context)
                    val view = LayoutInflater.from(context)
                        .inflate(R.layout.confirmemspay, null)
                    confirmTUserIdView =
                        view.findViewById(R.id.textView_ConfirmEMSPay_TUserIDV)
                    confirmBillNumberView =
                        view.findViewById(R.id.textView_ConfirmEMSPay_BillNumberV)
                    confirmPaymentTypeView =
                        view.findViewById(R.id.textView_ConfirmEMSPay_PaymentTypeV)
                    confirmAmountView = view.findViewById(R.id.textView_ConfirmEMSPay_AmountV)
                    confirmSubmitButton =
                        view.findViewById(R.id.button_ConfirmEMSPay_Submit)
                    confirmCancelButton =
                        view.findViewById(R.id.button_ConfirmEMSPay_Cancel)
                    confirmTUserIdView.text = tUserId
                    confirmBillNumberView.text = billNumber
                    confirmPaymentTypeView.text = "DEBIT"
                    confirmAmountView.text = amount
                    builder.setView(view)
                    // The dialog cannot be dismissed by back or an outside touch, so only its two
                    // buttons close it.
                    builder.setCancelable(false)
                    val confirmDialog = builder.create()
                    confirmDialog.show()

                    confirmSubmitButton.setOnClickListener {
                        // Fixed arguments mark the request as a DEBIT with discount "0", dMR
                        // "false" and status "true"; the bill number goes in the pReason slot.
                        startPayment(
                            this@EMSPayActivity,
                            agentId,
                            agentPin,
                            androidId,
                            tUserId,
                            amount,
                            "0",
                            "false",
                            "true",
                            "DEBIT",
                            billNumber,
                            emsPayUrl
                        )
                        confirmDialog.dismiss()
                    }

                    confirmCancelButton.setOnClickListener { confirmDialog.dismiss() }
                } catch (e: Exception) {
                    // Any failure while inflating or wiring the confirmation dialog is reported
                    // through the shared response dialog with the code EX001 and the error colour.
                    showResponseDialog(
                        this@EMSPayActivity,
                        "ERROR",
                        "Error Occured EX001",
                        true
                    )
                }
            }
        }

        // Cancel clears the form and sends a request with only the agent credentials and device id
        // to the PaymentList URL, leaving every payment field empty.
        cancelButton.setOnClickListener {
            billNumberInput.setText("")
            amountInput.setText("")
            startPayment(
                this@EMSPayActivity,
                agentId,
                agentPin,
                androidId,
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
    }

    /**
     * The up arrow closes the activity and consumes the event; other items fall through to the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                try {
                    finish()
                } catch (_: Exception) {
                }
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Progress and the two buttons are shown mutually exclusively, so the form cannot be submitted
     * again until setLoading(false) is called.
     */
    fun setLoading(show: Boolean) {
        if (show) {
            progressBar.visibility = View.VISIBLE
            submitButton.visibility = View.GONE
            cancelButton.visibility = View.GONE
        } else {
            progressBar.visibility = View.GONE
            submitButton.visibility = View.VISIBLE
            cancelButton.visibility = View.VISIBLE
        }
    }

    companion object {
        @JvmField
        var emsPayUrl = ""
        @JvmField
        var paymentListUrl = ""

        @JvmStatic
        fun startPayment(
            activity: EMSPayActivity,
            agentId: String,
            agentPin: String,
            androidId: String,
            tUserId: String,
            amount: String,
            dp: String,
            dMR: String,
            status: String,
            paymentType: String,
            pReason: String,
            urlAddress: String
        ) {
            // Loading is turned on here and not turned off in this function; both listeners
            // receive the activity.
            activity.setLoading(true)

            val emsPayRequest =
                EmsPayRequest(
                    activity,
                    Request.Method.POST,
                    urlAddress,
                    PaymentSuccessListener(activity),
                    PaymentErrorListener(activity),
                    agentId,
                    agentPin,
                    androidId,
                    tUserId,
                    amount,
                    dp,
                    dMR,
                    status,
                    paymentType,
                    pReason
                )

            // A 30000 ms initial timeout, combined with Volley's default retry count and backoff
            // multiplier.
            val socketTimeout = 30000
            val retryPolicy = DefaultRetryPolicy(
                socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )

            emsPayRequest.setRetryPolicy(retryPolicy)
            // A new queue is created per call, and its finished-listener stops that queue once a
            // request completes, whether it succeeded or failed.
            val queue = Volley.newRequestQueue(activity).apply { addRequestFinishedListener<Any> { stop() } }
            queue.add(emsPayRequest)
        }

        @JvmStatic
        fun showResponseDialog(
            activity: EMSPayActivity,
            title: String?,
            message: String?,
            error: Boolean
        ) {
            val builder = AlertDialog.Builder(activity.context)
            val view = LayoutInflater.from(activity.context)
                .inflate(R.layout.responsedialog, null)
            // The views are stored on the activity rather than locally, replacing whatever an
            // earlier dialog left there.
            activity.titleBackLayout = view.findViewById(R.id.titleback)
            activity.responseTitleView = view.findViewById(R.id.textView_ResponseTitle)
            activity.responseMessageView = view.findViewById(R.id.textView_ResponseMessage)
            activity.responseOkButton = view.findViewById(R.id.button_ok)
            if (error) {
                activity.titleBackLayout.setBackgroundColor(activity.resources.getColor(R.color.colorRed))
            } else {
                activity.titleBackLayout.setBackgroundColor(
                    activity.resources.getColor(R.color.colorPrimary)
                )
            }
            activity.responseTitleView.text = title
            activity.responseMessageView.text = message
            builder.setView(view)
            builder.setCancelable(false)
            val responseDialog = builder.create()
            responseDialog.show()
            // The OK handler receives the dialog and the error flag, so closing behaviour can
            // differ between error and success.
            activity.responseOkButton.setOnClickListener(
                EmsPayDismissListener(
                    activity,
                    error,
                    responseDialog
                )
            )
        }
    }

    /**
     * Inner class so binding can use the outer activity's resources for colours, while the passed
     * context is used for the animation.
     */
    inner class PaymentReportAdapter(
        var context: Context,
        var paymentItems: List<PaymentReportItem>
    ) : RecyclerView.Adapter<PaymentReportAdapter.PaymentViewHolder>() {
        /**
         * Only the row at this position is expanded; at 0 the first row opens on first display.
         */
        @JvmField var selectedPosition = 0

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): PaymentViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.paymentreportlayout, parent, false)
            return PaymentViewHolder(view)
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(
            holder: PaymentViewHolder,
            position: Int
        ) {
            // Date and time are joined with one space, for example "12-05 10:30" from "12-05" and
            // "10:30".
            holder.dateView.text = paymentItems[position].pDate +
                    " " + paymentItems[position].pTime
            holder.fromUserIdView.text = paymentItems[position].fUserID
            holder.toUserIdView.text = paymentItems[position].tUserID
            holder.transactionDetailsView.text =
                paymentItems[position].transactionDetails
            // The comparison ignores case, so "credit" or "Credit" gives a green border and any
            // other type, including "DEBIT", gives red.
            if (paymentItems[position].paymentType.uppercase() == "CREDIT") {
                holder.cardView.strokeColor = resources.getColor(R.color.colorGreen)
            } else {
                holder.cardView.strokeColor = resources.getColor(R.color.colorRed)
            }
            // The badge reads " DMR " for DMR rows and " MAIN " otherwise, each on its own
            // background colour.
            if (paymentItems[position].isDMR) {
                holder.balanceTypeView.setBackgroundColor(
                    resources.getColor(R.color.colorDMRBalance)
                )
                holder.balanceTypeView.setTextColor(resources.getColor(R.color.colorWhite))
                holder.balanceTypeView.text = " DMR "
            } else {
                holder.balanceTypeView.setBackgroundColor(
                    resources.getColor(R.color.colorNormalBalance)
                )
                holder.balanceTypeView.setTextColor(resources.getColor(R.color.colorWhite))
                holder.balanceTypeView.text = " MAIN "
            }
            if (paymentItems[position].isStatus) {
                holder.statusView.text = "RECEIVED"
            } else {
                holder.statusView.text = "NOT RECEIVED"
            }
            holder.paymentTypeView.text = paymentItems[position].paymentType
            holder.amountView.text = paymentItems[position].amount.toString()
            holder.discountPercentageView.text =
                paymentItems[position].dp.toString()
            holder.discountAmountView.text = paymentItems[position].da.toString()
            holder.totalAmountView.text =
                paymentItems[position].totalAmount.toString()
            holder.reasonView.text = paymentItems[position].reason
            holder.remarksView.text = paymentItems[position].remarks
            // The expand area is hidden first because holders are recycled; without this a row
            // reused from the selected position would stay open.
            holder.expandLayout.visibility = View.GONE

            // Only the selected row shows its details, animated with a slide-down each time it is
            // bound.
            if (selectedPosition == position) {
                val animation: Animation =
                    AnimationUtils.loadAnimation(context, R.anim.slide_down)
                holder.expandLayout.visibility = View.VISIBLE
                holder.expandLayout.startAnimation(animation)
            }

            // A new listener is created per bind with the adapter and this row's position, so it
            // always refers to the position the holder currently shows.
            holder.cardView.setOnClickListener(EmsPaySelectListener(this, position))
        }

        override fun getItemCount(): Int {
            return paymentItems.size
        }

        /**
         * Caches every row view once at creation, so binding only sets text and colours.
         */
        inner class PaymentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val dateView: MaterialTextView =
                itemView.findViewById(R.id.textView_PaymentReportLayout_DateV)
            val balanceTypeView: MaterialTextView =
                itemView.findViewById(R.id.textView_PaymentReportLayout_BalanceTypeV)
            val fromUserIdView: MaterialTextView =
                itemView.findViewById(R.id.textView_PaymentReportLayout_FUserIDV)
            val toUserIdView: MaterialTextView =
                itemView.findViewById(R.id.textView_PaymentReportLayout_TUserIDV)
            val transactionDetailsView: MaterialTextView =
                itemView.findViewById(R.id.textView_PaymentReportLayout_TransactionDetailsV)
            val amountView: MaterialTextView =
                itemView.findViewById(R.id.textView_PaymentReportLayout_AmountV)
            val discountPercentageView: MaterialTextView =
                itemView.findViewById(R.id.textView_PaymentReportLayout_DiscountPercentageV)
            val discountAmountView: MaterialTextView =
                itemView.findViewById(R.id.textView_PaymentReportLayout_DiscountAmountV)
            val totalAmountView: MaterialTextView =
                itemView.findViewById(R.id.textView_PaymentReportLayout_TotalAmountV)
            val statusView: MaterialTextView =
                itemView.findViewById(R.id.textView_PaymentReportLayout_StatusV)
            val paymentTypeView: MaterialTextView =
                itemView.findViewById(R.id.textView_PaymentReportLayout_PaymentTypeV)
            val reasonView: MaterialTextView =
                itemView.findViewById(R.id.textView_PaymentReportLayout_ReasonV)
            val remarksView: MaterialTextView =
                itemView.findViewById(R.id.textView_PaymentReportLayout_RemarksV)
            val expandLayout: RelativeLayout =
                itemView.findViewById(R.id.relativeLayout_PaymentReportLayout_Expand)
            val cardView: MaterialCardView =
                itemView.findViewById(R.id.cardview_PaymentReportLayout_id)
        }
    }
}
