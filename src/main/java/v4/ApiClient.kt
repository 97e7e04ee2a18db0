/*
 * Declares the prayer API's POST calls, each sending a JSON body to a caller-given URL, and builds
 * one Retrofit service that parses replies with Gson.
 */
package v4

import com.google.gson.JsonObject
import com.draleren.time.pojo.masjidlist.MasjidListRes
import com.draleren.time.pojo.nextnamazname.NextNamazNameRes

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface ApiInterface {
    @POST
    fun getAllTiming(@Url url: String, @Body body: JsonObject): Call<JsonObject>

    @POST
    fun getNextNamazName(@Url url: String, @Body body: JsonObject): Call<NextNamazNameRes>

    @POST
    fun getMasjidList(@Url url: String, @Body body: JsonObject): Call<MasjidListRes>
}

class ApiClient {

    companion object {
        private val client = ApiClient()

        fun getInstance() = client
    }

    /**
     * Relative URLs resolve against this base; Retrofit rejects a base not ending in a slash.
     */
    private val api = Retrofit.Builder().baseUrl("http://prayer-api.example/v2/api/")
        .addConverterFactory(GsonConverterFactory.create()).build().create(ApiInterface::class.java)

    fun getApi(): ApiInterface = api
}
