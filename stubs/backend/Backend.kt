// Stand-in for the app's REST backend, which can't be had here: a small server on loopback that keeps
// its users in memory, starting from users.json beside this file, and does the work of the calls that
// the app's jobs make. A provider's token stands for one user, made on its first sign-in.
package backend

import com.squareup.moshi.Json
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.time.Instant
import java.time.LocalDate
import java.util.UUID

class Backend(port: Int) : AutoCloseable {
    class User(
        val id: Int,
        var username: String?,
        val role: String,
        val provider: String,
        val token: String,
        val active: Boolean,
        @field:Json(name = "created_at") val createdAt: String,
        @field:Json(name = "updated_at") var updatedAt: String
    )

    private val moshi = Moshi.Builder().build()
    private val users = moshi.adapter<List<User>>(Types.newParameterizedType(List::class.java, User::class.java))
        .fromJson(File("stubs/backend/users.json").readText())!!.toMutableList()
    private val sessions = HashMap<String, User>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    init {
        // One thread answers every request, so the users need no lock.
        server.createContext("/") { exchange ->
            val (code, reply) = answer(exchange)
            val bytes = (reply as? String ?: moshi.adapter(Any::class.java).toJson(reply)).toByteArray()
            exchange.responseHeaders.add("Content-Type", if (reply is String) "text/plain" else "application/json")
            exchange.sendResponseHeaders(code, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    override fun close() = server.stop(0)

    private fun answer(exchange: HttpExchange): Pair<Int, Any> {
        val body = exchange.requestBody.reader().readText()
        val user = sessions[exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")]
        return when ("${exchange.requestMethod} ${exchange.requestURI.path}") {
            "POST /auth/social/" -> signIn(moshi.adapter(Map::class.java).fromJson(body)!!)
            "GET /user-profile/" -> if (user == null) 401 to "Not signed in." else 200 to profile(user)
            "PATCH /user-profile/" -> if (user == null) 401 to "Not signed in." else {
                moshi.adapter(Map::class.java).fromJson(body)!!["username"]?.let { user.username = it as String }
                user.updatedAt = Instant.now().toString()
                200 to profile(user)
            }
            "GET /analytics" -> 200 to stats(exchange.requestURI.query.split("&").associate {
                it.substringBefore("=") to it.substringAfter("=")
            })
            else -> 404 to "Not found."
        }
    }

    private fun signIn(request: Map<*, *>): Pair<Int, Any> {
        val provider = request["provider"] as String
        val token = request["access_token"] as String
        val now = Instant.now().toString()
        val user = users.find { it.provider == provider && it.token == token }
            ?: User(users.maxOf { it.id } + 1, null, "fan", provider, token, true, now, now).also { users += it }
        if (!user.active) return 403 to "This account is inactive."
        val tokens = listOf("access", "refresh", "chat_token").associateWith { UUID.randomUUID().toString() }
        sessions[tokens.getValue("access")] = user
        return 200 to tokens
    }

    private fun profile(user: User) = mapOf(
        "id" to user.id, "username" to user.username, "role" to user.role,
        "created_at" to user.createdAt, "updated_at" to user.updatedAt
    )

    /**
     * The users made on each day from from_date to to_date.
     */
    private fun stats(query: Map<String, String>): Map<String, Any> {
        val days = generateSequence(LocalDate.parse(query["from_date"])) { it.plusDays(1) }
            .takeWhile { it <= LocalDate.parse(query["to_date"]) }.map { it.toString() }.toList()
        return mapOf("days" to days, "users" to days.map { day -> users.count { it.createdAt.startsWith(day) } })
    }
}
