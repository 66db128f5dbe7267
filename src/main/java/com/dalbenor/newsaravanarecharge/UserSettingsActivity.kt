/*
 * Builds the settings screen in one pass: it applies the stored theme, styles the bars and the
 * background, then reads the saved credentials and posts them with the device's Android ID to
 * GetUserSettings. The reply goes to UserSettingsHolder, which writes into the views this class
 * keeps in its lateinit fields, so those views are found before the request is queued. The inner
 * adapter turns the list the holder parses into one row per setting.
 */
package com.dalbenor.newsaravanarecharge

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Html
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Lists the signed-in user's settings as the server gives them, one name and value a row. It is
 * themed the same way as the other screens.
 */
class UserSettingsActivity : AppCompatActivity() {

    @JvmField val context: Context = this
    /**
     * The theme's values, overwritten from the stored theme in onCreate; the colour defaults are
     * what the screen shows when no theme can be read.
     */
    var themeName = ""
    var backgroundUrl = ""
    var backgroundColor = "#FFFFFF"
    var primaryColor = "#1565C0"
    var titleColor = ""
    var statusBarColor = "#1565C0"

    /**
     * Set in onCreate before the request goes out, because the reply's listener touches
     * progressBar and settingsList.
     */
    lateinit var screenLayout: RelativeLayout
    lateinit var progressBar: ProgressBar
    lateinit var settingsList: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        // As on the other screens, a missing theme leaves every field "" and the default theme.
        try {
            // Only the first stored theme is read; if reading it fails, the catch keeps the
            // defaults set on the fields.
            val theme = ViewModelProvider(this)[ThemeViewModel::class.java].getAllThemes()[0]
            themeName = theme.themesName
            backgroundUrl = theme.otherPageBackgroundImageUrl
            backgroundColor = theme.otherPageBackgroundColor
            primaryColor = theme.titleBarBackgroundColor
            titleColor = theme.titleBarTextColor
            statusBarColor = theme.statusBarBackgroundColor
            // setTheme only takes effect before super.onCreate and setContentView inflate the
            // views, which is why this block comes first; an unknown name keeps the theme the
            // activity was started with.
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
            }
        } catch (e: Exception) {}
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_usersettings)

        val actionBar = supportActionBar!!
        actionBar.setDisplayHomeAsUpEnabled(true)
        actionBar.setBackgroundDrawable(ColorDrawable(Color.parseColor(primaryColor)))
        // The status bar colour exists only from API 21; dropping the translucent flag and asking
        // to draw the bar backgrounds is what lets the colour show.
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.parseColor(statusBarColor)
        }
        // The title is wrapped in a font tag so that the theme's title colour reaches the action
        // bar text.
        title = Html.fromHtml("<font color=\"$titleColor\">Settings</font>")

        screenLayout = findViewById(R.id.UserSettingsScreen)
        // The colour shows at once, and Glide's image replaces it only when it loads, so a failed
        // load leaves the colour in place.
        screenLayout.setBackgroundColor(Color.parseColor(backgroundColor))
        Glide.with(this).load(backgroundUrl).into(object : SimpleTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                screenLayout.background = resource
            }
        })

        progressBar = findViewById(R.id.progressBar_UserSettings)
        settingsList = findViewById(R.id.recyclerView_UserSettings)

        // If loading the session fails, the credentials are sent as null and the server refuses.
        var username: String? = null
        var password: String? = null
        try {
            val session = ViewModelProvider(this)[SessionViewModel::class.java].loadSession()
            username = session.userName
            password = session.password
        } catch (e: Exception) {}
        val androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)

        // Shown before the request is queued; UserSettingsHolder hides it once the reply has been
        // handled.
        progressBar.visibility = View.VISIBLE
        val request = UserSettingsRequest(this, Request.Method.POST,
            resources.getString(R.string.domain_name) + "Android/GetUserSettings",
            UserSettingsHolder(this), UserSettingsErrorListener(this),
            username, password, androidId)
        // Sets a 30 s first timeout instead of Volley's default, keeping Volley's default retry
        // count and backoff.
        request.retryPolicy = DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        // Each opening of the screen builds its own queue and stops it once this one request
        // finishes, so the queue's threads do not keep running after the call.
        Volley.newRequestQueue(this).apply { addRequestFinishedListener<Any> { stop() } }.add(request)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Up in the action bar, enabled by setDisplayHomeAsUpEnabled above, just closes the
            // screen.
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * One listviewrow a setting: its name, then its value.
     */
    inner class UserSettingAdapter(var context: Context, var settings: List<UserSettingItem>) : RecyclerView.Adapter<UserSettingAdapter.SettingViewHolder>() {
        inner class SettingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var nameView: TextView = view.findViewById(R.id.textView_ColumnHeader)
            var valueView: TextView = view.findViewById(R.id.textView_ColumnValue)
        }

        override fun getItemCount(): Int = settings.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingViewHolder {
            return SettingViewHolder(LayoutInflater.from(context).inflate(R.layout.listviewrow, parent, false))
        }

        override fun onBindViewHolder(holder: SettingViewHolder, position: Int) {
            // name and value come from UserSettingItem's getters, and a null from Gson shows as
            // empty text.
            holder.nameView.text = settings[position].name
            holder.valueView.text = settings[position].value
        }
    }
}
