/*
 * Lists market states, each with an integer code. Serialization runs through the custom adapter
 * named on the enum.
 */
package pm.tech.core.utils.sport.domain

import kotlinx.serialization.Serializable

import app.sport.status.SportMarketStatusAdapter

import androidx.annotation.Keep

@Serializable(with = SportMarketStatusAdapter::class)
@Keep
public enum class SportMarketStatus(public val value: Int) {
    UNKNOWN(0),
    OPENED(1),
    SUSPENDED(2),
    REMOVED(3);
}
