/*
 * Loads a signed-in user's app record, global profile and per-app profile from remote
 * repositories, creating and pushing either profile when it is absent, then writes all three to
 * local DAOs. syncSession drives the flow: remote lookups and inserts come first, then
 * persistSession does the local upserts, then the session is logged. persistSession upserts in a
 * fixed order (app, global user, user app) and rethrows any failure after logging it.
 */
package app.session

import auth.Session
import android.util.Log
import com.velmerel.managers.AppSyncManager
import com.velmerel.managers.ThemeManager
import db.AppDao
import db.UserAppDao
import db.UserGlobalDao
import entity.App
import entity.UserApp
import entity.UserGlobal
import repository.AppRepository
import repository.UserAppRepository
import repository.UserGlobalRepository
import java.time.OffsetDateTime

/**
 * Encargado de persistir y sincronizar la información de sesión entre Room y Supabase.
 */
class SessionSyncManager(
    private val appDao: AppDao,
    private val userGlobalDao: UserGlobalDao,
    private val userAppDao: UserAppDao,
    private val appRepository: AppRepository,
    private val userGlobalRepository: UserGlobalRepository,
    private val userAppRepository: UserAppRepository
) {
    suspend fun persistSession(app: App, userGlobal: UserGlobal, userApp: UserApp) {
        try {
            appDao.upsert(app)
            userGlobalDao.upsert(userGlobal)
            userAppDao.upsert(userApp)
        } catch (e: Exception) {
            Log.e("SUPABASE_AUTH", "❌ ERROR en transacción", e)
            Log.e("SUPABASE_AUTH", "UserGlobal que falló: $userGlobal")
            Log.e("SUPABASE_AUTH", "UserApp que falló: $userApp")
            Log.e("SUPABASE_AUTH", "Tipo de error: ${e.javaClass.simpleName}")
            Log.e("SUPABASE_AUTH", "Mensaje de error: ${e.message}")
            // Rethrown after logging, so syncSession fails too and never logs or returns a session
            // that was not stored.
            throw e
        }
    }

    /**
     * Sincroniza el estado de usuario y su app asociada desde Supabase hacia Room.
     */
    suspend fun syncSession(auth: SupabaseAuthResponse, session: Session): UserApp {
        val userId = auth.userId
        val email = auth.email
        val appId = Clock.nowMillis()

        // A missing app stops the sync before any profile is created remotely or written locally.
        val app = appRepository.fetchById(appId)
            ?: throw IllegalStateException("App con ID $appId no encontrada en Supabase")

        val userGlobal = userGlobalRepository.fetchByUserId(userId)
            ?: UserGlobal(id = userId, dateCreated = OffsetDateTime.now()).also {
                // A new global profile is pushed remotely here, before persistSession writes it
                // locally.
                userGlobalRepository.upsert(it)
            }

        // This runs even when a per-app profile already exists, but its three values are used only
        // for a newly built UserApp.
        val globalStatuses = AppSyncManager.syncAll()
        val userApp = userAppRepository.fetch(userId, appId)
            ?: UserApp(
                0L,
                userId,
                appId,
                email,
                ThemeManager.currentTheme.id,
                "0",
                null,
                globalStatuses.first,
                globalStatuses.second,
                globalStatuses.third,
                null,
                OffsetDateTime.now()
            ).also {
                userAppRepository.upsert(it)
            }

        // Local upserts happen only after every remote lookup and insert above has succeeded.
        persistSession(app, userGlobal, userApp)

        SessionLogger.log(auth, userApp, session)
        return userApp
    }
}
