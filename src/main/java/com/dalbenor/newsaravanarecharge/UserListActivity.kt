/*
 * Shows a paged, searchable list of users fetched from the server, styled from the first stored
 * theme. onCreate applies that theme before inflating the layout, reads the session credentials
 * and device ID, wires up the RecyclerView and search box, then calls fetchUsers for the first
 * page. fetchUsers posts the credentials together with lastRecordId, appends each returned page to
 * the shared users list, and sets reachedEnd when a page comes back empty. The scroll listener
 * asks for the next page only when the user has dragged, nothing is loading and the last row is in
 * view. Failures and non-list replies are reported through showResponseDialog.
 */
package com.dalbenor.newsaravanarecharge

import android.app.AlertDialog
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
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import org.json.JSONObject

class UserListActivity : AppCompatActivity() {
    lateinit var androidId: String
    lateinit var searchEditText: EditText
    lateinit var okButton: MaterialButton
    lateinit var progressBar: ProgressBar
    lateinit var userListScreen: RelativeLayout
    val context: Context = this
    /**
     * Set to true when the user starts dragging and back to false when a page request starts, so
     * one drag triggers at most one fetch from onScrolled.
     */
    var scrollIdle: Boolean = false
    /**
     * Set once the server returns an empty page, and while it is true, scrolling down requests
     * nothing more; onCreate and every non-empty page set it back to false.
     */
    var reachedEnd: Boolean = false
    lateinit var titleBack: RelativeLayout
    lateinit var layoutManager: LinearLayoutManager
    lateinit var sessionViewModel: SessionViewModel
    lateinit var adapter: UserListAdapter
    lateinit var responseTitle : TextView
    lateinit var responseMessage: TextView
    var username: String? = null
    /**
     * Empty for the first request; onBindViewHolder overwrites it as rows are bound, and getParams
     * reads it at the moment the request body is built.
     */
    var lastRecordId: String = ""
    var password: String? = null
    var backgroundImageUrl: String = ""
    /**
     * These defaults stay in effect when the theme lookup throws; they are parsed with
     * Color.parseColor, so each must be a colour string it accepts.
     */
    var primaryColor: String = "#1565C0"
    var statusBarColor: String = "#1565C0"
    var titleColor: String = ""
    /**
     * Holds the "response" intent extra; when it contains "TOUSERLIST", every bound row gets a
     * click listener.
     */
    var response: String = ""
    var backgroundColor: String = "#FFFFFF"
    var visibleItemCount: Int = 0
    var totalItemCount: Int = 0
    var firstVisiblePosition: Int = 0
    lateinit var recyclerView: RecyclerView
    lateinit var mThemeName: String
    /**
     * The one backing list: the adapter's allUsers and filteredUsers start as this same object, so
     * an addAll here shows up in the adapter once notifyDataSetChanged runs.
     */
    val users: MutableList<UserListItem> = mutableListOf()
    override fun onCreate(savedInstanceState: Bundle?) {
        val  myStyle : Int?
        try{
            val getThemeViewModel = ViewModelProvider(this).get(ThemeViewModel::class.java)
            // Indexing [0] throws on an empty theme list; the catch below then keeps the default
            // colours and sets no style.
            val themeDetails = getThemeViewModel.getAllThemes()[0]
            mThemeName = themeDetails.themesName
            backgroundImageUrl = themeDetails.otherPageBackgroundImageUrl
            backgroundColor = themeDetails.otherPageBackgroundColor
            primaryColor = themeDetails.titleBarBackgroundColor
            statusBarColor = themeDetails.statusBarBackgroundColor
            titleColor = themeDetails.titleBarTextColor

            // Any theme name not listed leaves myStyle null, and the activity keeps its declared
            // theme.
            when(mThemeName){
                "RED" -> {myStyle = R.style.Theme_Red}
                "PINK" -> {myStyle = R.style.Theme_Pink}
                "PURPLE" -> {myStyle = R.style.Theme_Purple}
                "INDIGO" -> {myStyle = R.style.Theme_Indigo}
                "BLUE" -> {myStyle = R.style.Theme_Blue}
                "TEAL" -> {myStyle = R.style.Theme_Teal}
                "GREEN" -> {myStyle = R.style.Theme_Green}
                "YELLOW" -> {myStyle = R.style.Theme_Yellow}
                "ORANGE" -> {myStyle = R.style.Theme_Orange}
                "BROWN" -> {myStyle = R.style.Theme_Brown}
                "GREY" -> {myStyle = R.style.Theme_Grey}
                "BLACK" -> {myStyle = R.style.Theme_Black}
                else -> myStyle = null
            }
            if (myStyle != null) {
                // setTheme must run before super.onCreate and setContentView, or the inflated
                // views would not pick up the style.
                setTheme(myStyle)
            }
        }catch (e:Exception){

        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_list)
        // The !! throws if the current theme provides no action bar; the up arrow enabled here is
        // handled in onOptionsItemSelected.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val color = ColorDrawable(Color.parseColor(primaryColor))
        supportActionBar!!.setBackgroundDrawable(color)

            // statusBarColor exists only from API 21. The translucent-status flag is cleared and
            // the system-bar-backgrounds flag is added so that the colour is actually drawn.
            if (Build.VERSION.SDK_INT >= 21) {
                val window = window
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

                window.statusBarColor = Color.parseColor(statusBarColor)
            }
        // The title colour goes in through an HTML font tag, so titleColor has to be a colour
        // string that Html.fromHtml understands.
        title =  Html.fromHtml("<font color=\"$titleColor\">USER LIST</font>")

        userListScreen = findViewById(R.id.UserListScreen)
        // The plain colour shows at once; the Glide target below swaps in the image as the
        // background once it loads, and if loading fails the colour stays.
        userListScreen.setBackgroundColor(Color.parseColor(backgroundColor))

        Glide
            .with(this)
            .load(backgroundImageUrl)
            .into(object : SimpleTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    userListScreen.background = resource
                }
            })

        try{
        // With no extras, the !! throws and the catch leaves response as "", so rows are not
        // clickable.
        response = intent.extras!!.getString("response") ?: ""
        }catch (e:Exception){}

        // Kept in the companion object, so every instance shares the last value written here.
        userListUrl = this.getResources().getString(R.string.domain_name)+"Android/UserList"

        sessionViewModel = ViewModelProvider(this).get(SessionViewModel::class.java)

        // Getting the android id for sending to the server
        androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

        progressBar = findViewById(R.id.progressBar_UserList)

        // If loading the session throws, username and password stay null and are sent as null form
        // values.
        try{
            val mSession = sessionViewModel.loadSession()
            username = mSession.userName
            password = mSession.password
        }catch (e:Exception){
        }
        searchEditText = findViewById(R.id.editText_UserList_Search)
        layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        adapter = UserListAdapter(this, users)

        recyclerView = findViewById(R.id.recyclerView_UserList)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // All three counts are read on every scroll event, so the check below compares
                // values taken at the same moment.
                visibleItemCount = layoutManager.childCount
                totalItemCount = layoutManager.itemCount
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                // dy > 0 means the list is moving toward its end; upward scrolls never fetch.
                if(dy > 0 && !reachedEnd){
                    // A visible progress bar means a request is in flight, which keeps a second
                    // page request from overlapping it.
                    if(scrollIdle && progressBar.visibility != View.VISIBLE){
                        // A page is requested only when visibleItemCount + firstVisiblePosition
                        // equals totalItemCount, for example 0 + 10 == 10.
                        if(visibleItemCount + firstVisiblePosition == totalItemCount){
                            // Cleared before fetching so that further onScrolled calls from the
                            // same gesture do nothing until the next drag.
                            scrollIdle = false
                            fetchUsers(username, password, androidId, userListUrl)
                        }
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Only DRAGGING sets the flag; flinging or settling after a fetch does not, so
                // each new page needs a fresh touch.
                if(newState == RecyclerView.SCROLL_STATE_DRAGGING){
                    scrollIdle = true
                }
            }
        })


        // Every text change builds a new UserListFilter on the adapter and filters by the whole
        // current text, so the filter runs once per keystroke.
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val userListFilter = UserListFilter(adapter)
                userListFilter.filter(s)
            }
            override fun beforeTextChanged(s: CharSequence?,start: Int, count: Int, after: Int) {

            }
            override fun afterTextChanged(s: Editable?) {
            }
        })
        // Resets the paging state, so the first request goes out with an empty lastRecordId and
        // starts from an empty list.
        reachedEnd = false
        lastRecordId = ""
        users.clear()
        fetchUsers(username, password, androidId, userListUrl)
    }


    // ACTIONS TAKEN WHEN ACTIONBAR BACK ARROW IS PRESSED
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            // home is the action-bar up arrow; returning true marks the event as handled.
            android.R.id.home -> {
                try {
                    finish()
                } catch (e: Exception) {
                }
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Sends one POST for the next page and handles the reply on the main thread; the only result
     * is the appended users and the reachedEnd flag, or else a dialog.
     */
    fun fetchUsers(Username:String?, Password:String?, Androidid:String, url: String){
        // Shown first, because the scroll listener uses this visibility to tell that a request is
        // running.
        progressBar.visibility = View.VISIBLE
        // Creating a request to send data to server
        val dataRequest: StringRequest = object :
            StringRequest(
                Method.POST, url,
                Response.Listener<String> { responsee: String ->
                    try
                    {
                        // The reply must be a JSON object with Status, StatusDescription and
                        // StatusType; any missing key throws and ends in the EX003 dialog.
                        var responseObject: JSONObject = JSONObject(responsee)
                        val status = responseObject.getString("Status")
                        val statusDesc = responseObject.getString("StatusDescription")
                        val statusType = responseObject.getString("StatusType")
                        // SUCCESS with type USERLIST loads rows, SUCCESS with any other type shows
                        // a dialog with a primary-colour header, and any other status shows a
                        // dialog with a red header.
                        if (status == "SUCCESS"){
                            if (statusType == "USERLIST"){
                                try{
                                    val usersCount = responseObject.getJSONArray("UsersList")
                                    // A TypeToken keeps the generic list type so that Gson can
                                    // build UserListItem objects instead of plain maps.
                                    val usersType = object : TypeToken<MutableList<UserListItem?>?>() {}.type

                                    val fulluserList= Gson().fromJson<MutableList<UserListItem>>(usersCount.toString(), usersType)
                                    // For example, a page of 20 appends 20 rows and keeps paging
                                    // on, while a later page of 0 sets reachedEnd and stops
                                    // further scroll fetches.
                                    if(fulluserList.size != 0){
                                        reachedEnd = false
                                        users.addAll(fulluserList)
                                        adapter.notifyDataSetChanged()
                                    }else{
                                        reachedEnd = true
                                    }
                                    }catch (e:Exception){
                                        showResponseDialog(this@UserListActivity,"ERROR","Error Occured EX002",true)
                                    }
                            }else{
                                showResponseDialog(this@UserListActivity,status,statusDesc,false)
                            }
                        }else{
                            showResponseDialog(this@UserListActivity,status,statusDesc,true)
                        }
                    }catch (e:Exception){
                        showResponseDialog(this@UserListActivity,"ERROR","Error Occured EX003",true)
                    }
                    // Runs after every path in this listener, including the caught ones, so the
                    // spinner goes away and scroll paging can resume.
                    progressBar.visibility = View.GONE
                },
                Response.ErrorListener { error: VolleyError ->
                    showResponseDialog(this@UserListActivity,"ERROR","Error Occured EX004",true)
                    progressBar.visibility = View.GONE
                }) {
            // Values sent to the server with the request
            override fun getParams(): MutableMap<String?, String?> {
                val params: MutableMap<String?, String?> = HashMap()
                params["username"] = Username
                params["password"] = Password
                params["androidid"] = Androidid
                // Read when Volley builds the body, not when fetchUsers is called, so it carries
                // whatever the last bind stored.
                params["lastrecordid"] = lastRecordId

                return params
            }
        }
        // The first attempt waits 30 s; with backoff 1.0 the single retry waits 30 + 30 × 1.0 = 60
        // s before the error listener runs.
        dataRequest.retryPolicy = DefaultRetryPolicy(
            30000, 1, 1.0f
        )
        // Each call builds its own queue, which stops itself as soon as its request finishes, so
        // queues do not pile up across pages.
        val dataRequestQueue = Volley.newRequestQueue(context).apply { addRequestFinishedListener<Any> { stop() } }
        dataRequestQueue.add(dataRequest)
    }

    companion object{
      @JvmField
      var userListUrl: String = ""

      @JvmStatic
      fun showResponseDialog(activity: UserListActivity, responseTitleText: String, responseMessageText: String, negate: Boolean) {
          val builder = AlertDialog.Builder(activity.context)
          val dialogView = LayoutInflater.from(activity.context).inflate(R.layout.responsedialog, null)

          // The dialog's views are stored in the activity's fields, and each new dialog overwrites
          // the ones stored before.
          activity.titleBack = dialogView.findViewById(R.id.titleback)
          activity.responseTitle = dialogView.findViewById(R.id.textView_ResponseTitle)
          activity.responseMessage = dialogView.findViewById(R.id.textView_ResponseMessage)
          activity.okButton = dialogView.findViewById(R.id.button_ok)


          if(negate){
              activity.titleBack.setBackgroundColor(activity.resources.getColor(R.color.colorRed))
          }else{
              activity.titleBack.setBackgroundColor(activity.resources.getColor(R.color.colorPrimary))
          }

          activity.responseTitle.text = responseTitleText
          activity.responseMessage.text = responseMessageText

          builder.setView(dialogView)
          val alertDialog = builder.create()
          // Back presses and outside taps do not close it, so the OK button's DialogOkListener,
          // which is given the dialog, is the way out.
          alertDialog.setCancelable(false)
          alertDialog.show()

          activity.okButton.setOnClickListener(
              DialogOkListener(activity, alertDialog)
          )
      }
  }
  /**
   * Shows filteredUsers as cards, while allUsers keeps the full loaded list used for paging.
   */
  inner class UserListAdapter(context: Context, users: MutableList<UserListItem>): RecyclerView.Adapter<RecyclerView.ViewHolder>(){
        var context: Context = context
        var allUsers: MutableList<UserListItem> = users
        /**
         * Starts as the same list object as allUsers, so without a search both views match and
         * both grow as pages arrive.
         */
        var filteredUsers: MutableList<UserListItem> = users
        @JvmField val activity: UserListActivity = this@UserListActivity

      override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder{
            val li = LayoutInflater.from(context).inflate(R.layout.userlistlayout, parent, false)
            val  uvh = UserViewHolder(li)

            return uvh
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val uvh = holder as UserViewHolder
            // Position indexes filteredUsers, which can be shorter than allUsers while a search is
            // active.
            val u = filteredUsers[position]
            // Paging depends on this: lastRecordId holds the ID of the last user loaded (of the
            // full list, not the rows a search leaves), and fetchUsers sends it as
            // "lastrecordid", whichever row is bound.
            lastRecordId = allUsers.last().ID.toString()
            uvh.userId.text = u.userID
            uvh.userName.text = u.userName
            uvh.name.text = u.name
            uvh.parentId.text = u.parentID
            uvh.userType.text = u.userType
            uvh.balance.text = u.balance.toString()
            uvh.dmrBalance.text = u.DMRBalance.toString()
            // Active users get a green label and card outline, and all others get red.
            if(u.isStatus){
                uvh.status.setTextColor(this@UserListActivity.resources.getColor(R.color.colorWhite))
                uvh.status.setBackgroundColor(resources.getColor(R.color.colorGreen))
                uvh.status.text = "ACTIVE"
                uvh.card.setStrokeColor(this@UserListActivity.resources.getColor(R.color.colorGreen))
            }else{
                uvh.status.setTextColor(this@UserListActivity.resources.getColor(R.color.colorWhite))
                uvh.status.setBackgroundColor(resources.getColor(R.color.colorRed))
                uvh.status.text = "INACTIVE"
                uvh.card.setStrokeColor(this@UserListActivity.resources.getColor(R.color.colorRed))
            }
            // Since response is fixed for the life of the activity, either every row gets this
            // listener or none does.
            if (response.contains("TOUSERLIST")) {
                uvh.card.setOnClickListener(ResultReturnClickListener(this, uvh))
            }
        }

        override fun getItemCount(): Int{
            return filteredUsers.size
        }
        /**
         * Looks up each row's views once when the holder is created, so binding only sets text and
         * colours.
         */
        internal inner class UserViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
            var card: MaterialCardView = itemView.findViewById(R.id.cardview_UserListLayout_ID)
            var userId: MaterialTextView = itemView.findViewById(R.id.textView_UserListLayout_UserIDV)
            var userName: MaterialTextView = itemView.findViewById(R.id.textView_UserListLayout_UserNameV)
            var name: MaterialTextView = itemView.findViewById(R.id.textView_UserListLayout_NameV)
            var parentId: MaterialTextView = itemView.findViewById(R.id.textView_UserListLayout_ParentIDV)
            var userType: MaterialTextView = itemView.findViewById(R.id.textView_UserListLayout_UserTypeV)
            var status: MaterialTextView = itemView.findViewById(R.id.textView_UserListLayout_StatusV)
            var balance: MaterialTextView = itemView.findViewById(R.id.textView_UserListLayout_BalanceV)
            var dmrBalance: MaterialTextView = itemView.findViewById(R.id.textView_UserListLayout_DMRBalanceV)
        }
    }
}
