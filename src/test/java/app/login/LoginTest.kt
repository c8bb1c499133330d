/*
 * Drives Facebook sign-in through the fragment's callback, with the backend listening on the app's
 * base URL, and checks where each outcome leads. Each test signs in with a different token and
 * expects a different result. A new profile leads to signup, an existing one to main, a refused
 * one to the server's message, and a Facebook error to a Snackbar.
 */
package app.login

import android.content.Context
import app.RunningApp
import app.auth.model.AuthStatus
import com.evveno.android.model.Profile
import com.evveno.android.ui.login.LoginFragment
import com.facebook.AccessToken
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import nl.maanofficial.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginTest : RunningApp() {
    private val login get() = fragment as LoginFragment

    /**
     * This calls the callback as the SDK would after a successful login, so no Facebook UI is
     * involved; only the token string varies between tests.
     */
    private fun signIn(token: String) = login.facebookCallback.onSuccess(
        LoginResult(AccessToken(token, "0", "1", null, null, null, null, null, null, null), setOf(), setOf())
    )

    @Test
    fun newUserSignsUpOnce() {
        signIn("new-facebook-token")
        waitFor { navController.currentDestination?.id == R.id.signupFragment }
        // Signup gets the profile as a navigation argument. Equal timestamps are what isNewProfile
        // treats as a new profile.
        val profile = navController.currentBackStackEntry!!.arguments!!.getSerializable("profile") as Profile
        assertEquals(profile.createdAt, profile.updatedAt)
        val prefs = context.getSharedPreferences("app", Context.MODE_PRIVATE)
        // All three tokens from the sign-in reply must have been stored.
        listOf("access", "refresh", "chat_token").forEach { assertNotNull(prefs.getString(it, null)) }

        // Back on login the profile is delivered again, but signup is reached once per view model.
        navController.popBackStack()
        waitFor { (fragment as? LoginFragment)?.view != null }
        assertEquals(R.id.loginFragment, navController.currentDestination?.id)
    }

    @Test
    fun existingUserGoesToMain() {
        signIn("ann-facebook-token")
        waitFor { navController.currentDestination?.id == R.id.graphsFragment }
        // Login is popped, so back does not return to it.
        assertEquals(null, navController.previousBackStackEntry)
    }

    @Test
    fun refusedSignInShowsServerMessage() {
        val viewModel = login.viewModel
        signIn("bob-facebook-token")
        // The view model is taken before sign-in, so the wait watches the same instance that makes
        // the call.
        waitFor { viewModel.authStatus.value == AuthStatus.UNAUTHORIZED }
        assertEquals("This account is inactive.", snackbarText())
        assertEquals(R.id.loginFragment, navController.currentDestination?.id)
    }

    @Test
    fun facebookErrorShowsSnackbar() {
        login.facebookCallback.onError(FacebookException("no network"))
        assertEquals("Facebook sign-in failed: no network", snackbarText())
    }
}
