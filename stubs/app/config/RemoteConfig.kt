// Stand-in for the remote config service: every key answers with the default the caller passes.
package app.config

object RemoteConfig {
    fun getBoolean(key: RemoteConfigKey, default: Boolean): Boolean = default

    fun getString(key: RemoteConfigKey, default: String): String = default
}
