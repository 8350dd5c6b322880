/*
 * Returns UpdateModule.provideUpdateIntentFactory's result, passed through u8.b_2.c and cast to
 * IntentFactory.
 */
package update;

import app.platform.IntentFactory;

import u8.b_2;
import u8.c_2;

public abstract class UpdateConfigProvider implements c_2 {
    public static IntentFactory getUpdateConfig(UpdateModule updateModule) {
        return (IntentFactory) b_2.c(updateModule.provideUpdateIntentFactory());
    }
}
