/*
 * Maps free-form icon tokens to icons of a PhoneSignupView icon set. resolveIconResource first
 * passes the token through normalizeIconName, which turns underscore-separated input into a
 * camelCase key starting with "ic". It then looks that key up in a fixed table of same-named
 * properties. Any key the table lacks, including one left in the wrong case, yields
 * icErrorPlaceholder, so an unknown token still gets an icon.
 */
package app.theme3

// ------------------------------------------------------------
// Resolves an icon token to the matching icon of this icon set;
// unknown tokens fall back to the error placeholder.
fun PhoneSignupView.resolveIconResource(
    token: String
): Int {
    // Normalizing first lets "ic_chevron_down", "chevron_down" and "icChevronDown" all reach the
    // same branch. The second gains the "ic_" prefix, and the third passes through unchanged.
    val key = token.normalizeIconName()          // e.g. "icAviatorFilled"
    // The keys are matched exactly and with case. Each branch returns the property of this
    // PhoneSignupView that has the same name. "icErrorPlaceholder" also has its own branch, which
    // returns the same value as the fallback.
    return when(key) {
        "icCalendar" -> icCalendar
        "icLrnLogoOutlined" -> icLrnLogoOutlined
        "icStarFilled" -> icStarFilled
        "icFinish" -> icFinish
        "icCasinoOutlined" -> icCasinoOutlined
        "icDeleteOutlined" -> icDeleteOutlined
        "icErrorTriangleOutlined" -> icErrorTriangleOutlined
        "icErrorPlaceholder" -> icErrorPlaceholder
        "icLanguageOutlined" -> icLanguageOutlined
        "icInfoCircleOutlined" -> icInfoCircleOutlined
        "icRefresh" -> icRefresh
        "icGiftOutlined" -> icGiftOutlined
        "icRefund" -> icRefund
        "icReturn" -> icReturn
        "icSearch" -> icSearch
        "icHeaderLogo" -> icHeaderLogo
        "icSlotsOutlined" -> icSlotsOutlined
        "icImageSimple" -> icImageSimple
        "icLiveCasinoOutlined" -> icLiveCasinoOutlined
        "icChevronDown" -> icChevronDown
        "icCard" -> icCard
        "icMenu" -> icMenu
        "icMore" -> icMore
        "icQuestionOutlined" -> icQuestionOutlined
        "icClearFilled" -> icClearFilled
        "icSlotsFilled" -> icSlotsFilled
        "icStreamVideoOutlined" -> icStreamVideoOutlined
        "icSportsFilled" -> icSportsFilled
        "icSportsOutlined" -> icSportsOutlined
        "icSwapMarkets" -> icSwapMarkets
        "icJetXGameFilled" -> icJetXGameFilled
        "icPitchFilled" -> icPitchFilled
        "icCreditCardOutlined" -> icCreditCardOutlined
        "icDownload" -> icDownload
        "icGroupOutlined" -> icGroupOutlined
        "icInProgress" -> icInProgress
        "icClockFilled" -> icClockFilled
        "icLiveCasinoFilled" -> icLiveCasinoFilled
        "icJetXGameOutlined" -> icJetXGameOutlined
        "icClockOutlined" -> icClockOutlined
        "icCrownOutlined" -> icCrownOutlined
        "icNetworkError" -> icNetworkError
        "icCasinoFilled" -> icCasinoFilled
        "icEyeOutlined" -> icEyeOutlined
        "icFilterTournaments" -> icFilterTournaments
        "icCalculator" -> icCalculator
        "icSlotsCubesFilled" -> icSlotsCubesFilled
        "icHomeLogoOutlined" -> icHomeLogoOutlined
        "icCallOutlined" -> icCallOutlined
        "icSupportOutlined" -> icSupportOutlined
        "icEmailOutlined" -> icEmailOutlined
        "icEyeFilled" -> icEyeFilled
        "icBulletFilled" -> icBulletFilled
        "icActionRequired" -> icActionRequired
        "icFireFilled" -> icFireFilled
        "icPlusCircleFilled" -> icPlusCircleFilled
        "icErrorCircleOutlined" -> icErrorCircleOutlined
        "icPlusCircleOutlined" -> icPlusCircleOutlined
        "icMyBetsOutlined" -> icMyBetsOutlined
        "icCheckCircleFilled" -> icCheckCircleFilled
        "icNoNotificationOutline" -> icNoNotificationOutline
        "icNotificationOutline" -> icNotificationOutline
        "icVerifiedFilled" -> icVerifiedFilled
        "icChevronRight" -> icChevronRight
        "icStreamVideoFilled" -> icStreamVideoFilled
        "icNoConnection" -> icNoConnection
        "icEyeSlashFilled" -> icEyeSlashFilled
        "icPitchOutlined" -> icPitchOutlined
        "icCheckMark" -> icCheckMark
        "icProfileOutlined" -> icProfileOutlined
        "icCouponOutlined" -> icCouponOutlined
        "icChipFilled" -> icChipFilled
        "icExitOutlined" -> icExitOutlined
        "icChatOutlined" -> icChatOutlined
        "icArrowDownFilled" -> icArrowDownFilled
        "icBrushOutlined" -> icBrushOutlined
        "icScoreboardOutlined" -> icScoreboardOutlined
        "icLockOutlined" -> icLockOutlined
        "icEyeSlashOutlined" -> icEyeSlashOutlined
        "icAviatorFilled" -> icAviatorFilled
        "icChevronUp" -> icChevronUp
        "icClearOutlined" -> icClearOutlined
        "icSlotsCubesOutlined" -> icSlotsCubesOutlined
        "icHomeLogoFilled" -> icHomeLogoFilled
        "icVerificationOutlined" -> icVerificationOutlined
        "icBackIos" -> icBackIos
        "icStatisticsFilled" -> icStatisticsFilled
        "icHistoryOutlined" -> icHistoryOutlined
        "icLiveFilled" -> icLiveFilled
        "icCupOutlined" -> icCupOutlined
        "icLiveOutlined" -> icLiveOutlined
        "icFireOutlined" -> icFireOutlined
        "icMyBetsFilled" -> icMyBetsFilled
        "icBonus" -> icBonus
        "icClose" -> icClose
        "icGroup" -> icGroup
        "icShareOutlined" -> icShareOutlined
        "icScoreboardFilled" -> icScoreboardFilled
        "icAviatorOutlined" -> icAviatorOutlined
        "icCopyOutlined" -> icCopyOutlined
        "icLrnLogoFilled" -> icLrnLogoFilled
        "icLoading" -> icLoading
        "icStatisticsOutlined" -> icStatisticsOutlined
        "icStarOutlined" -> icStarOutlined
        "icArrowUpFilled" -> icArrowUpFilled
        "icLossFilled" -> icLossFilled
        "icChipOutlined" -> icChipOutlined
        "icChevronUpDown" -> icChevronUpDown

        // default fallback
        else -> icErrorPlaceholder
    }
}

/* Extension that normalises snake_case or lowercase input
   into a camelCase icon key, e.g.
   "ic_arrow_up"   -> "icArrowUp",
   "ic_swap_markets" -> "icSwapMarkets",
   "icAviatorFilled" (already correct) stays the same
   */
fun String.normalizeIconName(): String {
    // If the token starts with "ic" (ignoring case), keep it as-is.
    // Otherwise, assume the caller omitted the prefix and **prepend** `ic_`.
    val prefixed = if (startsWith("ic", ignoreCase = true)) {
        // The prefix test ignores case and checks only the first two letters. So "IC_close" keeps
        // its own prefix, and "icon_home" becomes "iconHome" rather than "icIconHome".
        this
    } else {
        "ic_$this"
    }

    // Each part gets only its first character upper-cased, the parts are joined, and then the
    // first character is lowered. For example, "ic_chevron_up_down" goes to "Ic", "Chevron", "Up",
    // "Down", then to "icChevronUpDown". All other letters keep their case, so "IC_CLOSE" gives
    // "iCCLOSE" and "icaviatorfilled" stays as it is, and neither matches the table. Empty parts
    // from doubled or trailing underscores vanish, so "ic__close" gives "icClose", and an empty
    // token gives "ic".
    return prefixed
        .split("_")
        .joinToString("") { part -> part.replaceFirstChar { it.uppercase() } }
        .replaceFirstChar { it.lowercase() }
}
