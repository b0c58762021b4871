/*
 * A WorkManager job that rebuilds each followed category by looking its id up again through
 * CategoryManager.getCategory. It stores the new list, stamps the update time, and always reports
 * success.
 */
package com.velmerel.content.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.velmerel.managers.CategoryManager
import com.velmerel.managers.SettingsManager

/** Reloads the followed categories in the current language and records when that was done. */
class CategoriesResourceWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        CategoryManager.setCategories(ArrayList(CategoryManager.getCategories().map { CategoryManager.getCategory(it, applicationContext) }))
        SettingsManager.setCategoriesLastUpdate(System.currentTimeMillis())
        return Result.success()
    }
}
