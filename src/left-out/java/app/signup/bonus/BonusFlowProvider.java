package app.signup.bonus;

import C9.g_2;

/**
 * SignUpBonusController returns the same flow that grant emits into.
 */
public interface BonusFlowProvider {
    g_2 getBonusFlow();
}
