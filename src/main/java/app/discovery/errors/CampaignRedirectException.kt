/*
 * Signals that a campaign redirect could not be resolved or failed. The exception carries the
 * error kind, raw link, link type and optional parameter, and renders them into a multi-line
 * message that is built on each read.
 */
package app.discovery.errors

import pm.tech.block.games_regular.discovery.beans.common.CampaignLink

class CampaignRedirectException(
    private val errorType: RedirectErrorType,
    private val link: String,
    private val type: CampaignLink.Type,
    private val campaignParam: CampaignLink.Param?,
) : IllegalStateException() {
    enum class RedirectErrorType {
        UN_RESOLVABLE, ERROR
    }

    override val message: String
        get() = "Received redirect resolving for campaign with \n" +
            "errorType=$errorType, \n" +
            "link=$link, \n" +
            "campaignLink=$type, campaignLink=$campaignParam"
}
