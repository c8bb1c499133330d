/*
 * Records a sign-in in Firebase Analytics: it sets the user id, then logs the standard LOGIN event
 * with the method as a parameter.
 */
package com.evveno.android.data.analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

object Analytics {
    fun login(firebaseAnalytics: FirebaseAnalytics, userId: String, method: String) {
        firebaseAnalytics.setUserId(userId)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, Bundle().apply {
            putString(FirebaseAnalytics.Param.METHOD, method)
        })
    }
}
