package stubs.backend

/*
 * Stand-in for the backend's service discovery (casino web services, "aba"): each service of
 * resources/stubs/backend/services/services.json has a manifest of its files and serves them in the
 * language the app asks for. The script speaks the app's JS bridge as a service page does: it
 * reports the page loaded and names its page title; the styles show the title. Nothing is fetched
 * from elsewhere.
 */

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class ServiceDiscoveryRoutes(
    private val services: JsonObject = StubJson.parseToJsonElement(
        ServiceDiscoveryRoutes::class.java.getResource("/stubs/backend/services/services.json")!!.readText(),
    ).jsonObject,
) {
    fun register(router: Router) {
        router.get("service-discovery/service/{name}") { call -> manifest(call) }
        router.get("service-discovery/service/{name}/{dir}/{file}") { call -> asset(call) }
    }

    private fun Call.service(): JsonObject = services[params.getValue("name")] as? JsonObject
        ?: throw ApiError(404, "SERVICE_NOT_FOUND", "No service ${params["name"]}")

    /** The service's files, each under its path in the service. */
    private fun manifest(call: Call): Reply {
        val files = call.service().getValue("files").jsonArray.map { it.jsonPrimitive.content }
        return Reply.ok(buildJsonObject { files.forEach { put(it.substringAfterLast('/'), "/$it") } })
    }

    /** One file of the service, its texts in the `language` header's language (English else). */
    private fun asset(call: Call): Reply {
        val name = call.params.getValue("name")
        val service = call.service()
        val path = "${call.params.getValue("dir")}/${call.params.getValue("file")}"
        if (service.getValue("files").jsonArray.none { it.jsonPrimitive.content == path }) {
            throw ApiError(404, "ASSET_NOT_FOUND", "No file $path in $name")
        }
        val titles = service.getValue("titles").jsonObject
        val title = (titles[call.header("language")] ?: titles.getValue("en")).jsonPrimitive.content
        val quoted = StubJson.encodeToString(kotlinx.serialization.json.JsonPrimitive.serializer(),
            kotlinx.serialization.json.JsonPrimitive(title))
        return when {
            path.endsWith(".css") -> Reply(200, bytes = ("body { background: #10243a; color: #f2f2f2; margin: 0; }\n" +
                "#content-wrapper::before { content: $quoted; display: block; padding: 16px; font-size: 20px; }\n")
                .toByteArray(), contentType = "text/css; charset=utf-8")
            else -> Reply(200, bytes = ("(function () {\n" +
                "  var bridge = window[\"$name\"];\n" +
                "  if (!bridge) return;\n" +
                "  bridge.postMessage(JSON.stringify({ type: \"loaded\", detail: { name: \"$name\" } }));\n" +
                "  bridge.postMessage(JSON.stringify({ type: \"event\", id: \"change:page:home\", scope: \"$name\",\n" +
                "    payload: { title: $quoted } }));\n" +
                "})();\n").toByteArray(), contentType = "application/javascript; charset=utf-8")
        }
    }
}
