/*
 * Shows a contact screen styled from the first stored theme record, then fetches contact details
 * from the server with a POST request. onCreate reads that record through ThemeViewModel before
 * super.onCreate and uses it to colour the action bar, status bar, footer and page. It ends by
 * calling getContactDetails, which shows the progress bar and queues a ContactRequest whose reply
 * goes to ContactResponseListener or ContactErrorListener, each given this activity.
 * ContactReportAdapter binds a list of ContactReportItem rows into RecyclerView cards.
 */
package com.dalbenor.newsaravanarecharge

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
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
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView

class ContactActivity : AppCompatActivity() {

    /**
     * Holds the activity itself. ContactReportAdapter's Glide call uses this field, not the
     * adapter's own context property.
     */
    @JvmField val context: Context = this
    var themeName = ""
    var logoUrl = ""
    var backgroundUrl = ""
    /**
     * These colour fields start with fallback values and are overwritten only when the theme
     * lookup succeeds. Color.parseColor reads them outside any try block, so each must be a colour
     * string it accepts, such as "#1565C0".
     */
    var backgroundColor = "#FFFFFF"
    var primaryColor = "#1565C0"
    var textColor = "#FFFFFF"
    var statusBarColor = "#1565C0"

    /**
     * Built in onCreate from the domain_name resource plus a fixed path.
     */
    var contactDetailsUrl = ""

    lateinit var pageLayout: RelativeLayout
    lateinit var contactList: RecyclerView
    lateinit var progressBar: ProgressBar
    lateinit var footerText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate() so inflated views pick it up. Any failure
        // here, such as an empty theme list at index 0, is ignored and every colour field keeps
        // the manifest theme's.
        try {
            // The provider is scoped to this activity, so the ViewModel lives as long as this
            // screen.
            val configViewModel = ViewModelProvider(this).get(ThemeViewModel::class.java)

            val allThemes = configViewModel.getAllThemes()
            // Only the first record is used. If the list is empty, indexing throws and the catch
            // below keeps every fallback.
            val config = allThemes[0]

            themeName = config.themesName
            logoUrl = config.logoUrl
            backgroundUrl = config.backgroundImageUrl
            backgroundColor = config.backgroundColor
            primaryColor = config.titleBarBackgroundColor
            textColor = config.titleBarTextColor
            statusBarColor = config.statusBarBackgroundColor

            // An unknown theme name keeps the default theme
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
        setContentView(R.layout.activity_contact)

        val actionBar = supportActionBar
        // The `!!` requires a theme that supplies an action bar. The Up arrow it enables is
        // handled by onOptionsItemSelected through android.R.id.home.
        actionBar!!.setDisplayHomeAsUpEnabled(true)

        val colorDrawable = ColorDrawable(Color.parseColor(primaryColor))
        actionBar.setBackgroundDrawable(colorDrawable)

        // Setting the status bar colour needs API 21 or later. The translucent flag is cleared so
        // the colour is not drawn over.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            val window = window
            window!!.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.parseColor(statusBarColor)
        }

        // The title is coloured through an HTML font tag with textColor as its attribute. For
        // example, "#FFFFFF" gives a white app name.
        title = Html.fromHtml("<font color=\"$textColor\">" + resources.getString(R.string.app_name) + "</font>")

        val animation = AnimationUtils.loadAnimation(applicationContext, R.anim.fade_transition_animation)
        val imageView = findViewById<ImageView>(R.id.imageView_Contact_Logo)
        Glide.with(this)
            .load(logoUrl)
            .fitCenter()
            .into(imageView)
        // The fade starts at once on the ImageView, even if Glide has not yet delivered the logo.
        imageView.startAnimation(animation)

        pageLayout = findViewById(R.id.ContactActivityPage)
        // The solid colour shows first. The target below replaces it with the image only if the
        // image loads, so on a failed load the colour stays.
        pageLayout.setBackgroundColor(Color.parseColor(backgroundColor))
        val targetBg = Glide.with(this).load(backgroundUrl)

        targetBg.into(object : SimpleTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                pageLayout.background = resource
            }
        })

        footerText = findViewById(R.id.textView_Contact_FooterText)
        // The footer is the footer_name resource with " v5.0" appended.
        footerText.text = resources.getString(R.string.footer_name)+" v5.0"
        footerText.setBackgroundColor(Color.parseColor(primaryColor))
        footerText.setTextColor(Color.parseColor(textColor))

        // The resource is joined to the path with no separator, so domain_name must end with its
        // own.
        contactDetailsUrl = resources.getString(R.string.domain_name) + "Android/GetContactDetails"

        progressBar = findViewById(R.id.progressBar_Contact)
        contactList = findViewById(R.id.recyclerView_Contact)

        // progressBar is assigned above, before this call, because getContactDetails reads it at
        // once.
        getContactDetails(contactDetailsUrl)
    }

    /**
     * The Up button finishes the activity and returns true to mark the event handled. Other items
     * go to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                try {
                    finish()
                } catch (e: Exception) {}
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun getContactDetails(url: String) {
        progressBar.visibility = View.VISIBLE

        val getContactDetails = ContactRequest(
            this,
            Request.Method.POST,
            url,
            ContactResponseListener(this),
            ContactErrorListener(this)
        )

        // Each attempt waits up to 30000 ms, with Volley's default retry count and backoff
        // multiplier.
        getContactDetails.retryPolicy = DefaultRetryPolicy(
            30000,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )

        // Each call builds a new request queue. The finished-listener stops that queue once this
        // request completes, so its worker threads are not kept running.
        Volley.newRequestQueue(this).apply { addRequestFinishedListener<Any> { stop() } }.add(getContactDetails)
    }

    /**
     * Rows come straight from reports, and getItemCount returns its size. Each row's text and logo
     * are filled in onBindViewHolder.
     */
    inner class ContactReportAdapter(var context: Context, var reports: List<ContactReportItem>) : RecyclerView.Adapter<ContactReportAdapter.ContactReportViewHolder>() {
        override fun getItemCount(): Int {
            return reports.size
        }

        inner class ContactReportViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var cardView: MaterialCardView = view.findViewById(R.id.cardView_ContactReportLayout_ID)
            var logoView: ImageView = view.findViewById(R.id.imageView_ContactReportLayout_Logo)
            var titleView: MaterialTextView = view.findViewById(R.id.textView_ContactReportLayout_Title)
            var bodyView: MaterialTextView = view.findViewById(R.id.textView_ContactReportLayout_Body)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactReportViewHolder {
            // attachToRoot is false because RecyclerView adds the row view to the parent itself.
            return ContactReportViewHolder(LayoutInflater.from(context).inflate(R.layout.contactreportlayout, parent, false))
        }

        override fun onBindViewHolder(holder: ContactReportViewHolder, position: Int) {
            holder.titleView.text = reports[position].title
            holder.bodyView.text = reports[position].body

            // Glide is bound to the activity's context field, so loads follow the activity's
            // lifecycle.
            Glide.with(this@ContactActivity.context)
                .load(reports[position].imageURL)
                .into(holder.logoView)
        }
    }
}
