/*
 * Defines the request bodies that Moshi writes for the API services; @field:Json gives the JSON
 * name where it differs from the property. For example, RegisterDevice("r", "android") goes out as
 * {"registration_id":"r","type":"android"}. A null property is left out, so PostCommentRequest(3,
 * "hi", null) sends only content and text.
 */
package com.evveno.android.data.api

import com.squareup.moshi.Json

enum class SocialMediaProvider(val value: String) { FACEBOOK("facebook") }

data class SocialSignInResponseRequest(
    val provider: String,
    @field:Json(name = "access_token") val token: String,
    val app: String
)

data class LoginRequest(val email: String, val password: String)

data class NewProfileRequest(val username: String?, val email: String?)

data class NewContent(val app: String, val text: String?)

data class UpdateContent(val text: String?)

data class PostCommentRequest(val content: Int, val text: String, val parent: Int?)

data class RegisterDevice(@field:Json(name = "registration_id") val registrationId: String, val type: String)

data class VerifyPurchaseRequest(
    @field:Json(name = "product_id") val productId: String,
    @field:Json(name = "purchase_token") val purchaseToken: String
)

data class TokenExchangeRequest(val token: String)

data class TokenRefreshRequest(val refresh: String)
