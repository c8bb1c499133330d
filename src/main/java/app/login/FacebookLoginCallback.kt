/*
 * Receives the Facebook SDK login outcome for the login fragment. On success it logs a login
 * through Analytics and passes the access token to viewModel.signIn. A cancel is only logged, and
 * an error appears as a long Snackbar in the container view.
 */
package app.login

import android.util.Log
import android.widget.FrameLayout
import com.evveno.android.data.analytics.Analytics
import com.evveno.android.data.api.SocialMediaProvider
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import com.google.android.material.snackbar.Snackbar
import nl.maanofficial.R

class FacebookLoginCallback(private val host: LoginCallbacks) : FacebookCallback<LoginResult> {
    override fun onSuccess(result: LoginResult?) {
        // The login is logged before the backend exchange runs, so it counts the attempt whatever
        // the exchange returns. A fixed id string is sent when prefs has no user id.
        Analytics.login(
            host.fragment.firebaseAnalytics, host.fragment.prefs.getUserId()
                ?: "00000000-0000-0000-0000-000000000000", "facebook"
        )
        host.fragment.viewModel.signIn(
            result!!.accessToken!!.token,
            SocialMediaProvider.FACEBOOK
        )
    }

    override fun onCancel() {
        Log.d("Facebook", "Canceled")
    }

    override fun onError(exception: FacebookException) {
        Snackbar.make(host.fragment.requireView().findViewById<FrameLayout>(R.id.container), host.fragment.getString(R.string.auth_fail_facebook) + ": " + exception.localizedMessage, Snackbar.LENGTH_LONG).show()
    }

}
