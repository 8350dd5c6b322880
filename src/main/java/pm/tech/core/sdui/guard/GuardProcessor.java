/*
 * Contract that maps a guard type to a GuardProvider and can be reset.
 */
package pm.tech.core.sdui.guard;

public interface GuardProcessor {
    void reset();

    GuardProvider evaluate(GuardConfig.GuardType guardType);
}
