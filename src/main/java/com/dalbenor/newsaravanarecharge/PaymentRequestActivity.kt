/*
 * Screen where the signed-in user asks an upline for balance and sees earlier requests. onCreate
 * applies the stored theme, reads the session and the cached request users, wires the form, then
 * asks for the list. Every server call goes through submitRequest; only the url and the fields
 * filled in tell a list load, a bank lookup and a real request apart. Replies go to
 * PaymentRequestResponseListener and PaymentRequestErrorListener, which reach back through the
 * public setLoading, clearForm and showResponseDialog. The three endpoint urls sit in the
 * companion object and are set again on each onCreate.
 */
package com.dalbenor.newsaravanarecharge

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.provider.Settings
import android.text.Html
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textview.MaterialTextView

/**
 * A request to the upline for balance: the user picks whom to ask (the login's
 * PaymentRequestUserList), the main or DMR wallet, the amount, the bank paid from (the server
 * sends its FBankList for that user), the mode of payment, the bank paid to and the reference
 * number. The requests made are listed below the form.
 */
class PaymentRequestActivity : AppCompatActivity() {

    /**
     * Kept as a field so the companion's static helpers can inflate views and build dialogs from
     * the activity they were given.
     */
    @JvmField val context: Context = this
    /**
     * These three stay empty if the session or device id cannot be read, and are still sent that
     * way with every request.
     */
    var username = ""
    var password = ""
    var androidId = ""
    /**
     * The spinner entries are built from this list in the same order, so a spinner position
     * indexes it directly.
     */
    var requestUsers: List<PaymentRequestUser> = ArrayList()

    var themeName = ""
    var backgroundImageUrl = ""
    /**
     * Fallbacks used when no theme is stored; every colour goes through Color.parseColor, so a
     * stored value that is not a colour string throws in onCreate.
     */
    var backgroundColor = "#FFFFFF"
    var primaryColor = "#1565C0"
    var titleColor = ""
    var statusBarColor = "#1565C0"
    var submitBackgroundColor = "#1565C0"
    var submitTextColor = "#FFFFFF"
    var cancelBackgroundColor = "#D32F2F"
    var cancelTextColor = "#FFFFFF"

    lateinit var rootLayout: RelativeLayout
    lateinit var recyclerView: RecyclerView
    lateinit var userSpinner: Spinner
    lateinit var bankSpinner: Spinner
    lateinit var mainRadioButton: RadioButton
    lateinit var dmrRadioButton: RadioButton
    lateinit var amountInput: TextInputEditText
    lateinit var modesInput: TextInputEditText
    lateinit var toBankInput: TextInputEditText
    lateinit var referenceInput: TextInputEditText
    lateinit var progressBar: ProgressBar
    lateinit var submitButton: MaterialButton
    lateinit var cancelButton: MaterialButton
    lateinit var titleView: TextView
    lateinit var messageView: TextView
    lateinit var okButton: MaterialButton

    override fun onCreate(savedInstanceState: Bundle?) {
        // An empty theme list throws here; the theme fields then keep their defaults, the manifest
        // theme's colours.
        try {
            // Runs before super.onCreate and setContentView because setTheme must come first for
            // the style to reach the inflated views.
            val theme = ViewModelProvider(this)[ThemeViewModel::class.java].getAllThemes()[0]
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
            // A name outside this list keeps the manifest theme, while the colour fields still
            // take the stored theme's values.
            when (themeName) {
                "BLACK" -> setTheme(R.style.Theme_Black)
                "GREY" -> setTheme(R.style.Theme_Grey)
                "BROWN" -> setTheme(R.style.Theme_Brown)
                "ORANGE" -> setTheme(R.style.Theme_Orange)
                "YELLOW" -> setTheme(R.style.Theme_Yellow)
                "GREEN" -> setTheme(R.style.Theme_Green)
                "TEAL" -> setTheme(R.style.Theme_Teal)
                "BLUE" -> setTheme(R.style.Theme_Blue)
                "INDIGO" -> setTheme(R.style.Theme_Indigo)
                "PURPLE" -> setTheme(R.style.Theme_Purple)
                "PINK" -> setTheme(R.style.Theme_Pink)
                "RED" -> setTheme(R.style.Theme_Red)
            }
        } catch (e: Exception) {}

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_request)

        // The non-null assertion relies on the applied theme providing an action bar.
        val actionBar = supportActionBar!!
        actionBar.setDisplayHomeAsUpEnabled(true)
        actionBar.setBackgroundDrawable(ColorDrawable(Color.parseColor(primaryColor)))
        // Clearing translucency and letting the window draw bar backgrounds is what makes the
        // statusBarColor below take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.parseColor(statusBarColor)
        // The title goes through HTML so its text colour can come from the theme's colour string.
        title = Html.fromHtml("<font color=\"$titleColor\">PAYMENT REQUEST</font>")

        rootLayout = findViewById(R.id.PaymentRequestScreen)
        rootLayout.setBackgroundColor(Color.parseColor(backgroundColor))
        // The plain colour shows until Glide delivers the image, which then replaces it as the
        // whole background.
        Glide.with(this)
            .asDrawable()
            .load(backgroundImageUrl)
            .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    rootLayout.background = resource
                }
                override fun onLoadCleared(placeholder: Drawable?) {}
            })

        // Stored in companion fields shared by every instance, and reset from the domain resource
        // each time the screen is created.
        requestUrl = resources.getString(R.string.domain_name) + "Android/PaymentRequest"
        requestListUrl = resources.getString(R.string.domain_name) + "Android/PaymentRequestList"
        userDetailsUrl = resources.getString(R.string.domain_name) + "Android/PaymentRequestUserDetails"

        // The device id goes into every request alongside the credentials.
        androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        try {
            val session = ViewModelProvider(this)[SessionViewModel::class.java].loadSession()
            username = session.userName
            password = session.password
        } catch (e: Exception) {}
        try {
            // If this throws, requestUsers stays empty, the spinner has no entries and the submit
            // guard below sends an empty user id.
            requestUsers = ViewModelProvider(this)[PaymentReportViewModel::class.java].getAllItems()
        } catch (e: Exception) {}

        recyclerView = findViewById(R.id.recyclerView_PaymentRequest)
        userSpinner = findViewById(R.id.spinner_PaymentRequest_User)
        bankSpinner = findViewById(R.id.spinner_PaymentRequest_FBank)
        mainRadioButton = findViewById(R.id.radioButton_PaymentRequest_Main)
        dmrRadioButton = findViewById(R.id.radioButton_PaymentRequest_DMR)
        amountInput = findViewById(R.id.textInputEditText_PaymentRequest_Amount)
        modesInput = findViewById(R.id.textInputEditText_PaymentRequest_ModesOfPayment)
        toBankInput = findViewById(R.id.textInputEditText_PaymentRequest_TBankDetails)
        referenceInput = findViewById(R.id.textInputEditText_PaymentRequest_ReferenceNumber)
        progressBar = findViewById(R.id.progressBar_PaymentRequest)
        submitButton = findViewById(R.id.button_PaymentRequest_Submit)
        submitButton.setBackgroundColor(Color.parseColor(submitBackgroundColor))
        submitButton.setTextColor(Color.parseColor(submitTextColor))
        cancelButton = findViewById(R.id.button_PaymentRequest_Cancel)
        cancelButton.setBackgroundColor(Color.parseColor(cancelBackgroundColor))
        cancelButton.setTextColor(Color.parseColor(cancelTextColor))

        // Choosing whom to ask loads the banks that user lists (PAYMENTREQUESTUSERDETAILS).
        val users = ArrayAdapter(context, R.layout.circlerow, requestUsers.map { it.name + " (" + it.userid + ")" })
        users.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
        // The adapter is set before the listener below, so the initial selection that the Spinner
        // reports still reaches it.
        userSpinner.adapter = users
        userSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // A Spinner reports its initial selection on first layout too, so the first user's
                // banks load without a tap. Only the user id and the details url carry data here.
                submitRequest(this@PaymentRequestActivity, username, password, androidId, requestUsers[position].userid,
                    "", "", "", "", "", "", userDetailsUrl)
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        submitButton.setOnClickListener {
            // Guards the empty list, where selectedItemPosition is -1. Otherwise the position
            // indexes requestUsers directly; for example, position 2 sends the third cached user's
            // userid.
            val userId = if (requestUsers.isEmpty()) "" else requestUsers[userSpinner.selectedItemPosition].userid
            // DMR is sent as the text "true" or "false", so Main checked gives "false". The bank
            // falls back to empty when the bank spinner has no selection.
            submitRequest(this, username, password, androidId, userId, if (dmrRadioButton.isChecked) "true" else "false",
                amountInput.text.toString(), bankSpinner.selectedItem?.toString() ?: "", modesInput.text.toString(),
                toBankInput.text.toString(), referenceInput.text.toString(), requestUrl)
        }

        cancelButton.setOnClickListener {
            // Cancel stays on the screen: it empties the form and reloads the list of requests.
            clearForm()
            submitRequest(this, username, password, androidId, "", "", "", "", "", "", "", requestListUrl)
        }

        // First load of the request list, with only the identity fields filled.
        submitRequest(this, username, password, androidId, "", "", "", "", "", "", "", requestListUrl)
    }

    /**
     * Resets the typed fields and the wallet choice to Main; the user and bank spinners keep their
     * selections.
     */
    fun clearForm() {
        amountInput.setText("")
        modesInput.setText("")
        toBankInput.setText("")
        referenceInput.setText("")
        mainRadioButton.isChecked = true
    }

    /**
     * While a call is running both buttons are hidden, so a second submit or cancel cannot start
     * another request until a listener clears loading.
     */
    fun setLoading(isLoading: Boolean) {
        progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        submitButton.visibility = if (isLoading) View.GONE else View.VISIBLE
        cancelButton.visibility = if (isLoading) View.GONE else View.VISIBLE
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /** The requests listed below the form; a tap opens a row's details. */
    inner class PaymentRequestAdapter(
        private val context: Context,
        private val items: List<PaymentRequestReportItem>
    ) : RecyclerView.Adapter<PaymentRequestAdapter.PaymentRequestViewHolder>() {

        /**
         * Starts at 0, so the first row opens expanded; only the row at this position shows its
         * details.
         */
        @JvmField var selectedPosition = 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentRequestViewHolder {
            return PaymentRequestViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.paymentrequestreportlayout, parent, false))
        }

        override fun onBindViewHolder(holder: PaymentRequestViewHolder, position: Int) {
            val item = items[position]
            holder.dateView.text = item.pDate + " " + item.pTime
            holder.fromUserView.text = item.fUserID
            holder.toUserView.text = item.tUserID
            // resources is the activity's, reached through the inner class; DMR rows and main rows
            // get different badge colours.
            holder.balanceTypeView.setBackgroundColor(resources.getColor(if (item.isDMR) R.color.colorDMRBalance else R.color.colorNormalBalance))
            holder.balanceTypeView.setTextColor(resources.getColor(R.color.colorWhite))
            holder.balanceTypeView.text = if (item.isDMR) " DMR " else " MAIN "
            holder.fromBankView.text = item.fBankDetails
            // Amount is a double, so 500 shows as 500.0.
            holder.amountView.text = item.amount.toString()
            holder.toBankView.text = item.tBankDetails
            holder.modesView.text = item.modesOfPayment
            holder.referenceView.text = item.referenceNumber
            holder.statusView.text = item.status
            holder.remarksView.text = item.remarks
            // Hidden first because a recycled holder may still be expanded from another row.
            holder.expandLayout.visibility = View.GONE
            if (selectedPosition == position) {
                holder.expandLayout.visibility = View.VISIBLE
                // The slide plays every time the selected row is bound, including when it scrolls
                // back into view.
                holder.expandLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_down))
            }
            // A fresh listener each bind captures the row's current position with this adapter.
            holder.cardView.setOnClickListener(PaymentRequestClickListener(this, position))
        }

        override fun getItemCount(): Int = items.size

        /**
         * Looks each view up once per holder, so binding only sets values.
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
     * Static so that Java listener classes can call these helpers with the activity passed in.
     */
    companion object {
        @JvmField
        var requestUrl = ""
        @JvmField
        var requestListUrl = ""
        @JvmField
        var userDetailsUrl = ""

        /**
         * Posts the request form (PaymentRequest) to url; the reply goes to
         * PaymentRequestResponseListener, which keeps the first four values to ask for the list.
         */
        @JvmStatic
        fun submitRequest(
            activity: PaymentRequestActivity,
            username: String, password: String, androidId: String, userId: String,
            dmr: String, amount: String, fromBankDetails: String, modesOfPayment: String,
            toBankDetails: String, referenceNumber: String, url: String
        ) {
            // Buttons stay hidden until a listener turns loading off.
            activity.setLoading(true)
            // The form values travel in the request body; the response listener gets only the four
            // identity values it needs to ask for the list again.
            val request = PaymentRequest(
                activity, Request.Method.POST, url,
                PaymentRequestResponseListener(activity, username, password, androidId, userId),
                PaymentRequestErrorListener(activity),
                username, password, androidId, userId, dmr, amount,
                fromBankDetails, modesOfPayment, toBankDetails, referenceNumber
            )
            // Volley waits 30 s, then retries once with the timeout grown by the multiplier to 60
            // s, so a failure can take about 90 s to reach the error listener.
            request.retryPolicy = DefaultRetryPolicy(30000, 1, 1.0f)
            // Each call makes its own queue, and the finished listener stops that queue once the
            // request completes, so its threads do not outlive the call.
            Volley.newRequestQueue(activity).apply { addRequestFinishedListener<Any> { stop() } }.add(request)
        }

        /** Red title for an error; OK after a success empties the form for the next request. */
        @JvmStatic
        fun showResponseDialog(activity: PaymentRequestActivity, title: String, message: String, isError: Boolean) {
            // Inflated with no parent because the dialog supplies the container.
            val view = LayoutInflater.from(activity.context).inflate(R.layout.responsedialog, null)
            view.findViewById<View>(R.id.titleback).setBackgroundColor(
                activity.resources.getColor(if (isError) R.color.colorRed else R.color.colorPrimary))
            // The activity's dialog view fields are replaced by each new dialog, so they always
            // point at the one most recently shown.
            activity.titleView = view.findViewById(R.id.textView_ResponseTitle)
            activity.messageView = view.findViewById(R.id.textView_ResponseMessage)
            activity.okButton = view.findViewById(R.id.button_ok)
            activity.titleView.text = title
            activity.messageView.text = message
            // Not cancellable, so the dialog closes only through OK.
            val dialog = AlertDialog.Builder(activity.context).setView(view).setCancelable(false).create()
            activity.okButton.setOnClickListener {
                // After a success the form is emptied for the next request; after an error the
                // input stays so it can be corrected.
                if (!isError) activity.clearForm()
                dialog.dismiss()
            }
            dialog.show()
        }
    }
}
