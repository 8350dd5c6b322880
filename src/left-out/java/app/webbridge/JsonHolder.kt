package app.webbridge

import W9.b_2

/**
 * Only holds the given b_2 instance and exposes it unchanged as json.
 */
class JsonHolder(json: b_2) {
    val json = json
}
