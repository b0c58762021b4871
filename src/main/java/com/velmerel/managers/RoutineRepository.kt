/*
 * Stores user routines as one JSON list under a single preference key, using Gson to read and
 * write it. Every change is a read-modify-write: the whole list is parsed, altered in memory, then
 * written back with `apply`. Reads fail soft: a missing value, broken JSON or null entries all
 * give the valid routines or an empty list, and routines without categories get the default one in
 * memory. Builders create routine templates, but only `createDefaultRoutine` and
 * `saveDefaultRoutine` persist them. Suspend wrappers run the same writes on the IO dispatcher.
 */
package com.velmerel.managers

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velmerel.model.Category
import com.velmerel.model.Routine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import util.PreferenceStore
import utils.toArrayList
import java.util.Calendar
import java.util.UUID

/**
 * Manages routine persistence in SharedPreferences as JSON.
 * Stores and retrieves user routines with associated categories.
 */
object RoutineRepository {

    /**
     * Every routine operation reads and writes the whole list under this one key.
     */
    private const val KEY_ROUTINES = "routinescom.hrd.lk"

    /**
     * Fetched anew on every access, so it follows whatever context `SettingsManager` holds at that
     * moment.
     */
    private val preferences get() = PreferenceStore.sharedPreferences(SettingsManager.context)

    /**
     * Mutates and returns the same list; an unknown id leaves it unchanged.
     */
    private fun addCategory(categoryID: String, categories: ArrayList<Category>): ArrayList<Category> {
        CategoryRepository.getCategoryById(categoryID)?.let { categories.add(it) }
        return categories
    }

    /**
     * Always returns seven entries. The free variant turns on only indices 5 and 6.
     */
    fun createDaysOfWeek(isFree: Boolean = false): ArrayList<Boolean> {
        // Por padrão, setar todos os dias como true
        var daysOfWeek = List(7) { true }.toArrayList()

        // Plano gratuito: apenas os dois últimos dias ativos
        if (isFree) {
            daysOfWeek = listOf(false, false, false, false, false, true, true).toArrayList()
        }

        return daysOfWeek
    }

    /**
     * Unlike the other builders, this one also appends the routine to the saved list. Two calls
     * store two routines with different random ids.
     */
    fun createDefaultRoutine(): Routine {
        val categories = addCategory("quotes", ArrayList<Category>())
        val routine = Routine(UUID.randomUUID().toString(), 3,
            "09:00", "22:00",
            createDaysOfWeek(),
            "positive", true,
            categories, true,
            true, true)

        // Adiciona à lista de rotinas salvas
        RoutineRepository.addRoutine(routine)

        return routine
    }

    /**
     * `startAt` 7 gives "07:00" and 14 gives "14:00". The fixed id "daily-chat" and the empty end
     * time mark it apart from saved routines, and it is not persisted.
     */
    fun createTimedRoutine(startAt: Int, isOneHour: Boolean): Routine {
        val startTime = String.format("%02d:00", startAt)
        return Routine("daily-chat", 1,
            startTime, "",
            createDaysOfWeek(),
            "positive", false,
            ArrayList<Category>(), isOneHour,
            false, false)
    }

    /**
     * Overwrites the whole saved list with this single routine, dropping any routines stored
     * before.
     */
    fun saveDefaultRoutine() {
        val routines = ArrayList<Routine>()

        val categories = addCategory("quotes", ArrayList<Category>())
        routines.add(Routine(UUID.randomUUID().toString(), 10,
            "09:00", "22:00",
            createDaysOfWeek(),
            "positive", true,
            categories, true,
            false, true))

        saveRoutines(routines)
    }

    /**
     * Returned without being saved; callers decide whether to store it.
     */
    fun createPracticeRoutine(): Routine {
        return Routine("practice", 1,
            "10:00", "",
            createDaysOfWeek(),
            "positive", false,
            ArrayList<Category>(), false,
            false, false)
    }

    // ===========================================
    // ================= Utils ===================
    // ===========================================

    fun getNonFeaturedRoutines(): List<Routine> {
        return getRoutines().filter { routine -> !routine.isFeatured }
    }

    /**
     * Java callers see this as `routines()`. Each access re-reads and re-parses preferences.
     */
    @get:JvmName("routines")
    val routines: List<Routine> get() = getRoutines()

    /**
     * A missing key yields null JSON, Gson returns null for it, and the elvis turns that into an
     * empty list.
     */
    fun getRoutines(): List<Routine> {
        val json = preferences.getString(KEY_ROUTINES, null)
        val type = TypeToken.getParameterized(List::class.java, Routine::class.java)

        // A parse failure is reported to Crashlytics and becomes an empty list, so one corrupt
        // value hides every routine until rewritten. Null entries are dropped.
        val routines = runCatching { Gson().fromJson<List<Routine?>?>(json, type.type) }
            .onFailure { FirebaseCrashlytics.getInstance().recordException(it) }
            .map { it?.filterNotNull() }
            .getOrElse { emptyList() } ?: emptyList()

        // Rotinas sem categoria recebem a categoria padrão
        routines.forEach { routine ->
            if (routine.categories.isEmpty()) {
                // The default category is set only on the returned objects and is persisted only
                // when a later write saves the list.
                routine.categories = listOf(CategoryRepository.getDefaultCategory()).toArrayList()
            }
        }

        return routines
    }

    /**
     * Returns the first routine with that id, or null if none matches.
     */
    fun getRoutineById(routineId: String): Routine? {
        return getRoutines().find { it.routineId == routineId }
    }

    /** Persists a single routine in SharedPreferences as part of the full list. */
    fun addRoutine(routineAdd: Routine) {
        // No id check is made, so adding a routine whose id already exists stores a second copy.
        val editor = preferences.edit()
        val routines = getRoutines().toMutableList().apply { add(routineAdd) }

        editor.putString(KEY_ROUTINES, Gson().toJson(routines))
        editor.apply()
    }

    /**
     * A null list is written as the JSON "null", which `getRoutines` reads back as empty.
     */
    fun saveRoutines(routines: List<Routine>?) {
        val editor = preferences.edit()

        editor.putString(KEY_ROUTINES, Gson().toJson(routines))
        editor.apply()
    }

    /** Updates an existing routine, setting its active state first. */
    fun updateRoutine(routineUpdate: Routine, isActive: Boolean = routineUpdate.isActive) {
        // Changes the caller's object too, not only the stored copy.
        routineUpdate.isActive = isActive

        val editor = preferences.edit()

        val routines = getRoutines().toMutableList()

        // Only the first routine with a matching id is replaced. With no match, the list is still
        // rewritten unchanged apart from filled-in default categories.
        for (routine: Routine in routines) {
            if (routine.routineId == routineUpdate.routineId) {
                routines[routines.indexOf(routine)] = routineUpdate
                break
            }
        }

        editor.putString(KEY_ROUTINES, Gson().toJson(routines))
        editor.apply()
    }

    /**
     * Keeps the routine's current active flag, since the default argument reads it back.
     */
    fun saveRoutine(routine: Routine) = updateRoutine(routine)

    /**
     * Removes every routine sharing that id, not only the first.
     */
    fun removeRoutine(routineUpdate: Routine) {
        val editor = preferences.edit()

        val routines = getRoutines().filter { routine ->
            routine.routineId != routineUpdate.routineId
        }

        editor.putString(KEY_ROUTINES, Gson().toJson(routines))
        editor.apply()
    }

    /**
     * Mutates and returns the same Calendar, touching only minutes and hours, never seconds. For
     * example, 10:07 becomes 10:00, 10:16 becomes 10:30, 10:45 becomes 10:30, and 10:50 becomes
     * 11:00. At 23:50 the added hour rolls the date to the next day at 00:00.
     */
    fun roundToHalfHour(calendarRound: Calendar): Calendar {
        val minute = calendarRound.get(Calendar.MINUTE)

        // Já é redondo (:00 ou :30)
        if (minute == 0 || minute == 30) return calendarRound

        // Logged only when a change is actually needed, after the already-round case returns.
        Analytics.log("Debug-Migration", "value" to "roundMinutesAndHours")

        when {
            // Entre :15 e :45 → :30
            minute > 15 && minute <= 45 -> {
                calendarRound.set(Calendar.MINUTE, 30)
            }

            // <= :15 → :00
            minute <= 15 -> {
                calendarRound.set(Calendar.MINUTE, 0)
            }

            // > :45 → próxima hora :00
            else -> {
                calendarRound.set(Calendar.MINUTE, 0)
                calendarRound.add(Calendar.HOUR_OF_DAY, 1)
            }
        }

        return calendarRound
    }

    // ===========================================
    // ============ Métodos Suspensos ============
    // ===========================================

    suspend fun addRoutineAsync(newRoutine: Routine) {
        // Moves the preference read and JSON work off the caller's thread. The write itself is
        // still the asynchronous `apply`.
        withContext(Dispatchers.IO) {
            addRoutine(newRoutine)
        }
    }

    suspend fun updateRoutineAsync(updatedRoutine: Routine) {
        withContext(Dispatchers.IO) {
            updateRoutine(updatedRoutine)
        }
    }

    suspend fun removeRoutineAsync(routine: Routine) {
        withContext(Dispatchers.IO) {
            removeRoutine(routine)
        }
    }
}
