// Stand-in for the app's backend (not the app's code): the content that screens show beside their
// blocks' data: the static files (pictures) under stubs/resources/stubs/backend/static, and the
// verification page (kycWeb), whose form uploads a document.
package stubs.backend

class ContentRoutes {

    fun register(router: Router) {
        router.get("static/{name}") { call -> staticFile(call.params.getValue("name")) }
        router.get("verification") { staticFile("verification-upload.html") }
        router.post("verification/document") { call -> receiveDocument(call) }
        router.get("verification/document-sent") { call ->
            val name = call.queryValue("name").orEmpty().replace(Regex("[^\\w. -]"), "_")
            html("<h1>Document sent</h1><p>$name</p><a href=\"/\">Back to the app</a>")
        }
    }

    /** The upload form's post: the document's file name goes on to the sent page; no file is a 400. */
    private fun receiveDocument(call: Call): Reply {
        val name = Regex("filename=\"([^\"]+)\"").find(call.text)?.groupValues?.get(1)
            ?: throw ApiError(400, "FIELD_REQUIRED", "No document in the form")
        println("[stub] verification document received: $name")
        return Reply(303, headers = mapOf("Location" to "/verification/document-sent?name=" + java.net.URLEncoder.encode(name, Charsets.UTF_8)))
    }

    private fun html(body: String) =
        Reply(200, bytes = "<!DOCTYPE html><html><body>$body</body></html>".toByteArray(), contentType = "text/html; charset=utf-8")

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
