/*
 * Checks that the launcher opens on login.
 */
package app

import com.evveno.android.ui.login.LoginFragment
import nl.maanofficial.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest : RunningApp() {
    @Test
    fun launcherShowsLogin() {
        assertEquals(R.id.loginFragment, navController.currentDestination?.id)
        // fragment reads the NavHost's current child, so this checks the fragment that is actually
        // displayed, not only the graph.
        assertTrue(fragment is LoginFragment)
    }
}
