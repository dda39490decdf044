/*
 * Fills a navigation drawer container with menu rows taken from MenuSettingsRepository and wires
 * each row to an action. Construction writes the app version into the version TextView and starts
 * the fetch. Results are cached in the repository's local data source on an IO thread, then turned
 * into views on the main thread by buildMenus. Menu.type picks the row kind (heading, space,
 * divider or clickable item), and for items it also picks the icon and the click listener, which
 * delegate to LauncherUtil. The fetch and its retries share one CompositeDisposable, which
 * disposeDisposables ends.
 */
package no.telsatra.naa.view.burgermenu

import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import no.telsatra.naa.R
import no.telsatra.naa.analytics.UsageTracking
import no.telsatra.naa.data.Menu
import no.telsatra.naa.data.menusettings.MenuSettingsRepository
import no.telsatra.naa.util.ext.dipToPixels

class HamburgerMenuBuilder(val context: AppCompatActivity, private val menuContainer: LinearLayout, private val drawer: DrawerLayout) : MenuCallback {
    companion object {
        val TAG = "HamburgerMenuBuilder"

        val TYPE_HEADING = "HEADING"
        val TYPE_DIVIDER = "DIVIDER"
        val TYPE_SPACE = "SPACE"

        val TYPE_INFO = "INFO"
        val TYPE_MAIL = "MAIL"
        val TYPE_PHONE = "PHONE"
        val TYPE_APPURL = "APPURL"
        val TYPE_BANENORPARKERING = "BANENORPARKERING"
        val TYPE_ENTUR = "ENTUR"
        val TYPE_TERMS = "TERMS"

        /**
         * Checked by closeDrawers; while false, clicks leave the drawer open.
         */
        val CLOSE_DRAWER_ON_CLICK = false
    }

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    private val resources = context.resources

    /**
     * Holds the fetch subscription and every retry subscription, so one dispose call ends them
     * all.
     */
    private val disposables = CompositeDisposable()

    /**
     * Runs after the property initializers above, so disposables, resources and layoutInflater
     * already exist when the fetch starts.
     */
    init {
        setVersionNumber()
        fetchMenus();
    }

    private fun setVersionNumber() {
        menuContainer.findViewById<TextView>(R.id.version).apply {
            val activity = this@HamburgerMenuBuilder.context
            // versionName comes from the installed package info of the hosting activity.
            val versionName = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName
            this.text = "${this@HamburgerMenuBuilder.resources.getText(R.string.version)} $versionName"
        }
    }

    /**
     * Saving the list happens in map, before observeOn, so it runs on the IO thread; building
     * views then happens on the main thread.
     */
    private fun fetchMenus() {
        disposables.add(
            MenuSettingsRepository.menus
                .subscribeOn(Schedulers.io())
                .map { menus ->
                    MenuSettingsRepository.localDataSource.set(menus)
                    menus
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { menus ->
                        this.buildMenus(menus)
                    },
                    { e ->
                        disposables.add(MenuSettingsRepository.retryUpdate(this))
                        Log.e(TAG, "Fetching menus failed!", e)
                    }
                )
        )
    }

    /**
     * Builds rows only for a non-empty list; an empty list is handed to retryUpdate just like a
     * failed fetch.
     */
    override fun buildMenus(menus: List<Menu>) {
        if (menus.isEmpty()) {
            disposables.add(MenuSettingsRepository.retryUpdate(this))
        } else {
            try {
                Log.d(TAG, "Adding ${menus.size} menu items")

                // Iterating in reverse while inserting each view at index 0 keeps the list order
                // and puts all rows before the container's existing children. For [A, B, C],
                // inserting C, then B, then A gives A, B, C followed by whatever was already
                // there.
                menus.reversed().forEach { menu ->
                    val view = when (menu.type) {
                        TYPE_HEADING -> headerView(menu)
                        TYPE_SPACE -> spaceView(menu)
                        TYPE_DIVIDER -> dividerView(menu)
                        else -> itemView(menu)
                    }

                    menuContainer.addView(view, 0)
                }
            } catch (e: Exception) {
                // Any exception, such as a non-numeric value on a space or divider row, stops the
                // loop; rows already inserted stay in place.
                Log.d(TAG, "Adding menu items failed!", e)
            }
        }
    }

    private fun headerView(menu: Menu): View =
        layoutInflater.inflate(R.layout.hamburger_menu_subject_header, null).apply {

            this.findViewById<TextView>(R.id.hambugerSubjectHeader).text = menu.value
        }

    /**
     * menu.value holds the height in dp; toInt throws for non-numeric text, which buildMenus
     * catches.
     */
    private fun spaceView(menu: Menu): View =
        viewWithLayoutAndHeight(R.layout.hamburger_space, menu.value.toInt())

    private fun dividerView(menu: Menu): View =
        viewWithLayoutAndHeight(R.layout.hamburger_divider_line, menu.value.toInt())

    private fun viewWithLayoutAndHeight(layoutId: Int, height: Int) =
        layoutInflater.inflate(layoutId, null).apply {
            // Builds a full-width row whose height is converted from dp to pixels, indented at the
            // start by content_padding.
            this.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.dipToPixels(height)).apply {
                marginStart = resources.getDimension(R.dimen.content_padding).toInt()
            }
        }

    private fun itemView(menu: Menu): View =
        layoutInflater.inflate(R.layout.hamburger_menu_item, null).apply {
            this.setOnClickListener(actionForMenu(menu))
            this.findViewById<TextView>(R.id.burger_item_text).text = menu.value
            this.findViewById<ImageView>(R.id.burger_item_icon).setImageResource(iconForMenu(menu))
        }

    /**
     * APPURL items choose their icon by menu.id; any other unknown type falls back to the play
     * icon.
     */
    private fun iconForMenu(menu: Menu): Int =
        when (menu.type) {
            TYPE_INFO, TYPE_TERMS -> R.drawable.ic_info_48dp
            TYPE_MAIL -> R.drawable.ic_email_48dp
            TYPE_PHONE -> R.drawable.ic_call_48dp
            TYPE_APPURL -> {
                when (menu.id) {
                    TYPE_BANENORPARKERING -> R.drawable.ic_parking_48dp
                    TYPE_ENTUR -> R.drawable.ic_entur
                    else -> R.drawable.ic_play_circle_filled_white_24dp
                }
            }
            else -> R.drawable.ic_play_circle_filled_white_24dp
        }

    /**
     * Any type without a handler gets a listener that only shows a long toast naming the type.
     */
    private fun actionForMenu(menu: Menu): View.OnClickListener =
        when {
            menu.type == TYPE_INFO -> createActionView(menu.id, menu.url)
            menu.type == TYPE_MAIL -> createEmailClickListener(menu.id, menu.url, menu.subject)
            menu.type == TYPE_TERMS -> createTermsClickListener()
            menu.type == TYPE_PHONE -> createCallClickListener(menu.id, menu.url)
            menu.type == TYPE_APPURL -> createAppClickListener(menu)
            else -> createNoValidActionClickListener(menu.type)
        }

    private fun createActionView(id: String, url: String) = View.OnClickListener {
        logEvent(id)
        LauncherUtil.launchViewURL(context, url)
        closeDrawers()
    }

    private fun createEmailClickListener(id: String, url: String, subject: String?) = View.OnClickListener {
        logEvent(id)
        LauncherUtil.launchEmail(context, url, subject)
        closeDrawers()
    }

    /**
     * Unlike the other listeners, this one logs no usage event.
     */
    private fun createTermsClickListener() = View.OnClickListener {
        LauncherUtil.launchTermsActivity(context)
        closeDrawers()
    }

    private fun createCallClickListener(id: String, url: String): View.OnClickListener {
        return View.OnClickListener {
            logEvent(id)
            var phoneNumber = url
            // The scheme check ignores case: "12345678" becomes "tel:12345678", while "TEL:123" is
            // passed on unchanged.
            if (!url.lowercase().startsWith("tel:")) {
                phoneNumber = "tel:$url"
            }

            LauncherUtil.launchDialer(context, phoneNumber)
            closeDrawers()
        }
    }

    /**
     * appUrl, when set and not blank after trimming, is treated as a package name; if that app
     * isn't started, menu.url is opened instead. This listener does not call closeDrawers.
     */
    private fun createAppClickListener(menu: Menu): View.OnClickListener = View.OnClickListener {
        logEvent(menu.id)
        var didOpenApp = false
        menu.appUrl?.let { pkgName ->
            if (pkgName.trim().isNotEmpty()) {
                didOpenApp = LauncherUtil.launchApplication(context, pkgName.trim())
            }
        }

        if (!didOpenApp) {
            LauncherUtil.launchViewURL(context, menu.url)
        }
    }

    private fun createNoValidActionClickListener(type: String): View.OnClickListener =
        View.OnClickListener {
            Toast.makeText(context, "No valid action for type \"$type\"", Toast.LENGTH_LONG).show()
        }

    /**
     * Posts the close 200 ms later on a Handler bound to the current thread's looper.
     */
    private fun closeDrawers() {
        if (CLOSE_DRAWER_ON_CLICK) {
            Handler().postDelayed({ drawer.closeDrawers() }, 200)
        }
    }

    /**
     * Disposes the fetch and any retries; a disposed CompositeDisposable also disposes anything
     * added to it later at once.
     */
    fun disposeDisposables() {
        disposables.dispose()
    }

    /**
     * Reports a MenuClick event with the menu id as its one parameter.
     */
    fun logEvent(id: String) {
        UsageTracking.logOneParameterEvent("MenuClick", "Menu link", id)
    }

}
