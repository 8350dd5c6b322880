package start;

import static android.os.Build.VERSION_CODES.TIRAMISU;

import android.app.ApplicationPackageManager;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * Robolectric (4.18.1) answers getActivityInfo(ComponentName, ComponentInfoFlags), which
 * LaunchActivity reads its meta-data with on API 33 and above, with "not supporting ... yet";
 * this shadow gives it the answer of getActivityInfo(ComponentName, int), as the framework does.
 * It is named in src/test/resources/robolectric.properties.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class ShadowPackageManagerComponentInfoFlags extends ShadowApplicationPackageManager {

    @Implementation(minSdk = TIRAMISU)
    protected ActivityInfo getActivityInfo(ComponentName component, PackageManager.ComponentInfoFlags flags)
            throws PackageManager.NameNotFoundException {
        return getActivityInfo(component, (int) flags.getValue());
    }
}
