/*
 * Sets up an image view pager and, when a network is available, sends a timings request for the
 * masjid id stored in preferences. onCreateView inflates home_fragment, and onStart then uses
 * synthetic view accessors, so it needs that view to exist already. All of this work runs again on
 * every onStart, so each restart creates a new adapter and sends a new request.
 */
package com.draleren.time.module.ui.home

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.gson.JsonObject
import com.draleren.time.MyApplication
import com.draleren.time.R

import kotlinx.android.synthetic.main.home_fragment.*

import o5.AllTimeCallback

import s4.HomeViewModel

import v4.ApiClient

import w4.ImagePagerAdapter

class HomeFragment : Fragment() {

    companion object {
        fun newInstance() = HomeFragment()
    }

    private lateinit var viewModel: HomeViewModel


    private var selectedIndex = 0
    override fun onStart() {
        super.onStart()

        // ViewModelProvider scoped to this fragment returns the same HomeViewModel on each
        // onStart, so assigning it again does not create a new instance.
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)

        // context is null when the fragment is detached, and then the pager gets no adapter.
        context?.let {
            val adapter = ImagePagerAdapter(it)

            imageViewPager.adapter = adapter
        }

        Handler().postDelayed({
        }, 2000)


        val allTimeData: LiveData<Any> = MutableLiveData()
        val sp = MyApplication.getApplication().getSharedPreferences("NamazTimeToday", Context.MODE_PRIVATE)
        // Falls back to 9 when no masjid_id has been stored.
        val masjidId = sp.getInt("masjid_id", 9)
        val apiRequest = JsonObject()
        apiRequest.addProperty("masjid_id", masjidId)
        val connectivityManager =
            MyApplication.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
        // activeNetworkInfo is null when there is no default network, and then no request is sent.
        if (activeNetwork != null) {
            val call = ApiClient.getInstance().getApi().getAllTiming(
                "http://prayer-api.example/v2/api/namaztime/", apiRequest)
            // enqueue runs the call off the main thread, and AllTimeCallback receives the result.
            call.enqueue(AllTimeCallback())
        }

        allTimeData.observe(this, Observer {

        })


    }



    override fun onDestroyView() {
        super.onDestroyView()

    }



    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.home_fragment, container, false)

    }

}
