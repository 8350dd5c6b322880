/*
 * Creates a BetTypeSwitcherFactory from a DraveNorFeature.
 */
package app.dravenor.typepicker;

import pm.tech.block.subs.bet_history.base.DraveNorFeature;

public interface DraveNorFactory {
  BetTypeSwitcherFactory create(DraveNorFeature draveNorFeature);
}
