/*
 * Fills the screen with a new HomeFragment placed straight into the platform content view, without
 * a layout of its own.
 */
package com.draleren.time.module

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.draleren.time.module.ui.home.HomeFragment

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager.beginTransaction().replace(android.R.id.content, HomeFragment.newInstance()).commit()
    }
}
