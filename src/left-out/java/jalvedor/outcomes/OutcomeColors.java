/*
 * Three composable getters build an OutcomeColorSet for an outcome's enabled, incompatible or
 * suspended look from the current AppTheme colors. Each wraps its work in a replace group and,
 * only while tracing is in progress, in a trace event, and closes both before returning so the
 * nesting stays balanced. All three sets use secondary text and highlight in slots six and seven
 * and pass null last; they differ in background, border and the three text slots.
 */
package jalvedor.outcomes;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.theme3.AppTheme;

public abstract class OutcomeColors {
  public static final OutcomeColorSet getEnabledOutcomeColors(Composer $composer,
      int $changed) {
    // This literal is repeated in the traceEventStart call below, each getter has its own, and the
    // method ends with endReplaceGroup before returning.

    $composer.startReplaceGroup(2020754170);
    if(ComposerKt.isTraceInProgress()) {
      ComposerKt.traceEventStart(2020754170, $changed, -1, "pm.tech.block.jalvedor.full.outcomes.getEnabledOutcomeColors (OutcomeColors.kt:21)");
    }
    // Enabled look: enabled background and border, primary text in the first two text slots and
    // accent text in the third.
    Object colorSet = new OutcomeColorSet(AppTheme.instance.colors($composer, AppTheme.stable).enabledBackground(), AppTheme.instance.colors($composer, AppTheme.stable).enabledBorder(), AppTheme.instance.colors($composer, AppTheme.stable).primaryText(), AppTheme.instance.colors($composer, AppTheme.stable).primaryText(), AppTheme.instance.colors($composer, AppTheme.stable).accentText(), AppTheme.instance.colors($composer, AppTheme.stable).secondaryText(), AppTheme.instance.colors($composer, AppTheme.stable).highlight(), null);
    if(ComposerKt.isTraceInProgress()) {
      ComposerKt.traceEventEnd();
    }
    // Ending the group after the trace event mirrors the start order; skipping it would leave the
    // composer's group open.
    $composer.endReplaceGroup();
    return (OutcomeColorSet) colorSet;
  }

  public static final OutcomeColorSet getIncompatibleOutcomeColors(Composer $composer,
      int $changed) {
    $composer.startReplaceGroup(-1515288382);
    if(ComposerKt.isTraceInProgress()) {
      ComposerKt.traceEventStart(-1515288382, $changed, -1, "pm.tech.block.jalvedor.full.outcomes.getIncompatibleOutcomeColors (OutcomeColors.kt:43)");
    }
    // Same text slots as the enabled set; only the background and border switch to the inactive
    // colors.
    Object colorSet = new OutcomeColorSet(AppTheme.instance.colors($composer, AppTheme.stable).inactiveBackground(), AppTheme.instance.colors($composer, AppTheme.stable).inactiveBorder(), AppTheme.instance.colors($composer, AppTheme.stable).primaryText(), AppTheme.instance.colors($composer, AppTheme.stable).primaryText(), AppTheme.instance.colors($composer, AppTheme.stable).accentText(), AppTheme.instance.colors($composer, AppTheme.stable).secondaryText(), AppTheme.instance.colors($composer, AppTheme.stable).highlight(), null);
    if(ComposerKt.isTraceInProgress()) {
      ComposerKt.traceEventEnd();
    }
    $composer.endReplaceGroup();
    return (OutcomeColorSet) colorSet;
  }

  public static final OutcomeColorSet getSuspendedOutcomeColors(Composer $composer,
      int $changed) {
    $composer.startReplaceGroup(-2029931756);
    if(ComposerKt.isTraceInProgress()) {
      ComposerKt.traceEventStart(-2029931756, $changed, -1, "pm.tech.block.jalvedor.full.outcomes.getSuspendedOutcomeColors (OutcomeColors.kt:32)");
    }
    // Inactive background and border as in the incompatible set, but all three leading text slots
    // use disabled text, so they share one color.
    Object colorSet = new OutcomeColorSet(AppTheme.instance.colors($composer, AppTheme.stable).inactiveBackground(), AppTheme.instance.colors($composer, AppTheme.stable).inactiveBorder(), AppTheme.instance.colors($composer, AppTheme.stable).disabledText(), AppTheme.instance.colors($composer, AppTheme.stable).disabledText(), AppTheme.instance.colors($composer, AppTheme.stable).disabledText(), AppTheme.instance.colors($composer, AppTheme.stable).secondaryText(), AppTheme.instance.colors($composer, AppTheme.stable).highlight(), null);
    if(ComposerKt.isTraceInProgress()) {
      ComposerKt.traceEventEnd();
    }
    $composer.endReplaceGroup();
    return (OutcomeColorSet) colorSet;
  }
}
