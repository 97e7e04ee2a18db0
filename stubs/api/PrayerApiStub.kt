// Stand-in for the prayer API server: a MockWebServer Dispatcher answering from the file in the property prayer.data.
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject

import java.io.File
import kotlin.math.cos
import kotlin.math.hypot

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

class PrayerApiStub : Dispatcher() {

    private val data = read(File(System.getProperty("prayer.data", "stubs/prayer-data.json")).readText())
    private val masjids = data.getAsJsonArray("masjids").map { it.asJsonObject }
    private val timetable = data.getAsJsonArray("timetable").map { it.asString }

    private fun read(json: String) = Gson().fromJson(json, JsonObject::class.java)

    override fun dispatch(request: RecordedRequest): MockResponse {
        val body = read(request.body.clone().readUtf8())
        val answer = when (request.requestLine.split(" ")[1].substringAfter("/api/")) {
            "namaztime/" -> masjids.find { it["masjid_id"] == body["masjid_id"] }?.deepCopy()?.apply { add("times", data["timetable"]) }
            "nextnamaz/" -> mapOf("next_time" to (timetable.find { it > body["time"].asString } ?: timetable[0]))
            "masjidlist/" -> masjids.filter { it["city_id"] == body["city_id"] }.sortedBy { distance(it, body) }
            else -> return MockResponse().setResponseCode(404)
        }
        return MockResponse().setBody(Gson().toJson(mapOf("data" to answer)))
    }

    private fun distance(masjid: JsonObject, body: JsonObject): Double {
        val (lat, long) = listOf("latitude", "longitude").map { body[it]?.asString?.toDoubleOrNull() ?: return 0.0 }
        val (toLat, toLong) = listOf("latitude", "longitude").map { masjid[it].asString.toDoubleOrNull() ?: return Double.MAX_VALUE }
        return hypot(toLat - lat, (toLong - long) * cos(Math.toRadians(lat)))
    }
}
