/*
 * Shows a themed screen with no page content of its own in this code. Before the activity is
 * created, it reads the first stored theme into the colour fields and applies the matching style.
 * It then colours the action bar, status bar and root layout, loads a background image over that
 * colour, and fills the footer. The style has to be chosen before super.onCreate and
 * setContentView, because the views take their style when they are inflated.
 */
package com.dalbenor.newsaravanarecharge

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.MenuItem
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class OtherActivity : AppCompatActivity() {

    lateinit var backgroundLayout: RelativeLayout //To Change Background Image

    //Screen
    var themeName = ""
    /**
     * These defaults are what the screen uses when reading the theme fails.
     */
    var backgroundUrl = ""
    var backgroundColor = "#FFFFFF"
    var primaryColor = "#1565C0"
    var titleColor = ""
    var statusBarColor = "#1565C0"

    override fun onCreate(savedInstanceState: Bundle?) {
        try{
            val themeViewModel = ViewModelProvider(this)[ThemeViewModel::class.java]
            // If allThemes is empty, [0] throws and the catch leaves every field at its default,
            // the manifest theme's colours, with no theme style applied.
            val theme = themeViewModel.allThemes[0]
            themeName = theme.themesName
            backgroundUrl = theme.otherPageBackgroundImageUrl
            backgroundColor = theme.otherPageBackgroundColor
            primaryColor = theme.titleBarBackgroundColor
            titleColor = theme.titleBarTextColor
            statusBarColor = theme.statusBarBackgroundColor
            // A name outside these twelve keeps the manifest's style, but the colour fields above
            // still hold that theme's values.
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
        } catch(e:Exception) {

        }
        // This must come after setTheme, so that the chosen style is the one the window and views
        // are built with.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_other)

        // The !! throws if the applied style gives the activity no action bar.
        val actionBar: ActionBar = supportActionBar!!

        actionBar.setDisplayHomeAsUpEnabled(true)
        // parseColor accepts only forms such as #RRGGBB or #AARRGGBB, and this call is outside the
        // try, so any other string throws here.
        val colorDrawable = ColorDrawable(Color.parseColor(primaryColor))
        actionBar.setBackgroundDrawable(colorDrawable)

        // Window.statusBarColor exists only from API 21. Clearing the translucent flag and asking
        // to draw the system bar backgrounds is what lets the colour show.
        if (Build.VERSION.SDK_INT >= 21) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.parseColor(statusBarColor)
        }

        // The text between the tags is empty, so the action bar shows no words, only the empty
        // span in titleColor.
        val textColor = "<font color=\"" + titleColor + "\">" + "" + "</font>"
        title = Html.fromHtml(textColor)

        //To Change Background Image and Color
        backgroundLayout = findViewById(R.id.OtherScreen)
        // The plain colour is set first, so it shows while the image loads and stays if the load
        // fails.
        backgroundLayout.setBackgroundColor(Color.parseColor(backgroundColor))
        //To Load Image
        val requestBackgroundManager = Glide.with(this).load(backgroundUrl)
        // A CustomTarget hands over the drawable so it can become the layout's background; plain
        // into(view) would need an ImageView. Glide.with(this) ties the load to this activity's
        // lifecycle.
        requestBackgroundManager.into(object : CustomTarget<Drawable?>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable?>?) {
                // Replaces the background colour set above once the image arrives.
                backgroundLayout.background = resource
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                //Nothing to release
            }
        })

        //Get Footer TextView and Set the Text (Name and Version)
        val textView2 = findViewById<TextView>(R.id.textView_Other_FooterText)
        // The footer is the footer_name string followed by a fixed suffix.
        textView2.text = resources.getString(R.string.footer_name) + " v5.0"
    }

    /**
     * The up arrow closes the screen and returns true to mark the tap as handled. Other items go
     * to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                try {
                    finish()
                } catch (e: Exception) {
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
