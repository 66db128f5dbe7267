/*
 * Shows a paged, filterable list of recharge transactions fetched from a server, and lets the user
 * raise a complaint about one of them. onCreate applies the stored theme and wires the list, the
 * search box and the filter dialog, then calls fetchRecharges for the first page. Later pages come
 * from the scroll listener. Each page request sends lastRecordId, which is updated while rows are
 * bound, so the server continues after the last loaded record. Submitting the filter dialog stores
 * its values in the filter fields, clears the list and refetches, and paging keeps reusing those
 * fields. A row tap opens a detail dialog whose complaint action goes through the same
 * fetchRecharges to compliantUrl, and every dialog built rebinds the shared dialog-view fields.
 */
package com.dalbenor.newsaravanarecharge

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.ClipData
import android.content.ClipboardManager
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
import android.widget.Filter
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

import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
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

import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.concurrent.ExecutionException

import org.json.JSONObject

/**
 * Activity that holds all report state in fields shared by the listeners, adapters and
 * fetchRecharges: the loaded rows, the current filter values and the paging cursor. Starting a new
 * query means resetting these together, as the submit handler does.
 */
class RechargeReportActivity : AppCompatActivity() {
    lateinit var reportScreen : RelativeLayout
    /**
     * Both view models are created in onCreate; the session is read from userViewModel once there,
     * and its values go out with every request.
     */
    lateinit var userViewModel : SessionViewModel
    lateinit var operatorViewModel : OperatorViewModel
    /**
     * Read from the stored session in onCreate. It stays null if loading the session throws, and
     * is passed unchanged into each request's parameters.
     */
    @JvmField
    var username : String? = null
    @JvmField
    var password : String? = null
    /**
     * Device identifier from Settings.Secure, sent as the androidid parameter with every request.
     */
    var androidId : String? = null
    /**
     * Compared with "Retailer" when the user-list icon is tapped; any other value opens the user
     * picker.
     */
    var userType : String? = null
    /**
     * Parallel lists indexed alike: entry 0 is "ALL" with an empty image URL, then one entry per
     * stored operator. This lets OperatorAdapter read a name and its icon at the same spinner
     * position.
     */
    val operatorNames = ArrayList<String>()
    val operatorImageUrls = ArrayList<String>()
    /**
     * Spinner choices. Index 0 of each is "ALL", which the cancel button restores, and the
     * selected text is sent verbatim as the status or balancetype parameter.
     */
    val statusOptions = arrayOf("ALL","SUCCESS","FAILURE","SUSPENSE","PENDING","REFUND")
    val balanceTypeOptions = arrayOf("ALL","MAIN","DMR")
    /**
     * Shown while a request from fetchRecharges is outstanding. The scroll listener reads its
     * visibility as a busy flag, so a second page request is not started during a load.
     */
    lateinit var progressBar : ProgressBar
    lateinit var searchEditText : EditText
    lateinit var filterImageView : ImageView
    /**
     * Filter-dialog widgets, rebound each time the filter dialog is built. They are initialised
     * only after the filter icon has been tapped once, and onActivityResult writes into
     * userIdInput.
     */
    lateinit var fromDateInput : TextInputEditText
    lateinit var toDateInput : TextInputEditText
    lateinit var mobileNumberInput : TextInputEditText
    lateinit var userIdInput : TextInputEditText
    lateinit var operatorSpinner : Spinner
    lateinit var statusSpinner : Spinner
    lateinit var balanceTypeSpinner : Spinner
    /**
     * Shared by the complaint dialog and showResponseDialog. Each of them reassigns these fields,
     * so they refer to the views of whichever dialog was built most recently.
     */
    lateinit var responseTitleView : TextView
    lateinit var responseMessageView : TextView
    lateinit var okButton : MaterialButton
    lateinit var submitButton : MaterialButton
    lateinit var cancelButton : MaterialButton
    lateinit var titleBackLayout : RelativeLayout
    /**
     * Set true when the user starts a drag and false as soon as a scroll page request is made, so
     * one drag gesture triggers at most one load.
     */
    var canLoadMore = false
    /**
     * True after the server returns an empty page. It blocks further scroll loads until the filter
     * icon, submit or cancel resets it.
     */
    var reachedEnd = false
    /**
     * Paging cursor sent as lastrecordid; empty asks for the first page. Every row bind overwrites
     * it with the ID of the last loaded item.
     */
    var lastRecordId = ""
    lateinit var rechargeList: RecyclerView
    lateinit var layoutManager: LinearLayoutManager
    lateinit var rechargeAdapter: RechargeAdapter
    /**
     * The loaded rows, extended page by page. The adapter holds this same list object as its
     * items, so the search filter works from everything loaded so far.
     */
    val rechargeItems = mutableListOf<RechargeReportItem>()
    /**
     * Scroll measurements, refreshed on each scroll callback for the end-of-list test.
     */
    var visibleItemCount = 0
    var totalItemCount = 0
    /**
     * The activity itself, used as the Context for dialogs, adapters and Glide.
     */
    @JvmField
    val context: Context = this
    var firstVisiblePosition = 0
    /**
     * Filter values from the last submit. The scroll listener sends them again with each later
     * page, so every page matches the same query. An empty string means no filter on that field.
     */
    var filterFromDate=""
    var filterToDate=""
    var filterMobileNumber=""
    var filterUserId=""
    var filterOperator=""
    var filterStatus=""
    var filterBalanceType=""
    /**
     * Theme values, with fallbacks that stay in use if the stored theme can't be loaded. The
     * colour strings go through Color.parseColor, which expects a form such as #RRGGBB.
     */
    private var themeName=""
    private var backgroundImageUrl=""
    private var backgroundColor="#FFFFFF"
    private var primaryColor="#1565C0"
    private var titleTextColor=""
    private var statusBarColor="#1565C0"
    private var submitButtonColor="#1565C0"
    private var submitTextColor="#FFFFFF"
    private var cancelButtonColor="#D32F2F"
    private var cancelTextColor="#FFFFFF"
    /**
     * Icon URLs from the theme, loaded with Glide into the filter icon and into the dialog's date
     * and user-list icons. They stay empty if the theme fails to load.
     */
    var filterImageUrl=""
    var dateIconUrl=""
    var userListIconUrl=""
    /**
     * The order matters: the theme style is chosen before super.onCreate and setContentView,
     * because setTheme only affects views inflated after it. Then the method styles the bars and
     * background, builds the endpoint URLs, loads the session and operators, and wires paging,
     * search and the filter dialog. Last, it requests the first unfiltered page.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        try {

            val themeViewModel = ViewModelProvider(this)[ThemeViewModel::class.java]
            // The first stored theme drives every colour and icon URL below. If loading throws,
            // the colours keep the manifest theme's and the URLs stay empty.
            val theme = themeViewModel.getAllThemes()[0] as ThemeConfig
            themeName = theme.themesName
            backgroundImageUrl = theme.otherPageBackgroundImageUrl
            backgroundColor = theme.otherPageBackgroundColor
            primaryColor = theme.titleBarBackgroundColor
            titleTextColor = theme.titleBarTextColor
            statusBarColor = theme.statusBarBackgroundColor
            submitButtonColor = theme.submitButtonBackgroundColor
            submitTextColor = theme.submitButtonTextColor
            cancelButtonColor = theme.cancelButtonBackgroundColor
            cancelTextColor = theme.cancelButtonTextColor
            filterImageUrl = theme.filterIconUrl
            dateIconUrl = theme.calendarIconUrl
            userListIconUrl = theme.userSearchIconUrl

            // Maps the stored theme name to a style resource. A name not listed here leaves the
            // manifest's theme in place, while the colours read above still apply.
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
        }
        catch (e : Exception)
        {

        }

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge_report)
        // The non-null assertion relies on the active theme supplying an action bar. The up arrow
        // enabled here is handled in onOptionsItemSelected.
        val actionBar: androidx.appcompat.app.ActionBar = supportActionBar!!
        actionBar.setDisplayHomeAsUpEnabled(true)
        // primaryColor is the theme's title-bar colour, or the default if the theme failed to
        // load.
        val colorDrawable = ColorDrawable((Color.parseColor(primaryColor)))
        actionBar.setBackgroundDrawable(colorDrawable)
        // Inside apply, statusBarColor refers to the window's property, so the activity's colour
        // string has to be reached through the qualified this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.window.apply {
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                statusBarColor = Color.parseColor(this@RechargeReportActivity.statusBarColor)
            }
        }

        // The title colour is applied through an HTML font tag wrapped around the fixed title
        // text.
        setTitle(Html.fromHtml("<font color=\"$titleTextColor\">RECHARGE REPORT</font>"))
        reportScreen = findViewById(R.id.RechargeReportScreen)
        // The plain background colour shows first. The Glide target replaces it with the theme
        // image once that loads, and if the load fails the colour stays.
        reportScreen.setBackgroundColor(Color.parseColor(backgroundColor))
        Glide.with(this)
            .asDrawable()
            .load(backgroundImageUrl)
            .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    reportScreen.background = resource
                }
                override fun onLoadCleared(placeholder: Drawable?) {

                }
            })
        // Both endpoints live in companion fields, so all instances share them; each onCreate
        // rebuilds them from the domain_name resource.
        rechargeListUrl = resources.getString(R.string.domain_name)+"Android/RechargeList"
        compliantUrl = resources.getString(R.string.domain_name)+"Android/Compliant"
        userViewModel = ViewModelProvider(this)[SessionViewModel::class.java]
        operatorViewModel = ViewModelProvider(this)[OperatorViewModel::class.java]
        androidId = Settings.Secure.getString(contentResolver,Settings.Secure.ANDROID_ID)
        progressBar = findViewById(R.id.progressBar_RechargeReport)
        // A failure here is swallowed, leaving username, password and userType null.
        try {
            val session = userViewModel.loadSession()
            username = session.userName
            password = session.password
            userType = session.userType
        } catch (_: Exception) {

        }
        // "ALL" is added first so that spinner position 0 means no operator filter and the image
        // list keeps the same indexes as the name list.
        operatorNames.add("ALL")
        operatorImageUrls.add("")

        // Only these two exception types are caught. The operators found are appended in stored
        // order after "ALL".
        try {
            val operatorList = operatorViewModel.getAllOperators()
            for (i in 0 until operatorList.size)
            {
                operatorNames.add(operatorList[i].name)
                operatorImageUrls.add(operatorList[i].imageUrl)
            }
        } catch (e: ExecutionException) {
            e.printStackTrace()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        searchEditText = findViewById(R.id.editText_RechargeReport_Search)
        // Vertical list backed by rechargeItems; the adapter reads what it shows through
        // filteredItems.
        layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rechargeList = findViewById(R.id.recyclerView_RechargeReport)
        rechargeAdapter = RechargeAdapter(context, rechargeItems)
        rechargeList.layoutManager = layoutManager
        rechargeList.adapter = rechargeAdapter
        // Infinite scroll. A page is fetched only when all of these hold: the list is scrolling
        // down, paging hasn't ended, a drag has begun since the last load, no request is running,
        // and the last row is on screen.
        rechargeList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                visibleItemCount = layoutManager.childCount
                totalItemCount = layoutManager.itemCount
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                // Example: 8 rows on screen starting at position 42, with 50 loaded, gives 8 + 42
                // = 50, which equals the total, so the next page is requested.
                if (dy > 0 && !reachedEnd && canLoadMore && progressBar.visibility != View.VISIBLE && visibleItemCount + firstVisiblePosition == totalItemCount) {
                    canLoadMore = false
                    // Reuses the stored filter. The cursor is not an argument here because
                    // getParams reads lastRecordId when the request body is built.
                    fetchRecharges(username, password,androidId,filterFromDate,filterToDate,filterMobileNumber,filterUserId,filterOperator,filterStatus,filterBalanceType,"","", rechargeListUrl,null)
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    canLoadMore = true
                }
            }
        })
        // Each keystroke runs a new ListFilter on the adapter. Filter does the matching off the
        // main thread and publishes on it, and only the shown rows change, never rechargeItems.
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

                ListFilter(rechargeAdapter).filter(charSequence)
            }

            override fun afterTextChanged(editable: Editable?) {

            }
        })

            // Tapping the filter icon clears the search, resets the paging state and builds a
            // fresh filter dialog, rebinding the activity's widget fields to the new dialog's
            // views.
            filterImageView = findViewById(R.id.imageView_RechargeReport_Filter)
            Glide.with(context).load(filterImageUrl).into(filterImageView)
            filterImageView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Clearing the text fires the search watcher with an empty query, which
                    // restores all loaded rows.
                    searchEditText.setText("")
                    lastRecordId = ""
                    reachedEnd = false
                    val builder = AlertDialog.Builder(context)
                    val inflater = LayoutInflater.from(context)
                    val dialogView = inflater.inflate(R.layout.rechargereportinputdialog, null)
                    fromDateInput =
                        dialogView.findViewById(R.id.textInputEditText_RechargeReportInput_FromDate)
                    toDateInput =
                        dialogView.findViewById(R.id.textInputEditText_RechargeReportInput_ToDate)
                    mobileNumberInput =
                        dialogView.findViewById(R.id.textInputEditText_RechargeReportInput_MobileNumber)
                    userIdInput =
                        dialogView.findViewById(R.id.textInputEditText_RechargeReportInput_UserID)
                    operatorSpinner =
                        dialogView.findViewById(R.id.spinner_RechargeReportInput_Operator)
                    statusSpinner =
                        dialogView.findViewById(R.id.spinner_RechargeReportInput_Status)
                    balanceTypeSpinner =
                        dialogView.findViewById(R.id.spinner_RechargeReportInput_BalanceType)
                    submitButton = dialogView.findViewById(R.id.button_RechargeReportInput_Submit)
                    submitButton.setBackgroundColor(Color.parseColor(submitButtonColor))
                    submitButton.setTextColor(Color.parseColor(submitTextColor))
                    cancelButton = dialogView.findViewById(R.id.button_RechargeReportInput_Cancel)
                    cancelButton.setBackgroundColor(Color.parseColor(cancelButtonColor))
                    cancelButton.setTextColor(Color.parseColor(cancelTextColor))
                    val fromDateImageView =
                        dialogView.findViewById<ImageView>(R.id.imageView_RechargeReportInput_FromDate)
                    Glide.with(context).load(dateIconUrl).into(fromDateImageView)
                    val toDateImageView =
                        dialogView.findViewById<ImageView>(R.id.imageView_RechargeReportInput_ToDate)
                    Glide.with(context).load(dateIconUrl).into(toDateImageView)
                    val userListImageView = dialogView.findViewById<ImageView>(R.id.imageView_RechargeReportInput_GetToUserList)
                    Glide.with(context).load(userListIconUrl).into(userListImageView)
                    // Non-retailers can pick a target user on another screen. The choice comes
                    // back in onActivityResult under request code 1 and is written into
                    // userIdInput.
                    userListImageView.setOnClickListener(object : View.OnClickListener
                    {
                        override fun onClick(view: View?) {
                            if (userType!! != "Retailer") {

                                val intent = Intent(context, ToUserListActivity::class.java)
                                val bundle = Bundle()
                                bundle.putString("response", "TOUSERLIST")
                                intent.putExtras(bundle)
                                startActivityForResult(intent, 1)

                            }
                        }

                    })
                    // Today's date, read when the dialog opens, is the starting point of both date
                    // pickers.
                    val calendar = Calendar.getInstance()
                    val year = calendar[Calendar.YEAR]
                    val month = calendar[Calendar.MONTH]
                    val day = calendar[Calendar.DAY_OF_MONTH]
                    fromDateImageView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            val datePickerDialog =
                                DatePickerDialog(
                                    context, android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                                    object :
                                        DatePickerDialog.OnDateSetListener {
                                        override fun onDateSet(
                                            view: DatePicker,
                                            year: Int,
                                            monthOfYear: Int,
                                            dayOfMonth: Int
                                        ) {
                                            // monthOfYear is zero-based, so 1 is added. Parts are
                                            // not zero-padded, so month index 0 with day 5 gives
                                            // year/1/5.
                                            fromDateInput.setText("$year" + "/" + (monthOfYear + 1).toString() + "/" + "$dayOfMonth")
                                            fromDateInput.requestFocus()

                                        }
                                    }, year, month, day
                                )
                            // Spinner-style picker without the calendar view, shown on a
                            // transparent window background.
                            datePickerDialog.datePicker.calendarViewShown = false
                            datePickerDialog.datePicker.spinnersShown = true
                            datePickerDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
                            datePickerDialog.show()
                        }
                    })
                    toDateImageView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            val datePickerDialog =
                                DatePickerDialog(
                                    context,
                                    android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                                    object :
                                        DatePickerDialog.OnDateSetListener {
                                        override fun onDateSet(
                                            view: DatePicker,
                                            year: Int,
                                            monthOfYear: Int,
                                            dayOfMonth: Int
                                        ) {
                                            toDateInput.setText("$year" + "/" + (monthOfYear + 1).toString() + "/" + "$dayOfMonth")
                                            toDateInput.requestFocus()
                                        }
                                    }, year, month, day
                                )
                            datePickerDialog.datePicker.calendarViewShown = false
                            datePickerDialog.datePicker.spinnersShown = true
                            datePickerDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
                            datePickerDialog.show()
                        }
                    })
                    // The operator spinner lists operatorNames with their icons. Any error while
                    // building it is swallowed and leaves the spinner without an adapter.
                    try {
                        operatorSpinner.adapter =
                            OperatorAdapter(
                                context,
                                R.layout.operatorrow,
                                operatorNames
                            )
                    } catch (_: Exception) {

                    }
                    // The status and balance-type spinners show the fixed option arrays; the
                    // chosen string is what gets sent.
                    val statusAdapter = ArrayAdapter(context,R.layout.circlerow,statusOptions)
                    statusAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
                    statusSpinner.adapter = statusAdapter
                    val balanceTypeAdapter = ArrayAdapter(context,R.layout.circlerow,balanceTypeOptions)
                    balanceTypeAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
                    balanceTypeSpinner.adapter = balanceTypeAdapter
                    builder.setView(dialogView)
                    builder.setCancelable(false)
                    val alertDialog = builder.create()
                    alertDialog.show()
                    // Submit starts a new query: it clears the rows and the cursor, copies the
                    // inputs into the filter fields for later pages, and requests the first page.
                    // The dialog closes as soon as the request is queued, not when the response
                    // arrives.
                    submitButton.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            try {
                                reachedEnd = false
                                lastRecordId = ""
                                rechargeItems.clear()
                                rechargeAdapter.notifyDataSetChanged()
                                // Spinner selections are sent as their display text, so choosing
                                // "ALL" sends the word ALL rather than an empty value.
                                filterFromDate = fromDateInput.text.toString()
                                filterToDate = toDateInput.text.toString()
                                filterMobileNumber = mobileNumberInput.text.toString()
                                filterUserId = userIdInput.text.toString()
                                filterOperator = operatorSpinner.selectedItem.toString()
                                filterStatus = statusSpinner.selectedItem.toString()
                                filterBalanceType = balanceTypeSpinner.selectedItem.toString()
                                fetchRecharges(username, password,androidId,filterFromDate,filterToDate,filterMobileNumber,filterUserId,filterOperator,filterStatus,filterBalanceType,"","",rechargeListUrl,null)
                                alertDialog.dismiss()
                            } catch (e: Exception) {
                                Toast.makeText(context, e.message!!.toString(), Toast.LENGTH_LONG)
                                    .show()
                            }
                        }
                    })
                    // Cancel resets the stored filter and the dialog inputs but requests nothing.
                    // The rows already loaded stay on screen, and the next scroll page is sent
                    // without filters.
                    cancelButton.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            reachedEnd = false
                            filterFromDate = ""
                            filterToDate = ""
                            filterMobileNumber = ""
                            filterUserId = ""
                            filterOperator = ""
                            filterStatus = ""
                            filterBalanceType = ""
                            fromDateInput.setText("")
                            toDateInput.setText("")
                            mobileNumberInput.setText("")
                            userIdInput.setText("")
                            // Position 0 is "ALL" in each spinner.
                            operatorSpinner.setSelection(0,true)
                            statusSpinner.setSelection(0,true)
                            balanceTypeSpinner.setSelection(0,true)
                            alertDialog.dismiss()
                        }
                    })
                }
            })
        // Initial load: every filter is empty, there is no recharge ID or complaint text, and the
        // cursor is still empty, so this asks for the first page of the unfiltered report.
        fetchRecharges(username, password,androidId,"","","","","","","","","",rechargeListUrl,null)
    }
    /**
     * Posts one form request to fetchURL and serves two uses: report pages, which are appended to
     * rechargeItems, and complaints, which are answered with a message dialog. The same parameter
     * set is sent either way, with unused fields as empty strings. dialogToClose is dismissed once
     * the response or error has been handled.
     */
    fun fetchRecharges(username: String?, password: String?,androidId: String?, fromDate: String, toDate: String, mobileNumber: String, toUserId: String, operatorName: String, status: String, balanceType: String, rechargeId : String, compliantMessage: String, fetchURL : String, dialogToClose : AlertDialog?){
        // Stays shown until the response or error listener hides it; the scroll listener treats it
        // as the in-flight flag.
        progressBar.visibility = View.VISIBLE
        val volleyRequest= object : StringRequest(Request.Method.POST, fetchURL,
            Response.Listener<String> { response ->
                try {

                    // Status, StatusDescription and StatusType are all required. A missing key or
                    // a body that isn't JSON throws here and ends in the EX003 dialog.
                    val responseObject = JSONObject(response)
                    val responseStatus = responseObject.getString("Status")
                    val responseStatusDescription = responseObject.getString("StatusDescription")
                    val responseStatusType = responseObject.getString("StatusType")
                    // SUCCESS with RECHARGELIST appends a page, and SUCCESS with COMPLIANT shows
                    // the description in the non-error style. Any other Status shows the
                    // description in the error style, and SUCCESS with any other type shows
                    // nothing.
                    if (responseStatus == "SUCCESS") {
                        if (responseStatusType == "RECHARGELIST") {

                            try {
                                val rechargeListObject = responseObject.getJSONArray("RechargesList")
                                val itemListType = object :
                                    TypeToken<List<RechargeReportItem>>() {}.type
                                val itemList : List<RechargeReportItem>
                                itemList = Gson().fromJson(rechargeListObject.toString(), itemListType)
                                // An empty page marks the end, so scrolling stops requesting. A
                                // non-empty page goes after the rows already loaded, and binding
                                // those rows moves the cursor to the last new ID.
                                if(itemList.isNotEmpty()) {

                                    reachedEnd = false
                                    rechargeItems.addAll(itemList)
                                    rechargeAdapter.notifyDataSetChanged()
                                }
                                else
                                {
                                    reachedEnd = true
                                }
                            } catch (e: Exception) {

                                // Reached when RechargesList is missing or doesn't map onto
                                // RechargeReportItem; the rows already loaded are left as they
                                // were.
                                showResponseDialog(this@RechargeReportActivity,"ERROR","Error Occured EX002",true)
                            }
                        } else if (responseStatusType == "COMPLIANT") {

                            showResponseDialog(this@RechargeReportActivity,responseStatus, responseStatusDescription, false)
                        }
                    } else {

                        showResponseDialog(this@RechargeReportActivity,responseStatus, responseStatusDescription,true)

                    }

                } catch (e: Exception) {

                    showResponseDialog(this@RechargeReportActivity,"ERROR","Error Occured EX003",true)
                }
                // Reached after both the success path and parse failures, so the progress bar is
                // hidden either way. An error while dismissing the dialog is ignored.
                progressBar.visibility = View.GONE
                try {

                    if (dialogToClose != null) {

                        dialogToClose.dismiss()
                    }

                } catch (_: Exception) {

                }

            },
            Response.ErrorListener { _ ->

                showResponseDialog(this@RechargeReportActivity,"ERROR","Error Occured EX004",true)
                // Network errors and timeouts end here: the error dialog is shown, the busy flag
                // cleared and any dialog to close dismissed, as on the success path.
                progressBar.visibility = View.GONE
                try {

                    if (dialogToClose != null) {

                        dialogToClose.dismiss()
                    }

                } catch (_: Exception) {

                }

            }) {

            // Volley calls this when it encodes the body, so lastRecordId is read at send time.
            // operatortype is always empty and reporttype always FULL. Complaint requests fill
            // rechargeid and compliantmessage, and report requests send them empty.
            @Throws(AuthFailureError::class)
            override fun getParams(): Map<String, String?> {
                val params: MutableMap<String, String?> = HashMap()
                params["username"] = username
                params["password"] = password
                params["androidid"] = androidId
                params["operatortype"] = ""
                params["fromdate"] = fromDate
                params["todate"] = toDate
                params["operatorname"] = operatorName
                params["status"] = status
                params["balancetype"] = balanceType
                params["mobilenumber"] = mobileNumber
                params["userid"] = toUserId
                params["reporttype"] = "FULL"
                params["rechargeid"] = rechargeId
                params["compliantmessage"] = compliantMessage
                params["lastrecordid"] = lastRecordId
                return params
            }
        }
        // The first attempt has a 30 s timeout and one retry is allowed. The multiplier 1.0
        // doubles the timeout on the retry to 60 s, so an unanswered request reaches the error
        // listener after about 90 s.
        volleyRequest.setRetryPolicy(DefaultRetryPolicy(
            30000,
            1,
            1.0f
        ))
        // A new queue is made for each request, and its finished listener stops the queue once
        // that request completes, so no worker threads stay alive between calls.
        Volley.newRequestQueue(this).apply { addRequestFinishedListener<Any> { stop() } }.add(
            volleyRequest
        )
    }

    /**
     * Built on each bind with that row's position. It marks the row as selected, opens a details
     * dialog for it, and offers copy and complaint actions from there.
     */
    private inner class ReportRowClickListener : View.OnClickListener
    {
        var position : Int = 0
        lateinit var adapter: RechargeAdapter
        constructor(adapter:RechargeAdapter,position: Int) {
            this.position=position
            this.adapter=adapter
        }
        override fun onClick(v: View) {
            // position indexes the rows shown, which a search narrows: read the row there
            val rechargeItems = adapter.filteredItems
            val previousPosition: Int = adapter.selectedPosition
            adapter.selectedPosition = position
            adapter.notifyItemChanged(previousPosition)
            adapter.notifyItemChanged(adapter.selectedPosition)
            // Field1 to Field6 of the shared confirmation layout are filled with the mobile
            // number, operator, Field3, Field4, amount and recharge ID, and the three buttons are
            // relabelled for this screen.
            val alertsdialogBuilder: AlertDialog.Builder = AlertDialog.Builder(context)
            val inflater = getLayoutInflater()
            val alertDialogView: View = inflater.inflate(R.layout.rechargeconformationdialog, null)
            val mobileNumberTextView = alertDialogView.findViewById<MaterialTextView>(R.id.textView_RechargeConformationDialog_Field1)
            mobileNumberTextView.text = rechargeItems.get(position).getMobileNumber()
            val operatorTypeTextView = alertDialogView.findViewById<MaterialTextView>(R.id.textView_RechargeConformationDialog_Field2)
            operatorTypeTextView.text = rechargeItems.get(position).getOperatorName()
            val field3TextView = alertDialogView.findViewById<MaterialTextView>(R.id.textView_RechargeConformationDialog_Field3)
            field3TextView.text = rechargeItems.get(position).getField3()
            val field4TextView = alertDialogView.findViewById<MaterialTextView>(R.id.textView_RechargeConformationDialog_Field4)
            field4TextView.text = rechargeItems.get(position).getField4()
            val amountTextView = alertDialogView.findViewById<MaterialTextView>(R.id.textView_RechargeConformationDialog_Field5)
            amountTextView.text = rechargeItems.get(position).getAmount().toString()
            val rechargeIDTextView = alertDialogView.findViewById<MaterialTextView>(R.id.textView_RechargeConformationDialog_Field6)
            rechargeIDTextView.text = rechargeItems.get(position).getID().toString()
            val copyButton = alertDialogView.findViewById<MaterialButton>(R.id.button_RechargeConformationDialog_Button1)
            copyButton.text = "Copy"
            val compliantButton = alertDialogView.findViewById<MaterialButton>(R.id.button_RechargeConformationDialog_Button2)
            compliantButton.text = "Compliant"
            val closeButton = alertDialogView.findViewById<MaterialButton>(R.id.button_RechargeConformationDialog_Button3)
            closeButton.text = "Close"
            alertsdialogBuilder.setView(alertDialogView)
            alertsdialogBuilder.setCancelable(false)
            val alertDialog = alertsdialogBuilder.create()
            alertDialog.show()
            // The details dialog isn't cancelable, so Close is the only way to dismiss it.
            closeButton.setOnClickListener(ResponseDialogDismissClickListener(this@RechargeReportActivity, alertDialog))
            copyButton.setOnClickListener(object : View.OnClickListener
            {
                override fun onClick(view: View?) {
                    try {
                        // Copies a multi-line summary of the row; isDMR picks DMR or MAIN for the
                        // balance-type line.
                        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                        val clip = ClipData.newPlainText("simple text","Operator Type : ${rechargeItems.get(position).getOperatorName()}\nMobile Number : " + "${rechargeItems.get(position).getMobileNumber()}\nDate : ${rechargeItems.get(position).getSDate()}\nSTime : ${rechargeItems.get(position).getSTime()}\nRTime : ${rechargeItems.get(position).getRTime()}\nTransaction ID : ${rechargeItems.get(position).getOperatorTransactionID()}\nStatus : ${rechargeItems.get(position).getStatus()}\nAmount : ${rechargeItems.get(position).getAmount()}\nBalance Type : ${when (rechargeItems.get(position).isDMR()) {
                            true->{"DMR"}
                            else->{"MAIN"}
                        }}")
                        clipboard?.setPrimaryClip(clip)
                        Toast.makeText(context, "Copied",Toast.LENGTH_SHORT).show()
                    }
                    catch (e : Exception)
                    {
                        Toast.makeText(context,e.message.toString(),Toast.LENGTH_LONG).show()
                    }
                }

            })
            // Opens a complaint dialog on top of the details dialog, showing the operator icon,
            // the operator transaction ID and, as editable comment text, the row's status. OK
            // sends that row's ID and the comment to compliantUrl through fetchRecharges, which
            // closes this dialog once the answer is handled.
            compliantButton.setOnClickListener(object : View.OnClickListener
            {
                override fun onClick(v: View) {

                    lastRecordId = ""
                    val compliantDialogBuilder = AlertDialog.Builder(context)
                    val inflater = LayoutInflater.from(context)
                    val compliantDialogView: View = inflater.inflate(R.layout.compliantdialog, null)
                    titleBackLayout = compliantDialogView.findViewById(R.id.titlebar)
                    val operatorIconCompliantImageView = compliantDialogView.findViewById<ImageView>(R.id.operatorIconCompliant)
                    Glide.with(context)
                        .load(rechargeItems.get(position).getOperatorImageURL())
                        .into(operatorIconCompliantImageView)
                    responseTitleView = compliantDialogView.findViewById(R.id.textView_CompliantTitle)
                    responseMessageView = compliantDialogView.findViewById(R.id.textView_Reason)
                    responseMessageView.text=rechargeItems.get(position).getOperatorTransactionID()
                    val userCommentsEditText = compliantDialogView.findViewById<TextInputEditText>(R.id.textInputEditText_UserComments)
                    userCommentsEditText.setText(rechargeItems.get(position).getStatus())
                    okButton = compliantDialogView.findViewById<MaterialButton>(R.id.button_ok)
                    // This reassigns the activity's cancelButton field. The filter dialog's cancel
                    // listener is already attached to its own button, so it is unaffected.
                    cancelButton = compliantDialogView.findViewById<MaterialButton>(R.id.button_cancel)
                    titleBackLayout.setBackgroundColor(resources.getColor(R.color.colorAccent))
                    responseTitleView.text = "COMPLIANT"
                    compliantDialogBuilder.setView(compliantDialogView)
                    compliantDialogBuilder.setCancelable(false)
                    val compliantAlertDialog = compliantDialogBuilder.create()
                    compliantAlertDialog.show()
                    cancelButton.setOnClickListener(ResponseDialogDismissClickListener(this@RechargeReportActivity, compliantAlertDialog))
                    okButton.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            // Filter fields are sent empty. A response typed COMPLIANT is routed
                            // to a message dialog rather than into the list.
                            fetchRecharges(username, password,androidId,"","","","","","","",rechargeItems.get(position).getID().toString(),userCommentsEditText.text.toString(), compliantUrl,compliantAlertDialog)
                        }
                    })

                }

            })
        }
    }
    /**
     * Click handler that dismisses the dialog it was built with. The response, details and
     * complaint dialogs share it, and none of them is cancelable.
     */
    private inner class ResponseDialogDismissClickListener : View.OnClickListener
    {
        lateinit var alertDialog: AlertDialog
        lateinit var reportActivity: RechargeReportActivity
        constructor(reportActivity: RechargeReportActivity, alertDialog: AlertDialog) {
            this.reportActivity=reportActivity
            this.alertDialog=alertDialog
        }
        override fun onClick(v: View) {
            // Dismiss the dialog
            alertDialog.dismiss()
        }
    }

    /**
     * Receives the user chosen on the user-list screen under request code 1, puts it in the filter
     * dialog's user ID field and focuses that field. The filter dialog must have been built first,
     * because userIdInput is only bound there.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Get the passed data from the intent
            val result = data!!.getStringExtra("result")
            userIdInput.setText(result)
            userIdInput.isFocusable = true
            userIdInput.isFocusableInTouchMode = true
            userIdInput.requestFocus()
        }
    }
    /**
     * Adapter showing label and value pairs, one row per label. Values are read at the same index,
     * so values needs at least as many entries as labels. Each call inflates a new row instead of
     * reusing convertView.
     */
    inner class LabelValueAdapter(context: Context?, resource: Int, val labels: List<String>, val values: List<String>) : ArrayAdapter<String>(
        context!!, resource, labels) {
        fun createRowView(position: Int, parent: ViewGroup): View
        {
            val view = layoutInflater.inflate(R.layout.listviewrow, parent, false)
            val textViewHeader = view.findViewById<TextView>(R.id.textView_ColumnHeader)
            textViewHeader.text = labels[position]
            val textViewValue = view.findViewById<TextView>(R.id.textView_ColumnValue)
            textViewValue.text = values[position]
            return view
        }
        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View
        {
            return createRowView(position, parent)
        }
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            return createRowView(position, parent)
        }
    }
    /**
     * Spinner adapter for operator choices. Rows read the activity's operatorNames and
     * operatorImageUrls at the same position, so the two lists must stay aligned. Dropdown rows
     * get the list-item background, while the closed spinner row gets padding instead.
     */
    inner class OperatorAdapter : ArrayAdapter<String> {
        constructor(context: Context?, resource: Int, objects: ArrayList<String>) : super(
            context!!, resource, objects
        ) {
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = layoutInflater.inflate(R.layout.operatorrow, parent, false)

            val relativeLayout: RelativeLayout = view.findViewById(R.id.relativeLayout)
            relativeLayout.setBackground(resources.getDrawable(R.drawable.listviewitembackground))

            val textViewName = view.findViewById<TextView>(R.id.operatorname)
            textViewName.setText(operatorNames.get(position))

            val imageViewIcon = view.findViewById<ImageView>(R.id.operatoricon)
            Glide.with(context).load(operatorImageUrls.get(position)).into(imageViewIcon)

            return view
        }
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = layoutInflater.inflate(R.layout.operatorrow, parent, false)
            val relativeLayout: RelativeLayout = view.findViewById(R.id.relativeLayout)
            // 4dp padding
            val padding = (4 * resources.displayMetrics.density + 0.5f).toInt()
            // The padding is 4dp converted to pixels: at density 1.5 that is 6 + 0.5 = 6.5,
            // truncated to 6 px. The left side stays 0.
            relativeLayout.setPadding(0, padding, padding, padding)
            val textViewName = view.findViewById<TextView>(R.id.operatorname)
            textViewName.setText(operatorNames.get(position))
            val imageViewIcon = view.findViewById<ImageView>(R.id.operatoricon)
            Glide.with(context).load(operatorImageUrls.get(position)).into(imageViewIcon)
            return view
        }

    }
    /**
     * The up arrow closes this screen. Returning true marks the item as handled, and other items
     * go to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {


        return when (item.itemId) {
            android.R.id.home -> {
                try {
                    finish()
                }
                catch (e : Exception)
                {

                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

        /**
         * items is the activity's rechargeItems list itself, and filteredItems starts as that same
         * list, so appended pages show directly. ListFilter swaps filteredItems for a narrowed
         * list during a search. Item counts and binding read filteredItems, so adapter positions
         * refer to the rows shown.
         */
        inner class RechargeAdapter(var context : Context, var items: List<RechargeReportItem>) :
            RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @JvmField
            var selectedPosition : Int=-1
            @JvmField val activity = this@RechargeReportActivity
            @JvmField
            var filteredItems: List<RechargeReportItem> = items
            override public fun getItemCount(): Int = filteredItems.size

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                val inflater = LayoutInflater.from(context)
                val view =
                    inflater.inflate(R.layout.rechargereportlayout, parent, false)
                return ReportViewHolder(view)
            }
            /**
             * The status sets the badge and card stroke colours, compared in upper case. SUCCESS,
             * FAILURE, SUSPENSE and REFUND have their own colours, and every other status, PENDING
             * included, uses the pending colours.
             */
            override fun onBindViewHolder(
                holder: RecyclerView.ViewHolder,
                position: Int
            ) {
                // onCreateViewHolder only ever creates ReportViewHolder, so this cast holds.
                val r = holder as ReportViewHolder

                when(filteredItems.get(position).getStatus().uppercase())
                {
                    "SUCCESS"->
                    {
                        r.statusText.setTextColor(resources.getColor(R.color.colorWhite))
                        r.statusText.setBackgroundColor(resources.getColor(R.color.colorSuccess))
                        r.cardView.strokeColor = resources.getColor(R.color.colorSuccess)
                    }
                    "FAILURE"->
                    {
                        r.statusText.setTextColor(resources.getColor(R.color.colorWhite))
                        r.statusText.setBackgroundColor(resources.getColor(R.color.colorFailure))
                        r.cardView.strokeColor = resources.getColor(R.color.colorFailure)

                    }
                    "SUSPENSE"->
                    {
                        r.statusText.setTextColor(resources.getColor(R.color.colorWhite))
                        r.statusText.setBackgroundColor(resources.getColor(R.color.colorSuspense))
                        r.cardView.strokeColor = resources.getColor(R.color.colorSuspense)

                    }
                    "REFUND"->
                    {
                        r.statusText.setTextColor(resources.getColor(R.color.colorBlack))
                        r.statusText.setBackgroundColor(resources.getColor(R.color.colorRefund))
                        r.cardView.strokeColor = resources.getColor(R.color.colorRefund)

                    }
                    else-> {
                        r.statusText.setTextColor(resources.getColor(R.color.colorWhite))
                        r.statusText.setBackgroundColor(resources.getColor(R.color.colorPending))
                        r.cardView.strokeColor = resources.getColor(R.color.colorPending)

                    }

                }
                r.statusText.text =" "+filteredItems.get(position).getStatus()+" "
                r.amountText.text = filteredItems.get(position).getAmount().toString()
                r.userBalanceText.text = filteredItems.get(position).getUserBalance().toString()
                // isDMR picks the balance tag, DMR or MAIN, with its background colour.
                if(filteredItems.get(position).isDMR())
                {
                    r.balanceTypeText.setBackgroundColor(resources.getColor(R.color.colorDMRBalance))
                    r.balanceTypeText.setTextColor(resources.getColor(R.color.colorWhite))
                    r.balanceTypeText.text = " DMR "
                }
                else
                {
                    r.balanceTypeText.setBackgroundColor(resources.getColor(R.color.colorNormalBalance))
                    r.balanceTypeText.setTextColor(resources.getColor(R.color.colorWhite))
                    r.balanceTypeText.text = " MAIN "
                }
                // Field3 and Field1 share one line, shown as Field3 - Field1.
                val f3="${filteredItems.get(position).getField3()}"
                val f1="${filteredItems.get(position).getField1()}"
                r.field3Text.text = f3+" - "+f1
                // Money-transfer rows load a bank logo whose URL is built from the domain_name
                // resource, a fixed logos folder, and Field3 with .png appended. Other rows load
                // the operator's own image URL.
                if("${filteredItems.get(position).getOperatorName()}" == "MONEYTRANSFER") {
                    val image =
                        resources.getString(R.string.domain_name) + "Content/banklogos/" + filteredItems[position].getField3() + ".png"
                    Glide.with(context).load(image).into(r.operatorImage)
                }
                else
                {
                    Glide.with(context).load(filteredItems[position].getOperatorImageURL()).into(r.operatorImage)
                }
                // Each bind records the ID of the last recharge loaded (of the full list, not the
                // rows a search leaves), so the next page request continues after it.
                lastRecordId = items.lastOrNull()?.getID()?.toString() ?: ""
                r.dateText.text = filteredItems.get(position).getSDate()
                r.sTimeText.text = filteredItems.get(position).getSTime()
                r.rTimeText.text = filteredItems.get(position).getRTime()
                r.mobileNumberText.text = filteredItems.get(position).getMobileNumber()
                r.transactionIdText.text = filteredItems.get(position).getOperatorTransactionID()
                // A new listener per bind captures this position. It indexes filteredItems, which
                // is the list the click handler reads.
                r.cardView.setOnClickListener(ReportRowClickListener(this, position))
            }

            /**
             * Looks up each row view once, when the holder is created, so binding only sets
             * values.
             */
            inner class ReportViewHolder(itemView: View) :
                RecyclerView.ViewHolder(itemView) {
                var operatorImage: ImageView = itemView.findViewById(R.id.imageView_RechargeReportLayout_Operator)
                var dateText: MaterialTextView = itemView.findViewById(R.id.textView_RechargeReportLayout_DateV)
                var sTimeText: MaterialTextView = itemView.findViewById(R.id.textView_RechargeReportLayout_STimeV)
                var rTimeText: MaterialTextView = itemView.findViewById(R.id.textView_RechargeReportLayout_RTimeV)
                var balanceTypeText : MaterialTextView = itemView.findViewById(R.id.textView_RechargeReportLayout_BalanceTypeV)
                var mobileNumberText: MaterialTextView = itemView.findViewById(R.id.textView_RechargeReportLayout_MobileNumberV)
                var transactionIdText: MaterialTextView = itemView.findViewById(R.id.textView_RechargeReportLayout_TransactionIDV)
                var statusText: MaterialTextView = itemView.findViewById(R.id.textView_RechargeReportLayout_StatusV)
                var amountText: MaterialTextView = itemView.findViewById(R.id.textView_RechargeReportLayout_AmountV)
                var userBalanceText: MaterialTextView = itemView.findViewById(R.id.textView_RechargeReportLayout_UserBalanceV)
                var field3Text : MaterialTextView = itemView.findViewById(R.id.textView_RechargeReportLayout_Field3V)
                var cardView: MaterialCardView = itemView.findViewById(R.id.cardView_RechargeReportLayout_ID)
            }
        }

/**
 * Search over the loaded rows. A non-empty query keeps items whose mobile number, operator
 * transaction ID, amount text or status contains it, ignoring case. An empty or null query
 * restores the full list.
 */
private inner class ListFilter(val adapter: RechargeAdapter) : Filter() {
        override fun performFiltering(charSequence: CharSequence?): FilterResults {
            val filterResults = FilterResults()
            val query = charSequence?.toString()?.lowercase()
            if (query.isNullOrEmpty()) {
                // No query: show every item
                filterResults.values = adapter.items
                filterResults.count = adapter.items.size
            } else {
                val filteredList = mutableListOf<RechargeReportItem>()
                for (item in adapter.items) {
                    // The amount is matched on its string form, so a query of 10 also matches an
                    // amount of 100.
                    if (item.getMobileNumber().lowercase().contains(query) ||
                        item.getOperatorTransactionID().lowercase().contains(query) ||
                        item.getAmount().toString().lowercase().contains(query) ||
                        item.getStatus().lowercase().contains(query)
                    ) {
                        filteredList.add(item)
                    }
                }
                filterResults.values = filteredList
                filterResults.count = filteredList.size
            }
            return filterResults
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {
            // Results are published on the main thread. The cast is unchecked, but
            // performFiltering only stores lists of RechargeReportItem.
            adapter.filteredItems = (filterResults?.values as List<RechargeReportItem>)
            adapter.notifyDataSetChanged()
        }
    }
    /**
     * The two endpoint URLs are static and are set in onCreate.
     */
    companion object {
        @JvmField
        var rechargeListUrl=""
        @JvmField
        var compliantUrl=""

        /**
         * Builds a non-cancelable message dialog whose only exit is OK. invalid picks the red
         * title bar for errors, otherwise the primary colour. It rebinds the activity's shared
         * dialog fields to this dialog's views, replacing whatever dialog set them before.
         */
        @JvmStatic
        fun showResponseDialog(activity: RechargeReportActivity, title : String, message : String, invalid: Boolean)
        {
            val responseDialogBuilder = AlertDialog.Builder(activity.context)
            val inflater = LayoutInflater.from(activity.context)
            val responseDialogView: View = inflater.inflate(R.layout.responsedialog, null)
            activity.titleBackLayout = responseDialogView.findViewById(R.id.titleback)
            activity.responseTitleView = responseDialogView.findViewById(R.id.textView_ResponseTitle)
            activity.responseMessageView = responseDialogView.findViewById(R.id.textView_ResponseMessage)
            activity.okButton = responseDialogView.findViewById(R.id.button_ok)
            if(invalid)
            {
                activity.titleBackLayout.setBackgroundColor(activity.resources.getColor(R.color.colorRed))
            }
            else
            {
                activity.titleBackLayout.setBackgroundColor(activity.resources.getColor(R.color.colorPrimary))
            }
            activity.responseTitleView.text = title
            activity.responseMessageView.text = message
            responseDialogBuilder.setView(responseDialogView)
            responseDialogBuilder.setCancelable(false)
            val responseAlertDialog = responseDialogBuilder.create()
            responseAlertDialog.show()
            activity.okButton.setOnClickListener(activity.ResponseDialogDismissClickListener(activity, responseAlertDialog))
        }
    }


}
