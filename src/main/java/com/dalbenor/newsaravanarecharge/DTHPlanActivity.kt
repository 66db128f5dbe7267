/*
 * Shows DTH offers and plans for a number whose lookup result arrives as a JSON string in the
 * "response" intent extra. onCreate applies the first theme record, using its other-page
 * background fields, before super.onCreate, then styles the bars and background. It then reads tel
 * and operator from the first jresponse entry into the header views. The same raw response, a
 * "DTH" tag and two tab titles go to TitledPagerAdapter, and the TabLayout is linked to the
 * ViewPager so tabs follow the pages.
 */
package com.dalbenor.newsaravanarecharge

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.tabs.TabLayout

import java.util.ArrayList

import org.json.JSONObject

class DTHPlanActivity : AppCompatActivity() {

    var themeName = ""
    var backgroundUrl = ""
    var backgroundColor = "#FFFFFF"
    var primaryColor = "#1565C0"
    var textColor = ""
    var statusBarColor = "#1565C0"

    lateinit var screenLayout: RelativeLayout
    lateinit var operatorNameView: TextView
    lateinit var numberView: TextView

    lateinit var viewPager: ViewPager

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            val configViewModel = ViewModelProvider(this).get(ThemeViewModel::class.java)

            val allThemes = configViewModel.getAllThemes()
            // Only the first record is used. An empty list throws here, and the catch keeps the
            // fallback values.
            val config = allThemes[0]

            themeName = config.themesName
            // This screen uses the other-page background image and colour, not the main ones.
            backgroundUrl = config.otherPageBackgroundImageUrl
            backgroundColor = config.otherPageBackgroundColor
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
        setContentView(R.layout.activity_dthplan)

        val actionBar = supportActionBar
        // This shows the home icon only. It does not enable the Up arrow.
        actionBar!!.setDisplayShowHomeEnabled(true)

        val colorDrawable = ColorDrawable(Color.parseColor(primaryColor))
        actionBar.setBackgroundDrawable(colorDrawable)

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            val window = window
            window!!.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.parseColor(statusBarColor)
        }

        // The title text is fixed and is coloured with textColor through an HTML font tag.
        title = Html.fromHtml("<font color=\"$textColor\">OFFERS & PLANS</font>")

        screenLayout = findViewById(R.id.DTHPlanScreen)
        screenLayout.setBackgroundColor(Color.parseColor(backgroundColor))
        val requestBuilder = Glide.with(this).load(backgroundUrl)

        requestBuilder.into(object : SimpleTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                screenLayout.background = resource
            }
        })

        // The `!!` requires the launching intent to carry extras. The response string is used both
        // for the header and by the pager adapter.
        val response = intent.extras!!.getString("response")

        operatorNameView = findViewById(R.id.textView_DTHPlan_OperatorNameV)
        numberView = findViewById(R.id.textView_DTHPlan_NumberV)

        val tabHeaders = ArrayList<String>()

        try {
            // The tab titles are added before parsing, so both tabs exist even if the JSON below
            // fails to parse.
            tabHeaders.add("BEST OFFER")
            tabHeaders.add("CUSTOMER INFO")

            // Expects a shape like {"jresponse":[{"tel":"…","operator":"…"}]}. A missing key or an
            // empty array throws, which leaves both header views unset.
            val jsonObject = JSONObject(response).getJSONArray("jresponse").getJSONObject(0)

            val number = jsonObject.getString("tel")
            val operatorName = jsonObject.getString("operator")

            operatorNameView.text = operatorName
            numberView.text = number

        } catch (e: Exception) {}

        viewPager = findViewById(R.id.viewpager)
        // The adapter gets the unparsed response and builds its own pages from it. There are two
        // titles, for two tabs.
        val pagerAdapter = TitledPagerAdapter(supportFragmentManager, "DTH", response, tabHeaders)
        viewPager.adapter = pagerAdapter
        val tabLayout = findViewById<TabLayout>(R.id.tabs)
        // Tabs are created from the adapter's page titles and kept in step with swipes.
        tabLayout.setupWithViewPager(viewPager)
    }
}
