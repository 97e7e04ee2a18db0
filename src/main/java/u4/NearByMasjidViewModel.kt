/*
 * Loads a city's masjids near a point into the shared MasjidList and into LiveData for the caller.
 */
package u4

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.gson.JsonObject
import com.draleren.time.pojo.masjidlist.MasjidListRes

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import v4.ApiClient

import w4.MasjidList

class NearByMasjidViewModel : ViewModel() {

    /**
     * Each call makes a new request and a new LiveData; a failure or empty body leaves it without
     * a value.
     */
    fun getMasjidList(cityId: String, lat: String, long: String): LiveData<MasjidListRes> {
        val data = MutableLiveData<MasjidListRes>()
        val apiRequest = JsonObject().apply {
            addProperty("city_id", cityId)
            addProperty("latitude", lat)
            addProperty("longitude", long)
        }
        // This full URL, passed through @Url, replaces ApiClient's base URL for the call.
        ApiClient.getInstance().getApi().getMasjidList("http://prayer-api.example/v2/api/masjidlist/", apiRequest)
            .enqueue(object : Callback<MasjidListRes> {
                override fun onResponse(call: Call<MasjidListRes>, response: Response<MasjidListRes>) {
                    val body = response.body() ?: return
                    // A null list is stored as empty, and it is stored before observers are told.
                    MasjidList.setMasjidData(body.data ?: ArrayList())
                    data.postValue(body)
                }

                override fun onFailure(call: Call<MasjidListRes>, t: Throwable) {}
            })
        return data
    }
}
