/*
 * Keeps the running Application statically so code without a Context can reach it after onCreate.
 */
package com.draleren.time

import android.app.Application

class MyApplication : Application() {

    companion object {
        private lateinit var instance: MyApplication

        fun getApplication() = instance
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
    }
}
