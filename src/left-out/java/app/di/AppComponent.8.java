/*
 * Wires an application's object graph across four scopes: application, activity-retained, activity
 * and view-model. The activity-retained builder keeps only the application component, while the
 * activity and view-model builders keep both it and an activity-retained component, so each new
 * component is tied to the parents it came from. Setters store their inputs and return the
 * builder, and c() must come last because it hands the stored values to the implementation's
 * constructor. AppComponentImpl keeps the module and factory objects given to its constructor and
 * a set of untyped provider fields. Its methods assemble objects from provider values, those
 * modules and the results of sibling methods, so one top-level call can fan out into several
 * nested builds.
 */
package app.di;

import account.AccountApiFactory;
import account.AccountApiModule;
import account.AccountCache;
import account.AccountRepository;
import account.AccountStorage;

import accountapi.AccountApi;

import analytics.Analytics;

import android.app.Activity;
import android.content.SharedPreferences;

import api.ApiCreator;

import app.di2.AppModule;

import app.balance.BalanceApiModule;

import bannerslider.BannerSliderApiModule;

import banners.BannerMapper;
import banners.BannerRepository;

import app.dravenor.network.DraveNorNetworkModule;
import app.dravenor.network.ZenterixApiFactory;

import jalvedor.JalvedorConfigApiFactory;
import jalvedor.JalvedorEvents;
import app.concurrency.JalvedorModule;
import jalvedor.JalvedorState;

import betslipconfig.JalvedorConfigApi;
import betslipconfig.JalvedorConfigRepository;

import betslipdao.JalvedorDao;

import betslipdata.JalvedorDaoFactory;
import jalvedor.JalvedorDataModule;
import betslipdata.JalvedorItemDaoFactory;
import betslipdata.SettingsApiFactory;

import betslipitems.JalvedorItemDao;

import betslipprefs.JalvedorConfigPreferences;

import bonus.BonusApiFactory;
import bonus.BonusModule;

import bonusapi.BonusApi;

import calendar.CalendarFormatter;

import account.cashier.ApiProvider;

import app.cashout.CashoutApiModule;

import changepassword.ChangePasswordApiProvider;

import common.AppDispatchers;
import app.platform.Clock;
import common.ErrorMapper;

import dates.DateSource;

import database.LocalStore;

import app.navigation.DeepLinkHandler;
import deeplinks.DeepLinkParser;

import events.EventsRepository;

import eventsource.EventSource;

import features.FeatureFlags;

import formatting.DateFormatter;

import forms.FormCache;
import forms.FormRepository;

import games.GameCatalog;

import home.HomeInteractor;

import java.util.Set;

import keyvalue.KeyValueReader;
import keyvalue.KeyValueSerializer;
import keyvalue.KeyValueStore;

import links.LinkHandler;
import links.LinkRouter;

import lobby.LobbyModule;

import locale.LocaleManager;
import locale.LocaleRepository;

import localeconfig.LocaleConfig;

import localesource.LocaleSource;

import localestorage.LocaleStorage;

import logging.Logger;

import main.MainCoordinator;

import messages.MessagesRepository;

import app.exchange.ExchangeTokensApiFactory;
import migration.ExchangeTokensModule;

import app.di.network.NetworkModule;

import news.NewsRepository;

import notifications.NotificationHelper;

import offers.OffersModule;

import onboarding.OnboardingManager;
import onboarding.OnboardingPreferences;

import Sd.PaymentHistoryApi;
import Sd.PaymentHistoryApiFactory;
import payments.PaymentHistoryApiProvider;

import placement.BetPlacementApi;
import placement.BetPlacementRepository;
import placement.BetPlacementTexts;

import placementapi.BetPlacementApiFactory;
import placementapi.BetPlacementApiModule;

import pm.tech.block.integrated.signup.bonus_picker.BonusPickerRepository;
import pm.tech.block.subs.jalvedor_base.network.BetRequestMapper;
import pm.tech.block.subs.jalvedor_v2.common.storage.JalvedorDatabase;
import pm.tech.block.subs.jalvedor_v2.settings.network.SettingsApi;
import pm.tech.block.subs.outcome_reactive_subscription.OutcomeSubscriptionManager;
import pm.tech.core.great.migration.ExchangeTokensApi;
import pm.tech.core.sdui.SduiRepository;
import pm.tech.core.utils.sports.SportsInteractor;
import pm.tech.core.utils.sports.SportsStore;

import promo.PromoApiFactory;
import promo.PromoApiModule;
import promo.PromoDetailsApiFactory;
import promo.PromoHistoryApiFactory;

import promoapi.PromoApi;

import promodetails.PromoDetailsApi;

import promohistory.PromoHistoryApi;

import promotions.PromoRepository;

import requests.RequestExecutor;

import routing.ScreenRouter;

import screenloading.ScreenLoader;

import screens.ScreenRegistry;

import session.SessionManager;

import sessioninfo.SessionInfo;

import settings.SettingsReader;
import settings.SettingsWriter;

import socket.SocketClient;

import sportevent.SportEventApiProvider;

import sportsfeed.SportsFeedRepository;

import startup.DefaultInitializer;

import storage.AccountStorageFactory;
import storage.StorageModule;

import sdui.config.TranslationsManager;

/**
 * Holds the builders and the application-level implementation that wire the dependency graph. Each
 * builder collects its inputs through chained setters and constructs its component only in c().
 */
public abstract class AppComponent {

    /**
     * Collects a saved-state handle and a lifecycle, then builds a view-model component tied to
     * the given application and activity-retained components. Both setters must be called before
     * c(), since both values are passed straight to the implementation.
     */
    private static final class ViewModelComponentBuilder implements p8.d_2 {
        /**
         * Stays null until a(...) stores a value, and c() passes it as the third constructor
         * argument of ViewModelComponentImpl.
         */
        private androidx.lifecycle.S_2 stateHandle;

        /**
         * Set only through b(...), and passed as the fourth constructor argument of
         * ViewModelComponentImpl.
         */
        private m8.c_2 viewModelLifecycle;

        /**
         * Parent components are fixed at construction; only the per-view-model inputs change
         * afterwards.
         */
        private final AppComponentImpl component;

        private final ActivityRetainedComponentImpl activityRetainedComponent;

        /**
         * The constructor is private, so only code inside AppComponent can create this builder and
         * choose which parent pair it uses.
         */
        private ViewModelComponentBuilder(AppComponentImpl component,
                ActivityRetainedComponentImpl activityRetainedComponent) {
            this.component = component;
            this.activityRetainedComponent = activityRetainedComponent;
        }

        @Override
        public ViewModelComponent c() {
            // Before construction, each input is passed together with its class to u8.b_2.a, the
            // state handle first and then the lifecycle.
            u8.b_2.a(stateHandle, androidx.lifecycle.S_2.class);
            u8.b_2.a(viewModelLifecycle, m8.c_2.class);
            // The argument order is component, retained component, handle, lifecycle. Nothing
            // clears the fields afterwards, so a second c() call reuses the same inputs and yields
            // another new ViewModelComponentImpl.
            return new ViewModelComponentImpl(component, activityRetainedComponent, stateHandle, viewModelLifecycle);
        }

        @Override
        public ViewModelComponentBuilder a(androidx.lifecycle.S_2 handle) {
            // Stores what u8.b_2.b returns for the handle and returns this, so a(...) and b(...)
            // can be chained in either order before c().
            this.stateHandle = u8.b_2.b(handle);
            return this;
        }

        @Override
        public ViewModelComponentBuilder b(m8.c_2 lifecycle) {
            // A later call to b(...) replaces the earlier lifecycle, and only the last value
            // reaches c().
            this.viewModelLifecycle = u8.b_2.b(lifecycle);
            return this;
        }
    }

    /**
     * Needs only the Activity besides its two parents. Every call to c() yields a fresh
     * ActivityComponentImpl.
     */
    private static final class ActivityComponentBuilder implements p8.a_2 {
        /**
         * Stays null until a(...) is called, and c() passes it as the third argument of
         * ActivityComponentImpl.
         */
        private Activity activity;

        private final AppComponentImpl component;

        private final ActivityRetainedComponentImpl activityRetainedComponent;

        /**
         * Takes the same two parents as ViewModelComponentBuilder, so activity and view-model
         * components built from one retained component share that parent.
         */
        private ActivityComponentBuilder(AppComponentImpl component,
                ActivityRetainedComponentImpl activityRetainedComponent) {
            this.component = component;
            this.activityRetainedComponent = activityRetainedComponent;
        }

        @Override
        public ActivityComponentBuilder a(Activity activity) {
            // Calling a(...) again overwrites the earlier activity, because the builder keeps only
            // the latest one.
            this.activity = u8.b_2.b(activity);
            return this;
        }

        @Override
        public ActivityComponent c() {
            // The activity is handed to u8.b_2.a with its class before the component is
            // constructed from the two parents and that activity.
            u8.b_2.a(activity, Activity.class);
            return new ActivityComponentImpl(component, activityRetainedComponent, activity);
        }
    }

    /**
     * The activity-retained level hangs directly off the application component, so it takes no
     * activity-retained parent, only a state holder set through a(...).
     */
    private static final class ActivityRetainedComponentBuilder implements p8.b_2 {
        /**
         * Set through a(...), and c() passes it as the second argument of
         * ActivityRetainedComponentImpl.
         */
        private r8.f_2 stateHolder;

        private final AppComponentImpl component;

        /**
         * The application component is fixed here, so every retained component this builder
         * creates hangs from the same AppComponentImpl.
         */
        private ActivityRetainedComponentBuilder(AppComponentImpl component) {
            this.component = component;
        }

        @Override
        public ActivityRetainedComponentBase c() {
            // The holder is checked through u8.b_2.a with its class before a new
            // ActivityRetainedComponentImpl is built around it.
            u8.b_2.a(stateHolder, r8.f_2.class);
            return new ActivityRetainedComponentImpl(component, stateHolder);
        }

        @Override
        public ActivityRetainedComponentBuilder a(r8.f_2 holder) {
            // Stores the result of u8.b_2.b and returns this, so the call can be chained straight
            // into c().
            this.stateHolder = u8.b_2.b(holder);
            return this;
        }
    }

    /**
     * Methods here build a new object on every call, while values read through the provider fields
     * come from whatever those providers return. Calling a method twice therefore gives two
     * instances of its own class, even when their injected provider values match.
     */
    private static final class AppComponentImpl extends ApplicationComponentBase {
        /**
         * The provider fields carry no element type, so every get() result below is cast. A cast
         * that does not match what the provider returns still compiles and fails only at runtime
         * with ClassCastException.
         */
        u8.c_2 mainNavigatorProvider;
        u8.c_2 screenRegistryProvider;
        u8.c_2 localeConfigProvider;
        u8.c_2 appConfigProvider;
        u8.c_2 languageSettingsProvider;
        /**
         * Read only by betPlacementRepository(), which casts its value to JalvedorState.
         */
        u8.c_2 jalvedorStateProvider;
        u8.c_2 deepLinkHandlerProvider;
        u8.c_2 jalvedorEventsProvider;
        /**
         * Read by sessionInfo(), accountRepository() and onboardingManager(), and each of them
         * casts the value to SessionManager.
         */
        u8.c_2 sessionManagerProvider;
        /**
         * Read by both jalvedorDao() and jalvedorItemDao(), and each call casts the value to
         * JalvedorDatabase.
         */
        u8.c_2 jalvedorDatabaseProvider;
        /**
         * Read by keyValueReader(), settingsReader() and settingsWriter(). The reader and writer
         * also call keyValueReader(), so one settingsReader() call reads this provider twice.
         */
        u8.c_2 keyValueStoreProvider;
        u8.c_2 sessionInitializerProvider;
        u8.c_2 translationsManagerProvider;
        u8.c_2 linkConfigProvider;
        u8.c_2 formCacheProvider;
        u8.c_2 contextProvider;
        u8.c_2 loggerProvider;
        u8.c_2 notificationChannelsProvider;
        u8.c_2 analyticsInitializerProvider;
        u8.c_2 screenFactoryProvider;
        u8.c_2 gamesConfigProvider;
        u8.c_2 sharedPreferencesProvider;
        /**
         * Seven methods read this provider: formRepository, sportsFeedRepository, promoRepository,
         * messagesRepository, bonusPickerRepository, bannerRepository and newsRepository. Each
         * casts the value to RequestExecutor at the moment it is called.
         */
        u8.c_2 requestExecutorProvider;
        u8.c_2 socketClientProvider;
        u8.c_2 apiConfigProvider;
        u8.c_2 featureFlagsProvider;
        /**
         * Cast to AppDispatchers by sportsInteractor, accountRepository, dateSource,
         * localeStorage, onboardingManager and localeRepository.
         */
        u8.c_2 dispatchersProvider;
        /**
         * Read by accountRepository(), bannerRepository() and onboardingManager(), and each of
         * them casts the value to Analytics.
         */
        u8.c_2 analyticsProvider;
        u8.c_2 deepLinkParserProvider;
        u8.c_2 clockProvider;
        u8.c_2 eventSourceProvider;
        u8.c_2 homeRepositoryProvider;
        u8.c_2 jalvedorDaoProvider;
        u8.c_2 accountApiProvider;
        u8.c_2 sportsStoreProvider;
        u8.c_2 homeInteractorProvider;
        u8.c_2 initializersProvider;
        u8.c_2 formRepositoryProvider;
        u8.c_2 sessionInfoProvider;
        u8.c_2 sportsFeedRepositoryProvider;
        u8.c_2 settingsApiProvider;
        u8.c_2 sduiRepositoryProvider;
        u8.c_2 accountStorageProvider;
        u8.c_2 sportsInteractorProvider;
        u8.c_2 eventsRepositoryProvider;
        u8.c_2 jalvedorConfigRepositoryProvider;
        u8.c_2 accountRepositoryProvider;
        u8.c_2 dateSourceProvider;
        u8.c_2 messagesRepositoryProvider;
        u8.c_2 jalvedorItemDaoProvider;
        u8.c_2 accountCacheProvider;
        u8.c_2 linkRouterProvider;
        u8.c_2 bannerMapperProvider;
        u8.c_2 bonusPickerRepositoryProvider;
        u8.c_2 localStoreProvider;
        u8.c_2 betPlacementApiProvider;
        u8.c_2 bannerRepositoryProvider;
        u8.c_2 screenRouterProvider;
        u8.c_2 localeManagerProvider;
        u8.c_2 outcomeSubscriptionManagerProvider;
        u8.c_2 newsRepositoryProvider;
        u8.c_2 gameCatalogProvider;
        u8.c_2 localeStorageProvider;
        u8.c_2 betPlacementRepositoryProvider;
        u8.c_2 promoDetailsApiProvider;
        /**
         * Ten API methods pass this value as the second factory argument: account, promo,
         * settings, jalvedor config, bet placement, promo details, bonus, promo history, exchange
         * tokens and payment history.
         */
        u8.c_2 apiCreatorProvider;
        u8.c_2 bonusApiProvider;
        u8.c_2 settingsReaderProvider;
        u8.c_2 betPlacementTextsProvider;
        u8.c_2 promoHistoryApiProvider;
        u8.c_2 localeSourceProvider;
        u8.c_2 exchangeTokensApiProvider;
        u8.c_2 settingsWriterProvider;
        u8.c_2 paymentHistoryApiProvider;
        u8.c_2 mainCoordinatorProvider;

        /**
         * These module and factory objects are set once by the constructor and never reassigned,
         * and the factory calls below take them as their first argument.
         */
        private final AppModule appModule;

        private final NetworkModule networkModule;

        private final StorageModule storageModule;

        private final AccountApiModule accountApiModule;

        private final ExchangeTokensModule exchangeTokensModule;

        private final LobbyModule lobbyModule;

        private final OffersModule offersModule;

        private final CashoutApiModule cashoutApiModule;

        private final ZenterixApiFactory zenterixApiFactory;

        private final BalanceApiModule balanceApiModule;

        private final DraveNorNetworkModule draveNorNetworkModule;

        private final JalvedorModule jalvedorModule;

        /**
         * Shared by three factories, the ones for jalvedorDao(), jalvedorItemDao() and
         * settingsApi().
         */
        private final JalvedorDataModule jalvedorDataModule;

        private final BannerSliderApiModule bannerSliderApiModule;

        private final BetPlacementApiModule betPlacementApiModule;

        private final BonusModule bonusModule;

        private final ApiProvider cashierApiProvider;

        private final SportEventApiProvider sportEventApiProvider;

        private final ChangePasswordApiProvider changePasswordApiProvider;

        private final PaymentHistoryApiFactory paymentHistoryApiFactory;

        private final PromoApiModule promoApiModule;

        /**
         * Copies each of the 21 arguments into its same-named field and leaves the package-private
         * provider fields untouched. Those fields must be assigned before any method that calls
         * get() on them runs, or that call fails on a null reference.
         */
        AppComponentImpl(AppModule appModule, NetworkModule networkModule, StorageModule storageModule,
                AccountApiModule accountApiModule, ExchangeTokensModule exchangeTokensModule,
                LobbyModule lobbyModule, OffersModule offersModule, CashoutApiModule cashoutApiModule,
                ZenterixApiFactory zenterixApiFactory, BalanceApiModule balanceApiModule,
                DraveNorNetworkModule draveNorNetworkModule, JalvedorModule jalvedorModule,
                JalvedorDataModule jalvedorDataModule, BannerSliderApiModule bannerSliderApiModule,
                BetPlacementApiModule betPlacementApiModule, BonusModule bonusModule,
                ApiProvider cashierApiProvider, SportEventApiProvider sportEventApiProvider,
                ChangePasswordApiProvider changePasswordApiProvider,
                PaymentHistoryApiFactory paymentHistoryApiFactory, PromoApiModule promoApiModule) {
            this.appModule = appModule;
            this.networkModule = networkModule;
            this.storageModule = storageModule;
            this.accountApiModule = accountApiModule;
            this.exchangeTokensModule = exchangeTokensModule;
            this.lobbyModule = lobbyModule;
            this.offersModule = offersModule;
            this.cashoutApiModule = cashoutApiModule;
            this.zenterixApiFactory = zenterixApiFactory;
            this.balanceApiModule = balanceApiModule;
            this.draveNorNetworkModule = draveNorNetworkModule;
            this.jalvedorModule = jalvedorModule;
            this.jalvedorDataModule = jalvedorDataModule;
            this.bannerSliderApiModule = bannerSliderApiModule;
            this.betPlacementApiModule = betPlacementApiModule;
            this.bonusModule = bonusModule;
            this.cashierApiProvider = cashierApiProvider;
            this.sportEventApiProvider = sportEventApiProvider;
            this.changePasswordApiProvider = changePasswordApiProvider;
            this.paymentHistoryApiFactory = paymentHistoryApiFactory;
            this.promoApiModule = promoApiModule;
        }

        JalvedorDao jalvedorDao() {
            // Shares jalvedorDatabaseProvider and jalvedorDataModule with jalvedorItemDao(), so both
            // DAOs are built against the same database source.
            return JalvedorDaoFactory.provideJalvedorDao(jalvedorDataModule, (JalvedorDatabase) jalvedorDatabaseProvider.get());
        }

        AccountApi accountApi() {
            // Like the other API factories here, this pairs its own module with the shared
            // ApiCreator from apiCreatorProvider.
            return AccountApiFactory.provideAccountApi(accountApiModule, (ApiCreator) apiCreatorProvider.get());
        }

        /**
         * Wraps the result of homeRepository() and reads no provider directly.
         */
        HomeInteractor homeInteractor() {
            return new HomeInteractor(homeRepository());
        }

        Set initializers() {
            // Builds a fresh DefaultInitializer on each call, and calls sessionInitializer() and
            // analyticsInitializer() again each time.
            return A6.v_2.F(new DefaultInitializer(), sessionInitializer(), analyticsInitializer());
        }

        PromoApi promoApi() {
            return PromoApiFactory.providePromoApi(promoApiModule, (ApiCreator) apiCreatorProvider.get());
        }

        /**
         * Arguments go in the order executor then cache, and both are read from their providers at
         * call time.
         */
        FormRepository formRepository() {
            return new FormRepository((RequestExecutor) requestExecutorProvider.get(), (FormCache) formCacheProvider.get());
        }

        /**
         * Each call wraps whatever sessionManagerProvider returns at that moment.
         */
        SessionInfo sessionInfo() {
            return new SessionInfo((SessionManager) sessionManagerProvider.get());
        }

        SportsFeedRepository sportsFeedRepository() {
            return new SportsFeedRepository((RequestExecutor) requestExecutorProvider.get(),
                    (SportsStore) sportsStoreProvider.get());
        }

        SettingsApi settingsApi() {
            return SettingsApiFactory.provideSettingsApi(jalvedorDataModule, (ApiCreator) apiCreatorProvider.get());
        }

        /**
         * Also calls promoApi() afresh, so PromoApiFactory runs once for each promoRepository()
         * call.
         */
        PromoRepository promoRepository() {
            // Gets its own ErrorMapper instance. bannerMapper() creates a separate one.
            return new PromoRepository((RequestExecutor) requestExecutorProvider.get(), promoApi(), new ErrorMapper());
        }

        JalvedorConfigApi jalvedorConfigApi() {
            return JalvedorConfigApiFactory.provideJalvedorConfigApi(jalvedorModule, (ApiCreator) apiCreatorProvider.get());
        }

        AccountStorage accountStorage() {
            // Called once directly by accountRepository() and again inside accountCache(), so one
            // repository build calls the storage factory twice.
            return AccountStorageFactory.provideAccountStorage(storageModule, context());
        }

        /**
         * sportsStoreProvider is also read by sportsFeedRepository(), so an interactor and a feed
         * repository share one store whenever that provider returns the same object.
         */
        SportsInteractor sportsInteractor() {
            return new SportsInteractor((SportsStore) sportsStoreProvider.get(), (Clock) clockProvider.get(),
                    (AppDispatchers) dispatchersProvider.get());
        }

        EventsRepository eventsRepository() {
            return new EventsRepository((EventSource) eventSourceProvider.get());
        }

        /**
         * Each call reads keyValueStoreProvider again, and both settingsReader() and
         * settingsWriter() call this method.
         */
        KeyValueReader keyValueReader() {
            return new KeyValueReader((KeyValueStore) keyValueStoreProvider.get());
        }

        /**
         * Pairs a new JalvedorConfigPreferences, backed by sharedPreferencesProvider, with the API
         * from jalvedorConfigApi(). Both are built again on every call.
         */
        JalvedorConfigRepository jalvedorConfigRepository() {
            return new JalvedorConfigRepository(jalvedorConfigPreferences(), jalvedorConfigApi());
        }

        AccountRepository accountRepository() {
            // Constructor order matters: the API, storage and cache come first, then dispatchers,
            // analytics, session manager and logger, all as positional arguments.
            return new AccountRepository(accountApi(), accountStorage(), accountCache(),
                    (AppDispatchers) dispatchersProvider.get(), (Analytics) analyticsProvider.get(),
                    (SessionManager) sessionManagerProvider.get(), (Logger) loggerProvider.get());
        }

        DateSource dateSource() {
            // DateSource and calendarFormatter() each get their own DateFormatter rather than a
            // shared one.
            return new DateSource(new DateFormatter(), (AppDispatchers) dispatchersProvider.get());
        }

        MessagesRepository messagesRepository() {
            return new MessagesRepository((RequestExecutor) requestExecutorProvider.get());
        }

        JalvedorConfigPreferences jalvedorConfigPreferences() {
            // jalvedorConfigPreferences(), localStore() and onboardingPreferences() all read
            // SharedPreferences from the same sharedPreferencesProvider.
            return new JalvedorConfigPreferences((SharedPreferences) sharedPreferencesProvider.get());
        }

        JalvedorItemDao jalvedorItemDao() {
            return JalvedorItemDaoFactory.provideJalvedorItemDao(jalvedorDataModule,
                    (JalvedorDatabase) jalvedorDatabaseProvider.get());
        }

        /**
         * Gets the result of its own accountStorage() call, separate from the one
         * accountRepository() passes alongside it.
         */
        AccountCache accountCache() {
            return new AccountCache(context(), accountStorage());
        }

        LinkRouter linkRouter() {
            // The same deepLinkHandlerProvider is cast to DeepLinkHandler here and to LinkHandler
            // in screenRouter() and mainCoordinator(). The object it returns must therefore
            // satisfy both types.
            return new LinkRouter(linkConfig(), (DeepLinkParser) deepLinkParserProvider.get(),
                    (DeepLinkHandler) deepLinkHandlerProvider.get());
        }

        /**
         * gamesConfig() is also called by gameCatalog() and mainCoordinator(), and each caller
         * receives the result of its own call.
         */
        BannerMapper bannerMapper() {
            return new BannerMapper(new ErrorMapper(), gamesConfig());
        }

        /**
         * Both inputs come from context() and notificationChannels(), which are called anew for
         * each helper.
         */
        NotificationHelper notificationHelper() {
            return new NotificationHelper(context(), notificationChannels());
        }

        BonusPickerRepository bonusPickerRepository() {
            return new BonusPickerRepository((RequestExecutor) requestExecutorProvider.get());
        }

        LocalStore localStore() {
            return new LocalStore((SharedPreferences) sharedPreferencesProvider.get());
        }

        /**
         * betPlacementRepository() calls this method, so each repository triggers one
         * BetPlacementApiFactory call.
         */
        BetPlacementApi betPlacementApi() {
            return BetPlacementApiFactory.provideBetPlacementApi(betPlacementApiModule,
                    (ApiCreator) apiCreatorProvider.get());
        }

        /**
         * Reads only the executor and analytics providers and takes no BannerMapper, so mapping is
         * built separately through bannerMapper().
         */
        BannerRepository bannerRepository() {
            return new BannerRepository((RequestExecutor) requestExecutorProvider.get(),
                    (Analytics) analyticsProvider.get());
        }

        /**
         * Called by onboardingManager(), and it shares sharedPreferencesProvider with the other
         * preference wrappers.
         */
        OnboardingPreferences onboardingPreferences() {
            return new OnboardingPreferences((SharedPreferences) sharedPreferencesProvider.get());
        }

        /**
         * Combines provider values with fresh results of linkResolver() and screenFactory().
         * mainCoordinator() also calls screenFactory(), so the router and the coordinator each get
         * their own result.
         */
        ScreenRouter screenRouter() {
            // The fifth argument reads featureFlagsProvider, so routing decisions depend on the
            // flags present when this router is built.
            return new ScreenRouter((ScreenRegistry) screenRegistryProvider.get(), linkResolver(),
                    (LinkHandler) deepLinkHandlerProvider.get(), screenFactory(),
                    (FeatureFlags) featureFlagsProvider.get());
        }

        /**
         * localeStorage() builds a LocaleStorage from context() and the dispatchers provider, so
         * one call here reaches context() once, alongside one apiConfig() call.
         */
        LocaleManager localeManager() {
            return new LocaleManager(localeStorage(), apiConfig());
        }

        /**
         * Each manager is built on whatever socketClientProvider returns when the method runs.
         */
        OutcomeSubscriptionManager outcomeSubscriptionManager() {
            return new OutcomeSubscriptionManager((SocketClient) socketClientProvider.get());
        }

        NewsRepository newsRepository() {
            return new NewsRepository((RequestExecutor) requestExecutorProvider.get());
        }

        /**
         * Reads only sduiRepositoryProvider and casts the value to SduiRepository.
         */
        ScreenLoader screenLoader() {
            return new ScreenLoader((SduiRepository) sduiRepositoryProvider.get());
        }

        GameCatalog gameCatalog() {
            return new GameCatalog(gamesConfig());
        }

        /**
         * Also called by localeManager(), which gets a new LocaleStorage on every call.
         */
        LocaleStorage localeStorage() {
            return new LocaleStorage(context(), (AppDispatchers) dispatchersProvider.get());
        }

        BetPlacementRepository betPlacementRepository() {
            // Uses a new BetRequestMapper per repository. The jalvedor state and events come from
            // shared providers, so repositories built separately still see the same state and
            // event source whenever those providers return one object.
            return new BetPlacementRepository(betPlacementApi(), (JalvedorState) jalvedorStateProvider.get(),
                    new BetRequestMapper(), jalvedorConfigPreferences(), (JalvedorEvents) jalvedorEventsProvider.get());
        }

        PromoDetailsApi promoDetailsApi() {
            // promoApi(), promoDetailsApi() and promoHistoryApi() all come from the single
            // promoApiModule, each through its own factory.
            return PromoDetailsApiFactory.providePromoDetailsApi(promoApiModule, (ApiCreator) apiCreatorProvider.get());
        }

        /**
         * Takes six positional arguments: preferences, session manager, app config, context,
         * dispatchers and analytics. onboardingPreferences() builds a new preferences wrapper for
         * each manager.
         */
        OnboardingManager onboardingManager() {
            return new OnboardingManager(onboardingPreferences(), (SessionManager) sessionManagerProvider.get(),
                    appConfig(), context(), (AppDispatchers) dispatchersProvider.get(),
                    (Analytics) analyticsProvider.get());
        }

        /**
         * The chain runs from localeRepository() to localeSource() to languageSettings(), while
         * the locale config comes straight from localeConfigProvider.
         */
        LocaleRepository localeRepository() {
            return new LocaleRepository(localeSource(), (AppDispatchers) dispatchersProvider.get(),
                    (LocaleConfig) localeConfigProvider.get());
        }

        BonusApi bonusApi() {
            return BonusApiFactory.provideBonusApi(bonusModule, (ApiCreator) apiCreatorProvider.get());
        }

        SettingsReader settingsReader() {
            // The reader takes (store, serializer, reader). settingsWriter() takes (store, reader,
            // serializer), so the two argument orders must not be swapped when editing either one.
            return new SettingsReader((KeyValueStore) keyValueStoreProvider.get(), new KeyValueSerializer(),
                    keyValueReader());
        }

        /**
         * Depends only on the translations manager, cast from translationsManagerProvider.
         */
        BetPlacementTexts betPlacementTexts() {
            return new BetPlacementTexts((TranslationsManager) translationsManagerProvider.get());
        }

        PromoHistoryApi promoHistoryApi() {
            return PromoHistoryApiFactory.providePromoHistoryApi(promoApiModule, (ApiCreator) apiCreatorProvider.get());
        }

        CalendarFormatter calendarFormatter() {
            return new CalendarFormatter(new DateFormatter(), calendarSource());
        }

        /**
         * Called by localeRepository(), so each repository gets its own LocaleSource built from a
         * fresh languageSettings() result.
         */
        LocaleSource localeSource() {
            return new LocaleSource(languageSettings());
        }

        ExchangeTokensApi exchangeTokensApi() {
            return ExchangeTokensApiFactory.provideExchangeTokensApi(exchangeTokensModule,
                    (ApiCreator) apiCreatorProvider.get());
        }

        SettingsWriter settingsWriter() {
            // Builds its own KeyValueReader and KeyValueSerializer; nothing here is shared with
            // settingsReader() except the store from keyValueStoreProvider.
            return new SettingsWriter((KeyValueStore) keyValueStoreProvider.get(), keyValueReader(),
                    new KeyValueSerializer());
        }

        /**
         * The first argument here is paymentHistoryApiFactory, passed to
         * PaymentHistoryApiProvider. Most other API methods pass a module to a factory class
         * instead.
         */
        PaymentHistoryApi paymentHistoryApi() {
            return PaymentHistoryApiProvider.providePaymentHistoryApi(paymentHistoryApiFactory,
                    (ApiCreator) apiCreatorProvider.get());
        }

        /**
         * Takes nine positional arguments. deepLinkHandlerProvider and screenRegistryProvider are
         * read here just as in screenRouter(), so both see the same objects whenever those
         * providers return one instance.
         */
        MainCoordinator mainCoordinator() {
            // calendarSource() is passed both directly and inside calendarFormatter(), which calls
            // it again, so the coordinator receives two results of that method.
            return new MainCoordinator(screenFactory(), backStack(), mainNavigator(), gamesConfig(),
                    (LinkHandler) deepLinkHandlerProvider.get(), linkConfig(),
                    (ScreenRegistry) screenRegistryProvider.get(), calendarSource(), calendarFormatter());
        }

        /**
         * Keeps its owning component and a fixed integer id, both set once at construction and
         * never changed.
         */
        private static final class SwitchingProvider implements u8.c_2 {
            /**
             * The owning component is reachable from outside only through componentOf.
             */
            private final AppComponentImpl component;

            /**
             * A fixed number, so two SwitchingProviders built for one component differ only in
             * this value.
             */
            private final int id;

            /**
             * Package-private, and it takes the component first and the id second.
             */
            SwitchingProvider(AppComponentImpl component, int id) {
                this.component = component;
                this.id = id;
            }

            // Gives code outside this provider access to the owning component.
            static AppComponentImpl componentOf(SwitchingProvider provider) {
                return provider.component;
            }
        }
    }
}
