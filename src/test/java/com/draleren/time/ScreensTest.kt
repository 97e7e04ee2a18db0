/*
 * Robolectric tests of the home and masjid list screens against a MockWebServer answering through
 * PrayerApiStub. Shared helpers start that server, build screens and poll the main looper until
 * background replies show up. Home requests are checked by body and by the city_id saved
 * afterwards; list tests seed city_id, wait for three rows, then check taps, extras, location
 * reloads and back. Start only prints what the screens load.
 */
package com.draleren.time

import android.content.Context
import android.content.Intent
import android.location.*
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.*

import com.draleren.time.module.*
import com.draleren.time.module.ui.nearby.NearByMasjidActivity

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_near_by_masjid.*
import kotlinx.android.synthetic.main.home_fragment.imageViewPager

import okhttp3.mockwebserver.*

import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

import stubs.PrayerApiStub

import w4.MasjidList

fun startServer() = MockWebServer().apply {
    dispatcher = PrayerApiStub()
    start()
    // These JVM proxy settings send the app's plain HTTP calls, with their real URLs, through the
    // mock server.
    System.setProperty("http.proxyHost", hostName)
    System.setProperty("http.proxyPort", port.toString())
}

val app get() = RuntimeEnvironment.getApplication()

fun prefs() = app.getSharedPreferences("NamazTimeToday", Context.MODE_PRIVATE)

/**
 * Up to 60 rounds of idling the main looper, sleeping 50 ms after each miss, about three seconds;
 * the result says whether the condition ever held.
 */
fun waitUntil(condition: () -> Boolean) = (1..60).any {
    shadowOf(Looper.getMainLooper()).idle()
    condition().also { if (!it) Thread.sleep(50) }
}

fun home() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

/**
 * Every extra named gets the value 23.02; by default that is latitude and longitude.
 */
fun list(vararg extras: String = arrayOf("latitude", "longitude")) = Robolectric.buildActivity(NearByMasjidActivity::class.java,
    Intent(app, NearByMasjidActivity::class.java).apply { extras.forEach { putExtra(it, "23.02") } }).setup().get()

@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    // Each test instance starts its own server, shut down after the test.
    private var server = startServer()

    @After
    fun stop() = server.shutdown()

    private fun homeRequest(): String? {
        // Reads the next request body after the home screen is built, or null when none comes
        // within three seconds.
        assertEquals(3, home().supportFragmentManager.fragments[0].imageViewPager.adapter?.count)
        return server.takeRequest(3, TimeUnit.SECONDS)?.body?.readUtf8()
    }

    // commit writes city_id synchronously, so the list screen sees it as soon as it opens.
    private fun loadedList() = prefs().edit().putString("city_id", "1").commit().let { list() }
        .also { assertTrue(waitUntil { it.rvNearByMasjid.childCount == 3 }) }

    private fun NearByMasjidActivity.row(position: Int, id: Int) = rvNearByMasjid.getChildAt(position).findViewById<View>(id)

    @Test
    fun homePostsSavedMasjidOrNineOnlyWithNetwork() {
        // With no masjid_id saved the home screen posts 9; a saved one replaces it.
        assertEquals("{\"masjid_id\":9}", homeRequest())
        assertTrue(waitUntil { prefs().getString("city_id", "") == "1" })
        prefs().edit().putInt("masjid_id", 12).commit()
        assertEquals("{\"masjid_id\":12}", homeRequest())
        assertTrue(waitUntil { prefs().getString("city_id", "") == "2" })
        // With no active network the home screen sends nothing, so the three second wait gives
        // null.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        assertNull(homeRequest())
    }

    @Test
    fun listLoadsAfterNextNamaz() {
        assertEquals(View.GONE, loadedList().progressBar.visibility)
    }

    @Test
    fun extrasChooseTitleAndInfoText() {
        // area_id with landmark_id and is_fav_screen alone each choose their own title and info
        // text.
        val area = list("area_id", "landmark_id")
        assertEquals("Masjid List" to app.getString(R.string.text_selected_masjid_area), area.tvTitle.text to area.tvInfoText.text)
        val favourite = list("is_fav_screen")
        assertEquals("Favourite Masjid List" to app.getString(R.string.text_selected_masjid_favorite), favourite.tvTitle.text to favourite.tvInfoText.text)
    }

    @Test
    fun gpsUpdateLoadsAgainWithNewCoordinates() {
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
        val gps = shadowOf(loadedList().getSystemService(LocationManager::class.java))
        gps.simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 21.18; longitude = 72.81 })
        // The first three requests come before the update; the fourth carries the saved city and
        // new coordinates as strings.
        assertTrue(waitUntil { server.requestCount == 4 })
        repeat(3) { server.takeRequest() }
        assertEquals("{\"city_id\":\"1\",\"latitude\":\"21.18\",\"longitude\":\"72.81\"}", server.takeRequest().body.readUtf8())
        list().recreate()
        assertTrue(waitUntil { gps.locationUpdateListeners.size == 2 })
    }

    @Test
    fun rowOpensDetailsOfItsMasjid() {
        val activity = loadedList()
        activity.rvNearByMasjid.getChildAt(0).performClick()
        // The started intent is replayed into a details screen to check which masjid it carries.
        val details = Robolectric.buildActivity(MasjidTimeDetails::class.java, shadowOf(activity).nextStartedActivityForResult.intent)
        assertEquals("River Masjid", (shadowOf(details.setup().get()).contentView as TextView).text)
    }

    @Test
    fun mapOpensLocationOrTellsItIsMissing() {
        val activity = loadedList()
        activity.row(0, R.id.ivMap).performClick()
        val map = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, map.action)
        assertEquals("http://maps.google.com/maps?q=loc:23.04,72.56 (River Masjid)", map.dataString)
        // The third row has no usable location, so a dialog replaces the map.
        activity.row(2, R.id.ivMap).performClick()
        assertEquals("Location not found for this masjid.", ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text)
    }

    @Test
    fun favouriteFlipsSharedMasjidAndRow() {
        val activity = loadedList()
        activity.row(1, R.id.ivFavourite).performClick()
        // Only the second masjid flips in the shared list at once; the row's star needs a rebind,
        // hence the wait.
        assertEquals(listOf(false, true, false), MasjidList.getMasjidData().map { it.is_favourite })
        assertTrue(waitUntil { shadowOf((activity.row(1, R.id.ivFavourite) as ImageView).drawable).createdFromResId == android.R.drawable.btn_star_big_on })
    }

    @Test
    fun backClosesScreen() {
        list().run {
            ivBack.performClick()
            assertTrue(isFinishing)
        }
    }
}

@RunWith(RobolectricTestRunner::class)
class Start {

    @Test
    fun start() {
        startServer()
        val pager = home().supportFragmentManager.fragments[0].imageViewPager
        // Results of waitUntil are ignored, so the prints run even after a timeout.
        waitUntil { prefs().contains("city_id") }
        println("Home: ${pager.adapter?.count} banners, saved ${prefs().all}")
        val list = list().rvNearByMasjid
        waitUntil { list.childCount > 0 }
        println("Masjid list: " + (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvMasjidName).text })
    }
}
