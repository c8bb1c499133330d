/*
 * Lets Retrofit service methods return LiveData<Resource<T>>. Retrofit asks get about each method,
 * and for a match the adapter wraps the Call in a LiveData that enqueues it on its first active
 * observer. Replies arrive off the main thread, so results go out through postValue.
 */
package app.util

import androidx.lifecycle.LiveData
import app.data.model.Resource
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicBoolean
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Makes LiveData<Resource<T>> of a call: it is sent once, when first observed, and an error reply
 * carries the server's message.
 */
class LiveDataCallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null tells Retrofit to try its other adapters, as for methods that return Call
        // or are suspend functions.
        if (getRawType(returnType) != LiveData::class.java) return null
        val resource = getParameterUpperBound(0, returnType as ParameterizedType)
        // Two levels are unwrapped: for LiveData<Resource<Profile>>, the type that Moshi parses is
        // Profile.
        val body = getParameterUpperBound(0, resource as ParameterizedType)
        return object : CallAdapter<Any, LiveData<Resource<Any>>> {
            override fun responseType() = body

            override fun adapt(call: Call<Any>) = object : LiveData<Resource<Any>>() {
                private val started = AtomicBoolean()

                override fun onActive() {
                    // The flag stops the call from being enqueued again when the LiveData goes
                    // inactive and then active, because a Retrofit Call may run only once.
                    if (started.compareAndSet(false, true)) call.enqueue(object : Callback<Any> {
                        override fun onResponse(call: Call<Any>, response: Response<Any>) = postValue(
                            if (response.isSuccessful) Resource.success(response.body())
                            else Resource.error(response.errorBody()?.string() ?: response.message())
                        )

                        override fun onFailure(call: Call<Any>, t: Throwable) = postValue(Resource.error(t.message))
                    })
                }
            }
        }
    }
}
