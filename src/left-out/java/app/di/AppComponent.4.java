/*
 * Builds a Dagger/Hilt component hierarchy. The singleton component holds providers keyed by
 * integer binding ids, and the nested service, activity-retained, view-model and activity
 * components keep references to it so they can reach shared bindings. Each builder takes exactly
 * one or two runtime objects: a setter rejects null, and build() fails if a required setter was
 * never called. Providers are set up in batch methods and are either wrapped in DoubleCheck
 * (locked memoization, one instance), wrapped in SingleCheck (cached without a lock), or left
 * bare. The messaging service gets its handler from the singleton binding with id 44.
 */
package app.di;

import account.cashier.ApiProvider;
import account.personaldata.PersonalDataApiProvider;
import android.app.Activity;
import android.app.Service;
import androidx.lifecycle.SavedStateHandle;
import api.RetrofitApis;
import api.network.NetworkModule;
import app.brareren.BrarerenModule;
import app.api.ApiServiceProvider;
import app.api2.SecondaryApiServiceFactory;
import app.api3.ApiServiceFactory;
import app.api3.ApiServiceModule;
import app.balance.BalanceApiModule;
import app.dravenor.network.DraveNorNetworkModule;
import app.dravenor.network.ZenterixApiFactory;
import app.cashout.CashoutApiModule;
import app.concurrency.JalvedorModule;
import app.core.ApplicationModule;
import app.privenex.notify.PrivenexApiProvider;
import app.di2.AppModule;
import app.exchange.ExchangeTokensApiFactory;
import app.gamelaunch.GameLaunchApiFactory;
import app.gamelaunch2.GameLaunchV2ApiProvider;
import app.header.presenter.DiscoveryServiceProvider;
import app.gartaro.GartaRoServiceFactory;
import app.notifications3.NotificationCenterModule;
import app.push.messaging.FirebaseMessageHandler;
import app.retrofit.RetrofitModule;
import app.services.ServicesApiFactory;
import app.tournament.LeaguesApiModule;
import bannerslider.BannerSliderApiModule;
import jalvedor.JalvedorDataModule;
import jalvedor.submit.JalvedorSubmitter;
import gardavia.BetScoreboardApiProvider;
import cashout.feature.CashoutApiProvider;
import changepassword.ChangePasswordApiProvider;
import com.google.common.collect.ImmutableMap;
import config.ConfigHolder;
import confirm.email.ConfirmEmailApiModule;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import app.di.ActivityComponentBuilder;
import app.di.ActivityRetainedComponentBuilder;
import app.di.ServiceComponentBuilder;
import app.di.ViewModelComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SingleCheck;
import database.DatabaseModule;
import extra.ExtraApi;
import gameslist.GamesListModule;
import intercom.IntercomHashModule;
import java.util.Map;
import liveevents.LiveEventsApiModule;
import messaging.MilkyWayMessagingServiceMembersInjector;
import misc.MiscModule;
import network.api.ServiceProvider;
import network.api.provider.SearchApiProvider;
import notification2.ApiModule;
import outcomes.ReactiveOutcomesApiProvider;
import Sd.PaymentHistoryApiFactory;
import personaldata2.PersonalDataModule;
import platform.PlatformApi;
import platform.PlatformModule;
import pm.tech.milkyway.base_app.messaging.MilkyWayMessagingService;
import profile.ProfileModule;
import qab.slider.QabsApiModule;
import quavavio.QuavaVioApiModule;
import resolution.ResolutionApiModule;
import pelteno.SduiProvidersModule;
import sportevent.SportEventApiProvider;
import sports.lobby.LobbyApiFactory;
import sports.search.internal.SportSearchApiFactory;
import update.UpdateModule;

/**
 * Holds only private nested implementations; callers reach them through the builder interfaces and
 * the abstract component types they extend.
 */
public abstract class AppComponent {

    /**
     * Component for an Android Service. The constructor keeps the singleton component but stores
     * the Service argument in no field, so the only state here is the parent reference used to
     * resolve bindings.
     */
    private static final class ServiceComponentImpl extends AppServiceComponent {
        /**
         * Self-reference kept alongside the parent reference, matching the shape of the other
         * component implementations.
         */
        private final ServiceComponentImpl serviceComponentImpl = this;
        private final SingletonComponentImpl singletonComponentImpl;

        ServiceComponentImpl(SingletonComponentImpl singletonComponentImpl, Service service) {
            this.singletonComponentImpl = singletonComponentImpl;
        }

        /**
         * Injects the handler into an existing service instance. The handler comes from
         * providerFor44, which the singleton component wraps in DoubleCheck, so each service
         * injected from the same singleton component receives the same FirebaseMessageHandler. The
         * cast is needed because the raw Provider returns Object. If initializeProviders44To70 has
         * not run, providerFor44 is still null and this call throws NullPointerException.
         */
        private MilkyWayMessagingService injectMilkyWayMessagingService2(MilkyWayMessagingService service) {
            MilkyWayMessagingServiceMembersInjector.injectMessageHandler(service,
                    (FirebaseMessageHandler) singletonComponentImpl.providerFor44.get());
            return service;
        }

        /**
         * Public entry point for Hilt's member injection of MilkyWayMessagingService.
         */
        @Override
        public void injectMilkyWayMessagingService(MilkyWayMessagingService service) {
            // The helper returns the service so the call can be chained; that return value is
            // ignored here because injection mutates the passed instance.
            injectMilkyWayMessagingService2(service);
        }
    }

    /**
     * Component whose lifetime spans an activity across configuration changes, in Hilt's
     * activity-retained scope. It owns one memoized lifecycle object and hands out activity
     * component builders that share both itself and the singleton component.
     */
    private static final class ActivityRetainedComponentImpl extends AppActivityRetainedComponent {
        /**
         * Package-private and assigned once, in initialize(), from the constructor. It stays null
         * until then, so getActivityRetainedLifecycle depends on the constructor having finished.
         */
        Provider provideActivityRetainedLifecycleProvider;
        private final ActivityRetainedComponentImpl activityRetainedComponentImpl = this;
        private final SingletonComponentImpl singletonComponentImpl;

        ActivityRetainedComponentImpl(SingletonComponentImpl singletonComponentImpl,
                SavedStateHandleHolder savedStateHandleHolder) {
            this.singletonComponentImpl = singletonComponentImpl;
            // Runs from the constructor so the lifecycle provider exists before any caller can
            // reach this component. The holder argument is passed through but its contents are not
            // read in initialize().
            initialize(savedStateHandleHolder);
        }

        private void initialize(SavedStateHandleHolder savedStateHandleHolder) {
            // DoubleCheck memoizes the first result under a lock. Repeated calls on this component
            // return one lifecycle object, while a different retained component gets its own,
            // because each builds its own provider.
            provideActivityRetainedLifecycleProvider = DoubleCheck.provider(
                    new ActivityRetainedSwitchingProvider(singletonComponentImpl, activityRetainedComponentImpl, 0));
        }

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            // The cast is needed because the raw Provider's get() returns Object. The first call
            // triggers creation through the switching provider; later calls return the cached
            // object.
            return (ActivityRetainedLifecycle) provideActivityRetainedLifecycleProvider.get();
        }

        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            // Returns a new builder on every call. The caller must supply the activity before
            // build(), or build() throws.
            return new ActivityComponentBuilderImpl(singletonComponentImpl, activityRetainedComponentImpl);
        }

        /**
         * Dispatches by integer id for the retained component's bindings. Only id 0 is handled, so
         * it serves just the lifecycle binding.
         */
        private static final class ActivityRetainedSwitchingProvider implements Provider {
            private final SingletonComponentImpl singletonComponentImpl;
            private final ActivityRetainedComponentImpl activityRetainedComponentImpl;
            private final int id;

            ActivityRetainedSwitchingProvider(SingletonComponentImpl singletonComponentImpl,
                    ActivityRetainedComponentImpl activityRetainedComponentImpl, int id) {
                this.singletonComponentImpl = singletonComponentImpl;
                this.activityRetainedComponentImpl = activityRetainedComponentImpl;
                this.id = id;
            }

            @Override
            public Object get() {
                // Any id other than 0 means the provider was wired with an id this switch does not
                // know. For example, an instance built with id 3 throws AssertionError(3) on its
                // first get() instead of returning a wrong object.
                if (id != 0) {
                    throw new AssertionError(id);
                }
                // Delegates to Hilt's lifecycle-module factory and creates a new object on each
                // call. The single-instance guarantee comes from the DoubleCheck wrapper in
                // initialize(), not from this method.
                return ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory
                        .provideActivityRetainedLifecycle();
            }
        }
    }

    /**
     * View-model-scoped component. The SavedStateHandle and ViewModelLifecycle are checked by the
     * builder but stored in no field here, and both view-model maps it exposes are empty.
     */
    private static final class ViewModelComponentImpl extends AppViewModelComponent {
        private final ViewModelComponentImpl viewModelComponentImpl = this;
        private final SingletonComponentImpl singletonComponentImpl;
        private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

        ViewModelComponentImpl(SingletonComponentImpl singletonComponentImpl,
                ActivityRetainedComponentImpl activityRetainedComponentImpl, SavedStateHandle savedStateHandle,
                ViewModelLifecycle viewModelLifecycle) {
            this.singletonComponentImpl = singletonComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        }

        @Override
        public Map getHiltViewModelMap() {
            // ImmutableMap.of() yields an empty, unmodifiable map. A lookup for any view-model key
            // returns null, and any attempt to put throws UnsupportedOperationException.
            return ImmutableMap.of();
        }

        @Override
        public Map getHiltViewModelAssistedMap() {
            // Same empty map for assisted view models, so no assisted factory can be found through
            // this component.
            return ImmutableMap.of();
        }
    }

    /**
     * Builder for the service component. The required call order is service(...) and then build();
     * the builder keeps the singleton component it was created with.
     */
    private static final class ServiceComponentBuilderImpl implements ServiceComponentBuilder {
        private Service service;
        private final SingletonComponentImpl singletonComponentImpl;

        private ServiceComponentBuilderImpl(SingletonComponentImpl singletonComponentImpl) {
            this.singletonComponentImpl = singletonComponentImpl;
        }

        @Override
        public AppServiceComponent build() {
            // Throws IllegalStateException when service(...) was never called. A null passed to
            // service(...) fails earlier, in checkNotNull, so this check only catches a missing
            // call.
            Preconditions.checkBuilderRequirement(service, Service.class);
            return new ServiceComponentImpl(singletonComponentImpl, service);
        }

        @Override
        public ServiceComponentBuilderImpl service(Service service) {
            // Rejects null immediately with NullPointerException. Calling the setter twice simply
            // replaces the stored service, so the last value wins.
            this.service = Preconditions.checkNotNull(service);
            return this;
        }
    }

    /**
     * Builder for the view-model component. It needs both a SavedStateHandle and a
     * ViewModelLifecycle, which may be set in either order before build().
     */
    private static final class ViewModelComponentBuilderImpl implements ViewModelComponentBuilder {
        private SavedStateHandle savedStateHandle;
        private ViewModelLifecycle viewModelLifecycle;
        private final SingletonComponentImpl singletonComponentImpl;
        private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

        private ViewModelComponentBuilderImpl(SingletonComponentImpl singletonComponentImpl,
                ActivityRetainedComponentImpl activityRetainedComponentImpl) {
            this.singletonComponentImpl = singletonComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        }

        @Override
        public AppViewModelComponent build() {
            // Both requirements are checked before construction, so a builder given only one of
            // the two values fails with IllegalStateException and no component is created.
            Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
            Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
            return new ViewModelComponentImpl(singletonComponentImpl, activityRetainedComponentImpl,
                    savedStateHandle, viewModelLifecycle);
        }

        @Override
        public ViewModelComponentBuilderImpl savedStateHandle(SavedStateHandle handle) {
            // A null handle throws NullPointerException here, and the builder keeps its previous
            // value.
            savedStateHandle = Preconditions.checkNotNull(handle);
            return this;
        }

        @Override
        public ViewModelComponentBuilderImpl viewModelLifecycle(ViewModelLifecycle lifecycle) {
            // Same null rule as the handle setter. The returned builder is this instance, so the
            // setters can be chained.
            viewModelLifecycle = Preconditions.checkNotNull(lifecycle);
            return this;
        }
    }

    /**
     * Builder for the activity component. It carries both parent components so the resulting
     * component can reach singleton and retained bindings.
     */
    private static final class ActivityComponentBuilderImpl implements ActivityComponentBuilder {
        private Activity activity;
        private final SingletonComponentImpl singletonComponentImpl;
        private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

        private ActivityComponentBuilderImpl(SingletonComponentImpl singletonComponentImpl,
                ActivityRetainedComponentImpl activityRetainedComponentImpl) {
            this.singletonComponentImpl = singletonComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        }

        @Override
        public ActivityComponentBuilderImpl activity(Activity activity) {
            // Null is rejected here, so build() can only fail because activity(...) was never
            // called.
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public AppActivityComponent build() {
            // Throws IllegalStateException when no activity was supplied, before
            // ActivityComponentImpl is constructed.
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            return new ActivityComponentImpl(singletonComponentImpl, activityRetainedComponentImpl, activity);
        }
    }

    /**
     * Builder for the activity-retained component. It needs only the SavedStateHandleHolder.
     */
    private static final class ActivityRetainedComponentBuilderImpl implements ActivityRetainedComponentBuilder {
        private SavedStateHandleHolder savedStateHandleHolder;
        private final SingletonComponentImpl singletonComponentImpl;

        private ActivityRetainedComponentBuilderImpl(SingletonComponentImpl singletonComponentImpl) {
            this.singletonComponentImpl = singletonComponentImpl;
        }

        @Override
        public AppActivityRetainedComponent build() {
            // Fails with IllegalStateException if savedStateHandleHolder(...) was not called.
            // Otherwise the new retained component runs initialize() in its constructor, so its
            // lifecycle provider is ready on return.
            Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
            return new ActivityRetainedComponentImpl(singletonComponentImpl, savedStateHandleHolder);
        }

        @Override
        public ActivityRetainedComponentBuilderImpl savedStateHandleHolder(SavedStateHandleHolder holder) {
            // Null is rejected with NullPointerException, and a second call overwrites the first
            // holder.
            savedStateHandleHolder = Preconditions.checkNotNull(holder);
            return this;
        }
    }

    // Every provider dispatches on its id through SwitchingProvider.
    private static final class SingletonComponentImpl extends AppSingletonComponent {
        /**
         * Provider fields named by binding id. Declaration order does not follow id order, and
         * each field is assigned in one of the batch initialization methods below.
         */
        Provider providerFor371;
        Provider providerFor372;
        Provider providerFor373;
        Provider providerFor374;
        Provider providerFor339;
        Provider providerFor341;
        Provider providerFor342;
        /**
         * Holds the bare SwitchingProvider with id 343 that providerFor343 wraps. A get() on this
         * field goes straight to the switching provider and bypasses the DoubleCheck cache.
         */
        Provider switchingProviderFor343;
        Provider providerFor343;
        Provider providerFor337;
        Provider providerFor345;
        Provider providerFor346;
        Provider providerFor347;
        Provider providerFor349;
        Provider providerFor348;
        Provider providerFor350;
        Provider providerFor344;
        Provider providerFor351;
        Provider providerFor352;
        Provider providerFor355;
        Provider providerFor354;
        Provider providerFor353;
        Provider providerFor356;
        Provider providerFor357;
        Provider providerFor358;
        /**
         * Not assigned by any of the batch methods in this class.
         */
        Provider auxiliaryProvider;
        Provider providerFor359;
        Provider providerFor361;
        Provider providerFor360;
        Provider providerFor362;
        Provider providerFor363;
        /**
         * Passed into every SwitchingProvider so each binding's get() can reach the other
         * providers held in this component.
         */
        private final SingletonComponentImpl singletonComponentImpl = this;
        /**
         * Module instances held as fields, so providers can call into them after construction.
         */
        private final ApplicationModule applicationModule;
        private final ApplicationContextModule applicationContextModule;

        /**
         * All batch methods take the same parameter list, but this batch reads none of the
         * parameters; it only creates SwitchingProviders. No get() runs here, so assignment order
         * inside the batch does not depend on the dependency order. Every batch must still finish
         * before a get() reaches a field that would otherwise be null.
         */
        private void initializeProviders337To363(ApplicationModule applicationModule, ConfigHolder configHolder,
                ApplicationContextModule applicationContextModule, BannerSliderApiModule bannerSliderApiModule,
                DraveNorNetworkModule draveNorNetworkModule, BetScoreboardApiProvider betScoreboardApiProvider,
                JalvedorModule jalvedorModule, ApiServiceFactory apiServiceFactory, JalvedorDataModule jalvedorDataModule,
                BalanceApiModule balanceApiModule, ProfileModule profileModule, CashoutApiModule cashoutApiModule,
                ChangePasswordApiProvider changePasswordApiProvider, PersonalDataModule personalDataModule,
                AppModule appModule, ConfirmEmailApiModule confirmEmailApiModule, ApiModule apiModule,
                PrivenexApiProvider privenexApiProvider, MiscModule miscModule, DatabaseModule databaseModule,
                GameLaunchApiFactory gameLaunchApiFactory, GameLaunchV2ApiProvider gameLaunchV2ApiProvider,
                RetrofitApis retrofitApis, GartaRoServiceFactory gartaRoServiceFactory,
                GamesListModule gamesListModule, NetworkModule networkModule, ApiServiceModule apiServiceModule,
                ServicesApiFactory servicesApiFactory, ExchangeTokensApiFactory exchangeTokensApiFactory,
                CashoutApiProvider cashoutApiProvider, JalvedorSubmitter jalvedorSubmitter,
                ResolutionApiModule resolutionApiModule, RetrofitModule retrofitModule,
                NotificationCenterModule notificationCenterModule, ApiServiceProvider apiServiceProvider,
                DiscoveryServiceProvider discoveryServiceProvider, ApiProvider apiProvider,
                ReactiveOutcomesApiProvider reactiveOutcomesApiProvider,
                PaymentHistoryApiFactory paymentHistoryApiFactory,
                SecondaryApiServiceFactory secondaryApiServiceFactory, SearchApiProvider searchApiProvider,
                QabsApiModule qabsApiModule, QuavaVioApiModule quavaVioApiModule, ZenterixApiFactory zenterixApiFactory,
                SduiProvidersModule sduiProvidersModule, ExtraApi extraApi,
                SportEventApiProvider sportEventApiProvider, ServiceProvider serviceProvider,
                LobbyApiFactory lobbyApiFactory, SportSearchApiFactory sportSearchApiFactory,
                IntercomHashModule intercomHashModule, PlatformModule platformModule, PlatformApi platformApi,
                LiveEventsApiModule liveEventsApiModule, LeaguesApiModule leaguesApiModule,
                UpdateModule updateModule, BrarerenModule brarerenModule,
                PersonalDataApiProvider personalDataApiProvider) {
            // SingleCheck caches the first result without locking. If two threads make the first
            // call at once, the factory may run twice, but later calls return the cached value.
            providerFor339 = SingleCheck.provider(new SwitchingProvider(singletonComponentImpl, 339));
            providerFor341 = SingleCheck.provider(new SwitchingProvider(singletonComponentImpl, 341));
            providerFor342 = SingleCheck.provider(new SwitchingProvider(singletonComponentImpl, 342));
            // The nested assignment stores the same SwitchingProvider in switchingProviderFor343
            // and wraps it in DoubleCheck. Both fields therefore reach id 343, but only
            // providerFor343 memoizes.
            providerFor343 = DoubleCheck.provider(
                    switchingProviderFor343 = new SwitchingProvider(singletonComponentImpl, 343));
            // Left bare, so each get() is forwarded straight to the switching provider with no
            // caching added here.
            providerFor337 = new SwitchingProvider(singletonComponentImpl, 337);
            providerFor345 = SingleCheck.provider(new SwitchingProvider(singletonComponentImpl, 345));
            providerFor346 = SingleCheck.provider(new SwitchingProvider(singletonComponentImpl, 346));
            providerFor347 = SingleCheck.provider(new SwitchingProvider(singletonComponentImpl, 347));
            providerFor349 = SingleCheck.provider(new SwitchingProvider(singletonComponentImpl, 349));
            providerFor348 = SingleCheck.provider(new SwitchingProvider(singletonComponentImpl, 348));
            providerFor350 = SingleCheck.provider(new SwitchingProvider(singletonComponentImpl, 350));
            // A run of bare providers, ids 344, 351, 352 and 355, with no wrapper cache.
            providerFor344 = new SwitchingProvider(singletonComponentImpl, 344);
            providerFor351 = new SwitchingProvider(singletonComponentImpl, 351);
            providerFor352 = new SwitchingProvider(singletonComponentImpl, 352);
            providerFor355 = new SwitchingProvider(singletonComponentImpl, 355);
            // Among the bare providers around it, id 354 alone is wrapped in DoubleCheck, so it
            // yields one instance per singleton component.
            providerFor354 = DoubleCheck.provider(new SwitchingProvider(singletonComponentImpl, 354));
            providerFor353 = new SwitchingProvider(singletonComponentImpl, 353);
            providerFor356 = new SwitchingProvider(singletonComponentImpl, 356);
            providerFor357 = new SwitchingProvider(singletonComponentImpl, 357);
            // Ids 359 through 363 are assigned out of numeric order (361 before 360). This is
            // harmless because nothing here calls get().
            providerFor359 = SingleCheck.provider(new SwitchingProvider(singletonComponentImpl, 359));
            providerFor361 = SingleCheck.provider(new SwitchingProvider(singletonComponentImpl, 361));
            providerFor360 = SingleCheck.provider(new SwitchingProvider(singletonComponentImpl, 360));
            providerFor362 = SingleCheck.provider(new SwitchingProvider(singletonComponentImpl, 362));
            providerFor363 = SingleCheck.provider(new SwitchingProvider(singletonComponentImpl, 363));
        }

        /**
         * Covers id 358 and ids 364 through 376. Id 358 is assigned here rather than in the
         * previous batch, so both batches are needed before the whole 337 to 376 range is set.
         */
        private void initializeProviders358To376(ApplicationModule applicationModule, ConfigHolder configHolder,
                ApplicationContextModule applicationContextModule, BannerSliderApiModule bannerSliderApiModule,
                DraveNorNetworkModule draveNorNetworkModule, BetScoreboardApiProvider betScoreboardApiProvider,
                JalvedorModule jalvedorModule, ApiServiceFactory apiServiceFactory, JalvedorDataModule jalvedorDataModule,
                BalanceApiModule balanceApiModule, ProfileModule profileModule, CashoutApiModule cashoutApiModule,
                ChangePasswordApiProvider changePasswordApiProvider, PersonalDataModule personalDataModule,
                AppModule appModule, ConfirmEmailApiModule confirmEmailApiModule, ApiModule apiModule,
                PrivenexApiProvider privenexApiProvider, MiscModule miscModule, DatabaseModule databaseModule,
                GameLaunchApiFactory gameLaunchApiFactory, GameLaunchV2ApiProvider gameLaunchV2ApiProvider,
                RetrofitApis retrofitApis, GartaRoServiceFactory gartaRoServiceFactory,
                GamesListModule gamesListModule, NetworkModule networkModule, ApiServiceModule apiServiceModule,
                ServicesApiFactory servicesApiFactory, ExchangeTokensApiFactory exchangeTokensApiFactory,
                CashoutApiProvider cashoutApiProvider, JalvedorSubmitter jalvedorSubmitter,
                ResolutionApiModule resolutionApiModule, RetrofitModule retrofitModule,
                NotificationCenterModule notificationCenterModule, ApiServiceProvider apiServiceProvider,
                DiscoveryServiceProvider discoveryServiceProvider, ApiProvider apiProvider,
                ReactiveOutcomesApiProvider reactiveOutcomesApiProvider,
                PaymentHistoryApiFactory paymentHistoryApiFactory,
                SecondaryApiServiceFactory secondaryApiServiceFactory, SearchApiProvider searchApiProvider,
                QabsApiModule qabsApiModule, QuavaVioApiModule quavaVioApiModule, ZenterixApiFactory zenterixApiFactory,
                SduiProvidersModule sduiProvidersModule, ExtraApi extraApi,
                SportEventApiProvider sportEventApiProvider, ServiceProvider serviceProvider,
                LobbyApiFactory lobbyApiFactory, SportSearchApiFactory sportSearchApiFactory,
                IntercomHashModule intercomHashModule, PlatformModule platformModule, PlatformApi platformApi,
                LiveEventsApiModule liveEventsApiModule, LeaguesApiModule leaguesApiModule,
                UpdateModule updateModule, BrarerenModule brarerenModule,
                PersonalDataApiProvider personalDataApiProvider) {
            // Bare provider for id 358, so each get() returns whatever the switching provider
            // builds for that id.
            providerFor358 = new SwitchingProvider(singletonComponentImpl, 358);
            providerFor364 = new SwitchingProvider(singletonComponentImpl, 364);
            providerFor365 = new SwitchingProvider(singletonComponentImpl, 365);
            // Id 367 is SingleCheck-cached while its neighbours 366 and 368 are bare. Only 367
            // keeps its first result.
            providerFor367 = SingleCheck.provider(new SwitchingProvider(singletonComponentImpl, 367));
            providerFor366 = new SwitchingProvider(singletonComponentImpl, 366);
            // Id 369 uses the same lock-free caching as 367.
            providerFor369 = SingleCheck.provider(new SwitchingProvider(singletonComponentImpl, 369));
            providerFor368 = new SwitchingProvider(singletonComponentImpl, 368);
            providerFor370 = new SwitchingProvider(singletonComponentImpl, 370);
            providerFor371 = new SwitchingProvider(singletonComponentImpl, 371);
            providerFor372 = new SwitchingProvider(singletonComponentImpl, 372);
            providerFor373 = new SwitchingProvider(singletonComponentImpl, 373);
            providerFor374 = new SwitchingProvider(singletonComponentImpl, 374);
            providerFor375 = new SwitchingProvider(singletonComponentImpl, 375);
            // Id 376 closes this batch with SingleCheck caching; ids 370 through 375 above it are
            // bare.
            providerFor376 = SingleCheck.provider(new SwitchingProvider(singletonComponentImpl, 376));
        }

        /**
         * Covers ids 18 through 43 and id 45; id 44 is set in the next batch. Most entries use
         * DoubleCheck, so most of these bindings get one instance per singleton component, while
         * ids 35, 39 and 45 use SingleCheck.
         */
        private void initializeProviders18To45(ApplicationModule applicationModule, ConfigHolder configHolder,
                ApplicationContextModule applicationContextModule, BannerSliderApiModule bannerSliderApiModule,
                DraveNorNetworkModule draveNorNetworkModule, BetScoreboardApiProvider betScoreboardApiProvider,
                JalvedorModule jalvedorModule, ApiServiceFactory apiServiceFactory, JalvedorDataModule jalvedorDataModule,
                BalanceApiModule balanceApiModule, ProfileModule profileModule, CashoutApiModule cashoutApiModule,
                ChangePasswordApiProvider changePasswordApiProvider, PersonalDataModule personalDataModule,
                AppModule appModule, ConfirmEmailApiModule confirmEmailApiModule, ApiModule apiModule,
                PrivenexApiProvider privenexApiProvider, MiscModule miscModule, DatabaseModule databaseModule,
                GameLaunchApiFactory gameLaunchApiFactory, GameLaunchV2ApiProvider gameLaunchV2ApiProvider,
                RetrofitApis retrofitApis, GartaRoServiceFactory gartaRoServiceFactory,
                GamesListModule gamesListModule, NetworkModule networkModule, ApiServiceModule apiServiceModule,
                ServicesApiFactory servicesApiFactory, ExchangeTokensApiFactory exchangeTokensApiFactory,
                CashoutApiProvider cashoutApiProvider, JalvedorSubmitter jalvedorSubmitter,
                ResolutionApiModule resolutionApiModule, RetrofitModule retrofitModule,
                NotificationCenterModule notificationCenterModule, ApiServiceProvider apiServiceProvider,
                DiscoveryServiceProvider discoveryServiceProvider, ApiProvider apiProvider,
                ReactiveOutcomesApiProvider reactiveOutcomesApiProvider,
                PaymentHistoryApiFactory paymentHistoryApiFactory,
                SecondaryApiServiceFactory secondaryApiServiceFactory, SearchApiProvider searchApiProvider,
                QabsApiModule qabsApiModule, QuavaVioApiModule quavaVioApiModule, ZenterixApiFactory zenterixApiFactory,
                SduiProvidersModule sduiProvidersModule, ExtraApi extraApi,
                SportEventApiProvider sportEventApiProvider, ServiceProvider serviceProvider,
                LobbyApiFactory lobbyApiFactory, SportSearchApiFactory sportSearchApiFactory,
                IntercomHashModule intercomHashModule, PlatformModule platformModule, PlatformApi platformApi,
                LiveEventsApiModule liveEventsApiModule, LeaguesApiModule leaguesApiModule,
                UpdateModule updateModule, BrarerenModule brarerenModule,
                PersonalDataApiProvider personalDataApiProvider) {
            // The same nested-assignment pattern as id 343: switchingProviderFor22 keeps the bare
            // provider and providerFor22 is the memoizing wrapper around it.
            providerFor22 = DoubleCheck.provider(
                    switchingProviderFor22 = new SwitchingProvider(singletonComponentImpl, 22));
            providerFor18 = DoubleCheck.provider(new SwitchingProvider(singletonComponentImpl, 18));
            providerFor25 = DoubleCheck.provider(new SwitchingProvider(singletonComponentImpl, 25));
            providerFor27 = DoubleCheck.provider(new SwitchingProvider(singletonComponentImpl, 27));
            providerFor28 = DoubleCheck.provider(new SwitchingProvider(singletonComponentImpl, 28));
            providerFor26 = DoubleCheck.provider(new SwitchingProvider(singletonComponentImpl, 26));
            providerFor29 = DoubleCheck.provider(new SwitchingProvider(singletonComponentImpl, 29));
            providerFor24 = DoubleCheck.provider(new SwitchingProvider(singletonComponentImpl, 24));
            providerFor30 = DoubleCheck.provider(new SwitchingProvider(singletonComponentImpl, 30));
            // Id 35 is the first SingleCheck in this batch; its neighbours use DoubleCheck.
            providerFor35 = SingleCheck.provider(new SwitchingProvider(singletonComponentImpl, 35));
            providerFor34 = DoubleCheck.provider(new SwitchingProvider(singletonComponentImpl, 34));
            providerFor33 = DoubleCheck.provider(new SwitchingProvider(singletonComponentImpl, 33));
            providerFor32 = DoubleCheck.provider(new SwitchingProvider(singletonComponentImpl, 32));
            providerFor31 = DoubleCheck.provider(new SwitchingProvider(singletonComponentImpl, 31));
            providerFor37 = DoubleCheck.provider(new SwitchingProvider(singletonComponentImpl, 37));
            providerFor36 = DoubleCheck.provider(new SwitchingProvider(singletonComponentImpl, 36));
            providerFor38 = DoubleCheck.provider(new SwitchingProvider(singletonComponentImpl, 38));
            providerFor40 = DoubleCheck.provider(new SwitchingProvider(singletonComponentImpl, 40));
            // Id 41 also keeps its bare switching provider in switchingProviderFor41 next to the
            // DoubleCheck wrapper.
            providerFor41 = DoubleCheck.provider(
                    switchingProviderFor41 = new SwitchingProvider(singletonComponentImpl, 41));
            providerFor43 = DoubleCheck.provider(new SwitchingProvider(singletonComponentImpl, 43));
            providerFor42 = DoubleCheck.provider(new SwitchingProvider(singletonComponentImpl, 42));
            // Ids 39 and 45 use SingleCheck, so a racing first access may build them twice, but a
            // single value is retained afterwards.
            providerFor39 = SingleCheck.provider(new SwitchingProvider(singletonComponentImpl, 39));
            providerFor45 = SingleCheck.provider(new SwitchingProvider(singletonComponentImpl, 45));
        }

        /**
         * Covers ids 44, 46 through 50 and 52 through 70; id 51 is set in the next batch. Because
         * providerFor44 supplies the messaging handler, this batch must run before any
         * MilkyWayMessagingService is injected.
         */
        private void initializeProviders44To70(ApplicationModule applicationModule, ConfigHolder configHolder,
                ApplicationContextModule applicationContextModule, BannerSliderApiModule bannerSliderApiModule,
                DraveNorNetworkModule draveNorNetworkModule, BetScoreboardApiProvider betScoreboardApiProvider,
                JalvedorModule jalvedorModule, ApiServiceFactory apiServiceFactory, JalvedorDataModule jalvedorDataModule,
                BalanceApiModule balanceApiModule, ProfileModule profileModule, CashoutApiModule cashoutApiModule,
                ChangePasswordApiProvider changePasswordApiProvider, PersonalDataModule personalDataModule,
                AppModule appModule, ConfirmEmailApiModule confirmEmailApiModule, ApiModule apiModule,
                PrivenexApiProvider privenexApiProvider, MiscModule miscModule, DatabaseModule databaseModule,
                GameLaunchApiFactory gameLaunchApiFactory, GameLaunchV2ApiProvider gameLaunchV2ApiProvider,
                RetrofitApis retrofitApis, GartaRoServiceFactory gartaRoServiceFactory,
                GamesListModule gamesListModule, NetworkModule networkModule, ApiServiceModule apiServiceModule,
                ServicesApiFactory servicesApiFactory, ExchangeTokensApiFactory exchangeTokensApiFactory,
                CashoutApiProvider cashoutApiProvider, JalvedorSubmitter jalvedorSubmitter,
                ResolutionApiModule resolutionApiModule, RetrofitModule retrofitModule,
                NotificationCenterModule notificationCenterModule, ApiServiceProvider apiServiceProvider,
                DiscoveryServiceProvider discoveryServiceProvider, ApiProvider apiProvider,
                ReactiveOutcomesApiProvider reactiveOutcomesApiProvider,
                PaymentHistoryApiFactory paymentHistoryApiFactory,
                SecondaryApiServiceFactory secondaryApiServiceFactory, SearchApiProvider searchApiProvider,
                QabsApiModule qabsApiModule, QuavaVioApiModule quavaVioApiModule, ZenterixApiFactory zenterixApiFactory,
                SduiProvidersModule sduiProvidersModule, ExtraApi extraApi,
                SportEventApiProvider sportEventApiProvider, ServiceProvider serviceProvider,
                LobbyApiFactory lobbyApiFactory, SportSearchApiFactory sportSearchApiFactory,
                IntercomHashModule intercomHashModule, PlatformModule platformModule, PlatformApi platformApi,
                LiveEventsApiModule liveEventsApiModule, LeaguesApiModule leaguesApiModule,
                UpdateModule updateModule, BrarerenModule brarerenModule,
                PersonalDataApiProvider personalDataApiProvider) {
            // DoubleCheck on id 44 gives one FirebaseMessageHandler per singleton component.
            // Concurrent first calls are serialized, so the service component's cast always sees
            // that one instance.
            providerFor44 = DoubleCheck.provider(new SwitchingProvider(singletonComponentImpl, 44));
            providerFor46 = DoubleCheck.provider(new SwitchingProvider(singletonComponentImpl, 46));
            providerFor47 = DoubleCheck.provider(new SwitchingProvider(singletonComponentImpl, 47));
            providerFor49 = DoubleCheck.provider(new SwitchingProvider(singletonComponentImpl, 49));
            providerFor48 = DoubleCheck.provider(new SwitchingProvider(singletonComponentImpl, 48));
            // Id 50 is SingleCheck in a batch that otherwise mostly uses DoubleCheck.
            providerFor50 = SingleCheck.provider(new SwitchingProvider(singletonComponentImpl, 50));
            providerFor53 = DoubleCheck.provider(new SwitchingProvider(singletonComponentImpl, 53));
            providerFor54 = DoubleCheck.provider(new SwitchingProvider(singletonComponentImpl, 54));
            // Id 56 is SingleCheck, placed before id 55; the out-of-order placement has no effect
            // because creation is deferred until get().
            providerFor56 = SingleCheck.provider(new SwitchingProvider(singletonComponentImpl, 56));
            providerFor55 = DoubleCheck.provider(new SwitchingProvider(singletonComponentImpl, 55));
            providerFor57 = DoubleCheck.provider(new SwitchingProvider(singletonComponentImpl, 57));
            providerFor58 = DoubleCheck.provider(new SwitchingProvider(singletonComponentImpl, 58));
            providerFor59 = DoubleCheck.provider(new SwitchingProvider(singletonComponentImpl, 59));
            providerFor60 = DoubleCheck.provider(new SwitchingProvider(singletonComponentImpl, 60));
            providerFor61 = DoubleCheck.provider(new SwitchingProvider(singletonComponentImpl, 61));
            providerFor62 = DoubleCheck.provider(new SwitchingProvider(singletonComponentImpl, 62));
            providerFor63 = DoubleCheck.provider(new SwitchingProvider(singletonComponentImpl, 63));
            providerFor64 = DoubleCheck.provider(new SwitchingProvider(singletonComponentImpl, 64));
            providerFor65 = DoubleCheck.provider(new SwitchingProvider(singletonComponentImpl, 65));
            providerFor66 = DoubleCheck.provider(new SwitchingProvider(singletonComponentImpl, 66));
            providerFor67 = DoubleCheck.provider(new SwitchingProvider(singletonComponentImpl, 67));
            providerFor68 = DoubleCheck.provider(new SwitchingProvider(singletonComponentImpl, 68));
            // Id 52 is assigned near the end of the batch. Since no provider is invoked during
            // initialization, it does not need to precede the ids that may depend on it.
            providerFor52 = DoubleCheck.provider(new SwitchingProvider(singletonComponentImpl, 52));
            providerFor69 = DoubleCheck.provider(new SwitchingProvider(singletonComponentImpl, 69));
            providerFor70 = DoubleCheck.provider(new SwitchingProvider(singletonComponentImpl, 70));
        }

        /**
         * Covers ids 71 through 94 plus id 51, mixing DoubleCheck, SingleCheck and bare providers.
         * Which wrapper a field gets decides whether repeated get() calls share one object.
         */
        private void initializeProviders51To94(ApplicationModule applicationModule, ConfigHolder configHolder,
                ApplicationContextModule applicationContextModule, BannerSliderApiModule bannerSliderApiModule,
                DraveNorNetworkModule draveNorNetworkModule, BetScoreboardApiProvider betScoreboardApiProvider,
                JalvedorModule jalvedorModule, ApiServiceFactory apiServiceFactory, JalvedorDataModule jalvedorDataModule,
                BalanceApiModule balanceApiModule, ProfileModule profileModule, CashoutApiModule cashoutApiModule,
                ChangePasswordApiProvider changePasswordApiProvider, PersonalDataModule personalDataModule,
                AppModule appModule, ConfirmEmailApiModule confirmEmailApiModule, ApiModule apiModule,
                PrivenexApiProvider privenexApiProvider, MiscModule miscModule, DatabaseModule databaseModule,
                GameLaunchApiFactory gameLaunchApiFactory, GameLaunchV2ApiProvider gameLaunchV2ApiProvider,
                RetrofitApis retrofitApis, GartaRoServiceFactory gartaRoServiceFactory,
                GamesListModule gamesListModule, NetworkModule networkModule, ApiServiceModule apiServiceModule,
                ServicesApiFactory servicesApiFactory, ExchangeTokensApiFactory exchangeTokensApiFactory,
                CashoutApiProvider cashoutApiProvider, JalvedorSubmitter jalvedorSubmitter,
                ResolutionApiModule resolutionApiModule, RetrofitModule retrofitModule,
                NotificationCenterModule notificationCenterModule, ApiServiceProvider apiServiceProvider,
                DiscoveryServiceProvider discoveryServiceProvider, ApiProvider apiProvider,
                ReactiveOutcomesApiProvider reactiveOutcomesApiProvider,
                PaymentHistoryApiFactory paymentHistoryApiFactory,
                SecondaryApiServiceFactory secondaryApiServiceFactory, SearchApiProvider searchApiProvider,
                QabsApiModule qabsApiModule, QuavaVioApiModule quavaVioApiModule, ZenterixApiFactory zenterixApiFactory,
                SduiProvidersModule sduiProvidersModule, ExtraApi extraApi,
                SportEventApiProvider sportEventApiProvider, ServiceProvider serviceProvider,
                LobbyApiFactory lobbyApiFactory, SportSearchApiFactory sportSearchApiFactory,
                IntercomHashModule intercomHashModule, PlatformModule platformModule, PlatformApi platformApi,
                LiveEventsApiModule liveEventsApiModule, LeaguesApiModule leaguesApiModule,
                UpdateModule updateModule, BrarerenModule brarerenModule,
                PersonalDataApiProvider personalDataApiProvider) {
            providerFor71 = DoubleCheck.provider(new SwitchingProvider(singletonComponentImpl, 71));
            providerFor72 = DoubleCheck.provider(new SwitchingProvider(singletonComponentImpl, 72));
            providerFor73 = DoubleCheck.provider(new SwitchingProvider(singletonComponentImpl, 73));
            // Id 51 is set in this batch rather than the previous one, after ids 71 through 73.
            providerFor51 = DoubleCheck.provider(new SwitchingProvider(singletonComponentImpl, 51));
            // Ids 74 and 75 are bare, so each get() asks the switching provider again.
            providerFor74 = new SwitchingProvider(singletonComponentImpl, 74);
            providerFor76 = SingleCheck.provider(new SwitchingProvider(singletonComponentImpl, 76));
            providerFor77 = DoubleCheck.provider(new SwitchingProvider(singletonComponentImpl, 77));
            providerFor78 = DoubleCheck.provider(new SwitchingProvider(singletonComponentImpl, 78));
            providerFor79 = DoubleCheck.provider(new SwitchingProvider(singletonComponentImpl, 79));
            providerFor80 = SingleCheck.provider(new SwitchingProvider(singletonComponentImpl, 80));
            providerFor75 = new SwitchingProvider(singletonComponentImpl, 75);
            providerFor82 = SingleCheck.provider(new SwitchingProvider(singletonComponentImpl, 82));
            // Ids 81, 83 and 84 are bare, while 82 between them is SingleCheck-cached.
            providerFor81 = new SwitchingProvider(singletonComponentImpl, 81);
            providerFor83 = new SwitchingProvider(singletonComponentImpl, 83);
            providerFor84 = new SwitchingProvider(singletonComponentImpl, 84);
            providerFor86 = DoubleCheck.provider(new SwitchingProvider(singletonComponentImpl, 86));
            providerFor87 = DoubleCheck.provider(new SwitchingProvider(singletonComponentImpl, 87));
            // Id 85 is bare, while 86 and 87 above it are DoubleCheck singletons.
            providerFor85 = new SwitchingProvider(singletonComponentImpl, 85);
            providerFor89 = SingleCheck.provider(new SwitchingProvider(singletonComponentImpl, 89));
            providerFor91 = SingleCheck.provider(new SwitchingProvider(singletonComponentImpl, 91));
            providerFor92 = SingleCheck.provider(new SwitchingProvider(singletonComponentImpl, 92));
            // Ids 89 through 92 use SingleCheck and are assigned in the order 89, 91, 92, 90; the
            // order does not matter because nothing is created yet.
            providerFor90 = SingleCheck.provider(new SwitchingProvider(singletonComponentImpl, 90));
            providerFor93 = DoubleCheck.provider(new SwitchingProvider(singletonComponentImpl, 93));
            // Ids 88 and 94 end the batch as bare providers; id 93 is the last DoubleCheck binding
            // here.
            providerFor88 = new SwitchingProvider(singletonComponentImpl, 88);
            providerFor94 = new SwitchingProvider(singletonComponentImpl, 94);
        }
    }
}
