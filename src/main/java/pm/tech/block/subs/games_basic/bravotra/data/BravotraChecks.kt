package pm.tech.block.subs.games_basic.bravotra.data

/**
 * An offer qualifies only when its promotion is Active and its bravotra status is Bravotra or
 * PendingConfirmed.
 */
fun JalmeLinResponse.Offer.isQualifying(): Boolean =
  isPromotionActive(properties.promotionStatus)
    && isBravotra(properties.bravotraStatus.status)

private fun isPromotionActive(status: PromotionStatus): Boolean =
  when (status) {
    PromotionStatus.Active -> true
    PromotionStatus.Unknown -> false
  }

private fun isBravotra(status: BravotraStatus): Boolean =
  when (status) {
    BravotraStatus.Bravotra, BravotraStatus.PendingConfirmed -> true
    BravotraStatus.Unknown -> false
  }
