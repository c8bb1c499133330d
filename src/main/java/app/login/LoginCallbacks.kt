package app.login

import com.evveno.android.ui.login.LoginFragment

/**
 * What the login callbacks act on.
 */
class LoginCallbacks(val fragment: LoginFragment)
