/*
 * Runs a money-transfer screen where a remitter is found by a 10-digit mobile number and funds are
 * sent to a bank account over IMPS. onCreate first applies colours and a style from the stored
 * theme, then builds the endpoint URLs into companion fields, reads the session credentials, binds
 * the views and posts a form-settings request. Typing a 10-digit number calls
 * fetchRemitterDetails, and the buttons validate the form and call submitMoneyTransfer with
 * different request types, actions and URLs. Every request starts with setLoading(true), and its
 * listener objects receive the activity reference. The fields here (bankList, beneficiaryList,
 * senderId, beneficiaryId, remitterBalance and the dialog views) are the state those listeners and
 * the adapters share.
 */
package com.dalbenor.newsaravanarecharge

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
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
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton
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
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView

import java.util.ArrayList
import java.util.Locale

/**
 * Most views are lateinit and are only assigned in onCreate or in showResponseDialog. Reading one
 * before that assignment throws UninitializedPropertyAccessException.
 */
class MoneyTransferActivity() : AppCompatActivity(){

    /**
     * Set during construction, before onCreate. It is only a reference to this activity and is
     * used wherever a Context is needed for dialogs, toasts and adapters.
     */
    @JvmField val context : Context = this
    /**
     * Compared against fixed upper-case names in onCreate. The empty default matches no branch, so
     * the manifest theme stays.
     */
    var themeName : String = ""
    var backgroundImageUrl : String = ""
    /**
     * These defaults stay in force when theme loading throws. Every colour string ends up in
     * Color.parseColor, which throws IllegalArgumentException on text it cannot parse.
     */
    var backgroundColor : String = "#FFFFFF"
    var primaryColor : String = "#1565C0"
    /**
     * Placed unchanged into the colour attribute of the title's font tag. When no theme loads it
     * stays empty.
     */
    var titleColor : String = ""
    var statusBarColor : String = "#1565C0"
    @JvmField var buttonColor : String = "#1565C0"
    @JvmField var buttonTextColor : String = "#FFFFFF"
    @JvmField var cancelButtonColor : String = "#D32F2F"
    @JvmField var cancelButtonTextColor : String = "#FFFFFF"
    lateinit var screenLayout : RelativeLayout
    lateinit var userViewModel : SessionViewModel
    /**
     * All three stay null until onCreate fills them, and they are passed as they are into every
     * request built here.
     */
    @JvmField var loginId : String? = null
    @JvmField var authToken : String? = null
    @JvmField var androidId : String? = null
    lateinit var confirmRemitterMobileView : TextView
    lateinit var confirmAccountNumberView : TextView
    lateinit var confirmBankNameView : TextView
    lateinit var confirmBeneficiaryNameView : TextView
    lateinit var confirmAmountView : TextView
    lateinit var ifscView : TextView
    lateinit var responseTitleView : TextView
    lateinit var responseMessageView : TextView
    lateinit var remitterNameView : TextView
    lateinit var remitterBalanceView : TextView
    lateinit var notificationTextView : TextView
    lateinit var remitterMobileInput : TextInputEditText
    lateinit var accountNumberInput : TextInputEditText
    lateinit var confirmAccountNumberInput : TextInputEditText
    lateinit var bankNameInput : TextInputEditText
    lateinit var ifscInput : TextInputEditText
    lateinit var beneficiaryNameInput : TextInputEditText
    lateinit var amountInput : TextInputEditText
    lateinit var remarksInput : TextInputEditText
    lateinit var confirmPinLayout : TextInputLayout
    lateinit var selectBeneficiaryButton : MaterialButton
    lateinit var selectBankButton : MaterialButton
    lateinit var getBeneficiaryNameButton : MaterialButton
    lateinit var submitButton : MaterialButton
    lateinit var cancelButton : MaterialButton
    lateinit var confirmSubmitButton : MaterialButton
    lateinit var closeButton : MaterialButton
    lateinit var okButton : MaterialButton
    lateinit var progressBar : ProgressBar
    lateinit var remitterDetailsLayout : LinearLayout
    /**
     * The bank and beneficiary dialogs wrap these list objects directly in their adapters, so the
     * adapters read the same lists and not copies.
     */
    @JvmField var beneficiaryList : MutableList<BeneficiaryReportItem> = ArrayList()
    @JvmField var bankList : MutableList<BankReportItem> = ArrayList()
    lateinit var titleBackLayout : RelativeLayout
    /**
     * Both are cleared by resetForm. beneficiaryId is also cleared each time the beneficiary
     * dialog opens.
     */
    @JvmField var senderId : String = ""
    @JvmField var beneficiaryId : String = ""
    /**
     * The submit check compares the entered amount with this value. It is reset to 0.0 by
     * resetForm, so until it is set again any amount above zero fails, for example 500 against 0.0
     * gives "Remitter Balance is 0.00".
     */
    @JvmField var remitterBalance : Double = 0.0
    lateinit var reportRecyclerView : RecyclerView
    /**
     * A new Dialog is created and assigned each time the matching button is pressed.
     */
    lateinit var beneficiaryDialog : Dialog
    lateinit var bankDialog : Dialog

    /**
     * Order matters here: the theme is chosen before super.onCreate and setContentView, views are
     * bound next, then the listeners are attached.
     */
    override fun onCreate(savedInstanceState : Bundle?){

        // setTheme has to run before the content view is inflated for the style to apply. Any
        // exception, such as theme[0] on an empty list throwing IndexOutOfBoundsException, is
        // swallowed. Fields assigned before the failure keep their new values and the rest keep
        // their defaults.
        try {
            val themeViewModel = ViewModelProvider(this)[ThemeViewModel::class.java]
            val theme = themeViewModel.getAllThemes()
            // Only the first stored theme is used.
            themeName = theme[0].themesName
            backgroundImageUrl = theme[0].otherPageBackgroundImageUrl
            backgroundColor = theme[0].otherPageBackgroundColor
            primaryColor = theme[0].titleBarBackgroundColor
            titleColor = theme[0].titleBarTextColor
            statusBarColor = theme[0].statusBarBackgroundColor
            buttonColor = theme[0].submitButtonBackgroundColor
            buttonTextColor = theme[0].submitButtonTextColor
            cancelButtonColor = theme[0].cancelButtonBackgroundColor
            cancelButtonTextColor = theme[0].cancelButtonTextColor

            // Matching is exact and case-sensitive, so "red" selects nothing and the default style
            // stays.
            when(themeName){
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
        catch (_ : Exception){

        }

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_money_transfer)
        // The !! throws if the applied theme provides no support action bar.
        val actionBar = supportActionBar!!
        actionBar.setDisplayHomeAsUpEnabled(true)
        // This parseColor call is not inside the try block, so a malformed primaryColor throws out
        // of onCreate.
        val colorDrawable = ColorDrawable(Color.parseColor(primaryColor))
        actionBar.setBackgroundDrawable(colorDrawable)
        // setStatusBarColor needs Lollipop or later. The translucent-status flag is cleared and
        // the system-bar-background flag is added so that the colour actually shows.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            val window : Window = this.window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.setStatusBarColor(Color.parseColor(statusBarColor))
        }
        // Builds the title as HTML so the font tag can colour it. With an empty titleColor the
        // tag's colour attribute is empty.
        title = Html.fromHtml("<font color=\"" + titleColor + "\">MONEY TRANSFER</font>")
        screenLayout = findViewById(R.id.MoneyTransferScreen)
        // The solid colour shows at once. Glide replaces the background only when the image
        // arrives; if the load fails, onResourceReady is never called and the colour stays.
        screenLayout.setBackgroundColor(Color.parseColor(backgroundColor))
        Glide.with(this)
            .load(backgroundImageUrl)
            .into(object : SimpleTarget<Drawable>(){
                override fun onResourceReady(resource : Drawable, transition : Transition<in Drawable>?) {
                    screenLayout.background = resource
                }
            })
        // Each URL is the domain_name string resource plus a fixed path. They are stored in
        // companion fields so the static helpers can read them, and they are rewritten on every
        // onCreate.
        rechargeUrl = resources.getString(R.string.domain_name) + "Android/Recharge"
        rechargeListUrl = resources.getString(R.string.domain_name) + "Android/RechargeList"
        complaintUrl = resources.getString(R.string.domain_name) + "Android/Compliant"
        senderDetailsUrl = resources.getString(R.string.domain_name) + "Android/SenderDetails"
        addSenderUrl = resources.getString(R.string.domain_name) + "Android/AddSender"
        senderOtpUrl = resources.getString(R.string.domain_name) + "Android/SenderOTP"
        deleteBeneficiaryUrl = resources.getString(R.string.domain_name) + "Android/DeleteBeneficiary"
        deleteBeneficiaryOtpUrl = resources.getString(R.string.domain_name) + "Android/DeleteBeneficiaryOTP"
        formSettingsUrl = resources.getString(R.string.domain_name) + "Android/FormSettings"
        userViewModel = ViewModelProvider(this)[SessionViewModel::class.java]
        // The device's ANDROID_ID is read once here and sent with each request.
        androidId = Settings.Secure.getString(context.contentResolver,Settings.Secure.ANDROID_ID)
        // If loadSession throws, loginId and authToken stay null and requests are still built and
        // sent with those nulls.
        try{
            val userData = userViewModel.loadSession()
            loginId = userData.userName
            authToken = userData.password
        }
        catch(_ : Exception){

        }
        reportRecyclerView = findViewById(R.id.recyclerView_MoneyTransferReport)
        remitterMobileInput = findViewById(R.id.textInputEditText_MoneyTransfer_RemitterMobileNumber)
        remitterDetailsLayout = findViewById(R.id.linearLayout_MoneyTransfer_RemitterDetails)
        remitterNameView = findViewById(R.id.textView_MoneyTransfer_RemitterNameV)
        remitterBalanceView = findViewById(R.id.textView_MoneyTransfer_RemitterBalanceV)
        progressBar = findViewById(R.id.progressBar_MoneyTransfer)
        selectBeneficiaryButton = findViewById(R.id.button_MoneyTransfer_SelectBeneficiary)
        selectBeneficiaryButton.setBackgroundColor(Color.parseColor(buttonColor))
        selectBeneficiaryButton.setTextColor(Color.parseColor(buttonTextColor))
        selectBankButton = findViewById(R.id.button_MoneyTransfer_SelectBank)
        selectBankButton.setBackgroundColor(Color.parseColor(buttonColor))
        selectBankButton.setTextColor(Color.parseColor(buttonTextColor))
        getBeneficiaryNameButton = findViewById(R.id.button_MoneyTransfer_GetBeneificiaryName)
        getBeneficiaryNameButton.setBackgroundColor(Color.parseColor(buttonColor))
        getBeneficiaryNameButton.setTextColor(Color.parseColor(buttonTextColor))
        accountNumberInput = findViewById(R.id.textInputEditText_MoneyTransfer_AccountNumber)
        confirmAccountNumberInput = findViewById(R.id.textInputEditText_MoneyTransfer_ConfirmAccountNumber)
        bankNameInput = findViewById(R.id.textInputEditText_MoneyTransfer_BankName)
        ifscInput = findViewById(R.id.textInputEditText_MoneyTransfer_IFSC)
        beneficiaryNameInput = findViewById(R.id.textInputEditText_MoneyTransfer_BeneficiaryName)
        amountInput = findViewById(R.id.textInputEditText_MoneyTransfer_Amount)
        submitButton = findViewById(R.id.button_MoneyTransfer_Submit)
        submitButton.setBackgroundColor(Color.parseColor(buttonColor))
        submitButton.setTextColor(Color.parseColor(buttonTextColor))
        cancelButton = findViewById(R.id.button_MoneyTransfer_Cancel)
        cancelButton.setBackgroundColor(Color.parseColor(cancelButtonColor))
        cancelButton.setTextColor(Color.parseColor(cancelButtonTextColor))
        // The remitter panel stays hidden and the balance stays at zero until remitter details are
        // shown again.
        remitterDetailsLayout.visibility = View.GONE
        remitterNameView.text = ""
        remitterBalanceView.text = ""
        remitterBalance = 0.0
        notificationTextView = findViewById(R.id.textView_MoneyTransfer_NotificationText)
        // A TextView must be selected for marquee ellipsizing to scroll, so this lets a long
        // notification move across the screen.
        notificationTextView.isSelected = true
        // The action buttons stay hidden while the form-settings request is pending, until some
        // later call to setLoading(false).
        setLoading(true)
        val formSettingsRequest : Request<*> = FormSettingsRequest(this,
            Request.Method.POST,
            formSettingsUrl,
            FormSettingsResponseListener(this),
            MoneyTransferErrorListener(this),
            loginId,
            authToken,
            androidId
        )
        // 30000 ms timeout, one retry and a backoff multiplier of 1.0, so the retry also gets 30 s
        // and the worst case is about 60 s before the error listener runs.
        formSettingsRequest.setRetryPolicy(DefaultRetryPolicy(30000,1,1.0f))
        // A new queue is made for each request, and the finished listener stops that queue once
        // its single request completes, so its worker threads do not linger.
        Volley.newRequestQueue(this).apply { addRequestFinishedListener<Any> { stop() } }.add(formSettingsRequest)
        remitterMobileInput.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s : CharSequence?, start : Int, count : Int, after : Int){

            }
            // Only the exact moment the raw text reaches 10 characters counts; typing an 11th
            // character or deleting back below 10 triggers nothing.
            override fun onTextChanged(s : CharSequence, start : Int, before : Int, count : Int){

                if(s.length == 10){
                    var error = 0
                    // The check repeats on trimmed text, so " 123456789" (a space plus nine
                    // digits) passes the raw length test but trims to 9 and only sets the error.
                    val  remitterMobile : String = remitterMobileInput.text.toString().trim()
                    if(remitterMobile.isEmpty() || remitterMobile.length != 10){
                        remitterMobileInput.error = "Remitter Mobile Number Required"
                        error++
                    }
                    if(error == 0){
                        try {
                            // false keeps the typed mobile number. With true, setText("") would
                            // clear the number the user just entered.
                            resetForm(false)
                            // Blocks the main thread for 100 ms before the lookup is queued.
                            Thread.sleep(100)
                            // Email, sender name, pin code and OTP are passed empty, so this is a
                            // plain lookup by mobile number.
                            fetchRemitterDetails(this@MoneyTransferActivity,loginId,authToken,androidId,"",remitterMobile,"","","",senderDetailsUrl)
                        }
                        catch(_ : Exception){

                        }
                    }
                }
            }
            override fun afterTextChanged(s : Editable){

            }
        })
        // Opens the beneficiary picker over the current beneficiaryList.
        selectBeneficiaryButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view : View){
                showBeneficiaryDialog(this@MoneyTransferActivity)
            }
        })
        // Builds a new bank picker dialog on each click and wraps bankList in a fresh adapter.
        selectBankButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view : View){
                // Any exception while building the dialog, such as a missing view id, is swallowed
                // and nothing is shown.
                try {
                    bankDialog = Dialog(context)
                    bankDialog.setContentView(R.layout.banklayout)
                    // Not cancelable, so back presses and outside taps do not close it; here only
                    // the close button dismisses it.
                    bankDialog.setCancelable(false)
                    bankDialog.show()
                    // The layout is set after show() so the window is widened to full screen
                    // width; the !! assumes show() has created the window.
                    bankDialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                    val searchEditText = bankDialog.findViewById<EditText>(R.id.editText_BankLayout_Search)
                    val closeButton : ImageButton = bankDialog.findViewById<AppCompatImageButton>(R.id.button_BankLayout_Close)
                    val bankRecyclerView = bankDialog.findViewById<RecyclerView>(R.id.recyclerView_BankList)
                    val bankAdapter = BankListAdapter(context,bankList)
                    bankRecyclerView.layoutManager = LinearLayoutManager(context)
                    bankRecyclerView.adapter = bankAdapter
                    closeButton.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(view : View){
                            bankDialog.dismiss()
                        }
                    })
                    searchEditText.addTextChangedListener(object : TextWatcher{
                        override fun beforeTextChanged(s : CharSequence?,start : Int,count : Int,after : Int){

                        }
                        override fun onTextChanged(s : CharSequence?,start : Int,before : Int,count : Int){
                            // A new BankFilter is made on every keystroke and applied to the same
                            // adapter with the current search text.
                            BankFilter(bankAdapter).filter(s)
                        }
                        override fun afterTextChanged(s : Editable?){

                        }
                    })
                }
                catch (_ : Exception){

                }
            }
        })
        // Asks the server for the account holder's name before a transfer, using only the account
        // fields.
        getBeneficiaryNameButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view : View){
                // Every check runs, so each bad field gets its own error at once; the counter only
                // matters as zero or non-zero.
                val remitterMobile : String = remitterMobileInput.text.toString().trim()
                val accountNumber : String = accountNumberInput.text.toString().trim()
                val confirmAccountNumber : String = confirmAccountNumberInput.text.toString().trim()
                val bankName : String = bankNameInput.text.toString().trim()
                val ifsc : String = ifscInput.text.toString().trim()
                var error = 0
                if(remitterMobile.isEmpty() || remitterMobile.length != 10){
                    remitterMobileInput.error = "Remitter Mobile Number Required"
                    error++
                }
                if(accountNumber.isEmpty()){
                    accountNumberInput.error = "Account Number Required"
                    error++
                }
                if(confirmAccountNumber.isEmpty()){
                    confirmAccountNumberInput.error = "Confirm Account Number Required"
                    error++
                }
                // Runs even after the empty check above. If the account is "123" and the confirm
                // field is empty, both checks set an error on the same field, the mismatch message
                // wins, and error becomes 2.
                if(accountNumber != confirmAccountNumber){
                    confirmAccountNumberInput.error = "Account & Confirm Account Number Not Same"
                    error++
                }
                if(bankName.isEmpty()){
                    bankNameInput.error = "Bank Name Required"
                    error++
                }
                if(ifsc.isEmpty()){
                    ifscInput.error = "IFSC Required"
                    error++
                }
                if(error == 0){
                    val alertDialogBuilder = AlertDialog.Builder(context)
                    alertDialogBuilder.setTitle("Confirm")
                    alertDialogBuilder.setMessage("Do you want to get beneficiary name to verify account?")
                    alertDialogBuilder.setCancelable(false)
                    // Sent with request type TOPUP and action GETBENEFICIARYNAME, with empty
                    // beneficiary name, amount and pin, to the recharge URL.
                    alertDialogBuilder.setPositiveButton("OK") {_ : DialogInterface, _ : Int->
                        submitMoneyTransfer(this@MoneyTransferActivity,loginId,authToken,androidId,"TOPUP",accountNumber,remitterMobile,bankName,ifsc,"","","","IMPS","GETBENEFICIARYNAME","","", rechargeUrl,null)
                    }
                    // Cancelling only closes the dialog; no request is made.
                    alertDialogBuilder.setNegativeButton("CANCEL") {dialog : DialogInterface, _ : Int->
                        dialog.cancel()
                    }
                    alertDialogBuilder.create().show()
                }
            }
        })
        // Validates the whole form, including name, amount and balance, before sending the
        // transfer for confirmation.
        submitButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view : View){
                val remitterMobile : String = remitterMobileInput.text.toString().trim()
                val accountNumber : String = accountNumberInput.text.toString().trim()
                val confirmAccountNumber : String = confirmAccountNumberInput.text.toString().trim()
                val bankName : String = bankNameInput.text.toString().trim()
                val ifsc : String = ifscInput.text.toString().trim()
                val beneficiaryName : String = beneficiaryNameInput.text.toString().trim()
                val amount : String = amountInput.text.toString().trim()
                var error = 0
                if(remitterMobile.isEmpty() || remitterMobile.length != 10){
                    remitterMobileInput.error = "Remitter Mobile Number Required"
                    error++
                }
                if(accountNumber.isEmpty()){
                    accountNumberInput.error = "Account Number Required"
                    error++
                }
                if(confirmAccountNumber.isEmpty()){
                    confirmAccountNumberInput.error = "Confirm Account Number Required"
                    error++
                }
                if(accountNumber != confirmAccountNumber){
                    confirmAccountNumberInput.error = "Account & Confirm Account Number Not Same"
                    error++
                }
                if(beneficiaryName.isEmpty()){
                    beneficiaryNameInput.error = "Beneficiary Name Required"
                    error++
                }
                if(bankName.isEmpty()){
                    bankNameInput.error = "Bank Name Required"
                    error++
                }
                if(ifsc.isEmpty()){
                    ifscInput.error = "IFSC Required"
                    error++
                }
                if(amount.toDoubleOrNull() == null){
                    amountInput.error = "Amount Required"
                    error++
                }
                else{
                    val amountReq = amount.toDouble()
                    // For example, a balance of 250.0 and amount "300" fails with "Remitter
                    // Balance is 250.00" both on the field and in a toast. String.format uses the
                    // default locale, so the decimal separator can differ.
                    if(remitterBalance < amountReq){
                        amountInput.error = "Remitter Balance is ${String.format("%.2f" , remitterBalance)}"
                        Toast.makeText(context, "Remitter Balance is ${String.format("%.2f" , remitterBalance)}", Toast.LENGTH_LONG).show()
                        error++
                    }
                }
                if(error == 0){
                    // Request type RECHARGE, action CONFIRM, IMPS mode, with an empty pin and no
                    // dialog, sent to the recharge URL.
                    submitMoneyTransfer(this@MoneyTransferActivity,loginId,authToken,androidId,"RECHARGE",accountNumber,remitterMobile,bankName,ifsc,beneficiaryName,amount,"","IMPS","CONFIRM","","",rechargeUrl,null)
                }
            }
        })
        cancelButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view : View){
                // Clears everything, including the mobile number, then posts an all-empty RECHARGE
                // request to the recharge list URL.
                resetForm(true)
                submitMoneyTransfer(this@MoneyTransferActivity,loginId,authToken,androidId,"RECHARGE","","","","","","","","","","","",rechargeListUrl,null)
            }
        })
    }
    /**
     * true also clears the mobile number and its error. Both modes clear the sender and
     * beneficiary ids, every account field and its error, hide the remitter panel and zero the
     * balance.
     */
    fun resetForm(flag : Boolean){
        if(flag){
            remitterMobileInput.setText("")
            remitterMobileInput.error = null
        }
        senderId = ""
        beneficiaryId = ""
        accountNumberInput.setText("")
        confirmAccountNumberInput.setText("")
        bankNameInput.setText("")
        ifscInput.setText("")
        beneficiaryNameInput.setText("")
        amountInput.setText("")
        accountNumberInput.error = null
        confirmAccountNumberInput.error = null
        bankNameInput.error = null
        ifscInput.error = null
        beneficiaryNameInput.error = null
        amountInput.error = null
        remitterDetailsLayout.visibility = View.GONE
        remitterNameView.text = ""
        remitterBalanceView.text = ""
        remitterBalance = 0.0
    }
    /**
     * Switches between the progress bar and the five action buttons. It keeps no count of pending
     * requests, so whichever call runs last decides what is visible.
     */
    fun setLoading(flag : Boolean) {
        if(flag){
            progressBar.visibility = View.VISIBLE
            selectBeneficiaryButton.visibility = View.GONE
            selectBankButton.visibility = View.GONE
            getBeneficiaryNameButton.visibility = View.GONE
            submitButton.visibility = View.GONE
            cancelButton.visibility = View.GONE
        }
        else{
            progressBar.visibility = View.GONE
            selectBeneficiaryButton.visibility = View.VISIBLE
            selectBankButton.visibility = View.VISIBLE
            getBeneficiaryNameButton.visibility = View.VISIBLE
            submitButton.visibility = View.VISIBLE
            cancelButton.visibility = View.VISIBLE
        }
    }
    /**
     * Declared inner so it can reach the activity's resources when building logo URLs.
     */
    inner class BankListAdapter(var context : Context, var banks : MutableList<BankReportItem>) : RecyclerView.Adapter<BankListAdapter.BankViewHolder>(){

        @JvmField val activity = this@MoneyTransferActivity
        inner class BankViewHolder(view : View) : RecyclerView.ViewHolder(view){

            var logoView = view.findViewById<ImageView>(R.id.imageView_BankList_Logo)
            var bankNameView = view.findViewById<MaterialTextView>(R.id.textView_BankList_BankNameV)
            var ifscView = view.findViewById<MaterialTextView>(R.id.textView_BankList_IFSCV)
            var cardView = view.findViewById<MaterialCardView>(R.id.cardView_BankList_ID)
        }
        /**
         * Starts as the very same list object as banks, so rows show bankList until something
         * reassigns this field.
         */
        var filteredBanks : MutableList<BankReportItem> = banks
        override fun onCreateViewHolder(parent : ViewGroup, viewType : Int) : BankViewHolder{

            return BankViewHolder(LayoutInflater.from(context).inflate(R.layout.banklistlayout, parent,false))
        }
        override fun onBindViewHolder(holder : BankViewHolder, position : Int) {

            // The URL is the domain, then "Content/banklogos/", then the bank name as given, then
            // ".png"; a bank named "ABC" loads ".../Content/banklogos/ABC.png". The name is not
            // URL-encoded.
            val logoUrl : String = resources.getString(R.string.domain_name) + "Content/banklogos/" + filteredBanks[position].getBank_name() + ".png"
            Glide.with(context)
                .load(logoUrl)
                .into(holder.logoView)
            holder.bankNameView.text = filteredBanks[position].getBank_name()
            holder.ifscView.text = filteredBanks[position].getBranch_ifsc()
            // The listener gets the holder rather than a fixed position, so it can look up the row
            // when clicked.
            holder.cardView.setOnClickListener(BankItemClickListener(this, holder))
        }
        override fun getItemCount() : Int {

            return filteredBanks.size
        }
    }
    /**
     * The action-bar home arrow closes the screen; every other item is left to the default
     * handling.
     */
    override fun onOptionsItemSelected(item : MenuItem) : Boolean {

        val id = item.itemId
        if(id != android.R.id.home){
            return super.onOptionsItemSelected(item)
        }
        try{
            finish()
        }
        catch(_ : Exception){

        }
        return true
    }
    /**
     * Lists beneficiaries with select and delete buttons. Rows come from filteredBeneficiaries,
     * which starts as the same list object as beneficiaries.
     */
    inner class BeneficiaryListAdapter(var context : Context, @JvmField var beneficiaries : MutableList<BeneficiaryReportItem>) : RecyclerView.Adapter<BeneficiaryListAdapter.BeneficiaryViewHolder>(){

        @JvmField var filteredBeneficiaries : MutableList<BeneficiaryReportItem> = beneficiaries
        @JvmField val activity = this@MoneyTransferActivity
        inner class BeneficiaryViewHolder(view : View) : RecyclerView.ViewHolder(view){

            @JvmField var nameView = view.findViewById<MaterialTextView>(R.id.textView_BeneficiaryList_NameV)
            @JvmField var accountNumberView = view.findViewById<MaterialTextView>(R.id.textView_BeneficiaryList_AccountNumberV)
            @JvmField var bankNameView = view.findViewById<MaterialTextView>(R.id.textView_BeneficiaryList_BankNameV)
            @JvmField var ifscView = view.findViewById<MaterialTextView>(R.id.textView_BeneficiaryList_IFSCV)
            init {
                view.findViewById<MaterialCardView>(R.id.cardView_BeneficiaryList_ID)
            }
            var deleteButton = view.findViewById<MaterialButton>(R.id.button_BeneficiaryList_Delete)
            var selectButton = view.findViewById<MaterialButton>(R.id.button_BeneficiaryList_Select)
        }
        override fun onCreateViewHolder(parent : ViewGroup, viewType : Int) : BeneficiaryViewHolder {

            return BeneficiaryViewHolder(LayoutInflater.from(context).inflate(R.layout.beneficiarylistlayout, parent, false))
        }
        override fun onBindViewHolder(holder : BeneficiaryViewHolder, position : Int) {

            holder.nameView.text = filteredBeneficiaries[position].getName()
            holder.accountNumberView.text = filteredBeneficiaries[position].getAccount()
            holder.bankNameView.text = filteredBeneficiaries[position].getBank()
            holder.ifscView.text = filteredBeneficiaries[position].getIfsc()
            // Both listeners receive the position as bound, an index into filteredBeneficiaries at
            // bind time.
            holder.selectButton.setOnClickListener(SelectItemClickListener(this, position, holder))
            holder.deleteButton.setOnClickListener(BeneficiaryItemClickListener(this, position))
        }
        override fun getItemCount() : Int {

            return filteredBeneficiaries.size
        }
    }
    /**
     * Shows transaction history rows with a status colour and a logo, and opens details when a
     * card is tapped.
     */
    inner class RechargeReportAdapter(var context : Context, @JvmField var reports : MutableList<RechargeReportItem>) : RecyclerView.Adapter<RechargeReportAdapter.RechargeViewHolder>(){

        @JvmField var selectedPosition = RecyclerView.NO_POSITION
        @JvmField val activity = this@MoneyTransferActivity
        inner class RechargeViewHolder(view : View) : RecyclerView.ViewHolder(view){

            var operatorLogoView = view.findViewById<ImageView>(R.id.imageView_RechargeReportLayout_Operator)
            var dateView = view.findViewById<MaterialTextView>(R.id.textView_RechargeReportLayout_DateV)
            var sTimeView = view.findViewById<MaterialTextView>(R.id.textView_RechargeReportLayout_STimeV)
            var rTimeView = view.findViewById<MaterialTextView>(R.id.textView_RechargeReportLayout_RTimeV)
            var mobileNumberView = view.findViewById<MaterialTextView>(R.id.textView_RechargeReportLayout_MobileNumberV)
            var transactionIdView = view.findViewById<MaterialTextView>(R.id.textView_RechargeReportLayout_TransactionIDV)
            var statusView = view.findViewById<MaterialTextView>(R.id.textView_RechargeReportLayout_StatusV)
            var amountView = view.findViewById<MaterialTextView>(R.id.textView_RechargeReportLayout_AmountV)
            var userBalanceView = view.findViewById<MaterialTextView>(R.id.textView_RechargeReportLayout_UserBalanceV)
            var field3View = view.findViewById<MaterialTextView>(R.id.textView_RechargeReportLayout_Field3V)
            var cardView = view.findViewById<MaterialCardView>(R.id.cardView_RechargeReportLayout_ID)
        }
        override fun onCreateViewHolder(parent : ViewGroup, viewType : Int) : RechargeViewHolder{

            return RechargeViewHolder(LayoutInflater.from(context).inflate(R.layout.rechargereportlayout, parent, false))
        }
        override fun onBindViewHolder(holder : RechargeViewHolder, position : Int){

            // The scale animation is attached on every bind, including when recycled rows are
            // rebound.
            holder.cardView.animation = AnimationUtils.loadAnimation(context, R.anim.scaleanimation)
            holder.dateView.text = reports[position].getSDate()
            holder.sTimeView.text = reports[position].getSTime()
            holder.rTimeView.text = reports[position].getRTime()
            holder.mobileNumberView.text = reports[position].getMobileNumber()
            holder.transactionIdView.text = reports[position].getOperatorTransactionID()
            // Upper-cased before comparing, so "success" matches "SUCCESS". Any other status,
            // including an empty one, falls through to the pending colours.
            val status = reports[position].getStatus().uppercase(Locale.getDefault())
            if(status == "SUCCESS"){
                holder.statusView.setTextColor(resources.getColor(R.color.colorWhite))
                holder.statusView.setBackgroundColor(resources.getColor(R.color.colorSuccess))
                holder.cardView.setStrokeColor(resources.getColor(R.color.colorSuccess))
            }
            else if(status == "FAILURE"){
                holder.statusView.setTextColor(resources.getColor(R.color.colorWhite))
                holder.statusView.setBackgroundColor(resources.getColor(R.color.colorFailure))
                holder.cardView.setStrokeColor(resources.getColor(R.color.colorFailure))
            }
            else if(status == "SUSPENSE"){
                holder.statusView.setTextColor(resources.getColor(R.color.colorWhite))
                holder.statusView.setBackgroundColor(resources.getColor(R.color.colorSuspense))
                holder.cardView.setStrokeColor(resources.getColor(R.color.colorSuspense))
            }
            else{
                holder.statusView.setTextColor(resources.getColor(R.color.colorWhite))
                holder.statusView.setBackgroundColor(resources.getColor(R.color.colorPending))
                holder.cardView.setStrokeColor(resources.getColor(R.color.colorPending))
            }
            // Shows the status text as received, not upper-cased, padded with one space on each
            // side.
            holder.statusView.text = " ${reports[position].getStatus()} "
            holder.amountView.text = reports[position].getAmount().toString()
            holder.userBalanceView.text = reports[position].getUserBalance().toString()
            val remitterMobile : String = reports[position].getField3().toString()
            val beneficiaryAccountNumber : String = reports[position].getField1().toString()
            // Shows getField3() as the remitter mobile and getField1() as the beneficiary account,
            // joined by " - ".
            holder.field3View.text = "${remitterMobile} - ${beneficiaryAccountNumber}"
            // For MONEYTRANSFER rows the logo path is built from getField3(), the same value shown
            // first in field3View. All other rows load the operator image URL.
            if(reports[position].getOperatorName().toString() == "MONEYTRANSFER"){
                val logoUrl : String = resources.getString(R.string.domain_name) + "Content/banklogos/" + reports[position].getField3() + ".png"
                Glide.with(context)
                    .load(logoUrl)
                    .into(holder.operatorLogoView)
            }
            else{
                Glide.with(context)
                    .load(reports[position].getOperatorImageURL())
                    .into(holder.operatorLogoView)
            }
            holder.cardView.setOnClickListener(MoneyTransferDetailsClickListener(this,position))
        }
        override fun getItemCount() : Int {

            return reports.size
        }
    }
    /**
     * Pairs headers[i] with values[i] in one row view. The count comes from headers, so values
     * must be at least as long or binding throws IndexOutOfBoundsException.
     */
    inner class ColumnListAdapter(context : Context, textView : Int, var headers : ArrayList<String>, var values : ArrayList<String>) : ArrayAdapter<String>(context, textView, headers){

        fun getRowView(position : Int,parent : ViewGroup) : View{

            // Uses the activity's layoutInflater and inflates a new row on each call; convertView
            // is never reused.
            val rowView = layoutInflater.inflate(R.layout.listviewrow, parent, false)
            rowView.findViewById<TextView>(R.id.textView_ColumnHeader).text = headers[position]
            rowView.findViewById<TextView>(R.id.textView_ColumnValue).text = values[position]
            return rowView
        }
        override fun getDropDownView(position : Int, convertView : View?, parent : ViewGroup) : View{

            return getRowView(position, parent)
        }
        override fun getView(position : Int, convertView : View?, parent : ViewGroup): View{

            return getRowView(position, parent)
        }
    }
    /**
     * The URLs live here so the static helpers and listener classes can read them without an
     * instance. They stay empty until onCreate sets them.
     */
    companion object{

        var formSettingsUrl = ""
        var senderDetailsUrl = ""
        @JvmField var addSenderUrl = ""
        @JvmField var senderOtpUrl = ""
        @JvmField var deleteBeneficiaryUrl = ""
        @JvmField var deleteBeneficiaryOtpUrl = ""
        @JvmField var rechargeUrl = ""
        var rechargeListUrl = ""
        @JvmField var complaintUrl = ""
        /**
         * A single entry point for every call to the recharge-style endpoints; the action, request
         * type and URL decide what the server is asked. alertDialog is handed to both handlers and
         * is null when called from this screen's buttons.
         */
        @JvmStatic fun submitMoneyTransfer(activity : MoneyTransferActivity,loginId : String?,authToken : String?,androidId : String?,requestType : String,accountNumber : String,remitterMobile : String,bankName : String,ifsc : String,beneficiaryName : String,amount : String,pinNumber : String,transferMode : String,action : String,rechargeId : String,complaintMessage : String,submitMoneyTransferUrl : String,alertDialog: AlertDialog?){

            // Hides the buttons before queuing, so a second press cannot send the same request
            // while this one is pending.
            activity.setLoading(true)
            val submitMoneyTransferRequest : Request<*> = MoneyTransferRequest(activity,
                Request.Method.POST,
                submitMoneyTransferUrl,
                MoneyTransferResponseHandler(activity,loginId,authToken,androidId,requestType,transferMode,alertDialog),
                MoneyTransferErrorHandler(activity,alertDialog),
                loginId,
                authToken,
                androidId,
                accountNumber,
                remitterMobile,
                amount,
                pinNumber,
                requestType,
                action,
                beneficiaryName,
                bankName,
                ifsc,
                transferMode,
                rechargeId,
                complaintMessage
            )
            submitMoneyTransferRequest.setRetryPolicy(DefaultRetryPolicy(30000,1,1.0f))
            Volley.newRequestQueue(activity).apply { addRequestFinishedListener<Any> { stop() } }.add(submitMoneyTransferRequest)
        }
        /**
         * Looks up a remitter. The mobile number goes into the request and also to the success
         * listener, which receives it as a constructor argument.
         */
        @JvmStatic fun fetchRemitterDetails(activity : MoneyTransferActivity, loginId : String?, authToken : String?, androidId : String?, email : String, mobile : String, senderName : String, pinCode : String, otp : String, senderDetailsUrl : String){

            activity.setLoading(true)
            val remitterDetailRequest : Request<*> = SenderDetailsRequest(activity,
                Request.Method.POST,
                senderDetailsUrl,
                RemitterDetailsSuccessListener(activity,loginId,authToken,androidId,mobile),
                MoneyTransferErrorListener(activity),
                loginId,
                authToken,
                androidId,
                mobile,
                senderName,
                pinCode,
                otp
            )
            remitterDetailRequest.setRetryPolicy(DefaultRetryPolicy(30000,1,1.0f))
            Volley.newRequestQueue(activity).apply { addRequestFinishedListener<Any> { stop() } }.add(remitterDetailRequest)
        }
        /**
         * Builds a modal result dialog. The views it creates are stored in activity fields,
         * replacing any from an earlier dialog, and fail chooses the red header colour instead of
         * the primary colour.
         */
        @JvmStatic fun showResponseDialog(activity : MoneyTransferActivity,message_title : String,message : String,fail : Boolean){

            val alertDialogBuilder = AlertDialog.Builder(activity.context)
            val responseDialogView = LayoutInflater.from(activity.context).inflate(R.layout.responsedialog, null)
            activity.titleBackLayout = responseDialogView.findViewById(R.id.titleback)
            activity.responseTitleView = responseDialogView.findViewById(R.id.textView_ResponseTitle)
            activity.responseMessageView = responseDialogView.findViewById(R.id.textView_ResponseMessage)
            activity.okButton = responseDialogView.findViewById(R.id.button_ok)
            if(fail){
                activity.titleBackLayout.setBackgroundColor(activity.resources.getColor(R.color.colorRed))
            }
            else{
                activity.titleBackLayout.setBackgroundColor(activity.resources.getColor(R.color.colorPrimary))
            }
            activity.responseTitleView.text = message_title
            activity.responseMessageView.text = message
            alertDialogBuilder.setView(responseDialogView)
            val alertDialog = alertDialogBuilder.create()
            // Not cancelable, so it closes only through the OK button's listener.
            alertDialog.setCancelable(false)
            alertDialog.show()
            // The OK listener is attached after show() and receives fail and the dialog it belongs
            // to.
            activity.okButton.setOnClickListener(MoneyTransferDismissListener(activity,fail,alertDialog))
        }
        /**
         * Clears beneficiaryId first so a choice made earlier is dropped each time the list
         * reopens, then shows the list in a new non-cancelable dialog. Any exception while
         * building it is swallowed.
         */
        fun showBeneficiaryDialog(activity : MoneyTransferActivity){
            try {
                activity.beneficiaryId = ""
                activity.beneficiaryDialog = Dialog(activity.context)
                activity.beneficiaryDialog.setContentView(R.layout.beneficiarylayout)
                activity.beneficiaryDialog.setCancelable(false)
                activity.beneficiaryDialog.show()
                activity.beneficiaryDialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                val searchEditText = activity.beneficiaryDialog.findViewById<EditText>(R.id.editText_BeneficiaryLayout_Search)
                val closeButton : ImageButton = activity.beneficiaryDialog.findViewById<AppCompatImageButton>(R.id.button_BeneficiaryLayout_Close)
                val beneficiaryRecyclerView = activity.beneficiaryDialog.findViewById<RecyclerView>(R.id.recyclerView_BeneficiaryList)
                // The adapter is built over activity.beneficiaryList itself and not a copy.
                val beneficiaryAdapter = activity.BeneficiaryListAdapter(activity.context, activity.beneficiaryList)
                beneficiaryRecyclerView.layoutManager = LinearLayoutManager(activity.context)
                beneficiaryRecyclerView.adapter = beneficiaryAdapter
                closeButton.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(view : View){
                        activity.beneficiaryDialog.dismiss()
                    }
                })
                // The search watcher gets both the activity and this adapter to filter.
                searchEditText.addTextChangedListener(BeneficiarySearchWatcher(activity, beneficiaryAdapter))
            }
            catch (_ : Exception){

            }
        }
        /**
         * Hides the buttons, then posts the sender id, beneficiary id and OTP to url. position is
         * passed only to the success callback.
         */
        @JvmStatic fun removeBeneficiary(activity : MoneyTransferActivity, loginId : String?, authToken : String?, androidId : String?, position : Int, senderId : String, beneficiaryId : String, otp : String, url : String){

            activity.setLoading(true)
            // Failures go to MoneyTransferErrorListener2 rather than the listener used by the
            // lookup. The success callback receives the position, sender id and beneficiary id.
            val addBeneficiaryRequest : Request<*> = BeneficiaryRemoveRequest(activity,
                Request.Method.POST,
                url,
                BeneficiaryRemoveCallback(activity,loginId,authToken,androidId,position,senderId,beneficiaryId),
                MoneyTransferErrorListener2(activity),
                loginId,
                authToken,
                androidId,
                senderId,
                beneficiaryId,
                otp
            )
            // Same policy as the other requests: a 30 s timeout with one retry at the same
            // timeout.
            addBeneficiaryRequest.setRetryPolicy(DefaultRetryPolicy(30000,1,1.0f))
            Volley.newRequestQueue(activity).apply { addRequestFinishedListener<Any> { stop() } }.add(addBeneficiaryRequest)
        }
    }
}
