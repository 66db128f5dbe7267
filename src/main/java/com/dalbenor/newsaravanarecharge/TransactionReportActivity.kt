/*
 * Shows a paged, searchable list of transaction records loaded from a server, with a dialog for
 * filtering them. onCreate applies colours and icons from the first stored ThemeViewModel entry
 * and reads the saved login from SessionViewModel. It then wires up the list, the search box and
 * the filter dialog, and loads the first page with empty filters. fetchTransactions posts the
 * login, the filter fields and lastRecordId as form parameters, and appends each returned page to
 * transactionItems. The inner adapter shares that list and moves the lastRecordId cursor as it
 * binds rows. The filter values are plain activity fields, so the dialog, the scroll listener and
 * each request all read the same state.
 */
package com.dalbenor.newsaravanarecharge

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
import android.widget.ArrayAdapter
import android.widget.DatePicker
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
import com.android.volley.RequestQueue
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

import java.util.Calendar
import java.util.HashMap

import org.json.JSONObject

class TransactionReportActivity : AppCompatActivity() {

    /**
     * Read once in onCreate. If loadSession throws, userName, password and userRole stay empty and
     * requests still go out with empty strings.
     */
    lateinit var viewModel: SessionViewModel
    var userName=""
    var password=""
    /**
     * Device identifier read in onCreate and sent with every request as "androidid".
     */
    var androidId=""
    var userRole=""

    /**
     * Root layout. It gets the theme background colour first, and the Glide image replaces it only
     * if the image loads.
     */
    lateinit var reportScreen:RelativeLayout

    lateinit var progressBar: ProgressBar
    lateinit var recyclerView:RecyclerView
    lateinit var layoutManager:LinearLayoutManager
    lateinit var adapter:TransactionReportAdapter
    lateinit var searchEdit:EditText

    lateinit var filterImage:ImageView
    lateinit var fromDateImage:ImageView
    lateinit var toDateImage:ImageView
    lateinit var toUserListImage :ImageView

    /**
     * The adapter receives this same list object as items, and at first also as filteredItems, so
     * pages appended here appear without copying. The submit button clears it.
     */
    var transactionItems:MutableList<TransactionReportItem> = mutableListOf()

    /**
     * Scroll metrics, recomputed on every onScrolled call and used only there.
     */
    var firstVisibleItem:Int=0
    var visibleCount:Int=0
    var totalItemCount:Int=0
    /**
     * Set true when a drag starts and set false as soon as a page request is sent. One drag
     * therefore triggers at most one load, even though onScrolled fires many times during it.
     */
    var canLoadMore:Boolean=false
    /**
     * Set true when the server returns an empty TransactionsList. While true, scroll loads are
     * skipped. It is cleared by a non-empty page, by opening the filter dialog, or by pressing
     * Submit or Cancel.
     */
    var reachedEnd:Boolean=false
    /**
     * Reset to empty in onCreate, when the filter icon is clicked, and on submit, so the next
     * request asks for the first page.
     */
    var lastRecordId: String =""

    lateinit var fromDateInput:TextInputEditText
    lateinit var toDateInput:TextInputEditText
    lateinit var userIdInput:TextInputEditText
    lateinit var transactionTypeSpinner:Spinner
    lateinit var balanceTypeSpinner:Spinner
    lateinit var submitButton:MaterialButton
    lateinit var cancelButton:MaterialButton
    /**
     * Active filters. They are empty strings until Submit copies them from the dialog. Scroll
     * loads resend them, so later pages follow the filter in force.
     */
    var fromDate:String=""
    var toDate:String=""
    var filterUserId:String=""
    var transactionType:String=""
    var balanceType:String=""

    /**
     * Spinner choices. Submitting sends the selected text, so "ALL" is sent literally. After
     * Cancel, the fields hold empty strings instead.
     */
    var transactionTypes:Array<String> = arrayOf("ALL","CREDIT", "DEBIT")
    var balanceTypes:Array<String> = arrayOf("ALL","MAIN", "DMR")

    /**
     * The activity itself, used as the context for dialogs, Glide loads, adapters and intents.
     */
    val activityContext: Context = this

    /**
     * Views of the most recent response dialog. Each call to showResponseDialog overwrites them.
     */
    lateinit var responseMessage: TextView
    lateinit var responseTitle: TextView
    lateinit var okButton: MaterialButton
    lateinit var titleBackground: RelativeLayout

    /**
     * Defaults apply until onCreate copies values from the first stored theme. If that lookup
     * throws, these defaults and the manifest theme remain.
     */
    var themeName = ""
    var backgroundUrl = ""
    var backgroundColor = "#FFFFFF"
    var primaryColor = "#1565C0"
    var titleColor = ""

    var statusBarColor = "#1565C0"

    var submitButtonColor = "#1565C0"
    var submitTextColor = "#FFFFFF"
    var cancelButtonColor = "#D32F2F"

    var cancelTextColor = "#FFFFFF"

    /**
     * Icon URLs that Glide loads into the filter icon and into the date and user-list icons of the
     * dialog.
     */
    var filterIconUrl = ""
    var dateIconUrl = ""
    var userListIconUrl = ""
    /**
     * The theme is chosen before super.onCreate and setContentView because setTheme only affects
     * views inflated after it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        try {


            val configViewModel: ThemeViewModel =
                ViewModelProvider(this).get(ThemeViewModel::class.java)

            // Index 0 throws if no theme is stored. The catch below swallows that and every other
            // failure in this block, so the defaults stand.
            val appConfig = configViewModel.getAllThemes()[0]
            themeName = appConfig.themesName
            backgroundUrl = appConfig.otherPageBackgroundImageUrl
            backgroundColor = appConfig.otherPageBackgroundColor
            primaryColor = appConfig.titleBarBackgroundColor
            titleColor = appConfig.titleBarTextColor
            statusBarColor = appConfig.statusBarBackgroundColor

            submitButtonColor = appConfig.submitButtonBackgroundColor
            submitTextColor = appConfig.submitButtonTextColor
            cancelButtonColor = appConfig.cancelButtonBackgroundColor
            cancelTextColor = appConfig.cancelButtonTextColor

            filterIconUrl = appConfig.filterIconUrl
            dateIconUrl = appConfig.calendarIconUrl
            userListIconUrl = appConfig.userSearchIconUrl

            // The names must match exactly, case included. Any other name leaves the manifest
            // theme in place.
            if (themeName.equals("RED"))
                setTheme(R.style.Theme_Red)
            else if (themeName.equals("PINK"))
                setTheme(R.style.Theme_Pink)
            else if (themeName.equals("PURPLE"))
                setTheme(R.style.Theme_Purple)
            else if (themeName.equals("INDIGO"))
                setTheme(R.style.Theme_Indigo)
            else if (themeName.equals("BLUE"))
                setTheme(R.style.Theme_Blue)
            else if (themeName.equals("TEAL"))
                setTheme(R.style.Theme_Teal)
            else if (themeName.equals("GREEN"))
                setTheme(R.style.Theme_Green)
            else if (themeName.equals("YELLOW"))
                setTheme(R.style.Theme_Yellow)
            else if (themeName.equals("ORANGE"))
                setTheme(R.style.Theme_Orange)
            else if (themeName.equals("BROWN"))
                setTheme(R.style.Theme_Brown)
            else if (themeName.equals("GREY"))
                setTheme(R.style.Theme_Grey)
            else if (themeName.equals("BLACK"))
                setTheme(R.style.Theme_Black)
        }
        catch (ex:Exception){}

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_transaction_report)

        // supportActionBar!! throws if the chosen theme has no action bar. The colour strings here
        // and below are parsed outside the try, so a value parseColor cannot read throws.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setBackgroundDrawable(ColorDrawable(Color.parseColor(primaryColor)))

        // The translucent flag is cleared and the system-bar flag set so that statusBarColor takes
        // effect on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            // finally change the color
            window.statusBarColor = Color.parseColor(statusBarColor)
        }
        // The title is coloured by wrapping it in an HTML font tag holding titleColor.
        title = Html.fromHtml("<font color=\"" + titleColor + "\">" + "TRANSACTION REPORT" + "</font>")

        reportScreen=findViewById<RelativeLayout>(R.id.TransactionReportScreen)

        reportScreen.setBackgroundColor(Color.parseColor(backgroundColor))
        // The image replaces the background colour only when it finishes loading. A failed load
        // keeps the colour.
        Glide.with(this).load(backgroundUrl).into(object:SimpleTarget<Drawable>(){
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                reportScreen.setBackground(resource)
            }
        })

        // Stored in the companion object, so every instance shares the last value built from the
        // domain_name resource.
        transactionListUrl=resources.getString(R.string.domain_name)+"Android/TransactionList"
        viewModel = ViewModelProvider(this).get(SessionViewModel::class.java)

        androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        progressBar=findViewById<ProgressBar>(R.id.progressBar_TransactionReport)

        try {
            // A failure to load the session is swallowed. The activity keeps running with empty
            // credentials.
            var user: UserDetails =viewModel.loadSession()
            userName=user.userName
            password=user.password
            userRole=user.userType
        }
        catch (ex:Exception){

        }
        // An empty cursor makes the first request ask for the first page.
        lastRecordId=""

        searchEdit=findViewById<EditText>(R.id.editText_TransactionReport_Search)
        filterImage=findViewById<ImageView>(R.id.imageView_TransactionReport_Filter)

        Glide.with(activityContext).load(filterIconUrl).into(filterImage)

        // The adapter wraps transactionItems directly, so later addAll and clear calls on that
        // list are what the RecyclerView shows.
        layoutManager= LinearLayoutManager(activityContext,RecyclerView.VERTICAL,false)
        adapter= TransactionReportAdapter(activityContext, transactionItems)
        recyclerView=findViewById<RecyclerView>(R.id.recyclerView_TransactionReport)
        recyclerView.layoutManager=layoutManager
        recyclerView.adapter=adapter

        // Infinite scroll. A drag arms the trigger, and reaching the last row with no request in
        // flight loads the next page.
        recyclerView.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only a user drag arms a load. A fling or a programmatic scroll alone does not.
                if(newState==RecyclerView.SCROLL_STATE_DRAGGING) {
                    canLoadMore=true
                }
            }
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Example: with 10 rows visible, the first at position 40, and 50 items in total,
                // 10 + 40 == 50, so the last row is on screen and a load may start.
                visibleCount=layoutManager.childCount
                totalItemCount=layoutManager.itemCount
                firstVisibleItem=layoutManager.findFirstVisibleItemPosition()
                // Only downward scrolling (positive dy) can request more rows.
                if(dy>0)
                {
                    if(!reachedEnd) {
                        // A visible progress bar doubles as the in-flight flag. fetchTransactions
                        // shows it and the listeners hide it, so no second request starts while
                        // one is pending.
                        if (canLoadMore && progressBar.visibility!=ProgressBar.VISIBLE && visibleCount+firstVisibleItem==totalItemCount) {
                            canLoadMore=false
                            fetchTransactions(userName,password, androidId, fromDate, toDate,filterUserId,transactionType,balanceType, transactionListUrl)
                        }
                    }
                }
            }
        })
        // Search narrows the rows already loaded. It sends no request.
        searchEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // A new ReportAdapterFilter is built over the shared adapter on every text change,
                // and the current text is filtered through it.
                var filter: ReportAdapterFilter =ReportAdapterFilter(adapter)
                filter.filter(s)
            }

            override fun afterTextChanged(s: Editable) {}
        })

        // Builds a fresh filter dialog on each click. The dialog fields are reassigned every time,
        // so onActivityResult and the button listeners act on the newest dialog.
        filterImage.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {

                // Clearing the text fires onTextChanged, which filters with an empty string before
                // the dialog opens.
                searchEdit.setText("")
                lastRecordId=""
                reachedEnd=false
                // The cursor and end flag are already reset here, but the list is cleared only on
                // Submit.
                var builder: AlertDialog.Builder = AlertDialog.Builder(activityContext)
                var inflater: LayoutInflater = LayoutInflater.from(activityContext)
                var dialogView: View = inflater.inflate(R.layout.transactionreportinputdialog, null)
                fromDateInput=dialogView.findViewById<TextInputEditText>(R.id.textInputEditText_TransactionReportInput_FromDate)
                toDateInput=dialogView.findViewById<TextInputEditText>(R.id.textInputEditText_TransactionReportInput_ToDate)
                userIdInput=dialogView.findViewById<TextInputEditText>(R.id.textInputEditText_TransactionReportInput_UserID)

                submitButton=dialogView.findViewById<MaterialButton>(R.id.button_TransactionReportInput_Submit)
                submitButton.setBackgroundColor(Color.parseColor(submitButtonColor))
                submitButton.setTextColor(Color.parseColor(submitTextColor))
                cancelButton=dialogView.findViewById<MaterialButton>(R.id.button_TransactionReportInput_Cancel)

                cancelButton.setBackgroundColor(Color.parseColor(cancelButtonColor))
                cancelButton.setTextColor(Color.parseColor(cancelTextColor))

                fromDateImage=dialogView.findViewById<ImageView>(R.id.imageView_TransactionReportInput_FromDate)
                Glide.with(activityContext).load(dateIconUrl).into(fromDateImage)

                toDateImage=dialogView.findViewById<ImageView>(R.id.imageView_TransactionReportInput_ToDate)
                Glide.with(activityContext).load(dateIconUrl).into(toDateImage)

                toUserListImage=dialogView.findViewById<ImageView>(R.id.imageView_TransactionReportInput_GetToUserList)
                Glide.with(activityContext).load(userListIconUrl).into(toUserListImage)

                transactionTypeSpinner=dialogView.findViewById<Spinner>(R.id.spinner_TransactionReportInput_TransactionType)
                balanceTypeSpinner=dialogView.findViewById<Spinner>(R.id.spinner_TransactionReportInput_BalanceType)

                // The user picker opens only when userRole is not exactly "Retailer". Its answer
                // arrives in onActivityResult under request code 1.
                toUserListImage.setOnClickListener(object:View.OnClickListener{
                    override fun onClick(v: View?) {
                        if(!userRole.equals("Retailer"))
                        {
                            var intent: Intent = Intent(activityContext, ToUserListActivity::class.java)
                            var bundle = Bundle()
                            bundle.putString("response", "TOUSERLIST")
                            intent.putExtras(bundle)
                            startActivityForResult(intent, 1)
                        }
                    }

                })
                // Both pickers open on today's date, captured when the dialog is built.
                var c: Calendar = Calendar.getInstance()
                var year: Int = c.get(Calendar.YEAR)
                var month: Int = c.get(Calendar.MONTH)
                var day: Int = c.get(Calendar.DATE)
                fromDateImage.setOnClickListener(object:View.OnClickListener{
                    override fun onClick(v: View?) {
                        var date: DatePickerDialog = DatePickerDialog(activityContext,android.R.style.Theme_Holo_Light_Dialog_MinWidth,object:DatePickerDialog.OnDateSetListener{
                            override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                                // DatePicker months are zero based, hence monthOfYear + 1. The text is
                                // year/month/day with no zero padding, so month index 0 and day 5
                                // give "/1/5" after the year.
                                fromDateInput.setText("" + year + "/" + (monthOfYear + 1) + "/" + dayOfMonth)
                                fromDateInput.requestFocus()
                            }
                        },  year, month, day)

                        // Spinner mode with the calendar hidden, on a transparent window, so only
                        // the Holo dialog frame shows.
                        date.datePicker.calendarViewShown = false
                        date.datePicker.spinnersShown = true
                        date.getWindow()?.setBackgroundDrawableResource(android.R.color.transparent);
                        date.show()
                    }
                })
                // Same picker as the from-date one, but it writes into toDateInput.
                toDateImage.setOnClickListener(object:View.OnClickListener{
                    override fun onClick(v: View?) {
                        var date: DatePickerDialog = DatePickerDialog(activityContext,android.R.style.Theme_Holo_Light_Dialog_MinWidth,object:DatePickerDialog.OnDateSetListener{
                            override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                                toDateInput.setText("" + year + "/" + (monthOfYear + 1) + "/" + dayOfMonth)
                                toDateInput.requestFocus()
                            }
                        },  year, month, day)

                        date.datePicker.calendarViewShown = false
                        date.datePicker.spinnersShown = true
                        date.getWindow()?.setBackgroundDrawableResource(android.R.color.transparent);
                        date.show()
                    }
                })

                // The two spinners use the circlerow layout for the selected row and
                // simple_spinner_dropdown_item for the list. Index 0 is "ALL" in both.
                var typeAdapter=ArrayAdapter(activityContext,R.layout.circlerow,transactionTypes)
                typeAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
                transactionTypeSpinner.setAdapter(typeAdapter)

                var balanceTypeAdapter=ArrayAdapter(activityContext,R.layout.circlerow,balanceTypes)
                balanceTypeAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
                balanceTypeSpinner.setAdapter(balanceTypeAdapter)

                builder.setView(dialogView)
                // Not cancellable, so only Submit or Cancel closes it.
                builder.setCancelable(false)


                var dialog:AlertDialog=builder.create()
                dialog.show()

                // The listener is attached after show(). It works because it only runs on a later
                // tap.
                submitButton.setOnClickListener(object:View.OnClickListener{
                    override fun onClick(v: View?) {
                        try {
                            // The old rows and cursor are cleared before the inputs are read, so
                            // the first page of the new filter replaces what was shown. If
                            // anything here throws, a toast shows the message and the dialog stays
                            // open.
                            reachedEnd=false
                            lastRecordId=""
                            transactionItems.clear()
                            adapter.notifyDataSetChanged()
                            fromDate=fromDateInput.getText().toString()
                            toDate=toDateInput.getText().toString()
                            filterUserId=userIdInput.getText().toString()
                            transactionType=transactionTypeSpinner.getSelectedItem().toString()
                            balanceType=balanceTypeSpinner.getSelectedItem().toString()
                            fetchTransactions(userName,password, androidId, fromDate, toDate,filterUserId,transactionType,balanceType, transactionListUrl)
                            dialog.dismiss()
                        }
                        catch (ex:Exception)
                        {
                            Toast.makeText(activityContext, ex.message.toString(),Toast.LENGTH_LONG).show()
                        }
                    }

                })

                // Clears the filter fields and the dialog inputs and closes the dialog. No request
                // is sent, so the rows already shown stay.
                cancelButton.setOnClickListener(object:View.OnClickListener{
                    override fun onClick(v: View?) {
                        reachedEnd=false
                        fromDate=""
                        toDate=""
                        filterUserId=""
                        transactionType=""
                        balanceType=""
                        fromDateInput.setText("")
                        toDateInput.setText("")
                        userIdInput.setText("")
                        transactionTypeSpinner.setSelection(0,true)
                        balanceTypeSpinner.setSelection(0,true)
                        dialog.dismiss()
                    }

                })

            }

        })
        // Initial load with every filter empty and the cursor empty.
        fetchTransactions(userName,password, androidId, fromDate, toDate,filterUserId,transactionType,balanceType, transactionListUrl)
    }

    /**
     * The parameters are captured by getParams below, except url, which is the target. The cursor
     * comes from the lastRecordId field instead.
     */
    fun fetchTransactions(userName:String,password:String, androidId:String, fromDate:String, toDate:String,filterUserId:String,transactionType:String,balanceType:String, url:String)
    {

        // Marks a request as in flight for the scroll listener. Both listeners hide the bar again.
        progressBar.visibility=ProgressBar.VISIBLE

        var transactionListRequest: StringRequest =object: StringRequest(
            Request.Method.POST,url,Response.Listener<String>{
                    response->
                try {
                    // The response must be a JSON object with Status, StatusDescription and
                    // StatusType. A missing key or invalid JSON throws and is reported by the
                    // outer catch.
                    var responseObject:JSONObject=JSONObject(response)
                    var status=responseObject.getString("Status")
                    var statusDescription=responseObject.getString("StatusDescription")
                    var statusType=responseObject.getString("StatusType")
                    // Three outcomes are possible. SUCCESS with TRANSACTIONLIST appends a page.
                    // SUCCESS with any other type shows a non-error dialog. Any other status shows
                    // an error dialog with the server's own title and description.
                    if(status.equals("SUCCESS"))
                    {
                        if(statusType.equals("TRANSACTIONLIST"))
                        {
                            try {
                                var transactionListArray = responseObject.getJSONArray("TransactionsList")

                                // TransactionReportTypeToken supplies the generic list type that
                                // Gson needs to build TransactionReportItem objects from the
                                // array.
                                var itemList: List<TransactionReportItem> = Gson().fromJson(
                                    transactionListArray.toString(), TransactionReportTypeToken().type
                                )
                                // An empty page is the end signal: nothing is appended and further
                                // scroll loads stop.
                                if(itemList.size!=0)
                                {
                                    reachedEnd=false
                                    transactionItems.addAll(itemList)
                                    adapter.notifyDataSetChanged()
                                }
                                else
                                {
                                    reachedEnd=true
                                }

                            }
                            catch (ex:Exception)
                            {
                                showResponseDialog(this@TransactionReportActivity,"ERROR","Error Occured EX002",true)
                            }
                        }
                        else
                        {
                            showResponseDialog(this@TransactionReportActivity,status,statusDescription,false)
                        }
                    }
                    else
                    {
                        showResponseDialog(this@TransactionReportActivity,status,statusDescription,true)
                    }
                }
                catch (ex:Exception)
                {
                    showResponseDialog(this@TransactionReportActivity,"ERROR","Error Occured EX003",true)
                }
                // Runs after every success-listener outcome, because all exceptions above are
                // caught first.
                progressBar.visibility=ProgressBar.GONE

            },
            Response.ErrorListener{error->
                showResponseDialog(this@TransactionReportActivity,"ERROR","Error Occured EX004"+error.message.toString(),true)
                progressBar.visibility=ProgressBar.GONE

            })
        {
            // Volley calls this when it builds the request body, so lastRecordId is read at send
            // time. The other values are those captured from this fetchTransactions call.
            override fun getParams(): MutableMap<String, String> {
                var data= HashMap<String,String>()
                data.put("username",userName)
                data.put("password",password)
                data.put("androidid",androidId)
                data.put("fromdate",fromDate)
                data.put("todate",toDate)
                data.put("userid",filterUserId)
                data.put("transtype",transactionType)
                data.put("balancetype",balanceType)
                // Reads the activity's lastRecordId at send time rather than a parameter. Empty
                // means the first page; onBindViewHolder sets it to the last record loaded.
                data.put("lastrecordid", lastRecordId)
                return data
            }

        }

        // 30-second socket timeout with Volley's default retry count and backoff multiplier.
        var socketTimeOut:Int=30000
        var policy=DefaultRetryPolicy(socketTimeOut,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)

        // A new queue is created for each request. Its finished listener stops the queue once the
        // request completes, so its dispatcher threads end.
        var requestQueue:RequestQueue= Volley.newRequestQueue(this).apply { addRequestFinishedListener<Any> { stop() } }
        transactionListRequest.setRetryPolicy(policy)

        requestQueue.add(transactionListRequest)

    }

    /**
     * Inner class, so it can write the activity's lastRecordId and use its resources. items is the
     * list that fetchTransactions fills, while counts and binding use filteredItems. filteredItems
     * starts as the same list object.
     */
    inner class TransactionReportAdapter(var context: Context, var items:List<TransactionReportItem>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var filteredItems=items

        inner class TransactionReportViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
            var dateView=itemView.findViewById<MaterialTextView>(R.id.textView_TransactionReport_DateV)
            var balanceTypeView=itemView.findViewById<MaterialTextView>(R.id.textView_TransactionReport_BalanceTypeV)
            var userIdView=itemView.findViewById<MaterialTextView>(R.id.textView_TransactionReport_UserIDV)
            var referenceIdView=itemView.findViewById<MaterialTextView>(R.id.textView_TransactionReport_ReferenceIDV)
            var openingBalanceView=itemView.findViewById<MaterialTextView>(R.id.textView_TransactionReport_OBalanceV)
            var debitView=itemView.findViewById<MaterialTextView>(R.id.textView_TransactionReport_DebitV)
            var creditView=itemView.findViewById<MaterialTextView>(R.id.textView_TransactionReport_CreditV)
            var closingBalanceView=itemView.findViewById<MaterialTextView>(R.id.textView_TransactionReport_CBalanceV)
            var detailsView=itemView.findViewById<MaterialTextView>(R.id.textView_TransactionReport_TransactionDetailsV)
            var cardView=itemView.findViewById<MaterialCardView>(R.id.cardview_TransactionReport_ID)
        }

        /**
         * The row count follows filteredItems, so a search can show fewer rows than have been
         * loaded.
         */
        override fun getItemCount():Int=filteredItems.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType:Int): RecyclerView.ViewHolder {

            // Every row uses the same card layout. viewType is ignored.
            return TransactionReportViewHolder(LayoutInflater.from(context).inflate(R.layout.transactionreportlayout,parent,false))
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, p1: Int) {

            // The paging cursor is the ID of the last record the server sent (of the full list, not
            // the rows a search leaves), whichever row is bound, and the next request asks for
            // records after it. getParams reads this field when the request is sent, not when
            // fetchTransactions is called.
            lastRecordId=items.lastOrNull()?.ID?.toString() ?: ""
            // The cast holds because onCreateViewHolder only ever creates
            // TransactionReportViewHolder.
            holder as TransactionReportViewHolder
            // The date and time are joined with a space. Numeric fields are shown through
            // toString, with no formatting.
            holder.dateView.setText(filteredItems.get(p1).TDate+" "+filteredItems.get(p1).TTime)
            holder.userIdView.setText(filteredItems.get(p1).UserID)
            holder.referenceIdView.setText(filteredItems.get(p1).ReferenceID)
            holder.detailsView.setText(filteredItems.get(p1).TransactionDetails)
            holder.openingBalanceView.setText(filteredItems.get(p1).OBalance.toString())
            holder.debitView.setText(filteredItems.get(p1).Debit.toString())
            holder.creditView.setText(filteredItems.get(p1).Credit.toString())
            holder.closingBalanceView.setText(filteredItems.get(p1).CBalance.toString())
            // isDMR picks the badge text and colour, and the card stroke colour. Every other
            // record is labelled MAIN.
            if(filteredItems.get(p1).isDMR())
            {
                holder.balanceTypeView.setTextColor(resources.getColor(R.color.colorWhite))
                holder.balanceTypeView.setBackgroundColor(resources.getColor(R.color.colorDMRBalance))
                holder.balanceTypeView.setText(" DMR ")
                holder.cardView.setStrokeColor(resources.getColor(R.color.colorDMRBalance))
            }
            else
            {
                holder.balanceTypeView.setTextColor(resources.getColor(R.color.colorWhite))
                holder.balanceTypeView.setBackgroundColor(resources.getColor(R.color.colorNormalBalance))
                holder.balanceTypeView.setText(" MAIN ")
                holder.cardView.setStrokeColor(resources.getColor(R.color.colorNormalBalance))
            }

        }
    }

    /**
     * Builds a non-cancellable dialog from the responsedialog layout. The title bar is red when
     * isError is true and the primary colour otherwise.
     */
    fun showResponseDialog(activity: TransactionReportActivity, title:String, message:String, isError:Boolean)
    {
        var dialogBuilder=AlertDialog.Builder(activityContext)
        var inflater=LayoutInflater.from(activityContext)
        var dialogView=inflater.inflate(R.layout.responsedialog, null)
        titleBackground = dialogView.findViewById(R.id.titleback)
        responseTitle=dialogView.findViewById<TextView>(R.id.textView_ResponseTitle)
        responseMessage=dialogView.findViewById<TextView>(R.id.textView_ResponseMessage)
        okButton=dialogView.findViewById<MaterialButton>(R.id.button_ok)
        if(isError)
        {
            titleBackground.setBackgroundColor(resources.getColor(R.color.colorRed))
        }
        else
        {
            titleBackground.setBackgroundColor(resources.getColor(R.color.colorPrimary))
        }
        responseTitle.setText(title)
        responseMessage.setText(message)
        dialogBuilder.setView(dialogView)
        dialogBuilder.setCancelable(false)

        // The dialog has to exist before the OK listener can be given it, so the listener is
        // attached after create and show.
        var dialog:AlertDialog=dialogBuilder.create()
        dialog.show()

        // Because the dialog is not cancellable, the OK button's listener is its only way to
        // close.
        okButton.setOnClickListener(TransactionReportDismissListener(this,dialog))

    }

    /**
     * Request code 1 is the user-list picker. userIdInput belongs to the filter dialog that
     * launched it, so it is already set by the time this runs.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode==1)
        {
            if(resultCode== RESULT_OK)
            {
                // data!! throws if the picker returns RESULT_OK without an intent. A missing
                // "result" extra sets the field to null text.
                var result:String?=data!!.getStringExtra("result")
                userIdInput.setText(result)
                userIdInput.setFocusable(true)
                userIdInput.setFocusableInTouchMode(true)
                userIdInput.requestFocus()
            }

        }
    }
    /**
     * Holds transactionListUrl. Being in the companion object, it is shared by every instance of
     * this activity.
     */
    companion object
    {
        var transactionListUrl=""
    }
    /**
     * The action-bar up arrow closes this screen. All other items go to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            android.R.id.home -> {
                try {
                    finish()
                } catch (ex: Exception) {
                }
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

}
