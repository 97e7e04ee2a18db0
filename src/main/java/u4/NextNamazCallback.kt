/*
 * Posts each next prayer reply into the LiveData it was built with; an empty body or failed call
 * posts nothing, so observers keep the last value.
 */
package u4

import androidx.lifecycle.MutableLiveData

import com.draleren.time.pojo.nextnamazname.NextNamazNameRes

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NextNamazCallback(private val data: MutableLiveData<NextNamazNameRes>) : Callback<NextNamazNameRes> {

    override fun onResponse(call: Call<NextNamazNameRes>, response: Response<NextNamazNameRes>) {
        response.body()?.let { data.postValue(it) }
    }

    override fun onFailure(call: Call<NextNamazNameRes>, t: Throwable) {}
}
