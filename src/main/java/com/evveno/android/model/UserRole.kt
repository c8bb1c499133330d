/*
 * Maps the role strings found in JSON to enum constants through their @Json names, each carrying a
 * string resource for display.
 */
package com.evveno.android.model

import androidx.annotation.StringRes

import com.squareup.moshi.Json

import nl.maanofficial.R

enum class UserRole(@StringRes val prettyName: Int){
    @Json(name = "admin")
    ADMIN(R.string.role_admin),
    @Json(name = "fan")
    FAN(R.string.role_fan),
    @Json(name = "creator1")
    CREATOR1(R.string.role_creator_1),
    @Json(name = "creator2")
    CREATOR2(R.string.role_creator_2);

    /**
     * True for every role except FAN, so CREATOR1 and CREATOR2 also get the admin badge in
     * toFormattedComment.
     */
    fun isAdmin() = this != FAN
}
