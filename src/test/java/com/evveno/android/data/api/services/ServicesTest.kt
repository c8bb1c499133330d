/*
 * Checks every ApiService and TokenService method named here through the Retrofit from the app's
 * Koin graph, against a MockWebServer on the base URL's port. check queues one reply, runs the
 * call, and turns whatever the method returns into a value. It then asserts the method, path and
 * body that the server recorded. One shared reply, REPLY, holds fields for every model; each
 * parsed type takes its own keys, and Moshi ignores the rest.
 */
package com.evveno.android.data.api.services

import androidx.lifecycle.LiveData
import app.AppTest
import app.data.model.Resource
import app.data.model.Status
import com.evveno.android.data.api.*
import com.evveno.android.model.*
import com.evveno.android.model.stats.Stats
import com.evveno.android.model.tokens.TokenExchangeResponse
import java.util.concurrent.TimeUnit
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.robolectric.RobolectricTestRunner
import retrofit2.Call

/**
 * The role values must match UserRole constants. The nested user gives a comment a profile whose
 * role is fan.
 */
private const val REPLY = """{"id":3,"username":"ann","role":"creator2","created_at":"c","updated_at":"u",
"access":"a","refresh":"r","chat_token":"t","days":["d"],"users":[1],"user":{"role":"fan"},"text":"hi",
"picture_url":"p","is_premium":true,"expired_at":"e","shopify_product_quantity":7}"""

/**
 * Each call through the app's own Retrofit, against a server on the app's base URL.
 */
@RunWith(RobolectricTestRunner::class)
class ServicesTest : AppTest(), KoinComponent {
    /**
     * The server listens on the app's base-URL port, so the app's Retrofit reaches it unchanged.
     */
    private val server = MockWebServer()
    /**
     * inject is lazy, so the services come from the Koin started with this test's App.
     */
    private val api: ApiService by inject()
    private val tokens: TokenService by inject()

    @Before
    fun startServer() = server.start(port)

    @After
    fun stopServer() = server.shutdown()

    /**
     * Makes the call, answered with the reply, checks what it sent, and gives what it handed back.
     */
    private fun check(request: String, body: String, reply: MockResponse = MockResponse().setBody(REPLY), call: () -> Any): Any? {
        // The reply is queued before the call, because LiveData and suspend calls may send as soon
        // as they start.
        server.enqueue(reply)
        val result = when (val sent = call()) {
            is LiveData<*> -> {
                var value: Any? = null
                // LiveData starts its request only when observed, so observeForever both triggers
                // the request and captures the Resource.
                sent.observeForever { value = it }
                waitFor { value != null }
                value
            }
            is Call<*> -> sent.execute().body()
            else -> sent
        }
        // A request that never arrives fails here after five seconds, through the not-null
        // assertion.
        val recorded = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals(request, "${recorded.method} ${recorded.path}")
        // Bodies are compared as exact strings, so field order and omitted nulls matter.
        assertEquals(body, recorded.body.readUtf8())
        return result
    }

    /**
     * The cast to T is unchecked, so a wrong T fails only where the value is used.
     */
    private fun <T> data(result: Any?) = (result as Resource<*>).data as T

    @Test
    fun apiService() {
        val profile = data<Profile>(check("GET /users/7/", "") { api.getProfile("7") })
        // role creator2 becomes UserRole.CREATOR2, and created_at and updated_at fill the renamed
        // fields.
        assertEquals(listOf(3, UserRole.CREATOR2, "c", "u"), listOf(profile.id, profile.role, profile.createdAt, profile.updatedAt))
        check("GET /auth/user/chat-token/", "") { api.getPushToken() }
        check("GET /users/chat-profile?id=7", "") { api.getProfiles("7") }
        check("GET /user-profile/", "") { api.getProfile() }
        // A raw RequestBody goes out as given, here the bytes png.
        check("PATCH /user-profile/", "png") { api.uploadProfilePhoto(RequestBody.create(MediaType.get("image/png"), "png")) }
        check("PATCH /user-profile/", """{"username":"ann"}""") { api.updateProfile(NewProfileRequest("ann", null)) }
        // The named arguments become query parameters; app appears in the query although it is not
        // an argument.
        val stats = data<Stats>(check("GET /analytics?app=YOUR_APP_ID&from_date=2026-08-01&to_date=2026-08-02", "") {
            api.getStatistics(fromDate = "2026-08-01", toDate = "2026-08-02")
        })
        assertEquals(Stats(listOf("d"), listOf(1)), stats)
        val device = RegisterDevice("r", "android")
        // Without a typed body, Moshi reads numbers as Double, so the id 3 becomes 3.0.
        assertEquals(3.0, (check("POST /devices/", """{"registration_id":"r","type":"android"}""") { api.registerDevice(device) } as Map<*, *>)["id"])
        check("DELETE /devices/r/", "") { api.removeDeviceId("r") }
        check("POST /devices/", """{"registration_id":"r","type":"android"}""") { api.registerDeviceCall(device) }
        check("POST /contents/", """{"app":"a","text":"hi"}""") { api.postContent(NewContent("a", "hi")) }
        check("PATCH /contents/3/", """{"text":"hi"}""") { api.updateContent(3, UpdateContent("hi")) }
        check("DELETE /contents/3/", "") { api.deleteContent("3") }
        check("GET /applications/a/", "") { api.getAppModel("a") }
        val menu = check("GET /application-pages/4/", "") {
            var result: Result<MenuOption>? = null
            // getMenuPage is a suspend function, so it runs in a bare coroutine and the test waits
            // for its Result.
            suspend { api.getMenuPage(4) }.startCoroutine(Continuation(EmptyCoroutineContext) { result = it })
            waitFor { result != null }
            result!!.getOrThrow()
        }
        assertEquals(3, (menu as MenuOption).id)
        check("POST /contents/3/like/", "") { api.favoriteItem(3) }
        check("POST /contents/3/like/", "") { api.favoriteItemCall(3) }
        check("POST /contents/3/view/", "") { api.itemViewed(3) }
        check("POST /contents/3/share/", "") { api.itemShared(3) }
        check("GET /contents/?page=1&app=a&limit=9", "") { api.getInitialContent(1, "a", 9) }
        check("GET /contents/?app=a&main_feed=true&limit=9", "") { api.getInitialMainContent("a", limit = 9) }
        // getContent takes a relative path, which is resolved against the base URL.
        check("GET /contents/?page=2", "") { api.getContent("contents/?page=2") }
        check("GET /contents/?start_from=5&type=video&app=a&limit=9", "") { api.getModuleContent(5, "video", "a", 9) }
        val comment = data<ContentComment>(check("POST /comments/", """{"content":3,"text":"hi"}""") {
            api.postComment(PostCommentRequest(3, "hi", null))
        })
        assertEquals(UserRole.FAN to "hi", comment.user.role to comment.text)
        check("GET /comments/?limit=9", "") { api.getInitialContentComments(null, 9) }
        check("GET /comments/?page=2", "") { api.getContentComments("comments/?page=2") }
        // A null first argument adds no query parameter. limit is not passed, so the 25 comes from
        // the service.
        check("GET /comments/?offset=0&limit=25", "") { api.getSubComments(null, 0) }
        check("GET /comments/?page=3", "") { api.getSubComments("comments/?page=3") }
        check("GET /comments/9/", "") { api.getSingleComment(9) }
        check("GET /contents/3/", "") { api.getSingleContent(3) }
        check("POST /comments/9/hide/", "") { api.deleteComment("9") }
        check("POST /comments/9/hide/?parent=3", "") { api.deleteSubcomment("9", 3) }
        check("POST /comments/9/like/", "") { api.commentLiked(9) }
        check("GET /contents/3/likes?limit=9", "") { api.getContentLikes(3, null, 9) }
        check("GET /contents/3/likes?page=2", "") { api.getContentLikes("contents/3/likes?page=2") }
        check("POST /subscriptions/", """{"product_id":"p","purchase_token":"t"}""") { api.verifyPurchase(VerifyPurchaseRequest("p", "t")) }
        // The body lists fields by JSON name, access_token, app, provider, not in declaration
        // order; token is sent as access_token.
        val signIn = data<TokenExchangeResponse>(check("POST /auth/social/", """{"access_token":"t","app":"a","provider":"facebook"}""") {
            api.socialSignIn(SocialSignInResponseRequest("facebook", "t", "a"))
        })
        assertEquals(TokenExchangeResponse("a", "r", "t"), signIn)
        check("POST /auth/user/register/", """{"email":"e","username":"ann"}""") { api.registerUser(NewProfileRequest("ann", "e")) }
        check("POST /auth/user/login/", """{"email":"e","password":"p"}""") { api.emailSignIn(LoginRequest("e", "p")) }

        // A 401 gives an error Resource whose message is the raw error body.
        val refused = check("GET /user-profile/", "", MockResponse().setResponseCode(401).setBody("Not signed in.")) { api.getProfile() }
        assertEquals(Resource<Profile>(Status.ERROR, null, "Not signed in."), refused)
    }

    @Test
    fun tokenService() {
        // exchange goes through LiveDataCallAdapterFactory, so its reply is taken out of a
        // Resource.
        assertEquals(TokenExchangeResponse("a", "r", "t"), data(check("POST /auth/token/exchange/", """{"token":"f"}""") {
            tokens.exchange(TokenExchangeRequest("f"))
        }))
        check("POST /auth/token/refresh/", """{"refresh":"r"}""") { tokens.refresh(TokenRefreshRequest("r")) }
        check("POST /auth/token/refresh/", """{"refresh":"r"}""") { tokens.refreshSync(TokenRefreshRequest("r")) }
        val promo = data<PromoResponse>(check("GET /promos/a/", "") { tokens.getPromos("a") })
        // The promo reply fills renamed PromoResponse fields, and the quantity is read as a Long.
        assertEquals(listOf("p", true, "e", 7L), listOf(promo.pictureUrl, promo.isPremium, promo.expiredAt, promo.productQuantity))
        check("GET /applications/a/", "") { tokens.getAppModel("a") }
    }
}
