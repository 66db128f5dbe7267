/*
 * Shows a paged list of CompliantReportItem records fetched from the server by form POST, with a
 * text search over the loaded rows and a dialog for choosing a date range. onCreate applies the
 * stored theme, wires up the views and requests the first page; fetchCompliantList then appends
 * each page to the shared compliants list. Scrolling further down requests the next page: the
 * adapter's onBindViewHolder keeps lastRecordId set to the last loaded record's ID, and getParams
 * sends it as the cursor. The progress bar doubles as the in-flight flag, and noMoreRecords stops
 * paging once the server returns an empty page. Server status and error results are shown through
 * showResponseDialog.
 */
package com.dalbenor.newsaravanarecharge

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.Html
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AbsListView
import android.widget.DatePicker
import android.widget.EditText
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.Request
import com.android.volley.RetryPolicy
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.android.volley.DefaultRetryPolicy
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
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

import org.json.JSONArray
import org.json.JSONObject

class CompliantReportActivity : AppCompatActivity() {

    /**
     * Visible while a request is in flight, so onScrolled checks it to avoid starting a second
     * page request.
     */
    private lateinit var progressBar: ProgressBar
    /**
     * The backing list the adapter holds as its items; pages are appended here and it is cleared
     * whenever a new date range is applied or the dialog is cancelled.
     */
    private lateinit var compliants: MutableList<CompliantReportItem>
    private lateinit var adapter: CompliantReportAdapter
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var recyclerView: RecyclerView
    private lateinit var searchEditText: EditText
    private lateinit var filterButton: ImageView
    private lateinit var fromDateInput: TextInputEditText
    private lateinit var toDateInput: TextInputEditText
    private lateinit var fromDateIcon: ImageView
    private lateinit var toDateIcon: ImageView
    private lateinit var submitButton: MaterialButton
    private lateinit var cancelButton: MaterialButton
    private lateinit var okButton: MaterialButton
    private lateinit var screenLayout: RelativeLayout
    private lateinit var titleBackLayout: RelativeLayout
    private lateinit var titleTextView: TextView
    private lateinit var messageTextView: TextView
    private lateinit var userSessionModel: SessionViewModel
    /**
     * Filled from the saved session in onCreate; stays null if loading the session throws, and is
     * then sent as null.
     */
    private var username: String? = null
    private var password: String? = null
    private var androidId: String? = null
    /**
     * Refers to this activity; the companion's showResponseDialog reaches it through the instance
     * it is given.
     */
    private val context: Context = this
    private var themeName: String = ""
    private var imageUrl: String = ""
    /**
     * Defaults used when the theme lookup in onCreate fails before assigning them; each colour
     * string goes to Color.parseColor.
     */
    private var screenColor: String = "#FFFFFF"
    private var actionBarColor: String = "#1565C0"
    private var titleColor: String = ""
    private var statusBarColor: String = "#1565C0"
    private var filterIconUrl: String = ""
    private var dialogIconUrl: String = ""
    /**
     * Refreshed on every scroll event from the layout manager and compared in onScrolled to detect
     * that the last row is on screen.
     */
    private var firstVisibleItem: Int = 0
    private var totalItems: Int = 0
    private var visibleItemCount: Int = 0
    /**
     * Set true when a touch drag starts and false once a page request is triggered, so each drag
     * gesture can start at most one load.
     */
    private var canLoadMore: Boolean = false
    /**
     * Set when the server returns an empty page; while true, scrolling requests no more pages.
     * Reset on a new filter or cancel.
     */
    private var noMoreRecords: Boolean = false
    private var lastRecordId: String = ""
    /**
     * The date range in force; onScrolled reuses these so later pages keep the same range as the
     * first.
     */
    private var fromDate: String = ""
    private var toDate: String = ""

    companion object {
        /**
         * Built in onCreate from the domain_name resource plus the endpoint path, and shared
         * through the companion.
         */
        var compliantListUrl:String=""
        /**
         * Builds a non-cancellable dialog from the responsedialog layout, with a red title bar
         * when isWrong is true and the primary colour otherwise.
         */
        fun showResponseDialog(context: CompliantReportActivity, title:String, message:String, isWrong:Boolean) {

            val builder = AlertDialog.Builder(context.context)
            val dialogView = LayoutInflater.from(context.context).inflate(R.layout.responsedialog, null)
            // The dialog's views are stored into the activity's own fields, so each call replaces
            // the references from the previous dialog.
            context.titleBackLayout = dialogView.findViewById(R.id.titleback)
            context.titleTextView = dialogView.findViewById(R.id.textView_ResponseTitle)
            context.messageTextView = dialogView.findViewById(R.id.textView_ResponseMessage)
            context.okButton = dialogView.findViewById(R.id.button_ok)
            val backgroundColor: Int = if (isWrong) R.color.colorRed else R.color.colorPrimary
            context.titleBackLayout.setBackgroundColor(context.resources.getColor(backgroundColor))
            context.titleTextView.text = title
            context.messageTextView.text = message
            builder.setView(dialogView)
            builder.setCancelable(false)
            val alertDialog = builder.create()
            alertDialog.show()
            // The OK listener is attached after show(), and gets both the activity and the dialog
            // it belongs to.
            context.okButton.setOnClickListener(CompliantDialogCloseListener(context, alertDialog))
        }
    }

    /**
     * The theme must be chosen before super.onCreate and setContentView so that the inflated views
     * use it.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        try {
            val themeModel = ViewModelProvider(this).get(ThemeViewModel::class.java)
            val configModels = themeModel.allThemes
            // Throws if no theme is stored; the empty catch then keeps the field defaults, along
            // with any values already assigned before the failure.
            val themeModel1 = configModels[0]
            themeName = themeModel1.themesName
            imageUrl = themeModel1.otherPageBackgroundImageUrl
            screenColor = themeModel1.otherPageBackgroundColor
            actionBarColor = themeModel1.titleBarBackgroundColor
            titleColor = themeModel1.titleBarTextColor
            statusBarColor = themeModel1.statusBarBackgroundColor
            filterIconUrl = themeModel1.filterIconUrl
            dialogIconUrl = themeModel1.calendarIconUrl
            val themeResId: Int?
            themeResId = when (themeName) {
                "RED" -> R.style.Theme_Red
                "PINK" -> R.style.Theme_Pink
                "PURPLE" -> R.style.Theme_Purple
                "INDIGO" -> R.style.Theme_Indigo
                "BLUE" -> R.style.Theme_Blue
                "TEAL" -> R.style.Theme_Teal
                "GREEN" -> R.style.Theme_Green
                "YELLOW" -> R.style.Theme_Yellow
                "ORANGE" -> R.style.Theme_Orange
                "BROWN" -> R.style.Theme_Brown
                "GREY" -> R.style.Theme_Grey
                "BLACK" -> R.style.Theme_Black
                else -> null
            }
            // An unknown theme name maps to null and leaves the manifest theme in place.
            if (themeResId != null) {
                setTheme(themeResId)
            }
        } catch (ignored: java.lang.Exception) {

        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_compliant_report)
        // Requires an action bar from the applied theme; the up arrow enabled here is handled in
        // onOptionsItemSelected.
        val supportActionBar = supportActionBar!!
        supportActionBar.setDisplayHomeAsUpEnabled(true)
        val colorDrawable = ColorDrawable(Color.parseColor(actionBarColor))
        supportActionBar.setBackgroundDrawable(colorDrawable)
        // The translucent flag is cleared and the bar-background flag added so that
        // setStatusBarColor takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.setStatusBarColor(Color.parseColor(statusBarColor))
        }
        // The title colour is injected into a font tag; with the default empty titleColor the tag
        // carries an empty colour.
        title = Html.fromHtml("<font color=\"$titleColor\">COMPLIANT REPORT</font>")
        screenLayout = findViewById(R.id.CompliantReportScreen)
        screenLayout.setBackgroundColor(Color.parseColor(screenColor))
        // The background image replaces the solid screen colour only once Glide has loaded it;
        // until then, or if it fails, the colour set just above shows.
        var requestBuilder: RequestBuilder<Drawable> = Glide.with(this).load(imageUrl)
        requestBuilder.into(object : SimpleTarget<Drawable>() {
            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable>?
            ) {
                screenLayout.background = resource
            }
        })
        // Must be set before any fetch below, since every fetch and scroll load reads it.
        compliantListUrl = resources.getString(R.string.domain_name) + "Android/CompliantList"
        userSessionModel = ViewModelProvider(this).get(SessionViewModel::class.java)
        androidId =
            Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        progressBar = findViewById(R.id.progressBar_CompliantReport)
        try {
            // Any failure here is swallowed and leaves username and password null.
            val usermodel = userSessionModel!!.loadSession()
            username = usermodel.userName
            password = usermodel.password
        } catch (ignored: java.lang.Exception) {

        }
        searchEditText = findViewById(R.id.editText_CompliantReport_Search)
        filterButton = findViewById(R.id.imageView_CompliantReport_Filter)
        Glide.with(context).load(filterIconUrl).into(filterButton)
        layoutManager = LinearLayoutManager(context)
        compliants = ArrayList()
        // The adapter shares the same list object, so appending to compliants and notifying is
        // enough for it to show new rows.
        adapter = CompliantReportAdapter(context, compliants)
        recyclerView = findViewById(R.id.recyclerView_CompliantReport)
        recyclerView.setLayoutManager(layoutManager)
        recyclerView.setAdapter(adapter)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                visibleItemCount = layoutManager.childCount
                totalItems = layoutManager.itemCount
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                // Loads only on a downward scroll, when more records may exist, a drag gesture has
                // armed canLoadMore and no request is running.
                if (dy > 0) {
                    if (!noMoreRecords) {
                        if (canLoadMore && progressBar.visibility != View.VISIBLE) {
                            // load the next page once the end of the list is reached
                            if (visibleItemCount + firstVisibleItem == totalItems) {
                                // Disarmed before the request so further scroll events in the same
                                // gesture do not queue duplicate loads. Example: 10 items, first
                                // visible 6 and 4 visible gives 6 + 4 = 10, which triggers the
                                // load.
                                canLoadMore = false
                                // The empty userid matches the first-page call; the cursor comes
                                // from lastRecordId inside getParams.
                                fetchCompliantList(
                                    username,
                                    password,
                                    androidId,
                                    fromDate,
                                    toDate,
                                    "",
                                    compliantListUrl
                                )
                            }
                        }
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The AbsListView touch-scroll constant has the same value as RecyclerView's
                // dragging state, so this arms loading when the user starts dragging.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    canLoadMore = true
                }
            }
        })
        searchEditText.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs the adapter's filter on each keystroke; it searches only the rows already
                // loaded and fetches nothing.
                adapter!!.filter.filter(s)
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        filterButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Clearing the search runs the filter with an empty query, which points the
                // adapter back at the full list before new data arrives.
                searchEditText.setText("")
                // Resets the cursor and end flag so that the next fetch starts again from the
                // first page.
                lastRecordId = ""
                noMoreRecords = false
                val builder = AlertDialog.Builder(context)
                val inflater = LayoutInflater.from(context)
                @SuppressLint("InflateParams") val dialogView: View =
                    inflater.inflate(R.layout.compliantreportinputdialog, null)
                fromDateInput =
                    dialogView.findViewById(R.id.textInputEditText_CompliantReportInput_FromDate)
                toDateInput =
                    dialogView.findViewById(R.id.textInputEditText_CompliantReportInput_ToDate)
                submitButton =
                    dialogView.findViewById(R.id.button_CompliantReportInput_Submit)
                cancelButton =
                    dialogView.findViewById(R.id.button_CompliantReportInput_Cancel)
                fromDateIcon =
                    dialogView.findViewById(R.id.imageView_CompliantReportInput_FromDate)
                Glide.with(context).load(dialogIconUrl).into(
                    fromDateIcon
                )
                toDateIcon = dialogView.findViewById(R.id.imageView_CompliantReportInput_ToDate)
                Glide.with(context).load(dialogIconUrl).into(
                    toDateIcon
                )
                // Today's date is captured when the dialog opens, so both pickers always start on
                // today, not on an earlier pick.
                val calendar = Calendar.getInstance()
                val year = calendar[Calendar.YEAR]
                val month = calendar[Calendar.MONTH]
                val day = calendar[Calendar.DAY_OF_MONTH]
                fromDateIcon.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val datePickerDialog = DatePickerDialog(
                            context,
                            android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                            object : DatePickerDialog.OnDateSetListener {
                                override fun onDateSet(
                                    datePicker: DatePicker,
                                    year: Int,
                                    monthOfYear: Int,
                                    dayOfMonth: Int
                                ) {
                                    // Written as year/month/day with the zero-based month moved up
                                    // by one and no zero padding; monthOfYear 2 and dayOfMonth 5
                                    // give "year/3/5". This text is later sent to the server
                                    // unchanged.
                                    fromDateInput.setText("$year/${monthOfYear + 1}/$dayOfMonth")
                                    fromDateInput.requestFocus()
                                }
                            },
                            year,
                            month,
                            day
                        )
                        // Forces the spinner style of the Holo dialog theme, and the transparent
                        // window background removes the dialog frame around it.
                        datePickerDialog.datePicker.calendarViewShown = false
                        datePickerDialog.datePicker.spinnersShown = true
                        datePickerDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
                        datePickerDialog.show()
                    }
                })
                toDateIcon.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val datePickerDialog = DatePickerDialog(
                            context,
                            android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                            object : DatePickerDialog.OnDateSetListener {
                                override fun onDateSet(
                                    datePicker: DatePicker,
                                    year: Int,
                                    monthOfYear: Int,
                                    dayOfMonth: Int
                                ) {
                                    toDateInput.setText("$year/${monthOfYear + 1}/$dayOfMonth")
                                    toDateInput.requestFocus()
                                }
                            },
                            year,
                            month,
                            day
                        )
                        datePickerDialog.datePicker.calendarViewShown = false
                        datePickerDialog.datePicker.spinnersShown = true
                        datePickerDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
                        datePickerDialog.show()
                    }
                })
                builder.setView(dialogView)
                // The dialog can only be closed through its Submit or Cancel button.
                builder.setCancelable(false)
                val alertDialog = builder.create()
                alertDialog.show()
                submitButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        try {
                            // The list is emptied and the cursor reset before the fetch, so the
                            // new range replaces the old rows and does not add to them.
                            noMoreRecords = false
                            lastRecordId = ""
                            compliants.clear()
                            adapter.notifyDataSetChanged()
                            // Whatever text the fields hold is used, including empty strings when
                            // no date was picked.
                            fromDate = fromDateInput.getText().toString()
                            toDate = toDateInput.getText().toString()
                            fetchCompliantList(
                                username,
                                password,
                                androidId,
                                fromDate,
                                toDate,
                                "",
                                compliantListUrl
                            )
                            // Dismissed only after the fetch has been queued; if anything above
                            // throws, the toast shows and the dialog stays open.
                            alertDialog.dismiss()
                        } catch (e: java.lang.Exception) {
                            Toast.makeText(context, e.message.toString(), Toast.LENGTH_LONG)
                                .show()
                        }
                    }
                })
                cancelButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Cancel empties the list and clears both dates without fetching, so the
                        // list stays empty until a range is submitted; later scroll loads would
                        // send empty dates.
                        compliants.clear()
                        adapter.notifyDataSetChanged()
                        noMoreRecords = false
                        fromDate = ""
                        toDate = ""
                        fromDateInput.setText("")
                        toDateInput.setText("")
                        alertDialog.dismiss()
                    }
                })
            }
        })

        //loading list for the first time

        fetchCompliantList(username, password, androidId, "", "", "", compliantListUrl)
    }

    /**
     * Queues one POST for a page of records and returns at once; the listeners below run later on
     * the main thread, append rows or show a dialog, and always hide the progress bar.
     */
    fun fetchCompliantList(
        username: String?,
        password: String?,
        android_id: String?,
        fromdate: String,
        todate: String,
        userid: String,
        url: String
    ) {
        // Shown before queuing; both the success and error listeners hide it again, which lets
        // onScrolled load again.
        progressBar.setVisibility(View.VISIBLE)
        val stringRequest: StringRequest =
            object : StringRequest(Request.Method.POST, url, object : Response.Listener<String> {
                override fun onResponse(compliantResponse: String) {
                    try {
                        // A missing Status, StatusDescription or StatusType key or bad JSON throws
                        // here and is reported as EX003.
                        val response = JSONObject(compliantResponse)
                        val status = response.getString("Status")
                        val statusDescription = response.getString("StatusDescription")
                        val statusType = response.getString("StatusType")
                        if (status == "SUCCESS") {
                            if (statusType == "COMPLIANTLIST") {
                                try {
                                    val compliantList: JSONArray =
                                        response.getJSONArray("CompliantsList")
                                    val gson = Gson()
                                    // Gson turns the CompliantsList array into CompliantReportItem
                                    // objects; a parse failure inside this block is reported as
                                    // EX002.
                                    val page: MutableList<CompliantReportItem> = gson.fromJson(
                                        compliantList.toString(),
                                        object : TypeToken<List<CompliantReportItem>>() {}.type
                                    )
                                    // A non-empty page is appended to the end of the shared list,
                                    // keeping earlier pages in place.
                                    if (page.size != 0) {
                                        noMoreRecords = false
                                        compliants.addAll(page)
                                        adapter.notifyDataSetChanged()
                                    } else {
                                        // An empty page marks the end, so onScrolled requests
                                        // nothing more until a filter or cancel clears the flag.
                                        noMoreRecords = true
                                    }
                                } catch (e: java.lang.Exception) {
                                    showResponseDialog(
                                        this@CompliantReportActivity,
                                        "ERROR",
                                        "Error Occured EX002",
                                        true
                                    )
                                }
                            } else {
                                // SUCCESS with any other status type shows the server's text in
                                // the non-error colour and adds no rows.
                                showResponseDialog(
                                    this@CompliantReportActivity,
                                    status,
                                    statusDescription,
                                    false
                                )
                            }
                        } else {
                            // Any status other than SUCCESS shows the server's own status and
                            // description in the error colour.
                            showResponseDialog(
                                this@CompliantReportActivity,
                                status,
                                statusDescription,
                                true
                            )
                        }
                    } catch (e: java.lang.Exception) {
                        showResponseDialog(
                            this@CompliantReportActivity,
                            "ERROR",
                            "Error Occured EX003",
                            true
                        )
                    }
                    // Runs after both the success path and the caught exceptions, so the bar is
                    // hidden whatever the response held.
                    progressBar.setVisibility(View.GONE)
                }
            }, object : Response.ErrorListener {
                override fun onErrorResponse(error: VolleyError) {
                    // Network, timeout and HTTP errors from Volley all end up here as EX004.
                    showResponseDialog(
                        this@CompliantReportActivity,
                        "ERROR",
                        "Error Occured EX004",
                        true
                    )
                    progressBar.setVisibility(View.GONE)
                }
            }) {
                // Sent as form fields; username, password and the Android ID may be null if they
                // could not be read.
                override fun getParams(): Map<String, String?> {
                    val data: MutableMap<String, String?> =
                        HashMap()
                    data["username"] = username
                    data["password"] = password
                    data["androidid"] = android_id
                    data["fromdate"] = fromdate
                    data["todate"] = todate
                    data["userid"] = userid
                    // This is read from the field when the request is built, not passed in, so it
                    // holds the last complaint loaded. An empty value asks for the first
                    // page.
                    data["lastrecordid"] = lastRecordId
                    return data
                }
            }
        val retryPolicy: RetryPolicy =
            DefaultRetryPolicy(30000, 1, 1.0f)
        // A new queue is created for each call, and its finished listener stops that queue once
        // its request completes.
        val requestQueue = Volley.newRequestQueue(this@CompliantReportActivity).apply { addRequestFinishedListener<Any> { stop() } }
        stringRequest.setRetryPolicy(retryPolicy)
        requestQueue.add(stringRequest)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handles the up arrow enabled in onCreate by closing this activity; returning true marks
        // the event as consumed.
        if (item.itemId == android.R.id.home) {
            try {
                finish()
            } catch (ignored: java.lang.Exception) {

            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Binds rows from filteredItems, which starts as the same list object as items; searching
     * swaps in a separate list and an empty query swaps back.
     */
    internal inner class CompliantReportAdapter(
        var context: Context,
        var items: MutableList<CompliantReportItem>
    ) :
        RecyclerView.Adapter<CompliantReportAdapter.CompliantViewHolder>(), Filterable {
        /**
         * Shares items by reference at first, so pages appended to the activity's list appear
         * without copying.
         */
        var filteredItems: MutableList<CompliantReportItem>

        init {
            filteredItems = items
        }

        /**
         * Each row is inflated from compliantreportlayout without attaching to the parent;
         * RecyclerView attaches it.
         */
        public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CompliantViewHolder {
            val inflater = LayoutInflater.from(context)
            val view: View =
                inflater.inflate(R.layout.compliantreportlayout, parent, false)
            val viewHolder = CompliantViewHolder(view)
            return viewHolder
        }

        /**
         * Looks up every field view of a row once, so binding does not search the view tree again.
         */
        inner class CompliantViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var cardView: MaterialCardView
            var dateView: MaterialTextView
            var timeView: MaterialTextView
            var userIdView: MaterialTextView
            var rechargeIdView: MaterialTextView
            var mobileNumberView: MaterialTextView
            var amountView: MaterialTextView
            var operatorNameView: MaterialTextView
            var messageView: MaterialTextView
            var replyMessageView: MaterialTextView
            var statusView: MaterialTextView
            var requestFromView: MaterialTextView
            var ipView: MaterialTextView
            init {
                cardView = itemView.findViewById(R.id.cardView_CompliantReport_ID)
                dateView = itemView.findViewById(R.id.textView_CompliantReport_DateV)
                timeView = itemView.findViewById(R.id.textView_CompliantReport_TimeV)
                userIdView = itemView.findViewById(R.id.textView_CompliantReport_UserIDV)
                rechargeIdView = itemView.findViewById(R.id.textView_CompliantReport_RechargeIDV)
                mobileNumberView = itemView.findViewById(R.id.textView_CompliantReport_MobileNumberV)
                amountView = itemView.findViewById(R.id.textView_CompliantReport_AmountV)
                operatorNameView =
                    itemView.findViewById(R.id.textView_CompliantReport_OperatorNameV)
                messageView = itemView.findViewById(R.id.textView_CompliantReport_MessageV)
                replyMessageView =
                    itemView.findViewById(R.id.textView_CompliantReport_ReplyMessageV)
                statusView = itemView.findViewById(R.id.textView_CompliantReport_StatusV)
                requestFromView =
                    itemView.findViewById(R.id.textView_CompliantReport_RequestFromV)
                ipView = itemView.findViewById(R.id.textView_CompliantReport_IPV)
            }
        }

        public override fun onBindViewHolder(holder: CompliantViewHolder, position: Int) {
            // The paging cursor is the ID of the last complaint loaded (of the full list, not the
            // rows a search leaves), so the next page request continues after the final record
            // whichever row is bound.
            lastRecordId = items.lastOrNull()?.getID()?.toString() ?: ""
            // All text comes from filteredItems at this position, so the rows follow the current
            // search result.
            holder.dateView.setText(filteredItems[position].getRDate())
            holder.timeView.setText(filteredItems[position].getRTime())
            holder.userIdView.setText(filteredItems[position].getUserID())
            holder.rechargeIdView.setText(filteredItems[position].getRechargeID())
            holder.mobileNumberView.setText(filteredItems[position].getMobileNumber())
            holder.amountView.setText(filteredItems[position].getAmount())
            holder.operatorNameView.setText(filteredItems[position].getOperatorName())
            holder.statusView.setText(filteredItems[position].getStatus())
            holder.messageView.setText(filteredItems[position].getMessage())
            holder.replyMessageView.setText(filteredItems[position].getReplyMessage())
            holder.requestFromView.setText(filteredItems[position].getRequestFrom())
            // The IP value is turned into text with toString, unlike the other fields, which are
            // set directly.
            holder.ipView.setText(filteredItems[position].getIP().toString())
            // CLOSED and OPEN get their own colours; every other status, including unexpected
            // values, uses the pending colour.
            val colorId = when (filteredItems[position].getStatus()) {
                "CLOSED" -> R.color.colorClose
                "OPEN" -> R.color.colorOpen
                else -> R.color.colorPending
            }
            holder.statusView.setTextColor(this@CompliantReportActivity.resources.getColor(R.color.colorWhite))
            holder.statusView.setBackgroundColor(
                this@CompliantReportActivity.resources.getColor(
                    colorId
                )
            )
            // The card outline uses the same status colour as the badge so the state shows on the
            // whole row.
            holder.cardView.strokeColor =
                this@CompliantReportActivity.resources.getColor(colorId)
        }

        public override fun getItemCount(): Int {
            // Counts the rows shown after filtering, not all loaded records.
            return filteredItems.size
        }

        /**
         * A new Filter is returned on each call; Android's Filter runs performFiltering off the
         * main thread and publishResults on it.
         */
        override fun getFilter(): Filter {
            return object : Filter() {
                public override fun performFiltering(charSequence: CharSequence): FilterResults {
                    val query = charSequence.toString()
                    val results = FilterResults()
                    // An empty query returns the backing list itself instead of a copy, so
                    // filteredItems is again the live list that pages are added to.
                    if (query.isEmpty()) {
                        results.values = items
                    } else {
                        val filteredList: MutableList<CompliantReportItem> =
                            ArrayList()
                        // Case-insensitive substring match over mobile number, recharge ID, user
                        // ID and operator name; the else-if chain adds each item at most once.
                        // Query "ab" matches operator name "Abc".
                        for (item in items) {
                            if (item.getMobileNumber()
                                    .lowercase().contains(query.lowercase())
                            ) {
                                filteredList.add(item)
                            } else if (item.getRechargeID().lowercase()
                                    .contains(query.lowercase())
                            ) {
                                filteredList.add(item)
                            } else if (item.getUserID().lowercase()
                                    .contains(query.lowercase())
                            ) {
                                filteredList.add(item)
                            } else if (item.getOperatorName()
                                    .lowercase().contains(query.lowercase())
                            ) {
                                filteredList.add(item)
                            }
                        }
                        results.values = filteredList
                    }
                    return results
                }

                /**
                 * Replaces the shown list with the result and redraws every row.
                 */
                override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                    filteredItems = filterResults.values as MutableList<CompliantReportItem>
                    notifyDataSetChanged()
                }
            }
        }
    }
}
