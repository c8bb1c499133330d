/*
 * Starts the app's libraries and builds its Koin object graph. Firebase and the Facebook SDK are
 * set up first, then Koin gets one module of singletons. AppPreferences feeds an OkHttp client
 * that adds a bearer token, and the client feeds one Retrofit. The two API services come from that
 * Retrofit, and Repository is built on top of ApiService.
 */
package app

import android.app.Application
import app.data.repository.Repository
import app.util.AppPreferences
import app.util.LiveDataCallAdapterFactory
import com.evveno.android.data.api.services.ApiService
import com.evveno.android.data.api.services.TokenService
import com.facebook.FacebookSdk
import com.google.firebase.FirebaseApp
import nl.maanofficial.R
import okhttp3.OkHttpClient
import org.koin.core.context.startKoin
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        FirebaseApp.initializeApp(this)
        // Without auto init the SDK makes no Graph requests of its own; login still works.
        FacebookSdk.setAutoInitEnabled(false)
        FacebookSdk.sdkInitialize(this)
        startKoin {
            modules(module {
                single { AppPreferences(this@App) }
                single {
                    val prefs: AppPreferences = get()
                    // The interceptor reads the token on every request, not once when the client
                    // is built, so a token stored after sign-in applies to the next call without
                    // rebuilding Retrofit.
                    val client = OkHttpClient.Builder().addInterceptor { chain ->
                        val request = chain.request()
                        // Every request carries the stored access token, once there is one.
                        chain.proceed(prefs.getAccess()?.let {
                            request.newBuilder().header("Authorization", "Bearer $it").build()
                        } ?: request)
                    }.build()
                    // Moshi turns bodies into model classes. LiveDataCallAdapterFactory lets
                    // service methods return LiveData<Resource<T>>, and Retrofit falls back to its
                    // built-in adapters for Call and suspend methods.
                    Retrofit.Builder()
                        .baseUrl(getString(R.string.api_base_url))
                        .client(client)
                        .addConverterFactory(MoshiConverterFactory.create())
                        .addCallAdapterFactory(LiveDataCallAdapterFactory())
                        .build()
                }
                single { get<Retrofit>().create(ApiService::class.java) }
                single { get<Retrofit>().create(TokenService::class.java) }
                single { Repository(get()) }
            })
        }
    }
}
