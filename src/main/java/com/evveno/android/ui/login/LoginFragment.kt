/*
 * Runs Facebook sign-in and reacts to its outcome. The button starts the Facebook login, and its
 * result comes back through onActivityResult into the CallbackManager, which calls
 * facebookCallback. While the view lives, profile results go to ProfileObserver and then
 * LoginNavigationAction, and error events show as a Snackbar.
 */
package com.evveno.android.ui.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.NavOptions
import app.data.model.Resource
import app.login.FacebookLoginCallback
import app.login.LoginCallbacks
import app.login.LoginNavigationAction
import app.login.LoginViewModel
import app.util.AppPreferences
import com.evveno.android.model.Profile
import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import nl.maanofficial.R
import org.koin.core.KoinComponent
import org.koin.core.inject

class LoginFragment : Fragment(R.layout.fragment_login), KoinComponent {
    val viewModel: LoginViewModel by viewModels()
    val prefs: AppPreferences by inject()
    /**
     * This is lazy because requireContext throws before the fragment is attached.
     */
    val firebaseAnalytics: FirebaseAnalytics by lazy { FirebaseAnalytics.getInstance(requireContext()) }

    /**
     * Main takes the place of login, so back does not return to it.
     */
    val homeActionArgs = NavOptions.Builder().setPopUpTo(R.id.loginFragment, true).build()
    /**
     * The callback is public so that tests can drive sign-in outcomes by calling it directly.
     */
    val facebookCallback = FacebookLoginCallback(LoginCallbacks(this))
    private val callbackManager = CallbackManager.Factory.create()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LoginManager.getInstance().registerCallback(callbackManager, facebookCallback)
        view.findViewById<View>(R.id.button_facebook).setOnClickListener {
            LoginManager.getInstance().logInWithReadPermissions(this, listOf("email"))
        }
        viewModel.profileResult.observe(viewLifecycleOwner, ProfileObserver(this))
        viewModel.errorEvent.observe(viewLifecycleOwner) {
            // A null message shows as an empty Snackbar instead of throwing.
            Snackbar.make(view.findViewById(R.id.container), it.content.orEmpty(), Snackbar.LENGTH_LONG).show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without this forward, the Facebook SDK never gets the login result and facebookCallback
        // is never called.
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    class ProfileObserver(val fragment: LoginFragment) : Observer<Resource<Profile>> {
        override fun onChanged(result: Resource<Profile>?) {
            // A Resource without data, such as an error, causes no navigation; the action gets
            // this observer, which exposes the fragment.
            result?.data?.let { LoginNavigationAction(it, this)() }
        }
    }
}
