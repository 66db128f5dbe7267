/*
 * Shows a searchable list of payment users. onCreate applies a colour style from the first stored
 * theme before the activity is created, then sets a background colour and optionally a
 * Glide-loaded image, loads users from PaymentUserViewModel and binds them to the inner adapter.
 * Each search keystroke runs a ToUserListFilter over that adapter, which renders filteredItems (at
 * first the same list as items). Row click listeners are attached only when the "response" extra
 * contains "TOUSERLIST".
 */
package com.dalbenor.newsaravanarecharge

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.Nullable
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.util.Objects
import java.util.concurrent.ExecutionException

class ToUserListActivity : AppCompatActivity()  {


    var adapter: UserListAdapter? = null
    var layoutManager: LinearLayoutManager? = null

    var themeColor: String? = ""
    var imageUrl: String? = ""
    /**
     * Stays "#FFFFFF" when reading the theme throws before this field is reassigned.
     */
    var backgroundColor: String? = "#FFFFFF"
    /**
     * Stays "" when the extra is missing, so no row gets a click listener.
     */
    var responseData: String? = ""

    var configViewModel: SessionViewModel? = null
    lateinit var userListViewModel: PaymentUserViewModel

    lateinit var searchEditText: EditText

    lateinit var backgroundLayout: RelativeLayout

    lateinit var recyclerView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        // setTheme must run before super.onCreate and setContentView, or inflated views would not
        // pick up the style. An empty theme list or any other exception is swallowed. That
        // exception, or a name not matched below, leaves the manifest theme in place.
        try {
            val theme =
                ViewModelProvider(this).get(ThemeViewModel::class.java).allThemes[Companion.DEFAULT_INDEX]
            themeColor = theme.themesName
            imageUrl = theme.otherPageBackgroundImageUrl
            backgroundColor = theme.otherPageBackgroundColor
            if (themeColor == "RED") {
                setTheme(R.style.Theme_Red)
            } else if (themeColor == "PINK") {
                setTheme(R.style.Theme_Pink)
            } else if (themeColor == "PURPLE") {
                setTheme(R.style.Theme_Purple)

            } else if (themeColor == "INDIGO") {
                setTheme(R.style.Theme_Indigo)

            } else if (themeColor == "BLUE") {
                setTheme(R.style.Theme_Blue)

            } else if (themeColor == "TEAL") {
                setTheme(R.style.Theme_Teal)

            } else if (themeColor == "GREEN") {
                setTheme(R.style.Theme_Green)


            } else if (themeColor == "YELLOW") {
                setTheme(R.style.Theme_Yellow)
            } else if (themeColor == "ORANGE") {
                setTheme(R.style.Theme_Orange)
            } else if (themeColor == "BROWN") {
                setTheme(R.style.Theme_Brown)
            } else if (themeColor == "GREY") {
                setTheme(R.style.Theme_Grey)
            } else if (themeColor == "BLACK") {
                setTheme(R.style.Theme_Black)
            }
        } catch (e: Exception) {
        }

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_touserlist)
        setFinishOnTouchOutside(false)
        try {
            // A missing key returns the current value "". Missing extras make the !! throw, and
            // the catch leaves responseData unchanged.
            responseData = intent.extras!!.getString("response", responseData)
        } catch (e: java.lang.Exception) {
        }
        backgroundLayout = findViewById(R.id.ToUserListScreen)
        // The solid colour shows until Glide delivers the image, and stays if the load never
        // succeeds.
        backgroundLayout.setBackgroundColor(Color.parseColor(backgroundColor))
        Glide.with(this).load(imageUrl)
            .into(object : CustomTarget<Drawable>() {
                override fun onLoadCleared(@Nullable placeholder: Drawable?) {}
                override fun onResourceReady(
                    resource: Drawable,
                    @Nullable transition: Transition<in Drawable>?
                ) {
                    // Replaces the colour drawable set above once the asynchronous load finishes.
                    backgroundLayout.background = resource
                }
            })

        val domainname = this.resources.getString(R.string.domain_name)

        configViewModel = ViewModelProvider(this).get(SessionViewModel::class.java)
        userListViewModel = ViewModelProvider(this).get(PaymentUserViewModel::class.java)

        val deviceId = Settings.Secure.getString(this.contentResolver, Settings.Secure.ANDROID_ID)
        val progressBar: ProgressBar = findViewById(R.id.progressBar_ToUserList)

        try {
            var userdata = configViewModel!!.loadSession()
            Objects.requireNonNull<Any>(userdata)
        } catch (e: Exception) {
        }


        // Remains null if getAll throws either caught exception. The adapter then reports zero
        // rows through getItemCount.
        var userList: List<PaymentUserList>?=null
        try {
          userList = userListViewModel.getAll()
        } catch (e: ExecutionException) {
            e.printStackTrace()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }



        searchEditText = findViewById(R.id.editText_ToUserList_Search)




        layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL, false
        )
        adapter = UserListAdapter(this, userList)

        recyclerView = findViewById(R.id.recyclerView_ToUserList)
        recyclerView.layoutManager = layoutManager

        recyclerView.adapter = adapter

        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun afterTextChanged(s: Editable) {}
            override fun onTextChanged(
                charSequence: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // A new filter wraps the adapter on every change and gets the whole current text,
                // not just the changed span.
                ToUserListFilter(adapter!!).filter(charSequence)
            }
        })
    }


    inner class UserListAdapter(context: Context, items: List<PaymentUserList>?) :
        RecyclerView.Adapter<UserListAdapter.UserViewHolder>() {

        var context: Context = context
        @JvmField var items: List<PaymentUserList>? = items
        @JvmField var filteredItems: List<PaymentUserList>? = items
        @JvmField val activity: ToUserListActivity = this@ToUserListActivity

        inner class UserViewHolder(v: View) :
            RecyclerView.ViewHolder(v) {
            /**
             * Lookups are done once per inflated row, and the holder is reused when RecyclerView
             * recycles that row.
             */
            val nameView: TextView = v.findViewById(R.id.textView_ToUserListLayout_NameV)
            val userNameView: TextView = v.findViewById(R.id.textView_ToUserListLayout_UserNameV)
            @JvmField val userIdView: TextView = v.findViewById(R.id.textView_ToUserListLayout_UserIDV)
            val userTypeView: TextView = v.findViewById(R.id.textView_ToUserListLayout_UserTypeV)
            val cardView: CardView = v.findViewById(R.id.cardview_ToUserListLayout_ID)

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {

            // attachToRoot is false because RecyclerView adds the row to the parent itself.
            val view = LayoutInflater.from(context)
                .inflate(R.layout.touserlistlayout, parent, false)
            return UserViewHolder(view)
        }

        /**
         * Reads from filteredItems, not items. position is kept below filteredItems.size because
         * getItemCount reports that size.
         */
        override fun onBindViewHolder(holder: UserViewHolder, position: Int) {

            var postId = filteredItems!![position].id.toString()

            val value = DEFAULT_INDEX

            holder.userIdView.text = filteredItems!![position].userid
            holder.userNameView.text = filteredItems!![position].username
            holder.nameView.text = filteredItems!![position].name
            holder.userTypeView.text = filteredItems!![position].usertype
            // responseData does not change after onCreate. Recycled rows therefore keep a
            // consistent listener state.
            if (responseData!!.contains("TOUSERLIST")) {
                // The listener is given this adapter and the bound holder rather than a captured
                // position.
                holder.cardView.setOnClickListener(ReturnUserResultClickListener(this, holder))
            }


        }

        override fun getItemCount(): Int {
            // A null list gives 0, so onBindViewHolder is never called with a null filteredItems.
            return filteredItems?.size ?: 0
        }
    }


    companion object {
        /**
         * Index into allThemes, so the first stored theme is the one applied.
         */
        const val DEFAULT_INDEX = 0
    }

}
