/*
 * Builds the app's dependency graph by hand. AppComponentImpl keeps the module objects given to
 * its constructor and a set of provider fields. Its nested SwitchingProvider builds one dependency
 * per numeric id each time get() is called. A case builds its object with new, with a static
 * factory, from other provider fields' get() results or from component helper methods, so one
 * request can set off a chain of further builds. Many cases return anonymous factories that keep a
 * link to their provider and fetch component dependencies only when create is called.
 * MessagingServiceInjector reads a provider from the same component to set a messaging service's
 * handler, and every provider field a case reads must be assigned before that case runs.
 */
package app.di;

import android.app.Service;
import android.content.SharedPreferences;

import app.api3.ApiServiceModule;

import java.util.List;

import Sd.PaymentHistoryApiFactory;
import pm.tech.block.subs.bet_history.list.CardAreaConfigV4;
import pm.tech.core.sdui.config.block.ValidationConfig;
import pm.tech.core.sdui.config.input_field.props.InputFieldValidationConfigV2;
import pm.tech.milkyway.base_app.messaging.MilkyWayMessagingService;

import update.UpdateModule;

/**
 * The outer class is abstract and declares no members of its own, so it cannot be instantiated and
 * only groups the nested injector and component classes.
 */
public abstract class AppComponent {

    /**
     * Injects the message handler into MilkyWayMessagingService instances, using the shared
     * AppComponentImpl for dependencies.
     */
    private static final class MessagingServiceInjector extends ServiceComponentBase {
        private final MessagingServiceInjector self3;
        /**
         * The injector keeps no dependencies of its own. Every injection reads them through this
         * component reference, so changes to the component's provider fields are seen by later
         * injections.
         */
        private final AppComponentImpl component;

        /**
         * Only the component is stored. The injector stays bound to that component for its whole
         * life, and nothing is resolved until injectMessagingService is called.
         */
        MessagingServiceInjector(
                AppComponentImpl component,
                Service service
        ) {
            this.self3 = this;
            this.component = component;
        }

        /**
         * Returns the same instance it received, with its handler set in place. Two services
         * injected through one injector receive the same handler only if component.apiSource17
         * returns the same object on each get() call.
         */
        private MilkyWayMessagingService injectMessagingService2(
                MilkyWayMessagingService instance
        ) {
            // The handler is fetched from the component on every injection and cast. A binding of
            // another type throws ClassCastException here.
            messaging.MessagingServiceMembersInjector.injectMessageHandler(
                    instance,
                    (app.push.messaging.FirebaseMessageHandler) component.apiSource17.get()
            );
            return instance;
        }

        /**
         * Overrides the base class method, so code that holds a ServiceComponentBase reaches this
         * injection. The work happens in the private method above.
         */
        @Override
        public void injectMessagingService(
                MilkyWayMessagingService instance
        ) {
            // Delegates and discards the returned reference, because the instance is changed in
            // place.
            injectMessagingService2(instance);
        }

    }

    /**
     * Module references are final. The provider fields are non-final, and the SwitchingProvider
     * cases read them through component.
     */
    private static final class AppComponentImpl extends ApplicationComponentBase {
        /**
         * Refers to this component itself. A field initializer sets it before the constructor body
         * runs, so it is already non-null while the modules are being assigned.
         */
        private final AppComponentImpl self = this;
        /**
         * Each module field keeps the constructor argument of the same name. Names and declared
         * types do not always line up: applicationModule holds a NetworkModule and
         * dispatcherProvider holds a ConfigModule, so go by the type when wiring.
         */
        private final app.di.network.NetworkModule applicationModule;
        private final appconfig.ConfigModule dispatcherProvider;
        private final s8.a_2 activityRetainedProvider;
        private final core.CoreModule sessionRepository;
        private final database.DatabaseModule configProvider;
        private final analyticsmodule.AnalyticsModule analytics;
        private final notify.NotificationsModule notifications;
        private final UpdateModule networkModule;
        private final authmodule.AuthModule auth;
        private final remoteconfig.RemoteConfigModule config;
        private final app.cashout.CashoutApiModule analytics2;
        private final app.balance.BalanceApiModule billing;
        private final gameslist.GamesListModule pushService;
        private final ApiServiceModule dialogs;
        private final PaymentHistoryApiFactory paymentHistoryApi;
        private final app.tournament.LeaguesApiModule leaguesApi;
        private final sports.search.internal.SportSearchApiFactory sportSearchApi;

        /**
         * Takes seventeen modules in a fixed order and copies each into its final field. The body
         * only assigns, so no provider runs and no dependency is built while the component is
         * constructed.
         */
        AppComponentImpl(app.di.network.NetworkModule applicationModule,
                appconfig.ConfigModule dispatcherProvider, s8.a_2 activityRetainedProvider,
                core.CoreModule sessionRepository, database.DatabaseModule configProvider,
                analyticsmodule.AnalyticsModule analytics, notify.NotificationsModule notifications,
                UpdateModule networkModule, authmodule.AuthModule auth,
                remoteconfig.RemoteConfigModule config, app.cashout.CashoutApiModule analytics2,
                app.balance.BalanceApiModule billing, gameslist.GamesListModule pushService,
                ApiServiceModule dialogs, PaymentHistoryApiFactory paymentHistoryApi,
                app.tournament.LeaguesApiModule leaguesApi,
                sports.search.internal.SportSearchApiFactory sportSearchApi) {
            this.applicationModule = applicationModule;
            this.dispatcherProvider = dispatcherProvider;
            this.activityRetainedProvider = activityRetainedProvider;
            this.sessionRepository = sessionRepository;
            this.configProvider = configProvider;
            this.analytics = analytics;
            this.notifications = notifications;
            this.networkModule = networkModule;
            this.auth = auth;
            this.config = config;
            this.analytics2 = analytics2;
            this.billing = billing;
            this.pushService = pushService;
            this.dialogs = dialogs;
            this.paymentHistoryApi = paymentHistoryApi;
            this.leaguesApi = leaguesApi;
            this.sportSearchApi = sportSearchApi;
        }
        /**
         * These provider fields are non-final and the constructor does not set them, so each
         * starts as null. Every field must be assigned before any SwitchingProvider case that
         * reads it runs, or that case throws NullPointerException at its get() call.
         */
        u8.c_2 validationRulesProvider;
        u8.c_2 outcomeStateSourceProvider;
        u8.c_2 liveEventsCheckerProvider;
        u8.c_2 eventsRepositoryProvider;
        /**
         * Read with get() by cases 126, 142, 143, 147, 148, 153 and 169. These objects share one
         * event bus only if this provider returns the same object on each call.
         */
        u8.c_2 eventBusProvider;
        u8.c_2 balanceStoreFactoryProvider;
        u8.c_2 cashoutApiProvider;
        u8.c_2 oddsChangePolicyProvider;
        u8.c_2 historyFilterRepositoryProvider;
        u8.c_2 headerStateHolderProvider;
        u8.c_2 historyFilterStoreFactoryProvider;
        u8.c_2 engagementUiMapperProvider;
        u8.c_2 oddsFormatterProvider;
        u8.c_2 regularHeaderStoreFactoryProvider;
        u8.c_2 engagementNavigatorProvider;
        u8.c_2 outcomeSubscriptionApiProvider;
        /**
         * Read by many of the block factory cases below. Each read calls get() again, so each
         * factory receives whatever this provider returns at the moment that factory is built.
         */
        u8.c_2 screenNavigatorProvider;
        u8.c_2 oddsChangeTrackerProvider;
        u8.c_2 cashierStoreFactoryProvider;
        u8.c_2 analyticsTrackerProvider;
        u8.c_2 jalvedorStorageProvider;
        u8.c_2 paymentMethodsRepositoryProvider;
        u8.c_2 headerStoreFactoryProvider;
        /**
         * Read with get() by cases 129, 130, 131, 133 and 134, and passed whole to case 126. Those
         * repositories and use cases share one stake repository only if this provider returns the
         * same object each time.
         */
        u8.c_2 stakeRepositoryProvider;
        u8.c_2 moneyFormatterProvider;
        u8.c_2 selectionsRepositoryProvider;
        u8.c_2 bonusesRepositoryProvider;
        u8.c_2 betCalculationRepositoryProvider;
        u8.c_2 personalDataRepositoryProvider;
        u8.c_2 recalculateUseCaseProvider;
        u8.c_2 depositStoreFactoryProvider;
        u8.c_2 outcomeSubscriptionProvider;
        u8.c_2 maxBetUseCaseProvider;
        u8.c_2 cashierAnalyticsProvider;
        u8.c_2 stakeLimitsProvider;
        u8.c_2 formStoreFactoryProvider;
        /**
         * Shares the cashout, scoreboard and card area factories' providers with case 120, so both
         * block factories receive what those providers return.
         */
        u8.c_2 betDetailsStoreFactoryProvider;
        u8.c_2 fieldValidatorFactoryProvider;
        u8.c_2 quickBetRepositoryProvider;
        u8.c_2 footerRepositoryProvider;
        u8.c_2 eventTrackerProvider;
        u8.c_2 promoRepositoryProvider;
        u8.c_2 cashoutServiceProvider;
        u8.c_2 jalvedorStoreFactoryProvider;
        u8.c_2 personalDataStoreFactoryProvider;
        u8.c_2 betTypeStateHolderProvider;
        u8.c_2 maskedFieldFactoryProvider;
        u8.c_2 contactsRepositoryProvider;
        u8.c_2 jalvedorModeHolderProvider;
        u8.c_2 stringsRepositoryProvider;
        u8.c_2 placeBetUseCaseProvider;
        u8.c_2 fieldValidationRegistryProvider;
        /**
         * Read by cases 137, 142, 143, 147, 148 and 153, so building any of those block factories
         * also runs this provider.
         */
        u8.c_2 jalvedorStoreHolderProvider;
        u8.c_2 fieldsStateFactoryProvider;
        u8.c_2 maskFormatterProvider;
        u8.c_2 formSectionFactoryProvider;
        u8.c_2 paymentsApiProvider;
        u8.c_2 maxBetApiProvider;
        u8.c_2 headerSectionFactoryProvider;
        u8.c_2 verificationStateHolderProvider;
        u8.c_2 bookingCodeStoreProvider;
        u8.c_2 documentsStateHolderProvider;
        u8.c_2 bookingCodeStoreHolderProvider;
        u8.c_2 consentStateHolderProvider;
        u8.c_2 localeResolverProvider;
        u8.c_2 bookingStateHolderProvider;
        u8.c_2 engagementApiProvider;
        u8.c_2 deeplinkRouterProvider;
        u8.c_2 engagementDataSourceProvider;
        /**
         * Read by cases 110 and 180 when they build, so the sports repository and the preferences
         * storage each wrap the object this provider returns at that moment.
         */
        u8.c_2 sharedPreferencesProvider;
        /**
         * Read inside many of the anonymous create methods below, on every create call rather than
         * when their factory is built.
         */
        u8.c_2 storeFactoryProvider;
        u8.c_2 urlOpenerProvider;
        u8.c_2 historyV4RepositoryProvider;
        u8.c_2 networkStateProvider;
        u8.c_2 engagementRepositoryProvider;
        /**
         * Read with get() by cases 126, 131, 132, 150, 151 and 152. Each of these reads happens
         * when that case builds its object.
         */
        u8.c_2 apiClientProvider;
        u8.c_2 dispatchersProvider;
        u8.c_2 dialogPresenterProvider;
        u8.c_2 featureFlagsProvider;
        u8.c_2 cashierRepositoryProvider;
        u8.c_2 sessionStateProvider;
        u8.c_2 recalculateApiProvider;
        u8.c_2 gameListStoreFactoryProvider;
        u8.c_2 bonusSelectionHolderProvider;
        u8.c_2 jsonSerializerProvider;
        u8.c_2 bonusListHolderProvider;
        u8.c_2 jalvedorAnalyticsProvider;
        u8.c_2 userRepositoryProvider;
        u8.c_2 iconResolverProvider;
        u8.c_2 signupStoreFactoryProvider;
        u8.c_2 calculationMapperProvider;
        u8.c_2 formStateHolderProvider;
        u8.c_2 cardAreaStoreFactoryProvider;
        u8.c_2 inputValidatorFactoryProvider;
        u8.c_2 calculationApiProvider;
        u8.c_2 sduiConfigParserProvider;
        u8.c_2 scoreboardStoreFactoryProvider;
        u8.c_2 betAnalyticsProvider;
        /**
         * Unlike case 144, this receives a booking code store instance when the block factory is
         * built.
         */
        u8.c_2 gameLaunchHandlerProvider;
        u8.c_2 imageLoaderProvider;
        u8.c_2 scoreboardFeatureFactoryProvider;
        u8.c_2 verificationStoreFactoryProvider;
        u8.c_2 stakeStorageProvider;
        u8.c_2 cashoutStateHolderProvider;
        u8.c_2 linkHandlerProvider;
        u8.c_2 sessionRepositoryProvider;
        u8.c_2 appStateProvider;
        u8.c_2 cashoutRepositoryProvider;
        u8.c_2 otpStoreFactoryProvider;
        u8.c_2 authStateHolderProvider;
        u8.c_2 cashoutStoreFactoryProvider;
        u8.c_2 otpStateHolderProvider;
        u8.c_2 actionDispatcherProvider;
        u8.c_2 cashoutAmountStoreFactoryProvider;
        u8.c_2 bookingMapperProvider;
        u8.c_2 ioliteApiProvider;
        u8.c_2 eventUpdateTrackerProvider;
        u8.c_2 bookingApiProvider;
        u8.c_2 errorMapperProvider;
        u8.c_2 outcomeStateStoreProvider;

        /**
         * One provider class serves many bindings. The id picks which object createInstance
         * builds, and the component reference supplies that object's dependencies. Nothing in this
         * class keeps a built object, so every call runs the switch again.
         */
        private static final class SwitchingProvider implements u8.c_2 {
            /**
             * Every case reads provider fields and helper methods through this reference when it
             * runs. A provider made before a field is assigned therefore still sees the later
             * assignment.
             */
            private final AppComponentImpl component;
            /**
             * Fixed for the life of this provider. It must match a case in createInstance, or
             * building throws AssertionError.
             */
            private final int id;

            /**
             * No check is made here. An id with no matching case is found only when get() is first
             * called, not when the provider is created.
             */
            SwitchingProvider(AppComponentImpl component, int id) {
                this.component = component;
                this.id = id;
            }

            /**
             * Static accessor the anonymous factories call as componentOf(SwitchingProvider.this).
             * It reads the field on each call, so those factories see the component's provider
             * fields as they stand at create time.
             */
            private static AppComponentImpl componentOf(SwitchingProvider provider) {
                return provider.component;
            }

            /**
             * Nothing is cached. For example, two get() calls on a provider with id 114 run the
             * switch twice and return two separate CashoutStateHolderImpl objects.
             */
            @Override
            public Object get() {
                return createInstance();
            }

            // Builds the dependency that belongs to this provider's id.
            private Object createInstance() {
                // Cases that use new return a fresh object on every call. The casts on get()
                // results assume each provider field is bound to the cast type. A field bound to
                // another type throws ClassCastException here, when that case runs, not at
                // startup.
                switch (id) {
                    case 100:
                        // A new logger is returned on every call of this case.
                        return new logging.AppLogger();
                    // The navigator, tracker and URL opener come from providers. The dispatcher,
                    // router, theme and casino analytics come from component methods, and all
                    // seven are resolved before the constructor runs.
                    case 101:
                        return new casinoblock.CasinoBlockFactory((ui.ScreenNavigator) component.screenNavigatorProvider.get(),
                                component.actionDispatcher(), component.deeplinkRouter(), component.themeResolver(),
                                component.casinoAnalytics(),
                                (analyticstracking.AnalyticsTracker) component.analyticsTrackerProvider.get(),
                                (ui.UrlOpener) component.urlOpenerProvider.get());
                    case 102:
                        // A new SystemTimeProvider is created for each banner block factory. Cases
                        // 151 and 152 also build their own.
                        return new pm.tech.block.banner.BannerBlockFactory(component.deeplinkRouter(),
                                (ui.UrlOpener) component.urlOpenerProvider.get(), new common.SystemTimeProvider(),
                                component.linkHandler());
                    case 103:
                        // Each timer block factory gets its own DateFormatter. Cases 104 and 195
                        // create their own as well.
                        return new timer.TimerBlockFactory(new time.DateFormatter(), component.timerRepository());
                    // Builds a new GameListMapper and DateFormatter on each run. The store
                    // factory, URL opener and tracker are read from their providers now, and the
                    // link and game launch handlers come from helper methods.
                    case 104:
                        return new gamelist.GameListBlockFactory(new gamelistmapper.GameListMapper(),
                                component.deeplinkRouter(),
                                (gamelist.GameListStoreFactory) component.gameListStoreFactoryProvider.get(),
                                (ui.UrlOpener) component.urlOpenerProvider.get(), new time.DateFormatter(),
                                component.linkHandler(), component.gameLaunchHandler(),
                                (analyticstracking.AnalyticsTracker) component.analyticsTrackerProvider.get());
                    case 105:
                        // Like the other anonymous factories here, this reads the component
                        // through componentOf on every create call. The store factory, dispatchers
                        // and games repository are fetched when a store is made, not when this
                        // factory is built. Each call returns a new GameListStore bound to the
                        // given index.
                        return new gamelist.GameListStoreFactory() {
                            // The index goes to the store unchanged as the last argument. No range
                            // check is made here, so any int the caller passes reaches
                            // GameListStore.
                            @Override
                            public gamelist.GameListStore create(int index) {
                                return new gamelist.GameListStore(
                                        (app.refresh.StoreFactory) SwitchingProvider.componentOf(SwitchingProvider.this).storeFactoryProvider.get(),
                                        (dispatchers.CoroutineDispatchers) SwitchingProvider.componentOf(SwitchingProvider.this).dispatchersProvider.get(),
                                        SwitchingProvider.componentOf(SwitchingProvider.this).gamesRepository(), index);
                            }
                        };
                    // Takes no dependencies, so this case works even before any provider field is
                    // assigned. Each run returns a new repository.
                    case 106:
                        return new promotions.PromotionsRepository();
                    case 107:
                        // Java evaluates the arguments left to right, so the providers' get()
                        // calls run in this order. A failing get() stops the build before the
                        // constructor runs.
                        return new bethistoryblock.DraveNorBlockFactory(
                                (cardarea.CardAreaStoreFactory) component.cardAreaStoreFactoryProvider.get(),
                                (scoreboard.ScoreboardStoreFactory) component.scoreboardStoreFactoryProvider.get(),
                                (pm.tech.block.subs.bet_history.scoreboard_feature.ScoreboardFeatureFactory) component.scoreboardFeatureFactoryProvider.get(),
                                (cashout.CashoutStoreFactory) component.cashoutStoreFactoryProvider.get(),
                                (cashout.CashoutAmountStoreFactory) component.cashoutAmountStoreFactoryProvider.get(),
                                (ui.ScreenNavigator) component.screenNavigatorProvider.get(),
                                (formatting.MoneyFormatter) component.moneyFormatterProvider.get(),
                                (events.EventUpdateTracker) component.eventUpdateTrackerProvider.get(),
                                (outcomes.OutcomeStateSource) component.outcomeStateSourceProvider.get());
                    case 108:
                        // The caller's config comes first. The component dependencies, including
                        // the method-built locale resolver and bet analytics, are obtained again
                        // on each create.
                        return new cardarea.CardAreaStoreFactory() {
                            // The config is not checked here. A null config reaches the
                            // CardAreaStore constructor as its first argument.
                            @Override
                            public cardarea.CardAreaStore create(CardAreaConfigV4 config) {
                                return new cardarea.CardAreaStore(config,
                                        SwitchingProvider.componentOf(SwitchingProvider.this).actionDispatcher(),
                                        SwitchingProvider.componentOf(SwitchingProvider.this).deeplinkRouter(),
                                        SwitchingProvider.componentOf(SwitchingProvider.this).themeResolver(),
                                        (images.ImageLoader) SwitchingProvider.componentOf(SwitchingProvider.this).imageLoaderProvider.get(),
                                        (icons.IconResolver) SwitchingProvider.componentOf(SwitchingProvider.this).iconResolverProvider.get(),
                                        SwitchingProvider.componentOf(SwitchingProvider.this).localeResolver(),
                                        SwitchingProvider.componentOf(SwitchingProvider.this).betAnalytics());
                            }
                        };
                    case 109:
                        // The config is built by a static factory from the history module and a
                        // parser resolved now. Case 121 uses the same inputs with a different
                        // factory.
                        return blocks.HistoryListConfigFactory.create(AppComponentImpl.historyModule(component),
                                (pm.tech.core.sdui.SduiConfigParser) component.sduiConfigParserProvider.get());
                    case 110:
                        // The serializer and preferences are resolved once, when the repository is
                        // built.
                        return new pm.tech.core.utils.sports.SportsRepository(
                                (common.JsonSerializer) component.jsonSerializerProvider.get(),
                                (SharedPreferences) component.sharedPreferencesProvider.get());
                    case 111:
                        // Each create returns a new scoreboard store from the caller's params. The
                        // store factory is fetched again on every call.
                        return new scoreboard.ScoreboardStoreFactory() {
                            @Override
                            public pm.tech.block.subs.bet_history.scoreboard_feature.ScoreboardStore create(pm.tech.block.subs.bet_history.scoreboard_feature.ScoreboardParams params) {
                                return new pm.tech.block.subs.bet_history.scoreboard_feature.ScoreboardStore(params,
                                        (app.refresh.StoreFactory) SwitchingProvider.componentOf(SwitchingProvider.this).storeFactoryProvider.get());
                            }
                        };
                    case 112:
                        // The scoreboard repository comes from a component method on each create,
                        // not from a held reference.
                        return new pm.tech.block.subs.bet_history.scoreboard_feature.ScoreboardFeatureFactory() {
                            @Override
                            public pm.tech.block.subs.bet_history.scoreboard_feature.ScoreboardFeature create(pm.tech.block.subs.bet_history.scoreboard_feature.ScoreboardFeature.Params params) {
                                return new pm.tech.block.subs.bet_history.scoreboard_feature.ScoreboardFeature(params,
                                        SwitchingProvider.componentOf(SwitchingProvider.this).scoreboardRepository());
                            }
                        };
                    case 113:
                        // The state holder and repository providers are read on every create. All
                        // stores from this factory receive what those providers return then.
                        return new cashout.CashoutStoreFactory() {
                            @Override
                            public cashout.CashoutStore create(cashout.CashoutParams params) {
                                return new cashout.CashoutStore(
                                        (app.refresh.StoreFactory) SwitchingProvider.componentOf(SwitchingProvider.this).storeFactoryProvider.get(),
                                        params,
                                        (cashoutstate.CashoutStateHolder) SwitchingProvider.componentOf(SwitchingProvider.this).cashoutStateHolderProvider.get(),
                                        (app.cashout.CashoutRepository) SwitchingProvider.componentOf(SwitchingProvider.this).cashoutRepositoryProvider.get());
                            }
                        };
                    // Takes nothing from the component. Stores built by case 113 share a holder
                    // only if cashoutStateHolderProvider returns the same object on each of their
                    // create calls.
                    case 114:
                        return new cashoutstate.CashoutStateHolderImpl();
                    // The service and error mapper are read from providers, and cashoutApi() is
                    // called once for this build. All three go to the constructor in that order.
                    case 115:
                        return new app.cashout.CashoutRepositoryImpl(
                                (cashoutapi.CashoutService) component.cashoutServiceProvider.get(), component.cashoutApi(),
                                (errors.ErrorMapper) component.errorMapperProvider.get());
                    case 116:
                        // Only the params and the cashout API reach the store, and the API is
                        // obtained from the component on each create.
                        return new cashout.CashoutAmountStoreFactory() {
                            @Override
                            public cashout.CashoutAmountStore create(cashout.CashoutAmountParams params) {
                                return new cashout.CashoutAmountStore(params,
                                        SwitchingProvider.componentOf(SwitchingProvider.this).cashoutApi());
                            }
                        };
                    // Needs no provider fields and returns a new tracker on every run. Objects
                    // that read eventUpdateTrackerProvider share a tracker only if that provider
                    // returns one object.
                    case 117:
                        return new events.EventUpdateTrackerImpl();
                    case 118:
                        // This takes the outcome state store's provider, not an instance, so
                        // building this source does not build the store. Changing it to get()
                        // would build the store together with the source.
                        return new outcomes.OutcomeStateSourceImpl(component.outcomeStateStoreProvider);
                    case 119:
                        // The store factory is resolved first. The repository, mapper and odds
                        // format repository come from component methods.
                        return new outcomes.OutcomeStateStore((app.refresh.StoreFactory) component.storeFactoryProvider.get(),
                                component.outcomeRepository(), component.outcomeMapper(), component.bellaZoRepository());
                    case 120:
                        // The history repository and the bet history config come from component
                        // methods when this block factory is built. The rest come from providers.
                        return new pm.tech.block.jalvedor.history_v4.HistoryV4BlockFactory(component.historyV4Repository(),
                                (ui.ScreenNavigator) component.screenNavigatorProvider.get(),
                                (cashout.CashoutStoreFactory) component.cashoutStoreFactoryProvider.get(),
                                (cashout.CashoutAmountStoreFactory) component.cashoutAmountStoreFactoryProvider.get(),
                                (scoreboard.ScoreboardStoreFactory) component.scoreboardStoreFactoryProvider.get(),
                                (pm.tech.block.subs.bet_history.scoreboard_feature.ScoreboardFeatureFactory) component.scoreboardFeatureFactoryProvider.get(),
                                (filters.HistoryFilterRepository) component.historyFilterRepositoryProvider.get(),
                                (historyfilter.HistoryFilterStoreFactory) component.historyFilterStoreFactoryProvider.get(),
                                component.draveNorConfig(),
                                (betdetails.BetDetailsStoreFactory) component.betDetailsStoreFactoryProvider.get(),
                                (cardarea.CardAreaStoreFactory) component.cardAreaStoreFactoryProvider.get(),
                                (formatting.MoneyFormatter) component.moneyFormatterProvider.get(),
                                (ui.UrlOpener) component.urlOpenerProvider.get(),
                                (events.EventUpdateTracker) component.eventUpdateTrackerProvider.get(),
                                (outcomes.OutcomeStateSource) component.outcomeStateSourceProvider.get(),
                                component.actionDispatcher());
                    case 121:
                        // Uses the same history module and parser as case 109, but through a
                        // different factory.
                        return blocks.HistoryConfigFactory.create(AppComponentImpl.historyModule(component),
                                (pm.tech.core.sdui.SduiConfigParser) component.sduiConfigParserProvider.get());
                    // Built with no arguments. Cases 120 reads the filter repository through
                    // historyFilterRepositoryProvider, not from this case directly.
                    case 122:
                        return new filters.HistoryFilterRepositoryImpl();
                    case 123:
                        // The caller's filter goes in after the store factory, which is fetched
                        // per create.
                        return new historyfilter.HistoryFilterStoreFactory() {
                            @Override
                            public historyfilter.HistoryFilterStore create(filters.HistoryFilter filter) {
                                return new historyfilter.HistoryFilterStore(
                                        (app.refresh.StoreFactory) SwitchingProvider.componentOf(SwitchingProvider.this).storeFactoryProvider.get(),
                                        filter);
                            }
                        };
                    // Needs no dependencies. Each run returns a new formatter, so sharing depends
                    // on how oddsFormatterProvider returns its objects.
                    case 124:
                        return new odds.OddsFormatterImpl();
                    // Needs no dependencies, and each run returns a new tracker object.
                    case 125:
                        return new odds.OddsChangeTrackerImpl();
                    case 126:
                        // The event bus and the API client are resolved now. The other nine
                        // arguments are passed as providers, so storage, repositories and use
                        // cases are built only when the manager asks for them. All nine have the
                        // same declared type, so swapping two of them still compiles but wires the
                        // wrong dependency.
                        return new jalvedor.JalvedorManager((flow.EventBus) component.eventBusProvider.get(),
                                component.jalvedorStorageProvider, component.stakeRepositoryProvider,
                                component.selectionsRepositoryProvider, component.recalculateUseCaseProvider,
                                component.outcomeSubscriptionProvider, component.betCalculationRepositoryProvider,
                                component.placeBetUseCaseProvider, component.maxBetUseCaseProvider,
                                component.stakeLimitsProvider, (common.ApiClient) component.apiClientProvider.get());
                    case 127:
                        // The database is built from the database module and a value derived from
                        // the context module each time this case runs.
                        return jalvedor.JalvedorDatabaseFactory.create(AppComponentImpl.databaseModule(component),
                                s8.b_2.a(AppComponentImpl.contextModule(component)));
                    case 128:
                        // Each stake repository gets a new StakeValidator.
                        return new stake.StakeRepositoryImpl(component.stakeStorage(), new stake.StakeValidator());
                    case 129:
                        // The stake repository is resolved before the constructor runs, so
                        // building selections also triggers the stake repository's provider.
                        return new selections.SelectionsRepositoryImpl(component.selectionsStorage(),
                                (stake.StakeRepository) component.stakeRepositoryProvider.get());
                    case 130:
                        // This gets its own new BetTypeResolver; case 131 creates a separate one,
                        // so the two never share an instance.
                        return new pm.tech.block.subs.jalvedor_v2.recalculate.RecalculateUseCase(component.recalculateApi(),
                                (calculation.BetCalculationRepository) component.betCalculationRepositoryProvider.get(),
                                component.jalvedorStateMapper(), new calculation.BetTypeResolver(),
                                (selections.SelectionsRepository) component.selectionsRepositoryProvider.get(),
                                (stake.StakeRepository) component.stakeRepositoryProvider.get());
                    // The ApiClient comes first and the dispatchers last. The stake repository
                    // provider is read here too, so building the calculation repository also runs
                    // that provider before this constructor.
                    case 131:
                        return new calculation.BetCalculationRepositoryImpl((common.ApiClient) component.apiClientProvider.get(),
                                component.calculationApi(), component.calculationMapper(),
                                (stake.StakeRepository) component.stakeRepositoryProvider.get(),
                                new calculation.BetTypeResolver(),
                                (dispatchers.CoroutineDispatchers) component.dispatchersProvider.get());
                    // Builds a new SubscriptionKeyBuilder for each manager. The live events
                    // checker and market filter come from helper methods, and the events
                    // repository, API client, session and auth state are read from providers now.
                    case 132:
                        return new pm.tech.block.subs.outcome_reactive_subscription.OutcomeSubscriptionManager(
                                (sportsdata.EventsRepository) component.eventsRepositoryProvider.get(),
                                (common.ApiClient) component.apiClientProvider.get(), component.outcomeSubscriptionApi(),
                                (user.SessionRepository) component.sessionRepositoryProvider.get(),
                                new subscriptions.SubscriptionKeyBuilder(), component.outcomeUpdateMapper(),
                                (user.AuthStateHolder) component.authStateHolderProvider.get(),
                                component.liveEventsChecker(), component.marketFilter());
                    case 133:
                        // Stake, selections and calculation repositories are resolved now, in that
                        // order, before the use case exists.
                        return new pm.tech.block.subs.jalvedor_v2.place_bet.PlaceBetUseCase(component.placeBetApi(),
                                (stake.StakeRepository) component.stakeRepositoryProvider.get(),
                                (selections.SelectionsRepository) component.selectionsRepositoryProvider.get(),
                                (calculation.BetCalculationRepository) component.betCalculationRepositoryProvider.get());
                    case 134:
                        // Shares the stake and selections repositories' providers with case 133,
                        // so what each use case receives depends on those providers.
                        return new pm.tech.block.subs.jalvedor_v2.max_bet.MaxBetUseCase(component.maxBetApi(),
                                (stake.StakeRepository) component.stakeRepositoryProvider.get(),
                                (selections.SelectionsRepository) component.selectionsRepositoryProvider.get());
                    case 135:
                        // The store is built from the item alone. This factory never touches the
                        // component.
                        return new betdetails.BetDetailsStoreFactory() {
                            @Override
                            public betdetails.BetDetailsStore create(pm.tech.block.subs.bet_history.base.DraveNorItem item) {
                                return new betdetails.BetDetailsStore(item);
                            }
                        };
                    // The bet history config comes from draveNorConfig() on each build, as it does
                    // in cases 120 and 137. The navigator and money formatter come from providers.
                    case 136:
                        return new openbets.OpenBetsBlockFactory((ui.ScreenNavigator) component.screenNavigatorProvider.get(),
                                (formatting.MoneyFormatter) component.moneyFormatterProvider.get(),
                                component.draveNorConfig(), component.actionDispatcher());
                    // The store holder is read now from jalvedorStoreHolderProvider, so building
                    // this block factory also runs that provider and whatever it builds in turn.
                    case 137:
                        return new betslipblock.JalvedorBlockFactory((ui.ScreenNavigator) component.screenNavigatorProvider.get(),
                                (formatting.MoneyFormatter) component.moneyFormatterProvider.get(), component.deeplinkRouter(),
                                (betslipstore.JalvedorStoreHolder) component.jalvedorStoreHolderProvider.get(),
                                component.draveNorConfig());
                    case 138:
                        // The store factory comes in as a provider and is resolved only when the
                        // holder asks for it. The bet type and mode holders are resolved now.
                        return new betslipstore.JalvedorStoreHolderImpl(component.jalvedorStoreFactoryProvider,
                                (bettype.BetTypeStateHolder) component.betTypeStateHolderProvider.get(),
                                (betslipmode.JalvedorModeHolder) component.jalvedorModeHolderProvider.get());
                    case 139:
                        // Eleven component dependencies are gathered on each create, and the
                        // validator, limits, settings, analytics and odds policy come from
                        // component methods at that moment. The caller's bet type state and
                        // jalvedor mode go last.
                        return new betslipstore.JalvedorStoreFactory() {
                            @Override
                            public jalvedor.JalvedorStore create(bettype.BetTypeState betTypeState, betslipmode.JalvedorMode jalvedorMode) {
                                return new jalvedor.JalvedorStore(
                                        (app.refresh.StoreFactory) SwitchingProvider.componentOf(SwitchingProvider.this).storeFactoryProvider.get(),
                                        (odds.OddsFormatter) SwitchingProvider.componentOf(SwitchingProvider.this).oddsFormatterProvider.get(),
                                        (dispatchers.CoroutineDispatchers) SwitchingProvider.componentOf(SwitchingProvider.this).dispatchersProvider.get(),
                                        (odds.OddsChangeTracker) SwitchingProvider.componentOf(SwitchingProvider.this).oddsChangeTrackerProvider.get(),
                                        (quickbet.QuickBetRepository) SwitchingProvider.componentOf(SwitchingProvider.this).quickBetRepositoryProvider.get(),
                                        SwitchingProvider.componentOf(SwitchingProvider.this).jalvedorValidator(),
                                        SwitchingProvider.componentOf(SwitchingProvider.this).jalvedorLimits(),
                                        SwitchingProvider.componentOf(SwitchingProvider.this).jalvedorSettings(),
                                        SwitchingProvider.componentOf(SwitchingProvider.this).jalvedorAnalytics(),
                                        SwitchingProvider.componentOf(SwitchingProvider.this).oddsChangePolicy(),
                                        betTypeState, jalvedorMode);
                            }
                        };
                    // Needs no dependencies. A new holder is returned on each run, and case 138
                    // receives it through betTypeStateHolderProvider.
                    case 140:
                        return new bettype.BetTypeStateHolderImpl();
                    // Built with no arguments, and a new mode holder is returned on every run.
                    case 141:
                        return new betslipmode.JalvedorModeHolderImpl();
                    // The constructor takes twelve arguments, evaluated left to right. The store
                    // holder and event bus are read from providers, and the navigator, config,
                    // theme, locale, bonuses repository and region come from helper methods.
                    case 142:
                        return new betslipv2.JalvedorV2BlockFactory((ui.ScreenNavigator) component.screenNavigatorProvider.get(),
                                (formatting.MoneyFormatter) component.moneyFormatterProvider.get(),
                                (betslipstore.JalvedorStoreHolder) component.jalvedorStoreHolderProvider.get(),
                                component.jalvedorNavigator(), (flow.EventBus) component.eventBusProvider.get(),
                                component.jalvedorV2Config(), component.themeResolver(), component.localeResolver(),
                                component.bonusesRepository(), component.regionProvider(),
                                core.PlatformNameFactory.provide(AppComponentImpl.coreModule(component)),
                                component.betAnalytics());
                    // The platform name is produced through the core module factory each time this
                    // block factory is built. Case 185 does the same.
                    case 143:
                        // The ten arguments mix two store holders, both read from providers now,
                        // with two navigators from helper methods. The booking state holder is the
                        // last provider read before bet analytics.
                        return new quickbetslip.QuickJalvedorBlockFactory(component.actionDispatcher(),
                                (ui.ScreenNavigator) component.screenNavigatorProvider.get(),
                                (formatting.MoneyFormatter) component.moneyFormatterProvider.get(),
                                (booking.BookingCodeStoreHolder) component.bookingCodeStoreHolderProvider.get(),
                                component.bookingCodeNavigator(), (flow.EventBus) component.eventBusProvider.get(),
                                (betslipstore.JalvedorStoreHolder) component.jalvedorStoreHolderProvider.get(),
                                component.jalvedorNavigator(),
                                (bookingstate.BookingStateHolder) component.bookingStateHolderProvider.get(),
                                component.betAnalytics());
                    case 144:
                        // The holder gets the booking code store's provider and obtains stores
                        // through it on demand. Case 169 instead calls get() and receives one
                        // store when its block factory is built.
                        return new booking.BookingCodeStoreHolderImpl(component.bookingCodeStoreProvider);
                    // Each run returns a new BookingCodeStore. The booking API and mapper come
                    // from helper methods, while the store factory and odds formatter are read
                    // from providers.
                    case 145:
                        return new booking.BookingCodeStore(component.bookingApi(),
                                (app.refresh.StoreFactory) component.storeFactoryProvider.get(),
                                (odds.OddsFormatter) component.oddsFormatterProvider.get(), component.bookingMapper());
                    // Takes no dependencies, so this case is available before any provider field
                    // is set.
                    case 146:
                        return new bookingstate.BookingStateHolderImpl();
                    // Nine arguments. Both the jalvedor store holder and the booking code store
                    // holder are read now, so this build runs both of their providers.
                    case 147:
                        return new singlebetslip.SingleJalvedorBlockFactory(
                                (formatting.MoneyFormatter) component.moneyFormatterProvider.get(),
                                (betslipstore.JalvedorStoreHolder) component.jalvedorStoreHolderProvider.get(),
                                (flow.EventBus) component.eventBusProvider.get(), component.jalvedorNavigator(),
                                component.themeResolver(), component.actionDispatcher(),
                                (ui.ScreenNavigator) component.screenNavigatorProvider.get(),
                                (booking.BookingCodeStoreHolder) component.bookingCodeStoreHolderProvider.get(),
                                component.bookingCodeNavigator());
                    // The engagement repository is read here, so building the preview factory also
                    // runs engagementRepositoryProvider along with the store holder and event bus
                    // providers.
                    case 148:
                        return new pm.tech.block.jalvedor.preview.v2.PreviewBlockFactory(
                                (betslipstore.JalvedorStoreHolder) component.jalvedorStoreHolderProvider.get(),
                                component.jalvedorNavigator(), (flow.EventBus) component.eventBusProvider.get(),
                                (ui.ScreenNavigator) component.screenNavigatorProvider.get(),
                                (engagement.EngagementRepository) component.engagementRepositoryProvider.get(),
                                component.betAnalytics());
                    // The storage passed to the repository comes from engagementStorage() at build
                    // time. No provider field is read.
                    case 149:
                        return new engagementimpl.EngagementRepositoryImpl(component.engagementStorage());
                    // The API and dispatchers come from providers and the mapper from
                    // engagementMapper(). The argument order is API, mapper, client and
                    // dispatchers, which differs from case 152.
                    case 150:
                        return new engagementdata.EngagementDataSourceImpl(
                                (engagementapi.EngagementApi) component.engagementApiProvider.get(),
                                component.engagementMapper(), (common.ApiClient) component.apiClientProvider.get(),
                                (dispatchers.CoroutineDispatchers) component.dispatchersProvider.get());
                    // The argument order here is client, iolite API, dispatchers and time
                    // provider. In case 152 the time provider comes before the dispatchers, so the
                    // two cannot be copied into each other blindly.
                    case 151:
                        return new pm.tech.core.engagement.impl.iolite.network.loader.IoliteLoader(
                                (common.ApiClient) component.apiClientProvider.get(), component.ioliteApi(),
                                (dispatchers.CoroutineDispatchers) component.dispatchersProvider.get(),
                                new common.SystemTimeProvider());
                    // Reads engagementApiProvider as case 150 does. The loader and the data source
                    // get the same API object only if that provider returns it on both calls.
                    case 152:
                        return new engagementloader.EngagementLoader(
                                (engagementapi.EngagementApi) component.engagementApiProvider.get(),
                                (common.ApiClient) component.apiClientProvider.get(), component.engagementMapper(),
                                new common.SystemTimeProvider(),
                                (dispatchers.CoroutineDispatchers) component.dispatchersProvider.get());
                    // Four arguments: the store holder and event bus from providers, the navigator
                    // from a helper and the money formatter from its provider.
                    case 153:
                        return new betslipsummary.SummaryBlockFactory(
                                (betslipstore.JalvedorStoreHolder) component.jalvedorStoreHolderProvider.get(),
                                component.jalvedorNavigator(), (flow.EventBus) component.eventBusProvider.get(),
                                (formatting.MoneyFormatter) component.moneyFormatterProvider.get());
                    // Needs only the locale resolver, obtained from its helper method on each
                    // build.
                    case 154:
                        return new signupblock.SignupBlockFactory(component.localeResolver());
                    // The bonus picker repository comes from a helper method. Both bonus holders
                    // are read from the same providers that case 158 uses.
                    case 155:
                        return new pm.tech.block.integrated.signup.bonus_picker.BonusPickerBlockFactory(
                                component.bonusPickerRepository(),
                                (bonus.BonusSelectionHolder) component.bonusSelectionHolderProvider.get(),
                                (bonus.BonusListHolder) component.bonusListHolderProvider.get(),
                                (ui.ScreenNavigator) component.screenNavigatorProvider.get(), component.deeplinkRouter());
                    // Built with no arguments. Cases 155 and 158 read it through
                    // bonusSelectionHolderProvider.
                    case 156:
                        return new bonus.BonusSelectionHolderImpl();
                    // Built with no arguments. Cases 155 and 158 read it through
                    // bonusListHolderProvider.
                    case 157:
                        return new bonus.BonusListHolderImpl();
                    // Ten dependencies. The signup store factory and the input validator factory
                    // are read from providers now, and the signup repository and link handler come
                    // from helper methods.
                    case 158:
                        return new signup.SignupComponentFactory((signup.SignupStoreFactory) component.signupStoreFactoryProvider.get(),
                                (bonus.BonusSelectionHolder) component.bonusSelectionHolderProvider.get(),
                                (bonus.BonusListHolder) component.bonusListHolderProvider.get(),
                                (ui.ScreenNavigator) component.screenNavigatorProvider.get(), component.signupRepository(),
                                (analyticstracking.AnalyticsTracker) component.analyticsTrackerProvider.get(),
                                component.linkHandler(), (forms.FormStateHolder) component.formStateHolderProvider.get(),
                                (validation.InputValidatorFactory) component.inputValidatorFactoryProvider.get(),
                                component.deeplinkRouter());
                    case 159:
                        // The three states and the validator factory come from the caller. Only
                        // the store factory is taken from the component.
                        return new signup.SignupStoreFactory() {
                            @Override
                            public signup.SignupStore create(bonus.BonusSelectionState selectionState, bonus.BonusListState listState,
                                    forms.FormState formState, validation.InputValidatorFactory validatorFactory) {
                                return new signup.SignupStore(
                                        (app.refresh.StoreFactory) SwitchingProvider.componentOf(SwitchingProvider.this).storeFactoryProvider.get(),
                                        selectionState, listState, formState, validatorFactory);
                            }
                        };
                    // No dependencies. Case 158 reads the holder through formStateHolderProvider.
                    case 160:
                        return new forms.FormStateHolderImpl();
                    case 161:
                        // The validator is built from the config alone, so this factory holds no
                        // state and reads nothing from the component.
                        return new validation.InputValidatorFactory() {
                            @Override
                            public validation.InputValidator create(InputFieldValidationConfigV2 config) {
                                return new validation.InputValidator(config);
                            }
                        };
                    // The store factory and the state holder are resolved now, so their providers
                    // run when this block factory is built, not when a store is made.
                    case 162:
                        return new verificationblock.VerificationBlockFactory(
                                (verificationblock.VerificationStoreFactory) component.verificationStoreFactoryProvider.get(),
                                (verification.VerificationStateHolder) component.verificationStateHolderProvider.get(),
                                (ui.ScreenNavigator) component.screenNavigatorProvider.get());
                    case 163:
                        // The state and config come from the caller, and the store factory is
                        // fetched per create.
                        return new verificationblock.VerificationStoreFactory() {
                            @Override
                            public verificationblock.VerificationStore create(verification.VerificationState state,
                                    verification.VerificationConfig verificationConfig) {
                                return new verificationblock.VerificationStore(
                                        (app.refresh.StoreFactory) SwitchingProvider.componentOf(SwitchingProvider.this).storeFactoryProvider.get(),
                                        state, verificationConfig);
                            }
                        };
                    // Mirrors case 162: the store factory and OTP state holder are read from
                    // providers when the block factory is built.
                    case 164:
                        return new otpblock.OtpBlockFactory((otpblock.OtpStoreFactory) component.otpStoreFactoryProvider.get(),
                                (otp.OtpStateHolder) component.otpStateHolderProvider.get(),
                                (ui.ScreenNavigator) component.screenNavigatorProvider.get());
                    case 165:
                        // The state and OTP config come from the caller. The store factory is
                        // fetched on each create.
                        return new otpblock.OtpStoreFactory() {
                            @Override
                            public otpblock.OtpStore create(otp.OtpState state, otp.OtpConfig otpConfig) {
                                return new otpblock.OtpStore(
                                        (app.refresh.StoreFactory) SwitchingProvider.componentOf(SwitchingProvider.this).storeFactoryProvider.get(),
                                        state, otpConfig);
                            }
                        };
                    // Needs no dependencies. Cases 164 and 188 both read it through
                    // otpStateHolderProvider, so they share a holder only if that provider returns
                    // one object.
                    case 166:
                        return new otp.OtpStateHolderImpl();
                    // Only the navigator and the action dispatcher are needed. It takes the fewest
                    // arguments of the header block factories here.
                    case 167:
                        return new headerblock.HeaderBlockFactory((ui.ScreenNavigator) component.screenNavigatorProvider.get(),
                                component.actionDispatcher());
                    // The footer repository comes from footerRepository() at build time, after the
                    // navigator, dispatcher and tracker.
                    case 168:
                        return new footerblock.FooterBlockFactory((ui.ScreenNavigator) component.screenNavigatorProvider.get(),
                                component.actionDispatcher(),
                                (analyticstracking.AnalyticsTracker) component.analyticsTrackerProvider.get(),
                                component.footerRepository());
                    // The booking code store, the navigator and the event bus are resolved now in
                    // argument order, so this build runs bookingCodeStoreProvider once.
                    case 169:
                        return new headerblock.BookingHeaderBlockFactory((ui.ScreenNavigator) component.screenNavigatorProvider.get(),
                                component.actionDispatcher(), (booking.BookingCodeStore) component.bookingCodeStoreProvider.get(),
                                component.bookingCodeNavigator(), (flow.EventBus) component.eventBusProvider.get());
                    // headerConfig() is called again for each build, as in cases 171 and 174. The
                    // store factory and navigator come from providers.
                    case 170:
                        return new evvidex.CompactHeaderBlockFactory(
                                (headerstore.HeaderStoreFactory) component.headerStoreFactoryProvider.get(),
                                component.headerConfig(), (ui.ScreenNavigator) component.screenNavigatorProvider.get(),
                                component.actionDispatcher(), component.themeResolver());
                    // Eight arguments. The balance store factory, events repository and header
                    // state holder are all read from providers during this build.
                    case 171:
                        return new balanceheader.BalanceHeaderBlockFactory(
                                (balancestore.BalanceStoreFactory) component.balanceStoreFactoryProvider.get(),
                                component.headerConfig(), (ui.ScreenNavigator) component.screenNavigatorProvider.get(),
                                component.actionDispatcher(), component.themeResolver(), component.deeplinkRouter(),
                                (sportsdata.EventsRepository) component.eventsRepositoryProvider.get(),
                                (headerstate.HeaderStateHolder) component.headerStateHolderProvider.get());
                    // The caller's accountId is a boxed Long passed on unchanged, so a null from
                    // the caller reaches BalanceStore. The store factory, balance repository and
                    // dispatchers are fetched on each create.
                    case 172:
                        return new balancestore.BalanceStoreFactory() {
                            @Override
                            public balancestore.BalanceStore create(Long accountId, headerstate.HeaderState headerState) {
                                return new balancestore.BalanceStore(
                                        (app.refresh.StoreFactory) SwitchingProvider.componentOf(SwitchingProvider.this).storeFactoryProvider.get(),
                                        SwitchingProvider.componentOf(SwitchingProvider.this).balanceRepository(),
                                        (dispatchers.CoroutineDispatchers) SwitchingProvider.componentOf(SwitchingProvider.this).dispatchersProvider.get(),
                                        accountId, headerState);
                            }
                        };
                    // No dependencies. Cases 171 and 174 read it through
                    // headerStateHolderProvider.
                    case 173:
                        return new headerstate.HeaderStateHolderImpl();
                    // The regular header store factory and the header state holder come from
                    // providers. The header config, theme, router and link handler come from
                    // helper methods.
                    case 174:
                        return new pm.tech.block.branded_header.regular.RegularHeaderBlockFactory(
                                (regularheader.RegularHeaderStoreFactory) component.regularHeaderStoreFactoryProvider.get(),
                                component.headerConfig(), (ui.ScreenNavigator) component.screenNavigatorProvider.get(),
                                component.themeResolver(), component.deeplinkRouter(),
                                (headerstate.HeaderStateHolder) component.headerStateHolderProvider.get(),
                                component.linkHandler());
                    case 175:
                        // The header repository and dispatchers are fetched per create, and the
                        // caller's header state goes last.
                        return new regularheader.RegularHeaderStoreFactory() {
                            @Override
                            public regularheader.RegularHeaderStore create(headerstate.HeaderState headerState) {
                                return new regularheader.RegularHeaderStore(
                                        (app.refresh.StoreFactory) SwitchingProvider.componentOf(SwitchingProvider.this).storeFactoryProvider.get(),
                                        SwitchingProvider.componentOf(SwitchingProvider.this).headerRepository(),
                                        (dispatchers.CoroutineDispatchers) SwitchingProvider.componentOf(SwitchingProvider.this).dispatchersProvider.get(),
                                        headerState);
                            }
                        };
                    // Eight arguments. cashierRepository(), cashierAnalytics() and
                    // cashierUrlBuilder() are helper calls made now, and the store factory,
                    // navigator, payment methods and tracker are read from providers.
                    case 176:
                        return new cashier.CashierBlockFactory((cashier.CashierStoreFactory) component.cashierStoreFactoryProvider.get(),
                                component.cashierRepository(), component.cashierAnalytics(),
                                (ui.ScreenNavigator) component.screenNavigatorProvider.get(),
                                (payments.PaymentMethodsRepository) component.paymentMethodsRepositoryProvider.get(),
                                (analyticstracking.AnalyticsTracker) component.analyticsTrackerProvider.get(),
                                component.cashierUrlBuilder(), component.actionDispatcher());
                    case 177:
                        // The cashier store receives only the store factory and the caller's
                        // params.
                        return new cashier.CashierStoreFactory() {
                            @Override
                            public pm.tech.block.account.cashier.v2.CashierStore create(cashier.CashierParams params) {
                                return new pm.tech.block.account.cashier.v2.CashierStore(
                                        (app.refresh.StoreFactory) SwitchingProvider.componentOf(SwitchingProvider.this).storeFactoryProvider.get(),
                                        params);
                            }
                        };
                    case 178:
                        // The base URL is whatever the config module returns when the repository
                        // is built.
                        return new payments.PaymentMethodsRepositoryImpl(component.paymentsApi(),
                                appconfig.BaseUrlFactory.provide(AppComponentImpl.configModule(component)));
                    // The deposit repository comes from a helper method. The deposit store factory
                    // and the payment methods repository are read from providers, so their
                    // providers run when this block factory is built.
                    case 179:
                        return new depositblock.DepositBlockFactory(component.depositRepository(),
                                (deposit.DepositStoreFactory) component.depositStoreFactoryProvider.get(),
                                (ui.ScreenNavigator) component.screenNavigatorProvider.get(),
                                (payments.PaymentMethodsRepository) component.paymentMethodsRepositoryProvider.get(),
                                component.actionDispatcher());
                    case 180:
                        // The storage wraps whatever the shared preferences provider returns at
                        // construction.
                        return new storage.PreferencesStorage((SharedPreferences) component.sharedPreferencesProvider.get());
                    case 181:
                        // The cashier config comes straight from the cashier module's factory,
                        // with no other dependencies.
                        return core.CashierConfigFactory.provide(AppComponentImpl.cashierModule(component));
                    case 182:
                        // The dialog presenter and user repository are fetched from their
                        // providers on every deposit store create.
                        return new deposit.DepositStoreFactory() {
                            @Override
                            public deposit.DepositStore create(deposit.DepositParams params) {
                                return new deposit.DepositStore(params,
                                        (ui.DialogPresenter) SwitchingProvider.componentOf(SwitchingProvider.this).dialogPresenterProvider.get(),
                                        (user.UserRepository) SwitchingProvider.componentOf(SwitchingProvider.this).userRepositoryProvider.get());
                            }
                        };
                    // The promo repository and theme come from helper methods. The navigator is
                    // the only provider read.
                    case 183:
                        return new promoblock.PromoBlockFactory((ui.ScreenNavigator) component.screenNavigatorProvider.get(),
                                component.actionDispatcher(), component.promoRepository(), component.themeResolver());
                    // The data source is read from engagementDataSourceProvider now. The mapper,
                    // engagement navigator and link handler come from helper methods.
                    case 184:
                        return new engagementblock.EngagementBlockFactory(
                                (engagementdata.EngagementDataSource) component.engagementDataSourceProvider.get(),
                                component.engagementUiMapper(), component.engagementNavigator(),
                                (ui.ScreenNavigator) component.screenNavigatorProvider.get(), component.linkHandler());
                    // Seven arguments with the platform name last. The form store factory, field
                    // validator factory, feature flags and money formatter are read from
                    // providers.
                    case 185:
                        return new formblock.FormBlockFactory((formblock.FormStoreFactory) component.formStoreFactoryProvider.get(),
                                (sdui.config.FieldValidatorFactory) component.fieldValidatorFactoryProvider.get(),
                                component.actionDispatcher(), (featureflags.FeatureFlags) component.featureFlagsProvider.get(),
                                (formatting.MoneyFormatter) component.moneyFormatterProvider.get(), component.regionProvider(),
                                core.PlatformNameFactory.provide(AppComponentImpl.coreModule(component)));
                    case 186:
                        // The form repository and validator come from component methods on each
                        // create, after the caller's params.
                        return new formblock.FormStoreFactory() {
                            @Override
                            public formblock.FormStore create(formblock.FormParams params) {
                                return new formblock.FormStore(
                                        (app.refresh.StoreFactory) SwitchingProvider.componentOf(SwitchingProvider.this).storeFactoryProvider.get(),
                                        params, SwitchingProvider.componentOf(SwitchingProvider.this).formRepository(),
                                        SwitchingProvider.componentOf(SwitchingProvider.this).formValidator());
                            }
                        };
                    case 187:
                        // Validation rules come from the component on every create, so each
                        // validator receives whatever the component returns at that moment.
                        return new sdui.config.FieldValidatorFactory() {
                            @Override
                            public validation.FieldValidator create(ValidationConfig config) {
                                return new validation.FieldValidator(config,
                                        SwitchingProvider.componentOf(SwitchingProvider.this).validationRules());
                            }
                        };
                    // Ten arguments. A new TextSanitizer is created for each build, while the OTP,
                    // documents and consent state holders are read from their providers.
                    case 188:
                        return new pm.tech.block.change_personal_data.DrabeLorBlockFactory(
                                (personaldata.PersonalDataStoreFactory) component.personalDataStoreFactoryProvider.get(),
                                (personalfields.FieldsStateFactory) component.fieldsStateFactoryProvider.get(),
                                (personalform.FormSectionFactory) component.formSectionFactoryProvider.get(),
                                (ui.ScreenNavigator) component.screenNavigatorProvider.get(),
                                (formatting.MoneyFormatter) component.moneyFormatterProvider.get(),
                                new textutils.TextSanitizer(),
                                (personalform.HeaderSectionFactory) component.headerSectionFactoryProvider.get(),
                                (otp.OtpStateHolder) component.otpStateHolderProvider.get(),
                                (documents.DocumentsStateHolder) component.documentsStateHolderProvider.get(),
                                (consent.ConsentStateHolder) component.consentStateHolderProvider.get());
                    case 189:
                        // The six caller-supplied inputs come first and the component dependencies
                        // follow. Reordering either group changes which constructor parameter each
                        // value fills.
                        return new personaldata.PersonalDataStoreFactory() {
                            @Override
                            public pm.tech.block.change_personal_data.DrabeLorStore create(personalfields.FieldsInput fieldsInput,
                                    personalform.FormSectionInput sectionInput, otp.OtpInput otpInput, otp.OtpSettings otpSettings,
                                    documents.DocumentsState documentsState, consent.ConsentState consentState) {
                                return new pm.tech.block.change_personal_data.DrabeLorStore(fieldsInput, sectionInput,
                                        otpInput, otpSettings, documentsState, consentState,
                                        (app.refresh.StoreFactory) SwitchingProvider.componentOf(SwitchingProvider.this).storeFactoryProvider.get(),
                                        SwitchingProvider.componentOf(SwitchingProvider.this).personalDataRepository(),
                                        (tracking.EventTracker) SwitchingProvider.componentOf(SwitchingProvider.this).eventTrackerProvider.get());
                            }
                        };
                    case 190:
                        // A fresh DefaultEventTracker is created on each call and handed to the
                        // tracking module's factory, which returns the result.
                        return notify.EventTrackerFactory.provide(AppComponentImpl.trackingModule(component),
                                new tracking.DefaultEventTracker());
                    case 191:
                        // The caller's raw List reaches the FieldsState constructor as given,
                        // after the four component dependencies.
                        return new personalfields.FieldsStateFactory() {
                            @Override
                            public personalfields.FieldsState create(List list) {
                                return new personalfields.FieldsState(
                                        (validation.FieldValidationRegistry) SwitchingProvider.componentOf(SwitchingProvider.this).fieldValidationRegistryProvider.get(),
                                        (masks.MaskFormatter) SwitchingProvider.componentOf(SwitchingProvider.this).maskFormatterProvider.get(),
                                        (masks.MaskedFieldFactory) SwitchingProvider.componentOf(SwitchingProvider.this).maskedFieldFactoryProvider.get(),
                                        (localization.StringsRepository) SwitchingProvider.componentOf(SwitchingProvider.this).stringsRepositoryProvider.get(),
                                        list);
                            }
                        };
                    case 192:
                        // The raw List is handed to MaskedField as given. This factory reads
                        // nothing from the component.
                        return new masks.MaskedFieldFactory() {
                            @Override
                            public masks.MaskedField create(List list) {
                                return new masks.MaskedField(list);
                            }
                        };
                    // No dependencies. Cases 191 and 194 read it through stringsRepositoryProvider
                    // on every create.
                    case 193:
                        return new localization.StringsRepositoryImpl();
                    case 194:
                        // The region provider, action dispatcher, locale resolver and strings
                        // repository are gathered per create, after the caller's params.
                        return new personalform.FormSectionFactory() {
                            @Override
                            public personalform.FormSection create(personalform.FormSection.Params params) {
                                return new personalform.FormSection(params,
                                        SwitchingProvider.componentOf(SwitchingProvider.this).regionProvider(),
                                        SwitchingProvider.componentOf(SwitchingProvider.this).actionDispatcher(),
                                        SwitchingProvider.componentOf(SwitchingProvider.this).localeResolver(),
                                        (localization.StringsRepository) SwitchingProvider.componentOf(SwitchingProvider.this).stringsRepositoryProvider.get());
                            }
                        };
                    case 195:
                        // Each header section gets a new DateFormatter.
                        return new personalform.HeaderSectionFactory() {
                            @Override
                            public personalform.HeaderSection create(personalform.HeaderSection.Params params) {
                                return new personalform.HeaderSection(params, new time.DateFormatter());
                            }
                        };
                    // Needs no dependencies. Case 188 reads it through
                    // documentsStateHolderProvider.
                    case 196:
                        return new documents.DocumentsStateHolderImpl();
                    // Needs no dependencies. Case 188 reads it through consentStateHolderProvider.
                    case 197:
                        return new consent.ConsentStateHolderImpl();
                    // The only dependency is the link handler from its helper method. It is
                    // fetched again each time this case runs.
                    case 198:
                        return new pm.tech.block.integrated.common.clickable_text_section.ClickableTextSectionFactory(
                                component.linkHandler());
                    // The contacts repository and deeplink router both come from helper methods.
                    // No provider field is read, so this case needs no provider assigned.
                    case 199:
                        return new contactblock.ContactBlockFactory(component.contactsRepository(), component.deeplinkRouter());
                    default:
                        // An id with no case fails here with an AssertionError that carries the
                        // id, instead of returning null. A new binding needs its own case in this
                        // switch, or its provider fails the first time it is used.
                        throw new AssertionError(id);
                }
            }
        }

    }
}
