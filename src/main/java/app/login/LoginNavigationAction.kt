/*
 * Chooses where the login screen goes once a profile is loaded. A profile that isNewProfile marks
 * as new goes to signup. Any other profile logs an email login and goes to the main screen with
 * homeActionArgs.
 */
package app.login

import androidx.navigation.fragment.findNavController
import com.evveno.android.data.analytics.Analytics
import com.evveno.android.model.Profile
import com.evveno.android.ui.login.LoginFragment
import app.data.repository.isNewProfile

class LoginNavigationAction(
    private val profile: Profile,
    private val owner: LoginFragment.ProfileObserver
) : () -> Unit {
    override fun invoke() {
        if (profile.createdAt.isNewProfile(profile.updatedAt)) {
            if (owner.fragment.viewModel.pendingNavigation) {
                // The flag is cleared before navigating, so later invocations with the same
                // ViewModel skip the signup navigation. The main-screen branch has no such guard.
                owner.fragment.viewModel.pendingNavigation = false
                owner.fragment.findNavController()
                    .navigate(StartSignupFromLoginDirections(profile))
            }
        } else {
            Analytics.login(
                owner.fragment.firebaseAnalytics, owner.fragment.prefs.getUserId()
                    ?: "00000000-0000-0000-0000-000000000000", "email"
            )
            owner.fragment.findNavController().navigate(
                StartMainFromLoginDirections(null),
                owner.fragment.homeActionArgs
            )
        }
    }

}
