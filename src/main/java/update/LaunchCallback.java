/*
 * Adapts a LaunchActivity into a two-argument function that starts its update flow with the first
 * argument as the flag.
 */
package update;


import kotlin.jvm.functions.Function2;

import pm.tech.core.utils.update.LaunchActivity;

public final class LaunchCallback implements Function2 {
    public final LaunchActivity activity;

    public LaunchCallback(LaunchActivity launchActivity) {
        this.activity = launchActivity;
    }

    @Override
    public final Object invoke(Object flag, Object extra) {
        LaunchActivity launchActivity = this.activity;
        // A non-Boolean flag throws ClassCastException and a null one throws NullPointerException
        // while unboxing.
        boolean booleanValue = ((Boolean) flag).booleanValue();
        // extra is not used; launchUpdateFlow always receives null as its third argument.
        return LaunchActivity.launchUpdateFlow(launchActivity, booleanValue, null);
    }
}
