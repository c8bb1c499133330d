/*
 * Describes a user from the API; being Serializable lets it travel in navigation arguments, where
 * LoginTest reads it back.
 */
package com.evveno.android.model

import com.squareup.moshi.Json
import java.io.Serializable

data class Profile(
    val id: Int,
    val username: String?,
    val role: UserRole,
    @field:Json(name = "created_at") val createdAt: String?,
    @field:Json(name = "updated_at") val updatedAt: String?
) : Serializable

data class ProfilesResponse(val results: List<Profile>?)
