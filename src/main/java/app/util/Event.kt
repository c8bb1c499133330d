package app.util

/**
 * A value sent through LiveData as an event, such as an error message.
 */
class Event<T>(val content: T) {
    fun peek(): T? = content
}
