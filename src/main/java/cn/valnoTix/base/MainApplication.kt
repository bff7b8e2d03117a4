/*
 * Publishes itself through instance during construction, then in onCreate sets the thread context
 * class loader before initializing statistics and networking.
 */
package cn.valnoTix.base

import android.app.Application

import com.tencent.stat.StatService

import org.qc.networkbaselibrary.NetworkEngine

class MainApplication : Application() {
    companion object {
        lateinit var instance: MainApplication
    }

    init {
        instance = this
    }

    override fun onCreate() {
        Thread.currentThread().contextClassLoader = classLoader
        super.onCreate()
        StatService.setContext(this)
        NetworkEngine.getInstance().initialize(this, true)
    }
}
