/*
 * Holds appearance settings for a block of sport events, serialized under the name sportJalsaTro.
 * It contains a block id plus an EventsConfig of titles, state and behavior configs, millisecond
 * timing values and an image flag. Both classes are plain serializable holders whose hand-written
 * equals, hashCode and toString cover every constructor property, so they compare by value.
 */
package pm.tech.block.sports_league_events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.config.action.BehaviorConfig
import pm.tech.core.sdui.config.block.AppearanceConfig
import pm.tech.core.sdui.config.block.SideEffectActionable

@Serializable
@SerialName("sportJalsaTro")
internal class SportsJalsaTroAppearanceConfig(
  override val id: String,
  val eventsConfig: EventsConfig
) : AppearanceConfig() {

  /**
   * Two configs are equal only when both id and eventsConfig match, and the latter uses
   * EventsConfig's field-by-field equals.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SportsJalsaTroAppearanceConfig) return false

    if (id != other.id) return false
    if (eventsConfig != other.eventsConfig) return false

    return true
  }

  /**
   * Computes 31 * id.hashCode() + eventsConfig.hashCode(), so field hashes of 1 and 2 give 33, and
   * equal configs always hash alike.
   */
  override fun hashCode(): Int {
    var result = id.hashCode()
    result = 31 * result + eventsConfig.hashCode()
    return result
  }

  override fun toString(): String {
    return "SportsJalsaTroAppearanceConfig(id=$id, eventsConfig=$eventsConfig)"
  }

  /**
   * When decoding, every property except showCompetitorsImages must be present, because
   * kotlinx.serialization rejects a missing key that has no default. An absent
   * showCompetitorsImages becomes false.
   */
  @Serializable
  internal class EventsConfig(
    val moreBetsTitle: String,
    val errorState: SideEffectActionable,
    val emptyState: SideEffectActionable,
    val openSportEvent: BehaviorConfig,
    val oddsHighlightTimeMs: Long,
    val todayTitle: String,
    val tomorrowTitle: String,
    val badgeBoostedLabel: String,
    val preMatchUpdateIntervalMs: Long,
    val liveUpdateIntervalMs: Long,
    val paginationErrorText: String,
    val headerErrorTitle: String,
    val showCompetitorsImages: Boolean = false
  ) {
    /**
     * A property added to EventsConfig has to be added here and to hashCode and toString as well;
     * otherwise configs that differ only in it would compare equal.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is EventsConfig) return false

      if (moreBetsTitle != other.moreBetsTitle) return false
      if (errorState != other.errorState) return false
      if (emptyState != other.emptyState) return false
      if (openSportEvent != other.openSportEvent) return false
      if (oddsHighlightTimeMs != other.oddsHighlightTimeMs) return false
      if (todayTitle != other.todayTitle) return false
      if (tomorrowTitle != other.tomorrowTitle) return false
      if (badgeBoostedLabel != other.badgeBoostedLabel) return false
      if (preMatchUpdateIntervalMs != other.preMatchUpdateIntervalMs) return false
      if (liveUpdateIntervalMs != other.liveUpdateIntervalMs) return false
      if (paginationErrorText != other.paginationErrorText) return false
      if (headerErrorTitle != other.headerErrorTitle) return false
      if (showCompetitorsImages != other.showCompetitorsImages) return false

      return true
    }

    /**
     * Folds all 13 properties in declaration order using the multiplier 31. Each Long hashes as
     * its two 32-bit halves XORed, and the Boolean hashes as 1231 for true or 1237 for false.
     */
    override fun hashCode(): Int {
      var result = moreBetsTitle.hashCode()
      result = 31 * result + errorState.hashCode()
      result = 31 * result + emptyState.hashCode()
      result = 31 * result + openSportEvent.hashCode()
      result = 31 * result + oddsHighlightTimeMs.hashCode()
      result = 31 * result + todayTitle.hashCode()
      result = 31 * result + tomorrowTitle.hashCode()
      result = 31 * result + badgeBoostedLabel.hashCode()
      result = 31 * result + preMatchUpdateIntervalMs.hashCode()
      result = 31 * result + liveUpdateIntervalMs.hashCode()
      result = 31 * result + paginationErrorText.hashCode()
      result = 31 * result + headerErrorTitle.hashCode()
      result = 31 * result + showCompetitorsImages.hashCode()
      return result
    }

    /**
     * Nested configs appear through their own toString, and string values are printed without
     * quotes.
     */
    override fun toString(): String {
      return "EventsConfig(" +
        "moreBetsTitle=$moreBetsTitle, " +
        "errorState=$errorState, " +
        "emptyState=$emptyState, " +
        "openSportEvent=$openSportEvent, " +
        "oddsHighlightTimeMs=$oddsHighlightTimeMs, " +
        "todayTitle=$todayTitle, " +
        "tomorrowTitle=$tomorrowTitle, " +
        "badgeBoostedLabel=$badgeBoostedLabel, " +
        "preMatchUpdateIntervalMs=$preMatchUpdateIntervalMs, " +
        "liveUpdateIntervalMs=$liveUpdateIntervalMs, " +
        "paginationErrorText=$paginationErrorText, " +
        "headerErrorTitle=$headerErrorTitle, " +
        "showCompetitorsImages=$showCompetitorsImages" +
        ")"
    }
  }
}
