/*
 * Shows a paged list of payment records fetched from a server, with a free-text search, a filter
 * dialog and rows that expand to show details. onCreate applies the stored theme and reads the
 * saved session. It then wires the list and the filter dialog and requests the first page with
 * empty filters. Every request goes through loadPaymentList, which appends the returned records to
 * paymentItems; the adapter binds that shared list and, while binding, stores the last record's ID
 * in lastRecordId, which the next request sends as its paging cursor. Scrolling to the bottom asks
 * for the next page until the server returns an empty one, and submitting the filter dialog clears
 * the list and cursor and starts over.
 */
package com.dalbenor.newsaravanarecharge

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.DatePickerDialog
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
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textview.MaterialTextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import java.util.Calendar
import java.util.HashMap

class PaymentReportActivity : AppCompatActivity() {

    /**
     * Refers to the activity itself; loadPaymentList casts it back to PaymentReportActivity when
     * it shows response dialogs.
     */
    val context: Context = this@PaymentReportActivity
    lateinit var progressBar:ProgressBar
    lateinit var paymentViewModel:SessionViewModel
    private var userName:String=""
    private var password:String=""
    private var androidId:String=""
    private var userRole:String=""

    /**
     * Index 0, "ALL", is the default spinner choice; the chosen text is sent unchanged as the
     * "paymenttype" parameter.
     */
    private var paymentTypeOptions: Array<String> =
        arrayOf("ALL", "CREDIT", "DEBIT")
    /**
     * Same pattern as the payment types, sent as the "balancetype" parameter.
     */
    private var balanceTypeOptions: Array<String> =
        arrayOf("ALL", "MAIN", "DMR")

    //Theme variables
    lateinit private var screenLayout: RelativeLayout

    private var themeName:String=""
    private var backgroundImageUrl:String=""
    /**
     * These defaults stay in effect when the theme lookup in onCreate fails; the colours passed to
     * Color.parseColor in onCreate must be strings it accepts, because it is called there without
     * a guard.
     */
    private var backgroundColor:String="#FFFFFF"
    private var toolbarColor:String="#1565C0"
    private var titleColor:String=""
    private var statusBarColor:String="#1565C0"
    private var filterIconUrl:String=""
    private var dateIconUrl:String=""
    private var userListIconUrl:String=""

    //End

    //Variables for Response Dialog
    lateinit var responseTitleView:TextView;
    lateinit var responseTitleLayout:RelativeLayout;
    lateinit var responseMessageView:TextView;
    lateinit var responseOkButton:MaterialButton;

    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {

        //Set Theme before super.onCreate()
        try {
            // Only the first stored theme is read; an empty list makes it[0] throw, and the catch
            // below then leaves every theme field at its default.
            val themeViewModel = ViewModelProvider(this).get(ThemeViewModel::class.java)
            themeViewModel.getAllThemes().let {
                themeName=it[0].themesName
                backgroundImageUrl=it[0].otherPageBackgroundImageUrl
                backgroundColor=it[0].otherPageBackgroundColor
                toolbarColor=it[0].titleBarBackgroundColor
                titleColor=it[0].titleBarTextColor
                statusBarColor=it[0].statusBarBackgroundColor
                filterIconUrl=it[0].filterIconUrl
                dateIconUrl=it[0].calendarIconUrl
                userListIconUrl=it[0].userSearchIconUrl
                var themeResId:Int
                // A name outside the twelve listed returns from the let block, so setTheme is
                // skipped while the colours and icon URLs copied above still apply.
                themeResId=when(themeName){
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
                    else->return@let
                }
                setTheme(themeResId)
            }
        }catch (ex:Exception){
        }
        //Theme Set end

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_report)

        // The toolbar and status bar colours are applied only when an action bar exists, because
        // the whole block runs inside supportActionBar?.apply.
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            var colorDrawable1=ColorDrawable(Color.parseColor(toolbarColor));
            this.setBackgroundDrawable(colorDrawable1);
            // The status bar colour takes effect only with translucency cleared and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set; the SDK check limits these calls to Lollipop
            // and later, where they exist.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window = window
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                //Setting Status Bar Color
                window.setStatusBarColor(Color.parseColor(statusBarColor))
            }
        }

        // The title colour goes into an HTML font tag instead of through Color.parseColor, so an
        // empty titleColor only leaves the colour attribute empty.
        title = Html.fromHtml(
                "<font color=\"" + titleColor + "\">" + "PAYMENT REPORT" + "</font>"
        )

        //Start Code for Background Image and Color
        screenLayout=findViewById(R.id.PaymentReportScreen);
        // The solid colour shows until Glide finishes loading the image, which then replaces the
        // whole background.
        screenLayout.setBackgroundColor(Color.parseColor(backgroundColor))
        Glide.with(this)
            .load(backgroundImageUrl)
            .into(object : SimpleTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    screenLayout.background=resource
                }
            })
        //End
        val domainname=this.resources?.getString(R.string.domain_name);
        // Stored in the companion object, so every instance of this activity shares the URL; it is
        // rebuilt on each onCreate.
        paymentListUrl= domainname+"Android/PaymentList";
        paymentViewModel= ViewModelProvider(this).get(SessionViewModel::class.java)
        // Sent with every request as "androidid", alongside the session user name and password.
        androidId = Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID
        )

        progressBar = findViewById<ProgressBar>(R.id.progressBar_PaymentReport)
        try {
            // If loading the session throws, userName, password and userRole keep their empty
            // defaults and requests still go out with those values.
            paymentViewModel.loadSession().apply {
                this@PaymentReportActivity.userName=this.userName
                this@PaymentReportActivity.password=this.password
                userRole=this.userType
            }
        }catch (ex:Exception){}
        searchEditText=findViewById(R.id.editText_PaymentReport_Search)

        filterIcon=findViewById(R.id.imageView_PaymentReport_Filter)
        Glide.with(context).load(filterIconUrl).into(filterIcon)

        // The adapter is given paymentItems itself, so every load and reset updates the screen by
        // changing that list and calling notifyDataSetChanged.
        layoutManager=LinearLayoutManager(context,RecyclerView.VERTICAL,false)
        adapter= PaymentReportAdapter(context,paymentItems)
        recyclerView =findViewById(R.id.recyclerView_PaymentReport)
        recyclerView.apply {
            this.layoutManager=this@PaymentReportActivity.layoutManager
            this.adapter= this@PaymentReportActivity.adapter
        }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                visibleItemCount = layoutManager.childCount
                totalItemCount = layoutManager.itemCount
                firstVisiblePosition =
                    layoutManager.findFirstVisibleItemPosition()
                if (dy > 0) {
                    // A next page is requested only when scrolling down, more pages may exist, a
                    // drag has begun since the last request, no request is running (a visible
                    // progress bar marks one) and the last item is on screen. For example, with 20
                    // items loaded, 6 visible and the first visible at position 14, 6 + 14 = 20
                    // triggers a load.
                    if (!noMoreRecords && isScrollIdle && progressBar.visibility != View.VISIBLE && visibleItemCount + firstVisiblePosition == totalItemCount) {
                        // Cleared so that one drag triggers at most one request.
                        isScrollIdle = false
                        loadPaymentList(
                            userName,password,androidId,
                            fromDate,toDate,filterUserId,filterPaymentType, filterBalanceType, paymentListUrl
                        );
                    }
                }
            }

            // A new drag is what re-arms paging after a request.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if(newState==RecyclerView.SCROLL_STATE_DRAGGING){
                    isScrollIdle =true
                }
            }
        })

        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each keystroke builds a new PaymentReportFilter over the adapter and hands it
                // the current text; no page is requested from here.
                PaymentReportFilter(adapter).filter(s);
            }
        })

        // Opening the dialog clears the search text and resets the cursor and end-of-list flag;
        // Submit resets them again after clearing the list.
        filterIcon.setOnClickListener(View.OnClickListener {
            searchEditText.setText("")
            lastRecordId=""
            noMoreRecords=false
            val dialogBuilder = AlertDialog.Builder(context)
            val inflater: LayoutInflater = LayoutInflater.from(context)
            val dialogView: View = inflater.inflate(R.layout.paymentreportinputdialog, null)
            dialogBuilder.setView(dialogView)

            // These lateinit fields are assigned only here, so the date listeners and
            // onActivityResult can use them only after the dialog has been opened at least once.
            fromDateInput=dialogView.findViewById(R.id.textInputEditText_PaymentReportInput_FromDate)
            toDateInput=dialogView.findViewById(R.id.textInputEditText_PaymentReportInput_ToDate)
            userIdInput=dialogView.findViewById(R.id.textInputEditText_PaymentReportInput_UserID)
            submitButton=dialogView.findViewById(R.id.button_PaymentReportInput_Submit)
            cancelButton=dialogView.findViewById(R.id.button_PaymentReportInput_Cancel)

            fromDateIcon=dialogView.findViewById(R.id.imageView_PaymentReportInput_FromDate)
            Glide.with(context).load(dateIconUrl).into(fromDateIcon)
            toDateIcon=dialogView.findViewById(R.id.imageView_PaymentReportInput_ToDate)
            Glide.with(context).load(dateIconUrl).into(toDateIcon)
            userListIcon=dialogView.findViewById(R.id.imageView_PaymentReportInput_GetToUserList)
            Glide.with(context).load(userListIconUrl).into(userListIcon)

            paymentTypeSpinner=dialogView.findViewById(R.id.spinner_PaymentReportInput_PaymentType)
            balanceTypeSpinner=dialogView.findViewById(R.id.spinner_PaymentReportInput_BalanceType)

            // Today's date is read once, when the dialog opens, and both pickers start from it;
            // Calendar.MONTH is zero-based, which the date listeners correct by adding 1.
            val cal = Calendar.getInstance()
            val year = cal[Calendar.YEAR]
            val month = cal[Calendar.MONTH]
            val day = cal[Calendar.DAY_OF_MONTH]

            fromDateIcon.setOnClickListener(View.OnClickListener {
                val dpd = DatePickerDialog(
                    context,
                    android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                    fromDateSetListener, year, month, day
                )
                // Shows the spinner-style picker instead of the calendar grid.
                dpd.datePicker.calendarViewShown = false
                dpd.datePicker.spinnersShown = true
                dpd.window!!.setBackgroundDrawableResource(android.R.color.transparent)
                dpd.show()
            })

            toDateIcon.setOnClickListener(View.OnClickListener {
                val dpd = DatePickerDialog(
                    context,
                    android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                    toDateSetListener, year, month, day
                )
                dpd.datePicker.calendarViewShown = false
                dpd.datePicker.spinnersShown = true
                dpd.window!!.setBackgroundDrawableResource(android.R.color.transparent)
                dpd.show()
            })

            // Retailer users get no response from this icon; other roles pick a user in
            // ToUserListActivity, whose choice returns to onActivityResult under request code 1.
            userListIcon.setOnClickListener(View.OnClickListener {
                if(userRole!="Retailer") {
                    val intent = Intent(context, ToUserListActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("response", "TOUSERLIST")
                    intent.putExtras(bundle)
                    startActivityForResult(intent, 1)
                }
            });

            val paymentTypeadapter =
                ArrayAdapter(context, R.layout.circlerow, paymentTypeOptions)
            paymentTypeadapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
            paymentTypeSpinner.adapter = paymentTypeadapter

            val balanceTypeAdapter =
                ArrayAdapter(context, R.layout.circlerow, balanceTypeOptions)
            balanceTypeAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
            balanceTypeSpinner.adapter = balanceTypeAdapter

            // Touching outside or pressing back does not close the dialog; only Submit or Cancel
            // do.
            dialogBuilder.setCancelable(false)
            val alertDialog = dialogBuilder.create()
            alertDialog.show()
            submitButton.setOnClickListener(View.OnClickListener {
                try {
                    // Clearing the list and cursor before the request means the response is
                    // appended to an empty list, giving a fresh first page under the new filters.
                    noMoreRecords =false
                    lastRecordId=""
                    paymentItems.clear();
                    adapter.notifyDataSetChanged();
                    // Dates are sent exactly as shown in the fields: in the year/month/day form
                    // the pickers write, or empty when none was picked.
                    fromDate = fromDateInput.text.toString()
                    toDate = toDateInput.text.toString()
                    filterUserId = userIdInput.text.toString()
                    // The filters are kept in fields so that later scroll-triggered pages reuse
                    // them.
                    filterPaymentType = paymentTypeSpinner.selectedItem.toString()
                    filterBalanceType = balanceTypeSpinner.selectedItem.toString()

                    loadPaymentList(
                            userName,
                            password,
                            androidId,
                            fromDate,
                            toDate,
                            filterUserId,
                            filterPaymentType,
                            filterBalanceType,
                            paymentListUrl
                    )
                    // Dismissed only after the request is queued; if anything above throws, a
                    // toast shows the message and the dialog stays open for another try.
                    alertDialog.dismiss()
                }catch (ex:Exception){
                    Toast.makeText(context, ex.message.toString(), Toast.LENGTH_LONG).show()
                }

            })

            // Cancel empties the list and clears every stored filter and field, but this handler
            // requests nothing.
            cancelButton.setOnClickListener(View.OnClickListener {
                paymentItems.clear()
                adapter.notifyDataSetChanged()
                noMoreRecords =false
                fromDate = ""
                toDate = ""
                filterUserId = ""
                filterPaymentType = ""
                filterBalanceType = ""
                fromDateInput.setText("")
                toDateInput.setText("")
                userIdInput.setText("")
                // Index 0 is "ALL" in both option arrays, while the stored filters are emptied
                // rather than set to "ALL".
                paymentTypeSpinner.setSelection(0, true)
                balanceTypeSpinner.setSelection(0, true)

                alertDialog.dismiss()
            });
        })

        // The first page uses empty filters and an empty cursor; fromDate and the other filter
        // fields are also empty, so scroll paging continues with the same unfiltered request.
        loadPaymentList(
                userName,
                password,
                androidId,
                "",
                "",
                "",
                "",
                "",
                paymentListUrl
        )
    }

    /**
     * Queues one POST for a page of records and returns before any data arrives; the listeners
     * below handle the result on the main thread. The filter values are captured as passed, but
     * getParams reads lastRecordId from the field when Volley builds the body.
     */
    fun loadPaymentList(
            username: String,
            password: String,
            androidId: String,
            fromDate: String,
            toDate: String,
            filterUserId: String,
            filterPaymentType: String,
            filterBalanceType: String,
            url: String
    ) {
        // Visible while the request runs; the scroll listener treats a visible progress bar as a
        // request in flight and queues no other.
        progressBar.visibility=View.VISIBLE
        val stringRequest: StringRequest =
                object : StringRequest(Request.Method.POST, url, Response.Listener {
                    try {
                        val jsonres = JSONObject(it)
                        val Status = jsonres.getString("Status")
                        val StatusDescription = jsonres.getString("StatusDescription")
                        val StatusType = jsonres.getString("StatusType")

                        if (Status== "SUCCESS") {
                            if (StatusType== "PAYMENTLIST") {
                                try {
                                    val jsonArray = jsonres.getJSONArray("PaymentsList")
                                    // Gson maps each array element to a PaymentReportItem; the
                                    // page is appended, not swapped in, so pages accumulate as the
                                    // user scrolls.
                                    val list=Gson().fromJson<List<PaymentReportItem>>(jsonArray.toString(), object : TypeToken<List<PaymentReportItem>>() {}.type)
                                    if(list.size!=0){
                                        noMoreRecords=false
                                        paymentItems.addAll(list)
                                        adapter.notifyDataSetChanged();

                                    }else{
                                        // An empty page marks the end; scrolling stops requesting
                                        // until the filter dialog resets the flag.
                                        noMoreRecords=true
                                    }
                                } catch (ex: Exception) {
                                    showResponseDialog(
                                            context as PaymentReportActivity,
                                            "ERROR",
                                            "Error Occured EX002",
                                            true
                                    )
                                }
                            }else{
                                // A success with any other StatusType shows its description in a
                                // non-error dialog and adds nothing to the list.
                                showResponseDialog(
                                        context as PaymentReportActivity,
                                        Status,
                                        StatusDescription,
                                        false
                                )
                            }
                        }else{
                            // Any Status other than "SUCCESS" shows the server's description with
                            // the red error title bar.
                            showResponseDialog(
                                    context as PaymentReportActivity,
                                    Status,
                                    StatusDescription,
                                    true
                            )
                        }
                    } catch (ex: Exception) {
                        // Reached when the body is not JSON or lacks Status, StatusDescription or
                        // StatusType, since getString throws for a missing key.
                        showResponseDialog(
                                context as PaymentReportActivity,
                                "ERROR",
                                "Error Occured EX003",
                                true
                        )
                    }
                    // Hidden after every handled response, which lets the scroll listener queue
                    // the next page.
                    progressBar.visibility=View.GONE
                },Response.ErrorListener {
                    // Network failures, timeouts after the retry and HTTP error statuses all end
                    // here.
                    showResponseDialog(
                        context as PaymentReportActivity,
                        "ERROR",
                        "Error Occured EX004",
                        true
                    )
                    progressBar.visibility=View.GONE
                }) {
                    // Volley sends these as a form-encoded POST body; "reporttype" is always
                    // "FULL".
                    override fun getParams(): MutableMap<String, String> {
                        val params  = HashMap<String, String>()
                        params .put("username", username)
                        params .put("password", password)
                        params .put("androidid", androidId)
                        params .put("fromdate", fromDate)
                        params .put("todate", toDate)
                        params .put("userid", filterUserId)
                        params .put("paymenttype", filterPaymentType)
                        params .put("balancetype", filterBalanceType)
                        params .put("reporttype", "FULL")
                        // Read at send time, so it carries whatever onBindViewHolder stored last,
                        // or an empty string after a reset.
                        params .put("lastrecordid", lastRecordId)
                        return params //returning parameters
                    }
                }

        // A 30000 ms timeout with one retry; a backoff multiplier of 1 doubles the retry's timeout
        // to 60000 ms, so an unanswered request can take about 90 seconds to reach the error
        // listener.
        val retryPolicy = DefaultRetryPolicy(30000, 1, 1f)
        stringRequest.setRetryPolicy(retryPolicy)

        // A new queue is made per request and stopped once that request finishes, so its worker
        // threads do not stay running.
        val requestQueue = Volley.newRequestQueue(this).apply { addRequestFinishedListener<Any> { stop() } }
        requestQueue.add(stringRequest)
    }


    /**
     * Writes the picked date as year/month/day with no zero padding; monthOfYear is zero-based, so
     * monthOfYear 2 and day 5 give "Y/3/5".
     */
    private val fromDateSetListener =
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                fromDateInput.setText((year.toString() + "/" + (monthOfYear + 1) + "/" + dayOfMonth))
                fromDateInput.requestFocus()
            }
    /**
     * Same format as the from date, written into the to date field.
     */
    private val toDateSetListener =
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                toDateInput.setText((year.toString() + "/" + (monthOfYear + 1) + "/" + dayOfMonth))
                toDateInput.requestFocus()
            }

    //Paging variables
    var visibleItemCount:Int=0;
    var totalItemCount:Int=0;
    var firstVisiblePosition:Int=0;
    /**
     * Starts false, so no page is fetched by scrolling until the user's first drag.
     */
    private var isScrollIdle:Boolean=false;
    /**
     * Becomes true when the server returns an empty page; while true, scrolling never requests
     * more.
     */
    var noMoreRecords: Boolean = false
    /**
     * Paging cursor, empty on the first request and after each filter reset.
     */
    var lastRecordId: String = ""

    lateinit var recyclerView: RecyclerView
    lateinit var adapter: PaymentReportAdapter

    lateinit var layoutManager: LinearLayoutManager;
    /**
     * The one list shared with the adapter; loadPaymentList appends to it, and the filter dialog
     * clears it.
     */
    var paymentItems: MutableList<PaymentReportItem> =  mutableListOf<PaymentReportItem>()

    override fun onActivityResult(
            requestCode: Int,
            resultCode: Int,
            data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 is the user picker launched from the filter dialog; the chosen user ID
        // arrives in the "result" extra and fills the user ID field, which exists only after that
        // dialog has been opened.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                val returnedResult = data!!.getStringExtra("result")
                userIdInput.setText(returnedResult)
                userIdInput.isFocusable = true
                userIdInput.isFocusableInTouchMode = true
                userIdInput.requestFocus()
            }
        }
    }

    //Filters Variables
    lateinit var searchEditText: EditText
    lateinit var filterIcon:ImageView;
    lateinit var fromDateIcon:ImageView;
    lateinit var toDateIcon:ImageView;
    lateinit var userListIcon:ImageView;
    lateinit var fromDateInput: TextInputEditText
    lateinit var toDateInput: TextInputEditText
    lateinit var userIdInput: TextInputEditText
    lateinit var submitButton: MaterialButton
    lateinit var cancelButton: MaterialButton
    lateinit var paymentTypeSpinner: Spinner
    lateinit var balanceTypeSpinner: Spinner
    var fromDate: String = ""
    var toDate: String = ""
    var filterUserId: String = ""
    var filterPaymentType: String = ""
    var filterBalanceType: String = ""

    /**
     * The up arrow enabled in onCreate just finishes this activity.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                try {
                    this.finish();
                } catch (ex: Exception) {
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
    /**
     * Inner, so binding can read paymentItems, write lastRecordId and use the activity's
     * resources.
     */
    inner class PaymentReportAdapter(
            var context: Context,
            allItems: MutableList<PaymentReportItem>
    ): RecyclerView.Adapter<PaymentReportAdapter.PaymentViewHolder>(){

        /**
         * Both fields start as the same list object as paymentItems, so every append or clear
         * shows up directly while filteredItems still refers to it.
         */
        @JvmField var allItems: MutableList<PaymentReportItem>? = allItems
        @JvmField var filteredItems: MutableList<PaymentReportItem>? = allItems

        /**
         * Position of the one row whose details are shown; -1 means every row is collapsed.
         */
        @JvmField var expandedPosition:Int= -1
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentViewHolder {
            var view= LayoutInflater.from(context).inflate(R.layout.paymentreportlayout,parent,false)
            return PaymentViewHolder(view)
        }
        override fun onBindViewHolder(holder: PaymentViewHolder, @SuppressLint("RecyclerView") position: Int) {
            // The cursor for the next page is the ID of the last record loaded (of the full list,
            // not the rows a search leaves), and it is sent as "lastrecordid".
            lastRecordId=paymentItems.lastOrNull()?.getID()?.toString() ?: "";
            // Every value is read from filteredItems by position, matching the count getItemCount
            // reports.
            holder.dateText.setText(filteredItems?.get(position)!!.getPDate() + " " + filteredItems?.get(position)!!.getPTime())
            holder.fromUserText.setText(filteredItems?.get(position)!!.getFUserID())
            holder.toUserText.setText(filteredItems?.get(position)!!.getTUserID())
            holder.transactionDetailsText.setText(filteredItems?.get(position)!!.getTransactionDetails())
            // Compared after uppercasing, so "credit" also gets the credit stroke; any other
            // value, including an empty one, gets the debit stroke.
            if (filteredItems?.get(position)!!.getPaymentType().uppercase()=="CREDIT"){
                holder.cardView.setStrokeColor(resources.getColor(R.color.colorCredit))
            }else{
                holder.cardView.setStrokeColor(resources.getColor(R.color.colorDebit))
            }
            // Any record not flagged DMR is labelled MAIN.
            if (filteredItems?.get(position)!!.isDMR()){
                holder.balanceTypeText.setBackgroundColor(resources.getColor(R.color.colorDMRBalance))
                holder.balanceTypeText.setTextColor(resources.getColor(R.color.colorWhite))
                holder.balanceTypeText.setText(" DMR ")
            }else{
                holder.balanceTypeText.setBackgroundColor(resources.getColor(R.color.colorNormalBalance))
                holder.balanceTypeText.setTextColor(resources.getColor(R.color.colorWhite))
                holder.balanceTypeText.setText(" MAIN ")
            }
            // The flag is shown only as RECEIVED or NOT RECEIVED; no other state is displayed.
            if (filteredItems?.get(position)!!.isStatus()){
                holder.statusText.setText("RECEIVED")
            }else{
                holder.statusText.setText("NOT RECEIVED")
            }

            holder.paymentTypeText.setText(filteredItems?.get(position)!!.getPaymentType())
            holder.amountText.setText(filteredItems?.get(position)!!.getAmount().toString())
            holder.discountPercentageText.setText(filteredItems?.get(position)!!.getDP().toString())
            holder.discountAmountText.setText(filteredItems?.get(position)!!.getDA().toString())
            holder.totalAmountText.setText(filteredItems?.get(position)!!.getTotalAmount().toString())
            holder.reasonText.setText(filteredItems?.get(position)!!.getReason())
            holder.remarksText.setText(filteredItems?.get(position)!!.getRemarks())


            // Hidden first because holders are recycled; without this, a holder reused from an
            // expanded row would show details under the wrong record.
            holder.expandLayout.visibility=View.GONE
            // Only the row at expandedPosition opens, and its slide-down animation replays each
            // time it is bound.
            if(expandedPosition==position){
                val animation: Animation = AnimationUtils.loadAnimation(context, R.anim.slide_down);
                holder.expandLayout.visibility=View.VISIBLE
                holder.expandLayout.startAnimation(animation);
            }
            // A new listener is made on each bind, with this adapter and the row's current
            // position.
            holder.cardView.setOnClickListener(PaymentReportSelectListener(this,position));
        }

        /**
         * The count follows whatever list filteredItems refers to, not paymentItems directly.
         */
        override fun getItemCount(): Int {
            return filteredItems!!.size
        }

        /**
         * Looks up each row view once, when the holder is created, so binding only sets text and
         * colours.
         */
        inner class PaymentViewHolder(view:View):RecyclerView.ViewHolder(view){
            val dateText:MaterialTextView=  view.findViewById(R.id.textView_PaymentReportLayout_DateV)
            val balanceTypeText:MaterialTextView= view.findViewById(R.id.textView_PaymentReportLayout_BalanceTypeV)
            val fromUserText:MaterialTextView= view.findViewById(R.id.textView_PaymentReportLayout_FUserIDV)
            val toUserText:MaterialTextView= view.findViewById(R.id.textView_PaymentReportLayout_TUserIDV)
            val transactionDetailsText:MaterialTextView= view.findViewById(R.id.textView_PaymentReportLayout_TransactionDetailsV)
            val amountText:MaterialTextView= view.findViewById(R.id.textView_PaymentReportLayout_AmountV)
            val discountPercentageText:MaterialTextView= view.findViewById(R.id.textView_PaymentReportLayout_DiscountPercentageV)
            val discountAmountText:MaterialTextView= view.findViewById(R.id.textView_PaymentReportLayout_DiscountAmountV)
            val totalAmountText:MaterialTextView= view.findViewById(R.id.textView_PaymentReportLayout_TotalAmountV)
            val statusText:MaterialTextView= view.findViewById(R.id.textView_PaymentReportLayout_StatusV)
            val paymentTypeText:MaterialTextView= view.findViewById(R.id.textView_PaymentReportLayout_PaymentTypeV)
            val reasonText:MaterialTextView= view.findViewById(R.id.textView_PaymentReportLayout_ReasonV)
            val remarksText:MaterialTextView= view.findViewById(R.id.textView_PaymentReportLayout_RemarksV)

            val expandLayout:RelativeLayout=view.findViewById(R.id.relativeLayout_PaymentReportLayout_Expand);
            val cardView:MaterialCardView=view.findViewById(R.id.cardview_PaymentReportLayout_id);
        }

    }

    companion  object{
        /**
         * Shared by every instance; onCreate sets it, and each load receives it as the URL.
         */
        var paymentListUrl:String = "";
        /**
         * Builds a dialog from the responsedialog layout that back and outside touches cannot
         * close. Its views are stored on the activity's fields, so each call replaces the
         * references from the previous dialog. The OK button gets a PaymentReportDismissListener
         * built with the activity and this dialog.
         */
        fun showResponseDialog(activity:PaymentReportActivity,title:String,message:String,isError:Boolean){
            val dialogBuilder = AlertDialog.Builder(activity.context)
            val inflater: LayoutInflater = LayoutInflater.from(activity.context)
            val dialogView: View = inflater.inflate(R.layout.responsedialog, null)

            activity.responseTitleLayout=dialogView.findViewById(R.id.titleback);
            activity.responseTitleView=dialogView.findViewById(R.id.textView_ResponseTitle);
            activity.responseMessageView=dialogView.findViewById(R.id.textView_ResponseMessage);
            activity.responseOkButton=dialogView.findViewById(R.id.button_ok);
            // Errors get a red title bar; other messages use the primary colour.
            if (isError) {
                activity.responseTitleLayout.setBackgroundColor(activity.resources.getColor(R.color.colorRed))
            }else{
                activity.responseTitleLayout.setBackgroundColor(activity.resources.getColor(R.color.colorPrimary))
            }

            activity.responseTitleView.setText(title)
            activity.responseMessageView.setText(message)

            dialogBuilder.setView(dialogView)
            dialogBuilder.setCancelable(false)
            val alertDialog = dialogBuilder.create()
            alertDialog!!.show()

            activity.responseOkButton.setOnClickListener(PaymentReportDismissListener(activity,alertDialog))
        }

    }
}
