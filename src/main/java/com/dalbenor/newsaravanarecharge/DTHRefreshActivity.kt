/*
 * Screen where the user enters a DTH subscriber number, picks an operator and posts a refresh
 * request to the server. onCreate reads the theme values and the saved session before it builds
 * any view, and fills the operator spinner from the locally stored DTH operators behind a "Select
 * Operator" placeholder. It then posts a form-settings request. Leaving the number field posts an
 * operator-name lookup, and Submit posts the refresh. Each request goes on its own Volley queue
 * with the session's user name and password and the device ANDROID_ID, and its listeners are
 * handed this activity, so they can reach its public fields and showProgress.
 */
package com.dalbenor.newsaravanarecharge

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.provider.ContactsContract
import android.provider.Settings
import android.text.Html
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
import androidx.loader.content.CursorLoader
import androidx.lifecycle.ViewModelProvider
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import java.util.concurrent.ExecutionException

class DTHRefreshActivity : AppCompatActivity() {

    /**
     * The view fields are lateinit and assigned only in onCreate, so the click and focus
     * listeners, onActivityResult and showProgress must not run before it.
     */
    lateinit var rootLayout: RelativeLayout
    lateinit var dataViewModel: SessionViewModel
    lateinit var operatorViewModel: OperatorViewModel
    var agentId: String? = null
    var agentKey: String? = null
    var androidId: String? = null
    lateinit var notificationText: TextView
    lateinit var mobileNumberInput: TextInputEditText
    lateinit var submitButton: MaterialButton
    lateinit var cancelButton: MaterialButton
    lateinit var phoneBookButton: ImageView
    lateinit var progressBar: ProgressBar
    lateinit var operatorSpinner: Spinner
    @JvmField val context: Context = this

    /**
     * These defaults are used when applyTheme fails. Each color string is later passed to
     * Color.parseColor, which throws on anything that is not a color such as "#1565C0", so a bad
     * stored value would end onCreate.
     */
    var themeName = ""
    var backgroundImageUrl = ""
    var backgroundColor = "#FFFFFF"
    var primaryColor = "#1565C0"
    var titleColor = ""
    var statusBarColor = "#1565C0"
    var submitBackgroundColor = "#1565C0"
    var submitTextColor = "#FFFFFF"
    var cancelBackgroundColor = "#D32F2F"
    var cancelTextColor = "#FFFFFF"
    var phoneBookIconUrl = ""
    var notificationBackgroundColor = "#FFFFFF"
    var notificationTextColor = "#000000"
    /**
     * Index 0 holds the placeholder, and operatorIcons holds an empty URL at the same index. The
     * adapter reads both lists by the same spinner position, so they must grow together.
     */
    @JvmField var operatorNames = ArrayList<String>()
    var operatorIcons = ArrayList<String>()

    /**
     * Holds the last real operator picked in the spinner. The submit, cancel and focus paths clear
     * it.
     */
    @JvmField var selectedOperator = ""


    /**
     * setTheme only takes effect if it runs before super.onCreate and setContentView, which is why
     * onCreate calls this first.
     */
    private fun applyTheme() {
        // The catch covers an empty theme list, where configs[0] throws. Fields are assigned one
        // at a time, so a failure part way leaves the earlier ones changed and the rest at their
        // defaults.
        try {
            val configs = ViewModelProvider(this)[ThemeViewModel::class.java].getAllThemes()
            themeName = configs[0].themesName
            backgroundImageUrl = configs[0].otherPageBackgroundImageUrl
            backgroundColor = configs[0].otherPageBackgroundColor
            primaryColor = configs[0].titleBarBackgroundColor
            titleColor = configs[0].titleBarTextColor
            statusBarColor = configs[0].statusBarBackgroundColor
            submitBackgroundColor = configs[0].submitButtonBackgroundColor
            submitTextColor = configs[0].submitButtonTextColor
            cancelBackgroundColor = configs[0].cancelButtonBackgroundColor
            cancelTextColor = configs[0].cancelButtonTextColor
            phoneBookIconUrl = configs[0].phonebookIconUrl
            notificationBackgroundColor = configs[0].notificationBackgroundColor
            notificationTextColor = configs[0].notificationTextColor
            // A theme name outside this set keeps whatever theme the activity already has. Only
            // the color fields above change.
            when (themeName) {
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
                else -> {}
            }
        } catch (_: Exception) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        applyTheme()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dth_refresh)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // The title bar, status bar and root background all come from fields that applyTheme has
        // already set.
        supportActionBar!!.setBackgroundDrawable(ColorDrawable(Color.parseColor(primaryColor)))

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.parseColor(statusBarColor)
        }

        // The title color is spliced into an HTML font tag, so a titleColor of "" gives a tag with
        // an empty color attribute.
        title = Html.fromHtml("<font color=\"" + titleColor + "\">DTH REFRESH</font>")
        rootLayout = findViewById(R.id.DTHRefreshScreen)
        rootLayout.setBackgroundColor(Color.parseColor(backgroundColor))

        // The solid background color above stays until this image loads. If the load fails, the
        // color remains.
        Glide.with(this).load(backgroundImageUrl).into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                rootLayout.background = resource
            }
            override fun onLoadCleared(placeholder: Drawable?) {}
        })

        selectedOperator = ""
        // The three URLs are kept in the companion object, so every instance shares them. Each
        // onCreate rebuilds them from the domain_name resource.
        refreshUrl = resources.getString(R.string.domain_name) + "Android/DTHRefresh"
        operatorNameUrl = resources.getString(R.string.domain_name) + "Android/GetOperatorName"
        formSettingsUrl = resources.getString(R.string.domain_name) + "Android/FormSettings"

        dataViewModel = ViewModelProvider(this)[SessionViewModel::class.java]
        operatorViewModel = ViewModelProvider(this)[OperatorViewModel::class.java]
        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)

        try {
            val session = dataViewModel.loadSession()
            agentId = session.userName
            agentKey = session.password
        } catch (_: Exception) {}

        // The placeholder goes in first, so real operators start at position 1. Both the submit
        // check and the spinner listener rely on this.
        operatorNames.add("Select Operator")
        operatorIcons.add("")

        // Only ExecutionException and InterruptedException are caught here. On either one, the
        // spinner shows just the placeholder.
        try {
            val operators = operatorViewModel.getOperatorsByType("DTH")
            for (i in operators.indices) {
                operatorNames.add(operators[i].name)
                operatorIcons.add(operators[i].imageUrl)
            }
        } catch (e: ExecutionException) {
            e.printStackTrace()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

        operatorSpinner = findViewById(R.id.spinner_DTHRefresh_Operator)

        try {
            operatorSpinner.adapter = OperatorAdapter(this, R.layout.operatorrow, operatorNames)
        } catch (_: Exception) {}

        // Letting the spinner take focus on touch means tapping it pulls focus off the number
        // field. That fires the field's focus listener and starts the operator lookup.
        operatorSpinner.isFocusable = true
        operatorSpinner.isFocusableInTouchMode = true

        mobileNumberInput = findViewById(R.id.textInputEditText_DTHRefresh_MobileNumber)
        progressBar = findViewById(R.id.progressBar_DTHRefresh)
        submitButton = findViewById(R.id.button_DTHRefresh_Submit)
        submitButton.setBackgroundColor(Color.parseColor(submitBackgroundColor))
        submitButton.setTextColor(Color.parseColor(submitTextColor))
        cancelButton = findViewById(R.id.button_DTHRefresh_Cancel)
        cancelButton.setBackgroundColor(Color.parseColor(cancelBackgroundColor))
        cancelButton.setTextColor(Color.parseColor(cancelTextColor))
        phoneBookButton = findViewById(R.id.imageButton_DTHRefresh_PhoneBook)

        Glide.with(context).load(phoneBookIconUrl).into(phoneBookButton)

        notificationText = findViewById(R.id.textView_DTHRefresh_NotificationText)
        notificationText.setSelected(true)
        notificationText.setBackgroundColor(Color.parseColor(notificationBackgroundColor))
        notificationText.setTextColor(Color.parseColor(notificationTextColor))

        // Submit and Cancel stay hidden from here until showProgress(false) is called. No code in
        // this class makes that call; the listener objects receive this activity and can.
        showProgress(true)
        val req = DthFormSettingsRequest(
            this, Request.Method.POST, formSettingsUrl,
            DthRefreshNotificationListener(this),
            DthRefreshErrorListener(this),
            agentId, agentKey, androidId
        )
        // There is a 30 s timeout, one retry and a 1.0 multiplier. Volley adds timeout ×
        // multiplier before the retry, so the second try waits 60 s, about 90 s in the worst case.
        req.setRetryPolicy(DefaultRetryPolicy(30000, 1, 1.0f))
        // A new queue is created for each request. The finished listener calls that queue's own
        // stop(), so its dispatcher threads end once this single request completes.
        Volley.newRequestQueue(this).apply { addRequestFinishedListener<Any> { stop() } }.add(req)

        phoneBookButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // When permission is only requested here, the picker does not open afterwards, so
                // the user taps the icon again.
                if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this@DTHRefreshActivity, arrayOf(android.Manifest.permission.READ_CONTACTS), 100)
                    return
                }
                // With type phone_v2 the picker lists phone numbers rather than whole contacts.
                // The result comes back under request code 2.
                val intent = Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI)
                intent.setType("vnd.android.cursor.dir/phone_v2")
                startActivityForResult(intent, 2)
            }
        })

        submitButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Both checks run before the decision, so an empty number and an unselected
                // operator are reported together.
                val number = mobileNumberInput.text.toString()
                val operator = operatorSpinner.selectedItem.toString()
                var hasError = false
                if (number.isEmpty()) {
                    mobileNumberInput.error = "Subscriber Number Required"
                    hasError = true
                }
                // The spinner's selected text is compared with the placeholder itself, so the two
                // strings must match exactly.
                if (operator == "Select Operator") {
                    Toast.makeText(context, "Select Operator", Toast.LENGTH_LONG).show()
                    hasError = true
                }
                if (!hasError) {
                    selectedOperator = ""
                    showProgress(true)
                    // The operator is sent by its display name from the spinner, not by position.
                    // selectedOperator is not used for it.
                    val request = DthRefreshRequest(
                        this@DTHRefreshActivity, Request.Method.POST, refreshUrl,
                        DthRefreshResponseListener(this@DTHRefreshActivity),
                        DthRefreshErrorListener(this@DTHRefreshActivity),
                        agentId, agentKey, androidId, number, operator
                    )
                    request.setRetryPolicy(DefaultRetryPolicy(30000, 1, 1.0f))
                    Volley.newRequestQueue(this@DTHRefreshActivity).apply { addRequestFinishedListener<Any> { stop() } }.add(request)
                }
            }
        })

        cancelButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mobileNumberInput.setText("")
                mobileNumberInput.error = null
                // Returning to position 0 fires onItemSelected, which ignores that position, so
                // selectedOperator has to be cleared here directly.
                operatorSpinner.setSelection(0, true)
                selectedOperator = ""
            }
        })

        mobileNumberInput.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                // The lookup runs each time focus leaves a non-empty field, even if the number did
                // not change, and each time it hides the buttons again.
                if (!hasFocus && mobileNumberInput.text.toString() != "") {
                    selectedOperator = ""
                    showProgress(true)
                    val request = OperatorNameRequest(
                        this@DTHRefreshActivity, Request.Method.POST, operatorNameUrl,
                        DthRefreshOperatorListener(this@DTHRefreshActivity),
                        DthRefreshErrorListener(this@DTHRefreshActivity),
                        agentId, agentKey, androidId, mobileNumberInput.text.toString()
                    )
                    request.setRetryPolicy(DefaultRetryPolicy(30000, 1, 1.0f))
                    Volley.newRequestQueue(this@DTHRefreshActivity).apply { addRequestFinishedListener<Any> { stop() } }.add(request)
                }
            }
        }

        operatorSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position 0 is the placeholder and is skipped. The initial layout, for example,
                // reports it. A null view is also ignored.
                if (position != 0 && view != null) {
                    val operator = operatorSpinner.selectedItem.toString()
                    if (operator != "" && selectedOperator != operator) {
                        selectedOperator = operator
                    }
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            if (resultCode == AppCompatActivity.RESULT_OK) {
                data!!.getStringExtra("result")!!.replace("₹", "")
            }
        } else if (requestCode == 2 && resultCode == AppCompatActivity.RESULT_OK) {
            // loadInBackground runs the query on the calling thread, here the main thread, and
            // returns the picked phone row.
            val cursor = CursorLoader(this, data!!.data!!, null, null, null, null).loadInBackground()!!
            if (cursor.moveToFirst()) {
                // "data1" is the phone number column of a phone_v2 row. For example, "+91
                // 98765-43210" becomes "+919876543210" here and "9876543210" after the prefix
                // step.
                var number = cursor.getString(cursor.getColumnIndex("data1")).replace(" ", "").replace("-", "")
                // Drop the country prefix so only the local number is kept
                if (number.startsWith("+91")) {
                    number = number.replace("+91", "")
                }
                // A result of three characters or fewer leaves the field untouched.
                if (number.trim().length > 3) {
                    mobileNumberInput.setText(number.trim())
                    mobileNumberInput.isFocusable = true
                    mobileNumberInput.isFocusableInTouchMode = true
                    // Focus is placed in the field with the cursor at the end. The operator lookup
                    // starts only when focus later leaves it.
                    mobileNumberInput.requestFocus()
                    mobileNumberInput.setSelection(mobileNumberInput.text!!.length)
                }
            }
            // The cursor is closed even when it has no rows.
            cursor.close()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home id is the action-bar up arrow enabled in onCreate. Returning true marks the
        // event as handled.
        if (item.itemId == android.R.id.home) {
            try { finish() } catch (_: Exception) {}
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * The progress bar and the two buttons swap, so the user cannot send another request while one
     * is showing.
     */
    fun showProgress(show: Boolean) {
        if (show) {
            progressBar.visibility = View.VISIBLE
            submitButton.visibility = View.GONE
            cancelButton.visibility = View.GONE
        } else {
            progressBar.visibility = View.GONE
            submitButton.visibility = View.VISIBLE
            cancelButton.visibility = View.VISIBLE
        }
    }

    /**
     * Rows are read from the activity's operatorNames and operatorIcons by position rather than
     * through the adapter's own list argument. That works because onCreate passes in the same
     * operatorNames list.
     */
    inner class OperatorAdapter(context: Context, resource: Int, list: ArrayList<String>) :
        ArrayAdapter<String>(context, resource, list) {
        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Each call inflates a new row and never reuses convertView. Glide fills the icon
            // after the row is returned.
            val view = layoutInflater.inflate(R.layout.operatorrow, parent, false)
            view.findViewById<RelativeLayout>(R.id.relativeLayout).background =
                resources.getDrawable(R.drawable.listviewitembackground)
            view.findViewById<TextView>(R.id.operatorname).text = operatorNames[position]
            Glide.with(context).load(operatorIcons[position]).into(view.findViewById<ImageView>(R.id.operatoricon))
            return view
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = layoutInflater.inflate(R.layout.operatorrow, parent, false)
            // Converts 4 dp to pixels with rounding. At a density of 2.0 that is 8.5, truncated to
            // 8 px; at 2.625 it is 11 px. The left padding stays 0.
            val paddingPx = (4 * resources.displayMetrics.density + 0.5f).toInt()
            view.findViewById<RelativeLayout>(R.id.relativeLayout).setPadding(0, paddingPx, paddingPx, paddingPx)
            view.findViewById<TextView>(R.id.operatorname).text = operatorNames[position]
            Glide.with(context).load(operatorIcons[position]).into(view.findViewById<ImageView>(R.id.operatoricon))
            return view
        }
    }

    companion object {
        var refreshUrl = ""
        var operatorNameUrl = ""
        var formSettingsUrl = ""
    }
}
