package app.totals

import app.image.ImageSource
import kotlinx.collections.immutable.ImmutableList as ItemList

/**
 * Same DraveNorItem fields as an open item, but with no action buttons.
 */
data class DraveNorSettledItemViewState(
  override val id: String,
  override val headerTitle: String,
  override val outcome: BetOutcome,
  override val totalInfo: ItemList<TotalInfoItem>,
  override val isShareLoading: Boolean,
  override val shareImageEntity: ImageSource?
) : DraveNorItem
