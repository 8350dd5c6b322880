/*
 * Fetches a regex group by name; collections without named-group support make it throw
 * UnsupportedOperationException.
 */
package app.regex

import kotlin.text.MatchGroup
import kotlin.text.MatchGroupCollection
import kotlin.text.MatchNamedGroupCollection

public fun MatchGroupCollection.findGroupByName(name: String): MatchGroup? {
    return (this as? MatchNamedGroupCollection ?: throw UnsupportedOperationException("Retrieving groups by name is not supported on this platform.")
            )[name]
}
