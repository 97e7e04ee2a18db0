/*
 * Shows one masjid's name in a bare TextView, rebuilding the MasjidData from the JSON string in
 * the masjidData extra.
 */
package com.draleren.time.module

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.gson.Gson
import com.draleren.time.pojo.masjidlist.MasjidData

class MasjidTimeDetails : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no extra, fromJson yields null and the view stays empty.
        val data = Gson().fromJson(intent.getStringExtra("masjidData"), MasjidData::class.java)
        setContentView(TextView(this).apply { text = data?.masjid_name })
    }
}
