/*
 * Static setters that each write one LaunchActivity field. Method names differ from the fields
 * they write: setInstallHandler writes navigationHandler and setUpdateListener writes
 * appIntentMiddlewareConsumer. setUpdateChecker writes launchDependencies, setNotifier writes
 * logger and setDownloader writes themeIntegrationPoint. setUpdateRequester writes
 * updateNodeBuilder and setUpdateStarter writes windowInsetsEmitter. None of them checks for null
 * or call order.
 */
package update;

import app.padding.PaddingValuesSink;
import app.platform.Settings2;
import app.theme3.ThemeIntegrationPoint;

import deeplink.DeferredDeepLinkHandler;

import logging.Logger;

import pm.tech.core.utils.update.LaunchActivity;

public abstract class LaunchActivityBinder {
    public static void setInstallHandler(LaunchActivity launchActivity, Settings2 settings) {
        launchActivity.navigationHandler = settings;
    }

    public static void setUpdateListener(LaunchActivity launchActivity, DeferredDeepLinkHandler deferredDeepLinkHandler) {
        launchActivity.appIntentMiddlewareConsumer = deferredDeepLinkHandler;
    }

    public static void setUpdateChecker(LaunchActivity launchActivity, UpdateEnabledCheck updaterEnabledChecker) {
        // An UpdateEnabledCheck is stored where a LaunchDependencies is expected, which works
        // because it extends that interface.
        launchActivity.launchDependencies = updaterEnabledChecker;
    }

    public static void setNotifier(LaunchActivity launchActivity, Logger logger) {
        launchActivity.logger = logger;
    }

    public static void setDownloader(LaunchActivity launchActivity, ThemeIntegrationPoint themeIntegrationPointProvider) {
        launchActivity.themeIntegrationPoint = themeIntegrationPointProvider;
    }

    public static void setUpdateRequester(LaunchActivity launchActivity, UpdateRequester updateRequester) {
        launchActivity.updateNodeBuilder = updateRequester;
    }

    public static void setUpdateStarter(LaunchActivity launchActivity, PaddingValuesSink updateStater) {
        launchActivity.windowInsetsEmitter = updateStater;
    }
}
