package app.session

import java.util.UUID

/**
 * Modelo que contiene la información relevante retornada por Supabase tras un login exitoso.
 */
data class SupabaseAuthResponse(
    val accessToken: String,
    val refreshToken: String,
    val userId: UUID,
    val email: String?
)
