/*
 * Shows a paged, searchable list of notifications fetched from a server, styled by the first saved
 * theme. onCreate applies the theme colours, loads the saved session, wires up the RecyclerView,
 * the search box and the date-range dialog, then requests the first page with no dates.
 * fetchNotifications posts the credentials, the dates and lastRecordId, and appends each returned
 * page to the shared notifications list that the adapter displays; an empty page sets
 * noMoreRecords. The scroll listener asks for the next page when a drag reaches the last row, and
 * the adapter records the last loaded id while binding, so that request continues after it. Server
 * and parsing failures appear through showResponseDialog.
 */
package com.dalbenor.newsaravanarecharge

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
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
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
import org.json.JSONObject
import java.util.Calendar

class NotificationReportActivity : AppCompatActivity() {

    companion object {
        /**
         * Shared by every instance of the activity; onCreate sets it to the domain resource plus
         * "Android/NotificationList" before the first fetch reads it.
         */
        var endpointUrl = ""

        /**
         * Builds a non-cancellable dialog from the response layout, with a red title strip for
         * errors and the primary colour otherwise, and shows the given title and message.
         */
        fun showResponseDialog(
            activity: NotificationReportActivity,
            title: String,
            message: String,
            isError: Boolean
        ) {
            val builder = AlertDialog.Builder(activity.context)
            val dialogView = LayoutInflater.from(activity.context).inflate(R.layout.responsedialog, null)
            // The dialog views are stored in the activity's lateinit fields, so each call replaces
            // the references left by the previous dialog.
            activity.titleBack = dialogView.findViewById(R.id.titleback)
            activity.responseTitle = dialogView.findViewById(R.id.textView_ResponseTitle)
            activity.responseMessage = dialogView.findViewById(R.id.textView_ResponseMessage)
            activity.okButton = dialogView.findViewById(R.id.button_ok)
            val color = if (isError) R.color.colorRed else R.color.colorPrimary
            activity.titleBack.setBackgroundColor(activity.resources.getColor(color))
            activity.responseTitle.text = title
            activity.responseMessage.text = message
            builder.setView(dialogView)
            // Back presses and outside taps do not close the dialog, so the OK button's listener,
            // which receives the dialog, is the way out.
            builder.setCancelable(false)
            val dialog = builder.create()
            dialog.show()
            // The listener is attached after show(); the dialog object it needs exists only after
            // create().
            activity.okButton.setOnClickListener(SubmitClickListener(activity, dialog))
        }
    }

    /**
     * The activity itself, kept as a Context for builders, Glide and the adapter.
     */
    val context: Context = this
    var username: String? = null
    var password: String? = null
    var androidId: String? = null

    //Views
    lateinit var searchEditText: EditText
    lateinit var responseTitle: TextView
    lateinit var responseMessage: TextView
    lateinit var submitButton: MaterialButton
    lateinit var cancelButton: MaterialButton
    lateinit var okButton: MaterialButton
    lateinit var filterImage: ImageView
    lateinit var fromDateImage: ImageView
    lateinit var toDateImage: ImageView
    lateinit var fromDateInput: TextInputEditText
    lateinit var toDateInput: TextInputEditText
    lateinit var progressBar: ProgressBar
    lateinit var titleBack: RelativeLayout
    lateinit var recyclerView: RecyclerView
    lateinit var layoutManager: LinearLayoutManager
    lateinit var adapter: NotificationAdapter

    lateinit var notificationScreen: RelativeLayout

    //configs
    lateinit var viewModel: SessionViewModel
    var themeName = ""
    var backgroundImageUrl = ""
    var backgroundColor = "#FFFFFF"
    var primaryColor = "#1565C0"
    var titleColor = ""
    var statusBarColor = "#1565C0"
    var filterImageUrl = ""
    var dateImageUrl = ""

    // Scroll Pagination Variables
    var canLoadMore = false
    /**
     * Set true when the server returns an empty page, which stops scroll loading; cleared on a
     * non-empty page and whenever a new date range is chosen.
     */
    var noMoreRecords = false
    /**
     * Sent as "lastrecordid"; an empty string goes with each first-page request.
     */
    var lastRecordId = ""
    /**
     * The same list object is handed to the adapter, so adding or clearing here changes what the
     * adapter holds without copying.
     */
    var notifications = mutableListOf<NotificationReportItem>()
    /**
     * Kept as typed in the date dialog, as year/month/day without zero padding; later page loads
     * reuse them.
     */
    var fromDate = ""
    var toDate = ""

    /**
     * Refreshed from the layout manager on every scroll event and used only by the end-of-list
     * check.
     */
    var firstVisiblePosition = 0
    var totalItemCount = 0
    var visibleSpan = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            // The theme must be chosen before super.onCreate inflates any views. Any failure here,
            // such as an empty theme list, leaves the manifest theme and its colours in place.
            val configViewModel = ViewModelProvider(this)[ThemeViewModel::class.java]
            val themes = configViewModel.getAllThemes()
            themeName = themes[0].themesName
            backgroundImageUrl = themes[0].otherPageBackgroundImageUrl
            backgroundColor = themes[0].otherPageBackgroundColor
            primaryColor = themes[0].titleBarBackgroundColor
            titleColor = themes[0].titleBarTextColor
            statusBarColor = themes[0].statusBarBackgroundColor
            filterImageUrl = themes[0].filterIconUrl
            dateImageUrl = themes[0].calendarIconUrl
            // A name that matches none of these keeps the manifest theme, while the colour fields
            // still hold the theme's values.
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

                else -> {}
            }
        } catch (_: Exception) {
            //pass
        }
        // Runs after setTheme so the chosen style applies to the views inflated below.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_report)

        // Backbutton Assignment
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Color.parseColor needs a "#RRGGBB"-style string, so theme colour values must use that
        // form.
        val colorDrawable = ColorDrawable(Color.parseColor(primaryColor))
        val actionBar = supportActionBar!!
        actionBar.setBackgroundDrawable(colorDrawable)

        // StatusBar Color Assignment
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.parseColor(statusBarColor)
        }

        // Screen TITLE Assignment
        val mytitle: CharSequence = Html.fromHtml("<font color=\"$titleColor\">NOTIFICATION REPORT</font>")
        this.title = mytitle

        // Screen BACKGROUND Assignment
        notificationScreen = findViewById(R.id.NotificationReportScreen)
        // The plain colour shows at once; when Glide finishes loading the background image, the
        // image replaces it.
        notificationScreen.setBackgroundColor(Color.parseColor(backgroundColor))
        Glide.with(this).load(backgroundImageUrl).into(object : CustomTarget<Drawable>() {

            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                notificationScreen.background = resource
            }

            // Nothing is done when the load is cleared, so the last background stays.
            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })

        //Global Variables (Method scope wise)
        endpointUrl = resources.getString(R.string.domain_name) + "Android/NotificationList"
        viewModel = ViewModelProvider(this)[SessionViewModel::class.java]
        // The device's ANDROID_ID, sent with every request as "androidid".
        androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)

        // Progress Bar
        progressBar = findViewById(R.id.progressBar_NotificationReport)

        // Load USERNAME and PASSWORD
        try {
            // If loading the session fails, username and password stay null and are sent that way.
            val returnValue = viewModel.loadSession()
            username = returnValue.userName
            password = returnValue.password
        } catch (_: Exception) {
            //pass
        }

        // Initial Settings
        lastRecordId = ""

        // Search EditText
        searchEditText = findViewById(R.id.editText_NotificationReport_Search)

        // Filter Image
        filterImage = findViewById(R.id.imageView_NotificationReport_Filter)
        Glide.with(context).load(filterImageUrl).into(filterImage)

        // RecyclerView Initial Configuration
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // The adapter wraps the activity's notifications list, not a copy.
        adapter = NotificationAdapter(context, notifications)
        recyclerView = findViewById(R.id.recyclerView_NotificationReport)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        // RecyclerView Configuration (Pagination)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Example: first visible row 12, 8 rows on screen and 20 items gives 12 + 8 == 20,
                // so the last row is visible and the next page is requested.
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                totalItemCount = layoutManager.itemCount
                visibleSpan = layoutManager.childCount
                // Only downward scrolls load more, and only while no request is in flight, shown
                // by the visible progress bar.
                if (dy > 0) {
                    if (!noMoreRecords) {
                        if (canLoadMore && progressBar.visibility != View.VISIBLE) {
                            if (visibleSpan + firstVisiblePosition == totalItemCount) {
                                canLoadMore = false
                                // The next page keeps the current date range and an empty user id;
                                // lastRecordId comes from the field when the request is built.
                                fetchNotifications(username, password, androidId, fromDate, toDate, "", endpointUrl)
                            }
                        }
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Each new drag re-arms loading, so a fling that keeps scrolling after one load
                // does not fire another.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    canLoadMore = true
                }
            }
        })

        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                // A new filter over the adapter is made on each keystroke and given the full
                // current text.
                val filter = NotificationReportFilter(adapter)
                filter.filter(charSequence)
            }

            override fun afterTextChanged(editable: Editable?) {
            }
        })

        filterImage.setOnClickListener {
            // Clearing the search box triggers onTextChanged with empty text before the dialog
            // opens.
            searchEditText.setText("")
            lastRecordId = ""
            noMoreRecords = false
            val dateBuilder = AlertDialog.Builder(context)
            val dateInflater = LayoutInflater.from(context)
            val dateDialogView = dateInflater.inflate(R.layout.notificationreportinputdialog, null)
            fromDateInput = dateDialogView.findViewById(R.id.textInputEditText_NotificationReportInput_FromDate)
            toDateInput = dateDialogView.findViewById(R.id.textInputEditText_NotificationReportInput_ToDate)
            submitButton = dateDialogView.findViewById(R.id.button_NotificationReportInput_Submit)
            cancelButton = dateDialogView.findViewById(R.id.button_NotificationReportInput_Cancel)
            fromDateImage = dateDialogView.findViewById(R.id.imageView_NotificationReportInput_FromDate)
            Glide.with(context).load(dateImageUrl).into(fromDateImage)
            toDateImage = dateDialogView.findViewById(R.id.imageView_NotificationReportInput_ToDate)
            Glide.with(context).load(dateImageUrl).into(toDateImage)
            // Both pickers open on today's date; the to-date picker does not start from the chosen
            // from-date.
            val cal = Calendar.getInstance()
            val fromYear = cal.get(Calendar.YEAR)
            val fromMonth = cal.get(Calendar.MONTH)
            val fromDay = cal.get(Calendar.DAY_OF_MONTH)

            fromDateImage.setOnClickListener {
                val dialog = DatePickerDialog(context, android.R.style.Theme_Holo_Light_Dialog_MinWidth, { _, year, monthOfYear, dayOfMonth ->
                    fromDateInput.setText("$year" + "/" + "${monthOfYear + 1}" + "/" + "$dayOfMonth")
                    fromDateInput.requestFocus()
                }, fromYear, fromMonth, fromDay)
                dialog.datePicker.calendarViewShown = false
                dialog.datePicker.spinnersShown = true
                // The transparent window background lets the Holo spinner style show without the
                // default dialog frame.
                dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
                dialog.show()
            }
            toDateImage.setOnClickListener {
                val dialog = DatePickerDialog(context, android.R.style.Theme_Holo_Light_Dialog_MinWidth, { _, year, monthOfYear, dayOfMonth ->
                    toDateInput.setText("$year" + "/" + "${monthOfYear + 1}" + "/" + "$dayOfMonth")
                    toDateInput.requestFocus()
                }, fromYear, fromMonth, fromDay)
                dialog.datePicker.calendarViewShown = false
                dialog.datePicker.spinnersShown = true
                dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
                dialog.show()
            }

            dateBuilder.setView(dateDialogView)
            dateBuilder.setCancelable(false)
            val dateInputDialog = dateBuilder.create()
            dateInputDialog.show()

            // Submitting starts a fresh query: the list is emptied and paging is reset, so pages
            // from the old range do not mix with the new one.
            submitButton.setOnClickListener {
                try {
                    noMoreRecords = false
                    lastRecordId = ""
                    notifications.clear()
                    // With the list empty no row is bound, so lastRecordId stays "" and the
                    // request asks for the first page.
                    adapter.notifyDataSetChanged()
                    fromDate = fromDateInput.text.toString()
                    toDate = toDateInput.text.toString()
                    fetchNotifications(username, password, androidId, fromDate, toDate, "", endpointUrl)
                    dateInputDialog.dismiss()
                } catch (e: Exception) {
                    // Any exception raised while starting the request is shown as a toast, and the
                    // dialog stays open.
                    Toast.makeText(context, e.message.toString(), Toast.LENGTH_LONG).show()
                }
            }
            // Cancel empties the list and clears the dates but does not fetch, so the screen stays
            // empty until another submit.
            cancelButton.setOnClickListener {
                notifications.clear()
                adapter.notifyDataSetChanged()
                noMoreRecords = false
                fromDate = ""
                toDate = ""
                fromDateInput.setText("")
                toDateInput.setText("")
                dateInputDialog.dismiss()
            }
        }
        // The first load uses no date range and an empty lastRecordId.
        fetchNotifications(username, password, androidId, "", "", "", endpointUrl)
    }

    fun fetchNotifications(
        username: String?,
        password: String?,
        androidId: String?,
        fromDate: String,
        toDate: String,
        userId: String,
        endpointUrl: String
    ) {
        // The visible progress bar also blocks scroll-triggered loads until this request ends.
        progressBar.visibility = View.VISIBLE
        val postRequest = object : StringRequest(
            Request.Method.POST, endpointUrl, { response ->
                try {
                    val result = JSONObject(response)
                    val status = result.getString("Status")
                    val statusDescription = result.getString("StatusDescription")
                    val statusType = result.getString("StatusType")
                    // Only SUCCESS with StatusType NOTIFICATIONLIST carries rows; SUCCESS of
                    // another type is shown as a normal message, and any other status as an error.
                    if (status == "SUCCESS") {
                        if (statusType == "NOTIFICATIONLIST") {
                            try {
                                val notificationObject = result.getJSONArray("NotificationsList").toString()
                                val gson = Gson()
                                // Gson maps the JSON array onto NotificationReportItem objects,
                                // using the TypeToken to keep the generic List type.
                                val notificationList: List<NotificationReportItem> = gson.fromJson(notificationObject, object : TypeToken<List<NotificationReportItem>>() {}.type)
                                // A non-empty page is appended after the rows already loaded, and
                                // the adapter redraws.
                                if (notificationList.isNotEmpty()) {
                                    noMoreRecords = false
                                    notifications.addAll(notificationList)
                                    adapter.notifyDataSetChanged()
                                } else {
                                    // An empty page ends scroll loading until a new date range
                                    // resets the flag.
                                    noMoreRecords = true
                                }
                            } catch (_: Exception) {
                                // EX002 marks a failure while reading or converting the
                                // NotificationsList array.
                                showResponseDialog(this@NotificationReportActivity, "ERROR", "Error Occured EX002", true)
                            }
                        } else {
                            showResponseDialog(this@NotificationReportActivity, status, statusDescription, false)
                        }
                    } else {
                        showResponseDialog(this@NotificationReportActivity, status, statusDescription, true)
                    }
                } catch (_: Exception) {
                    // EX003 marks a response that is not JSON or lacks Status, StatusDescription
                    // or StatusType.
                    showResponseDialog(this@NotificationReportActivity, "ERROR", "Error Occured EX003", true)
                }
                // Hiding the bar here covers every success path and re-enables scroll loading.
                progressBar.visibility = View.GONE
            },
            {
                // EX004 covers Volley errors such as timeouts, connection failures and error HTTP
                // codes.
                showResponseDialog(this@NotificationReportActivity, "ERROR", "Error Occured EX004", true)
                progressBar.visibility = View.GONE
            }
        )
        {
            // Volley calls this when it builds the request body, so field values such as
            // lastRecordId are read then, not when fetchNotifications is called.
            override fun getParams(): MutableMap<String, String?> {
                val params: MutableMap<String, String?> = HashMap()
                params["username"] = username
                params["password"] = password
                params["androidid"] = androidId
                params["fromdate"] = fromDate
                params["todate"] = toDate
                params["userid"] = userId
                // Holds the id of the last record loaded, set by onBindViewHolder.
                params["lastrecordid"] = lastRecordId
                return params
            }
        }
        // 30000 ms timeout, one retry, and a backoff multiplier of 1.0, so the retry also waits up
        // to 30000 ms.
        val retryPolicy = DefaultRetryPolicy(30000, 1, 1.0f)
        // Each call makes its own queue, and the finished listener stops it once this request
        // completes.
        val requestQueue = Volley.newRequestQueue(this).apply { addRequestFinishedListener<Any> { stop() } }
        postRequest.retryPolicy = retryPolicy
        requestQueue.add(postRequest)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The action-bar Up arrow closes this screen and returns true to consume the event; other
        // items go to the superclass.
        if (id == android.R.id.home) {
            try {
                finish()
            } catch (_: Exception) {
                //pass
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * An inner class, so binding can write the activity's lastRecordId.
     */
    inner class NotificationAdapter(var context: Context, @JvmField var items: MutableList<NotificationReportItem>) : RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder>() {

        /**
         * Starts as the same list object as items, so rows appended to notifications appear here
         * until the field is given a different list.
         */
        @JvmField var filteredItems: MutableList<NotificationReportItem> = items

        inner class NotificationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val dateText: MaterialTextView = view.findViewById(R.id.textView_NotificationReport_Date)
            val typeText: MaterialTextView = view.findViewById(R.id.textView_NotificationReport_MessageType)
            val messageText: MaterialTextView = view.findViewById(R.id.textView_NotificationReport_Message)
            /**
             * Nullable because the row layout may not contain this id; binding does not use it.
             */
            val cardView: MaterialCardView? = view.findViewById(R.id.cardview_NotificationReport_ID)
        }

        override fun getItemCount(): Int {
            // The row count comes from filteredItems, so only the rows in that list are shown.
            return filteredItems.size
        }

        override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
            // Remember the last record loaded (of the full list, not the rows a search leaves) so
            // the next page starts after it
            lastRecordId = items.lastOrNull()?.id?.toString() ?: ""
            // Date and time are joined with one space in a single text view.
            holder.dateText.text = filteredItems[position].nDate + " " + filteredItems[position].nTime
            holder.typeText.text = filteredItems[position].messageType
            holder.messageText.text = filteredItems[position].message
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
            // attachToRoot is false because the RecyclerView adds the row itself.
            val layout = LayoutInflater.from(context).inflate(R.layout.notificationreportlayout, parent, false)
            return NotificationViewHolder(layout)
        }
    }
}
