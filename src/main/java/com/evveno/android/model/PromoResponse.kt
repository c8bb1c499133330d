/*
 * Holds one promo decoded by Moshi, with @field:Json mapping the server's snake_case keys onto
 * camelCase properties; every field except id is nullable, so the JSON may carry null for them.
 */
package com.evveno.android.model

import com.squareup.moshi.Json

data class PromoResponse(
    val id: Int,
    val username: String?,
    val title: String?,
    val description: String?,
    val url: String?,
    @field:Json(name = "picture_url")
    val pictureUrl: String?,
    @field:Json(name = "is_premium")
    val isPremium: Boolean?,
    val active: Boolean?,
    @field:Json(name = "expired_at")
    val expiredAt: String?,
    @field:Json(name = "shopify_product_quantity")
    val productQuantity: Long?
)
