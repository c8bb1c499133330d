package app.data.repository

import android.view.View
import com.evveno.android.data.api.SocialSignInResponseRequest
import com.evveno.android.data.api.services.ApiService

class Repository(private val api: ApiService) {
    fun socialSignIn(request: SocialSignInResponseRequest) = api.socialSignIn(request)

    fun profile() = api.getProfile()

    fun getStats(fromDate: String, toDate: String) =
        api.getStatistics(fromDate = fromDate, toDate = toDate)
}

/**
 * A profile is new while it has not changed since it was made.
 */
fun String?.isNewProfile(updatedAt: String?) = this == updatedAt

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}
