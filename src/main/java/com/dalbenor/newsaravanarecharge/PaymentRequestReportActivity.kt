/*
 * Shows a paged, filterable list of payment requests that it fetches by HTTP POST from the server
 * and renders in a RecyclerView. onCreate applies the stored theme, loads the saved login, wires
 * the scroll, search and filter-dialog listeners, then requests the first page with empty filters.
 * loadPaymentRequests appends each page to the paymentRequests list, which the inner adapter
 * shares by reference. The adapter records the id of the last loaded item in lastRecordId, and the
 * next request sends it as the cursor. The filter dialog resets that cursor and the list before it
 * asks for a new result set.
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
import android.view.animation.AnimationUtils
import android.widget.AbsListView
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

import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

import org.json.JSONObject

class PaymentRequestReportActivity : AppCompatActivity() {
    /**
     * Provides the stored login through loadSession; its user name, password and user type feed
     * every request and the user-list check.
     */
    private lateinit var paymentRequestViewModel: SessionViewModel
    private var userName: String? = null
    private var password: String? = null
    /**
     * Read once in onCreate from Settings.Secure.ANDROID_ID and sent as the "androidid" parameter
     * on every page request.
     */
    private var androidId: String? = null
    private var userType: String? = null
    private lateinit var screenLayout: RelativeLayout
    private val context: Context = this
    /**
     * These theme fields keep the defaults shown here if the theme lookup in onCreate throws;
     * Color.parseColor later needs the color ones to be valid color strings such as "#1565C0".
     */
    private var themeName: String? = ""
    private var backgroundImageUrl: String? = ""
    private var screenColor: String? = "#FFFFFF"
    private var toolbarColor: String? = "#1565C0"
    private var titleColor: String? = ""
    private var statusBarColor: String? = "#1565C0"
    private var filterIconUrl: String? = ""
    private var dateIconUrl: String? = ""
    private var userListIconUrl: String? = ""
    /**
     * Choices for the balance type spinner; the cancel handler resets the spinner to index 0,
     * which is "ALL".
     */
    private var balanceTypes = arrayOf("ALL","MAIN","DMR")
    private lateinit var searchEditText:EditText
    private lateinit var responseTitle: TextView
    private lateinit var responseMessage:TextView
    private lateinit var submitButton:MaterialButton
    private lateinit var cancelButton: MaterialButton
    private lateinit var okButton:MaterialButton
    private lateinit var filterImage: ImageView
    private lateinit var fromDateImage: ImageView
    private lateinit var toDateImage: ImageView
    private lateinit var toUserListImage: ImageView
    private lateinit var fromDateInput: TextInputEditText
    private lateinit var toDateInput: TextInputEditText
    private lateinit var userIdInput: TextInputEditText
    private lateinit var balanceTypeSpinner:Spinner
    private lateinit var progressBar: ProgressBar
    private lateinit var titleBackLayout:RelativeLayout

    private lateinit var recyclerView:RecyclerView
    /**
     * Set true when the user starts a touch drag and cleared when a page is requested, so one drag
     * can trigger at most one extra page load.
     */
    private var isScrolling:Boolean = false
    /**
     * Set true when the server returns an empty page; while true, scrolling requests nothing more
     * until a filter action resets it.
     */
    private var noMoreRecords:Boolean = false
    /**
     * Paging cursor sent as "lastrecordid"; an empty value asks for the result set from its start.
     */
    private var lastRecordId:String = ""
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var adapter: PaymentRequestAdapter
    /**
     * The same list object is passed to the adapter, so addAll and clear here change what the
     * adapter shows once notifyDataSetChanged runs.
     */
    private var paymentRequests: MutableList<PaymentRequestReportItem> = ArrayList()
    /**
     * These three counts are refreshed on every scroll event and only feed the end-of-list test in
     * onScrolled.
     */
    private var visibleItemCount = 0
    private var totalItemCount = 0
    private var firstVisiblePosition = 0

    /**
     * Filters of the current result set, reused by every paging request so later pages match the
     * first; all are empty for the initial unfiltered load.
     */
    private var fromDate = ""
    private var toDate = ""
    private var filterUserId = ""
    private var balanceType = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            val themeModel = ViewModelProvider(this).get(ThemeViewModel::class.java)
            // Uses the first stored theme row; if the list is empty or the lookup fails, the catch
            // below keeps the default field values.
            val themeConfiguration = themeModel.getAllThemes()[0]
            themeName = themeConfiguration.themesName
            backgroundImageUrl = themeConfiguration.otherPageBackgroundImageUrl
            screenColor = themeConfiguration.otherPageBackgroundColor
            toolbarColor = themeConfiguration.titleBarBackgroundColor
            titleColor = themeConfiguration.titleBarTextColor
            statusBarColor = themeConfiguration.statusBarBackgroundColor
            filterIconUrl = themeConfiguration.filterIconUrl
            dateIconUrl = themeConfiguration.calendarIconUrl
            userListIconUrl = themeConfiguration.userSearchIconUrl
            // Names not listed here leave the activity on the theme declared for it elsewhere.
            when (themeName) {
                "RED" -> {
                    // setTheme runs before super.onCreate and setContentView so that the inflated
                    // views pick up the chosen theme.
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
        } catch (ex: Exception) {
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_request_report)
        // The layout is expected to supply an action bar; the up arrow is handled in
        // onOptionsItemSelected.
        val ab = supportActionBar!!
        ab.setDisplayHomeAsUpEnabled(true)
        ab.setBackgroundDrawable(ColorDrawable(Color.parseColor(toolbarColor)))
        // Coloring the status bar needs API 21, and the translucent flag has to be cleared for the
        // custom color to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = this.window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.parseColor(statusBarColor)
        }
        // The title color is put into a font tag, so the title text uses whatever color string the
        // theme gave.
        title = Html.fromHtml("<font color=\"$titleColor\">PAYMENT REQUEST REPORT</font>")
        screenLayout = this.findViewById(R.id.PaymentRequestReportScreen)
        // The plain color shows first; if the background image loads, Glide's callback replaces
        // it.
        screenLayout.setBackgroundColor(Color.parseColor(screenColor))
        Glide.with(this).load(backgroundImageUrl).into(object : SimpleTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                screenLayout.background = resource
            }
        })
        // Stored in the companion object, so the URL is shared by all instances and is set again
        // each time onCreate runs.
        reportUrl = resources.getString(R.string.domain_name) + "Android/PaymentRequestList"
        paymentRequestViewModel = ViewModelProvider(this).get(SessionViewModel::class.java)
        androidId = Settings.Secure.getString(this.contentResolver, Settings.Secure.ANDROID_ID)
        progressBar = this.findViewById(R.id.progressBar_PaymentRequestReport)
        // If no session loads, userName, password and userType stay null and are sent that way;
        // the non-null assertion in the user-list handler then throws for a null userType.
        try {
            val userDetails = paymentRequestViewModel.loadSession()
            userName = userDetails.userName
            password = userDetails.password
            userType = userDetails.userType
        } catch (e: Exception) {

        }
        searchEditText = this.findViewById(R.id.editText_PaymentRequestReport_Search)
        filterImage = this.findViewById(R.id.imageView_PaymentRequestReport_Filter)
        Glide.with(context).load(filterIconUrl).into(filterImage)
        // A vertical, non-reversed layout; the end-of-list test in onScrolled relies on this
        // layout manager's positions.
        layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        adapter = PaymentRequestAdapter(context, paymentRequests)
        recyclerView = this.findViewById(R.id.recyclerView_PaymentRequestReport)
        recyclerView.setLayoutManager(layoutManager)
        recyclerView.setAdapter(adapter)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                visibleItemCount = layoutManager.childCount
                totalItemCount = layoutManager.itemCount
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                // Loads the next page once the user has scrolled to the end of the list
                if (dy > 0 && !noMoreRecords) {
                    // The visible progress bar marks a request in flight, so a new page is not
                    // asked for while one is loading.
                    if (isScrolling && progressBar.visibility != View.VISIBLE) {
                        // True when the last item is on screen; for example, with 10 items loaded
                        // and 5 visible starting at position 5, 5 + 5 equals 10 and the next page
                        // is requested.
                        if (visibleItemCount + firstVisiblePosition == totalItemCount) {
                            // Cleared before the request so further scroll events from the same
                            // drag do not start a second load.
                            isScrolling = false
                            loadPaymentRequests(userName, password, androidId, fromDate, toDate, filterUserId, balanceType, reportUrl)
                        }
                    }
                }

            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // The AbsListView constant has the same value as RecyclerView's dragging state, so
                // this flags a drag that the user's finger started.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    isScrolling = true
                }
            }
        })
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Builds a new PaymentRequestFilter around the adapter on every keystroke and
                // passes it the full current text; only rows already loaded are searched.
                PaymentRequestFilter(adapter).filter(s)
            }

            override fun afterTextChanged(s: Editable) {}
        })
        // Opens the filter dialog; the dialog's views are stored in activity fields so that
        // onActivityResult can later fill the user id.
        filterImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Clearing the search and the paging state first means the next request starts a
                // fresh, unfiltered-by-search result set.
                searchEditText.setText("")
                lastRecordId = ""
                noMoreRecords = false
                val dialogBuilder = AlertDialog.Builder(context)
                val dialogView = LayoutInflater.from(context).inflate(R.layout.paymentrequestreportinputdialog, null)
                fromDateInput = dialogView.findViewById(R.id.textInputEditText_PaymentRequestReportInput_FromDate)
                toDateInput = dialogView.findViewById(R.id.textInputEditText_PaymentRequestReportInput_ToDate)
                userIdInput = dialogView.findViewById(R.id.textInputEditText_PaymentRequestReportInput_UserID)
                submitButton = dialogView.findViewById(R.id.button_PaymentRequestReportInput_Submit)
                cancelButton = dialogView.findViewById(R.id.button_PaymentRequestReportInput_Cancel)
                fromDateImage = dialogView.findViewById(R.id.imageView_PaymentRequestReportInput_FromDate)
                Glide.with(context).load(dateIconUrl).into(fromDateImage)
                toDateImage = dialogView.findViewById(R.id.imageView_PaymentRequestReportInput_ToDate)
                Glide.with(context).load(dateIconUrl).into(toDateImage)
                toUserListImage = dialogView.findViewById(R.id.imageView_PaymentRequestReportInput_GetToUserList)
                Glide.with(context).load(userListIconUrl).into(toUserListImage)
                balanceTypeSpinner = dialogView.findViewById(R.id.spinner_PaymentRequestReportInput_BalanceType)
                // Today's date is taken once when the dialog opens and used as the starting
                // selection of both date pickers.
                val calendar = Calendar.getInstance()
                val year = calendar[Calendar.YEAR]
                val month = calendar[Calendar.MONTH]
                val day = calendar[Calendar.DAY_OF_MONTH]
                fromDateImage.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {

                        val dateDialog = DatePickerDialog(
                            context, android.R.style.Theme_Holo_Light_Dialog_MinWidth, object : DatePickerDialog.OnDateSetListener {
                                override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
                                    // DatePicker months start at 0, hence month + 1; month 0 is
                                    // written as 1, and no zero padding is added, so the text has
                                    // the form year/month/day.
                                    fromDateInput.setText("$year/${month + 1}/$dayOfMonth")
                                    fromDateInput.requestFocus()
                                }
                            }, year, month, day
                        )
                        // Shows the spinner-style picker in place of the calendar view; the window
                        // background is made transparent around the Holo dialog.
                        dateDialog.datePicker.calendarViewShown = false
                        dateDialog.datePicker.spinnersShown = true
                        dateDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
                        dateDialog.show()
                    }
                })
                toDateImage.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {

                        val dateDialog = DatePickerDialog(
                            context, android.R.style.Theme_Holo_Light_Dialog_MinWidth, object : DatePickerDialog.OnDateSetListener {
                                override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
                                    toDateInput.setText("$year/${month + 1}/$dayOfMonth")
                                    toDateInput.requestFocus()
                                }
                            }, year, month, day
                        )
                        dateDialog.datePicker.calendarViewShown = false
                        dateDialog.datePicker.spinnersShown = true
                        dateDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
                        dateDialog.show()
                    }
                })
                toUserListImage.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Only non-Retailer users can browse the user list; for Retailer the icon
                        // does nothing and the id has to be typed.
                        if (userType!! != "Retailer") {
                            val intent = Intent(context, ToUserListActivity::class.java)
                            val bundle = Bundle()
                            bundle.putString("response", "TOUSERLIST")
                            intent.putExtras(bundle)
                            // Request code 1 is what onActivityResult checks before it copies the
                            // chosen user id into userIdInput.
                            startActivityForResult(intent, 1)
                        }
                    }
                })
                // The spinner rows use the same three strings as balanceTypes, so the selected
                // item text is sent unchanged as the balance type.
                val balanceTypeSpinnerAdapter = ArrayAdapter<String>(context, R.layout.circlerow, balanceTypes)
                balanceTypeSpinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
                balanceTypeSpinner.setAdapter(balanceTypeSpinnerAdapter)
                dialogBuilder.setView(dialogView)
                // The dialog cannot be dismissed by tapping outside; it closes only through the
                // submit or cancel buttons.
                dialogBuilder.setCancelable(false)
                val alertDialog = dialogBuilder.create()
                alertDialog.show()
                submitButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        try {
                            noMoreRecords = false
                            lastRecordId = ""
                            // Clearing the list and cursor before the request makes the new
                            // filters start a new result set instead of being appended to old
                            // rows.
                            paymentRequests.clear()
                            adapter.notifyDataSetChanged()
                            fromDate = fromDateInput.text.toString()
                            toDate = toDateInput.text.toString()
                            filterUserId = userIdInput.text.toString()
                            // The spinner text ("ALL", "MAIN" or "DMR") is saved so paging
                            // requests reuse it.
                            balanceType = balanceTypeSpinner.selectedItem.toString()
                            loadPaymentRequests(userName, password, androidId, fromDate, toDate, filterUserId, balanceType, reportUrl)
                            // The dialog is dismissed only if the steps above did not throw; any
                            // exception is shown as a toast and the dialog stays open.
                            alertDialog.dismiss()
                        } catch (ex: Exception) {
                            Toast.makeText(context, ex.message.toString(), Toast.LENGTH_LONG).show()
                        }
                    }
                })
                cancelButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Clears both the rows and the saved filters but sends no request, so the
                        // list stays empty until the user submits the filter dialog.
                        paymentRequests.clear()
                        adapter.notifyDataSetChanged()
                        noMoreRecords = false
                        fromDate = ""
                        toDate = ""
                        filterUserId = ""
                        balanceType = ""
                        fromDateInput.setText("")
                        toDateInput.setText("")
                        userIdInput.setText("")
                        balanceTypeSpinner.setSelection(0, true)
                        alertDialog.dismiss()
                    }
                })
            }
        })
        // The first page is requested with all filters empty and the cursor still at its initial
        // empty value.
        loadPaymentRequests(userName, password, androidId, "", "", "", "", reportUrl)
    }


    /**
     * Sends one page request and handles its reply on the main thread; the cursor comes from the
     * lastRecordId field, not from a parameter, so callers reset that field before calling when
     * they want a new result set.
     */
    fun loadPaymentRequests(
        userName: String?,
        password: String?,
        androidId: String?,
        fromDate: String?,
        toDate: String?,
        userId: String?,
        balanceType: String?,
        url: String
    ) {
        // Also acts as the in-flight guard checked by onScrolled; both the success and error
        // listeners hide it again.
        progressBar.visibility = View.VISIBLE
        val volleyRequest =
            object : StringRequest(Request.Method.POST, url, Response.Listener { response ->
                try {
                    val rootObject = JSONObject(response)
                    val status = rootObject.getString("Status")
                    val statusDescription = rootObject.getString("StatusDescription")
                    val statusType = rootObject.getString("StatusType")
                    // The reply is expected to be JSON carrying Status, StatusDescription and
                    // StatusType; a missing key or unparsable body falls into the outer catch.
                    if (status == "SUCCESS") {

                        // A SUCCESS reply with any other StatusType is shown in a non-error dialog
                        // with the server's description, and no rows are added.
                        if (statusType == "PAYMENTREQUESTLIST") {

                            try {
                                val paymentRequestsArray = rootObject.getJSONArray("PaymentRequestsList")
                                // Gson maps each element of PaymentRequestsList to a
                                // PaymentRequestReportItem by field name.
                                val loadedPaymentRequests = Gson().fromJson<List<PaymentRequestReportItem>>(
                                    paymentRequestsArray.toString(),
                                    object : TypeToken<List<PaymentRequestReportItem?>?>() {}.type
                                )
                                // A non-empty page is appended; an empty page marks the end, so
                                // onScrolled stops asking for more.
                                if (loadedPaymentRequests.size != 0) {
                                    noMoreRecords = false
                                    paymentRequests.addAll(loadedPaymentRequests)
                                    adapter.notifyDataSetChanged()
                                } else {
                                    noMoreRecords = true
                                }
                            } catch (ex: Exception) {
                                showResponseDialog(this@PaymentRequestReportActivity, "ERROR", "Error Occured EX002", true)
                            }

                        } else {
                            showResponseDialog(this@PaymentRequestReportActivity, status, statusDescription, false)
                        }
                    } else {
                        // Any status other than SUCCESS is shown as an error with the server's own
                        // status and description.
                        showResponseDialog(this@PaymentRequestReportActivity, status, statusDescription, true)
                    }
                } catch (ex: Exception) {
                    showResponseDialog(this@PaymentRequestReportActivity, "ERROR", "Error Occured EX003", true)
                }
                // Runs after every handled reply, including ones that showed a dialog, so scroll
                // paging can resume.
                progressBar.visibility = View.GONE
            }, Response.ErrorListener {
                // Called for network failures, timeouts and HTTP error codes after the retry
                // policy has run out.
                showResponseDialog(this@PaymentRequestReportActivity, "ERROR", "Error Occured EX004", true)
                progressBar.visibility = View.GONE
            }) {
                // Sent as form fields of the POST body; the "reporttype" value is fixed and
                // lastRecordId is taken from the field.
                override fun getParams(): Map<String, String?> {
                    val params: MutableMap<String, String?> = HashMap()
                    params["username"] = userName
                    params["password"] = password
                    params["androidid"] = androidId
                    params["fromdate"] = fromDate
                    params["todate"] = toDate
                    params["userid"] = userId
                    params["balancetype"] = balanceType
                    params["reporttype"] = "FULL"
                    params["lastrecordid"] = lastRecordId
                    return params
                }
            }
        // A 30000 ms timeout with one retry and a backoff multiplier of 1; Volley grows the
        // timeout by timeout × multiplier, so the retry waits 60000 ms.
        volleyRequest.setRetryPolicy(DefaultRetryPolicy(
            30000,
            1,
            1f
        ))
        // Each call builds its own request queue and stops that queue once its request finishes,
        // so the queue's worker threads do not outlive the request.
        Volley.newRequestQueue(this).apply { addRequestFinishedListener<Any> { stop() } }.add(volleyRequest)
    }

    /**
     * Inner class, so it can write the activity's lastRecordId and read its resources while
     * binding rows.
     */
    inner class PaymentRequestAdapter(paymentRequestContext: Context, paymentRequestsList: List<PaymentRequestReportItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var context: Context
        /**
         * items is the activity's paymentRequests list itself; filteredItems starts as that same
         * list, and the row count and bound data come from filteredItems.
         */
        var items: List<PaymentRequestReportItem>
        var filteredItems: List<PaymentRequestReportItem>
        /**
         * Index of the row shown expanded; -1 means none. PaymentRequestSelectListener receives
         * the adapter and a row index on each card click.
         */
        @JvmField var selectedPosition :Int  = -1
        override fun getItemCount(): Int {
            return filteredItems.size
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
            val itemView = LayoutInflater.from(context)
                .inflate(R.layout.paymentrequestreportlayout, viewGroup, false)
            return PaymentRequestViewHolder(itemView)
        }

        /**
         * Binds row i from filteredItems, and on every bind also updates the paging cursor from
         * the last item of the full list.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
            val viewHolder = holder as PaymentRequestViewHolder
            // The id of the last record loaded (of the full list, not the rows a search leaves) is
            // sent as the paging cursor
            lastRecordId = items.lastOrNull()?.getID()?.toString() ?: ""
            viewHolder.dateText.text = filteredItems[i].getPDate() + " " + filteredItems[i].getPTime()
            viewHolder.fromUserText.text = filteredItems[i].getFUserID()
            viewHolder.toUserText.text = filteredItems[i].getTUserID()
            // DMR items get the DMR color and label; every other item is shown as MAIN.
            if (filteredItems[i].isDMR()) {
                viewHolder.balanceTypeText.setBackgroundColor(resources.getColor(R.color.colorDMRBalance))
                viewHolder.balanceTypeText.setTextColor(resources.getColor(R.color.colorWhite))
                viewHolder.balanceTypeText.text = " DMR "
            } else {
                viewHolder.balanceTypeText.setBackgroundColor(resources.getColor(R.color.colorNormalBalance))
                viewHolder.balanceTypeText.setTextColor(resources.getColor(R.color.colorWhite))
                viewHolder.balanceTypeText.text = " MAIN "
            }
            viewHolder.fromBankText.text = filteredItems[i].getFBankDetails().toString()
            viewHolder.amountText.text = filteredItems[i].getAmount().toString()
            viewHolder.toBankText.text = filteredItems[i].getTBankDetails().toString()
            viewHolder.modeText.text = filteredItems[i].getModesOfPayment()
            viewHolder.referenceText.text = filteredItems[i].getReferenceNumber()
            viewHolder.statusText.text = filteredItems[i].getStatus()
            viewHolder.remarksText.text = filteredItems[i].getRemarks();
            // Views are recycled, so the expand area is hidden on every bind and shown again only
            // for the selected index, sliding down as it appears.
            viewHolder.expandLayout.visibility = View.GONE;
            if(selectedPosition == i) {
                val animation = AnimationUtils.loadAnimation(context, R.anim.slide_down)
                viewHolder.expandLayout.visibility = View.VISIBLE
                viewHolder.expandLayout.startAnimation(animation)
            }
            // A fresh listener is set on each bind so the index it holds matches the row now shown
            // in this recycled view.
            viewHolder.cardView.setOnClickListener(PaymentRequestSelectListener(this,i));

        }

        /**
         * Looks up each row's views once when the holder is created, so binding only sets text,
         * colors and visibility.
         */
        inner class PaymentRequestViewHolder(view: View) :
            RecyclerView.ViewHolder(view) {
            val dateText: MaterialTextView
            val balanceTypeText: MaterialTextView
            val fromUserText: MaterialTextView
            val toUserText: MaterialTextView
            val amountText: MaterialTextView
            val fromBankText: MaterialTextView
            val toBankText: MaterialTextView
            val modeText: MaterialTextView
            val referenceText: MaterialTextView
            val statusText: MaterialTextView
            val remarksText: MaterialTextView
            val expandLayout:RelativeLayout
            val cardView:MaterialCardView;
            init {
                dateText = view.findViewById(R.id.textView_PaymentRequestReportLayout_DateV)
                balanceTypeText = view.findViewById(R.id.textView_PaymentRequestReportLayout_BalanceTypeV)
                fromUserText = view.findViewById(R.id.textView_PaymentRequestReportLayout_FUserIDV)
                toUserText = view.findViewById(R.id.textView_PaymentRequestReportLayout_TUserIDV)
                amountText = view.findViewById(R.id.textView_PaymentRequestReportLayout_AmountV)
                fromBankText = view.findViewById(R.id.textView_PaymentRequestReportLayout_FBankDetailsV)
                toBankText = view.findViewById(R.id.textView_PaymentRequestReportLayout_TBankDetailsV)
                modeText = view.findViewById(R.id.textView_PaymentRequestReportLayout_ModesOfPaymentV)
                referenceText = view.findViewById(R.id.textView_PaymentRequestReportLayout_ReferenceNumberV)
                statusText = view.findViewById(R.id.textView_PaymentRequestReportLayout_StatusV)
                remarksText = view.findViewById(R.id.textView_PaymentRequestReportLayout_RemarksV)
                expandLayout = view.findViewById(R.id.relativeLayout_PaymentRequestReportLayout_Expand)
                cardView = view.findViewById(R.id.cardview_PaymentRequestReportLayout_id);
            }
        }

        init {
            context = paymentRequestContext
            items = paymentRequestsList
            filteredItems = items

        }
    }

    /**
     * Receives the user chosen in ToUserListActivity; userIdInput is assigned only when the filter
     * dialog opens, which is the only place that starts this request.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // The chosen user id comes back in the "result" extra; with RESULT_OK the data
                // intent is assumed to be present.
                val result = data!!.getStringExtra("result")
                userIdInput.setText(result)
                userIdInput.isFocusable = true
                userIdInput.isFocusableInTouchMode = true
                userIdInput.requestFocus()
            }
        }
    }

    /**
     * The up arrow closes this screen; other menu items go to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                try
                {
                    finish()
                    return true
                }
                catch (ex:Exception)
                {
                    return true
                }

            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }
    companion object
    {
        // Report endpoint, set in onCreate from the domain_name string resource and read by every
        // page request.
        var reportUrl =""

        // Builds a modal message dialog for the given activity and stores its views in that
        // activity's fields. isError picks a red title bar, otherwise the primary color is used.
        @JvmStatic
        fun showResponseDialog(context:PaymentRequestReportActivity, title:String, message:String, isError:Boolean)
        {
            // context.context is the activity's own context field, which holds the activity
            // itself.
            val dialogBuilder = AlertDialog.Builder(context.context)
            val dialogView = LayoutInflater.from(context.context).inflate(R.layout.responsedialog, null)
            context.titleBackLayout = dialogView.findViewById(R.id.titleback)
            context.responseTitle = dialogView.findViewById(R.id.textView_ResponseTitle)
            context.responseMessage = dialogView.findViewById(R.id.textView_ResponseMessage)
            context.okButton = dialogView.findViewById(R.id.button_ok)
            if(isError)
                context.titleBackLayout.setBackgroundColor(context.resources.getColor(R.color.colorRed))
            else
                context.titleBackLayout.setBackgroundColor(context.resources.getColor(R.color.colorPrimary))
            context.responseTitle.text = title
            context.responseMessage.text = message
            dialogBuilder.setView(dialogView)
            // The dialog can be closed only with its OK button.
            dialogBuilder.setCancelable(false)
            val alertDialog = dialogBuilder.create()
            alertDialog.show()
            // DialogDismissListener receives the activity and the created dialog; the listener is
            // set after show() has created the dialog.
            context.okButton.setOnClickListener(DialogDismissListener(context, alertDialog))
        }

    }

}
