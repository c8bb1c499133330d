/*
 * Lists the states of a sign-in attempt; a refused sign-in ends in UNAUTHORIZED.
 */
package app.auth.model

enum class AuthStatus { PENDING, AUTHORIZED, UNAUTHORIZED }
