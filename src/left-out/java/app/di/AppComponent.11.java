/*
 * Wires part of the app's object graph by hand. AppComponentImpl keeps seven module references and
 * a set of provider fields, and its SwitchingProvider turns an integer id from 300 to 376 into a
 * newly built block, feature, mapper or factory. Each case reads its dependencies from the
 * component's provider fields and helper methods at the moment get() runs. Many cases return
 * anonymous factories whose create() methods read those fields again on every call and combine
 * them with the caller's arguments. ActivityRetainedComponentImpl builds its activity-level
 * provider from a LifecycleSwitchingProvider with id 0, and MessagingServiceInjector sets a push
 * message handler on each messaging service it receives.
 */
package app.di;

import app.account.AccountInfoManager;
import additionalcontent.AdditionalContentFeature;
import additionalcontent.AdditionalContentNodeFactory;
import additionalcontent.BrowserComponentFactory;
import analytics.Analytics;
import android.app.Service;
import notification2.ApiModule;
import app.account.balance.BalanceManager;
import app.jalvedor.outcome.JalvedorOutcomesFeatureFactory;
import app.jalvedor.outcome.OutcomeOperation;
import bonusconfig.BonusConfigSource;
import app.signup.bonus.BonusFlowProvider;
import app.signup.bonus.SignUpBonusService;
import web.browser.WebBrowserFactory;
import app.cashout.CashoutApiModule;
import config.ConfigModule;
import app.connectivity.warning.NetworkWarningPresenter;
import countries.CountryListProvider;
import app.auth.CredentialValidator;
import credentials.CredentialValidatorFactory;
import app.auth.DefaultCredentialValidator;
import defaults.FallbackConfigProvider;
import app.navigation2.AppLinkConsumer;
import effects.AppStateProvider;
import app.navigation2.EffectDispatcher;
import environment.EnvironmentModule;
import eventslist.EventsListConfig;
import eventslist.EventsListFeature;
import eventslist.EventsListFeatureFactory;
import cashout.feature.EventsListHandler;
import eventsprovider.EventsListProvider;
import filterparams.TopSportsFilterParams;
import format.CurrencyFormatter;
import format.StyleProvider;
import gamification.feature.GamificationDataProvider;
import header.HeaderEventRelay;
import header.Host2HeaderEmitter;
import app.ui.command.LanveLiaEventRelayFactory;
import app.feature.HistoryStateMapper;
import java.util.List;
import keyboard.KeyboardController;
import keyboard.KeyboardControllerImpl;
import network.api.EventsFactory;
import app.sports.events.JalsaTroBlockMapper;
import leaguemapper.JalsaTroBlockMapperFactory;
import leagues.LeagueEventsInteractor;
import leaguesblock.LeaguesBlockFactory;
import leaguessection.LeaguesFeature;
import leaguessection.LeaguesSection;
import leaguessection.LeaguesSectionFactory;
import liveupdate.EventLiveUpdates;
import liveupdate.LiveUpdates;
import liveupdate.LiveUpdatesFactory;
import liveupdatestore.LiveUpdateStore;
import liveupdatestore.LiveUpdateStoreProvider;
import lobby.events.EventsStoreFactory;
import lobbyevents.EventsStoreProvider;
import lobby.events.LobbyEventsFeature;
import lobby.events.LobbyEventsFeatureFactory;
import lobbyevents.LobbyEventsFeatureProvider;
import lobby.filters.LobbyFiltersFeature;
import lobby.filters.LobbyFiltersStateFactory;
import lobbyfilters.LobbyFiltersStateProvider;
import lobbymapper.LobbyEventMapper;
import lobbymapper.LobbyEventMapperFactory;
import app.locale.LocaleTagProvider;
import markets.groups.MarketGroupsContract;
import marketgroups.MarketGroupsFactory;
import marketgroups.MarketGroupsSource;
import markets.DefaultMarketProvider;
import market.MarketProvider;
import markets.state.MarketsStateMapper;
import marketsstate.MarketsStateMapperFactory;
import messaging.MessagingInjector;
import app.di2.AppModule;
import netconfig.NetworkConfig;
import netsettings.NetworkSettings;
import personaldata.mapping.PersonalDataValueMapper;
import personaldata.PersonalDataValueMapperFactory;
import app.network2.NetworkConfigProvider;
import app.platform.Sentinel;
import app.platform.SystemClock;
import app.platform.Validator;
import pm.tech.block.engagement.smartico_multi_widget.SmarticoMultiWidgetBlockFactory;
import pm.tech.block.engagement.smartico_widgets.SmarticoWidgetBlockFactory;
import pm.tech.block.integrated.common.simple_branded_header.SimpleEvviDexFactory;
import pm.tech.block.integrated.common.text_divider.TextDividerBlockFactory;
import pm.tech.block.integrated.common.title_subtitle_text.TitleSubtitleTextFactory;
import pm.tech.block.integrated.slider.BannerSliderBlock;
import pm.tech.block.integrated.slider.BannerSliderFactory;
import pm.tech.block.integrated.slider.SliderAppearance;
import pm.tech.block.integrated.top_sports_widget.RenvoTecWidgetNodeFactory;
import pm.tech.block.signup_phone_v3.SignUpPhoneV3AppearanceConfig;
import pm.tech.block.signup_phone_v3.SignUpPhoneV3BlockFactory;
import pm.tech.block.signup_phone_v3.SignUpPhoneV3Factory;
import pm.tech.block.signup_phone_v3.SignUpPhoneV3Feature;
import pm.tech.block.signup_phone_v4.SignUpFieldsValidator;
import pm.tech.block.signup_phone_v4.SignUpPhoneV4AppearanceConfig;
import pm.tech.block.signup_phone_v4.SignUpPhoneV4BlockFactory;
import pm.tech.block.signup_phone_v4.SignUpPhoneV4Factory;
import pm.tech.block.signup_phone_v4.SignUpPhoneV4Feature;
import pm.tech.block.signup_phone_v4.SignUpPhoneV4ListFactory;
import pm.tech.block.sports_event_full_v5.SportEventFullAppearanceConfigV5;
import pm.tech.block.sports_event_full_v5.SportEventFullNodeProvider;
import pm.tech.block.sports_league_events.SportsJalsaTroFeature;
import pm.tech.block.sports_league_events.SportsJalsaTroNodeFactory;
import pm.tech.block.sports_league_events.api.JalsaTroSource;
import pm.tech.block.sports_league_events.api.JalsaTroSourceImpl;
import pm.tech.block.sports_league_events.api.SportsJalsaTroApi;
import pm.tech.block.sports_lobby.SportsLobbyBlockFactory;
import pm.tech.block.sports_search.SportsSearchBlock;
import pm.tech.block.subs.sports.common.events_list.data.MarketsScoreboardLongPollingInteractor;
import pm.tech.block.view_personal_data.ViewPersonalDataBlockBuilder;
import pm.tech.block.bravotra_bonus_widget.JalmeLinWidgetAppearanceConfig;
import pm.tech.block.bravotra_bonus_widget.JalmeLinWidgetFactory2;
import pm.tech.block.bravotra_bonus_widget.JalmeLinWidgetPresenter;
import pm.tech.core.sdui.config.action.BehaviorConfig;
import pm.tech.milkyway.base_app.messaging.MilkyWayMessagingService;
import push.PushMessageHandler;
import scoreboard.DefaultScoreboardFeature;
import scoreboard.ScoreboardComponent;
import scoreboard3.ScoreboardComponentFactory;
import scoreboard.ScoreboardFeature;
import scoreboard3.ScoreboardFeatureFactory;
import scoreboardadapter.DefaultScoreboardAdapter;
import scoreboardadapter.ScoreboardAdapter;
import app.scoreboard.state.ScoreboardAdapterFactory;
import scoreboarddata.RemoteScoreboardSource;
import scoreboarddata.ScoreboardSource;
import scoreboarddata.ScoreboardSourceFactory;
import app.scoreboard.state.ScoreboardStateMapper;
import scoreboardstate.ScoreboardStateMapperFactory;
import sdui.SduiCache;
import sduicache.ContextModule;
import sduicache.SduiCacheHolder;
import search.SearchConfig;
import search.SearchContract;
import search.SearchFeature;
import search.SearchFeatureProvider;
import search.SearchSectionFactory;
import search.SearchSectionFactoryProvider;
import searchevents.DefaultSearchEventsFeature;
import searchevents.SearchEventsFactoryProvider;
import app.events.ui.SearchEventsFeature;
import searchevents.SearchEventsProvider;
import searchevents.SearchEventsStoreFactory;
import app.searchhistory.SearchHistoryComponentFactory;
import searchhistory.SearchHistoryComponentFactoryProvider;
import searchhistory.SearchHistoryStore;
import search.results.SearchResultsMapper;
import searchresults.SearchResultsMapperFactory;
import signupcontact.SignUpContactData;
import sliders.SliderBlockFactory;
import app.markets.EventViewContract;
import app.lobby.MarketRowPresenter;
import sportevent.MarketRowPresenterFactory;
import app.markets.MarketsListFeatureProvider;
import sportevent.MarketsListProviderFactory;
import app.markets.SportEventBlockFactory;
import sportevent.SportEventBlockProvider;
import sportevent2.SportEventInfoContract;
import sporteventinfo.SportEventInfoFactory;
import sportevent2.SportEventInfoProvider;
import sporticons.SportIconManager;
import storage.StorageModule;
import stubs.EmptyModule;
import subscriptions.Subscription;
import subscriptions.SubscriptionHub;
import subscriptions.SubscriptionKey;
import tabs.TabContentFactory;
import tabs.TabsBlockFactory;
import tabs.TabsContract;
import tabs.TabsFeature;
import tabs.TabsFeatureFactory;
import textblock.TextBlockFactory;
import app.theme.ThemeProvider;
import app.theme.ThemeSelectionHost;
import app.theme.ThemeSelectionPool;
import themebutton.ThemeSelectionButtonFactory;
import themeselection.picker.view.ThemeSelectionPickerFactory;
import app.cache.theme.ThemeSelectionStorage;
import app.toast.ToastHost;
import app.renvotec.EventsBlockFactory;
import renvotec.RenvoTecEventsContract;
import app.renvotec.RenvoTecEventsFeature;
import renvotec.RenvoTecEventsFeatureFactory;
import app.renvotec.Transformer;
import app.filter.FilterContract;
import topsportsfilters.RenvoTecFiltersFeature;
import topsportsfilters.RenvoTecFiltersFeatureFactory;
import app.filter.RenvoTecFiltersScreenFactory;
import topsportsfilters.RenvoTecFiltersScreenProvider;
import app.account.verify.VerificationStatusBlockMapper;
import app.bravotra.JalmeLinFactory;
import app.bravotra.JalmeLinLoaderFactory;
import wageringinfo.BravotraInfoBlockFactory;
import wageringpresenter.JalmeLinPresenterFactory;
import wallet.WalletSource;
import app.webview.regular.WebViewRegularBlock;
import app.webview.WebViewBlockFactory;
import welcomeimage.WelcomeImageBlockFactory;
import app.payment.history.WithdrawalDetailsFactory;

/**
 * Abstract, so it is never instantiated directly. The nested classes here are private and static,
 * so none of them holds an implicit reference to an AppComponent instance, and each receives the
 * state it needs through its constructor.
 */
public abstract class AppComponent {

    /**
     * Injects the push message handler into MilkyWayMessagingService instances, drawing it from
     * the given app component.
     */
    private static final class MessagingServiceInjector extends AppServiceComponent {
        private final MessagingServiceInjector self3 = this;
        /**
         * Read on each injectMessagingService call rather than copied out in the constructor, so a
         * pushMessageHandlerProvider assigned after this injector was built is still the one used.
         */
        private final AppComponentImpl component;

        MessagingServiceInjector(AppComponentImpl appComponent, Service service) {
            component = appComponent;
        }

        /**
         * Returns the same service instance it received, after the handler has been set on it. The
         * cast to PushMessageHandler throws ClassCastException if the provider yields any other
         * type.
         */
        private MilkyWayMessagingService injectMessagingService2(MilkyWayMessagingService service) {
            // The handler is fetched from its provider on every injection, not once when this
            // injector is built. Each injected service gets whatever the provider returns at that
            // moment.
            MessagingInjector.inject(service, (PushMessageHandler) component.pushMessageHandlerProvider.get());
            return service;
        }

        /**
         * The public override required by AppServiceComponent. It discards the service returned by
         * the private method, so callers see only the effect on the instance they passed in.
         */
        @Override
        public void injectMessagingService(MilkyWayMessagingService service) {
            injectMessagingService2(service);
        }
    }

    /**
     * Builds its activity provider once in the constructor. a() returns that provider's value, and
     * b() returns a new ActivityComponentBuilder on every call.
     */
    private static final class ActivityRetainedComponentImpl extends AppActivityRetainedComponent {
        /**
         * Assigned in initialize() during construction and read by each a() call, so every a()
         * call goes through this one provider object.
         */
        u8.c_2 activityProvider;
        private final ActivityRetainedComponentImpl self2 = this;
        private final AppComponentImpl activityComponent;

        /**
         * The app component is stored before initialize() runs because initialize() passes
         * activityComponent into the new LifecycleSwitchingProvider. Swapping these two lines
         * would give that provider a null app component.
         */
        ActivityRetainedComponentImpl(AppComponentImpl appComponent, r8.f_2 holder) {
            activityComponent = appComponent;
            initialize(holder);
        }

        private void initialize(r8.f_2 holder) {
            // Created once per instance with id 0, the only id LifecycleSwitchingProvider accepts.
            activityProvider = u8.a_2.c(new LifecycleSwitchingProvider(activityComponent, self2, 0));
        }

        @Override
        public m8.a_2 a() {
            // The cast is unchecked at compile time. A provider value of another type throws
            // ClassCastException here.
            return (m8.a_2) activityProvider.get();
        }

        @Override
        public p8.a_2 b() {
            // Each call returns a new builder tied to both the app component and this retained
            // component, so builders are never shared.
            return new AppComponent.ActivityComponentBuilder(activityComponent, self2);
        }

        /**
         * Only id 0 has a case. The stored component references are not read by get().
         */
        private static final class LifecycleSwitchingProvider implements u8.c_2 {
            private final AppComponentImpl appComponent;
            private final ActivityRetainedComponentImpl activityRetainedComponent;
            private final int id;

            LifecycleSwitchingProvider(AppComponentImpl appComponent, ActivityRetainedComponentImpl activityRetainedComponent,
                    int id) {
                this.appComponent = appComponent;
                this.activityRetainedComponent = activityRetainedComponent;
                this.id = id;
            }

            @Override
            public Object get() {
                // Only id 0 is wired here. Any other id throws an AssertionError with the id, so a
                // mismatched provider fails on its first get().
                if (id != 0) {
                    throw new AssertionError(id);
                }
                // Calls r8.c_2.a() again on each get(), and this method keeps no copy of the
                // result. Whether a() in the retained component sees one shared value depends on
                // the wrapper built around this provider in initialize().
                return r8.c_2.a();
            }
        }
    }

    /**
     * The provider fields are not final and stay null until assigned. Every one a case reads must
     * be set before that case runs, or the get() call on it throws NullPointerException. The
     * module fields are final and set once.
     */
    private static final class AppComponentImpl extends AppSingletonComponent {
        /**
         * Read in case 313 and cast to TabsFeatureFactory, the interface that case 321 implements.
         */
        u8.c_2 sportTabFactory;
        u8.c_2 renvoTecEventsRepositoryProvider;
        /**
         * Read in case 313 and cast to ScoreboardFeatureFactory, the interface that case 322
         * implements.
         */
        u8.c_2 scoreboardFeatureFactoryProvider;
        /**
         * Read inside the create() methods of cases 301 and 304. Each sign-up feature therefore
         * resolves the account info manager when the feature is created, not when its factory is.
         */
        u8.c_2 accountInfoManagerProvider;
        u8.c_2 authPhoneFormProvider;
        /**
         * Cast to Sentinel directly in cases 313 and 329, and inside the create() or transform()
         * methods of cases 339, 348 and 360, where it is read again for every object built.
         */
        u8.c_2 sentinelProvider;
        u8.c_2 renvoTecFiltersRepositoryProvider;
        u8.c_2 marketsListProviderFactory;
        u8.c_2 webViewSessionProvider;
        /**
         * Read only in case 329, where its value is cast to LeagueEventsInteractor.
         */
        u8.c_2 jalsaTroInteractorProvider;
        u8.c_2 mRequestMapper;
        u8.c_2 mGroupsFactory;
        /**
         * Read in case 313 and cast to LiveUpdateStoreProvider, the interface that case 326
         * implements.
         */
        u8.c_2 liveUpdateStoreFactoryProvider;
        /**
         * Cast to SduiCache only in case 368. Cases 345 and 365 instead get their cache value by
         * calling SduiCacheHolder.wrap on configModule.
         */
        u8.c_2 sduiCacheProvider;
        /**
         * Read in case 313 and cast to SportEventInfoFactory, the interface that case 327
         * implements.
         */
        u8.c_2 sportEventInfoFactoryProvider;
        /**
         * Cast to EffectDispatcher by more than twenty cases. In the create() or transform()
         * methods of cases 318, 339, 341, 348 and 360 it is read again for each object built, so
         * those objects share a dispatcher only if the provider itself keeps returning one
         * instance.
         */
        u8.c_2 dispatcherProvider;
        /**
         * Case 313 calls get() on this field and passes the resulting SubscriptionHub, so that
         * node provider receives one hub at build time. The other readers receive this provider
         * object itself.
         */
        u8.c_2 subscriptionHubProvider;
        /**
         * Cast to BonusConfigSource in cases 300 and 303, the two sign-up block factories.
         */
        u8.c_2 bonusProvider;
        /**
         * Cast to WebBrowserFactory directly in cases 311, 371 and 372. In case 317 it is read
         * inside create(), once for each AdditionalContentNodeFactory built.
         */
        u8.c_2 webBrowserFactoryProvider;
        /**
         * Read only in case 329 and cast to EventsFactory, the interface that case 330 implements.
         */
        u8.c_2 eventsFactoryProvider;
        /**
         * Cast to ToastHost directly by the block factories in cases 300, 303, 329, 365, 366 and
         * 375. Inside the per-call methods of cases 318, 339, 348 and 360 it is read again for
         * every object built.
         */
        u8.c_2 toastHostProvider;
        /**
         * Read only by case 355, so each ThemeSelectionHost built there resolves its storage
         * during that get().
         */
        u8.c_2 themeSelectionStorageProvider;
        u8.c_2 verificationRepositoryProvider;
        /**
         * Read only in case 329 and cast to SportsJalsaTroApi, the interface that case 331
         * implements.
         */
        u8.c_2 sportsJalsaTroApiProvider;
        u8.c_2 personalDataRepositoryProvider;
        /**
         * Every provider here returns Object, so each argument is cast. A binding of the wrong
         * type throws ClassCastException only when this case runs, not when the component is
         * built. The StyleProvider argument is read from draveNorSource3.
         */
        u8.c_2 eventsListFeatureFactoryProvider;
        /**
         * Only bonusFlow, credentialValidator and config come from the caller. Every other
         * argument is resolved from the component inside create(), so features created at
         * different times get whatever the providers return at those times.
         */
        u8.c_2 jalsaTroServiceProvider;
        /**
         * Holds no component reference. Each call wraps the two given validators in a new
         * DefaultCredentialValidator, in the order phone first, then password.
         */
        u8.c_2 eventsListProviderProvider;
        u8.c_2 jalmeLinRepositoryProvider;
        /**
         * Same wiring as case 301, except SignUpContactData takes the place of the credential
         * validator among the caller-supplied arguments.
         */
        u8.c_2 marketProviderProvider;
        /**
         * mandatoryFields and additionalFields are raw Lists passed through as given. No element
         * type is checked here, and an empty or null list reaches SignUpFieldsValidator unchanged.
         */
        u8.c_2 lobbyEventsRepositoryProvider;
        /**
         * Cast to ScoreboardAdapterFactory directly in case 329, and inside the create() or
         * transform() methods of cases 339, 348 and 360. Case 335 implements that interface.
         */
        u8.c_2 scoreboardAdapterFactoryProvider;
        u8.c_2 profileRepositoryProvider;
        /**
         * Each banner slider gets its own new SystemClock, not one shared instance. The appearance
         * comes from the caller, and analytics is resolved at each create() call.
         */
        u8.c_2 jalsaTroBlockMapperFactoryProvider;
        u8.c_2 lobbyRepositoryProvider;
        u8.c_2 lobbyConfigRepositoryProvider;
        u8.c_2 draveNorSource3;
        /**
         * Read only by case 337 and cast to LobbyFiltersStateProvider, which case 338 implements.
         */
        u8.c_2 lobbyFiltersStateProviderProvider;
        /**
         * All dependencies are resolved once when this case runs, and the node provider keeps
         * those instances. The ScoreboardSourceFactory is read from mRequestMapper and the
         * MarketGroupsFactory from mGroupsFactory.
         */
        u8.c_2 lobbyEventMapperFactoryProvider;
        /**
         * Read only by case 337 and cast to EventsStoreProvider, which case 339 implements.
         */
        u8.c_2 eventsStoreProviderProvider;
        /**
         * Read only by case 337 and cast to LeaguesSectionFactory, which case 341 implements.
         */
        u8.c_2 leaguesSectionFactoryProvider;
        /**
         * Read only by case 337 and cast to LobbyEventsFeatureProvider, which case 342 implements.
         */
        u8.c_2 lobbyEventsFeatureProviderProvider;
        u8.c_2 countryListProviderProvider;
        /**
         * Cast to CurrencyFormatter directly in cases 300 and 344. Inside create() of case 305 it
         * is read once per SignUpFieldsValidator.
         */
        u8.c_2 currencyFormatterProvider;
        /**
         * Each presenter gets its own new SystemClock. The params and liveUpdates come from the
         * caller.
         */
        u8.c_2 marketsRepositoryProvider;
        /**
         * Each call builds a separate EventLiveUpdates for the given eventId. Two calls with the
         * same id still produce two objects that share nothing but the repository returned at each
         * call.
         */
        u8.c_2 eventsListRepositoryProvider;
        /**
         * Read only in case 344 and cast to SearchSectionFactoryProvider, which case 345
         * implements.
         */
        u8.c_2 searchSectionFactoryProviderProvider;
        u8.c_2 subscriptionClientProvider;
        u8.c_2 sharedStateProvider;
        /**
         * Cast to JalvedorOutcomesFeatureFactory directly in cases 313 and 329, and inside the
         * per-call methods of cases 339, 348 and 360. Each of those five also passes
         * reactiveOutcomesFeatureCreator() right after it.
         */
        u8.c_2 jalvedorOutcomesFeatureFactoryProvider;
        /**
         * Read only in case 344 and cast to SearchFeatureProvider, which case 346 implements.
         */
        u8.c_2 searchFeatureProviderProvider;
        /**
         * Read only in case 344 and cast to SearchHistoryComponentFactoryProvider, which case 347
         * implements.
         */
        u8.c_2 searchHistoryComponentFactoryProviderProvider;
        u8.c_2 timeFormatterProvider;
        /**
         * Read inside create() of case 348, once per SearchEventsStoreFactory, and cast to
         * SearchResultsMapperFactory, which case 349 implements.
         */
        u8.c_2 searchResultsMapperFactoryProvider;
        /**
         * The SubscriptionHub is passed as its provider, not as an instance, so the node factory
         * decides when to resolve it. Cases 337, 344 and 358 pass it the same way, next to the
         * same EventsListFeatureFactory and EventsListProvider.
         */
        u8.c_2 networkConfigProvider;
        /**
         * Read only in case 344 and cast to SearchEventsProvider, which case 348 implements.
         */
        u8.c_2 searchEventsProviderProvider;
        /**
         * open() builds a new JalsaTroSourceImpl for each call, with the league events service
         * resolved at that call.
         */
        u8.c_2 signUpBonusServiceProvider;
        /**
         * Read only in case 344 and cast to SearchEventsFactoryProvider, which case 350
         * implements.
         */
        u8.c_2 searchEventsFactoryProviderProvider;
        /**
         * Each call builds a separate long-polling interactor for the given params, sharing only
         * the events list repository returned at that call.
         */
        u8.c_2 smarticoRepositoryProvider;
        /**
         * Cast to WalletSource in cases 309 through 312. All four read it directly when their case
         * runs.
         */
        u8.c_2 walletProvider;
        u8.c_2 stringsProviderProvider;
        /**
         * Each mapper gets its own new SystemClock and the error message mapper resolved at
         * create() time.
         */
        u8.c_2 searchRepositoryProvider;
        /**
         * Read only in case 300 and cast to SignUpPhoneV3Factory, which case 301 implements.
         */
        u8.c_2 signUpPhoneV3FactoryProvider;
        /**
         * Cast to Analytics in sixteen cases. Apart from case 355, each one reads it inside a
         * create() method, so every feature, store or factory built there resolves analytics when
         * that object is created.
         */
        u8.c_2 analyticsProvider;
        /**
         * Both features come from the caller. The remaining dependencies are resolved at each
         * create() call, matching the wiring of cases 348 and 360.
         */
        u8.c_2 appStateProvider;
        /**
         * Same shape as case 336: a new SystemClock per mapper and the caller's params passed
         * first.
         */
        u8.c_2 searchHistoryRepositoryProvider;
        /**
         * Read only in case 300 and cast to CredentialValidatorFactory, which case 302 implements.
         */
        u8.c_2 credentialValidatorFactoryProvider;
        u8.c_2 userSessionProvider;
        u8.c_2 jalvedorDetailsProvider;
        /**
         * One KeyboardControllerImpl is created per SportsSearchBlock built here. The search
         * factories in cases 345, 347 and 348 take their KeyboardController as a create() argument
         * and never from the component.
         */
        u8.c_2 themeSelectionHostProvider;
        /**
         * SduiCacheHolder.wrap is called with configModule on every create(), not once for the
         * factory.
         */
        u8.c_2 connectivityMonitorProvider;
        /**
         * Read only in case 303 and cast to SignUpPhoneV4Factory, which case 304 implements.
         */
        u8.c_2 signUpPhoneV4FactoryProvider;
        /**
         * Cast to ThemeProvider in cases 353 and 356, the theme button and picker factories.
         */
        u8.c_2 themeProvider;
        /**
         * The keyboard controller comes from the caller, so the store shares the controller the
         * search block was given rather than making its own.
         */
        u8.c_2 appLinkConsumerProvider;
        /**
         * Each results mapper gets a new SystemClock and the error message mapper resolved at
         * create() time.
         */
        u8.c_2 headerEventRelayProvider;
        /**
         * Read only in case 303 and cast to SignUpPhoneV4ListFactory, which case 305 implements.
         */
        u8.c_2 signUpPhoneV4ListFactoryProvider;
        u8.c_2 appConfigProvider;
        /**
         * Cast to NetworkConfigProvider in cases 371 and 372, the two web view blocks.
         */
        u8.c_2 networkConfigProviderProvider;
        /**
         * Read in case 307 and cast to SliderBlockFactory, the interface that case 308 implements.
         */
        u8.c_2 sliderBlockFactory;
        /**
         * The pool receives the provider for ThemeSelectionHost rather than a host. Since case 355
         * builds a new host on each get(), the pool controls how many hosts exist and when they
         * are made.
         */
        u8.c_2 renvoTecFiltersScreenProviderProvider;
        /**
         * Read inside transform() of case 360, once per EventsBlockFactory, and cast to
         * MarketsStateMapperFactory, which case 361 implements.
         */
        u8.c_2 marketsStateMapperFactoryProvider;
        /**
         * Cast to NetworkSettings in cases 300 and 372.
         */
        u8.c_2 networkSettingsProvider;
        /**
         * Read inside the create() methods of cases 316, 335 and 345, so each mapper, adapter or
         * section factory resolves its own SportIconManager.
         */
        u8.c_2 sportIconManagerProvider;
        /**
         * Read only in case 368 and cast to JalmeLinFactory.
         */
        u8.c_2 jalmeLinFactoryProvider;
        /**
         * Read only in case 358 and cast to Transformer, which case 360 implements.
         */
        u8.c_2 transformerProvider;
        /**
         * Both contracts come from the caller. The events block is wired like cases 339 and 348,
         * but it uses a MarketsStateMapperFactory instead of a per-screen mapper factory.
         */
        u8.c_2 lanveLiaEventRelayFactoryProvider;
        /**
         * Each state mapper gets its own new SystemClock.
         */
        u8.c_2 jalmeLinLoaderFactoryProvider;
        /**
         * sportId is a boxed Integer here, so a null sportId reaches RenvoTecFiltersFeature
         * unchanged. Case 363 takes a primitive int, which cannot be null.
         */
        u8.c_2 renvoTecFiltersFeatureFactoryProvider;
        /**
         * sportId is a primitive int. A boxed null passed by a caller fails with
         * NullPointerException at the call site before this method runs.
         */
        u8.c_2 renvoTecEventsFeatureFactoryProvider;
        u8.c_2 liveUpdateRepositoryProvider;
        /**
         * SduiCacheHolder.wrap runs once, when this case runs, so the built mapper keeps the
         * result of that single call.
         */
        u8.c_2 settingsRepositoryProvider;
        /**
         * Cast to LocaleTagProvider inside create() of cases 316 and 335, and directly in cases
         * 371 and 372.
         */
        u8.c_2 localeTagProviderProvider;
        u8.c_2 historyRepositoryProvider;
        /**
         * Read in case 313 and cast to TabContentFactory, the interface that case 314 implements.
         */
        u8.c_2 tabContentFactory;
        u8.c_2 linkOpenerProvider;
        u8.c_2 smarticoWidgetsRepositoryProvider;
        /**
         * Read inside create() of case 315, once per ScoreboardComponent, and cast to
         * ScoreboardStateMapperFactory, which case 316 implements.
         */
        u8.c_2 scoreboardStateMapperFactoryProvider;
        u8.c_2 smarticoClientProvider;
        /**
         * Read in case 313 and cast to ScoreboardComponentFactory, the interface that case 315
         * implements.
         */
        u8.c_2 scoreboardComponentFactoryProvider;
        /**
         * Read in case 366 and cast to PersonalDataValueMapperFactory, the interface that case 367
         * implements.
         */
        u8.c_2 personalDataValueMapperFactoryProvider;
        /**
         * The context, toast host and connectivity monitor are resolved when this case runs, and
         * the presenter keeps them.
         */
        u8.c_2 gamificationRepositoryProvider;
        /**
         * An anonymous EmptyModule with no overrides, created fresh on each get().
         */
        u8.c_2 browserComponentFactory;
        u8.c_2 errorMessageMapperProvider;
        u8.c_2 sportEventInfoRepositoryProvider;
        /**
         * Read inside create() of case 318 and cast to MarketRowPresenterFactory, the interface
         * that case 319 implements.
         */
        u8.c_2 marketRowPresenterFactoryProvider;
        /**
         * Read in case 368 and cast to JalmeLinPresenterFactory, the interface that case 369
         * implements.
         */
        u8.c_2 jalmeLinPresenterFactoryProvider;
        u8.c_2 validationRulesProvider;
        u8.c_2 scoreboardRepositoryProvider;
        /**
         * Cast to LiveUpdatesFactory, which case 320 implements. It is read directly in case 329
         * and inside the per-call methods of cases 318, 339, 348 and 360.
         */
        u8.c_2 liveUpdatesFactoryProvider;
        /**
         * Read inside create() of cases 301 and 304, so each sign-up feature resolves its
         * BalanceManager at creation.
         */
        u8.c_2 balanceManagerProvider;
        /**
         * Read in case 313 and cast to SportEventBlockProvider, the interface that case 318
         * implements.
         */
        u8.c_2 sportEventBlockProvider;
        private final AppModule appModule;
        private final EnvironmentModule environmentModule;
        /**
         * Read only by case 375, which passes it through s8.b_2.a and hands the result to
         * NetworkWarningPresenter.
         */
        private final ContextModule contextModule;
        private final ApiModule apiModule;
        /**
         * Passed to SduiCacheHolder.wrap by case 345 on each create() and by case 365 once per
         * get().
         */
        private final ConfigModule configModule;
        private final StorageModule storageModule;
        private final CashoutApiModule cashoutApiModule;

        AppComponentImpl(AppModule appModule, EnvironmentModule environmentModule, ContextModule contextModule,
                ApiModule apiModule, ConfigModule configModule, StorageModule storageModule,
                CashoutApiModule cashoutApiModule) {
            this.appModule = appModule;
            this.environmentModule = environmentModule;
            this.contextModule = contextModule;
            this.apiModule = apiModule;
            this.configModule = configModule;
            this.storageModule = storageModule;
            this.cashoutApiModule = cashoutApiModule;
        }

        /**
         * Serves every binding with an id from 300 to 376 through this one class; the id given at
         * construction picks the case, so anything holding a SwitchingProvider with a given id
         * receives whatever that case builds.
         */
        private static final class SwitchingProvider implements u8.c_2 {
            /**
             * Every case reads its dependencies through this reference at get() time, and
             * anonymous factories read them at create() time. A provider field assigned after this
             * SwitchingProvider was built is therefore still seen.
             */
            private final AppComponentImpl appComponent;
            /**
             * Fixed per instance, so a given SwitchingProvider always builds the same kind of
             * object. For example, id 354 yields a new ThemeSelectionPool on every get(), and id
             * 377 throws AssertionError(377).
             */
            private final int id;

            SwitchingProvider(AppComponentImpl appComponent, int id) {
                this.appComponent = appComponent;
                this.id = id;
            }

            @Override
            public Object get() {
                // The result is returned as Object. Whoever reads the field holding this provider
                // casts it, and a wrong id for that field surfaces as a ClassCastException at the
                // cast site.
                return createFeature();
            }

            // Builds the bindings with ids 300 to 376.
            private Object createFeature() {
                // Each call runs the chosen case again and builds a fresh object. Nothing in this
                // method keeps the result, so two get() calls on the same provider return two
                // objects.
                switch (id) {
                    // Builds the V3 sign-up block with thirteen dependencies, all resolved now.
                    // Ten come from provider fields and three from errorMessageMapper(),
                    // stringsProvider() and validationRules(). Unlike the feature factory it
                    // receives, these values are not re-read later by this case.
                    case 300:
                        return new SignUpPhoneV3BlockFactory((SignUpPhoneV3Factory) appComponent.signUpPhoneV3FactoryProvider.get(),
                                (SignUpBonusService) appComponent.signUpBonusServiceProvider.get(),
                                (CredentialValidatorFactory) appComponent.credentialValidatorFactoryProvider.get(),
                                (EffectDispatcher) appComponent.dispatcherProvider.get(),
                                (CurrencyFormatter) appComponent.currencyFormatterProvider.get(),
                                (StyleProvider) appComponent.draveNorSource3.get(), appComponent.errorMessageMapper(),
                                appComponent.stringsProvider(), appComponent.validationRules(),
                                (BonusConfigSource) appComponent.bonusProvider.get(),
                                (NetworkConfig) appComponent.networkConfigProvider.get(),
                                (ToastHost) appComponent.toastHostProvider.get(),
                                (NetworkSettings) appComponent.networkSettingsProvider.get());
                    case 301:
                        return new SignUpPhoneV3Factory() {
                            @Override
                            public SignUpPhoneV3Feature create(BonusFlowProvider bonusFlow, CredentialValidator credentialValidator,
                                    SignUpPhoneV3AppearanceConfig.BonusConfig config) {
                                return new SignUpPhoneV3Feature((Analytics) appComponent.analyticsProvider.get(),
                                        appComponent.authPhoneForm(), appComponent.jalvedorDetails(),
                                        (AccountInfoManager) appComponent.accountInfoManagerProvider.get(),
                                        (BalanceManager) appComponent.balanceManagerProvider.get(),
                                        appComponent.ownershipRefresher(), appComponent.attributionDeepLinkBuilder(),
                                        bonusFlow, credentialValidator, config);
                            }
                        };
                    case 302:
                        return new CredentialValidatorFactory() {
                            @Override
                            public DefaultCredentialValidator create(Validator phoneValidator, Validator passwordValidator) {
                                return new DefaultCredentialValidator(phoneValidator, passwordValidator);
                            }
                        };
                    // Plays the same role as case 300 for the V4 sign-up, with ten dependencies
                    // resolved when this case runs. It takes a SignUpPhoneV4ListFactory and leaves
                    // out the credential validator factory, currency formatter, style provider and
                    // network settings that case 300 passes.
                    case 303:
                        return new SignUpPhoneV4BlockFactory((SignUpPhoneV4Factory) appComponent.signUpPhoneV4FactoryProvider.get(),
                                (SignUpBonusService) appComponent.signUpBonusServiceProvider.get(),
                                (SignUpPhoneV4ListFactory) appComponent.signUpPhoneV4ListFactoryProvider.get(),
                                (EffectDispatcher) appComponent.dispatcherProvider.get(), appComponent.errorMessageMapper(),
                                appComponent.stringsProvider(), appComponent.validationRules(),
                                (BonusConfigSource) appComponent.bonusProvider.get(),
                                (NetworkConfig) appComponent.networkConfigProvider.get(),
                                (ToastHost) appComponent.toastHostProvider.get());
                    case 304:
                        return new SignUpPhoneV4Factory() {
                            @Override
                            public SignUpPhoneV4Feature create(BonusFlowProvider bonusFlow, SignUpContactData contactData,
                                    SignUpPhoneV4AppearanceConfig.BonusConfig config) {
                                return new SignUpPhoneV4Feature((Analytics) appComponent.analyticsProvider.get(),
                                        appComponent.authPhoneForm(), appComponent.jalvedorDetails(),
                                        (AccountInfoManager) appComponent.accountInfoManagerProvider.get(),
                                        (BalanceManager) appComponent.balanceManagerProvider.get(),
                                        appComponent.ownershipRefresher(), appComponent.attributionDeepLinkBuilder(),
                                        bonusFlow, contactData, config);
                            }
                        };
                    case 305:
                        // The currency formatter is the only argument not supplied by the caller,
                        // and it is resolved again on each create().
                        return new SignUpPhoneV4ListFactory() {
                            @Override
                            public SignUpFieldsValidator create(List mandatoryFields, List additionalFields) {
                                return new SignUpFieldsValidator((CurrencyFormatter) appComponent.currencyFormatterProvider.get(),
                                        mandatoryFields, additionalFields);
                            }
                        };
                    // Cases 351 and 373 take the same two dependencies, the dispatcher and the
                    // strings provider, with the dispatcher first. This case passes strings first.
                    case 306:
                        return new SimpleEvviDexFactory(appComponent.stringsProvider(),
                                (EffectDispatcher) appComponent.dispatcherProvider.get());
                    // The slider factory is resolved once here, so this block holds a single
                    // SliderBlockFactory. Any banner slider factory it obtains comes from that
                    // object's create(), which case 308 defines.
                    case 307:
                        return new BannerSliderBlock(appComponent.stringsProvider(),
                                (SliderBlockFactory) appComponent.sliderBlockFactory.get(),
                                (AppStateProvider) appComponent.appStateProvider.get(), appComponent.linkOpener(),
                                appComponent.settingsRepository());
                    case 308:
                        return new SliderBlockFactory() {
                            @Override
                            public BannerSliderFactory create(SliderAppearance appearance) {
                                return new BannerSliderFactory((Analytics) appComponent.analyticsProvider.get(), appearance,
                                        new SystemClock());
                            }
                        };
                    // The history repository and strings come from component methods, and the
                    // wallet and dispatcher come from providers. All four are resolved when this
                    // case runs.
                    case 309:
                        return new HistoryStateMapper(appComponent.historyRepository(), appComponent.stringsProvider(),
                                (WalletSource) appComponent.walletProvider.get(),
                                (EffectDispatcher) appComponent.dispatcherProvider.get());
                    // Each get() passes a new SystemClock, so two block factories from this case
                    // never share a clock. Case 312 does the same, but with a different repository
                    // and with the app state and dispatcher swapped in argument order.
                    case 310:
                        return new SmarticoMultiWidgetBlockFactory(appComponent.smarticoClient(),
                                (WalletSource) appComponent.walletProvider.get(), new SystemClock(),
                                appComponent.smarticoRepository(), (EffectDispatcher) appComponent.dispatcherProvider.get(),
                                (AppStateProvider) appComponent.appStateProvider.get());
                    // Resolves the web browser factory once per get(). Case 317 reads the same
                    // provider once per create() instead.
                    case 311:
                        return new GamificationDataProvider(appComponent.gamificationRepository(),
                                (WalletSource) appComponent.walletProvider.get(),
                                (WebBrowserFactory) appComponent.webBrowserFactoryProvider.get(), appComponent.linkOpener(),
                                (EffectDispatcher) appComponent.dispatcherProvider.get());
                    case 312:
                        return new SmarticoWidgetBlockFactory(appComponent.smarticoClient(),
                                (WalletSource) appComponent.walletProvider.get(), new SystemClock(),
                                appComponent.smarticoWidgetsRepository(), (AppStateProvider) appComponent.appStateProvider.get(),
                                (EffectDispatcher) appComponent.dispatcherProvider.get());
                    // Of the eighteen arguments, sportEventFullConfig() and
                    // reactiveOutcomesFeatureCreator() come from component methods. The other
                    // sixteen are provider values, and several of their types are the factory
                    // interfaces implemented by cases 314 to 327.
                    case 313:
                        return new SportEventFullNodeProvider((TabContentFactory) appComponent.tabContentFactory.get(),
                                (ScoreboardComponentFactory) appComponent.scoreboardComponentFactoryProvider.get(),
                                (BrowserComponentFactory) appComponent.browserComponentFactory.get(),
                                (SportEventBlockProvider) appComponent.sportEventBlockProvider.get(),
                                (TabsFeatureFactory) appComponent.sportTabFactory.get(),
                                (ScoreboardFeatureFactory) appComponent.scoreboardFeatureFactoryProvider.get(),
                                appComponent.sportEventFullConfig(),
                                (MarketsListProviderFactory) appComponent.marketsListProviderFactory.get(),
                                (ScoreboardSourceFactory) appComponent.mRequestMapper.get(),
                                (MarketGroupsFactory) appComponent.mGroupsFactory.get(),
                                (LiveUpdateStoreProvider) appComponent.liveUpdateStoreFactoryProvider.get(),
                                (SportEventInfoFactory) appComponent.sportEventInfoFactoryProvider.get(),
                                (SubscriptionHub) appComponent.subscriptionHubProvider.get(),
                                (JalvedorOutcomesFeatureFactory) appComponent.jalvedorOutcomesFeatureFactoryProvider.get(),
                                appComponent.reactiveOutcomesFeatureCreator(), (Sentinel) appComponent.sentinelProvider.get(),
                                (HeaderEventRelay) appComponent.headerEventRelayProvider.get(),
                                (AppStateProvider) appComponent.appStateProvider.get());
                    case 314:
                        // The only component dependency is the strings provider, fetched on each
                        // create(). The tabs contract comes from the caller.
                        return new TabContentFactory() {
                            @Override
                            public TabsBlockFactory create(TabsContract tabsContract) {
                                return new TabsBlockFactory(tabsContract, appComponent.stringsProvider());
                            }
                        };
                    case 315:
                        // The state mapper factory is resolved on each create(), so every
                        // ScoreboardComponent receives the ScoreboardStateMapperFactory that is
                        // current when it is created.
                        return new ScoreboardComponentFactory() {
                            @Override
                            public ScoreboardComponent create(ScoreboardFeature scoreboardFeature, EventViewContract eventView) {
                                return new ScoreboardComponent(scoreboardFeature, eventView,
                                        (ScoreboardStateMapperFactory) appComponent.scoreboardStateMapperFactoryProvider.get());
                            }
                        };
                    case 316:
                        // Each mapper gets the caller's params first, then four component values
                        // resolved per create(): the time formatter, locale tag provider, strings
                        // provider and sport icon manager.
                        return new ScoreboardStateMapperFactory() {
                            @Override
                            public ScoreboardStateMapper create(ScoreboardStateMapper.Params params) {
                                return new ScoreboardStateMapper(params, appComponent.timeFormatter(),
                                        (LocaleTagProvider) appComponent.localeTagProviderProvider.get(),
                                        appComponent.stringsProvider(),
                                        (SportIconManager) appComponent.sportIconManagerProvider.get());
                            }
                        };
                    case 317:
                        // The caller's feature goes first, followed by the web browser factory and
                        // the error message mapper, both resolved on each create().
                        return new BrowserComponentFactory() {
                            @Override
                            public AdditionalContentNodeFactory create(AdditionalContentFeature feature) {
                                return new AdditionalContentNodeFactory(feature,
                                        (WebBrowserFactory) appComponent.webBrowserFactoryProvider.get(),
                                        appComponent.errorMessageMapper());
                            }
                        };
                    case 318:
                        // The four event-specific arguments come from the caller. The market row
                        // presenter factory, live updates factory, toast host and dispatcher are
                        // resolved on each create(), in that order.
                        return new SportEventBlockProvider() {
                            @Override
                            public SportEventBlockFactory create(SportEventInfoContract sportEventInfo, EventViewContract eventView,
                                    ScoreboardFeature scoreboardFeature, OutcomeOperation outcomeOperation) {
                                return new SportEventBlockFactory(sportEventInfo, eventView, scoreboardFeature, outcomeOperation,
                                        (MarketRowPresenterFactory) appComponent.marketRowPresenterFactoryProvider.get(),
                                        (LiveUpdatesFactory) appComponent.liveUpdatesFactoryProvider.get(),
                                        (ToastHost) appComponent.toastHostProvider.get(),
                                        (EffectDispatcher) appComponent.dispatcherProvider.get());
                            }
                        };
                    case 319:
                        return new MarketRowPresenterFactory() {
                            @Override
                            public MarketRowPresenter create(MarketRowPresenter.Params params, LiveUpdates liveUpdates) {
                                return new MarketRowPresenter(params, liveUpdates, new SystemClock(),
                                        appComponent.errorMessageMapper());
                            }
                        };
                    case 320:
                        // eventId is a primitive long, so no null case exists here. Any value,
                        // including 0 or a negative id, is passed on to EventLiveUpdates without a
                        // check in this method.
                        return new LiveUpdatesFactory() {
                            @Override
                            public EventLiveUpdates create(long eventId) {
                                return new EventLiveUpdates(eventId, appComponent.liveUpdateRepository());
                            }
                        };
                    case 321:
                        // Pairs analytics, read per create(), with the caller's config. Cases 322,
                        // 326, 332 and 346 follow the same pattern of analytics plus one caller
                        // argument.
                        return new TabsFeatureFactory() {
                            @Override
                            public TabsFeature create(SportEventFullAppearanceConfigV5.SportTabsConfig config) {
                                return new TabsFeature((Analytics) appComponent.analyticsProvider.get(), config);
                            }
                        };
                    case 322:
                        return new ScoreboardFeatureFactory() {
                            @Override
                            public DefaultScoreboardFeature create(ScoreboardSource source) {
                                return new DefaultScoreboardFeature((Analytics) appComponent.analyticsProvider.get(), source);
                            }
                        };
                    case 323:
                        // Analytics and marketsRepository() are resolved on each create(). Case
                        // 325 calls the same marketsRepository() method for its
                        // MarketGroupsSource, with a separate call each time.
                        return new MarketsListProviderFactory() {
                            @Override
                            public MarketsListFeatureProvider create(MarketGroupsContract marketGroups) {
                                return new MarketsListFeatureProvider((Analytics) appComponent.analyticsProvider.get(),
                                        appComponent.marketsRepository(), marketGroups);
                            }
                        };
                    case 324:
                        // Cases 324, 325 and 333 share one shape: caller-supplied
                        // Subscription.Params paired with a repository from a component method on
                        // each call. This case uses scoreboardRepository(), 325 uses
                        // marketsRepository(), and 333 uses eventsListRepository().
                        return new ScoreboardSourceFactory() {
                            @Override
                            public RemoteScoreboardSource create(Subscription.Params params) {
                                return new RemoteScoreboardSource(appComponent.scoreboardRepository(), params);
                            }
                        };
                    case 325:
                        return new MarketGroupsFactory() {
                            @Override
                            public MarketGroupsSource create(Subscription.Params params) {
                                return new MarketGroupsSource(appComponent.marketsRepository(), params);
                            }
                        };
                    case 326:
                        // Each SubscriptionKey gets a new LiveUpdateStore. Nothing here looks up a
                        // store made for an earlier key, so two calls with an equal key return two
                        // separate stores.
                        return new LiveUpdateStoreProvider() {
                            @Override
                            public LiveUpdateStore create(SubscriptionKey key) {
                                return new LiveUpdateStore((Analytics) appComponent.analyticsProvider.get(), key);
                            }
                        };
                    case 327:
                        // The header emitter and behavior config come from the caller. Analytics
                        // and sportEventInfoRepository() are resolved on every create().
                        return new SportEventInfoFactory() {
                            @Override
                            public SportEventInfoProvider create(Host2HeaderEmitter headerEmitter, BehaviorConfig behaviorConfig) {
                                return new SportEventInfoProvider((Analytics) appComponent.analyticsProvider.get(),
                                        appComponent.sportEventInfoRepository(), headerEmitter, behaviorConfig);
                            }
                        };
                    // Each get() wraps subscriptionClient() in a new SubscriptionHub, so one hub
                    // is shared only by callers that hold the same returned instance.
                    case 328:
                        return new SubscriptionHub(appComponent.subscriptionClient());
                    // Sixteen arguments. All are resolved now except the subscription hub, which
                    // stays a provider. reactiveOutcomesFeatureCreator() is the only component
                    // method called here.
                    case 329:
                        return new SportsJalsaTroNodeFactory((EventsFactory) appComponent.eventsFactoryProvider.get(),
                                (SportsJalsaTroApi) appComponent.sportsJalsaTroApiProvider.get(),
                                (JalvedorOutcomesFeatureFactory) appComponent.jalvedorOutcomesFeatureFactoryProvider.get(),
                                appComponent.reactiveOutcomesFeatureCreator(), (Sentinel) appComponent.sentinelProvider.get(),
                                (EventsListFeatureFactory) appComponent.eventsListFeatureFactoryProvider.get(),
                                appComponent.subscriptionHubProvider,
                                (EventsListProvider) appComponent.eventsListProviderProvider.get(),
                                (MarketProvider) appComponent.marketProviderProvider.get(),
                                (ScoreboardAdapterFactory) appComponent.scoreboardAdapterFactoryProvider.get(),
                                (LiveUpdatesFactory) appComponent.liveUpdatesFactoryProvider.get(),
                                (JalsaTroBlockMapperFactory) appComponent.jalsaTroBlockMapperFactoryProvider.get(),
                                (EffectDispatcher) appComponent.dispatcherProvider.get(),
                                (ToastHost) appComponent.toastHostProvider.get(),
                                (AppStateProvider) appComponent.appStateProvider.get(),
                                (LeagueEventsInteractor) appComponent.jalsaTroInteractorProvider.get());
                    case 330:
                        // Both the events source and the list handler come from the caller, so one
                        // EventsFactory can build features over different JalsaTroSource objects.
                        // Only analytics is resolved here, on each create().
                        return new EventsFactory() {
                            @Override
                            public SportsJalsaTroFeature create(JalsaTroSource eventsSource,
                                    EventsListHandler eventsListHandler) {
                                return new SportsJalsaTroFeature((Analytics) appComponent.analyticsProvider.get(),
                                        eventsSource, eventsListHandler);
                            }
                        };
                    case 331:
                        return new SportsJalsaTroApi() {
                            @Override
                            public JalsaTroSourceImpl open(JalsaTroSourceImpl.Params params) {
                                return new JalsaTroSourceImpl(params, appComponent.jalsaTroService());
                            }
                        };
                    case 332:
                        return new EventsListFeatureFactory() {
                            @Override
                            public EventsListFeature create(EventsListConfig config) {
                                return new EventsListFeature((Analytics) appComponent.analyticsProvider.get(), config);
                            }
                        };
                    case 333:
                        return new EventsListProvider() {
                            @Override
                            public MarketsScoreboardLongPollingInteractor create(Subscription.Params params) {
                                return new MarketsScoreboardLongPollingInteractor(appComponent.eventsListRepository(),
                                        params);
                            }
                        };
                    case 334:
                        // Holds no component reference. Both arguments come from the caller and go
                        // straight into a new DefaultMarketProvider.
                        return new MarketProvider() {
                            @Override
                            public DefaultMarketProvider create(ScoreboardAdapter scoreboardAdapter, LiveUpdates liveUpdates) {
                                return new DefaultMarketProvider(scoreboardAdapter, liveUpdates);
                            }
                        };
                    case 335:
                        // Resolves the same four component values as case 316 on each create(),
                        // but passes the caller's params last instead of first.
                        return new ScoreboardAdapterFactory() {
                            @Override
                            public DefaultScoreboardAdapter create(DefaultScoreboardAdapter.Params params) {
                                return new DefaultScoreboardAdapter((LocaleTagProvider) appComponent.localeTagProviderProvider.get(),
                                        appComponent.timeFormatter(),
                                        (SportIconManager) appComponent.sportIconManagerProvider.get(),
                                        appComponent.stringsProvider(), params);
                            }
                        };
                    case 336:
                        return new JalsaTroBlockMapperFactory() {
                            @Override
                            public JalsaTroBlockMapper create(JalsaTroBlockMapper.MapperParams mapperParams) {
                                return new JalsaTroBlockMapper(mapperParams, new SystemClock(),
                                        appComponent.errorMessageMapper());
                            }
                        };
                    // Nine arguments: six provider values resolved now, lobbyRepository() and
                    // lobbyConfigRepository() from component methods, and the subscription hub
                    // provider passed unresolved. Cases 338, 339, 341 and 342 implement the
                    // factory interfaces among them.
                    case 337:
                        return new SportsLobbyBlockFactory(
                                (LobbyFiltersStateProvider) appComponent.lobbyFiltersStateProviderProvider.get(),
                                (EventsStoreProvider) appComponent.eventsStoreProviderProvider.get(),
                                (LeaguesSectionFactory) appComponent.leaguesSectionFactoryProvider.get(),
                                appComponent.lobbyRepository(),
                                (LobbyEventsFeatureProvider) appComponent.lobbyEventsFeatureProviderProvider.get(),
                                appComponent.lobbyConfigRepository(),
                                (EventsListFeatureFactory) appComponent.eventsListFeatureFactoryProvider.get(),
                                appComponent.subscriptionHubProvider,
                                (EventsListProvider) appComponent.eventsListProviderProvider.get());
                    case 338:
                        // The caller's filters feature goes first, followed by strings and app
                        // state, both resolved on each create(). Case 359 builds its filters
                        // screen factory with the same two component values.
                        return new LobbyFiltersStateProvider() {
                            @Override
                            public LobbyFiltersStateFactory create(LobbyFiltersFeature lobbyFiltersFeature) {
                                return new LobbyFiltersStateFactory(lobbyFiltersFeature, appComponent.stringsProvider(),
                                        (AppStateProvider) appComponent.appStateProvider.get());
                            }
                        };
                    case 339:
                        return new EventsStoreProvider() {
                            @Override
                            public EventsStoreFactory create(LobbyEventsFeature lobbyEventsFeature,
                                    LobbyFiltersFeature lobbyFiltersFeature) {
                                return new EventsStoreFactory(lobbyEventsFeature, lobbyFiltersFeature,
                                        (JalvedorOutcomesFeatureFactory) appComponent.jalvedorOutcomesFeatureFactoryProvider.get(),
                                        appComponent.reactiveOutcomesFeatureCreator(),
                                        (Sentinel) appComponent.sentinelProvider.get(),
                                        (MarketProvider) appComponent.marketProviderProvider.get(),
                                        (ScoreboardAdapterFactory) appComponent.scoreboardAdapterFactoryProvider.get(),
                                        (LiveUpdatesFactory) appComponent.liveUpdatesFactoryProvider.get(),
                                        (LobbyEventMapperFactory) appComponent.lobbyEventMapperFactoryProvider.get(),
                                        (EffectDispatcher) appComponent.dispatcherProvider.get(),
                                        (ToastHost) appComponent.toastHostProvider.get());
                            }
                        };
                    case 340:
                        return new LobbyEventMapperFactory() {
                            @Override
                            public LobbyEventMapper create(LobbyEventMapper.Params params) {
                                return new LobbyEventMapper(params, new SystemClock(), appComponent.errorMessageMapper());
                            }
                        };
                    case 341:
                        // Both features come from the caller. The error message mapper, dispatcher
                        // and strings provider are resolved on each create().
                        return new LeaguesSectionFactory() {
                            @Override
                            public LeaguesSection create(LeaguesFeature leaguesFeature, LobbyFiltersFeature lobbyFiltersFeature) {
                                return new LeaguesSection(leaguesFeature, lobbyFiltersFeature, appComponent.errorMessageMapper(),
                                        (EffectDispatcher) appComponent.dispatcherProvider.get(),
                                        appComponent.stringsProvider());
                            }
                        };
                    case 342:
                        // The events list handler comes from the caller, and analytics and
                        // lobbyEventsRepository() are resolved on each create(). Cases 350 and 363
                        // follow the same analytics, repository and handler order, and 363 adds a
                        // sportId.
                        return new LobbyEventsFeatureProvider() {
                            @Override
                            public LobbyEventsFeatureFactory create(EventsListHandler eventsListHandler) {
                                return new LobbyEventsFeatureFactory((Analytics) appComponent.analyticsProvider.get(),
                                        appComponent.lobbyEventsRepository(), eventsListHandler);
                            }
                        };
                    // Builds a LeaguesBlockFactory from leaguesRepository() alone, read when this
                    // case runs.
                    case 343:
                        return new LeaguesBlockFactory(appComponent.leaguesRepository());
                    case 344:
                        return new SportsSearchBlock(
                                (SearchSectionFactoryProvider) appComponent.searchSectionFactoryProviderProvider.get(),
                                (SearchFeatureProvider) appComponent.searchFeatureProviderProvider.get(),
                                (SearchHistoryComponentFactoryProvider) appComponent.searchHistoryComponentFactoryProviderProvider.get(),
                                appComponent.searchHistoryRepository(),
                                (SearchEventsProvider) appComponent.searchEventsProviderProvider.get(),
                                (SearchEventsFactoryProvider) appComponent.searchEventsFactoryProviderProvider.get(),
                                (CurrencyFormatter) appComponent.currencyFormatterProvider.get(),
                                (EventsListFeatureFactory) appComponent.eventsListFeatureFactoryProvider.get(),
                                appComponent.subscriptionHubProvider,
                                (EventsListProvider) appComponent.eventsListProviderProvider.get(),
                                new KeyboardControllerImpl());
                    case 345:
                        return new SearchSectionFactoryProvider() {
                            @Override
                            public SearchSectionFactory create(SearchContract contract, SearchEventsFeature searchEventsFeature,
                                    KeyboardController keyboardController) {
                                return new SearchSectionFactory(contract, searchEventsFeature, keyboardController,
                                        appComponent.validationRules(), appComponent.stringsProvider(),
                                        (SportIconManager) appComponent.sportIconManagerProvider.get(),
                                        SduiCacheHolder.wrap(appComponent.configModule));
                            }
                        };
                    case 346:
                        return new SearchFeatureProvider() {
                            @Override
                            public SearchFeature create(SearchConfig config) {
                                return new SearchFeature((Analytics) appComponent.analyticsProvider.get(), config);
                            }
                        };
                    case 347:
                        // Holds no component reference. The history store and keyboard controller
                        // both come from the caller and go straight into a new
                        // SearchHistoryComponentFactory.
                        return new SearchHistoryComponentFactoryProvider() {
                            @Override
                            public SearchHistoryComponentFactory create(SearchHistoryStore searchHistoryStore,
                                    KeyboardController controller) {
                                return new SearchHistoryComponentFactory(searchHistoryStore, controller);
                            }
                        };
                    case 348:
                        return new SearchEventsProvider() {
                            @Override
                            public SearchEventsStoreFactory create(SearchEventsFeature searchEventsFeature,
                                    KeyboardController keyboardController) {
                                return new SearchEventsStoreFactory(searchEventsFeature,
                                        (JalvedorOutcomesFeatureFactory) appComponent.jalvedorOutcomesFeatureFactoryProvider.get(),
                                        appComponent.reactiveOutcomesFeatureCreator(),
                                        (Sentinel) appComponent.sentinelProvider.get(), keyboardController,
                                        (MarketProvider) appComponent.marketProviderProvider.get(),
                                        (ScoreboardAdapterFactory) appComponent.scoreboardAdapterFactoryProvider.get(),
                                        (LiveUpdatesFactory) appComponent.liveUpdatesFactoryProvider.get(),
                                        (SearchResultsMapperFactory) appComponent.searchResultsMapperFactoryProvider.get(),
                                        (EffectDispatcher) appComponent.dispatcherProvider.get(),
                                        (ToastHost) appComponent.toastHostProvider.get());
                            }
                        };
                    case 349:
                        return new SearchResultsMapperFactory() {
                            @Override
                            public SearchResultsMapper create(SearchResultsMapper.Params params) {
                                return new SearchResultsMapper(params, new SystemClock(), appComponent.errorMessageMapper());
                            }
                        };
                    case 350:
                        return new SearchEventsFactoryProvider() {
                            @Override
                            public DefaultSearchEventsFeature create(EventsListHandler eventsListHandler) {
                                return new DefaultSearchEventsFeature((Analytics) appComponent.analyticsProvider.get(),
                                        appComponent.searchRepository(), eventsListHandler);
                            }
                        };
                    case 351:
                        return new TextBlockFactory((EffectDispatcher) appComponent.dispatcherProvider.get(),
                                appComponent.stringsProvider());
                    // Cases 352, 357 and 364 take no constructor arguments, yet each get() still
                    // builds a new instance rather than reusing one.
                    case 352:
                        return new TextDividerBlockFactory();
                    // Cases 353 and 356 both resolve the theme provider and dispatcher when their
                    // case runs, in opposite argument order. Only 353 also takes the strings
                    // provider.
                    case 353:
                        return new ThemeSelectionButtonFactory((ThemeProvider) appComponent.themeProvider.get(),
                                (EffectDispatcher) appComponent.dispatcherProvider.get(), appComponent.stringsProvider());
                    case 354:
                        return new ThemeSelectionPool(appComponent.themeSelectionHostProvider);
                    // This is the only case that reads analytics directly rather than inside a
                    // create(). Analytics and theme selection storage are both resolved on each
                    // get(), once per host built.
                    case 355:
                        return new ThemeSelectionHost((Analytics) appComponent.analyticsProvider.get(),
                                (ThemeSelectionStorage) appComponent.themeSelectionStorageProvider.get());
                    case 356:
                        return new ThemeSelectionPickerFactory((EffectDispatcher) appComponent.dispatcherProvider.get(),
                                (ThemeProvider) appComponent.themeProvider.get());
                    case 357:
                        return new TitleSubtitleTextFactory();
                    // Seven arguments, with the subscription hub again passed as its provider. The
                    // filters screen provider, transformer and the two feature factories have
                    // types implemented by cases 359, 360, 362 and 363.
                    case 358:
                        return new RenvoTecWidgetNodeFactory(
                                (RenvoTecFiltersScreenProvider) appComponent.renvoTecFiltersScreenProviderProvider.get(),
                                (Transformer) appComponent.transformerProvider.get(),
                                (RenvoTecFiltersFeatureFactory) appComponent.renvoTecFiltersFeatureFactoryProvider.get(),
                                (RenvoTecEventsFeatureFactory) appComponent.renvoTecEventsFeatureFactoryProvider.get(),
                                (EventsListFeatureFactory) appComponent.eventsListFeatureFactoryProvider.get(),
                                appComponent.subscriptionHubProvider,
                                (EventsListProvider) appComponent.eventsListProviderProvider.get());
                    case 359:
                        return new RenvoTecFiltersScreenProvider() {
                            @Override
                            public RenvoTecFiltersScreenFactory create(FilterContract contract) {
                                return new RenvoTecFiltersScreenFactory(contract, appComponent.stringsProvider(),
                                        (AppStateProvider) appComponent.appStateProvider.get());
                            }
                        };
                    case 360:
                        return new Transformer() {
                            @Override
                            public EventsBlockFactory transform(RenvoTecEventsContract eventsContract,
                                    FilterContract filterContract) {
                                return new EventsBlockFactory(eventsContract, filterContract,
                                        (JalvedorOutcomesFeatureFactory) appComponent.jalvedorOutcomesFeatureFactoryProvider.get(),
                                        appComponent.reactiveOutcomesFeatureCreator(),
                                        (Sentinel) appComponent.sentinelProvider.get(),
                                        (MarketProvider) appComponent.marketProviderProvider.get(),
                                        (ScoreboardAdapterFactory) appComponent.scoreboardAdapterFactoryProvider.get(),
                                        (LiveUpdatesFactory) appComponent.liveUpdatesFactoryProvider.get(),
                                        (MarketsStateMapperFactory) appComponent.marketsStateMapperFactoryProvider.get(),
                                        (EffectDispatcher) appComponent.dispatcherProvider.get(),
                                        (ToastHost) appComponent.toastHostProvider.get());
                            }
                        };
                    case 361:
                        return new MarketsStateMapperFactory() {
                            @Override
                            public MarketsStateMapper create(MarketsStateMapper.Params params) {
                                return new MarketsStateMapper(params, new SystemClock());
                            }
                        };
                    case 362:
                        return new RenvoTecFiltersFeatureFactory() {
                            @Override
                            public RenvoTecFiltersFeature create(Integer sportId, TopSportsFilterParams params) {
                                return new RenvoTecFiltersFeature((Analytics) appComponent.analyticsProvider.get(),
                                        appComponent.renvoTecFiltersRepository(), sportId, params);
                            }
                        };
                    case 363:
                        return new RenvoTecEventsFeatureFactory() {
                            @Override
                            public RenvoTecEventsFeature create(EventsListHandler eventsListHandler, int sportId) {
                                return new RenvoTecEventsFeature((Analytics) appComponent.analyticsProvider.get(),
                                        appComponent.renvoTecEventsRepository(), eventsListHandler, sportId);
                            }
                        };
                    case 364:
                        return new FallbackConfigProvider();
                    case 365:
                        // profileRepository() is also called by case 366, and each case makes its
                        // own call when it runs.
                        return new VerificationStatusBlockMapper(appComponent.verificationRepository(),
                                appComponent.profileRepository(), (ToastHost) appComponent.toastHostProvider.get(),
                                (EffectDispatcher) appComponent.dispatcherProvider.get(), appComponent.errorMessageMapper(),
                                SduiCacheHolder.wrap(appComponent.configModule));
                    // Seven dependencies, all resolved when this case runs. The value mapper
                    // factory comes from its provider and has the type that case 367 implements.
                    case 366:
                        return new ViewPersonalDataBlockBuilder(appComponent.personalDataRepository(),
                                (PersonalDataValueMapperFactory) appComponent.personalDataValueMapperFactoryProvider.get(),
                                appComponent.errorMessageMapper(), appComponent.stringsProvider(),
                                appComponent.profileRepository(), (ToastHost) appComponent.toastHostProvider.get(),
                                (EffectDispatcher) appComponent.dispatcherProvider.get());
                    case 367:
                        // Each mapper pairs the caller's params with the country list provider
                        // resolved on that create().
                        return new PersonalDataValueMapperFactory() {
                            @Override
                            public PersonalDataValueMapper create(PersonalDataValueMapper.Params params) {
                                return new PersonalDataValueMapper(params,
                                        (CountryListProvider) appComponent.countryListProviderProvider.get());
                            }
                        };
                    // The three JalmeLin factories are resolved together with the dispatcher, app
                    // state, SduiCache and settingsRepository(). Case 307 is the only other case
                    // that calls settingsRepository().
                    case 368:
                        return new JalmeLinWidgetFactory2(appComponent.jalmeLinRepository(),
                                (JalmeLinFactory) appComponent.jalmeLinFactoryProvider.get(),
                                (JalmeLinLoaderFactory) appComponent.jalmeLinLoaderFactoryProvider.get(),
                                (JalmeLinPresenterFactory) appComponent.jalmeLinPresenterFactoryProvider.get(),
                                (EffectDispatcher) appComponent.dispatcherProvider.get(),
                                (AppStateProvider) appComponent.appStateProvider.get(),
                                (SduiCache) appComponent.sduiCacheProvider.get(), appComponent.settingsRepository());
                    case 369:
                        // The appearance config comes from the caller. Strings, the error message
                        // mapper and moneyFormatter() are read again on each create(), and no
                        // other case here calls moneyFormatter().
                        return new JalmeLinPresenterFactory() {
                            @Override
                            public JalmeLinWidgetPresenter create(JalmeLinWidgetAppearanceConfig config) {
                                return new JalmeLinWidgetPresenter(appComponent.stringsProvider(),
                                        appComponent.errorMessageMapper(), appComponent.moneyFormatter(), config);
                            }
                        };
                    // Two dependencies, resolved when this case runs: the error message mapper
                    // from its component method and the dispatcher from its provider.
                    case 370:
                        return new BravotraInfoBlockFactory(appComponent.errorMessageMapper(),
                                (EffectDispatcher) appComponent.dispatcherProvider.get());
                    // Cases 371 and 372 share six dependencies in the same order. Case 372 adds
                    // network settings after the network config provider, and webViewSession() at
                    // the end.
                    case 371:
                        return new WebViewRegularBlock((WebBrowserFactory) appComponent.webBrowserFactoryProvider.get(),
                                (NetworkConfigProvider) appComponent.networkConfigProviderProvider.get(),
                                (AppLinkConsumer) appComponent.appLinkConsumerProvider.get(),
                                (LanveLiaEventRelayFactory) appComponent.lanveLiaEventRelayFactoryProvider.get(),
                                (EffectDispatcher) appComponent.dispatcherProvider.get(),
                                (LocaleTagProvider) appComponent.localeTagProviderProvider.get());
                    case 372:
                        return new WebViewBlockFactory((WebBrowserFactory) appComponent.webBrowserFactoryProvider.get(),
                                (NetworkConfigProvider) appComponent.networkConfigProviderProvider.get(),
                                (NetworkSettings) appComponent.networkSettingsProvider.get(),
                                (AppLinkConsumer) appComponent.appLinkConsumerProvider.get(),
                                (LanveLiaEventRelayFactory) appComponent.lanveLiaEventRelayFactoryProvider.get(),
                                (EffectDispatcher) appComponent.dispatcherProvider.get(),
                                (LocaleTagProvider) appComponent.localeTagProviderProvider.get(),
                                appComponent.webViewSession());
                    case 373:
                        return new WelcomeImageBlockFactory((EffectDispatcher) appComponent.dispatcherProvider.get(),
                                appComponent.stringsProvider());
                    // Takes errorMessageMapper() and timeFormatter(), both component methods, and
                    // no provider values.
                    case 374:
                        return new WithdrawalDetailsFactory(appComponent.errorMessageMapper(), appComponent.timeFormatter());
                    case 375:
                        return new NetworkWarningPresenter(s8.b_2.a(appComponent.contextModule),
                                (ToastHost) appComponent.toastHostProvider.get(), appComponent.connectivityMonitor());
                    case 376:
                        return new EmptyModule() {};
                    default:
                        // An id with no case can only come from mismatched wiring. It fails at
                        // once with an AssertionError carrying the id, rather than returning null
                        // to a caller that would cast it.
                        throw new AssertionError(id);
                }
            }
        }
    }
}
