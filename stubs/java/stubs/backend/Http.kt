// Stand-in for the app's backend (not the app's code): the small HTTP layer of the stub server,
// on the JDK's com.sun.net.httpserver. Requests and replies carry JSON.
package stubs.backend

import com.sun.net.httpserver.HttpExchange
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put
import java.net.URLDecoder

val StubJson = Json { ignoreUnknownKeys = true; prettyPrint = false }

/** A JSON data file of the stand-in, at [path] on the class path. */
fun readJsonResource(path: String): JsonElement {
    val stream = Call::class.java.classLoader.getResourceAsStream(path) ?: error("missing data file $path")
    return stream.use { StubJson.parseToJsonElement(it.readBytes().toString(Charsets.UTF_8)) }
}

/** One request, as the handlers see it. [path] has no leading slash; [params] are the {names} of the route. */
class Call(
    val method: String,
    val path: String,
    val query: Map<String, List<String>>,
    private val headers: Map<String, List<String>>,
    private val bodyText: String,
    val params: Map<String, String> = emptyMap(),
) {
    fun header(name: String): String? =
        headers.entries.firstOrNull { it.key.equals(name, ignoreCase = true) }?.value?.firstOrNull()

    fun queryValue(name: String): String? = query[name]?.firstOrNull()

    /** The body as it came, for a form's post. */
    val text: String get() = bodyText

    /** The body as a JSON object; a missing or malformed body is a 400. */
    val body: JsonObject by lazy {
        if (bodyText.isBlank()) throw ApiError(400, "BAD_REQUEST", "Request body is missing")
        runCatching { StubJson.parseToJsonElement(bodyText) as JsonObject }
            .getOrElse { throw ApiError(400, "BAD_REQUEST", "Request body is not a JSON object") }
    }

    fun string(name: String): String? = (body[name] as? JsonPrimitive)?.takeIf { it.isString }?.contentOrNull

    fun requireString(name: String): String =
        string(name)?.takeIf { it.isNotBlank() } ?: throw ApiError(400, "FIELD_REQUIRED", "Field '$name' is required")

    fun boolean(name: String): Boolean? = (body[name] as? JsonPrimitive)?.booleanOrNull

    internal fun withParams(params: Map<String, String>) = Call(method, path, query, headers, bodyText, params)

    companion object {
        fun from(exchange: HttpExchange): Call {
            val uri = exchange.requestURI
            return Call(
                method = exchange.requestMethod.uppercase(),
                path = uri.path.trimStart('/'),
                query = parseQuery(uri.rawQuery),
                headers = exchange.requestHeaders,
                bodyText = exchange.requestBody.readBytes().toString(Charsets.UTF_8),
            )
        }

        private fun parseQuery(raw: String?): Map<String, List<String>> {
            if (raw.isNullOrEmpty()) return emptyMap()
            return raw.split('&').filter { it.isNotEmpty() }.map { part ->
                val name = part.substringBefore('=')
                val value = if ('=' in part) part.substringAfter('=') else ""
                URLDecoder.decode(name, Charsets.UTF_8) to URLDecoder.decode(value, Charsets.UTF_8)
            }.groupBy({ it.first }, { it.second })
        }
    }
}

/** What a handler answers: a status, an optional JSON body (or [bytes] of [contentType]) and extra headers. */
class Reply(
    val status: Int,
    val body: JsonElement? = null,
    val headers: Map<String, String> = emptyMap(),
    val bytes: ByteArray? = null,
    val contentType: String? = null,
) {
    companion object {
        fun ok(body: JsonElement) = Reply(200, body)
        fun noContent() = Reply(204)
    }
}

/** A refused request; the body is the error object the app reads (`code`, `message`). */
class ApiError(val status: Int, val code: String, override val message: String) : RuntimeException(message) {
    fun toReply() = Reply(status, buildJsonObject {
        put("code", code)
        put("message", message)
    })
}

/** Routes by method and path; a path segment `{name}` matches any one segment. */
class Router {
    private class Route(val method: String, val segments: List<String>, val handler: (Call) -> Reply)

    private val routes = mutableListOf<Route>()

    fun route(method: String, path: String, handler: (Call) -> Reply) {
        routes += Route(method, path.trim('/').split('/'), handler)
    }

    fun get(path: String, handler: (Call) -> Reply) = route("GET", path, handler)
    fun post(path: String, handler: (Call) -> Reply) = route("POST", path, handler)

    fun dispatch(call: Call): Reply {
        val segments = call.path.trim('/').split('/')
        var pathMatched = false
        for (route in routes) {
            val params = match(route.segments, segments) ?: continue
            pathMatched = true
            if (route.method != call.method) continue
            return route.handler(call.withParams(params))
        }
        throw if (pathMatched) ApiError(405, "METHOD_NOT_ALLOWED", "${call.method} is not allowed on /${call.path}")
        else ApiError(404, "NOT_FOUND", "No such endpoint: /${call.path}")
    }

    private fun match(pattern: List<String>, segments: List<String>): Map<String, String>? {
        if (pattern.size != segments.size) return null
        val params = mutableMapOf<String, String>()
        for ((p, s) in pattern.zip(segments)) {
            if (p.startsWith("{") && p.endsWith("}")) params[p.substring(1, p.length - 1)] = s
            else if (p != s) return null
        }
        return params
    }
}

internal fun HttpExchange.send(reply: Reply) {
    reply.headers.forEach { (name, value) -> responseHeaders.set(name, value) }
    val body = reply.body?.takeUnless { it is JsonNull }
    if (reply.bytes != null) {
        responseHeaders.set("Content-Type", reply.contentType ?: "application/octet-stream")
        sendResponseHeaders(reply.status, reply.bytes.size.toLong())
        responseBody.use { it.write(reply.bytes) }
    } else if (body == null || reply.status == 204 || reply.status == 304) {
        sendResponseHeaders(reply.status, -1)
    } else {
        val bytes = StubJson.encodeToString(JsonElement.serializer(), body).toByteArray(Charsets.UTF_8)
        responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        sendResponseHeaders(reply.status, bytes.size.toLong())
        responseBody.use { it.write(bytes) }
    }
    close()
}
