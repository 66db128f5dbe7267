/*
 * Shows the mobile recharge plans for one number in tabs, using a JSON response and a circle name
 * passed in the launching intent's extras. Theme handling follows the same pattern as the
 * forgot-password screen, but the background comes from the other-page config fields. The first
 * element of the response's jresponse array fills the operator, circle and number labels. The keys
 * of the second element's records object become tab titles after a fixed "BEST OFFER" tab. The
 * titles and the raw response go to a TitledPagerAdapter, and the TabLayout mirrors the
 * ViewPager's pages.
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
import androidx.appcompat.app.WindowDecorActionBar
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.tabs.TabLayout
import org.json.JSONObject

class MobilePlanActivity : AppCompatActivity() {
    lateinit var operatorNameText: TextView
    lateinit var circleNameText: TextView
    lateinit var numberText: TextView
    lateinit var viewPager: ViewPager
    lateinit var screenLayout: RelativeLayout

    var themeName: String = ""
    var backgroundUrl: String = ""
    var backgroundColor: String = "#FFFFFF"
    var primaryColor: String = "#1565C0"
    /**
     * Unlike the other colours, this defaults to empty. It is used only inside the title's font
     * tag and is never passed to Color.parseColor.
     */
    var textColor: String = ""
    var statusBarColor: String = "#1565C0"


    override fun onCreate(savedInstanceState: Bundle?) {

        // Apply the configured theme before the activity is created
        try {
            val configViewModel: ThemeViewModel = ViewModelProvider(this)[ThemeViewModel::class.java]
            // Only the first stored config entry is read. A failure here is swallowed and leaves
            // the default theme and its colours.
            val config: ThemeConfig = configViewModel.getAllThemes()[0]

            themeName = config.themesName
            backgroundUrl = config.otherPageBackgroundImageUrl
            backgroundColor = config.otherPageBackgroundColor
            primaryColor = config.titleBarBackgroundColor
            textColor = config.titleBarTextColor
            statusBarColor = config.statusBarBackgroundColor

            // Exact, case-sensitive match. Any other name leaves the manifest theme in place.
            val themeResId = when (themeName) {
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
            themeResId?.let { setTheme(it) }
        } catch (_: Exception) {

        }

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mobileplan)

        val actionBar = supportActionBar!!
        // Only shows the home icon. This class overrides no menu handlers.
        actionBar.setDisplayShowHomeEnabled(true)
        val colorDrawable = ColorDrawable(Color.parseColor(primaryColor))
        (actionBar as WindowDecorActionBar).setBackgroundDrawable(colorDrawable)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.parseColor(statusBarColor)
        }
        title = Html.fromHtml("<font color=\"$textColor\">OFFERS & PLANS</font>")

        screenLayout = findViewById<RelativeLayout>(R.id.MobilePlanScreen)
        screenLayout.setBackgroundColor(Color.parseColor(backgroundColor))
        Glide.with(this).load(backgroundUrl)
            .into(object : CustomTarget<Drawable?>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable?>?
                ) {
                    screenLayout.background = resource
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })

        // get data
        val extras = intent.extras
        // The intent must carry extras. Without them extras!! throws and the activity fails to
        // start.
        val response = extras!!.getString("response")
        // circlename goes straight to its label and may be null. It is not read from the JSON.
        val circleName = extras.getString("circlename")
        operatorNameText = findViewById(R.id.textView_MobilePlan_OperatorNameV)
        circleNameText = findViewById(R.id.textView_MobilePlan_CircleNameV)
        numberText = findViewById(R.id.textView_MobilePlan_NumberV)
        val titles: MutableList<String> =
            ArrayList()
        try {
            // A null response makes response!! throw inside the try. The catch absorbs it, and
            // titles stays empty.
            val obj = JSONObject(response!!)
            val jArray = obj.getJSONArray("jresponse")
            // Expected layout: jresponse[0] holds tel and operator, and jresponse[1] holds a
            // records object.
            val jObjectCurrentNumber = jArray.getJSONObject(0)
            val mobileNumber = jObjectCurrentNumber.getString("tel")
            val operatorName = jObjectCurrentNumber.getString("operator")
            operatorNameText.text = operatorName
            circleNameText.text = circleName
            numberText.text = mobileNumber
            // A failure after this line keeps the titles added so far. For example, if jresponse
            // has no second element, the pager gets only "BEST OFFER".
            titles.add("BEST OFFER")
            val plans = jArray.getJSONObject(1).getJSONObject("records")
            // For example, records with keys TOPUP and DATA give the titles BEST OFFER, TOPUP,
            // DATA, in the order JSONObject.keys() returns them.
            val keys: MutableIterator<*> = plans.keys()
            while (keys.hasNext()) {
                titles.add(keys.next().toString())
            }
        } catch (ignored: Exception) {
        }

        // Get the ViewPager and set its PagerAdapter so that it can display items
        viewPager = findViewById(R.id.viewpager)
        // The adapter receives the raw response, which may be null, along with the titles and the
        // fixed string "MOBILE".
        val pagerAdapter = TitledPagerAdapter(supportFragmentManager, "MOBILE", response, titles)
        viewPager.setAdapter(pagerAdapter)


        // Give the TabLayout the ViewPager
        val tabLayout = findViewById<TabLayout>(R.id.tabs)
        // setupWithViewPager builds the tabs from the adapter's pages and keeps tab selection and
        // swiping in step.
        tabLayout.setupWithViewPager(viewPager)
    }
}
