/*
 * Describes an app as the API returns it, by id and name.
 */
package com.evveno.android.model.appmodel

data class AppModel(val id: String, val name: String?)
