/*
 * Wires the app's dependency graph with Dagger and Hilt: an application-level component holds four
 * modules and serves its bindings through one switching provider whose integer ids come in blocks,
 * while child components cover services, the activity-retained scope, activities and view models.
 * Each builder collects the Android object its child needs, rejects null at the setter, refuses to
 * build until that object is set, then constructs the child with a reference to the application
 * component. Activity and view-model children also receive the retained component. Injection works
 * by reading the parent's providers and factory methods and pushing the values into static binder
 * setters on the target class.
 */
package app.di;

import actions.NotificationActions;
import android.app.Activity;
import android.app.Service;
import androidx.lifecycle.SavedStateHandle;
import notification2.ApiModule;
import app.cache.theme.ThemeSelectionStorage;
import app.config.ConfigModule;
import app.config.ConfigProviders;
import app.di2.AppModule;
import app.di2.UpdateCheckerProvider;
import app.lifecycle.MainActivityBinder;
import app.padding.PaddingValuesSink;
import app.push.messaging.FirebaseMessageHandler;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import config.ConfigRepository;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import app.di.ActivityComponentBuilder;
import app.di.ActivityRetainedComponentBuilder;
import app.di.ServiceComponentBuilder;
import app.di.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import install.InstallHandler;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import logging.Logger;
import messaging.MessagingServiceInjection;
import pm.tech.core.utils.update.LaunchActivity;
import pm.tech.milkyway.base_app.MainActivity;
import pm.tech.milkyway.base_app.messaging.MilkyWayMessagingService;
import session.SessionModule;
import update.LaunchActivityBinder;

/**
 * Serves only as the outer type for the component and builder classes below; it declares no
 * members of its own.
 */
public abstract class AppComponent {

  /**
   * Application-wide root: every child component and builder here keeps a reference to one
   * instance and reads its providers and factory methods from it.
   */
  private static final class AppComponentImpl extends ApplicationComponentBase {

    private final AppModule appModule;

    private final SessionModule sessionModule;

    private final ConfigModule configModule;

    private final ApiModule apiModule;

    /**
     * Stores the four modules for the component's lifetime without checking them for null.
     */
    AppComponentImpl(AppModule appModule, SessionModule sessionModule, ConfigModule configModule,
        ApiModule apiModule) {
      this.appModule = appModule;
      this.sessionModule = sessionModule;
      this.configModule = configModule;
      this.apiModule = apiModule;
    }

    /**
     * A single provider class that stands for many bindings; the int id alone decides which
     * binding get() builds.
     */
    private static final class SwitchingProvider implements Provider {

      private final int id;

      SwitchingProvider(int id) {
        this.id = id;
      }

      // Ids are grouped in blocks of a hundred, each served by its own method.
      @Override
      public Object get() {
        // Integer division picks the block: id 237 gives 2 and goes to getThirdBlock, and id 42
        // gives 0 and goes to getFirstBlock.
        switch (id / 100) {
          case 0:
          return getFirstBlock();
          case 1:
          return getSecondBlock();
          case 2:
          return getThirdBlock();
          case 3:
          return getFourthBlock();
        }
        // Reached when the quotient is not 0 through 3, so an id with no block fails loudly
        // instead of returning null.
        throw new AssertionError(id);
      }
    }
  }

  /**
   * Service-level child built by ServiceComponentBuilderImpl; it injects the messaging service
   * from the parent's message-handler provider.
   */
  private static final class MessagingServiceInjector extends ServiceComponentBase {
    private final MessagingServiceInjector self = this;

    private final AppComponentImpl component;

    MessagingServiceInjector(AppComponentImpl component, Service serviceParam) {
      this.component = component;
    }

    /**
     * Reads the parent's handler provider on each injection, passes the result to
     * MessagingServiceInjection, and returns the same instance it was given.
     */
    private MilkyWayMessagingService injectMilkyWayMessagingService(
        MilkyWayMessagingService instance) {
      MessagingServiceInjection.inject(instance,
          (FirebaseMessageHandler) component.messageHandlerProvider.get());
      return instance;
    }

    @Override
    public void injectMessagingService(MilkyWayMessagingService param0) {
      injectMilkyWayMessagingService(param0);
    }
  }

  /**
   * Retained-scope child; it is passed as parent to every activity and view-model component built
   * from it, so they share its one lifecycle object.
   */
  private static final class ActivityRetainedComponentImpl extends ActivityRetainedComponentBase {
    /**
     * Set once in initialize and wrapped in DoubleCheck, so the first get() creates the lifecycle
     * and later calls return that same object.
     */
    Provider activityProvider;

    private final ActivityRetainedComponentImpl self2 = this;

    private final AppComponentImpl activityComponent;

    ActivityRetainedComponentImpl(AppComponentImpl activityComponent,
        SavedStateHandleHolder savedStateHandleHolder) {
      this.activityComponent = activityComponent;
      // Must run in the constructor; before it, activityProvider is null and
      // getActivityRetainedLifecycle would fail.
      initialize(savedStateHandleHolder);
    }

    private void initialize(SavedStateHandleHolder savedStateHandleHolder) {
      this.activityProvider = DoubleCheck.provider(
          new SwitchingProvider(activityComponent, self2, 0));
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // The cast holds because provider id 0 is the lifecycle binding; repeated calls get the
      // cached instance.
      return (ActivityRetainedLifecycle) activityProvider.get();
    }

    @Override
    public ActivityComponentBuilder createActivityBinder() {
      // Each call makes a new activity builder bound to this retained component and the shared
      // application component.
      return new ActivityComponentBuilderImpl(activityComponent, self2);
    }

    /**
     * Serves the one retained-scope binding, id 0; it does no caching itself, which comes from the
     * DoubleCheck wrapper.
     */
    private static final class SwitchingProvider implements Provider {
      private final AppComponentImpl component;
      private final ActivityRetainedComponentImpl activityRetained;
      private final int providerId;

      SwitchingProvider(AppComponentImpl component, ActivityRetainedComponentImpl activityRetained,
          int providerId) {
        this.component = component;
        this.activityRetained = activityRetained;
        this.providerId = providerId;
      }

      @Override
      public Object get() {
        // Any id other than 0 has no binding in this scope.
        if (providerId != 0) {
          throw new AssertionError(providerId);
        }
        return ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory
            .provideActivityRetainedLifecycle();
      }
    }
  }

  /**
   * Keeps both parents; the handle and lifecycle it receives are checked by its builder and not
   * stored.
   */
  private static final class ViewModelComponentImpl extends ViewModelComponentBase {

    private final ViewModelComponentImpl self = this;

    private final AppComponentImpl component;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    ViewModelComponentImpl(AppComponentImpl component,
        ActivityRetainedComponentImpl activityRetainedComponent,
        SavedStateHandle savedStateHandle, ViewModelLifecycle viewModelLifecycle) {
      this.component = component;
      this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public Map getEmptyMap() {
      return ImmutableMap.of();
    }

    @Override
    public Map getDefaultMap() {
      return ImmutableMap.of();
    }
  }

  /**
   * Per-activity child that injects LaunchActivity and MainActivity and hands out view-model
   * factories.
   */
  private static final class ActivityComponentImpl extends ActivityComponentBase {

    private final ActivityComponentImpl self = this;

    private final AppComponentImpl parentComponent;

    private final ActivityRetainedComponentImpl retainedComponent;

    ActivityComponentImpl(AppComponentImpl parentComponent,
        ActivityRetainedComponentImpl retainedComponent, Activity activity) {
      this.parentComponent = parentComponent;
      this.retainedComponent = retainedComponent;
    }

    /**
     * Fills seven LaunchActivity slots: some from parent providers read through get(), others from
     * parent factory methods and from ConfigProviders and UpdateCheckerProvider, all called again
     * on every injection. Each cast assumes the provider yields that type; otherwise a
     * ClassCastException is thrown here.
     */
    private LaunchActivity injectLaunchActivity(LaunchActivity instance) {
      LaunchActivityBinder.setNotifier(instance, (Logger) parentComponent.logger.get());
      LaunchActivityBinder.setUpdateRequester(instance, parentComponent.createSettingsRepo());
      LaunchActivityBinder.setInstallHandler(instance,
          (InstallHandler) parentComponent.installHandlerProvider.get());
      LaunchActivityBinder.setUpdateListener(instance, createNotificationActions());
      // Built from the parent's config provider through ConfigProviders, the same source that
      // supplies MainActivity's link helper.
      LaunchActivityBinder.setDownloader(instance, ConfigProviders.provide(
          AppComponentImpl.getConfigProvider(parentComponent)));
      LaunchActivityBinder.setUpdateStarter(instance,
          (PaddingValuesSink) parentComponent.paddingValuesProvider.get());
      LaunchActivityBinder.setUpdateChecker(instance, UpdateCheckerProvider
          .provide(AppComponentImpl.getPrefs(parentComponent)));
      return instance;
    }

    /**
     * Fills nine MainActivity slots the same way as LaunchActivity, mixing provider reads with
     * fresh factory calls.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      MainActivityBinder.setNotifier(instance, (Logger) parentComponent.logger.get());
      MainActivityBinder.setRootNodeProvider(instance, parentComponent.createRootNodeProvider());
      MainActivityBinder.setDeepLinkHandler(instance, parentComponent.createDeepLinkHandler());
      // Optional.empty() is passed unconditionally, so this slot never gets a value from this
      // component.
      MainActivityBinder.setOptionalExtra(instance, Optional.empty());
      MainActivityBinder.setTrackingSource(instance, parentComponent.createTrackingSource());
      MainActivityBinder.setLinkHelper(instance, ConfigProviders.provide(
          AppComponentImpl.getConfigProvider(parentComponent)));
      MainActivityBinder.setThemeSelectionStorage(instance,
          (ThemeSelectionStorage) parentComponent.colorProvider.get());
      MainActivityBinder.setNavigationDispatcher(instance,
          (PaddingValuesSink) parentComponent.paddingValuesProvider.get());
      MainActivityBinder.setTrackingSettings(instance, parentComponent.createTrackingSettings());
      return instance;
    }

    @Override
    public void inject(final LaunchActivity arg0) {
        injectLaunchActivity(arg0);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getViewModelFactoryBuilder() {
        // Passes an empty map and a new view-model builder bound to this activity's parents, so
        // every view-model component built through the factory shares those parents.
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
            ImmutableMap.of(), new ViewModelComponentBuilderImpl(parentComponent, retainedComponent));
    }

    @Override
    public ConfigRepository getConfigRepository() {
        // Delegates to the parent's config cache.
        return parentComponent.getConfigCache();
    }

    @Override
    public void inject(final MainActivity arg0) {
        injectMainActivity(arg0);
    }

    /**
     * Builds a new NotificationActions on each call, from the handler set below.
     */
    NotificationActions createNotificationActions() {
      return new NotificationActions(createIntentHandlers());
    }

    Set createIntentHandlers() {
      // One-element immutable set holding the parent's notification intent handler.
      return ImmutableSet.of(parentComponent.createNotificationIntentHandler());
    }
  }

  /**
   * Call service(...) before build(): the setter throws NullPointerException on null, and build
   * throws IllegalStateException if no service was set.
   */
  private static final class ServiceComponentBuilderImpl implements ServiceComponentBuilder {

    private Service service;

    private final AppComponentImpl component;

    private ServiceComponentBuilderImpl(AppComponentImpl component) {
      this.component = component;
    }

    @Override
    public ServiceComponentBase build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      // The service is passed to the injector's constructor.
      return new MessagingServiceInjector(component, service);
    }

    @Override
    public ServiceComponentBuilderImpl service(Service service) {
      this.service = (Service) Preconditions.checkNotNull(service);
      return this;
    }
  }

  /**
   * Both the handle and the lifecycle must be set, in any order, before build; calling a setter
   * again replaces the earlier value.
   */
  private static final class ViewModelComponentBuilderImpl implements ViewModelComponentBuilder {

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private final AppComponentImpl component;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    private ViewModelComponentBuilderImpl(AppComponentImpl component,
        ActivityRetainedComponentImpl activityRetainedComponent) {
      this.component = component;
      this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public ViewModelComponentBase build() {
      // The checks run in this order, so a missing handle is reported before a missing lifecycle.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelComponentImpl(component, activityRetainedComponent, savedStateHandle,
          viewModelLifecycle);
    }

    @Override
    public ViewModelComponentBuilderImpl savedStateHandle(SavedStateHandle savedStateHandle) {
      this.savedStateHandle = (SavedStateHandle) Preconditions.checkNotNull(savedStateHandle);
      return this;
    }

    @Override
    public ViewModelComponentBuilderImpl viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = (ViewModelLifecycle) Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }
  }

  /**
   * Requires an activity before build; the retained component given at construction becomes the
   * new activity component's retained parent.
   */
  private static final class ActivityComponentBuilderImpl implements ActivityComponentBuilder {

    private Activity activity;

    private final AppComponentImpl component;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    private ActivityComponentBuilderImpl(AppComponentImpl component,
        ActivityRetainedComponentImpl activityRetainedComponent) {
      this.component = component;
      this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public ActivityComponentBuilderImpl activity(Activity activity) {
      this.activity = (Activity) Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ActivityComponentBase build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityComponentImpl(component, activityRetainedComponent, activity);
    }
  }

  /**
   * Requires a holder before build; the holder stays in the builder, so calling build again makes
   * another retained component from the same holder.
   */
  private static final class ActivityRetainedComponentBuilderImpl
      implements ActivityRetainedComponentBuilder {

    private SavedStateHandleHolder savedStateHandleHolder;

    private final AppComponentImpl component;

    private ActivityRetainedComponentBuilderImpl(AppComponentImpl component) {
      this.component = component;
    }

    @Override
    public ActivityRetainedComponentBase build() {
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      // The holder goes to the constructor, where initialize sets up the lifecycle provider.
      return new ActivityRetainedComponentImpl(component, savedStateHandleHolder);
    }

    @Override
    public ActivityRetainedComponentBuilderImpl savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder =
          (SavedStateHandleHolder) Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }
  }
}
