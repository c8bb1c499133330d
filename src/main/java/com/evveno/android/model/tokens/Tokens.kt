/*
 * Holds token replies; chat_token uses the JSON name directly, so it needs no mapping.
 */
package com.evveno.android.model.tokens

data class TokenExchangeResponse(val access: String?, val refresh: String?, val chat_token: String?)

data class TokenRefreshResponse(val access: String?)

data class ChatTokenResponse(val token: String?)
