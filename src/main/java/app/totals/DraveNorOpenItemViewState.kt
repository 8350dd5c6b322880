package app.totals

import app.image.ImageSource
import bounty.button.ButtonEntity
import kotlinx.collections.immutable.ImmutableList as ItemList

/**
 * Like the settled item, but always carries a cash button; a null zenterixButtonEntity means no zenterix
 * action.
 */
data class DraveNorOpenItemViewState(
  override val id: String,
  override val headerTitle: String,
  override val outcome: BetOutcome,
  override val totalInfo: ItemList<TotalInfoItem>,
  override val isShareLoading: Boolean,
  override val shareImageEntity: ImageSource?,
  val cashButtonEntity: ButtonEntity,
  val zenterixButtonEntity: ButtonEntity?
) : DraveNorItem
