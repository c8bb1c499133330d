/*
 * Checks how comments turn into styled text and how user roles decode from JSON, with the Android
 * context supplied by Robolectric through AppTest. A comment with a name gets a style span over
 * the name and, for every role except fan, an image span sized to the badge dimension. A nameless
 * comment keeps the same layout shifted left. The feed variant is built without a context.
 */
package com.evveno.android.model

import android.text.Spanned
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import app.AppTest
import com.squareup.moshi.Moshi
import nl.maanofficial.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommentTextTest : AppTest() {
    /**
     * The id is fixed at 1 and the last two profile fields are null in every case.
     */
    private fun user(name: String?, role: UserRole) = Profile(1, name, role, null, null)

    /**
     * Each IntRange holds the span's start and its exclusive end, so 0..3 covers the three
     * characters of "ann".
     */
    private fun <T> Spanned.ranges(type: Class<T>) = getSpans(0, length, type).map { getSpanStart(it)..getSpanEnd(it) }

    @Test
    fun commentText() {
        val ann = ContentComment(1, user("ann", UserRole.ADMIN), "hi").toFormattedComment(context)
        assertEquals("ann    hi", ann.toString())
        assertEquals(listOf(0..3), ann.ranges(StyleSpan::class.java))
        // The badge image takes the single character at index 4, between the name and the text.
        assertEquals(listOf(4..5), ann.ranges(ImageSpan::class.java))
        val size = context.resources.getDimensionPixelSize(R.dimen.badge_size)
        assertEquals(size, ann.getSpans(0, ann.length, ImageSpan::class.java)[0].drawable.bounds.width())

        val fan = ContentComment(2, user("bo", UserRole.FAN), "hi").toFormattedComment(context)
        assertEquals(listOf<IntRange>(), fan.ranges(ImageSpan::class.java))

        val nameless = ContentComment(3, user(null, UserRole.CREATOR1), "hi").toFormattedComment(context)
        // With no name, the style span shrinks to 0..1 and the badge moves to 2..3, three places
        // left of the "ann" case.
        assertEquals("     hi", nameless.toString())
        assertEquals(listOf(0..1), nameless.ranges(StyleSpan::class.java))
        assertEquals(listOf(2..3), nameless.ranges(ImageSpan::class.java))

        val feed = FeedContentComment(user("ann", UserRole.FAN), "hi").toFormattedComment()
        // One space fewer than the context version; only the style span is checked here.
        assertEquals("ann   hi", feed.toString())
        assertEquals(listOf(0..3), feed.ranges(StyleSpan::class.java))
    }

    @Test
    fun rolesFromJson() {
        val adapter = Moshi.Builder().build().adapter(UserRole::class.java)
        // Each name is wrapped in quotes to form a JSON string, and !! fails the test if the
        // adapter returns null.
        val roles = listOf("admin", "fan", "creator1", "creator2").map { adapter.fromJson("\"$it\"")!! }
        assertEquals(UserRole.values().toList(), roles)
        assertEquals(listOf("Admin", "Fan", "Creator 1", "Creator 2"), roles.map { context.getString(it.prettyName) })
        // Of the four roles, only fan is not an admin.
        assertEquals(listOf(true, false, true, true), roles.map { it.isAdmin() })
    }
}
