package application;

import androidx.hilt.work.HiltWorkerFactory;

import app.gamification.GamificationApi;
import app.lifecycle.AppBaseApplication;
import app.push.messaging.FirebaseMessageHandler;
import app.startup.AppInitializerRunner;

/**
 * Static injectors of the Application's fields. Each method overwrites exactly one
 * AppBaseApplication field, with no null check; method names and field names differ.
 */
public abstract class AppMembersInjector {
    public static void injectInitializerRunner(AppBaseApplication app, AppInitializerRunner defaultInitManager) {
        app.defaultInitManager = defaultInitManager;
    }

    public static void injectAppSetup(AppBaseApplication app, HiltWorkerFactory workerFactory) {
        app.workerFactory = workerFactory;
    }

    public static void injectPushNotificationManager(AppBaseApplication app, FirebaseMessageHandler messagingManager) {
        app.messagingManager = messagingManager;
    }

    public static void injectEventsTracker(AppBaseApplication app, GamificationApi gamificationApi) {
        app.gamificationApi = gamificationApi;
    }
}
