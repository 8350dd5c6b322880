/*
 * Creates an Intent from a given Android Context for the caller to use.
 */
package app.platform;

import android.content.Context;
import android.content.Intent;

public interface IntentFactory {
    Intent create(Context context);
}
