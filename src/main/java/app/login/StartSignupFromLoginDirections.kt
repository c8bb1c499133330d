/*
 * Navigation directions for the login-to-signup action, which LoginNavigationAction builds for a
 * newly created profile.
 */
package app.login

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.evveno.android.model.Profile
import java.io.Serializable
import nl.maanofficial.R

data class StartSignupFromLoginDirections(val profile: Profile? = null) : NavDirections {
    override fun getArguments(): Bundle {
        val bundle = Bundle()
        // Which putter is used depends on Profile's declared class. Parcelable wins and
        // Serializable is the fallback; if it is neither, the bundle gets no "profile" entry.
        if (Parcelable::class.java.isAssignableFrom(Profile::class.java)) {
            bundle.putParcelable("profile", profile as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Profile::class.java)) {
            bundle.putSerializable("profile", profile as Serializable?)
        }
        return bundle
    }

    override fun getActionId() = R.id.startSignupFromLogin

    override fun toString() = "StartSignupFromLogin(profile=$profile)"

}
