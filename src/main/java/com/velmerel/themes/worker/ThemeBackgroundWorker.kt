/*
 * Downloads image backgrounds for the repository's themes into local files, one theme at a time.
 * doWork lists the image themes and pairs each with the resource that cacheStore resolves for it.
 * It skips themes whose local file already exists unless the "work-invalidate-cache" input is set.
 * Each download goes through an OkHttp client backed by the theme HTTP cache, and
 * saveResponseToFile writes the body to the file path that resourceResolver gives.
 */
package com.velmerel.themes.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import cache.ThemeCache
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.ThemeFileStore
import com.velmerel.model.BackgroundType
import com.velmerel.model.Theme
import com.velmerel.themes.BackgroundResource
import okhttp3.CacheControl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody
import utils.AppLogger
import utils.LogRegistry
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

class ThemeBackgroundWorker(context: Context, workerParameters: WorkerParameters) : Worker(context, workerParameters) {

    companion object {
        private const val LOG_TAG = "ThemeBackgroundWorker"
    }

    private val themeRepository = ServiceLocator.getThemeRepository()
    /**
     * Used only by toUrl; it supplies the resource that is downloaded, and its toString() becomes
     * the request URL.
     */
    private val cacheStore = ThemeCache.cacheStore(applicationContext)
    /**
     * Used by resolveResource; it gives the local target that is checked for existence and written
     * to, which can differ from the resource cacheStore returned.
     */
    private val resourceResolver = ThemeCache.resourceResolver(applicationContext)

    private val httpClient = OkHttpClient.Builder()
        .cache(ThemeFileStore.ThemeHttpCache.get(applicationContext))
        .build()

    /**
     * Returns the same builder. It adds max-age 0 only when the invalidate flag is set, so the
     * cached copy must be revalidated with the server before use. Otherwise cached responses can
     * be served as usual.
     */
    private fun Request.Builder.addCacheControl(): Request.Builder = this.also {
        if (isCacheInvalidated()) {
            it.cacheControl(CacheControl.Builder().also {
                it.maxAge(0, TimeUnit.SECONDS)
            }.build())
        }
    }

    override fun doWork(): Result {

        // Themes named "Default" are skipped by exact, case-sensitive match. The sequence is lazy,
        // so this filtering and resolution run only as forEach consumes each item.
        val backgrounds = themeRepository.getThemes()
            .asSequence()
            .filter { theme -> theme.backgroundType == BackgroundType.image }
            .filter { theme -> theme.name != "Default" }
            .map(::toUrl)
            /** if we don't use cache control w have to check if file already exists */
            .filter {
                val resource = resolveResource(it.first)
                val exists = resource is BackgroundResource.BackgroundFile && resource.file.exists()
                // A resource that is not a BackgroundFile counts as missing, so it is always
                // downloaded. For example, with the flag false, a theme whose file already exists
                // is dropped here.
                isCacheInvalidated() || !exists
            }

        backgrounds.forEach {
            // The try covers one theme, so a failed download or save is logged and the loop moves
            // on to the next theme.
            try {
                LogRegistry.loggers.forEach { logger -> logger.log(LOG_TAG, it.second.toString()) }
                val body = download(it.first, it.second)
                body.use { _ -> saveResponseToFile(it.first, body) }
            } catch (e: Exception) {
                AppLogger.logError(
                    e,
                    mapOf(
                        "name" to it.first.name,
                    )
                )
                LogRegistry.loggers.forEach { logger -> logger.log(LOG_TAG, e.message.toString()) }
            }
        }
        // Success is returned even if every theme failed.
        return Result.success()
    }

    private fun download(theme: Theme, resource: BackgroundResource): ResponseBody {
        val request = Request.Builder()
            .addCacheControl()
            .get()
            .url(resource.toString())
            .build()
        val call = httpClient.newCall(request)
        val response = call.execute()
        val body = response.body
        // A response counts as usable only when it has a 2xx code and a non-null body. Otherwise
        // the response is closed before throwing, so the connection is released.
        return if (response.isSuccessful && body != null) {
            body
        } else {
            response.close()
            throw Exception("Error downloading ${theme.name}: " + "${response.code} ${response.message}")
        }
    }

    private fun resolveResource(theme: Theme): BackgroundResource {
        return resourceResolver.resolve(theme)
    }

    private fun isCacheInvalidated(): Boolean {
        // The flag defaults to false when the caller passed no input data for this key.
        return inputData.getBoolean("work-invalidate-cache", false)
    }

    private fun saveResponseToFile(theme: Theme, body: ResponseBody) {
        // A resource that is not a local file makes this cast throw, which the per-theme catch in
        // doWork handles (doWork closes the body).
        val bgResource = resolveResource(theme) as BackgroundResource.BackgroundFile
        val backgroundFile = bgResource.file
        // Written beside the background and renamed over it once whole, so a download cut off
        // partway leaves neither a truncated background nor a lost earlier one.
        val partFile = File(backgroundFile.path + ".part")
        body.use {
            it.byteStream().use { inputStream ->
                FileOutputStream(partFile).use { outputStream ->
                    inputStream.copyTo(outputStream)
                }
            }
        }
        partFile.renameTo(backgroundFile)
        LogRegistry.loggers.forEach { it.log(LOG_TAG, "Saved background on file ${backgroundFile.absolutePath}") }
    }

    /**
     * Pairs each theme with its resolved remote resource, which doWork reads as first (theme) and
     * second (resource).
     */
    private fun toUrl(theme: Theme) = theme to cacheStore.resolve(theme)
}
