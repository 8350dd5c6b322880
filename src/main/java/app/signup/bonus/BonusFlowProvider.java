/*
 * Exposes a Flow of bonus values for consumers to collect.
 */
package app.signup.bonus;

import kotlinx.coroutines.flow.Flow;

public interface BonusFlowProvider {
    Flow getBonusFlow();
}
