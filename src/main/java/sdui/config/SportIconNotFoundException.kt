/*
 * An IllegalArgumentException whose message names the sport lacking an icon in config.
 */
package sdui.config

class SportIconNotFoundException(
    sport: String
) : IllegalArgumentException("Sport icon for sport $sport not found in config")
