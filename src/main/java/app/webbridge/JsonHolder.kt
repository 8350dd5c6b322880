package app.webbridge

import kotlinx.serialization.json.Json

/**
 * Only holds the given Json instance and exposes it unchanged as json.
 */
class JsonHolder(json: Json) {
    val json = json
}
