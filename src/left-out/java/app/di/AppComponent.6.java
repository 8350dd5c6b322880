/*
 * Declares the application-level dependency graph and the builder for its view-model child
 * component. ViewModelComponentBuilder takes two per-view-model inputs through its setters. Its
 * build() checks both inputs and passes them, with the two parent component references, to
 * ViewModelComponentImpl. AppComponentImpl holds provider fields for objects shared across the
 * graph and final module fields. Its factory methods assemble each object on every call from
 * provider values, module factories and other factory methods. Most network APIs are made by
 * passing a module and the RetrofitClient from retrofitClientProvider to a static provide method.
 */
package app.di;

import android.content.SharedPreferences;
import appmodule.CountryRepositoryFactory;
import betslipsync.JalvedorSyncRepository;
import betslipsync.PlaceBetRepository;
import configapi.ConfigApiModule;
import gamescatalog.GamesCatalogApiModule;
import java.util.Optional;
import personaldata.PersonalDataApiFactory;
import personaldata.PersonalDataRepository;
import personaldata.PersonalDataSourceFactory;
import personaldataview.PersonalDataViewApiModule;
import pm.tech.block.account.cashier.v2.CashierV2Api;
import pm.tech.block.games.launch.GameLaunchApi;
import pm.tech.block.games.launch.v2.GameLaunchV2Api;
import pm.tech.block.subs.jalvedor_v2.place_bet.PlaceBetApi;
import pm.tech.block.subs.games_basic.common.GamePreviewApi;
import pm.tech.block.subs.games_basic.favorites.data.ChangeFavouritesApi;
import pm.tech.core.support_chat.intercom.IntercomHashApi;
import pm.tech.network.cache.database.CacheDatabase;
import providers.ProvidersApiModule;
import sdui.config.SduiConfigParser;
import serviceapi.ServiceApiModule;
import tournaments.TournamentsApiFactory;

/**
 * Both nested classes are private and static, so only code inside this class can name them, and
 * neither holds a reference to an AppComponent instance.
 */
public abstract class AppComponent {

    /**
     * Collects two inputs through chained setters and then creates the child component; the two
     * parent component references are fixed by the constructor and cannot change afterwards.
     */
    private static final class ViewModelComponentBuilder implements app.builder.ViewModelBuilder {
        /**
         * Stays null until lifecycleOwner(...) is called, and build() checks it before use.
         */
        private androidx.lifecycle.SavedStateHandle lifecycleOwner;
        /**
         * Stays null until setLifecycleOwner(...) is called; build() checks it as the second
         * requirement.
         */
        private viewmodel.SavedStateHolder lifecycleOwner2;
        /**
         * Passed unchanged into every ViewModelComponentImpl this builder creates, so all children
         * of one builder share the same application graph.
         */
        private final AppComponentImpl appComponentImpl;
        /**
         * Passed unchanged into each child as well; this is the second parent, sitting between the
         * application graph and the view-model component.
         */
        private final ActivityRetainedComponentImpl activityRetainedComponent;

        /**
         * The constructor is private, so only code in AppComponent can create a builder. The
         * per-view-model inputs arrive later through the setters.
         */
        private ViewModelComponentBuilder(AppComponentImpl appComponentImpl,
                ActivityRetainedComponentImpl activityRetainedComponent) {
            this.appComponentImpl = appComponentImpl;
            this.activityRetainedComponent = activityRetainedComponent;
        }

        @Override
        public ViewModelComponentBase build() {
            // Checked before anything is constructed. A build() call made before
            // lifecycleOwner(...) meets the check while the field is still null, and the class
            // passed in is the type being checked.
            injection.Preconditions.checkBuilderRequirement(lifecycleOwner, androidx.lifecycle.SavedStateHandle.class);
            // The same check for the SavedStateHolder input. Both setters therefore have to run
            // before build(), in either order.
            injection.Preconditions.checkBuilderRequirement(lifecycleOwner2, viewmodel.SavedStateHolder.class);
            // Each build() creates a new component from the builder's current fields. A builder
            // used again passes the same inputs unless a setter replaces them.
            return new ViewModelComponentImpl(appComponentImpl, activityRetainedComponent, lifecycleOwner,
                    lifecycleOwner2);
        }

        @Override
        public ViewModelComponentBuilder lifecycleOwner(androidx.lifecycle.SavedStateHandle lifecycleOwner) {
            // The null check runs when the value is set, so a null argument fails here rather than
            // later in build(). The cast restates the declared type of the checked value.
            this.lifecycleOwner = (androidx.lifecycle.SavedStateHandle) injection.Preconditions
                    .checkNotNull(lifecycleOwner);
            // Returning the builder itself lets both setters and build() be chained in one
            // expression.
            return this;
        }

        @Override
        public ViewModelComponentBuilder setLifecycleOwner(viewmodel.SavedStateHolder lifecycleOwner) {
            // Checks for null at set time, like the other setter. It stores into the second field,
            // even though its parameter has the same name as the first setter's.
            this.lifecycleOwner2 = (viewmodel.SavedStateHolder) injection.Preconditions.checkNotNull(lifecycleOwner);
            return this;
        }
    }

    /**
     * Singleton-scoped dependency graph; each method creates one binding.
     */
    private static final class AppComponentImpl extends ApplicationComponentBase {
        /**
         * The provider fields are neither final nor assigned in the methods here. A factory method
         * that reads one before it is set throws NullPointerException. Because the raw Provider
         * type returns an untyped value, every get() is cast at its call site, and a mismatched
         * binding shows up as ClassCastException at that call.
         */
        injection.Provider bindingProvider1;
        injection.Provider bindingProvider2;
        injection.Provider configResolverProvider;
        injection.Provider bindingProvider3;
        injection.Provider bindingProvider4;
        injection.Provider bindingProvider5;
        /**
         * Read by the phone-auth repository, the OTP factory, kycFeatureFactory,
         * phoneNumberStorage, verificationStatusFeatureFactory and personalDataRepository, so
         * these objects see whatever account-info object this provider yields.
         */
        injection.Provider accountInfoManagerProvider;
        injection.Provider bindingProvider6;
        injection.Provider bindingProvider7;
        injection.Provider bindingProvider8;
        injection.Provider bindingProvider9;
        injection.Provider bindingProvider10;
        injection.Provider bindingProvider11;
        injection.Provider bindingProvider12;
        injection.Provider bindingProvider13;
        injection.Provider bindingProvider14;
        injection.Provider bindingProvider15;
        injection.Provider bindingProvider16;
        injection.Provider bindingProvider17;
        injection.Provider bindingProvider18;
        injection.Provider bindingProvider19;
        injection.Provider bindingProvider20;
        injection.Provider bindingProvider21;
        /**
         * Read by jalvedorSyncRepository and placeBetRepository, which gives both repositories one
         * shared source for the lock value.
         */
        injection.Provider jalvedorLockProvider;
        injection.Provider bindingProvider22;
        injection.Provider bindingProvider23;
        injection.Provider bindingProvider24;
        injection.Provider bindingProvider25;
        injection.Provider bindingProvider26;
        injection.Provider bindingProvider27;
        injection.Provider bindingProvider28;
        injection.Provider bindingProvider29;
        /**
         * Cast to NavigationDispatcher in appLinkHandler and to Navigator in backstackManager, so
         * whatever it yields must implement both types.
         */
        injection.Provider navigatorProvider;
        /**
         * Read by jalvedorSyncRepository, placeBetRepository and jalvedorRepository, and cast to
         * JalvedorState each time.
         */
        injection.Provider jalvedorStateProvider;
        injection.Provider bindingProvider30;
        injection.Provider bindingProvider31;
        injection.Provider analyticsProvider;
        injection.Provider bindingProvider32;
        injection.Provider bindingProvider33;
        injection.Provider bindingProvider34;
        injection.Provider bindingProvider35;
        injection.Provider applicationLauncherProvider;
        injection.Provider bindingProvider36;
        injection.Provider bindingProvider37;
        injection.Provider bindingProvider38;
        injection.Provider bindingProvider39;
        injection.Provider bindingProvider40;
        injection.Provider currencyFormatConfigProvider;
        injection.Provider bindingProvider41;
        injection.Provider themeSelectionStorageProvider;
        injection.Provider bindingProvider42;
        injection.Provider bindingProvider43;
        injection.Provider bindingProvider44;
        injection.Provider bindingProvider45;
        injection.Provider systemWebThemeProvider;
        injection.Provider bindingProvider46;
        injection.Provider bindingProvider47;
        injection.Provider bindingProvider48;
        injection.Provider bindingProvider49;
        injection.Provider bindingProvider50;
        injection.Provider bindingProvider51;
        injection.Provider bindingProvider52;
        injection.Provider bindingProvider53;
        /**
         * Its value goes only to cacheDao(), through the cache module's factory.
         */
        injection.Provider cacheDatabaseProvider;
        injection.Provider bindingProvider54;
        injection.Provider bindingProvider55;
        injection.Provider cashoutSettingsStoreProvider;
        injection.Provider bindingProvider56;
        injection.Provider updateCheckerProvider;
        injection.Provider bindingProvider57;
        injection.Provider bindingProvider58;
        injection.Provider apkDownloaderProvider;
        injection.Provider bindingProvider59;
        injection.Provider bindingProvider60;
        injection.Provider bindingProvider61;
        injection.Provider bindingProvider62;
        injection.Provider bindingProvider63;
        injection.Provider bindingProvider64;
        injection.Provider bindingProvider65;
        /**
         * Read by configPreferences, cashierPreferences, intercomRepository, permissionManager,
         * phoneNumberStorage, authStorage, gartaRoRepository, baseUrlStorage, balanceStorage and
         * configCache. Data written by one of these stores can reach another only through this
         * provider's value.
         */
        injection.Provider sharedPreferencesProvider;
        /**
         * Its value is the first argument to every feature factory built in this class.
         */
        injection.Provider storeFactoryProvider;
        injection.Provider appEventBusProvider;
        injection.Provider bindingProvider66;
        injection.Provider defaultScopeProvider;
        injection.Provider configUpdateCheckerProvider;
        injection.Provider authSessionStoreProvider;
        injection.Provider screenOpenerProvider;
        injection.Provider restartControllerProvider;
        injection.Provider headersInterceptorProvider;
        injection.Provider loggerProvider;
        injection.Provider countryDataSourceProvider;
        injection.Provider baseUrlSourceProvider;
        /**
         * Its value is cast to Integer for sduiRenderer, so this binding must yield a boxed int.
         */
        injection.Provider versionCodeProvider;
        injection.Provider sduiConfigParserProvider;
        /**
         * Cast to SduiActionDispatcher in appLinkActionConsumer, urlOpener and sduiRecorder, and
         * to SduiActionHandler in sduiActionRouter, so its value must implement both types.
         */
        injection.Provider sduiActionDispatcherProvider;
        /**
         * Most readers call get() at once. galvatoClient instead receives the provider object
         * itself, not a value read from it.
         */
        injection.Provider localeTagSourceProvider;
        /**
         * Cast to RecentGamesStore in gameLaunchV2FeatureFactory and to RecentGamesObserver in
         * recentGamesFeatureFactory, so its value must implement both types.
         */
        injection.Provider recentGamesStoreProvider;
        injection.Provider bindingProvider67;
        injection.Provider networkConfigProvider;
        injection.Provider bindingProvider68;
        /**
         * Every API method here reads this provider and passes the RetrofitClient, together with a
         * module, to a static factory.
         */
        injection.Provider retrofitClientProvider;
        injection.Provider bindingProvider69;
        /**
         * Read by placeBetRepository, the balance feature factories and jalvedorFeatureFactory,
         * each cast to BalanceManager.
         */
        injection.Provider balanceManagerProvider;
        injection.Provider bindingProvider70;
        /**
         * The module fields are final. They are passed as the first argument to the matching
         * static factory. Some modules serve several methods: gamesApiModule serves three APIs,
         * and lobbyApiModule, phoneAuthApiModule, gamesListModule and gamesCatalogApiModule serve
         * two each.
         */
        private final accountbalance.AccountBalanceApiModule accountBalanceApiModule;
        /**
         * Shared by actionRouter, galvatoClient, urlOpener, countryRepository and sduiRecorder,
         * each built through its own factory.
         */
        private final app.di2.AppModule appModule;
        /**
         * Turned into a context through ContextProvider.provideContext by analyticsTracker,
         * galvatoClient, systemLanguages, rootChecker and configCache. Other methods use
         * applicationContext() instead.
         */
        private final context.ContextHolder contextHolder;
        private final update.UpdateModule updateModule;
        private final intercom.IntercomHashModule intercomHashModule;
        private final networking.CacheModule cacheModule;
        private final phoneauthapi.PhoneAuthApiModule phoneAuthApiModule;
        private final app.cashout.CashoutApiModule cashoutApiModule;
        private final betslipsettingsdi.JalvedorSettingsModule jalvedorSettingsModule;
        private final jalvedor.JalvedorDataModule jalvedorDataModule;
        private final outcomes.OutcomesApiModule outcomesApiModule;
        private final balancefeature.BalanceModule balanceModule;
        private final bonus.BonusModule bonusModule;
        private final ConfigApiModule configApiModule;
        private final ServiceApiModule serviceApiModule;
        private final cashierv2.CashierV2ApiModule cashierV2ApiModule;
        private final changepassword.ChangePasswordApiModule changePasswordApiModule;
        /**
         * Serves both personalDataApi() and personalDataSource(). The latter builds a repository
         * that in turn calls personalDataApi().
         */
        private final personaldata.PersonalDataApiModule personalDataApiModule;
        private final confirm.email.ConfirmEmailApiModule confirmEmailApiModule;
        private final gamesapi.GamesApiModule gamesApiModule;
        private final gamelaunch.GameLaunchApiModule gameLaunchApiModule;
        private final gamelaunchv2.GameLaunchV2ApiModule gameLaunchV2ApiModule;
        private final gameslist.GamesListModule gamesListModule;
        private final gamesnetwork.GamesNetworkModule gamesNetworkModule;
        private final GamesCatalogApiModule gamesCatalogApiModule;
        private final gartaro.GartaRoApiModule gartaRoApiModule;
        private final content.ContentApiModule contentApiModule;
        private final ProvidersApiModule providersApiModule;
        private final jalsatro.JalsaTroApiModule jalsaTroApiModule;
        private final tournaments.TournamentsApiModule tournamentsApiModule;
        private final lobby.LobbyApiModule lobbyApiModule;
        private final PersonalDataViewApiModule personalDataViewApiModule;

        /**
         * Builds a new handler on each call. The registry and link resolver come from fresh method
         * calls, while the navigator, screen opener and config resolver come from providers. The
         * navigator is cast to NavigationDispatcher here.
         */
        applinks.AppLinkHandler appLinkHandler() {
            return new applinks.AppLinkHandler((navigationcommands.NavigationDispatcher) navigatorProvider.get(),
                    (navigationcommands.ScreenOpener) screenOpenerProvider.get(), appLinkRegistry(), linkResolver(),
                    (sdui.resolve.ConfigResolver) configResolverProvider.get());
        }

        /**
         * Also called by cashierV2Manager(), which makes its own API instance each time it is
         * built.
         */
        CashierV2Api cashierV2Api() {
            return cashierv2.CashierV2ApiFactory.provide(cashierV2ApiModule,
                    (app.retrofit.RetrofitClient) retrofitClientProvider.get());
        }

        /**
         * Each call creates a new ConfigPreferences with its own DefaultClock over the shared
         * preferences value. galvatoClient() gets one of these per call.
         */
        configprefs.ConfigPreferences configPreferences() {
            return new configprefs.ConfigPreferences((SharedPreferences) sharedPreferencesProvider.get(),
                    new configprefs.DefaultClock());
        }

        /**
         * Its only reader here is intercomRepository(), which calls it once per repository it
         * builds.
         */
        IntercomHashApi intercomHashApi() {
            return intercom.IntercomHashApiFactory.provide(intercomHashModule,
                    (app.retrofit.RetrofitClient) retrofitClientProvider.get());
        }

        /**
         * Wraps a paymentHistoryApi() obtained anew for each repository.
         */
        paymenthistory.PaymentHistoryRepository paymentHistoryRepository() {
            return new paymenthistory.PaymentHistoryRepository(paymentHistoryApi());
        }

        /**
         * Shares lobbyApiModule with filtersApi(); only the static factory called differs.
         */
        lobbyapi.LobbyApi lobbyApi() {
            return sports.lobby.LobbyApiFactory.provide(lobbyApiModule, (app.retrofit.RetrofitClient) retrofitClientProvider.get());
        }

        /**
         * Pairs the SDUI dispatcher value with a fresh appLinkResolver() for each consumer.
         */
        applinks.AppLinkActionConsumer appLinkActionConsumer() {
            return new applinks.AppLinkActionConsumer(
                    (pm.tech.core.sdui.SduiActionDispatcher) sduiActionDispatcherProvider.get(), appLinkResolver());
        }

        cashierprefs.CashierPreferences cashierPreferences() {
            return new cashierprefs.CashierPreferences((SharedPreferences) sharedPreferencesProvider.get());
        }

        /**
         * Each call builds its own phoneAuthApi, serviceLookup, phoneNumberStorage, urlOpener and
         * messageLifecycle. Both phone-auth feature factories also call phoneNumberStorage()
         * separately, so each one holds two distinct PhoneNumberStorage objects. Those two share
         * state only through the preferences and account-info provider values.
         */
        pm.tech.block.auth_phone.form_api.PhoneAuthFormRepository phoneAuthFormRepository() {
            return new pm.tech.block.auth_phone.form_api.PhoneAuthFormRepository(phoneAuthApi(),
                    (app.platform.Logger) loggerProvider.get(), (account.session.AuthSessionStore) authSessionStoreProvider.get(),
                    (app.account.AccountInfoManager) accountInfoManagerProvider.get(), serviceLookup(),
                    phoneNumberStorage(), urlOpener(), messageLifecycle());
        }

        /**
         * Gets a fresh intercomHashApi() and three provider values. The analytics value is the
         * same provider read by permissionManager.
         */
        pm.tech.core.support_chat.intercom.IntercomRepository intercomRepository() {
            return new pm.tech.core.support_chat.intercom.IntercomRepository(intercomHashApi(),
                    (SharedPreferences) sharedPreferencesProvider.get(),
                    (account.session.AuthSessionStore) authSessionStoreProvider.get(),
                    (analytics.Analytics) analyticsProvider.get());
        }

        app.permission.PermissionManager permissionManager() {
            return new app.permission.PermissionManager((SharedPreferences) sharedPreferencesProvider.get(),
                    (analytics.Analytics) analyticsProvider.get());
        }

        /**
         * Uses lobbyApiModule, the same module as lobbyApi(), with the shared RetrofitClient.
         */
        filtersapi.FiltersApi filtersApi() {
            return lobby.FiltersApiFactory.provide(lobbyApiModule,
                    (app.retrofit.RetrofitClient) retrofitClientProvider.get());
        }

        /**
         * The fourth argument is an empty Optional, and configCache() is new on each call with its
         * own SystemClock. The version code is passed as an Integer cast from its provider.
         */
        sduirender.SduiRenderer sduiRenderer() {
            return new sduirender.SduiRenderer((Integer) versionCodeProvider.get(), applicationContext(),
                    (SduiConfigParser) sduiConfigParserProvider.get(), Optional.empty(), configCache());
        }

        /**
         * Builds the cashout API from cashoutApiModule and the RetrofitClient.
         */
        cashout.CashoutApi cashoutApi() {
            return cashoutdi.CashoutApiFactory.provide(cashoutApiModule,
                    (app.retrofit.RetrofitClient) retrofitClientProvider.get());
        }

        /**
         * State and lock come from provider fields, the only inputs this repository can share with
         * placeBetRepository. The request mapper and jalvedorConfig() are new per call.
         */
        JalvedorSyncRepository jalvedorSyncRepository() {
            // The argument order differs from placeBetRepository: here the lock comes second and
            // the mapper third, while that constructor takes the lock fourth. Keep both in step
            // with their constructors when editing.
            return new JalvedorSyncRepository((jalvedor.JalvedorState) jalvedorStateProvider.get(),
                    (jalvedor.JalvedorLock) jalvedorLockProvider.get(),
                    new pm.tech.block.subs.jalvedor_base.network.JalvedorRequestMapper(), jalvedorConfig());
        }

        /**
         * webThemeResolver() is built fresh for each synchronizer. Base URL, session and locale
         * come from providers.
         */
        cookies.CookieSynchronizer cookieSynchronizer() {
            return new cookies.CookieSynchronizer((baseurl.BaseUrlSource) baseUrlSourceProvider.get(),
                    (account.session.AuthSessionStore) authSessionStoreProvider.get(),
                    (platform.LocaleTagSource) localeTagSourceProvider.get(), webThemeResolver());
        }

        /**
         * Its only reader is viewPersonalDataFeatureFactory(), which calls it once per factory.
         */
        personaldataview.ViewPersonalDataApi viewPersonalDataApi() {
            return personaldataview.PersonalDataViewApiFactory.provide(personalDataViewApiModule,
                    (app.retrofit.RetrofitClient) retrofitClientProvider.get());
        }

        app.sports.tournaments.TournamentsApi tournamentsApi() {
            return TournamentsApiFactory.provide(tournamentsApiModule,
                    (app.retrofit.RetrofitClient) retrofitClientProvider.get());
        }

        /**
         * The dispatcher provider is cast to SduiActionHandler here, not SduiActionDispatcher.
         * actionRouter() builds a new router through this method on every call.
         */
        sduirender.SduiActionRouter sduiActionRouter() {
            return new sduirender.SduiActionRouter(actionHandlers(),
                    (pm.tech.core.sdui.SduiActionHandler) sduiActionDispatcherProvider.get(),
                    (app.platform.ApplicationLauncher) applicationLauncherProvider.get());
        }

        /**
         * Combines the store factory and the cashout-settings store value; nothing here is built
         * fresh.
         */
        app.alleto.JalvedorSettingsFeatureFactory jalvedorSettingsFeatureFactory() {
            return new app.alleto.JalvedorSettingsFeatureFactory((store.StoreFactory) storeFactoryProvider.get(),
                    (app.alleto.CashoutSettingsStore) cashoutSettingsStoreProvider.get());
        }

        /**
         * favoritesApi() and gameListCache() are called per repository. recentlyPlayedRepository()
         * also calls gameListCache(), so the two repositories share a cache only if that method
         * returns a shared object.
         */
        app.cache.games.CachedGameRepository cachedGameRepository() {
            return new app.cache.games.CachedGameRepository(favoritesApi(), gameListCache());
        }

        /**
         * Wraps an ioliteTrackerApi() created by the method call for each repository.
         */
        pm.tech.core.engagement.impl.iolite.network.tracker.IoliteTrackerRepository ioliteTrackerRepository() {
            return new pm.tech.core.engagement.impl.iolite.network.tracker.IoliteTrackerRepository(ioliteTrackerApi());
        }

        /**
         * Builds a new form repository, with its own storage, plus a second phoneNumberStorage().
         * It also creates a fresh errorMessageMapper(), a new SystemClock and a logoutApi()
         * through phoneAuthApiModule.
         */
        auth.otp.PhoneOtpConfirmationFeatureFactory phoneOtpConfirmationFeatureFactory() {
            return new auth.otp.PhoneOtpConfirmationFeatureFactory((store.StoreFactory) storeFactoryProvider.get(),
                    phoneAuthFormRepository(), phoneNumberStorage(), errorMessageMapper(),
                    (restart.RestartController) restartControllerProvider.get(), new app.platform.SystemClock(),
                    (app.account.AccountInfoManager) accountInfoManagerProvider.get(),
                    (account.session.AuthSessionStore) authSessionStoreProvider.get(), logoutApi());
        }

        /**
         * The DAO comes from cacheModule applied to the CacheDatabase value, which is cast from
         * its provider.
         */
        cache.CacheDao cacheDao() {
            return networking.CacheDaoFactory.provide(cacheModule, (CacheDatabase) cacheDatabaseProvider.get());
        }

        /**
         * Wraps a freshly built sduiActionRouter(), which carries its own actionHandlers() result.
         */
        navigation.ActionRouter actionRouter() {
            return appmodule.ActionRouterFactory.provide(appModule, sduiActionRouter());
        }

        /**
         * Takes only the store factory and a new SystemClock, so no repository is injected here.
         */
        casino.CasinoFeatureFactory casinoFeatureFactory() {
            return new casino.CasinoFeatureFactory((store.StoreFactory) storeFactoryProvider.get(),
                    new app.platform.SystemClock());
        }

        /**
         * Feeds gameLaunchFeatureFactory(). The v2 launch path uses gameLaunchV2Api() and its own
         * module instead.
         */
        GameLaunchApi gameLaunchApi() {
            return app.gamelaunch.GameLaunchApiFactory.provide(gameLaunchApiModule,
                    (app.retrofit.RetrofitClient) retrofitClientProvider.get());
        }

        /**
         * Combines stored theme selection, the application context and the system theme value into
         * one resolver per call.
         */
        webtheme.WebThemeResolver webThemeResolver() {
            return new webtheme.WebThemeResolver((app.cache.theme.ThemeSelectionStorage) themeSelectionStorageProvider.get(),
                    applicationContext(), (webtheme.SystemWebTheme) systemWebThemeProvider.get());
        }

        /**
         * Passes the same kinds of inputs as the OTP factory, minus restart, session, account and
         * logout. The form repository and storage are again two separate fresh builds.
         */
        phoneauth.PhoneAuthFeatureFactory phoneAuthFeatureFactory() {
            return new phoneauth.PhoneAuthFeatureFactory((store.StoreFactory) storeFactoryProvider.get(),
                    phoneAuthFormRepository(), errorMessageMapper(), phoneNumberStorage(), new app.platform.SystemClock());
        }

        /**
         * The update checker and APK downloader come from providers; only the factory object is
         * new.
         */
        app.update.UpdateAppFeatureFactory updateAppFeatureFactory() {
            return new app.update.UpdateAppFeatureFactory((store.StoreFactory) storeFactoryProvider.get(),
                    (app.update.UpdateChecker) updateCheckerProvider.get(),
                    (apk.ApkDownloader) apkDownloaderProvider.get());
        }

        /**
         * Gets its context from contextHolder rather than applicationContext(), the same source
         * used by rootChecker and systemLanguages.
         */
        tracking.AnalyticsTracker analyticsTracker() {
            return new tracking.AnalyticsTracker(context.ContextProvider.provideContext(contextHolder));
        }

        /**
         * casinoApi() and casinoConfigApi() are each called once per repository.
         */
        casino.CasinoRepository casinoRepository() {
            return new casino.CasinoRepository(casinoApi(), casinoConfigApi());
        }

        pm.tech.block.games.launch.GameLaunchFeatureFactory gameLaunchFeatureFactory() {
            return new pm.tech.block.games.launch.GameLaunchFeatureFactory(
                    (store.StoreFactory) storeFactoryProvider.get(), gameLaunchApi());
        }

        /**
         * Uses the default scope value, the same one passed to gartaRoRepository, plus store
         * factory and account info.
         */
        kyc.KycFeatureFactory kycFeatureFactory() {
            return new kyc.KycFeatureFactory((store.StoreFactory) storeFactoryProvider.get(),
                    (app.platform.DefaultScope) defaultScopeProvider.get(),
                    (app.account.AccountInfoManager) accountInfoManagerProvider.get());
        }

        /**
         * Each call returns a new storage object over the shared preferences and account-info
         * values.
         */
        account.PhoneNumberStorage phoneNumberStorage() {
            return new account.PhoneNumberStorage((SharedPreferences) sharedPreferencesProvider.get(),
                    (app.account.AccountInfoManager) accountInfoManagerProvider.get());
        }

        /**
         * Each call rebuilds the whole chain: appUpdateFeatures() creates the update and
         * force-update feature factories and an apkInstaller(), then the update module's factory
         * wraps them.
         */
        update.AppUpdater appUpdater() {
            return updatedi.AppUpdaterFactory.provide(updateModule, appUpdateFeatures());
        }

        /**
         * Takes the preferences and the app event bus. That event bus value is also read by
         * balanceEventsObserver.
         */
        auth.AuthStorage authStorage() {
            return new auth.AuthStorage((SharedPreferences) sharedPreferencesProvider.get(),
                    (events.AppEventBus) appEventBusProvider.get());
        }

        /**
         * Takes the context from contextHolder, a new configPreferences(), the headers
         * interceptor, logger, base URL and network config values. The locale source is handed
         * over as its provider, not as a value.
         */
        realtime.GalvatoClient galvatoClient() {
            return appmodule.GalvatoClientFactory.provide(appModule,
                    context.ContextProvider.provideContext(contextHolder), configPreferences(),
                    (pm.tech.network.interceptors.HeadersInterceptor) headersInterceptorProvider.get(),
                    (app.platform.Logger) loggerProvider.get(), (baseurl.BaseUrlSource) baseUrlSourceProvider.get(),
                    localeTagSourceProvider, (baseurl.NetworkConfig) networkConfigProvider.get());
        }

        GameLaunchV2Api gameLaunchV2Api() {
            return gamelaunchv2.GameLaunchV2ApiFactory.provide(gameLaunchV2ApiModule,
                    (app.retrofit.RetrofitClient) retrofitClientProvider.get());
        }

        /**
         * Built per call, so phoneAuthFormRepository, gartaRoRepository and cashierV2Manager each
         * get their own opener over the same dispatcher value.
         */
        platform.UrlOpener urlOpener() {
            return appmodule.UrlOpenerFactory.provide(appModule,
                    (pm.tech.core.sdui.SduiActionDispatcher) sduiActionDispatcherProvider.get());
        }

        /**
         * Built from jalvedorDataModule, whereas jalvedorApi, renroLioApi and sharedJalvedorApi
         * use jalvedorModule.
         */
        PlaceBetApi placeBetApi() {
            return betslipv2.PlaceBetApiFactory.provide(jalvedorDataModule,
                    (app.retrofit.RetrofitClient) retrofitClientProvider.get());
        }

        /**
         * The last argument is an empty Optional. appVersionProvider() is called once per factory.
         */
        forceupdate.ForceUpdateFeatureFactory forceUpdateFeatureFactory() {
            return new forceupdate.ForceUpdateFeatureFactory((store.StoreFactory) storeFactoryProvider.get(),
                    (configupdate.ConfigUpdateChecker) configUpdateCheckerProvider.get(), appVersionProvider(),
                    Optional.empty());
        }

        database.PhoneAuthApi phoneAuthApi() {
            return phoneauthapi.PhoneAuthApiFactory.provide(phoneAuthApiModule,
                    (app.retrofit.RetrofitClient) retrofitClientProvider.get());
        }

        /**
         * One of three APIs made from gamesApiModule, along with gamePreviewApi and jalmeLinApi.
         */
        ChangeFavouritesApi changeFavouritesApi() {
            return gamesapi.ChangeFavouritesApiFactory.provide(gamesApiModule,
                    (app.retrofit.RetrofitClient) retrofitClientProvider.get());
        }

        /**
         * Each factory gets a fresh gameLaunchV2Api(), a fresh gamePreviewApi() and a new
         * GameMapper. The recent-games value is cast to RecentGamesStore.
         */
        pm.tech.block.games.launch.v2.GameLaunchV2FeatureFactory gameLaunchV2FeatureFactory() {
            return new pm.tech.block.games.launch.v2.GameLaunchV2FeatureFactory(
                    (store.StoreFactory) storeFactoryProvider.get(), gameLaunchV2Api(), gamePreviewApi(),
                    (recentgames.RecentGamesStore) recentGamesStoreProvider.get(), new games.GameMapper());
        }

        /**
         * Each repository gets a new DefaultClock, a new gartaRoApi(), a new urlOpener() and a new
         * currencyFormatter(). The preferences, default scope and currency config come from
         * providers.
         */
        pm.tech.block.games.latest_wins.network.GartaRoRepository gartaRoRepository() {
            return new pm.tech.block.games.latest_wins.network.GartaRoRepository(
                    (SharedPreferences) sharedPreferencesProvider.get(), gartaRoApi(),
                    new configprefs.DefaultClock(), (app.platform.DefaultScope) defaultScopeProvider.get(), urlOpener(),
                    (app.amounts.CurrencyFormatConfig) currencyFormatConfigProvider.get(), currencyFormatter());
        }

        /**
         * Same state and lock providers as jalvedorSyncRepository, plus the balance manager. Each
         * call gets its own mapper and config.
         */
        PlaceBetRepository placeBetRepository() {
            // The constructor receives the config third and the lock fourth, the reverse of the
            // sync repository's layout, and adds the balance manager last.
            return new PlaceBetRepository((jalvedor.JalvedorState) jalvedorStateProvider.get(),
                    new pm.tech.block.subs.jalvedor_base.network.JalvedorRequestMapper(), jalvedorConfig(),
                    (jalvedor.JalvedorLock) jalvedorLockProvider.get(),
                    (app.account.balance.BalanceManager) balanceManagerProvider.get());
        }

        /**
         * The three parts are built in argument order: update factory, force-update factory, then
         * the installer.
         */
        updatefeatures.AppUpdateFeatures appUpdateFeatures() {
            return new updatefeatures.AppUpdateFeatures(updateAppFeatureFactory(), forceUpdateFeatureFactory(),
                    apkInstaller());
        }

        /**
         * The navigator value is cast to Navigator here. screenRegistry(), deepLinkRouter() and
         * sduiGuard() are built for each manager.
         */
        pm.tech.navigation.implementation.backstack.BackstackManager backstackManager() {
            return new pm.tech.navigation.implementation.backstack.BackstackManager(
                    (navigation.Navigator) navigatorProvider.get(), screenRegistry(), deepLinkRouter(), sduiGuard());
        }

        changepassword.ChangePasswordApi changePasswordApi() {
            return changepassword.ChangePasswordApiFactory.provide(changePasswordApiModule,
                    (app.retrofit.RetrofitClient) retrofitClientProvider.get());
        }

        /**
         * Called both directly and from gameLaunchV2FeatureFactory and gamePreviewFeatureFactory,
         * each getting its own result.
         */
        GamePreviewApi gamePreviewApi() {
            return gamesapi.GamePreviewApiFactory.provide(gamesApiModule,
                    (app.retrofit.RetrofitClient) retrofitClientProvider.get());
        }

        /**
         * Reads and writes through the shared preferences value; nothing else is injected.
         */
        app.network2.PreferenceBaseUrlStorage baseUrlStorage() {
            return new app.network2.PreferenceBaseUrlStorage((SharedPreferences) sharedPreferencesProvider.get());
        }

        app.locale.SystemLanguages systemLanguages() {
            return new app.locale.SystemLanguages(context.ContextProvider.provideContext(contextHolder));
        }

        /**
         * The second argument is an empty Optional, and the country data source comes from its
         * provider.
         */
        country.CountryRepository countryRepository() {
            return CountryRepositoryFactory.provide(appModule, Optional.empty(),
                    (country.CountryDataSource) countryDataSourceProvider.get());
        }

        app.account.balance.AccountBalanceApi accountBalanceApi() {
            return accountbalance.AccountBalanceApiFactory.provide(accountBalanceApiModule,
                    (app.retrofit.RetrofitClient) retrofitClientProvider.get());
        }

        /**
         * Wraps a changePasswordApi() obtained for each repository.
         */
        changepassword.ChangePasswordRepository changePasswordRepository() {
            return new changepassword.ChangePasswordRepository(changePasswordApi());
        }

        /**
         * Uses a fresh gamePreviewApi() together with the session store value.
         */
        gamepreview.GamePreviewFeatureFactory gamePreviewFeatureFactory() {
            return new gamepreview.GamePreviewFeatureFactory((store.StoreFactory) storeFactoryProvider.get(),
                    gamePreviewApi(), (account.session.AuthSessionStore) authSessionStoreProvider.get());
        }

        api.gartaro.GartaRoApi gartaRoApi() {
            return gartaro.GartaRoApiFactory.provide(gartaRoApiModule,
                    (app.retrofit.RetrofitClient) retrofitClientProvider.get());
        }

        /**
         * Reads the locale source once, at construction, instead of taking its provider.
         */
        app.plural.LocalePluralSelector pluralSelector() {
            return new app.plural.LocalePluralSelector((platform.LocaleTagSource) localeTagSourceProvider.get());
        }

        app.account.verify.VerificationStatusFeatureFactory verificationStatusFeatureFactory() {
            return new app.account.verify.VerificationStatusFeatureFactory((store.StoreFactory) storeFactoryProvider.get(),
                    (app.account.AccountInfoManager) accountInfoManagerProvider.get());
        }

        /**
         * Store factory, session and balance manager are all provider values, so only the factory
         * itself is new.
         */
        app.balance.BalanceFeatureFactory balanceFeatureFactory() {
            return new app.balance.BalanceFeatureFactory((store.StoreFactory) storeFactoryProvider.get(),
                    (account.session.AuthSessionStore) authSessionStoreProvider.get(),
                    (app.account.balance.BalanceManager) balanceManagerProvider.get());
        }

        personaldata.PersonalDataApi personalDataApi() {
            return PersonalDataApiFactory.provide(personalDataApiModule,
                    (app.retrofit.RetrofitClient) retrofitClientProvider.get());
        }

        /**
         * gameListCache() is the same method cachedGameRepository() calls, and recentlyPlayedApi()
         * is new per repository.
         */
        recentlyplayed.RecentlyPlayedRepository recentlyPlayedRepository() {
            return new recentlyplayed.RecentlyPlayedRepository(recentlyPlayedApi(), gameListCache());
        }

        /**
         * gartaRoRepository() is built fresh for each feature factory.
         */
        pm.tech.block.games.latest_wins.GartaRoFeatureFactory gartaRoFeatureFactory() {
            // tickerFactory() is called once per feature factory, alongside the fresh repository.
            return new pm.tech.block.games.latest_wins.GartaRoFeatureFactory(
                    (store.StoreFactory) storeFactoryProvider.get(), gartaRoRepository(), tickerFactory());
        }

        /**
         * Needs only the context from contextHolder.
         */
        root.detection.RootChecker rootChecker() {
            return new root.detection.RootChecker(context.ContextProvider.provideContext(contextHolder));
        }

        pm.tech.block.view_personal_data.ViewPersonalDataFeatureFactory viewPersonalDataFeatureFactory() {
            return new pm.tech.block.view_personal_data.ViewPersonalDataFeatureFactory(
                    (store.StoreFactory) storeFactoryProvider.get(), viewPersonalDataApi());
        }

        /**
         * Store factory and balance manager, the same pair passed to balanceInfoFeatureFactory.
         */
        pm.tech.block.balance.BalanceBlockFeatureFactory balanceBlockFeatureFactory() {
            return new pm.tech.block.balance.BalanceBlockFeatureFactory((store.StoreFactory) storeFactoryProvider.get(),
                    (app.account.balance.BalanceManager) balanceManagerProvider.get());
        }

        /**
         * Each call builds a new personalDataRepository(), which in turn builds a new
         * personalDataApi() and fieldValidator().
         */
        personaldata.PersonalDataSource personalDataSource() {
            return PersonalDataSourceFactory.provide(personalDataApiModule, personalDataRepository());
        }

        /**
         * Shares gamesListModule with recommenderApi().
         */
        casino.categories.api.CasinoCategoriesApi casinoCategoriesApi() {
            return gameslist.CasinoCategoriesApiFactory.provide(gamesListModule,
                    (app.retrofit.RetrofitClient) retrofitClientProvider.get());
        }

        app.jalsatro.JalsaTroApi jalsaTroApi() {
            return jalsatro.JalsaTroApiFactory.provide(jalsaTroApiModule,
                    (app.retrofit.RetrofitClient) retrofitClientProvider.get());
        }

        contentapi.ContentApi contentApi() {
            return content.ContentApiFactory.provide(contentApiModule,
                    (app.retrofit.RetrofitClient) retrofitClientProvider.get());
        }

        /**
         * The third API built from gamesApiModule.
         */
        bravotra.api.JalmeLinApi jalmeLinApi() {
            return gamesapi.JalmeLinApiFactory.provide(gamesApiModule,
                    (app.retrofit.RetrofitClient) retrofitClientProvider.get());
        }

        pm.tech.block.balance_info.BalanceInfoFeatureFactory balanceInfoFeatureFactory() {
            return new pm.tech.block.balance_info.BalanceInfoFeatureFactory(
                    (store.StoreFactory) storeFactoryProvider.get(),
                    (app.account.balance.BalanceManager) balanceManagerProvider.get());
        }

        /**
         * The account-info value is the same provider value read by the phone-auth classes.
         */
        PersonalDataRepository personalDataRepository() {
            return new PersonalDataRepository(personalDataApi(),
                    (app.account.AccountInfoManager) accountInfoManagerProvider.get(), fieldValidator());
        }

        /**
         * Shares gamesCatalogApiModule with gamesApi().
         */
        app.games.categories.GamesCategoriesApi gamesCategoriesApi() {
            return gamescatalog.GamesCategoriesApiFactory.provide(gamesCatalogApiModule,
                    (app.retrofit.RetrofitClient) retrofitClientProvider.get());
        }

        /**
         * Resolves links against the base URL value. appLinkHandler() gets a new resolver on each
         * call.
         */
        link.LinkResolver linkResolver() {
            return new link.LinkResolver((baseurl.BaseUrlSource) baseUrlSourceProvider.get());
        }

        providersapi.ProvidersApi providersApi() {
            return providers.ProvidersApiFactory.provide(providersApiModule,
                    (app.retrofit.RetrofitClient) retrofitClientProvider.get());
        }

        /**
         * Takes only the store factory; the widget factory receives no API or repository here.
         */
        pm.tech.block.bravotra_bonus_widget.JalmeLinWidgetFeatureFactory jalmeLinWidgetFeatureFactory() {
            return new pm.tech.block.bravotra_bonus_widget.JalmeLinWidgetFeatureFactory(
                    (store.StoreFactory) storeFactoryProvider.get());
        }

        /**
         * Observes the event bus value also given to authStorage.
         */
        pm.tech.core.account.data.balance.BalanceEventsObserver balanceEventsObserver() {
            return new pm.tech.core.account.data.balance.BalanceEventsObserver(
                    (events.AppEventBus) appEventBusProvider.get());
        }

        api2.AppUpdateApi appUpdateApi() {
            return update.AppUpdateApiFactory.provide(updateApiModule,
                    (app.retrofit.RetrofitClient) retrofitClientProvider.get());
        }

        /**
         * Shares promoApiModule with promoDetailsApi().
         */
        promoapi.PromoApi promoApi() {
            return promo.PromoApiFactory.provide(promoApiModule,
                    (app.retrofit.RetrofitClient) retrofitClientProvider.get());
        }

        lobby.network.PrioritizedEventsApi prioritizedEventsApi() {
            return prioritizedevents.PrioritizedEventsApiFactory.provide(prioritizedEventsApiModule,
                    (app.retrofit.RetrofitClient) retrofitClientProvider.get());
        }

        /**
         * qabsApi() is built fresh for each feature factory.
         */
        qabs.QabsFeatureFactory qabsFeatureFactory() {
            return new qabs.QabsFeatureFactory((store.StoreFactory) storeFactoryProvider.get(), qabsApi());
        }

        /**
         * Pairs a fresh cashierV2Api() with a fresh urlOpener().
         */
        cashierv2.CashierV2Manager cashierV2Manager() {
            return new cashierv2.CashierV2Manager(cashierV2Api(), urlOpener());
        }

        app.account.balance.BalanceStorage balanceStorage() {
            return new app.account.balance.BalanceStorage((SharedPreferences) sharedPreferencesProvider.get());
        }

        /**
         * Uses applicationContext(), not the contextHolder path.
         */
        app.platform.ClipboardCopier clipboardCopier() {
            return new app.platform.ClipboardCopier(applicationContext());
        }

        pm.tech.block.games.list.by_recommender.RecommenderApi recommenderApi() {
            return gameslist.RecommenderApiFactory.provide(gamesListModule,
                    (app.retrofit.RetrofitClient) retrofitClientProvider.get());
        }

        zalvoria.ZalvoRiaApi zalvoRiaApi() {
            return zalvoria.ZalvoRiaApiFactory.provide(zalvoRiaApiModule,
                    (app.retrofit.RetrofitClient) retrofitClientProvider.get());
        }

        qabs.QabsApi qabsApi() {
            return qabs.QabsApiFactory.provide(qabsApiModule, (app.retrofit.RetrofitClient) retrofitClientProvider.get());
        }

        app.banner2.BannerSlidesApi bannerSlidesApi() {
            return bannerslider.BannerSlidesApiFactory.provide(bannerSliderApiModule,
                    (app.retrofit.RetrofitClient) retrofitClientProvider.get());
        }

        /**
         * connectivityChecker() is called once per observer.
         */
        connectivity.ConnectivityObserver connectivityObserver() {
            return new connectivity.ConnectivityObserver(connectivityChecker());
        }

        gamescatalogapi.GamesApi gamesApi() {
            return gamescatalog.GamesApiFactory.provide(gamesCatalogApiModule,
                    (app.retrofit.RetrofitClient) retrofitClientProvider.get());
        }

        /**
         * zalvoRiaApi() is built fresh for each feature factory.
         */
        zalvoria.ZalvoRiaFeatureFactory zalvoRiaFeatureFactory() {
            return new zalvoria.ZalvoRiaFeatureFactory((store.StoreFactory) storeFactoryProvider.get(),
                    zalvoRiaApi());
        }

        qabsliderapi.QuavaVioApi quavaVioApi() {
            return quavavio.QuavaVioApiFactory.provide(quavaVioApiModule,
                    (app.retrofit.RetrofitClient) retrofitClientProvider.get());
        }

        /**
         * Wraps a fresh bannerSlidesApi() for each repository.
         */
        app.banner2.BannerSlidesRepository bannerSlidesRepository() {
            return new app.banner2.BannerSlidesRepository(bannerSlidesApi());
        }

        /**
         * Shares the SDUI dispatcher value with urlOpener and appLinkActionConsumer.
         */
        sduirecorder.SduiRecorder sduiRecorder() {
            return appmodule.SduiRecorderFactory.provide(appModule,
                    (pm.tech.core.sdui.SduiActionDispatcher) sduiActionDispatcherProvider.get());
        }

        promodetails.PromoDetailsApi promoDetailsApi() {
            return promo.PromoDetailsApiFactory.provide(promoApiModule,
                    (app.retrofit.RetrofitClient) retrofitClientProvider.get());
        }

        /**
         * The tournaments repository comes from a provider, so all leagues factories see the same
         * value the provider yields.
         */
        app.tournament.LeaguesFeatureFactory leaguesFeatureFactory() {
            return new app.tournament.LeaguesFeatureFactory((store.StoreFactory) storeFactoryProvider.get(),
                    (tournamentsapi.TournamentsRepository) tournamentsRepositoryProvider.get());
        }

        /**
         * A new DraveNorMapper for each repository.
         */
        pm.tech.block.subs.bet_history.base.network.DraveNorRepository draveNorRepository() {
            // draveNorApi() is also called per repository, so no API object passes between
            // repositories through this method.
            return new pm.tech.block.subs.bet_history.base.network.DraveNorRepository(draveNorApi(),
                    new pm.tech.block.subs.bet_history.base.DraveNorMapper());
        }

        app.elrevia.JalvedorApi jalvedorApi() {
            return jalvedor.JalvedorApiFactory.provide(jalvedorModule,
                    (app.retrofit.RetrofitClient) retrofitClientProvider.get());
        }

        /**
         * Each cache gets its own SystemClock, with the context taken from contextHolder.
         */
        config.ConfigCache configCache() {
            return new config.ConfigCache(context.ContextProvider.provideContext(contextHolder),
                    (SharedPreferences) sharedPreferencesProvider.get(), new app.platform.SystemClock());
        }

        /**
         * The favourites controller is read twice, as FavouritesReader and FavouritesWriter, so
         * whatever it yields must implement both.
         */
        favouritespreview.FavouritesPreviewFeatureFactory favouritesPreviewFeatureFactory() {
            return new favouritespreview.FavouritesPreviewFeatureFactory(
                    (store.StoreFactory) storeFactoryProvider.get(),
                    (favourites.FavouritesReader) favouritesControllerProvider.get(),
                    (favorites.FavouritesWriter) favouritesControllerProvider.get());
        }

        /**
         * Shares phoneAuthApiModule with phoneAuthApi(). It is used by the OTP and logout feature
         * factories.
         */
        database.LogoutApi logoutApi() {
            return phoneauthapi.LogoutApiFactory.provide(phoneAuthApiModule,
                    (app.retrofit.RetrofitClient) retrofitClientProvider.get());
        }

        /**
         * jalvedorStoreProvider is read twice, as JalvedorStore and as OutcomeStore, so its value
         * must implement both. renroLioApi() and jalvedorSettings() are built fresh for this
         * repository.
         */
        app.elrevia.JalvedorRepository jalvedorRepository() {
            // jalvedorSettings() runs before the state provider is read, since Java evaluates
            // arguments left to right. Any side effect in one is therefore visible to the next.
            return new app.elrevia.JalvedorRepository(jalvedorSettings(), (jalvedor.JalvedorState) jalvedorStateProvider.get(),
                    renroLioApi(), (jalvedor.JalvedorStore) jalvedorStoreProvider.get(),
                    (jalvedor.OutcomeStore) jalvedorStoreProvider.get());
        }

        /**
         * Built from jalvedorModule, the same module as jalvedorApi and sharedJalvedorApi.
         */
        app.elrevia.RenroLioApi renroLioApi() {
            // Called only from jalvedorRepository() here, once per repository.
            return jalvedor.RenroLioApiFactory.provide(jalvedorModule,
                    (app.retrofit.RetrofitClient) retrofitClientProvider.get());
        }

        /**
         * Takes a third argument: the URL produced by UpdateConfigUrlFactory from updateModule on
         * each call.
         */
        updateapi.ConfigApi configApi() {
            return update.ConfigApiFactory.provide(updateApiModule,
                    (app.retrofit.RetrofitClient) retrofitClientProvider.get(),
                    updatedi.UpdateConfigUrlFactory.provide(updateModule));
        }

        /**
         * Reads the same favourites controller as both reader and writer, like the preview factory
         * does.
         */
        favouritesswimlane.FavouritesSwimlaneFeatureFactory favouritesSwimlaneFeatureFactory() {
            return new favouritesswimlane.FavouritesSwimlaneFeatureFactory(
                    (store.StoreFactory) storeFactoryProvider.get(),
                    (favourites.FavouritesReader) favouritesControllerProvider.get(),
                    (favorites.FavouritesWriter) favouritesControllerProvider.get());
        }

        /**
         * logoutApi() and messageLifecycle() are new per factory. Restart controller and session
         * come from providers.
         */
        app.logout.LogoutFeatureFactory logoutFeatureFactory() {
            return new app.logout.LogoutFeatureFactory((store.StoreFactory) storeFactoryProvider.get(), logoutApi(),
                    (restart.RestartController) restartControllerProvider.get(),
                    (account.session.AuthSessionStore) authSessionStoreProvider.get(), messageLifecycle());
        }

        /**
         * One provider is cast to three store interfaces. Whatever it yields must implement
         * JalvedorStore, OutcomeStore and CalculationStore, or this method throws
         * ClassCastException.
         */
        betslipfeature.JalvedorFeatureFactory jalvedorFeatureFactory() {
            // The store provider's get() runs three times; if the binding yields a different
            // object on each call, the three store roles here are three separate instances.
            return new betslipfeature.JalvedorFeatureFactory((store.StoreFactory) storeFactoryProvider.get(),
                    (jalvedor.JalvedorStore) jalvedorStoreProvider.get(),
                    (jalvedor.OutcomeStore) jalvedorStoreProvider.get(),
                    (jalvedor.CalculationStore) jalvedorStoreProvider.get(),
                    (app.account.balance.BalanceManager) balanceManagerProvider.get(),
                    (app.jalvedor.settings.OddChangesSettings) oddChangesSettingsProvider.get());
        }

        /**
         * The third API built from jalvedorModule, next to jalvedorApi and renroLioApi.
         */
        app.elrevia.SharedJalvedorApi sharedJalvedorApi() {
            return jalvedor.SharedJalvedorApiFactory.provide(jalvedorModule,
                    (app.retrofit.RetrofitClient) retrofitClientProvider.get());
        }

        /**
         * Takes the cashout store value and the store factory only.
         */
        confirmcashout.ConfirmCashoutFeatureFactory confirmCashoutFeatureFactory() {
            return new confirmcashout.ConfirmCashoutFeatureFactory((store.StoreFactory) storeFactoryProvider.get(),
                    (cashoutstore.CashoutStore) cashoutStoreProvider.get());
        }

        /**
         * The recent-games value is cast to RecentGamesObserver here and to RecentGamesStore in
         * gameLaunchV2FeatureFactory. The favourites controller is used only as a writer.
         */
        recentgames2.RecentGamesFeatureFactory recentGamesFeatureFactory() {
            return new recentgames2.RecentGamesFeatureFactory((store.StoreFactory) storeFactoryProvider.get(),
                    (recentgames.RecentGamesObserver) recentGamesStoreProvider.get(),
                    (favorites.FavouritesWriter) favouritesControllerProvider.get());
        }
    }
}
