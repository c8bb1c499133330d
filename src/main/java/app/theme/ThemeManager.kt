package app.theme

import androidx.appcompat.app.AppCompatDelegate

/**
 * The app is light unless it is set dark (AppCompatDelegate's night mode).
 */
class ThemeManager private constructor() {
    fun isLightTheme() = AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_YES

    companion object {
        private val instance = ThemeManager()

        fun getInstance() = instance
    }
}
