/*
 * Describes an icon segment: id, per-selection nullable images, enabled flag.
 */
package bounty.segment

import app.image.ImageSource

data class SegmentItemIcon(
  val id: Int,
  val defaultDescription: ImageSource?,
  val selectedDescription: ImageSource?,
  val isEnabled: Boolean
)
