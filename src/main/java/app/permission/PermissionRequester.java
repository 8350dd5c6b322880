/*
 * Contract for checking whether a runtime permission is granted and for requesting it from an
 * AppCompatActivity. AppPermission lists the permissions this contract handles. Each constant
 * carries its platform permission string, an SDK level and the AppStartEvent permission type it
 * maps to.
 */
package app.permission;

import app.event.AppStartEvent;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public interface PermissionRequester {
  boolean isPermissionGranted(Context context, AppPermission permission);

  void requestPermission(AppCompatActivity activity, AppPermission permission);

  public enum AppPermission {
    /**
     * 33 is the platform API level that introduced POST_NOTIFICATIONS; callers read it through
     * getSdkVersion.
     */
    POST_NOTIFICATION("android.permission.POST_NOTIFICATIONS", 33, AppStartEvent.PermissionType.POST_NOTIFICATION);
    private static final EnumEntries ENTRIES;
    private final AppStartEvent.PermissionType permissionGroup;
    private final String permissionName;
    private final int sdkVersion;

    static {
      // Built once from values(), so the entries follow declaration order and currently hold the
      // single POST_NOTIFICATION constant.
      ENTRIES = EnumEntriesKt.enumEntries(values());
    }

    AppPermission(String permissionName, int sdkVersion, AppStartEvent.PermissionType permissionGroup) {
      this.permissionName = permissionName;
      this.sdkVersion = sdkVersion;
      this.permissionGroup = permissionGroup;
    }

    public final AppStartEvent.PermissionType getPermissionGroup() {
      return this.permissionGroup;
    }

    public final int getSdkVersion() {
      return this.sdkVersion;
    }

    public final String getPermissionName() {
      return this.permissionName;
    }
  }
}
