/*
 * Declares the token and startup endpoints as a second Retrofit interface: exchanging a token,
 * refreshing it, fetching promos by app id and loading the application model, which ApiService
 * also declares for the same path.
 */
package com.evveno.android.data.api.services

import androidx.lifecycle.LiveData

import com.evveno.android.data.api.TokenExchangeRequest
import com.evveno.android.data.api.TokenRefreshRequest
import com.evveno.android.model.PromoResponse
import com.evveno.android.model.appmodel.AppModel
import com.evveno.android.model.tokens.TokenExchangeResponse
import com.evveno.android.model.tokens.TokenRefreshResponse

import app.data.model.Resource

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface TokenService {

    @POST("auth/token/exchange/")
    fun exchange(@Body token: TokenExchangeRequest): LiveData<Resource<TokenExchangeResponse>>

    @POST("auth/token/refresh/")
    fun refresh(@Body token: TokenRefreshRequest): LiveData<Resource<TokenRefreshResponse>>

    /**
     * Same refresh endpoint as refresh, but as a Call that can be run with execute() to block
     * until the response arrives.
     */
    @POST("auth/token/refresh/")
    fun refreshSync(@Body token: TokenRefreshRequest): Call<TokenRefreshResponse>

    @GET("promos/{id}/")
    fun getPromos(@Path("id") appId: String): LiveData<Resource<PromoResponse>>

    @GET("applications/{id}/")
    fun getAppModel(@Path("id") appId: String): LiveData<Resource<AppModel>>
}
