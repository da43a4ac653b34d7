/*
 * Robolectric tests drive AppLauncher from launch and check its views, started intents, dialogs,
 * toasts and shared preferences. They rely on a reachable theme server whose theme.json yields
 * known values, such as the example launcher package and at least two themes. An outage is
 * simulated by replacing the JVM-wide ProxySelector with one that points at a closed local port.
 * AppConfig and the default proxy outlive a test, so reachServer restores both afterwards, and
 * launch waits for the loader thread so that no background load finishes during a later test.
 */
package com.bratezo.mahadev.trishul.launchertheme

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.PopupMenu
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.io.IOException
import java.net.*
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import theme.ui.AppConfig

/** The app's features, each from AppLauncher's start; `mvn test` serves the theme server's stand-in. */
@RunWith(RobolectricTestRunner::class)
class AppLauncherTest {
    /**
     * Prefix of every store URL the app builds; started intents' data is compared against it.
     */
    private val store = "https://play.google.com/store/apps/details?id="
    /**
     * Captured at construction so reachServer can put the real selector back after cutOffServer.
     */
    private val served = ProxySelector.getDefault()
    /**
     * A getter, so each use fetches the preferences of the current test's application rather than
     * one held over.
     */
    private val preferences
        get() = RuntimeEnvironment.getApplication().getSharedPreferences("FILE_PREFERENCES", Context.MODE_PRIVATE)

    @After
    fun reachServer() {
        ProxySelector.setDefault(served)
        // Cleared so unreachableServerFillsNothing and the not-configured apply path start from
        // null.
        AppConfig.launcherPackage = null
    }

    /** Connections go through a proxy that refuses them, as when the server can't be reached. */
    private fun cutOffServer() = ProxySelector.setDefault(object : ProxySelector() {
        // Every URI is routed to an HTTP proxy on localhost port 1; with nothing listening there,
        // connecting fails and ThemeLoader's catch returns early.
        override fun select(uri: URI) = listOf(Proxy(Proxy.Type.HTTP, InetSocketAddress("localhost", 1)))
        override fun connectFailed(uri: URI, address: SocketAddress, e: IOException) {}
    })

    /** Starts the app and lets its theme loader finish, so that no loader outlives its test. */
    private fun launch() = Robolectric.buildActivity(AppLauncher::class.java).setup().get().awaitThemes()

    private fun AppLauncher.awaitThemes() = apply {
        // Polls up to 250 times at 20 ms, about 5 seconds, running posted UI work each round; it
        // stops once the grid has items, so with the server cut off it always waits the full time.
        for (i in 1..250) {
            idle()
            if (recycler(R.id.rv_grid).adapter!!.itemCount > 0) break
            Thread.sleep(20)
        }
    }

    /**
     * Robolectric's paused main looper runs posted work, such as ThemeLoader's runOnUiThread
     * block, only when idled.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun AppLauncher.recycler(id: Int): RecyclerView = findViewById(id)!!
    private fun AppLauncher.view(id: Int): View = findViewById(id)!!
    private fun AppLauncher.text(id: Int) = (view(id) as TextView).text.toString()
    private fun AppLauncher.started() = shadowOf(this).nextStartedActivity
    /**
     * The newest dialog Robolectric recorded, which may be one left from an earlier step of the
     * same test.
     */
    private fun dialogButton() = (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(BUTTON_POSITIVE)
    private fun clickDialog() = dialogButton().performClick().also { idle() }

    @Test
    fun start() {
        val activity = launch()
        // Three screenshots in each list, and the ad container is hidden because the banner here
        // reports no ad.
        assertEquals(3, activity.recycler(R.id.rv_screens).adapter!!.itemCount)
        assertEquals(3, activity.recycler(R.id.rv_layout2).adapter!!.itemCount)
        assertEquals(View.GONE, activity.view(R.id.ad_parent).visibility)
        for (id in intArrayOf(R.id.b_apply_theme, R.id.ib_share, R.id.ib_option))
            assertTrue(activity.view(id).hasOnClickListeners())
    }

    @Test
    fun screenshotTapsAndBack() {
        val activity = launch()
        val panel = activity.view(R.id.layout2)
        // Tapping a screenshot opens the full-size panel; tapping inside the panel hides it again.
        activity.recycler(R.id.rv_screens).getChildAt(1).performClick()
        assertEquals(View.VISIBLE, panel.visibility)
        idle()
        activity.recycler(R.id.rv_layout2).getChildAt(0).performClick()
        assertEquals(View.GONE, panel.visibility)
        activity.recycler(R.id.rv_screens).getChildAt(0).performClick()
        activity.onBackPressed()
        assertEquals(View.GONE, panel.visibility)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun themeDataAndGrid() {
        val activity = launch()
        // Expected values come from the served theme.json; the second grid child is its second
        // theme.
        assertEquals("10K+ downloads", activity.text(R.id.tv_downloads))
        assertEquals("2 ads", activity.text(R.id.tv_ads))
        assertEquals("com.example.launcher", AppConfig.launcherPackage)
        assertEquals("com.example.launcher.APPLY_THEME", AppConfig.applyAction)
        val theme = activity.recycler(R.id.rv_grid).getChildAt(1)
        assertEquals("Orange Theme", theme.findViewById<TextView>(R.id.tv_name)!!.text)
        theme.performClick()
        assertEquals(store + "com.example.theme.orange", activity.started().dataString)
    }

    @Test
    fun unreachableServerFillsNothing() {
        cutOffServer()
        val activity = launch()
        // ThemeLoader returns before runOnUiThread, so the adapter, counters and AppConfig keep
        // their initial values.
        assertEquals(0, activity.recycler(R.id.rv_grid).adapter!!.itemCount)
        assertEquals("", activity.text(R.id.tv_downloads))
        assertNull(AppConfig.launcherPackage)
    }

    @Test
    fun ratePopup() {
        val now = System.currentTimeMillis()
        // Each call seeds the four preferences, launches a fresh activity and reads the decision
        // left in AppConfig.showPopup.
        fun showPopup(applied: Long, rated: Long, count: Int, popup: Long): Boolean {
            preferences.edit().putLong("KEY_applying_timestamp", applied).putLong("KEY_rate_timestamp", rated)
                    .putInt("KEY_rate_count", count).putLong("KEY_popup_timestamp", popup).commit()
            launch()
            return AppConfig.showPopup
        }
        // Cases expected not to show: nothing applied; rated 10 ms after applying; a count of 4; a
        // popup 60,000 ms ago.
        assertFalse(showPopup(0, 0, 0, 0))
        assertFalse(showPopup(now - 20, now - 10, 0, 0))
        assertFalse(showPopup(now - 10, 0, 4, 0))
        assertFalse(showPopup(now - 10, 0, 0, now - 60_000))
        // Checked after all four cases, so no dialog appeared in any of them.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        // Expected to show: applied after the last rating, count 3, last popup 3,600,001 ms ago;
        // ThemeLoader then raises the count to 4 and stamps a newer popup time.
        assertTrue(showPopup(now - 10, now - 20, 3, now - 3_600_001))
        assertEquals(4, preferences.getInt("KEY_rate_count", 0))
        assertTrue(preferences.getLong("KEY_popup_timestamp", 0) > now)
        clickDialog()
        // The dialog's Rate button runs rate(), which stamps the rating time and opens this app's
        // store page.
        assertTrue(preferences.getLong("KEY_rate_timestamp", 0) >= now)
        assertEquals(store + RuntimeEnvironment.getApplication().packageName,
                shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.dataString)
    }

    @Test
    fun applyPaths() {
        // configured and installed: the launcher starts and the app finishes
        var activity = launch()
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.launcher" })
        // A nonzero count here proves that applying resets it to 0.
        preferences.edit().putInt("KEY_rate_count", 2).commit()
        activity.view(R.id.b_apply_theme).performClick()
        val intent = activity.started()
        assertEquals("com.example.launcher.APPLY_THEME", intent.action)
        assertEquals("com.example.launcher", intent.`package`)
        // The launcher is told which theme to apply through the package extra, set to this app's
        // package.
        assertEquals(activity.packageName, intent.getStringExtra("package"))
        assertTrue(preferences.getLong("KEY_applying_timestamp", 0) > 0)
        assertEquals(0, preferences.getInt("KEY_rate_count", -1))
        assertTrue(activity.isFinishing)

        // no activity takes the apply action: a toast, and the app stays
        activity = launch()
        // checkActivities(true) makes startActivity throw when no activity resolves the intent, as
        // on a device; it is switched off again so later starts are only recorded.
        shadowOf(activity.application).checkActivities(true)
        activity.view(R.id.b_apply_theme).performClick()
        shadowOf(activity.application).checkActivities(false)
        assertNotNull(ShadowToast.getLatestToast())
        assertFalse(activity.isFinishing)

        // configured, not installed: "Okay" opens the launcher's store page
        shadowOf(activity.packageManager).deletePackage("com.example.launcher")
        activity = launch()
        activity.view(R.id.b_apply_theme).performClick()
        clickDialog()
        assertEquals(store + "com.example.launcher", activity.started().dataString)

        // not configured, online: a plain dialog
        cutOffServer()
        AppConfig.launcherPackage = null
        activity = launch()
        activity.view(R.id.b_apply_theme).performClick()
        // The network is still reported available, so the dialog offers only Okay.
        assertEquals("Okay", dialogButton().text)

        // not configured, offline: "Reload" loads the theme data
        shadowOf(activity.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        activity.view(R.id.b_apply_theme).performClick()
        assertEquals("Reload", dialogButton().text)
        // Restored before clicking, so the reload that Reload starts can succeed.
        ProxySelector.setDefault(served)
        clickDialog()
        // The reload runs on its own thread, so this waits for the grid just as launch does.
        activity.awaitThemes()
        assertEquals("com.example.launcher", AppConfig.launcherPackage)
    }

    @Test
    fun share() {
        val activity = launch()
        activity.view(R.id.ib_share).performClick()
        val chooser = activity.started()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the actual share intent, whose text must name the theme and link this
        // app's store page.
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, "Launcher Theme" in text && store + activity.packageName in text)
    }

    @Test
    fun menu() {
        val activity = launch()
        activity.view(R.id.ib_option).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()!!
        // The listener is called directly with the first two items, expected to be rate and
        // privacy policy.
        val listener = shadowOf(popup).onMenuItemClickListener as PopupMenu.OnMenuItemClickListener
        listener.onMenuItemClick(popup.menu.getItem(0))
        assertEquals(store + activity.packageName, activity.started().dataString)
        assertTrue(preferences.getLong("KEY_rate_timestamp", 0) > 0)
        listener.onMenuItemClick(popup.menu.getItem(1))
        assertEquals(activity.getString(R.string.privacy_policy), activity.started().dataString)
    }
}
