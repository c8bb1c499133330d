package app.util

/**
 * A value published once, such as an error message.
 */
class Event<T>(val content: T) {
    fun peek(): T? = content
}
