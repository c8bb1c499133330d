/*
 * Models content, its comments and likes, and menu options as Moshi reads them from API replies.
 * The three response types share one shape: a nullable next string beside a nullable results list.
 */
package com.evveno.android.model

data class Content(val id: Int, val user: Profile?, val text: String?)

data class ContentResponse(val next: String?, val results: List<Content>?)

/**
 * A comment under content.
 */
data class ContentComment(val id: Int, val user: Profile, val text: String?)

/**
 * A comment as the feed shows it.
 */
data class FeedContentComment(val user: Profile, val text: String?)

data class ContentCommentsResponse(val next: String?, val results: List<ContentComment>?)

data class ContentLikesResponse(val next: String?, val results: List<Profile>?)

data class MenuOption(val id: Int, val title: String?)
