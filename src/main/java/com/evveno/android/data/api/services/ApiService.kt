/*
 * Declares the backend's REST endpoints as a Retrofit interface, each relative path resolved
 * against the base URL of the Retrofit instance that creates it. Methods come in three shapes:
 * LiveData<Resource<T>> for results the UI observes, which needs a LiveData call adapter
 * registered on that instance; Call<T> for actions and paged lists that the caller enqueues or
 * executes itself; and one suspend function that returns the decoded body directly. Several
 * endpoints are declared twice with different return shapes, so callers pick the form that fits
 * where they run.
 */
package com.evveno.android.data.api.services

import androidx.lifecycle.LiveData

import com.evveno.android.data.api.LoginRequest
import com.evveno.android.data.api.NewContent
import com.evveno.android.data.api.NewProfileRequest
import com.evveno.android.data.api.PostCommentRequest
import com.evveno.android.data.api.RegisterDevice
import com.evveno.android.data.api.SocialSignInResponseRequest
import com.evveno.android.data.api.UpdateContent
import com.evveno.android.data.api.VerifyPurchaseRequest
import com.evveno.android.model.Content
import com.evveno.android.model.ContentComment
import com.evveno.android.model.ContentCommentsResponse
import com.evveno.android.model.ContentLikesResponse
import com.evveno.android.model.ContentResponse
import com.evveno.android.model.MenuOption
import com.evveno.android.model.Profile
import com.evveno.android.model.ProfilesResponse
import com.evveno.android.model.appmodel.AppModel
import com.evveno.android.model.stats.Stats
import com.evveno.android.model.tokens.ChatTokenResponse
import com.evveno.android.model.tokens.TokenExchangeResponse

import app.data.model.Resource

import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface ApiService {

    /**
     * Fetches any user's profile by id; the parameterless overload below reads the signed-in
     * user's own profile from a different path.
     */
    @GET("users/{id}/")
    fun getProfile(@Path("id") userId: String): LiveData<Resource<Profile>>
    
    @GET("auth/user/chat-token/")
    fun getPushToken(): LiveData<Resource<ChatTokenResponse>>

    @GET("users/chat-profile")
    fun getProfiles(@Query("id") userId: String): LiveData<Resource<ProfilesResponse>>

    @GET("user-profile/")
    fun getProfile(): LiveData<Resource<Profile>>

    /**
     * Shares the PATCH path with updateProfile; this variant sends a raw RequestBody, so the
     * caller sets the content type and encoding of the picture.
     */
    @PATCH("user-profile/")
    fun uploadProfilePhoto(@Body picture: RequestBody): LiveData<Resource<Any>>

    @PATCH("user-profile/")
    fun updateProfile(@Body profile: NewProfileRequest): LiveData<Resource<Profile>>

    @GET("analytics")
    fun getStatistics(@Query("app") appId: String = "YOUR_APP_ID", @Query("from_date") fromDate: String, @Query("to_date") toDate: String): LiveData<Resource<Stats>>

    /**
     * Same endpoint as registerDeviceCall; this form returns a Call that sends nothing until the
     * caller enqueues or executes it.
     */
    @POST("devices/")
    fun registerDevice(@Body data: RegisterDevice): Call<Any>

    @DELETE("devices/{id}/")
    fun removeDeviceId(@Path("id") registrationId: String): Call<Any>

    @POST("devices/")
    fun registerDeviceCall(@Body data: RegisterDevice): LiveData<Resource<Any>>

    @POST("contents/")
    fun postContent(@Body data: NewContent): LiveData<Resource<Any>>

    /**
     * Takes the id as Int while deleteContent takes a String; both only fill the same {id} path
     * segment.
     */
    @PATCH("contents/{id}/")
    fun updateContent(@Path("id") id: Int, @Body data: UpdateContent): LiveData<Resource<Any>>

    @DELETE("contents/{id}/")
    fun deleteContent(@Path("id") contentId: String): LiveData<Resource<Any>>

    @GET("applications/{id}/")
    fun getAppModel(@Path("id") appId: String): LiveData<Resource<AppModel>>

    /**
     * Must be called from a coroutine; it returns the decoded MenuOption and throws on a network
     * error or non-2xx response instead of wrapping the failure in a Resource.
     */
    @GET("application-pages/{id}/")
    suspend fun getMenuPage(@Path("id") id: Int): MenuOption

    /**
     * Same path as favoriteItemCall: this one is observable, the other returns a Call for callers
     * that only need to send it.
     */
    @POST("contents/{id}/like/")
    fun favoriteItem(@Path("id") id: Int): LiveData<Resource<Any>>

    @POST("contents/{id}/like/")
    fun favoriteItemCall(@Path("id") id: Int): Call<Any>

    /**
     * View and share events return Call<Any>, so their response bodies are not mapped to a model
     * type.
     */
    @POST("contents/{id}/view/")
    fun itemViewed(@Path("id") id: Int): Call<Any>

    @POST("contents/{id}/share/")
    fun itemShared(@Path("id") id: Int): Call<Any>

    @GET("contents/")
    fun getInitialContent(@Query("page") pageId: Int, @Query("app") appId: String, @Query("limit") limit: Int): Call<ContentResponse>

    /**
     * mainFeed defaults to the string "true"; limit follows that defaulted parameter, so leaving
     * mainFeed out means passing limit by name.
     */
    @GET("contents/")
    fun getInitialMainContent(@Query("app") appId: String, @Query("main_feed") mainFeed: String = "true", @Query("limit") limit: Int): Call<ContentResponse>

    @GET
    fun getContent(@Url url: String): Call<ContentResponse>

    @GET("contents/")
    fun getModuleContent(@Query("start_from") firstItem: Int, @Query("type") contentType: String, @Query("app") appId: String, @Query("limit") limit: Int): Call<ContentResponse>

    @POST("comments/")
    fun postComment(@Body postCommentRequest: PostCommentRequest): LiveData<Resource<ContentComment>>

    @GET("comments/")
    fun getInitialContentComments(@Query("content") contentId: Int?, @Query("limit") limit: Int): Call<ContentCommentsResponse>

    @GET
    fun getContentComments(@Url url: String): Call<ContentCommentsResponse>

    @GET("comments/")
    fun getSubComments(@Query("parent") parentId: Int?, @Query("offset") offset: Int, @Query("limit") limit: Int = 25): LiveData<Resource<ContentCommentsResponse>>

    @GET
    fun getSubComments(@Url url: String): LiveData<Resource<ContentCommentsResponse>>

    @GET("comments/{id}/")
    fun getSingleComment(@Path("id") commentId: Int): LiveData<Resource<ContentComment>>

    @GET("contents/{id}/")
    fun getSingleContent(@Path("id") contentId: Int): LiveData<Resource<Content>>

    @POST("comments/{commentId}/hide/")
    fun deleteComment(@Path("commentId") commentId: String): LiveData<Resource<Any>>

    /**
     * Posts to the same hide path as deleteComment, adding the parent id as a query parameter.
     */
    @POST("comments/{commentId}/hide/")
    fun deleteSubcomment(@Path("commentId") commentId: String, @Query("parent") parentId: Int): LiveData<Resource<Any>>

    @POST("comments/{id}/like/")
    fun commentLiked(@Path("id") id: Int): Call<Any>

    /**
     * A null offset is left out of the query string, so only limit is sent.
     */
    @GET("contents/{id}/likes")
    fun getContentLikes(@Path("id") contentId: Int, @Query("offset") offset: Int?, @Query("limit") limit: Int): Call<ContentLikesResponse>

    @GET
    fun getContentLikes(@Url url: String): Call<ContentLikesResponse>

    @POST("subscriptions/")
    fun verifyPurchase(@Body request: VerifyPurchaseRequest): Call<Profile>

    /**
     * The two sign-in calls decode differently: socialSignIn yields a token exchange response,
     * while emailSignIn leaves the body as Any.
     */
    @POST("auth/social/")
    fun socialSignIn(@Body request: SocialSignInResponseRequest): LiveData<Resource<TokenExchangeResponse>>

    @POST("auth/user/register/")
    fun registerUser(@Body profile: NewProfileRequest): LiveData<Resource<Profile>>

    @POST("auth/user/login/")
    fun emailSignIn(@Body request: LoginRequest): LiveData<Resource<Any>>

}
