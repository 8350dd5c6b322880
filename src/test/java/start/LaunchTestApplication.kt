/*
 * Supplies LaunchActivity's dependencies by answering the component lookups that Hilt's managers
 * make on the Application. generatedComponent returns an ApplicationComponent; its
 * retainedComponentBuilder builds a RetainedComponent, and that component's
 * activityComponentBuilder builds a LaunchComponent. LaunchComponent's handle sets each of
 * LaunchActivity's collaborators through LaunchActivityBinder, taking the logger, settings, theme
 * and padding from the one ApplicationComponent. The update checker and the requester lambda read
 * launchDirectly and updateRequester each time they are called, so a test sets them on this
 * Application before it starts LaunchActivity.
 */
package start

import android.app.Activity
import android.app.Application
import actions.NotificationActions
import app.padding.PaddingValuesStore
import app.platform.AppSettings
import app.theme3.ThemeIntegrationPoint
import dagger.hilt.android.ActivityRetainedLifecycle
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import logging.AppLogger
import pm.tech.core.utils.update.LaunchActivity
import update.LaunchActivityBinder
import update.LaunchActivityHandler
import update.UpdateEnabledCheck
import update.UpdateNodeParam
import update.UpdateRequester

/**
 * A test Application for LaunchActivity while the app's own (TanzaniaAppS3 and its component)
 * is not in the build: it holds the activity component chain the Hilt-style bases ask for, and
 * injects LaunchActivity with the app's classes, but for the update flow, which the test gives.
 */
class LaunchTestApplication : Application(), GeneratedComponentManager<Any> {

    /** LaunchActivity skips the update flow and starts its next activity at once. */
    var launchDirectly: Boolean = true

    /** The update flow's node, when LaunchActivity shows it. */
    var updateRequester: UpdateRequester = UpdateRequester { app.component.Node() }

    /**
     * There is one ApplicationComponent per Application, so every retained and activity component
     * shares its logger, theme, padding and settings.
     */
    private val component = ApplicationComponent()

    /**
     * Hilt's managers cast this object to the entry-point interfaces they need, so the component
     * has to implement each one it is asked for.
     */
    override fun generatedComponent(): Any = component

    private inner class ApplicationComponent :
        GeneratedComponent,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint {

        /**
         * The component is built while the Application is being constructed, before it has a base
         * context. lazy therefore delays AppSettings until the first LaunchActivity is handled.
         */
        val settings by lazy { AppSettings(this@LaunchTestApplication) }
        val logger = AppLogger()
        val theme = ThemeIntegrationPoint()
        val padding = PaddingValuesStore()

        override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder =
            object : ActivityRetainedComponentBuilder {
                // The holder is ignored; the builder returns itself so the chain can continue to
                // build.
                override fun savedStateHandleHolder(holder: SavedStateHandleHolder): ActivityRetainedComponentBuilder = this
                // Each build makes a new RetainedComponent, each with its own retained lifecycle.
                override fun build(): ActivityRetainedComponent = RetainedComponent()
            }

        inner class RetainedComponent :
            ActivityRetainedComponent,
            GeneratedComponent,
            ActivityComponentManager.ActivityComponentBuilderEntryPoint,
            HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {

            /**
             * The lifecycle comes from Hilt's own module factory, so it behaves as one Hilt would
             * provide.
             */
            private val lifecycle =
                ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle()

            override fun getActivityRetainedLifecycle(): ActivityRetainedLifecycle = lifecycle

            override fun activityComponentBuilder(): ActivityComponentBuilder =
                object : ActivityComponentBuilder {
                    // The activity is ignored here; LaunchComponent receives it later in handle.
                    override fun activity(activity: Activity): ActivityComponentBuilder = this
                    override fun build(): ActivityComponent = LaunchComponent()
                }
        }

        inner class LaunchComponent : ActivityComponent, GeneratedComponent, LaunchActivityHandler {
            /**
             * Fills the given LaunchActivity's collaborators through LaunchActivityBinder, one
             * setter at a time.
             */
            override fun handle(launchActivity: LaunchActivity) {
                LaunchActivityBinder.setNotifier(launchActivity, logger)
                // The lambda reads updateRequester at each call, so the node comes from whatever
                // requester the test last set.
                LaunchActivityBinder.setUpdateRequester(launchActivity) { param: UpdateNodeParam ->
                    updateRequester.requestUpdate(param)
                }
                LaunchActivityBinder.setInstallHandler(launchActivity, settings)
                LaunchActivityBinder.setUpdateListener(launchActivity, NotificationActions(emptySet()))
                LaunchActivityBinder.setDownloader(launchActivity, theme)
                LaunchActivityBinder.setUpdateStarter(launchActivity, padding)
                // The check returns launchDirectly as it stands when asked, which is true unless a
                // test changed it.
                LaunchActivityBinder.setUpdateChecker(launchActivity, UpdateEnabledCheck { launchDirectly })
            }
        }
    }
}
