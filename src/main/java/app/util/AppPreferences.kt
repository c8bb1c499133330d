/*
 * Keeps session values as strings in the private shared preferences file "app", one key each, and
 * gives null for a key never stored. Writes use apply, so they reach disk in the background while
 * later reads already see them.
 */
package app.util

import android.content.Context

class AppPreferences(context: Context) {
    private val prefs = context.getSharedPreferences("app", Context.MODE_PRIVATE)

    fun getUserId(): String? = prefs.getString("user_id", null)

    fun getAccess(): String? = prefs.getString("access", null)

    fun setAccess(value: String?) = prefs.edit().putString("access", value).apply()

    fun setRefresh(value: String?) = prefs.edit().putString("refresh", value).apply()

    fun setChatToken(value: String?) = prefs.edit().putString("chat_token", value).apply()
}
