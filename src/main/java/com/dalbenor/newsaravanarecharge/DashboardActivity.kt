/*
 * onCreate reads the stored theme, session, gallery images and menu items from view models and
 * fills the layout once. onResume refreshes only the two balance lines, so balances changed on
 * other screens show on return. Colours, title and background come from the first stored theme.
 * When none is stored, the layout's own look stays. The gallery scrolls sideways, and the menu is
 * a three-column grid in which each card gets a DashboardMenuClickListener holding its position.
 */
package com.dalbenor.newsaravanarecharge

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * The screen after login: the signed-in user's name, balances and notification, the gallery and
 * the menu that the login stored. A menu row opens the screen it names (DashboardMenuClickListener).
 */
class DashboardActivity : AppCompatActivity() {
    /**
     * This is a plain public field so that Java listeners can reach this activity's context
     * directly.
     */
    @JvmField val context: Context = this
    /**
     * These are lateinit because the views exist only after setContentView. onResume relies on
     * onCreate having set them, which always runs first.
     */
    lateinit var balanceText: TextView
    lateinit var dmrBalanceText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        // The stored theme is read and applied before the views are created.
        var theme: ThemeConfig? = null
        // An empty theme list fails at index 0, and the exception is swallowed. That leaves theme
        // null, so the colouring block below is skipped. A name missing from THEMES only skips
        // setTheme; the colours are still applied.
        try {
            theme = ViewModelProvider(this)[ThemeViewModel::class.java].getAllThemes()[0]
            THEMES[theme.themesName]?.let { setTheme(it) }
        } catch (e: Exception) {
        }
        // setTheme has to run before super.onCreate and setContentView, or the inflated views
        // would not take the chosen style.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dashboard)

        val session = ViewModelProvider(this)[SessionViewModel::class.java].loadSession()
        val page = findViewById<LinearLayout>(R.id.DashboardActivityPage)
        val userInfo = findViewById<LinearLayout>(R.id.layout_Dashboard_UserInfo)
        val nameText = findViewById<TextView>(R.id.textView_Dashboard_Name)
        balanceText = findViewById(R.id.textView_Dashboard_Balance)
        dmrBalanceText = findViewById(R.id.textView_Dashboard_DMRBalance)
        val notificationText = findViewById<TextView>(R.id.textView_Dashboard_Notification)
        val footerText = findViewById<TextView>(R.id.textView_Dashboard_FooterText)
        nameText.text = session.name
        notificationText.text = session.notification
        footerText.text = resources.getString(R.string.footer_name) + " v5.0"

        if (theme != null) {
            // The !! requires the chosen style to provide an action bar. Every colour value has to
            // be a string that Color.parseColor accepts, such as #RRGGBB, because these calls sit
            // outside the try above.
            supportActionBar!!.setBackgroundDrawable(ColorDrawable(Color.parseColor(theme.titleBarBackgroundColor)))
            window.statusBarColor = Color.parseColor(theme.statusBarBackgroundColor)
            // The title is built as an HTML font tag so that its colour comes from the theme. The
            // theme's text goes into the markup exactly as stored.
            title = Html.fromHtml("<font color=\"${theme.titleBarTextColor}\">${theme.appName}</font>")
            page.setBackgroundColor(Color.parseColor(theme.dashboardPageBackgroundColor))
            // Glide loads the image asynchronously. The colour set just above stays until the
            // image arrives, and it stays if the load fails.
            Glide.with(this).load(theme.dashboardPageBackgroundImageUrl).into(object : CustomTarget<Drawable?>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable?>?) {
                    page.background = resource
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
            userInfo.setBackgroundColor(Color.parseColor(theme.userInfoBackgroundColor))
            for (text in arrayOf(nameText, balanceText, dmrBalanceText)) {
                text.setTextColor(Color.parseColor(theme.userInfoTextColor))
            }
            notificationText.setBackgroundColor(Color.parseColor(theme.notificationBackgroundColor))
            notificationText.setTextColor(Color.parseColor(theme.notificationTextColor))
            // The footer reuses the title bar's colours so that the two bars match.
            footerText.setBackgroundColor(Color.parseColor(theme.titleBarBackgroundColor))
            footerText.setTextColor(Color.parseColor(theme.titleBarTextColor))
        }

        val gallery = findViewById<RecyclerView>(R.id.recyclerView_Dashboard_Gallery)
        gallery.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // Both lists are read once here, so items stored later show only when the activity is
        // created again.
        gallery.adapter = GalleryAdapter(ViewModelProvider(this)[ImageGalleryViewModel::class.java].getAll())

        val menu = findViewById<RecyclerView>(R.id.recyclerView_Dashboard_Menu)
        menu.layoutManager = GridLayoutManager(this, 3)
        menu.adapter = MenuAdapter(this, ViewModelProvider(this)[MenuViewModel::class.java].getAll())
    }

    /**
     * Balances are shown from the Application object, which the login and the payment screens
     * keep current.
     */
    override fun onResume() {
        super.onResume()
        val values = application as MyCloudValues
        // Balances are shown as stored text after the rupee sign. A null value appears as "null".
        balanceText.text = "Balance: ₹ ${values.balance}"
        dmrBalanceText.text = "DMR Balance: ₹ ${values.dmrBalance}"
    }

    /**
     * The adapter is public with Java-visible fields so that DashboardMenuClickListener, which is
     * handed this adapter, can read the context, the items and the owning activity.
     */
    inner class MenuAdapter(@JvmField val context: Context, @JvmField val menuItems: List<MenuListItem>) :
        RecyclerView.Adapter<MenuAdapter.MenuHolder>() {
        /**
         * The outer activity is exposed as a field because Java code cannot write
         * this@DashboardActivity.
         */
        @JvmField val owner: DashboardActivity = this@DashboardActivity

        inner class MenuHolder(v: View) : RecyclerView.ViewHolder(v) {
            val card: CardView = v.findViewById(R.id.cardView_DashboardMenu_ID)
            val icon: ImageView = v.findViewById(R.id.imageView_DashboardMenu_Icon)
            val title: TextView = v.findViewById(R.id.textView_DashboardMenu_Title)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            MenuHolder(LayoutInflater.from(context).inflate(R.layout.dashboardmenulayout, parent, false))

        override fun getItemCount() = menuItems.size

        override fun onBindViewHolder(holder: MenuHolder, position: Int) {
            holder.title.text = menuItems[position].title
            Glide.with(context).load(menuItems[position].imageUrl).into(holder.icon)
            // A new listener is made on each bind and carries the bound position, so a recycled
            // card opens the item it now shows, not the one it was first bound to.
            holder.card.setOnClickListener(DashboardMenuClickListener(this, position))
        }
    }

    /**
     * onBindViewHolder casts itemView to ImageView, so the root of the gallery layout must be an
     * ImageView.
     */
    private inner class GalleryAdapter(val images: List<ImageGalleryItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * An anonymous holder is enough because binding reads only itemView.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.dashboardgallerylayout, parent, false)) {}

        override fun getItemCount() = images.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val image = holder.itemView as ImageView
            image.contentDescription = images[position].description
            Glide.with(context).load(images[position].imageUrl).into(image)
        }
    }

    companion object {
        /**
         * Stored theme names map to style resources. The lookup is exact and case-sensitive, so
         * any other name keeps the activity's default style.
         */
        private val THEMES = mapOf(
            "RED" to R.style.Theme_Red, "PINK" to R.style.Theme_Pink, "PURPLE" to R.style.Theme_Purple,
            "INDIGO" to R.style.Theme_Indigo, "BLUE" to R.style.Theme_Blue, "TEAL" to R.style.Theme_Teal,
            "GREEN" to R.style.Theme_Green, "YELLOW" to R.style.Theme_Yellow, "ORANGE" to R.style.Theme_Orange,
            "BROWN" to R.style.Theme_Brown, "GREY" to R.style.Theme_Grey, "BLACK" to R.style.Theme_Black
        )
    }
}
