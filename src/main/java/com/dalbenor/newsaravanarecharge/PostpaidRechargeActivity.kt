/*
 * Runs the postpaid bill payment screen: it applies the stored theme, fills an operator spinner
 * with POSTPAID operators, and posts a form-settings request at startup. Choosing an operator
 * reads that operator's JSON input setup, which shows, hides and limits four input fields and sets
 * the per-field flags that decide what the get-bill and submit buttons check. Both buttons then
 * call submitRequest with request type GETBILL or CONFIRM, and cancel clears the form and posts to
 * the list URL. Responses go to listener classes that are handed this activity, and
 * showResponseDialog and setLoading are the calls available to them here.
 */
package com.dalbenor.newsaravanarecharge

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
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

import org.json.JSONArray

class PostpaidRechargeActivity: AppCompatActivity() {
    /**
     * The row containers are shown and hidden together with their TextInputLayouts by operator
     * setup and by cancel. titleLayout instead points at the header of whichever response dialog
     * showResponseDialog built most recently.
     */
    lateinit var titleLayout:RelativeLayout
    lateinit var mobileNumberLayout:RelativeLayout
    lateinit var customerNameLayout:RelativeLayout
    lateinit var customerMobileLayout:RelativeLayout
    lateinit var amountLayout:RelativeLayout
    lateinit var screenLayout:RelativeLayout
    /**
     * Both view models are obtained in onCreate. userViewModel supplies the stored session, and
     * operatorViewModel supplies the operator list and each operator's input setup.
     */
    lateinit var userViewModel: SessionViewModel
    lateinit var operatorViewModel: OperatorViewModel
    /**
     * Cleared whenever an operator is chosen and on cancel, so details from one operator are never
     * left showing under another.
     */
    lateinit var billDetailsView:TextView
    lateinit var headerView:TextView
    lateinit var footerView:TextView
    lateinit var titleView:TextView
    lateinit var subtitleView:TextView
    lateinit var amountView:TextView
    lateinit var dueDateView:TextView
    lateinit var statusView:TextView
    lateinit var balanceView:TextView
    lateinit var customerView:TextView
    lateinit var referenceView:TextView
    lateinit var dateView:TextView
    /**
     * The dialog views and okButton are reassigned each time showResponseDialog inflates a new
     * dialog, so they always refer to the latest one.
     */
    lateinit var responseTitleView:TextView
    lateinit var responseMessageView:TextView
    lateinit var notificationTextView:TextView
    lateinit var mobileNumberInput:TextInputEditText
    lateinit var customerMobileInput:TextInputEditText
    lateinit var customerNameInput:TextInputEditText
    lateinit var amountInput:TextInputEditText
    lateinit var remarksInput:TextInputEditText
    lateinit var submitButton:MaterialButton
    lateinit var cancelButton:MaterialButton
    lateinit var shareButton:MaterialButton
    lateinit var retryButton:MaterialButton
    lateinit var okButton:MaterialButton
    lateinit var phoneBookButton:ImageView
    lateinit var phoneBookButton2:ImageView
    lateinit var getBillButton:ImageView
    lateinit var mobileNumberInputLayout:TextInputLayout
    lateinit var customerMobileInputLayout:TextInputLayout
    lateinit var customerNameInputLayout:TextInputLayout
    lateinit var amountInputLayout:TextInputLayout
    lateinit var remarksInputLayout:TextInputLayout
    lateinit var progressBar: ProgressBar
    /**
     * The Bill flags decide which fields the get-bill button checks, and the Submit flags decide
     * which fields the submit button checks. All start false, so a field is read and checked only
     * after an operator's input setup turns its flag on. onCreate, operator selection and cancel
     * reset them all.
     */
    @JvmField var mobileBillValidate=false
    @JvmField var customerNameBillValidate=false
    @JvmField var customerMobileBillValidate=false
    @JvmField var mobileSubmitValidate=false
    @JvmField var customerNameSubmitValidate=false
    @JvmField var customerMobileSubmitValidate=false
    @JvmField var amountSubmitValidate=false
    lateinit var reportRecyclerView:RecyclerView
    /**
     * The activity itself, held as a Context so anonymous listeners and inner classes can use it
     * without a qualified this. It is set at construction, before onCreate runs.
     */
    @JvmField val context:Context=this
    /**
     * Defaults for the theme. They stay as written when reading the theme in onCreate throws, so
     * the screen then uses these fixed colours and no icon or background URLs.
     */
    var themeName:String=""
    var backgroundUrl:String=""
    var backgroundColor:String="#FFFFFF"
    var actionBarColor:String="#1565C0"
    var textColor:String=""
    var statusBarColor:String="#1565C0"
    var submitColor:String="#1565C0"
    var submitTextColor:String="#FFFFFF"
    var cancelColor:String="#D32F2F"
    var cancelTextColor:String="#FFFFFF"
    var phoneBookIconUrl:String=""
    var getBillIconUrl:String=""
    var notificationColor:String="#FFFFFF"
    var notificationTextColor:String="#000000"
    /**
     * Filled from the stored session in onCreate and passed with every request. They stay null if
     * loading the session throws.
     */
    @JvmField var agentId:String?=null
    @JvmField var agentKey:String?=null
    /**
     * Read from Settings.Secure.ANDROID_ID in onCreate and sent with every request so the server
     * can see which device sent it.
     */
    var deviceId:String?=null
    /**
     * The submit handler writes this field from the name input when its check applies and sends it
     * with CONFIRM. The get-bill handler uses its own local variable of the same name instead.
     */
    @JvmField var customerName=""
    /**
     * The seven extra details are sent with CONFIRM in the argument positions written at that
     * call. In the shown code they are only ever reset to empty, in onCreate, on operator
     * selection and on cancel.
     */
    @JvmField var extraDetail7:String=""
    @JvmField var extraDetail6:String=""
    @JvmField var extraDetail5:String=""
    @JvmField var extraDetail4:String=""
    @JvmField var extraDetail3:String=""
    @JvmField var extraDetail2:String=""
    @JvmField var extraDetail1:String=""
    /**
     * Parallel lists: index 0 is the "Select Operator" placeholder with an empty logo, and each
     * later index holds one operator's name and image URL. The spinner position therefore indexes
     * both lists.
     */
    var operatorNames=ArrayList<String>()
    var operatorLogos=ArrayList<String>()
    lateinit var operatorSpinner:Spinner
    /**
     * The URLs are shared statics that onCreate builds from the domain_name string resource. Until
     * then they are empty strings.
     */
    companion object
    {
        @JvmField var rechargeUrl=""
        var rechargeListUrl=""
        @JvmField var complaintUrl=""
        var formSettingsUrl=""
        // Sends one POST through a new Volley queue. It shows loading first, then builds a
        // PostpaidRechargeRequest whose response listener and error listener are both bound to the
        // given activity, and applies a 30-second timeout. The caller picks the request type and
        // URL; this screen uses GETBILL and CONFIRM on rechargeUrl, and empty values on
        // rechargeListUrl.
        @JvmStatic fun submitRequest(
            activity: PostpaidRechargeActivity,
            agentId:String?,
            agentKey:String?,
            deviceId:String?,
            operatorName : String,
            requestType : String,
            mobileNumber : String,
            amount : String,
            pinNumber : String,
            customerMobile : String,
            customerName : String,
            extraDetail2 : String,
            extraDetail3 : String,
            extraDetail4 : String,
            extraDetail5 : String,
            extraDetail6 : String,
            extraDetail7 : String,
            extraDetail8 : String,
            extraDetail9 : String,
            extraDetail10 : String,
            url:String
        )
        {
            // Hides submit and cancel while the request is pending. This method never calls
            // setLoading(false), so showing them again is left to whoever handles the response.
            activity.setLoading(true)
            // The constructor takes its fields in its own order, which is not this method's order:
            // customerMobile comes before amount here, while the method's parameters list amount
            // first.
            val request=PostpaidRechargeRequest(
                activity,
                Request.Method.POST,
                url,
                PostpaidResponseListener(activity,agentId,agentKey,deviceId),
                RechargeErrorListener(activity),agentId, agentKey, deviceId,
                operatorName,
                requestType,
                mobileNumber,
                customerMobile,
                amount,
                pinNumber,
                customerName,
                extraDetail2,
                extraDetail3,
                extraDetail4,
                extraDetail5,
                extraDetail6,
                extraDetail7,
                extraDetail8,
                extraDetail9,
                extraDetail10)
            // Each attempt starts with a 30,000 ms timeout. The retry count and backoff multiplier
            // are Volley's defaults, so a retried attempt may be given a longer timeout than the
            // first.
            val timeout=DefaultRetryPolicy(30000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
            request.setRetryPolicy(timeout)
            // A fresh queue is made for every call. The finished-listener stops it once this
            // single request completes, so its worker threads do not outlive the request.
            Volley.newRequestQueue(activity).apply { addRequestFinishedListener<Any> { stop() } }.add(request)
        }
        // Inflates the response dialog, stores its header, title, message and OK button in the
        // activity's fields, and shows it. responseFlag picks the header colour and is also handed
        // to the OK listener together with the dialog.
        @JvmStatic fun showResponseDialog(activity:PostpaidRechargeActivity,responseTitle: String, response: String, responseFlag: Boolean) {
            var builder=AlertDialog.Builder(activity.context)
            var inflater=LayoutInflater.from(activity.context)
            var dialogView=inflater.inflate(R.layout.responsedialog,null)
            activity.titleLayout=dialogView.findViewById(R.id.titleback)
            activity.responseTitleView=dialogView.findViewById<TextView>(R.id.textView_ResponseTitle)
            activity.responseMessageView=dialogView.findViewById<TextView>(R.id.textView_ResponseMessage)
            activity.okButton=dialogView.findViewById<MaterialButton>(R.id.button_ok)
            // A true flag paints the header red, and a false flag uses the primary colour.
            if(responseFlag)
            {
                activity.titleLayout.setBackgroundColor(activity.resources.getColor(R.color.colorRed))
            }
            else
            {
                activity.titleLayout.setBackgroundColor(activity.resources.getColor(R.color.colorPrimary))
            }
            activity.responseTitleView.text=responseTitle
            activity.responseMessageView.text=response
            builder.setView(dialogView)
            var dialog=builder.create()
            // Back presses and taps outside do not close the dialog, so the OK button's listener
            // is the way out that this code provides.
            dialog.setCancelable(false)
            dialog.show()
            // The listener is attached after show() and receives both the flag and the dialog, so
            // it can act on the dialog as well as on the activity.
            activity.okButton.setOnClickListener(PostpaidResetClickListener(activity,responseFlag,dialog))
        }
    }

    /**
     * Reads the theme and any saved state before the layout exists, builds the screen, starts the
     * form-settings request, and wires every button and the spinner. The steps are ordered so that
     * the theme style is in place before super.onCreate and setContentView run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        try{
            // Only the first stored theme row is used. An empty list makes the index throw, and
            // the catch then leaves every default colour in place and skips setTheme.
            var themeViewModel= ViewModelProvider(this).get(ThemeViewModel::class.java)
            var theme=themeViewModel.getAllThemes()[0]
            themeName=theme.themesName
            backgroundUrl=theme.otherPageBackgroundImageUrl
            backgroundColor=theme.otherPageBackgroundColor
            actionBarColor=theme.titleBarBackgroundColor
            textColor=theme.titleBarTextColor
            statusBarColor=theme.statusBarBackgroundColor
            submitColor=theme.submitButtonBackgroundColor
            submitTextColor=theme.submitButtonTextColor
            cancelColor=theme.cancelButtonBackgroundColor
            cancelTextColor=theme.cancelButtonTextColor
            phoneBookIconUrl=theme.phonebookIconUrl
            getBillIconUrl=theme.billIconUrl
            notificationColor=theme.notificationBackgroundColor
            notificationTextColor=theme.notificationTextColor
            // Maps the stored theme name to a style, for example "TEAL" to Theme_Teal. Any other
            // name gives null, and the activity then keeps the theme it was started with.
            var themeId=when(themeName)
            {
                "RED"->R.style.Theme_Red
                "PINK"->R.style.Theme_Pink
                "PURPLE"->R.style.Theme_Purple
                "INDIGO"->R.style.Theme_Indigo
                "BLUE"->R.style.Theme_Blue
                "TEAL"->R.style.Theme_Teal
                "GREEN"->R.style.Theme_Green
                "YELLOW"->R.style.Theme_Yellow
                "ORANGE"->R.style.Theme_Orange
                "BROWN"->R.style.Theme_Brown
                "GREY"->R.style.Theme_Grey
                "BLACK"->R.style.Theme_Black
                else->null
            }
            if(themeId!=null)
            {
                setTheme(themeId)
            }
        }
        catch (e:Exception){

        }
        // Runs after setTheme, because a style applied after setContentView would not restyle
        // views that are already inflated.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_postpaid_recharge)
        // supportActionBar is null when the active theme has no action bar, and the !! then
        // throws.
        var actionBar=supportActionBar!!
        actionBar.setDisplayHomeAsUpEnabled(true)
        var color= ColorDrawable(Color.parseColor(actionBarColor))
        actionBar.setBackgroundDrawable(color)
        // Window.statusBarColor exists only from Lollipop on. Clearing the translucent flag and
        // adding the system-bar-background flag is what lets the colour show.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
        {
            var window=window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor=Color.parseColor(statusBarColor)
        }
        // The title colour is injected as an HTML font tag. For example, a textColor of #FFFFFF
        // gives white title text.
        title=Html.fromHtml("<font color=\"$textColor\">Postpaid Bill Payment</font>")
        screenLayout=findViewById<RelativeLayout>(R.id.PostpaidRechargeScreen)
        screenLayout.setBackgroundColor(Color.parseColor(backgroundColor))
        // The plain background colour is set first. The image from backgroundUrl replaces it only
        // when Glide delivers a drawable, so a failed load leaves the colour showing.
        Glide.with(this).load(backgroundUrl).into(object :SimpleTarget<Drawable>(){
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                screenLayout.background = resource
            }
        })
        // Every endpoint is the domain_name resource with a fixed path appended, so changing that
        // one string moves all four endpoints.
        rechargeUrl=resources.getString(R.string.domain_name)+"Android/Recharge"
        rechargeListUrl=resources.getString(R.string.domain_name)+"Android/RechargeList"
        complaintUrl=resources.getString(R.string.domain_name)+"Android/Compliant"
        formSettingsUrl=resources.getString(R.string.domain_name)+"Android/FormSettings"
        userViewModel=ViewModelProvider(this).get(SessionViewModel::class.java)
        operatorViewModel=ViewModelProvider(this).get(OperatorViewModel::class.java)
        deviceId=Settings.Secure.getString(contentResolver,Settings.Secure.ANDROID_ID)
        // Reads the stored login. If loadSession throws, agentId and agentKey stay null and are
        // sent as null.
        try{
            val session=userViewModel.loadSession()
            agentId=session.userName
            agentKey=session.password
        }
        catch (e:Exception){

        }
        // Puts the per-operator state back to its starting values. The same set of assignments
        // appears on operator selection and on cancel.
        customerName=""
        extraDetail1=""
        extraDetail2=""
        extraDetail3=""
        extraDetail4=""
        extraDetail6=""
        extraDetail5=""
        extraDetail7=""
        mobileBillValidate=false
        customerNameBillValidate=false
        customerMobileBillValidate=false
        mobileSubmitValidate=false
        customerNameSubmitValidate=false
        customerMobileSubmitValidate=false
        amountSubmitValidate=false
        // The placeholder must take index 0 before any operator is added. The spinner listener
        // skips position 0, and both buttons recognise this exact text as "no operator chosen".
        operatorNames.add("Select Operator")
        operatorLogos.add("")
        try
        {
            // Appends each POSTPAID operator to both lists at the same index. If loading throws,
            // the lists may hold only the placeholder, or only some operators, and the spinner
            // shows just those.
            var operators=operatorViewModel.getOperatorsByType("POSTPAID")
            for (i in operators.indices)
            {
                operatorNames.add(operators[i].name)
                operatorLogos.add(operators[i].imageUrl)
            }
        }
        catch(e:ExecutionException)
        {
            e.printStackTrace()
        }
        catch(e: InterruptedException)
        {
            e.printStackTrace()
        }
        operatorSpinner=findViewById(R.id.spinner_PostpaidRecharge_Operator)
        try
        {
            // The adapter counts rows from operatorNames and draws each row from both parallel
            // lists by position.
            operatorSpinner.adapter= OperatorAdapter(context,R.layout.operatorrow,operatorNames)
        }
        catch (e:Exception)
        {

        }
        operatorSpinner.isFocusable=true
        reportRecyclerView=findViewById<RecyclerView>(R.id.recyclerView_PostpaidRechargeReport)
        billDetailsView=findViewById<TextView>(R.id.textView_PostpaidRecharge_BillDetails)
        billDetailsView.text=""
        mobileNumberInputLayout=findViewById<TextInputLayout>(R.id.textInputLayout_PostpaidRecharge_MobileNumber)
        customerMobileInputLayout=findViewById<TextInputLayout>(R.id.textInputLayout_PostpaidRecharge_CustomerMobileNumber)
        customerNameInputLayout=findViewById<TextInputLayout>(R.id.textInputLayout_PostpaidRecharge_CustomerName)
        amountInputLayout=findViewById<TextInputLayout>(R.id.textInputLayout_PostpaidRecharge_Amount)
        mobileNumberInput=findViewById<TextInputEditText>(R.id.textInputEditText_PostpaidRecharge_MobileNumber)
        customerMobileInput=findViewById<TextInputEditText>(R.id.textInputEditText_PostpaidRecharge_CustomerMobileNumber)
        customerNameInput=findViewById<TextInputEditText>(R.id.textInputEditText_PostpaidRecharge_CustomerName)
        amountInput=findViewById<TextInputEditText>(R.id.textInputEditText_PostpaidRecharge_Amount)
        mobileNumberLayout=findViewById<RelativeLayout>(R.id.relativeLayout_PostpaidRecharge_MobileNumber)
        customerNameLayout=findViewById<RelativeLayout>(R.id.relativeLayout_PostpaidRecharge_CustomerName)
        customerMobileLayout=findViewById<RelativeLayout>(R.id.relativeLayout_PostpaidRecharge_CustomerMobileNumber)
        amountLayout=findViewById<RelativeLayout>(R.id.relativeLayout_PostpaidRecharge_Amount)
        progressBar=findViewById(R.id.progressBar_PostpaidRecharge)
        submitButton=findViewById<MaterialButton>(R.id.button_PostpaidRecharge_Submit)
        submitButton.setBackgroundColor(Color.parseColor(submitColor))
        submitButton.setTextColor(Color.parseColor(submitTextColor))
        cancelButton=findViewById<MaterialButton>(R.id.button_PostpaidRecharge_Cancel)
        cancelButton.setBackgroundColor(Color.parseColor(cancelColor))
        cancelButton.setTextColor(Color.parseColor(cancelTextColor))
        getBillButton=findViewById<ImageView>(R.id.imageButton_PostpaidRecharge_GetBill)
        Glide.with(context).load(getBillIconUrl).into(getBillButton)
        phoneBookButton=findViewById<ImageView>(R.id.imageButton_PostpaidRecharge_PhoneBook)
        Glide.with(context).load(phoneBookIconUrl).into(phoneBookButton)
        phoneBookButton2=findViewById<ImageView>(R.id.imageButton_PostpaidRecharge_PhoneBook1)
        Glide.with(context).load(phoneBookIconUrl).into(phoneBookButton2)
        notificationTextView=findViewById(R.id.textView_PostpaidRecharge_NotificationText)
        // Marks the notification text as selected. A TextView set to marquee ellipsizing scrolls
        // only while it is selected.
        notificationTextView.isSelected=true
        notificationTextView.setBackgroundColor(Color.parseColor(notificationColor))
        notificationTextView.setTextColor(Color.parseColor(notificationTextColor))
        // Shows loading before the form-settings request goes out. The notification listener and
        // the error listener both receive this activity so they can update the screen when it
        // finishes.
        setLoading(true)
        // Posts to the form-settings URL with the agent credentials and device id. The success
        // reply goes to PostpaidNotificationListener.
        val request=PostpaidFormSettingsRequest(this,
            Request.Method.POST,
            formSettingsUrl,
            PostpaidNotificationListener(this),
            PostpaidFormSettingsErrorListener(this),
            agentId,
            agentKey,
            deviceId)
        // Uses the same 30-second timeout and one-shot, self-stopping queue pattern as
        // submitRequest.
        val timeout=DefaultRetryPolicy(30000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        request.setRetryPolicy(timeout)
        Volley.newRequestQueue(this).apply { addRequestFinishedListener<Any> { stop() } }.add(request)
        // Opens the contact picker with request code 1, and onActivityResult writes the chosen
        // number into the mobile number field. Without READ_CONTACTS it only asks for the
        // permission, so the user has to tap again once it is granted.
        phoneBookButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                    ==PackageManager.PERMISSION_GRANTED)
                {
                    // Setting the type to the phone-item MIME type makes the picker return a phone
                    // data row. That is why onActivityResult can read the NUMBER column from the
                    // returned URI.
                    var phoneBookIntent=Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI)
                    phoneBookIntent.type=ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
                    startActivityForResult(phoneBookIntent,1)
                }
                else
                {
                    ActivityCompat.requestPermissions(this@PostpaidRechargeActivity, arrayOf(Manifest.permission.READ_CONTACTS),100)
                }
            }
        })
        // Same flow as the first phone-book button, but request code 2 sends the chosen number to
        // the customer mobile field.
        phoneBookButton2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                    ==PackageManager.PERMISSION_GRANTED)
                {
                    var phoneBookIntent=Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI)
                    phoneBookIntent.type=ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
                    startActivityForResult(phoneBookIntent,2)
                }
                else
                {
                    ActivityCompat.requestPermissions(this@PostpaidRechargeActivity, arrayOf(Manifest.permission.READ_CONTACTS),100)
                }
            }
        })
        // Applies the chosen operator's input setup: it resets per-operator state, then configures
        // each field named in that operator's JSON.
        operatorSpinner.onItemSelectedListener=object:AdapterView.OnItemSelectedListener{
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Position 0 is the placeholder and is ignored. A null view is also ignored, so no
                // setup runs without a drawn row.
                if(position!=0)
                {
                    if(view!=null)
                    {
                        var operator=operatorSpinner.selectedItem.toString()
                        if(!operator.equals(""))
                        {
                            // Resets every flag before reading the new setup, so a field the new
                            // operator does not mention is never checked. That field's visibility,
                            // input type and length filter are not reset here, though; they stay
                            // as the previous operator left them.
                            billDetailsView.text=""
                            customerName=""
                            extraDetail1=""
                            extraDetail2=""
                            extraDetail3=""
                            extraDetail4=""
                            extraDetail6=""
                            extraDetail5=""
                            extraDetail7=""
                            mobileBillValidate=false
                            customerNameBillValidate=false
                            customerMobileBillValidate=false
                            customerNameSubmitValidate=false
                            mobileSubmitValidate=false
                            customerMobileSubmitValidate=false
                            amountSubmitValidate=false
                            try
                            {
                                // The operator's form settings describe how each input field is shown and validated
                                var op=operatorViewModel.getOperatorByName(operator)
                                // Each entry must carry all eight keys read below. A missing or
                                // mistyped key throws a JSONException, which the empty catch
                                // swallows, leaving that entry and every later one unapplied. For
                                // example, an entry named Amount with InputType DECIMAL, Length 6,
                                // Visible true, Title "Bill Amount" and SubmitValidate true gives
                                // a decimal field that takes at most 6 characters, has the hint
                                // "Bill Amount", and is checked on submit.
                                var jsonArray = JSONArray(op.inputSetup.toString())
                                for(i in 0 until jsonArray.length())
                                {
                                    var obj=jsonArray.getJSONObject(i)
                                    var name=obj.getString("Name")
                                    var label=obj.getString("Title")
                                    var length=obj.getInt("Length")
                                    var enable=obj.getBoolean("Enable")
                                    var visible=obj.getBoolean("Visible")
                                    var inputType=obj.getString("InputType")
                                    var billValidate=obj.getBoolean("BillValidate")
                                    var submitValidate=obj.getBoolean("SubmitValidate")
                                    // Only these four names are handled, and entries with any
                                    // other Name are read and then ignored.
                                    when(name)
                                    {
                                        "MobileNumber"->
                                        {
                                            mobileBillValidate=billValidate
                                            mobileSubmitValidate=submitValidate
                                            // TEXT, NUMBER and DECIMAL are the recognised input
                                            // types. Any other value leaves the field's current
                                            // input type unchanged.
                                            when(inputType)
                                            {
                                                "TEXT"->
                                                {
                                                    mobileNumberInput.inputType=InputType.TYPE_CLASS_TEXT
                                                }
                                                "NUMBER"->
                                                {
                                                    mobileNumberInput.inputType=InputType.TYPE_CLASS_NUMBER
                                                }
                                                "DECIMAL"->
                                                {
                                                    // DECIMAL is the number class with the decimal flag
                                                    // added, which allows one decimal point in the
                                                    // digits.
                                                    mobileNumberInput.inputType= InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                                                }
                                            }
                                            mobileNumberInput.isEnabled=enable
                                            // Replaces any earlier filters with a single maximum
                                            // length. A Length of 0 rejects all typing.
                                            mobileNumberInput.filters=arrayOf(InputFilter.LengthFilter(length))
                                            // The outer row and the TextInputLayout are shown or
                                            // hidden together. The hint is set only when the field
                                            // is shown.
                                            if(visible)
                                            {
                                                mobileNumberLayout.visibility=View.VISIBLE
                                                mobileNumberInputLayout.visibility=View.VISIBLE
                                                mobileNumberInputLayout.hint=label
                                            }
                                            else
                                            {
                                                mobileNumberLayout.visibility=View.GONE
                                                mobileNumberInputLayout.visibility=View.GONE
                                            }
                                        }
                                        "CustomerName"->
                                        {
                                            customerNameBillValidate=billValidate
                                            customerNameSubmitValidate=submitValidate
                                            when(inputType)
                                            {
                                                "TEXT"->
                                                {
                                                    customerNameInput.inputType=InputType.TYPE_CLASS_TEXT
                                                }
                                                "NUMBER"->
                                                {
                                                    customerNameInput.inputType=InputType.TYPE_CLASS_NUMBER
                                                }
                                                "DECIMAL"->
                                                {
                                                    customerNameInput.inputType= InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                                                }
                                            }
                                            customerNameInput.isEnabled=enable
                                            customerNameInput.filters=arrayOf(InputFilter.LengthFilter(length))
                                            if(visible)
                                            {
                                                customerNameLayout.visibility=View.VISIBLE
                                                customerNameInputLayout.visibility=View.VISIBLE
                                                customerNameInputLayout.hint=label
                                            }
                                            else
                                            {
                                                customerNameLayout.visibility=View.GONE
                                                customerNameInputLayout.visibility=View.GONE
                                            }
                                        }
                                        "CustomerMobileNumber"->
                                        {
                                            customerMobileBillValidate=billValidate
                                            customerMobileSubmitValidate=submitValidate
                                            when(inputType)
                                            {
                                                "TEXT"->
                                                {
                                                    customerMobileInput.inputType=InputType.TYPE_CLASS_TEXT
                                                }
                                                "NUMBER"->
                                                {
                                                    customerMobileInput.inputType=InputType.TYPE_CLASS_NUMBER
                                                }
                                                "DECIMAL"->
                                                {
                                                    customerMobileInput.inputType= InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                                                }
                                            }
                                            customerMobileInput.isEnabled=enable
                                            customerMobileInput.filters=arrayOf(InputFilter.LengthFilter(length))
                                            if(visible)
                                            {
                                                customerMobileLayout.visibility=View.VISIBLE
                                                customerMobileInputLayout.visibility=View.VISIBLE
                                                customerMobileInputLayout.hint=label
                                            }
                                            else
                                            {
                                                customerMobileLayout.visibility=View.GONE
                                                customerMobileInputLayout.visibility=View.GONE
                                            }
                                        }
                                        "Amount"->
                                        {
                                            // Amount has no bill flag, so the get-bill button
                                            // never checks it or sends it. Only submit reads it.
                                            amountSubmitValidate=submitValidate
                                            when(inputType)
                                            {
                                                "TEXT"->
                                                {
                                                    amountInput.inputType=InputType.TYPE_CLASS_TEXT
                                                }
                                                "NUMBER"->
                                                {
                                                    amountInput.inputType=InputType.TYPE_CLASS_NUMBER
                                                }
                                                "DECIMAL"->
                                                {
                                                    amountInput.inputType= InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                                                }
                                            }
                                            amountInput.isEnabled=enable
                                            amountInput.filters=arrayOf(InputFilter.LengthFilter(length))
                                            if(visible)
                                            {
                                                amountLayout.visibility=View.VISIBLE
                                                amountInputLayout.visibility=View.VISIBLE
                                                amountInputLayout.hint=label
                                            }
                                            else
                                            {
                                                amountLayout.visibility=View.GONE
                                                amountInputLayout.visibility=View.GONE
                                            }
                                        }
                                    }
                                }
                            }
                            catch (e:Exception)
                            {

                            }
                        }
                    }
                }
            }
        }
        // Checks the fields whose bill flags are on, then requests the bill for the chosen
        // operator.
        getBillButton.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                var operator= operatorSpinner.selectedItem.toString()
                var mobileNumber=""
                var customerMobile=""
                // A local variable that hides the field of the same name, so a name read here is
                // sent with this request only and does not change the field.
                var customerName=""
                var flag=false
                // Compares against the placeholder's text. A failed check sets flag but does not
                // return, so every later check still runs and all errors show at once.
                if(operator.equals("Select Operator"))
                {
                    Toast.makeText(context,"Operator Required",Toast.LENGTH_SHORT).show()
                    flag=true
                }
                try
                {
                    // A field is read only when its flag is on and the input reports itself
                    // visible. Otherwise its value stays empty and is sent empty.
                    if(mobileBillValidate)
                    {
                        if(mobileNumberInput.visibility==View.VISIBLE)
                        {
                            mobileNumber=mobileNumberInput.text.toString().trim()
                            var hint=mobileNumberInput.hint.toString()+"Required"
                            // An entry is empty only if it has length 0 after trimming, so a field
                            // holding only spaces is rejected.
                            if(mobileNumber.length==0)
                            {
                                mobileNumberInput.error=hint
                                flag=true
                            }
                        }
                    }
                }
                catch (e:Exception)
                {

                }
        // Each check has its own try, so an exception in one check does not stop the checks after
        // it.
        try
        {
            if(customerNameBillValidate)
            {
                if(customerNameInput.visibility==View.VISIBLE)
                {
                    customerName=customerNameInput.text.toString().trim()
                    if(customerName.length==0)
                    {
                        customerNameInput.error="Customer Name Required"
                        flag=true
                    }
                }
            }
        }
        catch (e:Exception)
        {

        }
        try
        {
            if(customerMobileBillValidate)
            {
                if(customerMobileInput.visibility==View.VISIBLE)
                {
                    customerMobile=customerMobileInput.text.toString().trim()
                    // Requires exactly 10 characters after trimming, and only the length is
                    // checked: "987654321" (9 characters) is rejected, and "9876543210" passes.
                    if(customerMobile.length!=10)
                    {
                        customerMobileInput.error="Customer Mobile Number Required"
                        flag=true
                    }
                }
            }
        }
        catch (e:Exception)
        {

        }
        // Sends GETBILL only if no check failed. Amount, pin and all extra details are empty. A
        // field whose bill flag is off is sent empty even if the user typed into it.
        if(!flag)
        {
            submitRequest(
                this@PostpaidRechargeActivity,
                agentId,
                agentKey,
                deviceId,
                operator,
                "GETBILL",
                mobileNumber,
                "",
                "",
                customerMobile,
                customerName,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                rechargeUrl)
        }
    }})
        // Checks the fields whose submit flags are on, then sends the payment itself as a CONFIRM
        // request.
        submitButton.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                var operator= operatorSpinner.selectedItem.toString()
                var mobileNumber=""
                var customerMobile=""
                var amount=""
                var flag=false
                if(operator.equals("Select Operator"))
                {
                    Toast.makeText(context,"Operator Required",Toast.LENGTH_SHORT).show()
                    flag=true
                }
                try
                {
                    if(mobileSubmitValidate)
                    {
                        if(mobileNumberInput.visibility==View.VISIBLE)
                        {
                            mobileNumber=mobileNumberInput.text.toString().trim()
                            var hint=mobileNumberInput.hint.toString()+"Required"
                            if(mobileNumber.length==0)
                            {
                                mobileNumberInput.error=hint
                                flag=true
                            }
                        }
                    }
                }
                catch (e:Exception)
                {

                }
                try
                {
                    if(customerNameSubmitValidate)
                    {
                        if(customerNameInput.visibility==View.VISIBLE)
                        {
                            // Writes the activity's field, not a local. When the name check does
                            // not apply, the field keeps its value from earlier, which is empty
                            // after an operator change or cancel.
                            customerName=customerNameInput.text.toString().trim()
                            if(customerName.length==0)
                            {
                                customerNameInput.error="Customer Name Required"
                                flag=true
                            }
                        }
                    }
                }
                catch (e:Exception)
                {

                }
                // Same 10-character rule as the get-bill check, now controlled by the submit flag.
                try
                {
                    if(customerMobileSubmitValidate)
                    {
                        if(customerMobileInput.visibility==View.VISIBLE)
                        {
                            customerMobile=customerMobileInput.text.toString().trim()
                            if(customerMobile.length!=10)
                            {
                                customerMobileInput.error="Customer Mobile Number Required"
                                flag=true
                            }
                        }
                    }
                }
                catch (e:Exception)
                {

                }
                try
                {
                    if(amountSubmitValidate)
                    {
                        if(amountInput.visibility==View.VISIBLE)
                        {
                            amount=amountInput.text.toString().trim()
                            // Only checks that something was entered. The amount's format is
                            // limited only by the input type and length filter that operator setup
                            // gave the field.
                            if(amount.length==0)
                            {
                                amountInput.error="Amount Required"
                                flag=true
                            }
                        }
                    }
                }
                catch (e:Exception)
                {

                }
                // Sends CONFIRM with the checked values, the customer name field and the
                // extra-detail fields in the positions written here. The pin and the last two
                // extra slots are always empty.
                if(!flag)
                {
                    submitRequest(
                        this@PostpaidRechargeActivity,
                        agentId,
                        agentKey,
                        deviceId,
                        operator,
                        "CONFIRM",
                        mobileNumber,
                        amount,
                        "",
                        customerMobile,
                        customerName,
                        extraDetail2,
                        extraDetail3,
                        extraDetail4,
                        extraDetail6,
                        extraDetail5,
                        extraDetail7,
                        extraDetail1,
                        "",
                        "",
                        rechargeUrl)
                }
            }
        })
        // Clears every input and all per-operator state, hides all four fields, then posts a
        // request with every value empty to the list URL.
        cancelButton.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Selecting position 0 calls onItemSelected with position 0, which returns without
                // doing anything, so this does not reapply any operator setup.
                operatorSpinner.setSelection(0,true)
                mobileNumberInput.setText("")
                customerMobileInput.setText("")
                customerNameInput.setText("")
                amountInput.setText("")
                mobileNumberInput.error=null
                customerMobileInput.error=null
                customerNameInput.error=null
                amountInput.error=null
                mobileNumberInputLayout.visibility=View.GONE
                customerMobileInputLayout.visibility=View.GONE
                customerNameInputLayout.visibility=View.GONE
                amountInputLayout.visibility=View.GONE
                mobileNumberLayout.visibility=View.GONE
                customerNameLayout.visibility=View.GONE
                customerMobileLayout.visibility=View.GONE
                amountLayout.visibility=View.GONE
                billDetailsView.text=""
                customerName=""
                extraDetail1=""
                extraDetail2=""
                extraDetail3=""
                extraDetail4=""
                extraDetail6=""
                extraDetail5=""
                extraDetail7=""
                mobileBillValidate=false
                customerNameBillValidate=false
                customerMobileBillValidate=false
                mobileSubmitValidate=false
                customerNameSubmitValidate=false
                customerMobileSubmitValidate=false
                amountSubmitValidate=false
                // Goes through the same path as the other requests: loading is shown, and the
                // reply reaches PostpaidResponseListener with operator and request type empty.
                submitRequest(
                    this@PostpaidRechargeActivity,
                    agentId,
                    agentKey,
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
                    rechargeListUrl)
            }
        })
    }
    /**
     * Swaps the progress bar with the submit and cancel buttons. The get-bill icon is not touched,
     * so it stays tappable while loading.
     */
    fun setLoading(isLoading:Boolean)
    {
        if(isLoading)
        {
            progressBar.visibility=View.VISIBLE
            submitButton.visibility=View.GONE
            cancelButton.visibility=View.GONE
        }
        else
        {
            progressBar.visibility=View.GONE
            submitButton.visibility=View.VISIBLE
            cancelButton.visibility=View.VISIBLE
        }
    }
    /**
     * Takes the contact picked for request code 1 or 2, cleans up its number, and writes it into
     * the mobile field or the customer mobile field. Other request codes and non-OK results are
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        var phoneNumber: String
        var moNumber: String
        when (requestCode) {
            1 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The !! on the intent and on its URI throws if the picker reports success but
                    // returns no data.
                    val contacts: Uri? = data!!.data
                    val cu: Cursor = CursorLoader(this,
                        contacts!!,
                        null,
                        null,
                        null,
                        null).loadInBackground()!!
                    // A cursor with no rows leaves the field unchanged. The cursor is closed
                    // either way.
                    if (cu.moveToFirst()) {
                        moNumber =
                            cu.getString(cu.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                        // Spaces and hyphens are removed first. Then a 13-character "+91…" number
                        // loses its prefix, or an 11-character number starting with 0 loses that
                        // 0. For example, "+91 98765-43210" becomes "+919876543210" and then
                        // "9876543210", and "09876543210" becomes "9876543210". Other forms, such
                        // as a 12-character "919876543210", are kept as they are.
                        phoneNumber =
                            moNumber.replace(" ", "").replace("-", "")
                        // Strip the country code or the leading trunk zero
                        if (phoneNumber.startsWith("+91") && phoneNumber.length == 13) {
                            phoneNumber =
                                phoneNumber.replace("+91", "")
                        }
                        else if (phoneNumber.startsWith("0") && phoneNumber.length == 11) {
                            phoneNumber =
                                phoneNumber.substring(1)
                        }
                        mobileNumberInput.setText(phoneNumber.trim())
                        // Makes the field focusable and focuses it, then puts the cursor after the
                        // inserted number so the user can edit it straight away.
                        mobileNumberInput.isFocusable = true
                        mobileNumberInput.isFocusableInTouchMode = true
                        mobileNumberInput.requestFocus()
                        mobileNumberInput.setSelection(mobileNumberInput.text!!.length)
                    }
                    cu.close()
                }
            }
            2 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val contacts: Uri? = data!!.data
                    val cu: Cursor = CursorLoader(this,
                        contacts!!,
                        null,
                        null,
                        null,
                        null).loadInBackground()!!
                    if (cu.moveToFirst()) {
                        moNumber =
                            cu.getString(cu.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                        // Same clean-up as for request code 1.
                        phoneNumber =
                            moNumber.replace(" ", "").replace("-", "")
                        // Strip the country code or the leading trunk zero
                        if (phoneNumber.startsWith("+91") && phoneNumber.length == 13) {
                            phoneNumber =
                                phoneNumber.replace("+91", "")
                        }
                        else if (phoneNumber.startsWith("0") && phoneNumber.length == 11) {
                            phoneNumber =
                                phoneNumber.substring(1)
                        }
                        customerMobileInput.setText(phoneNumber.trim())
                        customerMobileInput.isFocusable = true
                        customerMobileInput.isFocusableInTouchMode = true
                        customerMobileInput.requestFocus()
                        customerMobileInput.setSelection(customerMobileInput.text!!.length)
                    }
                    cu.close()
                }
            }
        }
    }
    /**
     * The action-bar up arrow closes this screen, and returning true marks the item as handled.
     * Any other item goes to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId)
        {
            android.R.id.home->
            {
                try{
                    finish()
                }
                catch (e: java.lang.Exception){

                }
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Only the default handling runs here. Granting contacts access does not open the picker by
     * itself, so the phone-book button has to be tapped again.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Looks up every view of one report row once, when the holder is built, so binding only sets
     * values.
     */
    inner class ReportViewHolder(reportRowLayout: View) : RecyclerView.ViewHolder(reportRowLayout)
    {
        var operatorImage:ImageView=reportRowLayout.findViewById(R.id.imageView_RechargeReportLayout_Operator)
        var dateView:MaterialTextView=reportRowLayout.findViewById(R.id.textView_RechargeReportLayout_DateV)
        var sTimeView:MaterialTextView=reportRowLayout.findViewById(R.id.textView_RechargeReportLayout_STimeV)
        var rTimeView:MaterialTextView=reportRowLayout.findViewById(R.id.textView_RechargeReportLayout_RTimeV)
        var balanceTypeView:MaterialTextView=reportRowLayout.findViewById(R.id.textView_RechargeReportLayout_BalanceTypeV)
        var mobileNumberLabel:MaterialTextView=reportRowLayout.findViewById(R.id.textView_RechargeReportLayout_MobileNumber)
        var mobileNumberView:MaterialTextView=reportRowLayout.findViewById(R.id.textView_RechargeReportLayout_MobileNumberV)
        var transactionIdView:MaterialTextView=reportRowLayout.findViewById(R.id.textView_RechargeReportLayout_TransactionIDV)
        var statusReportView:MaterialTextView=reportRowLayout.findViewById(R.id.textView_RechargeReportLayout_StatusV)
        var amountView:MaterialTextView=reportRowLayout.findViewById(R.id.textView_RechargeReportLayout_AmountV)
        var userBalanceView:MaterialTextView=reportRowLayout.findViewById(R.id.textView_RechargeReportLayout_UserBalanceV)
        var cardView:MaterialCardView=reportRowLayout.findViewById(R.id.cardView_RechargeReportLayout_ID)
    }
    /**
     * Binds a list of RechargeReportItem to report rows. Each row is coloured by its status and
     * balance type and gets a click listener carrying the adapter and the row's position.
     */
    inner class RechargeReportAdapter(val context: Context, @JvmField val reportItems:List<RechargeReportItem>): RecyclerView.Adapter<ReportViewHolder>()
    {
        @JvmField var selectedPosition=-1
        @JvmField val activity=this@PostpaidRechargeActivity
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReportViewHolder {
            var reportRowLayout=LayoutInflater.from(this.context).inflate(R.layout.rechargereportlayout,parent,false)
            return ReportViewHolder(reportRowLayout)
        }
        override fun getItemCount(): Int {
            return reportItems.size
        }
        /**
         * Every branch sets text colour, badge background and card stroke. A recycled holder
         * therefore never keeps the colours of the row it showed before.
         */
        override fun onBindViewHolder(holder: ReportViewHolder, position: Int) {
            holder.dateView.text=reportItems[position].getSDate()
            holder.sTimeView.text=reportItems[position].getSTime()
            holder.rTimeView.text=reportItems[position].getRTime()
            holder.mobileNumberView.text=reportItems[position].getMobileNumber()
            holder.transactionIdView.text=reportItems[position].getOperatorTransactionID()
            // The status is upper-cased before comparing, so "Success" and "success" both match.
            // Any status other than the four named ones gets the pending colours.
            var status=reportItems[position].getStatus().uppercase()
            if(status=="SUCCESS")
            {
                holder.statusReportView.setTextColor(resources.getColor(R.color.colorWhite))
                holder.statusReportView.setBackgroundColor(resources.getColor(R.color.colorSuccess))
                holder.cardView.setStrokeColor(resources.getColor(R.color.colorSuccess))
            }
            else if(status=="FAILURE")
            {
                holder.statusReportView.setTextColor(resources.getColor(R.color.colorWhite))
                holder.statusReportView.setBackgroundColor(resources.getColor(R.color.colorFailure))
                holder.cardView.setStrokeColor(resources.getColor(R.color.colorFailure))
            }
            else if(status=="SUSPENSE")
            {
                holder.statusReportView.setTextColor(resources.getColor(R.color.colorWhite))
                holder.statusReportView.setBackgroundColor(resources.getColor(R.color.colorSuspense))
                holder.cardView.setStrokeColor(resources.getColor(R.color.colorSuspense))
            }
            else if(status=="REFUND")
            {
                holder.statusReportView.setTextColor(resources.getColor(R.color.colorBlack))
                holder.statusReportView.setBackgroundColor(resources.getColor(R.color.colorRefund))
                holder.cardView.setStrokeColor(resources.getColor(R.color.colorRefund))
            }
            else
            {
                holder.statusReportView.setTextColor(resources.getColor(R.color.colorWhite))
                holder.statusReportView.setBackgroundColor(resources.getColor(R.color.colorPending))
                holder.cardView.setStrokeColor(resources.getColor(R.color.colorPending))
            }
            // The original, un-upper-cased status is shown, padded with a space on each side so
            // the coloured badge does not end right at the text.
            holder.statusReportView.text=" "+reportItems[position].getStatus()+" "
            holder.amountView.text=reportItems[position].getAmount().toString()
            holder.userBalanceView.text=reportItems[position].getUserBalance().toString()
            // The balance badge reads DMR for DMR items and MAIN for all others, each with its own
            // background colour.
            if(reportItems[position].isDMR())
            {
                holder.balanceTypeView.setBackgroundColor(resources.getColor(R.color.colorDMRBalance))
                holder.balanceTypeView.setTextColor(resources.getColor(R.color.colorWhite))
                holder.balanceTypeView.text=" DMR "
            }
            else
            {
                holder.balanceTypeView.setBackgroundColor(resources.getColor(R.color.colorNormalBalance))
                holder.balanceTypeView.setTextColor(resources.getColor(R.color.colorWhite))
                holder.balanceTypeView.text=" MAIN "
            }
            Glide.with(this@PostpaidRechargeActivity.context).load(reportItems[position].getOperatorImageURL()).into(holder.operatorImage)
            // The listener gets the adapter and the position, so it can look up the tapped item in
            // reportItems.
            holder.cardView.setOnClickListener(PostpaidDetailsClickListener(this,position))
        }
    }
    /**
     * Shows label and value pairs from two parallel lists. The row count comes from the labels, so
     * the values list must be at least as long as the labels.
     */
    inner class KeyValueAdapter(context: Context, resource:Int, labelItems:ArrayList<String>, valueItems:ArrayList<String>):ArrayAdapter<String>(context,resource,labelItems)
    {
        var labels=labelItems
        var values=valueItems
        /**
         * Inflates a new row on every call, ignoring convertView, and fills it from labels and
         * values at the same position. The spinner's closed view and its drop-down rows therefore
         * look the same.
         */
        fun buildRow(position: Int,parent: ViewGroup):View
        {
            var rowView=layoutInflater.inflate(R.layout.listviewrow,parent,false)
            var txtTitle=rowView.findViewById<TextView>(R.id.textView_ColumnHeader)
            txtTitle.text=labels[position]
            var txtValue=rowView.findViewById<TextView>(R.id.textView_ColumnValue)
            txtValue.text=values[position]
            return rowView
        }
        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            return buildRow(position,parent)
        }
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            return buildRow(position,parent)
        }
    }
    /**
     * The row count comes from the list given to the constructor, but each row reads the
     * activity's operatorNames and operatorLogos by position. The list passed in must therefore be
     * operatorNames, or a list of the same length.
     */
    inner class OperatorAdapter(context: Context, resource:Int, list:ArrayList<String>):ArrayAdapter<String>(context,resource,list)
    {
        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            var operatorRow=layoutInflater.inflate(R.layout.operatorrow,parent,false)
            var operatorLayout=operatorRow.findViewById<RelativeLayout>(R.id.relativeLayout)
            // Only drop-down rows get the list-item background drawable. The closed spinner view
            // gets padding instead.
            operatorLayout.background=resources.getDrawable(R.drawable.listviewitembackground)
            var operatorName=operatorRow.findViewById<TextView>(R.id.operatorname)
            operatorName.text=operatorNames[position]
            var operatorIcon=operatorRow.findViewById<ImageView>(R.id.operatoricon)
            Glide.with(this@PostpaidRechargeActivity.context).load(operatorLogos[position]).into(operatorIcon)
            return operatorRow
        }
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var operatorRow=layoutInflater.inflate(R.layout.operatorrow,parent,false)
            var operatorLayout=operatorRow.findViewById<RelativeLayout>(R.id.relativeLayout)
            // Converts 4 dp to pixels, adding 0.5 so the value rounds instead of truncating. With
            // a density of 2.75, for example, this is 4 × 2.75 + 0.5 = 11.5, which becomes 11 px.
            var topMargin=(4*resources.displayMetrics.density+0.5f).toInt()
            var sideMargin=(4*resources.displayMetrics.density+0.5f).toInt()
            // Padding is set as left 0, top topMargin, right sideMargin and bottom sideMargin, so
            // the closed spinner row has no left padding.
            operatorLayout.setPadding(0,topMargin,sideMargin,sideMargin)
            var operatorName=operatorRow.findViewById<TextView>(R.id.operatorname)
            operatorName.text=operatorNames[position]
            var operatorIcon=operatorRow.findViewById<ImageView>(R.id.operatoricon)
            Glide.with(this@PostpaidRechargeActivity.context).load(operatorLogos[position]).into(operatorIcon)
            return operatorRow
        }
    }
}
