/*
 * File-private display counter and last display time, both defaulting to zero.
 */
package pm.tech.core.engagement.impl.iolite.network.loader

private data class EngagementHistory(
    val displayCount: Int = 0,
    val lastDisplayedTime: Long = 0,
)
