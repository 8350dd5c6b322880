// Stand-in for the app's backend (not the app's code): the content that screens show beside their
// blocks' data: the static files (pictures) under stubs/resources/stubs/backend/static.
package stubs.backend

class ContentRoutes {

    fun register(router: Router) {
        router.get("static/{name}") { call -> staticFile(call.params.getValue("name")) }
    }

    /** The file [name] with the content type of its extension; an unknown file is a 404. */
    private fun staticFile(name: String): Reply {
        val bytes = javaClass.getResourceAsStream("/stubs/backend/static/$name")?.use { it.readBytes() }
            ?: throw ApiError(404, "NOT_FOUND", "No such file: /static/$name")
        val type = when (name.substringAfterLast('.')) {
            "png" -> "image/png"
            "html" -> "text/html; charset=utf-8"
            else -> "application/octet-stream"
        }
        return Reply(200, bytes = bytes, contentType = type)
    }
}
