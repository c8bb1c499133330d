/*
 * Wraps a request outcome as a status plus either data or a message; success carries no message
 * and error carries no data.
 */
package app.data.model

enum class Status { SUCCESS, ERROR, LOADING }

data class Resource<T>(val status: Status, val data: T?, val message: String?) {
    companion object {
        fun <T> success(data: T?) = Resource(Status.SUCCESS, data, null)
        fun <T> error(message: String?) = Resource<T>(Status.ERROR, null, message)
    }
}
