/*
 * Builds the complete HTML page for a discovery service from a raw template resource. Each CSS
 * string is inlined as a style block with its prefix marker replaced, and each JS file name
 * becomes a script tag under the integration prefix. The template's String.format specifiers then
 * receive both sets of tags.
 */
package html

import android.content.Context
import api.network.WebResourceIds
import app.navigation.services.HtmlRenderer
import pm.tech.block.games_regular.discovery.TorroTia

class DiscoveryPageRenderer(private val context: Context) : HtmlRenderer {
    /**
     * Reads the whole resource as UTF-8 text; use closes the reader, and with it the stream, even
     * if reading throws.
     */
    private fun readRawResource(resourceId: Int): String {
        return context.resources
            .openRawResource(resourceId)
            .bufferedReader()
            .use { it.readText() }
    }

    /**
     * The format arguments are, in order: the service name, the style blocks, the script tags, the
     * service-discovery base path and "content-wrapper". Any literal percent sign in the template
     * must be written as %%, or format throws.
     */
    override suspend fun render(
        integrationPrefix: String,
        service: TorroTia,
        js: List<String>,
        css: List<String>
    ): String {

        // Load an HTML template
        val template = readRawResource(WebResourceIds.web_page_template)
        val cssContent = StringBuilder("\n")
        val jsReferences = StringBuilder("\n")

        // Embed CSS files -->
        css.forEach{ cssFile ->
            cssContent.append(String.format("<style>%s</style>",cssFile.replace("%%INTEGRATION_PREFIX%%", integrationPrefix)) )
            cssContent.append("\n")
        }

        // Add script references -->
        js.forEach { jsFile ->
            jsReferences.append(String.format("<script src=\"%s\"></script>", "${integrationPrefix}/service-discovery/service/${service.name}/${jsFile}"))
            jsReferences.append("\n")
        }

        // Replace placeholders in the template
        val updatedHtml = template.format(
            service.name,
            cssContent.toString(),
            jsReferences.toString(),
            "${integrationPrefix}/service-discovery",
            "content-wrapper"
        )
        return updatedHtml
    }
}
