// Stand-in for the DataDome bot-protection SDK (co.datadome.sdk), which no registry here serves.
// It holds the settings the app gives it and does nothing else.
package co.datadome.sdk;

import android.content.Context;

public final class DataDomeSDK {

    private DataDomeSDK() {
    }

    public static Builder with(Context context, String clientSideKey, String appVersion) {
        return new Builder(context, clientSideKey, appVersion);
    }

    public static final class Builder {
        private final Context context;
        private final String clientSideKey;
        private final String appVersion;

        Builder(Context context, String clientSideKey, String appVersion) {
            this.context = context;
            this.clientSideKey = clientSideKey;
            this.appVersion = appVersion;
        }
    }
}
