/*
 * A process-wide registry. init stores the application context and registers a lazy factory for
 * each service, keyed by class. get<T>() builds the service on the first lookup and returns that
 * same instance afterwards. init must run before context, get or any factory is used, and a class
 * with no entry makes get throw NoSuchElementException. The remote themes datasource reaches
 * ThemesRepository through the same map and shares the single OkHttpClient.
 */
package com.velmerel.managers

import android.content.Context
import com.velmerel.themes.RemoteThemesDatasource
import com.velmerel.voices.datasource.DiskVoicesDatasource
import com.velmerel.voices.datasource.RemoteVoicesDatasource
import content.ContentRepository
import okhttp3.OkHttpClient
import popups.RemotePopupsDatasource
import themes.ThemesRepository
import kotlin.reflect.KClass

/** Holds the application context and the app's shared services, looked up by class. */
object ServiceLocator {
    private var appContext: Context? = null

    /**
     * Naming the JVM getter context avoids a signature clash with the explicit getContext function
     * below; Java callers call context().
     */
    @get:JvmName("context")
    val context: Context
        get() = checkNotNull(appContext) { "ServiceLocator.init was not called" }

    val services: MutableMap<KClass<*>, Lazy<Any>> = mutableMapOf()

    private val client by lazy { OkHttpClient() }

    fun init(context: Context) {
        // Keeps the application context rather than an activity's, so holding it for the whole
        // process does not keep a screen alive. It falls back to the given context when
        // applicationContext is null.
        appContext = context.applicationContext ?: context
        services[FontsManager::class] = lazy { FontsManager() }
        services[ContentRepository::class] = lazy { ContentRepository(this.context) }
        services[RemotePopupsDatasource::class] = lazy { RemotePopupsDatasource() }
        services[DiskVoicesDatasource::class] = lazy { DiskVoicesDatasource(this.context) }
        services[RemoteVoicesDatasource::class] = lazy { RemoteVoicesDatasource() }
        services[ThemesRepository::class] = lazy { ThemesRepository() }
        services[RemoteThemesDatasource::class] = lazy { RemoteThemesDatasource(getThemeRepository(), client) }
    }

    fun getContext(): Context = context

    inline fun <reified T : Any> get(): T = services.getValue(T::class).value as T

    fun dependencies(): Map<KClass<*>, Lazy<Any>> = services

    fun getDependencies(): Map<KClass<*>, Lazy<Any>> = services

    fun getHttpClient(): OkHttpClient = client

    fun getThemeRepository(): ThemesRepository = services[ThemesRepository::class]?.value as ThemesRepository

    // Onboarding: the wallpapers and the theme loader of the previews.
    private val wallpapers by lazy { app.wallpapers.WallpaperRepository(ThemesManager.catalog().themes()) }
    private val themeLoader by lazy { ThemesManager.ThemeLoader() }

    fun wallpaperRepository(): app.wallpapers.WallpaperRepository = wallpapers

    fun themeLoader(): ThemesManager.ThemeLoader = themeLoader
}
