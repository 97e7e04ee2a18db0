/*
 * Shows a list of masjids in one of three modes chosen from the launching intent: by area (with an
 * optional landmark), favourites, or nearby coordinates. onCreate sets the mode, may start GPS
 * updates, attaches the list adapter and then calls fetchNextNamaz. That request is sent with the
 * current time and weekday. Only when its response has a non-empty next_time does loadMasjids ask
 * the view model for the list, using the stored city id. Each GPS fix replaces the coordinates and
 * repeats this chain. Item callbacks open a details screen or a map, or rebuild the list from
 * MasjidList.
 */
package com.draleren.time.module.ui.nearby

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.draleren.time.MyApplication
import com.draleren.time.R
import com.draleren.time.module.MasjidTimeDetails
import com.draleren.time.pojo.masjidlist.MasjidData
import com.draleren.time.pojo.nextnamazname.NextNamazNameRes

import kotlinx.android.synthetic.main.activity_near_by_masjid.*

import o4.MasjidItemListener

import retrofit2.Call

import t4.MasjidListAdapter

import u4.NearByMasjidViewModel
import u4.NextNamazCallback

import v4.ApiClient

import w4.MasjidList
import w4.MessageDialog

class NearByMasjidActivity : AppCompatActivity(), MasjidItemListener {

    companion object {
        fun newInstance() = NearByMasjidActivity()
    }

    private lateinit var viewModel: NearByMasjidViewModel

    /**
     * The coordinates stay as strings and are empty until the intent or a GPS fix sets them.
     * loadMasjids passes them unchanged to getMasjidList.
     */
    var latitude:String = ""
    var longitude:String = ""
    var areaId:String = ""
    var landmarkId: String? = null
    var listType = "2"
    /**
     * Both flags are null until onCreate sets them. The checks use == true and == false, so null
     * matches neither.
     */
    var isNearby: Boolean? = null
    var isFavourite: Boolean? = null
    var searchText = ""

    private var adapter: MasjidListAdapter? = null
    private lateinit var locationListener: LocationListener

    /**
     * This is registered as a property initializer because the Activity Result API requires
     * registration before the activity reaches STARTED.
     */
    private val detailsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_near_by_masjid)

        findViewById<Toolbar>(R.id.toolbar).apply {
            setSupportActionBar(this)
        }


        // area_id wins over is_fav_screen. For example, an intent with both extras runs in area
        // mode, and an intent with neither runs in nearby mode.
        intent?.apply {
            if (hasExtra("area_id")) {
                if (hasExtra("landmark_id")) {
                    getStringExtra("landmark_id")?.let { landmarkId = it }
                }
                // If area_id holds a null string, the let block is skipped and both mode flags
                // stay null.
                getStringExtra("area_id")?.let {
                    isNearby = false
                    isFavourite = false
                    areaId = it
                }
            }else if (hasExtra("is_fav_screen")){
                getBooleanExtra("is_fav_screen", false)
                isFavourite = true
                isNearby = false
            } else {
                // Missing latitude or longitude extras become empty strings here.
                isFavourite = false
                isNearby = true
                 latitude = getStringExtra("latitude") ?: ""
                 longitude = getStringExtra("longitude") ?: ""

            }
        }

        viewModel = ViewModelProvider(this).get(NearByMasjidViewModel::class.java)


        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Each fix overwrites both coordinates and calls fetchNextNamaz again, which creates and
        // observes a fresh LiveData.
        locationListener = object : LocationListener {
            override fun onLocationChanged(location: Location) {
                latitude = location.latitude.toString()
                longitude = location.longitude.toString()
                fetchNextNamaz()
            }

            override fun onStatusChanged(
                provider: String?,
                status: Int,
                extras: Bundle?
            ) {
            }
        }
        // Updates are requested only when latitude is non-empty and both location permissions are
        // granted. In area or favourite mode latitude stays "", so GPS is not used there.
        if (latitude.length > 0 && ContextCompat.checkSelfPermission(
                this,
                "android.permission.ACCESS_FINE_LOCATION"
            ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                this,
                "android.permission.ACCESS_COARSE_LOCATION"
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // Requests updates no more often than every 10000 ms and only after moving at least 2
            // metres.
            locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER,
                10000,
                2f,
                locationListener
            )
        }

        progressBar.indeterminateDrawable = k2.progressDrawable()
        // The bar stays visible until the list response arrives in loadMasjids.
        progressBar.visibility = View.VISIBLE

        adapter = MasjidListAdapter(this)
        rvNearByMasjid.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = this@NearByMasjidActivity.adapter
        }

        // Nearby mode keeps the title and info text from the layout.
        if (isFavourite == true){
            tvTitle.text = "Favourite Masjid List"
            tvInfoText.text = getString(R.string.text_selected_masjid_favorite)
        }else if (isNearby == false){
            tvTitle.text = "Masjid List"
            tvInfoText.text = getString(R.string.text_selected_masjid_area)
        }

        fetchNextNamaz()

        ivBack.setOnClickListener { onBackPressed() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // locationListener is always assigned in onCreate, so this lateinit read does not throw.
        getSystemService(LocationManager::class.java).removeUpdates(locationListener)
    }

    override fun openMasjidDetails(data: MasjidData?) {

        if (isFavourite == true){
            detailsLauncher.launch(Intent(this,MasjidTimeDetails::class.java).apply {
                // The item is serialised with Gson under the masjidData extra. A null item is
                // written as the JSON text null.
                putExtra("masjidData", Gson().toJson(data))
            })
        }else{

            detailsLauncher.launch(Intent(this,MasjidTimeDetails::class.java).apply {
                putExtra("masjidData", Gson().toJson(data))
            })
        }

    }

    override fun openMap(data: MasjidData) {
        val lat = data.latitude?.toDoubleOrNull()
        val long = data.longitude?.toDoubleOrNull()
        if (lat != null && long != null) {
            val mapUri =
                "http://maps.google.com/maps?" + "q=loc:${data.latitude},${data.longitude} (${data.masjid_name})"

            val geoIntent = Intent(Intent.ACTION_VIEW, Uri.parse(mapUri))
            startActivity(geoIntent)
        } else {
            MessageDialog(this, "Location", "Location not found for this masjid.")
        }

    }

    private fun fetchNextNamaz() {
        val data = MutableLiveData<NextNamazNameRes>()
        val apiRequest = JsonObject()
        // Uses a 24-hour time such as 14:05:09 and a locale-dependent short weekday name.
        val time = DateFormat.format("HH:mm:ss", System.currentTimeMillis()).toString()
        val day = DateFormat.format("EEE", System.currentTimeMillis()).toString()
        apiRequest.addProperty("time", time)
        apiRequest.addProperty("day", day)
        val connectivityManager =
            MyApplication.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
        // Without a network no call is made, data never receives a value, and loadMasjids is not
        // reached.
        if (activeNetwork != null) {
            val call: Call<NextNamazNameRes> = ApiClient.getInstance().getApi().getNextNamazName(
                "http://prayer-api.example/v2/api/nextnamaz/", apiRequest)
            call.enqueue(NextNamazCallback(data))
        }


        // Bound to this activity's lifecycle, so delivery happens only while the activity is at
        // least STARTED.
        data.observe(this){
            // Masjids load only when the response has data with a next_time.
            if (it.data!=null && !it.data!!.next_time.isNullOrEmpty()){
                loadMasjids(latitude,longitude)
            }

        }
    }

    private fun loadMasjids(lat:String,long:String){

        val sp = MyApplication.getApplication().getSharedPreferences("NamazTimeToday", Context.MODE_PRIVATE)
        val cityId = sp.getString("city_id","")
        // A missing or empty city_id skips the list request entirely.
        if((cityId?.length ?: 0)>0) {
            viewModel.getMasjidList(cityId!!, lat, long).observe(this, {
                progressBar.visibility = View.GONE
                // The progress bar is hidden even when data is null or empty, and in that case the
                // adapter keeps its current list.
                if (!it.data.isNullOrEmpty()) {

                    // Area and favourite modes both have isNearby false and replace only the
                    // displayed list. Nearby mode, including a null flag, also replaces the source
                    // list.
                    if (isNearby == false) {
                        (it.data ?: ArrayList()).apply {
                            adapter?.updateList(this)
                        }
                    } else {
                        (it.data ?: ArrayList()).apply {
                            adapter?.updateList(this)
                            adapter?.updateSourceList(this)
                        }
                    }
                }
            })
        }
    }

    override fun onMasjidUpdated(masjidData: MasjidData) {
        // MasjidList is updated first and then read back, so the adapter receives the list with
        // this item already changed. In favourite mode the source list is replaced too, and
        // notifyDataSetChanged redraws every row.
        MasjidList.updateMasjidData(masjidData)
        val updatedObject = MasjidList.getMasjidData()
        if (isFavourite == true){
            adapter?.updateSourceList(updatedObject)
        }
        adapter?.updateList(updatedObject)
        adapter?.notifyDataSetChanged()
    }

}
