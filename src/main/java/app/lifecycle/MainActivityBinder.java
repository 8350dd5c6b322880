/*
 * Static helpers that fill a MainActivity from outside, each writing one dependency into one of
 * its public fields. The class is abstract and has only static members, so callers use it without
 * an instance. Every method writes a different field, nine in all, so the calls can run in any
 * order among themselves, and calling one twice keeps only the last value.
 */
package app.lifecycle;

import app.cache.theme.ThemeSelectionStorage;
import app.locale.JalmeLinWidgetViewModel;
import app.logging.Logger;
import app.navigation.NodeParams;
import app.navigation2.LinkManager;
import app.padding.PaddingValuesSink;
import app.permission.PermissionRequester;
import app.theme3.ThemeIntegrationPoint;

import java.util.Optional;

import app.debug.DebugViewHolder;

import pm.tech.milkyway.base_app.MainActivity;

/**
 * Static injectors. Each method overwrites exactly one public MainActivity field, with no null
 * check. Read the body to see which field it sets, because method names and field names differ.
 */
public abstract class MainActivityBinder {
    public static void setNotifier(MainActivity mainActivity, Logger logger) {
        mainActivity.logger = logger;
    }

    public static void setRootNodeProvider(MainActivity mainActivity, NodeParams navigationGraph) {
        mainActivity.navigationGraph = navigationGraph;
    }

    public static void setDeepLinkHandler(MainActivity mainActivity, LinkManager openLinkManager) {
        mainActivity.openLinkManager = openLinkManager;
    }

    /**
     * The Optional wrapper itself is stored, not its content, so the field holds whatever Optional
     * the caller passes, empty or not.
     */
    public static void setOptionalExtra(MainActivity mainActivity, Optional<DebugViewHolder> debugViewHolderOptional) {
        mainActivity.debugViewHolderOptional = debugViewHolderOptional;
    }

    public static void setTrackingSource(MainActivity mainActivity, JalmeLinWidgetViewModel jalmeLinWidgetViewModel) {
        // The argument goes into the field named jalmeLinWidgetViewModel2; JalmeLinWidgetViewModel
        // declares no members of its own.
        mainActivity.jalmeLinWidgetViewModel2 = jalmeLinWidgetViewModel;
    }

    public static void setLinkHelper(MainActivity mainActivity, ThemeIntegrationPoint themeIntegrationPoint) {
        mainActivity.themeIntegrationPoint = themeIntegrationPoint;
    }

    public static void setThemeSelectionStorage(MainActivity mainActivity, ThemeSelectionStorage themeSelectionStorage) {
        mainActivity.themeSelectionStorage = themeSelectionStorage;
    }

    /**
     * The PaddingValuesSink argument is what the activity later finds in windowInsetsEmitter.
     */
    public static void setNavigationDispatcher(MainActivity mainActivity, PaddingValuesSink windowInsetsEmitter) {
        mainActivity.windowInsetsEmitter = windowInsetsEmitter;
    }

    public static void setTrackingSettings(MainActivity mainActivity, PermissionRequester permissionHandlerImpl) {
        // The PermissionRequester lands in permissionHandlerImpl.
        mainActivity.permissionHandlerImpl = permissionHandlerImpl;
    }
}
