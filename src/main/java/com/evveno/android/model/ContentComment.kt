/*
 * Builds display text for a comment: the author's name in bold, a run of spaces, then the comment
 * text, with a badge drawn inside that gap for non-fan roles in the ContentComment version.
 */
package com.evveno.android.model

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.StyleSpan

import app.core.shared.common.view.ViewUtils

import nl.maanofficial.R

fun ContentComment.toFormattedComment(context: Context): Spanned {
    // A null username becomes one space, so the bold end of 1 and the badge range 2..3 stay inside
    // the string; "ann" and "hi" give "ann    hi" with 0..3 bold.
    val spannable = SpannableString("${user.username ?: " "}    $text")
    spannable.setSpan(StyleSpan(Typeface.BOLD), 0, user.username?.length ?: 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    if (user.role.isAdmin()){
        val span = ViewUtils.createBadgeSpan(context, R.drawable.ic_admin_shifted, R.drawable.ic_admin, R.dimen.badge_size)
        // The badge covers the gap's second space, from length+1 to length+2 (4..5 for "ann"),
        // leaving one space before it and two after.
        spannable.setSpan(span, user.username?.length?.plus(1) ?: 2, user.username?.length?.plus(2) ?: 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    }
    return SpannedString.valueOf(spannable)
}

fun FeedContentComment.toFormattedComment(): Spanned {
    val builder = SpannableStringBuilder(user.username ?: " ")
    builder.setSpan(StyleSpan(Typeface.BOLD), 0, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    builder.append("   ")
    builder.append(text)
    return SpannedString.valueOf(builder)
}
