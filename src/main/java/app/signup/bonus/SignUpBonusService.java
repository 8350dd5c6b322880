/*
 * Joins granting bonuses and observing the bonus flow in one type.
 */
package app.signup.bonus;

public interface SignUpBonusService extends SignUpBonusGranter, BonusFlowProvider {
}
