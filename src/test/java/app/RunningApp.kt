package app

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import backend.Backend
import nl.maanofficial.R
import okhttp3.HttpUrl
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Each test gets its own App (and so its own Koin), which is stopped after it.
 */
open class AppTest {
    val context get() = RuntimeEnvironment.getApplication()
    val port get() = HttpUrl.get(context.getString(R.string.api_base_url)).port()

    @After
    fun stopApp() = stopKoin()

    /**
     * Runs the main looper until the condition holds, for five seconds at most.
     */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(condition())
    }
}

/**
 * The launcher Activity, started when first used, with the backend stand-in on the app's base URL.
 */
open class RunningApp : AppTest() {
    private lateinit var backend: Backend
    val activity: MainActivity by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }
    val navController get() = activity.findNavController(R.id.nav_host)
    val fragment: Fragment get() = activity.supportFragmentManager.primaryNavigationFragment!!
        .childFragmentManager.primaryNavigationFragment!!

    @Before
    fun startBackend() {
        backend = Backend(port)
    }

    @After
    fun stopBackend() = backend.close()

    fun snackbarText(): String {
        waitFor { activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text) != null }
        return activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString()
    }
}
