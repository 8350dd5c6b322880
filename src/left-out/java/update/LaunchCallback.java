package update;

import androidx.appcompat.app.u_2;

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
        // Unboxing throws ClassCastException unless flag is a Boolean, and NullPointerException
        // when it is null.
        boolean booleanValue = ((Boolean) flag).booleanValue();
        u_2.a(extra);
        // extra goes only to u_2.a; launchUpdateFlow always receives null as its third argument.
        return LaunchActivity.launchUpdateFlow(launchActivity, booleanValue, null);
    }
}
