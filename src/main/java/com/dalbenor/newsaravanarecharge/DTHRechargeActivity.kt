/*
 * Runs the DTH recharge form: it reads theme settings before the view is inflated, then paints the
 * views, loads session credentials and the DTH operator list from view models, and posts a
 * form-settings request as soon as the screen opens. Submit checks the form and sends a CONFIRM
 * recharge. Cancel clears the form and posts to the recharge-list endpoint. Leaving the number
 * field posts an operator-name lookup, and the plan button either fetches plans or opens
 * DTHPlanActivity with the cached planResponse. Every request first calls setLoading(true), then
 * goes through its own Volley queue with the same retry policy, and hands this activity to its
 * listener classes. planResponse and selectedOperator form a small cache that is cleared whenever
 * the subscriber number or the operator changes.
 */
package com.dalbenor.newsaravanarecharge

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.os.Bundle
import android.provider.ContactsContract
import android.provider.Settings
import android.text.Html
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

/**
 * Form state and view references live in instance fields so that the listener classes, which
 * receive this activity, and the static helpers in the companion object can reach them.
 */
class DTHRechargeActivity : AppCompatActivity() {

    //UserViewModel
    lateinit var dthViewModel: SessionViewModel
    /**
     * Read once in onCreate to get the operators whose type is "DTH".
     */
    lateinit var operatorViewModel: OperatorViewModel

    @JvmField var userId: String? = null
    @JvmField var userKey: String? = null
    /**
     * Settings.Secure.ANDROID_ID, read in onCreate and passed to every request constructor in this
     * class.
     */
    var androidId: String? = null

    //View Declarations
    lateinit var titleBackLayout: RelativeLayout
    lateinit var confirmSubscriberNumberText: TextView
    lateinit var confirmOperatorText: TextView
    lateinit var confirmAmountText: TextView
    lateinit var responseTitle: TextView
    /**
     * showResponseDialog assigns responseTitle, responseMessage, titleBackLayoutDialog and
     * dialogOkButton each time it builds a dialog, so they always point at the most recent
     * dialog's views. Reading them before the first dialog throws
     * UninitializedPropertyAccessException.
     */
    lateinit var responseMessage: TextView
    lateinit var notificationText: TextView
    lateinit var mobileInput: TextInputEditText
    lateinit var amountInput: TextInputEditText
    lateinit var extraInput: TextInputEditText
    lateinit var confirmPinLayout: TextInputLayout
    lateinit var submitButton: MaterialButton
    lateinit var cancelButton: MaterialButton
    lateinit var extraButton: MaterialButton
    lateinit var okButton: MaterialButton
    lateinit var dialogOkButton: MaterialButton
    lateinit var phoneBookButton: ImageView
    lateinit var planButton: ImageView
    lateinit var progressBar: ProgressBar
    lateinit var titleBackLayoutDialog: RelativeLayout

    //Global Variables
    @JvmField var planResponse = ""
    /**
     * The last operator name accepted by the spinner listener. It is compared with each new
     * selection so the plan cache is cleared only on a real change.
     */
    @JvmField var selectedOperator = ""

    //UI/UX Design
    lateinit var operatorSpinner: Spinner
    lateinit var reportRecyclerView: RecyclerView
    /**
     * Set to the activity itself when the object is built. It is used as the context for Glide
     * loads, toasts and the permission check.
     */
    @JvmField val appContext: Context = this

    var themeName = ""
    var imageUrl = ""
    /**
     * These defaults stay in place if reading the theme throws. Every colour here except textColor
     * is passed to Color.parseColor, so it must be a form that parser accepts, such as #RRGGBB.
     */
    var backgroundColor = "#FFFFFF"
    var primaryColor = "#1565C0"
    /**
     * Used only inside the HTML font tag of the title and never passed to Color.parseColor.
     */
    var textColor = ""
    var statusBarColor = "#1565C0"
    var submitBackColor = "#1565C0"
    var submitTextColor = "#FFFFFF"
    var cancelBackColor = "#D32F2F"
    var cancelTextColor = "#FFFFFF"
    var phoneBookIconUrl = ""
    var planIconUrl = ""
    var notificationBackColor = "#FFFFFF"
    var notificationTextColor = "#000000"

    /**
     * operatorNames and operatorIcons are parallel lists. The adapters read both at the same
     * position, so they must grow together. Index 0 is always the "Select Operator" placeholder
     * with an empty icon URL.
     */
    @JvmField var operatorNames: ArrayList<String> = ArrayList()
    var operatorIcons: ArrayList<String> = ArrayList()

    /**
     * Builds the screen and wires up every listener. Theme work must come before super.onCreate
     * and setContentView, because setTheme only affects views inflated after it is called.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        // Any failure here, such as an empty theme list, is swallowed. Fields assigned before the
        // failing line keep their new values, and the rest keep their defaults.
        try
        {
            val configModel = ViewModelProvider(this).get(ThemeViewModel::class.java)
            val configs = configModel.getAllThemes()
            // Only the first stored theme is used. An empty list throws IndexOutOfBoundsException,
            // which the catch below absorbs.
            val config = configs[0]
            themeName = config.themesName
            imageUrl = config.otherPageBackgroundImageUrl
            backgroundColor = config.otherPageBackgroundColor
            primaryColor = config.titleBarBackgroundColor
            textColor = config.titleBarTextColor
            statusBarColor = config.statusBarBackgroundColor
            submitBackColor = config.submitButtonBackgroundColor
            submitTextColor = config.submitButtonTextColor
            cancelBackColor = config.cancelButtonBackgroundColor
            cancelTextColor = config.cancelButtonTextColor
            phoneBookIconUrl = config.phonebookIconUrl
            planIconUrl = config.planIconUrl
            notificationBackColor = config.notificationBackgroundColor
            notificationTextColor = config.notificationTextColor

            // A theme name matching none of these cases leaves the activity's manifest theme
            // unchanged.
            when (themeName)
            {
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
        catch (exception: Exception)
        {
        }

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_dth_recharge)

        // The !! throws if the applied theme provides no support action bar.
        val actionBar = supportActionBar!!
        actionBar.setDisplayHomeAsUpEnabled(true)
        val colorDrawable = ColorDrawable(Color.parseColor(primaryColor))
        actionBar.setBackgroundDrawable(colorDrawable)

        //Status Bar Color Change
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // The window must stop drawing a translucent status bar and draw system bar
            // backgrounds itself before statusBarColor has any effect.
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.parseColor(statusBarColor)
        }

        val title = "DTH RECHARGE"
        // With textColor "#FFFFFF", the title becomes <font color="#FFFFFF">DTH RECHARGE</font>,
        // which Html.fromHtml turns into styled text.
        setTitle(Html.fromHtml("<font color=\"$textColor\">$title</font>"))

        titleBackLayout = findViewById(R.id.DTHRechargeScreen)
        titleBackLayout.setBackgroundColor(Color.parseColor(backgroundColor))

        // The image loads asynchronously. When it is ready it replaces the solid background colour
        // set just above; until then, or if the load never succeeds, the colour stays.
        val requestBuilder = Glide.with(this).load(imageUrl)
        requestBuilder.into(object : SimpleTarget<Drawable>()
        {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                titleBackLayout.background = resource
            }

        })

        // Starts each creation of the activity with an empty plan cache and no remembered
        // operator.
        planResponse = ""
        selectedOperator = ""

        // The six endpoint URLs are companion fields, so they are shared by all instances and
        // rewritten on every onCreate. Each one is the domain_name string resource followed by a
        // fixed path.
        rechargeUrl = (getResources().getString(R.string.domain_name)) + "Android/Recharge"
        rechargeListUrl = (getResources().getString(R.string.domain_name)) + "Android/RechargeList"
        complaintUrl = (getResources().getString(R.string.domain_name)) + "Android/Compliant"
        dthPlanUrl = (getResources().getString(R.string.domain_name)) + "Android/DTHPlan"
        operatorNameUrl = (getResources().getString(R.string.domain_name)) + "Android/GetOperatorName"
        formSettingsUrl = (getResources().getString(R.string.domain_name)) + "Android/FormSettings"

        //Getting UserViewModel
        dthViewModel = ViewModelProvider(this).get(SessionViewModel::class.java)

        operatorViewModel = ViewModelProvider(this).get(OperatorViewModel::class.java)

        androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)

        // If the session cannot be loaded, userId and userKey stay null and the screen carries on.
        try
        {
            val credentials = dthViewModel.loadSession()
            userId = credentials.userName
            userKey = credentials.password
        }
        catch (exception: Exception)
        {
        }

        // The placeholder goes in first so that real operators start at position 1. The spinner
        // listener and the submit check both rely on this.
        operatorNames.add("Select Operator")
        operatorIcons.add("")

        try
        {
            // Only ExecutionException and InterruptedException are caught. If either is thrown,
            // the spinner shows just the placeholder, plus any operators already added.
            val operators = operatorViewModel.getOperatorsByType("DTH")

            // For an empty result the range is 0..-1, so the loop body never runs.
            for (i in 0..(operators.size - 1))
            {
                operatorNames.add(operators[i].name)
                operatorIcons.add(operators[i].imageUrl)
            }
        }
        catch (exception: ExecutionException) { exception.printStackTrace()
        } catch (ex: InterruptedException) { ex.printStackTrace() }

        // The same operatorNames list object is passed in, so the adapter's count matches the size
        // of the parallel lists it reads.
        val operatorAdapter = OperatorAdapter(this,R.layout.operatorrow,operatorNames)

        operatorSpinner = findViewById(R.id.spinner_DTHRecharge_Operator)

        try
        {
            operatorSpinner.adapter = operatorAdapter
        }
        catch (exception: Exception)
        {
        }

        reportRecyclerView = findViewById(R.id.recyclerView_DTHRechargeReport)

        mobileInput = findViewById(R.id.textInputEditText_DTHRecharge_MobileNumber)

        amountInput = findViewById(R.id.textInputEditText_DTHRecharge_Amount)

        progressBar = findViewById(R.id.progressBar_DTHRecharge)

        submitButton = findViewById(R.id.button_DTHRecharge_Submit)
        submitButton.setBackgroundColor(Color.parseColor(submitBackColor))
        submitButton.setTextColor(Color.parseColor(submitTextColor))

        cancelButton = findViewById(R.id.button_DTHRecharge_Cancel)
        cancelButton.setBackgroundColor(Color.parseColor(cancelBackColor))
        cancelButton.setTextColor(Color.parseColor(cancelTextColor))

        phoneBookButton = findViewById(R.id.imageButton_DTHRecharge_PhoneBook)
        Glide.with(appContext)
            .load(phoneBookIconUrl)
            .into(phoneBookButton)

        planButton = findViewById(R.id.imageButton_DTHRecharge_Plan)
        Glide.with(appContext)
            .load(planIconUrl)
            .into(planButton)

        notificationText = findViewById(R.id.textView_DTHRecharge_NotificationText)
        // setSelected(true) lets a TextView with marquee ellipsizing start scrolling its text.
        notificationText.setSelected(true)
        notificationText.setBackgroundColor(Color.parseColor(notificationBackColor))
        notificationText.setTextColor(Color.parseColor(notificationTextColor))

        val notificationUrl = formSettingsUrl

        // The progress bar replaces submit and cancel right away; they stay hidden until
        // setLoading(false) is called.
        setLoading(true)

        val notificationListener = DthNotificationListener(this)
        val errorListener = DthRechargeErrorHandler(this)

        val request = DthFormSettingsRequest(this,
            Request.Method.POST,
            notificationUrl,
            notificationListener,errorListener,
            userId,userKey,androidId)

        // The timeout is 30000 ms, with one retry and a backoff multiplier of 1.0. In Volley the
        // retry's timeout becomes 30000 + 30000 × 1.0 = 60000 ms.
        val policy = DefaultRetryPolicy(30000, 1, 1.0f)

        // A new queue is made for each request. Inside apply, stop() refers to the queue itself,
        // so its threads shut down once this single request finishes, whether it succeeds or
        // fails.
        val requestQueue = Volley.newRequestQueue(this).apply { addRequestFinishedListener<Any> { stop() } }
        request.setRetryPolicy(policy)
        requestQueue.add(request)

        // Without READ_CONTACTS, this tap only asks for the permission, with request code 100.
        // onRequestPermissionsResult does not open the picker afterwards, so the user has to tap
        // again once the permission is granted.
        phoneBookButton.setOnClickListener(View.OnClickListener {

            if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_CONTACTS), 100)
            }
            else
            {
                // Setting the type to Phone.CONTENT_TYPE makes the picker return a phone row,
                // which carries the NUMBER column read in onActivityResult under request code 2.
                val contactPickerIntent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
                contactPickerIntent.type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
                startActivityForResult(contactPickerIntent, 2)
            }
        })

        // All three checks run before the decision is made, so every missing field is flagged at
        // once instead of stopping at the first one.
        submitButton.setOnClickListener(View.OnClickListener {

            var cancel = false

            val mobileNumber = mobileInput.text.toString()
            val amount = amountInput.text.toString()

            // The spinner holds plain operator name strings, so toString() returns the name
            // itself, for example "Select Operator" at position 0.
            val operator = operatorSpinner.selectedItem.toString()

            if (mobileNumber.length == 0)
            {
                mobileInput.error = "Subscriber Number Required"

                cancel = true
            }

            if (amount.length == 0)
            {
                amountInput.error = "Amount Required"

                cancel = true
            }

            if (operator.equals("Select Operator"))
            {
                Toast.makeText(appContext,"Operator Required", Toast.LENGTH_LONG).show()

                cancel = true
            }

            // When any check fails, nothing is sent; the field errors and the toast are the only
            // feedback.
            if (cancel)
            {
            }
            else
            {
                var orderId = ""

                planResponse = ""

                selectedOperator = ""

                // The arguments are positional, so rechargeType gets "RECHARGE" and requestType gets
                // "CONFIRM".
                // orderId is empty for a new recharge. No dialog is open yet, so dialog is null.
                submitRecharge(this,userId,userKey,androidId,mobileNumber,amount,"",operator,"","RECHARGE","CONFIRM",orderId,"",rechargeUrl,null)
            }

        })

        // Clears the form and the plan cache, then reuses submitRecharge with every field empty to
        // post to rechargeListUrl.
        cancelButton.setOnClickListener {

            mobileInput.setText("")
            amountInput.setText("")
            // Selecting position 0 can fire onItemSelected, which ignores the placeholder, so
            // selectedOperator stays as cleared below.
            operatorSpinner.setSelection(0,true)

            mobileInput.setError(null)
            amountInput.setError(null)

            planResponse = ""

            selectedOperator = ""

            submitRecharge(this,userId,userKey,androidId,"","","","","","","","","",rechargeListUrl,null)
        }

        // A lookup runs only when focus leaves the field and the field is not empty. Because the
        // number may now be different, the plan cache and the remembered operator are cleared
        // first.
        mobileInput.setOnFocusChangeListener(View.OnFocusChangeListener { _, hasFocus ->

            if (!hasFocus && !mobileInput.text.toString().equals(""))
            {
                planResponse = ""

                selectedOperator = ""

                val mobileNumber = mobileInput.text.toString()

                val url = operatorNameUrl

                setLoading(true)

                val listener = DthOperatorResponseHandler(this)
                val errorListener = DthRechargeErrorHandler(this)

                val request = OperatorNameRequest(this,
                    Request.Method.POST,
                    url,
                    listener, errorListener,
                    userId,userKey,androidId,
                    mobileNumber)

                val policy = DefaultRetryPolicy(30000, 1, 1.0f)

                val requestQueue = Volley.newRequestQueue(this).apply { addRequestFinishedListener<Any> { stop() } }
                request.setRetryPolicy(policy)
                requestQueue.add(request)
            }
        })

        // Clears the plan cache only when a real operator is picked and it differs from the one
        // remembered. For example, picking A and then A again keeps the cached plans, while
        // switching from A to B empties them.
        operatorSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {

                if (position != 0)
                {
                    // view can be null when the selection is set from code before the spinner has
                    // laid out its row; such calls are ignored.
                    if (view != null)
                    {
                        // This local shadows the field, so the field is reached through
                        // this@DTHRechargeActivity.
                        val selectedOperator = operatorSpinner.selectedItem.toString()

                        if (!selectedOperator.equals("") && !this@DTHRechargeActivity.selectedOperator.equals(selectedOperator))
                        {
                            planResponse = ""

                            this@DTHRechargeActivity.selectedOperator = selectedOperator
                        }
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }

        // The plan button needs only a subscriber number. It then checks connectivity and either
        // fetches plans or shows the cached ones.
        planButton.setOnClickListener {

            val mobileNumber = mobileInput.text.toString()

            val operatorText = operatorSpinner.selectedItem.toString()

            var cancel = false
            var errorMessage = ""
            var internetStatus = false

            if (mobileNumber.length == 0)
            {
                mobileInput.error = "SubscriberID Required"

                cancel = true
            }

            if (cancel)
            {
                errorMessage = "SubscriberID Required"

                Toast.makeText(appContext, errorMessage,Toast.LENGTH_SHORT).show()
            }
            else
            {
                // Scans every network the device reports and stops at the first one in the
                // CONNECTED state. If none is connected, the request is skipped and a toast is
                // shown.
                val connectivityManager = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val networkInfo = connectivityManager.getAllNetworkInfo()

                for (i in 0..(networkInfo.size - 1))
                {
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED)
                    {
                        internetStatus = true

                        break
                    }
                }

                if (internetStatus == true)
                {
                    // With an empty cache, the plans are requested from the server. Otherwise
                    // DTHPlanActivity receives the cached text under the key "response" and is
                    // started with request code 1, whose result fills the amount.
                    if(planResponse.equals(""))
                    {
                        val url = dthPlanUrl

                        setLoading(true)

                        val listener = DthPlanListener(this)
                        val errorListener = DthRechargeErrorHandler(this)

                        val request = DthRefreshRequest(this,
                            Request.Method.POST,
                            url,
                            listener, errorListener,
                            userId,userKey,androidId,
                            mobileNumber,operatorText)

                        val policy = DefaultRetryPolicy(30000, 1, 1.0f)
                        val requestQueue = Volley.newRequestQueue(this).apply { addRequestFinishedListener<Any> { stop() } }
                        request.setRetryPolicy(policy)
                        requestQueue.add(request)
                    }
                    else
                    {
                        val intent = Intent(appContext, DTHPlanActivity::class.java)

                        val bundle = Bundle()
                        bundle.putString("response",planResponse)
                        intent.putExtras(bundle)

                        startActivityForResult(intent, 1)
                    }
                }
                else
                {
                    errorMessage = "Please check your internet connection"

                    Toast.makeText(appContext, errorMessage,Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Both views inflate a new operatorrow on every call instead of reusing convertView. They read
     * names and icons from the activity's parallel lists at the given position, not from the
     * adapter's own copy.
     */
    inner class OperatorAdapter(context: Context, resource: Int, list: ArrayList<String>) : ArrayAdapter<String>(context,resource,list) {

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {

            val inflater = layoutInflater
            val view = inflater.inflate(R.layout.operatorrow, parent, false)

            val layout = view.findViewById<RelativeLayout>(R.id.relativeLayout)
            // Only the drop-down rows get the list item background; the closed spinner view gets
            // padding instead.
            layout.background = resources.getDrawable(R.drawable.listviewitembackground)

            val name = view.findViewById<TextView>(R.id.operatorname)
            name.text = operatorNames[position]

            val icon = view.findViewById<ImageView>(R.id.operatoricon)
            Glide.with(appContext)
                .load(operatorIcons[position])
                .into(icon)

            return view
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

            val inflater = layoutInflater
            val view = inflater.inflate(R.layout.operatorrow, parent, false)

            val layout = view.findViewById<RelativeLayout>(R.id.relativeLayout)

            // 4dp converted to pixels
            val paddingInPx = (4 * resources.displayMetrics.density + 0.5f).toInt()
            // Left padding is 0, while the top, right and bottom get 4dp.
            layout.setPadding(0,paddingInPx,paddingInPx,paddingInPx)

            val name = view.findViewById<TextView>(R.id.operatorname)
            name.text = operatorNames[position]

            val icon = view.findViewById<ImageView>(R.id.operatoricon)
            Glide.with(appContext)
                .load(operatorIcons[position])
                .into(icon)

            return view
        }
    }

    /**
     * Shows recharge report rows from items, one card per entry, with status and balance type
     * colour-coded.
     */
    inner class RechargeReportAdapter(context: Context?,reportItemList: List<RechargeReportItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        @JvmField var items: List<RechargeReportItem> = reportItemList

        @JvmField var selectedPosition = -1

        @JvmField val activity = this@DTHRechargeActivity

        override fun getItemCount(): Int {
            return items.size
        }

        inner class ReportViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            val operatorIcon : ImageView
            val dateText : MaterialTextView
            val sTimeText : MaterialTextView
            val rTimeText : MaterialTextView
            val balanceTypeText : MaterialTextView
            val mobileNumberLabel : MaterialTextView
            val mobileNumberText : MaterialTextView
            val transactionIdText : MaterialTextView
            val statusText : MaterialTextView
            val amountText : MaterialTextView
            val userBalanceText : MaterialTextView
            val cardView : MaterialCardView

            init {

                operatorIcon = itemView.findViewById(R.id.imageView_RechargeReportLayout_Operator)

                dateText = itemView.findViewById(R.id.textView_RechargeReportLayout_DateV)
                sTimeText = itemView.findViewById(R.id.textView_RechargeReportLayout_STimeV)
                rTimeText = itemView.findViewById(R.id.textView_RechargeReportLayout_RTimeV)
                balanceTypeText = itemView.findViewById(R.id.textView_RechargeReportLayout_BalanceTypeV)
                mobileNumberLabel = itemView.findViewById(R.id.textView_RechargeReportLayout_MobileNumber)
                mobileNumberText = itemView.findViewById(R.id.textView_RechargeReportLayout_MobileNumberV)
                transactionIdText = itemView.findViewById(R.id.textView_RechargeReportLayout_TransactionIDV)
                statusText = itemView.findViewById(R.id.textView_RechargeReportLayout_StatusV)
                amountText = itemView.findViewById(R.id.textView_RechargeReportLayout_AmountV)
                userBalanceText = itemView.findViewById(R.id.textView_RechargeReportLayout_UserBalanceV)

                cardView = itemView.findViewById(R.id.cardView_RechargeReportLayout_ID)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

            val inflater = LayoutInflater.from(parent.getContext())
            val view = inflater.inflate(R.layout.rechargereportlayout, parent, false)

            return ReportViewHolder(view)
        }

        /**
         * The cast always succeeds because onCreateViewHolder creates only ReportViewHolder
         * instances.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

            (holder as ReportViewHolder).dateText.setText(items[position].getSDate())
            holder.sTimeText.setText(items[position].getSTime())
            holder.rTimeText.setText(items[position].getRTime())
            holder.mobileNumberLabel.setText("Subscriber Number")
            holder.mobileNumberText.setText(items[position].getMobileNumber())
            holder.transactionIdText.setText(items[position].getOperatorTransactionID())

            // Status is matched in upper case, so "success" and "Success" both count as SUCCESS.
            // Any status not in the list, including an empty one, gets the pending colours. The
            // displayed text keeps the original case.
            val status = items[position].getStatus().uppercase()

            if (status.equals("SUCCESS"))
            {
                holder.statusText.setTextColor(resources.getColor(R.color.colorWhite))
                holder.statusText.setBackgroundColor(resources.getColor(R.color.colorSuccess))
                holder.cardView.setStrokeColor(resources.getColor(R.color.colorSuccess))
            }
            else if (status.equals("FAILURE"))
            {
                holder.statusText.setTextColor(resources.getColor(R.color.colorWhite))
                holder.statusText.setBackgroundColor(resources.getColor(R.color.colorFailure))
                holder.cardView.setStrokeColor(resources.getColor(R.color.colorFailure))
            }
            else if (status.equals("SUSPENSE"))
            {
                holder.statusText.setTextColor(resources.getColor(R.color.colorWhite))
                holder.statusText.setBackgroundColor(resources.getColor(R.color.colorSuspense))
                holder.cardView.setStrokeColor(resources.getColor(R.color.colorSuspense))
            }
            else if (status.equals("REFUND"))
            {
                // REFUND is the only status shown with black text; all the others use white.
                holder.statusText.setTextColor(resources.getColor(R.color.colorBlack))
                holder.statusText.setBackgroundColor(resources.getColor(R.color.colorRefund))
                holder.cardView.setStrokeColor(resources.getColor(R.color.colorRefund))
            }
            else
            {
                holder.statusText.setTextColor(resources.getColor(R.color.colorWhite))
                holder.statusText.setBackgroundColor(resources.getColor(R.color.colorPending))
                holder.cardView.setStrokeColor(resources.getColor(R.color.colorPending))
            }

            // Spaces are added on both sides so the coloured background extends a little past the
            // text.
            holder.statusText.setText(" ${items[position].getStatus()} ")
            holder.amountText.setText(items[position].getAmount().toString())
            holder.userBalanceText.setText(items[position].getUserBalance().toString())

            // Comparing with == true means only a true result shows DMR; every other result shows
            // MAIN.
            if (items[position].isDMR() == true)
            {
                holder.balanceTypeText.setBackgroundColor(resources.getColor(R.color.colorDMRBalance))
                holder.balanceTypeText.setTextColor(resources.getColor(R.color.colorWhite))
                holder.balanceTypeText.setText(" DMR ")
            }
            else
            {
                holder.balanceTypeText.setBackgroundColor(resources.getColor(R.color.colorNormalBalance))
                holder.balanceTypeText.setTextColor(resources.getColor(R.color.colorWhite))
                holder.balanceTypeText.setText(" MAIN ")
            }

            Glide.with(appContext)
                .load(items[position].getOperatorImageURL())
                .into(holder.operatorIcon)

            // The click listener receives this adapter and the bound position.
            holder.cardView.setOnClickListener(ReportItemClickListener2(this,position))
        }
    }

    /**
     * Shows pairs of header and value, one pair per row. The count comes from headerList, so
     * valueList must be at least as long, or buildRowView throws.
     */
    inner class ListRowAdapter(context: Context, resource: Int, headerList: ArrayList<String>, valueList: ArrayList<String>) : ArrayAdapter<String>(context,resource,headerList) {

        var headers : ArrayList<String>
        var values : ArrayList<String>

        init {

            headers = headerList

            values = valueList
        }

        /**
         * Used for both the closed view and the drop-down rows. A new view is inflated each time
         * instead of reusing convertView.
         */
        fun buildRowView(position: Int, parent: ViewGroup): View {

            val view = layoutInflater.inflate(R.layout.listviewrow, parent, false)

            val header = view.findViewById<TextView>(R.id.textView_ColumnHeader)
            header.text = headers[position]

            val value = view.findViewById<TextView>(R.id.textView_ColumnValue)
            value.text = values[position]

            return view
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            return buildRowView(position,parent)
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            return buildRowView(position,parent)
        }
    }

    /**
     * Handles both results started from this screen: a plan choice (code 1) and a contact pick
     * (code 2). Cancelled results change nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 1: plan chosen in DTHPlanActivity
        if (requestCode == 1)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                // The !! operators throw if the result has no intent or no "result" extra.
                // Removing the rupee sign turns "₹499" into "499" for the amount field.
                val amount = data!!.getStringExtra("result")!!.replace("\u20B9","")

                amountInput.setText(amount)

                // The amount field is made focusable, given focus, and has its cursor moved to the
                // end of the inserted text.
                amountInput.setFocusable(true)
                amountInput.setFocusableInTouchMode(true)
                amountInput.requestFocus()

                amountInput.setSelection(amountInput.text!!.length)
            }
        }
        // 2: number picked from contacts
        else if(requestCode == 2)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                val contactData = data!!.data
                // With a null projection, every column of the picked phone row is returned.
                // loadInBackground runs the query on the calling thread, here the main thread.
                val cursor = CursorLoader(this, contactData!!,
                    null, null, null, null).loadInBackground()!!

                if (cursor.moveToFirst())
                {
                    val phoneIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                    // Spaces and hyphens are removed, so "98765 43210" becomes "9876543210" and
                    // "987-654-3210" becomes "9876543210".
                    var phoneNumber = cursor.getString(phoneIndex).replace(" ", "").replace("-", "")
                    cursor.close()

                    // For example, "+919876543210" becomes "9876543210".
                    if (phoneNumber.startsWith("+91"))
                    {
                        phoneNumber = phoneNumber.replace("+91", "")
                    }

                    phoneNumber = phoneNumber.trim { it <= ' ' }

                    // A number of three characters or fewer after cleaning is dropped, and the
                    // field is left unchanged.
                    if (phoneNumber.length <= 3)
                    {
                        return
                    }

                    mobileInput.setText(phoneNumber)

                    mobileInput.setFocusable(true)
                    mobileInput.setFocusableInTouchMode(true)
                    mobileInput.requestFocus()

                    mobileInput.setSelection(mobileInput.text!!.length)
                }
                else cursor.close()
            }
        }
    }

    /**
     * Only calls through to the base class; nothing here reacts to code 100.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * The up arrow enabled in onCreate closes this screen; any other item goes to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return when (item.getItemId()) {
            android.R.id.home -> {
                try {
                    finish()
                } catch (exception: Exception) {
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * The progress bar and the two form buttons swap places, so they are never visible together.
     * This keeps a second submit or cancel from starting while a request is running.
     */
    fun setLoading(isLoading: Boolean){

        if(isLoading) {
            progressBar.visibility = View.VISIBLE
            submitButton.visibility = View.GONE
            cancelButton.visibility = View.GONE
        }
        else {
            progressBar.visibility = View.GONE
            submitButton.visibility = View.VISIBLE
            cancelButton.visibility = View.VISIBLE
        }
    }

    companion object {

        @JvmField
        var rechargeUrl = ""
        @JvmField
        var rechargeListUrl = ""
        @JvmField
        var complaintUrl = ""
        @JvmField
        var dthPlanUrl = ""
        @JvmField
        var operatorNameUrl = ""
        @JvmField
        var formSettingsUrl = ""

        /**
         * Static so that callers holding only an activity reference can start a recharge or list
         * request. It shows the loading state and posts every field to url. dialog is handed to
         * both listeners so they can deal with any response dialog already open.
         */
        @JvmStatic
        fun submitRecharge(activity: DTHRechargeActivity,userId : String?, userKey : String?, androidId : String?,
                           mobileNumber : String, amount : String,
                           pinNumber : String, operatorName : String,
                           circleName : String, rechargeType : String,
                           requestType : String, rechargeId : String,
                           complaintMessage : String, url : String, dialog : AlertDialog?)
        {
            activity.setLoading(true)

            val rechargeListener = DthConfirmResponseListener(activity,userId,userKey,androidId,dialog)
            val rechargeErrorListener = DthRechargeErrorHandler(activity,dialog)

            val request = DthRechargeRequest(activity,
                Request.Method.POST,
                url,
                rechargeListener, rechargeErrorListener,
                userId, userKey, androidId, mobileNumber, amount,pinNumber,operatorName,circleName,rechargeType,requestType,rechargeId,complaintMessage)

            val policy = DefaultRetryPolicy(30000, 1, 1.0f)
            val requestQueue = Volley.newRequestQueue(activity).apply { addRequestFinishedListener<Any> { stop() } }
            request.setRetryPolicy(policy)
            requestQueue.add(request)
        }

        /**
         * Builds a new response dialog each time and points the activity's dialog fields at its
         * views, replacing any earlier references. isError picks a red title bar instead of the
         * primary colour.
         */
        @JvmStatic
        fun showResponseDialog(activity: DTHRechargeActivity,title : String, message : String, isError : Boolean)
        {
            val builder = AlertDialog.Builder(activity)

            val view = LayoutInflater.from(activity).inflate(R.layout.responsedialog, null)

            activity.titleBackLayoutDialog = view.findViewById(R.id.titleback)
            activity.responseTitle = view.findViewById(R.id.textView_ResponseTitle)
            activity.responseMessage = view.findViewById(R.id.textView_ResponseMessage)
            activity.dialogOkButton = view.findViewById(R.id.button_ok)

            if (isError)
            {
                activity.titleBackLayoutDialog.setBackgroundColor(activity.resources.getColor(R.color.colorRed))
            }
            else
            {
                activity.titleBackLayoutDialog.setBackgroundColor(activity.resources.getColor(R.color.colorPrimary))
            }

            activity.responseTitle.setText(title)
            activity.responseMessage.setText(message)

            // setCancelable(false) stops the back key and outside touches from closing the dialog,
            // so the OK button listener set below is what handles it.
            val dialog = builder.setView(view)
                .setCancelable(false)
                .create()
            dialog.show()

            // The listener receives isError and the dialog it belongs to, so it can act
            // differently after an error.
            activity.dialogOkButton.setOnClickListener(DthResetDialogClickListener(activity,isError,dialog))
        }
    }
}
