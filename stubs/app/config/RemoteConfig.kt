// Stand-in for the remote config service: every key answers with the default the app passes.
package app.config

object RemoteConfig {
    fun getString(key: RemoteConfigKey, default: String): String = default

    fun getBoolean(key: RemoteConfigKey, default: Boolean): Boolean = default
}
