package com.velmerel

import android.app.Application
import android.content.Context
import androidx.work.Configuration
import com.velmerel.managers.FavoritesManager
import com.velmerel.managers.OwnQuotesManager
import com.velmerel.managers.ServiceLocator
import com.velmerel.themes.worker.ThemeWorkers

class Quotes : Application(), Configuration.Provider {
    override val workManagerConfiguration: Configuration get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        instance = this
        ServiceLocator.init(this)
        FavoritesManager.initialize(this)
        OwnQuotesManager.init(this)
        ThemeWorkers.enqueue(this)
    }

    companion object {
        private lateinit var instance: Quotes

        fun appContext(): Context = instance.applicationContext
    }
}
