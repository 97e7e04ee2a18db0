/*
 * Saves a timetable reply to the NamazTimeToday preferences: the city_id of its data object and
 * the whole object as JSON text.
 */
package o5

import android.content.Context

import com.google.gson.JsonObject
import com.draleren.time.MyApplication

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AllTimeCallback : Callback<JsonObject> {

    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        // Without a data object, as on failure, nothing saved is touched.
        val data = response.body()?.get("data") as? JsonObject ?: return
        MyApplication.getApplication().getSharedPreferences("NamazTimeToday", Context.MODE_PRIVATE).edit()
            .putString("city_id", data["city_id"]?.asString)
            .putString("namaz_time", data.toString())
            .apply()
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {}
}
