/*
 * Builds the app's dependency graph in scopes. AppComponentImpl holds the application-wide
 * providers, each a SwitchingProvider keyed by a numeric id and assigned by five
 * initializeBindings methods, and its create and inject methods read those providers at call time.
 * The builders for the retained, activity, view-model and service scopes each store their inputs
 * through a(...) (plus b() for view models), check them in c(), and return a new component that
 * keeps a reference to the same AppComponentImpl. Activity builders come from a retained
 * component's b(), so every activity component hangs off both a retained component and the
 * application component. The messaging-service injector and injectApp both read apiSource17, so
 * both receive whatever that one binding yields.
 */
package app.di;

import analytics.AnalyticsTracker;
import apifactory.ApiServiceFactory;
import apimodule.ApiModule;
import api.RetrofitApis;
import app.api3.ApiServiceModule;
import application.AppMembersInjector;
import appmodule.AppLinksFactory;
import app.di2.AppModule;
import appstate.AppDependencies;
import appstate.AppStateDependencies;
import app.balance.BalanceApiModule;
import bannerslider.BannerSliderApiModule;
import app.dravenor.network.DraveNorNetworkModule;
import app.dravenor.network.ZenterixApiFactory;
import app.concurrency.JalvedorModule;
import jalvedor.JalvedorDataModule;
import bridge.HostDependencies;
import app.cache.CacheStrategyFactory;
import account.cashier.ApiProvider;
import app.cashout.CashoutApiModule;
import cashout.feature.CashoutApiProvider;
import clock.TimeDependencies;
import confirm.email.ConfirmEmailApiModule;
import core.ApplicationModule;
import database.DatabaseDependencies;
import app.privenex.notify.PrivenexApiProvider;
import app.header.presenter.DiscoveryServiceProvider;
import app.exchange.ExchangeTokensApiFactory;
import expression.ConditionEvaluator;
import expression.ExpressionEvaluator;
import expression.Tokenizer;
import extras.AdditionProvider;
import functions.FunctionRegistry;
import app.gamelaunch.GameLaunchApiFactory;
import app.gamelaunch2.GameLaunchV2ApiProvider;
import gameslist.GamesListModule;
import gateway.GatewayApiFactory;
import http.RetrofitDependencies;
import intercom.IntercomHashModule;
import app.gartaro.GartaRoServiceFactory;
import app.tournament.LeaguesApiModule;
import linkdata.LinkDataSource;
import app.links.AppLinkDependencies;
import lobby.filters.LobbyApiProvider;
import network.NetworkModule;
import app.notifications3.NotificationCenterModule;
import notifications.PushNotificationManager;
import odds.OddsApiModule;
import outcomes.ReactiveOutcomesApiProvider;
import changepassword.ChangePasswordApiProvider;
import Sd.PaymentHistoryApiFactory;
import personaldata2.PersonalDataModule;
import platform.CoreDependencies;
import account.personaldata.PersonalDataApiProvider;
import push.MessagingServiceMembersInjector;
import qab.slider.QabsApiModule;
import quavavio.QuavaVioApiModule;
import registration.CreateAccountDependencies;
import resolution.ResolutionDependencies;
import gardavia.BetScoreboardApiProvider;
import pelteno.SduiProvidersModule;
import network.api.provider.SearchApiProvider;
import network.api.ServiceProvider;
import services.ServicesApiFactory;
import sportevent.SportEventApiProvider;
import sports.search.internal.SportSearchApiFactory;
import sports.lobby.LobbyApiFactory;
import tabbar.TabBarFeature2;
import tabitems.TabItemsSource;
import tracking.EventsTracker;
import update.UpdateModule;
import wrapper.WrapperDependencies;

import android.app.Activity;
import android.app.Service;
import java.util.Map;
import pm.tech.block.integrated.bravotra_bonus_widget.JalmeLinWidgetFeature;
import pm.tech.block.payment.history.list.PaymentHistoryListBlock;
import pm.tech.milkyway.TanzaniaAppS3;
import pm.tech.milkyway.base_app.messaging.MilkyWayMessagingService;

// Dependency graph wiring: component builders, scoped component implementations and
// the provider setup of the application component.
public abstract class AppComponent {

    /**
     * Per-service component returned by ServiceComponentBuilder.c(). A new instance is made on
     * every build, and its one injection fills the push manager into a MilkyWayMessagingService.
     */
    private static final class MessagingServiceInjector extends ServiceComponentBase {
        private final MessagingServiceInjector self3 = this;
        /**
         * The application component this injector reads from. injectMessagingService2 goes through
         * it on every injection and keeps no manager of its own.
         */
        private final AppComponentImpl component;

        /**
         * ServiceComponentBuilder.c() calls this and passes in the application component that
         * builder was created with.
         */
        MessagingServiceInjector(AppComponentImpl component, Service service) {
            this.component = component;
        }

        /**
         * Reads component.apiSource17 at injection time, the same field injectApp uses for the
         * application. Retargeting that binding therefore changes both. The cast fails with
         * ClassCastException if the binding stops yielding a PushNotificationManager. The argument
         * is returned as is.
         */
        private MilkyWayMessagingService injectMessagingService2(MilkyWayMessagingService service) {
            // The static helper sets the manager on the service. The get() result is cast before
            // the helper runs, so a binding of the wrong type fails before the service is touched.
            MessagingServiceMembersInjector.injectPushNotificationManager(service,
                    (PushNotificationManager) component.apiSource17.get());
            // Returning the same instance allows chaining, but injectMessagingService ignores the
            // return value.
            return service;
        }

        /**
         * This is the public entry point of the service component. It delegates to the private
         * helper and drops its result, so the caller sees only the change made to the service it
         * passed in.
         */
        @Override
        public void injectMessagingService(MilkyWayMessagingService service) {
            injectMessagingService2(service);
        }
    }

    /**
     * Each instance wraps its own RetainedSwitchingProvider in initialize, so nothing held by
     * activityProvider is shared between two retained components.
     */
    private static final class ActivityRetainedComponentImpl extends ActivityRetainedComponentBase {
        /**
         * Not final because initialize, not the constructor body, assigns it. Java allows a final
         * field to be set only in a constructor or initializer. It holds the id-0 provider wrapped
         * by u8.a_2.c.
         */
        u8.c_2 activityProvider;
        /**
         * self2 is handed to RetainedSwitchingProvider and to every ActivityComponentBuilder, so
         * both keep a reference to this retained component.
         */
        private final ActivityRetainedComponentImpl self2 = this;
        /**
         * Holds the AppComponentImpl, not an activity component. It is passed on to the switching
         * provider and to every activity builder that b() returns.
         */
        private final AppComponentImpl activityComponent;

        /**
         * initialize runs inside the constructor, so activityProvider is set before a() can be
         * reached. Moving the call out would leave a() reading a null field.
         */
        ActivityRetainedComponentImpl(AppComponentImpl activityComponentParam, r8.f_2 activityRetainedModule) {
            // Must be assigned before initialize runs, because the provider built there captures
            // this field. Swapping the two lines would give that provider a null application
            // component.
            activityComponent = activityComponentParam;
            initialize(activityRetainedModule);
        }

        /**
         * Builds the single retained binding: a RetainedSwitchingProvider for id 0, wrapped by
         * u8.a_2.c and stored in activityProvider.
         */
        private void initialize(r8.f_2 activityRetainedModule) {
            // Id 0 is the only id RetainedSwitchingProvider accepts. Any other id here makes get()
            // throw the first time a() is called.
            activityProvider = u8.a_2.c(new RetainedSwitchingProvider(activityComponent, self2, 0));
        }

        /**
         * Casts whatever id 0 yields to m8.a_2. A binding of another type fails here with
         * ClassCastException, not when the component is built.
         */
        @Override
        public m8.a_2 a() {
            // Goes through the wrapper in activityProvider on each call, so the lookup happens
            // when a() runs, not when the component is built.
            return (m8.a_2) activityProvider.get();
        }

        /**
         * Returns a new builder on every call, bound to this retained component. Every activity
         * component built from it is tied to this retained component and to the application
         * component.
         */
        @Override
        public p8.a_2 b() {
            return new AppComponent.ActivityComponentBuilder(activityComponent, self2);
        }

        /**
         * Retained-scope counterpart of SwitchingProvider. Instances differ only in the id they
         * store, so one class can back any number of retained fields.
         */
        private static final class RetainedSwitchingProvider implements u8.c_2 {
            private final AppComponentImpl appComponent;
            private final ActivityRetainedComponentImpl activityComponent;
            /**
             * Fixed at construction and compared on each get(). A provider built with an
             * unsupported id is created without complaint and fails only when it is first asked
             * for a value.
             */
            private final int id;

            RetainedSwitchingProvider(AppComponentImpl appComponent, ActivityRetainedComponentImpl activityComponent,
                    int id) {
                this.appComponent = appComponent;
                this.activityComponent = activityComponent;
                this.id = id;
            }

            @Override
            public Object get() {
                // Only id 0 has a branch, and the AssertionError carries the offending id. A new
                // retained binding needs its own case here before it is wired in initialize.
                if (id != 0) {
                    throw new AssertionError(id);
                }
                // This method keeps no copy of the result. Each get() calls r8.c_2.a() again, and
                // any reuse of a value is decided by the wrapper placed around this provider.
                return r8.c_2.a();
            }
        }
    }

    /**
     * View-model-scope component built by ViewModelComponentBuilder.c(). It holds the application
     * and retained components it was built under.
     */
    private static final class ViewModelComponentImpl extends ViewModelComponent {
        private final ViewModelComponentImpl self = this;
        private final AppComponentImpl component;
        private final ActivityRetainedComponentImpl activityRetainedComponent;

        /**
         * ViewModelComponentBuilder.c() calls this after applying u8.b_2.a to both lifecycle
         * arguments.
         */
        ViewModelComponentImpl(AppComponentImpl component, ActivityRetainedComponentImpl activityRetainedComponent,
                androidx.lifecycle.S_2 lifecycleOwner, m8.c_2 lcOwner) {
            this.component = component;
            this.activityRetainedComponent = activityRetainedComponent;
        }

        /**
         * a() and b() both delegate to the same A6.u_2.p() call on every invocation, so a change
         * there affects both maps.
         */
        @Override
        public Map a() {
            // No map is stored on the component. Each call goes back to the static method.
            return A6.u_2.p();
        }

        @Override
        public Map b() {
            return A6.u_2.p();
        }
    }

    /**
     * Builder for the service component created for a {@link Service}.
     */
    private static final class ServiceComponentBuilder implements p8.c_2 {
        /**
         * Stays null until a(Service) runs. c() hands it, with Service.class, to u8.b_2.a before
         * building, so a() has to be called first. The builder can be reused: each c() makes a new
         * MessagingServiceInjector with the service set last.
         */
        private Service service;
        /**
         * The application component passed into every MessagingServiceInjector this builder
         * creates.
         */
        private final AppComponentImpl component;

        /**
         * The constructor is private, so only code inside AppComponent can create this builder.
         */
        private ServiceComponentBuilder(AppComponentImpl component) {
            this.component = component;
        }

        /**
         * The stored service is checked with u8.b_2.a against Service.class before any component
         * is created.
         */
        @Override
        public ServiceComponentBase c() {
            u8.b_2.a(service, Service.class);
            // Makes a new injector on every call. Injectors from one builder share the application
            // component and the last service set.
            return new MessagingServiceInjector(component, service);
        }

        /**
         * Stores the service after passing it through u8.b_2.b, then returns this builder so that
         * a(...).c() can be chained. A later a() replaces the earlier value.
         */
        @Override
        public ServiceComponentBuilder a(Service service) {
            this.service = (Service) u8.b_2.b(service);
            return this;
        }
    }

    /**
     * Builder for view-model components under one retained component. Unlike the other builders
     * here, it needs two inputs before c().
     */
    private static final class ViewModelComponentBuilder implements p8.d_2 {
        /**
         * Both fields must be set, through a() and b(), before c(). c() checks them in order:
         * first the androidx.lifecycle.S_2 value, then the m8.c_2 one.
         */
        private androidx.lifecycle.S_2 lifecycleOwner;
        /**
         * The second input, set by b(). c() checks it against m8.c_2.class after the first input.
         */
        private m8.c_2 lifecycleOwner2;
        /**
         * Both parent references are fixed at construction and passed unchanged to each component
         * that c() builds.
         */
        private final AppComponentImpl component;
        private final ActivityRetainedComponentImpl activityRetainedComponent;

        private ViewModelComponentBuilder(AppComponentImpl component,
                ActivityRetainedComponentImpl activityRetainedComponent) {
            this.component = component;
            this.activityRetainedComponent = activityRetainedComponent;
        }

        /**
         * Makes a new ViewModelComponentImpl per call. The builder keeps its values, so calling
         * c() twice yields two components over the same pair.
         */
        @Override
        public ViewModelComponent c() {
            u8.b_2.a(lifecycleOwner, androidx.lifecycle.S_2.class);
            u8.b_2.a(lifecycleOwner2, m8.c_2.class);
            return new ViewModelComponentImpl(component, activityRetainedComponent, lifecycleOwner, lifecycleOwner2);
        }

        /**
         * The parameter is named fragment but typed androidx.lifecycle.S_2. It becomes the first
         * value c() checks. Returns this for chaining.
         */
        @Override
        public ViewModelComponentBuilder a(androidx.lifecycle.S_2 fragment) {
            lifecycleOwner = (androidx.lifecycle.S_2) u8.b_2.b(fragment);
            return this;
        }

        /**
         * Sets the second value and returns this. a() and b() may be called in either order,
         * because only c() reads the two fields.
         */
        @Override
        public ViewModelComponentBuilder b(m8.c_2 lifecycleOwner2) {
            this.lifecycleOwner2 = (m8.c_2) u8.b_2.b(lifecycleOwner2);
            return this;
        }
    }

    /**
     * Builder for activity components. It carries the application and retained components supplied
     * by ActivityRetainedComponentImpl.b().
     */
    private static final class ActivityComponentBuilder implements p8.a_2 {
        /**
         * Set only by a(Activity). c() checks it against Activity.class before creating
         * ActivityComponentImpl, so a() must come first. Each c() call makes a new component.
         */
        private Activity activity;
        /**
         * Fixed at construction, so every activity component from one builder shares the same pair
         * of parent components.
         */
        private final AppComponentImpl component;
        private final ActivityRetainedComponentImpl activityRetainedComponent;

        private ActivityComponentBuilder(AppComponentImpl component,
                ActivityRetainedComponentImpl activityRetainedComponent) {
            this.component = component;
            this.activityRetainedComponent = activityRetainedComponent;
        }

        /**
         * Stores the activity after u8.b_2.b and returns this builder. Calling it again before c()
         * replaces the stored activity.
         */
        @Override
        public ActivityComponentBuilder a(Activity activity) {
            this.activity = (Activity) u8.b_2.b(activity);
            return this;
        }

        @Override
        public ActivityComponent c() {
            u8.b_2.a(activity, Activity.class);
            // Both parents are passed by reference, so the new activity component holds the same
            // application component as every other scope built from it.
            return new ActivityComponentImpl(component, activityRetainedComponent, activity);
        }
    }

    /**
     * Builder for the activity-retained component.
     */
    private static final class ActivityRetainedComponentBuilder implements p8.b_2 {
        /**
         * Follows the same rule as the other builders: a(module) must run before c(), and each c()
         * builds a new ActivityRetainedComponentImpl with the module set last.
         */
        private r8.f_2 module;
        /**
         * The application component that each retained component built here will hold and hand on
         * to its activity builders.
         */
        private final AppComponentImpl component;

        private ActivityRetainedComponentBuilder(AppComponentImpl component) {
            this.component = component;
        }

        @Override
        public ActivityRetainedComponentBase c() {
            u8.b_2.a(module, r8.f_2.class);
            // The constructor runs initialize immediately, so the id-0 provider already exists
            // when c() returns.
            return new ActivityRetainedComponentImpl(component, module);
        }

        /**
         * Returns this builder so that a(module).c() can be written as one expression. A second
         * call overwrites the stored module.
         */
        @Override
        public ActivityRetainedComponentBuilder a(r8.f_2 module) {
            this.module = (r8.f_2) u8.b_2.b(module);
            return this;
        }
    }

    /**
     * Application-scope component. Its providers live in fields set by the initializeBindings
     * methods. Each field reaches its binding through the id given to SwitchingProvider, never
     * through its name.
     */
    private static final class AppComponentImpl extends ApplicationComponentBase {
        /**
         * Each provider field is package-private and assigned once by one of the
         * initializeBindings methods. Until that method runs the field is null, and a get() on it
         * throws NullPointerException.
         */
        u8.c_2 jalmeLinWidgetPresenterProvider;
        u8.c_2 betDetailsV3;
        u8.c_2 eventsRepositoryProvider;
        u8.c_2 sportsProvider;
        u8.c_2 engagementTrackerProvider;
        u8.c_2 formProvider;
        u8.c_2 accountProvider;
        /**
         * apiSource13 resolves id 96, so the digits in its name are not its id.
         */
        u8.c_2 apiSource13;
        u8.c_2 phoneOtpConfirmation;
        u8.c_2 restorePasswordPhoneOtpConfirmation;
        u8.c_2 appStateProvider;
        u8.c_2 apiSource22;
        u8.c_2 balance;
        /**
         * balance (99) and balanceInfo (101) are both bare SwitchingProviders, assigned one after
         * the other in initializeBindings1.
         */
        u8.c_2 balanceInfo;
        u8.c_2 apiSource29;
        /**
         * banner (102) and bannerSliderV3 (104) are separate bindings, and neither field is
         * wrapped.
         */
        u8.c_2 banner;
        u8.c_2 kycProvider;
        u8.c_2 fiProvider;
        u8.c_2 bannerSliderV3;
        u8.c_2 priceProvider;
        /**
         * provider108 through provider115 do match their ids, unlike the apiSource fields.
         */
        u8.c_2 provider110;
        u8.c_2 provider108;
        u8.c_2 provider111;
        u8.c_2 provider112;
        u8.c_2 provider114;
        u8.c_2 provider115;
        u8.c_2 provider113;
        u8.c_2 apiSource39;
        u8.c_2 lgProvider;
        u8.c_2 lgLProvider;
        /**
         * Handed to every SwitchingProvider created in the initializeBindings methods, so each of
         * them holds this application component.
         */
        private final AppComponentImpl self = this;
        private final ApplicationModule applicationModule;
        private final s8.a_2 activityRetainedProvider;

        /**
         * Stores the two arguments and nothing else. The providers are set later by the
         * initializeBindings methods, so no lookup through a provider field can work before those
         * methods have run.
         */
        AppComponentImpl(ApplicationModule applicationModule, s8.a_2 activityRetainedProvider) {
            this.applicationModule = applicationModule;
            this.activityRetainedProvider = activityRetainedProvider;
        }

        // Each provider resolves its binding through the id passed to SwitchingProvider.
        private void initializeBindings1(ApplicationModule applicationModuleParam, CoreDependencies coreDependencyParam,
                s8.a_2 activityRetainedProviderParam, BannerSliderApiModule bannerSliderApiModule,
                DraveNorNetworkModule draveNorNetworkModuleParam,
                BetScoreboardApiProvider betScoreboardApiProviderParam, JalvedorModule jalvedorModule,
                ApiServiceFactory apiServiceFactoryParam, JalvedorDataModule jalvedorDataModule,
                BalanceApiModule balanceApiModuleParam, HostDependencies dependencyParam,
                CashoutApiModule cashoutDataModuleParam, ChangePasswordApiProvider changePasswordApiProviderParam,
                PersonalDataModule personalDataModuleParam, AppModule appModule1, ConfirmEmailApiModule apiModule,
                OddsApiModule oddsModule, PrivenexApiProvider privenexApiFactoryParam, TimeDependencies timeDependencyParam,
                DatabaseDependencies databaseDependencyParam, GameLaunchApiFactory gameLaunchApiFactoryParam,
                GameLaunchV2ApiProvider gl2, RetrofitApis retrofitApisParam,
                GartaRoServiceFactory gartaRoServiceFactoryParam, GamesListModule gamesListModuleParam,
                NetworkModule apiNetworkModuleParam, ApiServiceModule apiServiceModule,
                ServicesApiFactory servicesApiFactoryParam, ExchangeTokensApiFactory exchangeTokensApiFactoryParam,
                CashoutApiProvider cashoutApiFactoryParam, LobbyApiProvider lobbyApiProviderParam,
                ResolutionDependencies dependencyParam2, RetrofitDependencies retrofitDependencyParam,
                NotificationCenterModule notificationCenterModule, ServiceProvider serviceProviderParam2,
                DiscoveryServiceProvider discoveryServiceProviderParam2, ApiProvider apiProviderParam,
                ReactiveOutcomesApiProvider dataApiFactoryV2Param, PaymentHistoryApiFactory paymentHistoryApiFactoryParam,
                GatewayApiFactory api2ApiFactoryParam, SearchApiProvider searchApiFactoryParam,
                QabsApiModule qabsApiModule, QuavaVioApiModule quavaVioApiModule, ZenterixApiFactory zenterixApiFactoryParam,
                SduiProvidersModule sduiProvidersModule, CreateAccountDependencies createAccountDependencyParam,
                SportEventApiProvider sportEventApiProviderParam2, AdditionProvider additionProviderParam,
                LobbyApiFactory lobbyApiFactoryParam2, SportSearchApiFactory sportSearchApiFactoryParam2,
                IntercomHashModule intercomHashModuleParam, AppDependencies appDependencyParam,
                AppStateDependencies appStateDependencyParam, ApiModule apiApiModule,
                LeaguesApiModule leaguesApiModuleParam, UpdateModule updateModuleParam,
                WrapperDependencies wrapperDependencyParam, PersonalDataApiProvider dataApiProviderParam) {
            // Assignment order does not follow id order. Here 96 comes before 95, and id 107
            // (betDetailsV3) is assigned last, after 118 and 119. Only the number passed to
            // SwitchingProvider decides the binding, so changing it swaps what the field resolves
            // even if the field name stays the same.
            apiSource13 = u8.a_2.c(new SwitchingProvider(self, 96));
            // Some fields hold a bare SwitchingProvider and others hold one wrapped by u8.a_2.c or
            // u8.e_2.a. The wrapper is chosen per field and does not depend on the id. Changing it
            // changes how get() on that field is served, not which binding it resolves.
            phoneOtpConfirmation = new SwitchingProvider(self, 95);
            // Taken together, the assignments in this method cover each id from 95 through 119
            // exactly once.
            restorePasswordPhoneOtpConfirmation = new SwitchingProvider(self, 97);
            appStateProvider = new SwitchingProvider(self, 98);
            // apiSource22 takes id 100 and is set before balance (99), another place where
            // assignment order and id order differ.
            apiSource22 = u8.a_2.c(new SwitchingProvider(self, 100));
            balance = new SwitchingProvider(self, 99);
            balanceInfo = new SwitchingProvider(self, 101);
            // apiSource29 is id 103 but is assigned ahead of banner (102).
            apiSource29 = u8.a_2.c(new SwitchingProvider(self, 103));
            banner = new SwitchingProvider(self, 102);
            // kycProvider (id 105) uses u8.e_2.a while fiProvider (id 106) right after it uses
            // u8.a_2.c. The id alone never tells which wrapper applies.
            kycProvider = u8.e_2.a(new SwitchingProvider(self, 105));
            fiProvider = u8.a_2.c(new SwitchingProvider(self, 106));
            // bannerSliderV3 gets 104, which is lower than the 105 and 106 assigned just above it.
            bannerSliderV3 = new SwitchingProvider(self, 104);
            // priceProvider starts the run from 108 to 115, which is assigned in the order 109,
            // 110, 108, 111, 112, 114, 115, 113.
            priceProvider = u8.a_2.c(new SwitchingProvider(self, 109));
            provider110 = u8.a_2.c(new SwitchingProvider(self, 110));
            provider108 = u8.e_2.a(new SwitchingProvider(self, 108));
            provider111 = u8.e_2.a(new SwitchingProvider(self, 111));
            provider112 = u8.e_2.a(new SwitchingProvider(self, 112));
            provider114 = u8.a_2.c(new SwitchingProvider(self, 114));
            provider115 = u8.a_2.c(new SwitchingProvider(self, 115));
            provider113 = u8.e_2.a(new SwitchingProvider(self, 113));
            // apiSource39 is id 116. As with apiSource13, the digits in the name are not the id.
            apiSource39 = u8.e_2.a(new SwitchingProvider(self, 116));
            lgProvider = u8.a_2.c(new SwitchingProvider(self, 117));
            // lgLProvider (119) is assigned before jalmeLinWidgetPresenterProvider (118).
            lgLProvider = new SwitchingProvider(self, 119);
            // The field name does not tie it to createJalmeLinWidgetPresenter. Only id 118 decides
            // what get() on this field returns.
            jalmeLinWidgetPresenterProvider = u8.a_2.c(new SwitchingProvider(self, 118));
            betDetailsV3 = new SwitchingProvider(self, 107);
        }

        /**
         * Second batch, covering ids 120 through 142 and then 145. Ids 143 and 144 are assigned in
         * initializeBindings3 instead.
         */
        private void initializeBindings2(ApplicationModule applicationModuleParam, CoreDependencies coreDependencyParam,
                s8.a_2 activityRetainedProviderParam, BannerSliderApiModule bannerSliderApiModule,
                DraveNorNetworkModule draveNorNetworkModuleParam,
                BetScoreboardApiProvider betScoreboardApiProviderParam, JalvedorModule jalvedorModule,
                ApiServiceFactory apiServiceFactoryParam, JalvedorDataModule jalvedorDataModule,
                BalanceApiModule balanceApiModuleParam, HostDependencies dependencyParam,
                CashoutApiModule cashoutDataModuleParam, ChangePasswordApiProvider changePasswordApiProviderParam,
                PersonalDataModule personalDataModuleParam, AppModule appModule1, ConfirmEmailApiModule apiModule,
                OddsApiModule oddsModule, PrivenexApiProvider privenexApiFactoryParam, TimeDependencies timeDependencyParam,
                DatabaseDependencies databaseDependencyParam, GameLaunchApiFactory gameLaunchApiFactoryParam,
                GameLaunchV2ApiProvider gl2, RetrofitApis retrofitApisParam,
                GartaRoServiceFactory gartaRoServiceFactoryParam, GamesListModule gamesListModuleParam,
                NetworkModule apiNetworkModuleParam, ApiServiceModule apiServiceModule,
                ServicesApiFactory servicesApiFactoryParam, ExchangeTokensApiFactory exchangeTokensApiFactoryParam,
                CashoutApiProvider cashoutApiFactoryParam, LobbyApiProvider lobbyApiProviderParam,
                ResolutionDependencies dependencyParam2, RetrofitDependencies retrofitDependencyParam,
                NotificationCenterModule notificationCenterModule, ServiceProvider serviceProviderParam2,
                DiscoveryServiceProvider discoveryServiceProviderParam2, ApiProvider apiProviderParam,
                ReactiveOutcomesApiProvider dataApiFactoryV2Param, PaymentHistoryApiFactory paymentHistoryApiFactoryParam,
                GatewayApiFactory api2ApiFactoryParam, SearchApiProvider searchApiFactoryParam,
                QabsApiModule qabsApiModule, QuavaVioApiModule quavaVioApiModule, ZenterixApiFactory zenterixApiFactoryParam,
                SduiProvidersModule sduiProvidersModule, CreateAccountDependencies createAccountDependencyParam,
                SportEventApiProvider sportEventApiProviderParam2, AdditionProvider additionProviderParam,
                LobbyApiFactory lobbyApiFactoryParam2, SportSearchApiFactory sportSearchApiFactoryParam2,
                IntercomHashModule intercomHashModuleParam, AppDependencies appDependencyParam,
                AppStateDependencies appStateDependencyParam, ApiModule apiApiModule,
                LeaguesApiModule leaguesApiModuleParam, UpdateModule updateModuleParam,
                WrapperDependencies wrapperDependencyParam, PersonalDataApiProvider dataApiProviderParam) {
            eventsRepositoryProvider = u8.a_2.c(new SwitchingProvider(self, 121));
            sportsProvider = u8.a_2.c(new SwitchingProvider(self, 122));
            // One of three u8.e_2.a fields in this batch. The other two are lobbyFooterProvider
            // (135) and welcomeBanner (139).
            engagementTrackerProvider = u8.e_2.a(new SwitchingProvider(self, 123));
            formProvider = u8.a_2.c(new SwitchingProvider(self, 124));
            // Two fields share id 125. accountProvider holds the bare SwitchingProvider, and
            // formTwoProvider holds the u8.a_2.c wrapper around that same object. A get() through
            // accountProvider skips the wrapper, so the two fields are not interchangeable.
            formTwoProvider = u8.a_2.c(accountProvider = new SwitchingProvider(self, 125));
            // Id 126 is skipped here and given to bfSource further down, so ids 127 to 135 are
            // assigned first.
            jalvedorDbProvider = u8.a_2.c(new SwitchingProvider(self, 127));
            trackingProvider = new SwitchingProvider(self, 128);
            gartaRoProvider = new SwitchingProvider(self, 129);
            // gartaRoBlockProvider takes 131 before liveEventsProvider takes 130.
            gartaRoBlockProvider = u8.a_2.c(new SwitchingProvider(self, 131));
            liveEventsProvider = new SwitchingProvider(self, 130);
            ekProvider = u8.a_2.c(new SwitchingProvider(self, 132));
            oddsProvider = new SwitchingProvider(self, 133);
            walletProvider = new SwitchingProvider(self, 134);
            // bfSource receives 126, the id left out after the two fields that share 125.
            bfSource = u8.a_2.c(new SwitchingProvider(self, 126));
            lobbyFooterProvider = u8.e_2.a(new SwitchingProvider(self, 135));
            // betsHistoryV4 gets 120, the lowest id in this method, yet it is assigned near the
            // end, after ids up to 135.
            betsHistoryV4 = new SwitchingProvider(self, 120);
            // From here the ids run 136, 139, 140, 141, 138, 137, 142, then 145.
            jalvedorApplySharedCode = new SwitchingProvider(self, 136);
            welcomeBanner = u8.e_2.a(new SwitchingProvider(self, 139));
            eventSource = u8.a_2.c(new SwitchingProvider(self, 140));
            workerSource = u8.a_2.c(new SwitchingProvider(self, 141));
            timerProvider = u8.a_2.c(new SwitchingProvider(self, 138));
            jalvedorHeader = new SwitchingProvider(self, 137);
            jalvedorInput = new SwitchingProvider(self, 142);
            // apiSource3 resolves id 145. Ids 143 and 144 are assigned by initializeBindings3,
            // which runs as a separate method.
            apiSource3 = new SwitchingProvider(self, 145);
        }

        /**
         * Third batch, covering every id from 143 to 168 except 145, which initializeBindings2
         * assigns.
         */
        private void initializeBindings3(ApplicationModule applicationModuleParam, CoreDependencies coreDependencyParam,
                s8.a_2 activityRetainedProviderParam, BannerSliderApiModule bannerSliderApiModule,
                DraveNorNetworkModule draveNorNetworkModuleParam,
                BetScoreboardApiProvider betScoreboardApiProviderParam, JalvedorModule jalvedorModule,
                ApiServiceFactory apiServiceFactoryParam, JalvedorDataModule jalvedorDataModule,
                BalanceApiModule balanceApiModuleParam, HostDependencies dependencyParam,
                CashoutApiModule cashoutDataModuleParam, ChangePasswordApiProvider changePasswordApiProviderParam,
                PersonalDataModule personalDataModuleParam, AppModule appModule1, ConfirmEmailApiModule apiModule,
                OddsApiModule oddsModule, PrivenexApiProvider privenexApiFactoryParam, TimeDependencies timeDependencyParam,
                DatabaseDependencies databaseDependencyParam, GameLaunchApiFactory gameLaunchApiFactoryParam,
                GameLaunchV2ApiProvider gl2, RetrofitApis retrofitApisParam,
                GartaRoServiceFactory gartaRoServiceFactoryParam, GamesListModule gamesListModuleParam,
                NetworkModule apiNetworkModuleParam, ApiServiceModule apiServiceModule,
                ServicesApiFactory servicesApiFactoryParam, ExchangeTokensApiFactory exchangeTokensApiFactoryParam,
                CashoutApiProvider cashoutApiFactoryParam, LobbyApiProvider lobbyApiProviderParam,
                ResolutionDependencies dependencyParam2, RetrofitDependencies retrofitDependencyParam,
                NotificationCenterModule notificationCenterModule, ServiceProvider serviceProviderParam2,
                DiscoveryServiceProvider discoveryServiceProviderParam2, ApiProvider apiProviderParam,
                ReactiveOutcomesApiProvider dataApiFactoryV2Param, PaymentHistoryApiFactory paymentHistoryApiFactoryParam,
                GatewayApiFactory api2ApiFactoryParam, SearchApiProvider searchApiFactoryParam,
                QabsApiModule qabsApiModule, QuavaVioApiModule quavaVioApiModule, ZenterixApiFactory zenterixApiFactoryParam,
                SduiProvidersModule sduiProvidersModule, CreateAccountDependencies createAccountDependencyParam,
                SportEventApiProvider sportEventApiProviderParam2, AdditionProvider additionProviderParam,
                LobbyApiFactory lobbyApiFactoryParam2, SportSearchApiFactory sportSearchApiFactoryParam2,
                IntercomHashModule intercomHashModuleParam, AppDependencies appDependencyParam,
                AppStateDependencies appStateDependencyParam, ApiModule apiApiModule,
                LeaguesApiModule leaguesApiModuleParam, UpdateModule updateModuleParam,
                WrapperDependencies wrapperDependencyParam, PersonalDataApiProvider dataApiProviderParam) {
            // apiSource7 (144) and apiSource10 (146) are set before apiSource14 (143).
            apiSource7 = u8.a_2.c(new SwitchingProvider(self, 144));
            apiSource10 = u8.a_2.c(new SwitchingProvider(self, 146));
            apiSource14 = new SwitchingProvider(self, 143);
            apiSource16 = new SwitchingProvider(self, 147);
            // Ids 148 to 152 are assigned in the order 151, 150, 152, 149, 148, ending with the
            // bare jalvedorPreview.
            filterProvider = u8.a_2.c(new SwitchingProvider(self, 151));
            apiSource19 = u8.a_2.c(new SwitchingProvider(self, 150));
            apiSource23 = u8.a_2.c(new SwitchingProvider(self, 152));
            apiSource26 = u8.a_2.c(new SwitchingProvider(self, 149));
            jalvedorPreview = new SwitchingProvider(self, 148);
            jalvedorTypeSwitcher = new SwitchingProvider(self, 153);
            bonusDetails = new SwitchingProvider(self, 154);
            // A repeating shape starts here: two or three wrapped providers with higher ids, then
            // a bare one holding the group's lowest id. For example, bonusPicker takes 155 after
            // 156 and 157.
            qbProvider = u8.a_2.c(new SwitchingProvider(self, 156));
            hbProvider = u8.a_2.c(new SwitchingProvider(self, 157));
            bonusPicker = new SwitchingProvider(self, 155);
            pbProvider = u8.e_2.a(new SwitchingProvider(self, 159));
            currencyStyleProvider = u8.a_2.c(new SwitchingProvider(self, 160));
            jdProvider = u8.e_2.a(new SwitchingProvider(self, 161));
            // calveVel (158) closes the group that pbProvider (159) opened, following the same
            // wrapped-then-bare shape.
            calveVel = new SwitchingProvider(self, 158);
            dkProvider = u8.e_2.a(new SwitchingProvider(self, 163));
            apiSource36 = new SwitchingProvider(self, 162);
            yfProvider = u8.e_2.a(new SwitchingProvider(self, 165));
            reactiveProvider = u8.a_2.c(new SwitchingProvider(self, 166));
            bottomSheetPickerRegularV2 = new SwitchingProvider(self, 164);
            // apiSource42 and bottomSheetLogout end the batch with two bare providers at 167 and
            // 168, in id order.
            apiSource42 = new SwitchingProvider(self, 167);
            bottomSheetLogout = new SwitchingProvider(self, 168);
        }

        /**
         * Fourth batch, covering ids 169 through 194 except 188, which initializeBindings5 gives
         * to apiSource11.
         */
        private void initializeBindings4(ApplicationModule applicationModuleParam, CoreDependencies coreDependencyParam,
                s8.a_2 activityRetainedProviderParam, BannerSliderApiModule bannerSliderApiModule,
                DraveNorNetworkModule draveNorNetworkModuleParam,
                BetScoreboardApiProvider betScoreboardApiProviderParam, JalvedorModule jalvedorModule,
                ApiServiceFactory apiServiceFactoryParam, JalvedorDataModule jalvedorDataModule,
                BalanceApiModule balanceApiModuleParam, HostDependencies dependencyParam,
                CashoutApiModule cashoutDataModuleParam, ChangePasswordApiProvider changePasswordApiProviderParam,
                PersonalDataModule personalDataModuleParam, AppModule appModule1, ConfirmEmailApiModule apiModule,
                OddsApiModule oddsModule, PrivenexApiProvider privenexApiFactoryParam, TimeDependencies timeDependencyParam,
                DatabaseDependencies databaseDependencyParam, GameLaunchApiFactory gameLaunchApiFactoryParam,
                GameLaunchV2ApiProvider gl2, RetrofitApis retrofitApisParam,
                GartaRoServiceFactory gartaRoServiceFactoryParam, GamesListModule gamesListModuleParam,
                NetworkModule apiNetworkModuleParam, ApiServiceModule apiServiceModule,
                ServicesApiFactory servicesApiFactoryParam, ExchangeTokensApiFactory exchangeTokensApiFactoryParam,
                CashoutApiProvider cashoutApiFactoryParam, LobbyApiProvider lobbyApiProviderParam,
                ResolutionDependencies dependencyParam2, RetrofitDependencies retrofitDependencyParam,
                NotificationCenterModule notificationCenterModule, ServiceProvider serviceProviderParam2,
                DiscoveryServiceProvider discoveryServiceProviderParam2, ApiProvider apiProviderParam,
                ReactiveOutcomesApiProvider dataApiFactoryV2Param, PaymentHistoryApiFactory paymentHistoryApiFactoryParam,
                GatewayApiFactory api2ApiFactoryParam, SearchApiProvider searchApiFactoryParam,
                QabsApiModule qabsApiModule, QuavaVioApiModule quavaVioApiModule, ZenterixApiFactory zenterixApiFactoryParam,
                SduiProvidersModule sduiProvidersModule, CreateAccountDependencies createAccountDependencyParam,
                SportEventApiProvider sportEventApiProviderParam2, AdditionProvider additionProviderParam,
                LobbyApiFactory lobbyApiFactoryParam2, SportSearchApiFactory sportSearchApiFactoryParam2,
                IntercomHashModule intercomHashModuleParam, AppDependencies appDependencyParam,
                AppStateDependencies appStateDependencyParam, ApiModule apiApiModule,
                LeaguesApiModule leaguesApiModuleParam, UpdateModule updateModuleParam,
                WrapperDependencies wrapperDependencyParam, PersonalDataApiProvider dataApiProviderParam) {
            // Opens with two bare providers at 169 and 170. Id 171 is held back for evviDexV3
            // until after ckMainProvider and sportsSource.
            bottomSheetRemoveAllOutcomes = new SwitchingProvider(self, 169);
            evviDexV2 = new SwitchingProvider(self, 170);
            ckMainProvider = u8.e_2.a(new SwitchingProvider(self, 172));
            sportsSource = u8.a_2.c(new SwitchingProvider(self, 173));
            evviDexV3 = new SwitchingProvider(self, 171);
            gamePreviewProvider = u8.e_2.a(new SwitchingProvider(self, 175));
            // evviDex gets 174, after gamePreviewProvider takes 175. The evviDex fields do not
            // follow name order either: evviDexV2 is 170, evviDexV3 171 and evviDex 174.
            evviDex = new SwitchingProvider(self, 174);
            placeBetApiProvider = u8.e_2.a(new SwitchingProvider(self, 177));
            betProvider = u8.a_2.c(new SwitchingProvider(self, 178));
            // cashierV2 (176) follows 177 and 178, and cashierV3 (179) follows 180 to 182, the
            // same bare-after-wrapped shape as in initializeBindings3.
            cashierV2 = new SwitchingProvider(self, 176);
            colorProvider = u8.a_2.c(new SwitchingProvider(self, 180));
            bjProvider = u8.a_2.c(new SwitchingProvider(self, 181));
            promoProvider = u8.e_2.a(new SwitchingProvider(self, 182));
            cashierV3 = new SwitchingProvider(self, 179);
            // bottomSheetConfirmCashout and catfish take 183 and 184 in order, and both are bare.
            bottomSheetConfirmCashout = new SwitchingProvider(self, 183);
            catfish = new SwitchingProvider(self, 184);
            videoProvider = u8.e_2.a(new SwitchingProvider(self, 186));
            draveNorSource = u8.e_2.a(new SwitchingProvider(self, 187));
            // changePasswordV2 gets 185, after videoProvider (186) and draveNorSource (187).
            changePasswordV2 = new SwitchingProvider(self, 185);
            // Ids 189 to 194 are assigned in the order 190, 189, 192, 193, 191, 194.
            socialBlockProvider = u8.a_2.c(new SwitchingProvider(self, 190));
            freebetSource = u8.e_2.a(new SwitchingProvider(self, 189));
            outcomeSource = u8.e_2.a(new SwitchingProvider(self, 192));
            imageUrlProvider = u8.a_2.c(new SwitchingProvider(self, 193));
            sSource = u8.e_2.a(new SwitchingProvider(self, 191));
            recalcSource = u8.e_2.a(new SwitchingProvider(self, 194));
        }

        /**
         * Fifth batch, covering every id from 195 to 217 plus 188 and 220.
         */
        private void initializeBindings5(ApplicationModule applicationModuleParam, CoreDependencies coreDependencyParam,
                s8.a_2 activityRetainedProviderParam, BannerSliderApiModule bannerSliderApiModule,
                DraveNorNetworkModule draveNorNetworkModuleParam,
                BetScoreboardApiProvider betScoreboardApiProviderParam, JalvedorModule jalvedorModule,
                ApiServiceFactory apiServiceFactoryParam, JalvedorDataModule jalvedorDataModule,
                BalanceApiModule balanceApiModuleParam, HostDependencies dependencyParam,
                CashoutApiModule cashoutDataModuleParam, ChangePasswordApiProvider changePasswordApiProviderParam,
                PersonalDataModule personalDataModuleParam, AppModule appModule1, ConfirmEmailApiModule apiModule,
                OddsApiModule oddsModule, PrivenexApiProvider privenexApiFactoryParam, TimeDependencies timeDependencyParam,
                DatabaseDependencies databaseDependencyParam, GameLaunchApiFactory gameLaunchApiFactoryParam,
                GameLaunchV2ApiProvider gl2, RetrofitApis retrofitApisParam,
                GartaRoServiceFactory gartaRoServiceFactoryParam, GamesListModule gamesListModuleParam,
                NetworkModule apiNetworkModuleParam, ApiServiceModule apiServiceModule,
                ServicesApiFactory servicesApiFactoryParam, ExchangeTokensApiFactory exchangeTokensApiFactoryParam,
                CashoutApiProvider cashoutApiFactoryParam, LobbyApiProvider lobbyApiProviderParam,
                ResolutionDependencies dependencyParam2, RetrofitDependencies retrofitDependencyParam,
                NotificationCenterModule notificationCenterModule, ServiceProvider serviceProviderParam2,
                DiscoveryServiceProvider discoveryServiceProviderParam2, ApiProvider apiProviderParam,
                ReactiveOutcomesApiProvider dataApiFactoryV2Param, PaymentHistoryApiFactory paymentHistoryApiFactoryParam,
                GatewayApiFactory api2ApiFactoryParam, SearchApiProvider searchApiFactoryParam,
                QabsApiModule qabsApiModule, QuavaVioApiModule quavaVioApiModule, ZenterixApiFactory zenterixApiFactoryParam,
                SduiProvidersModule sduiProvidersModule, CreateAccountDependencies createAccountDependencyParam,
                SportEventApiProvider sportEventApiProviderParam2, AdditionProvider additionProviderParam,
                LobbyApiFactory lobbyApiFactoryParam2, SportSearchApiFactory sportSearchApiFactoryParam2,
                IntercomHashModule intercomHashModuleParam, AppDependencies appDependencyParam,
                AppStateDependencies appStateDependencyParam, ApiModule apiApiModule,
                LeaguesApiModule leaguesApiModuleParam, UpdateModule updateModuleParam,
                WrapperDependencies wrapperDependencyParam, PersonalDataApiProvider dataApiProviderParam) {
            bkSource = u8.e_2.a(new SwitchingProvider(self, 195));
            apiSource4 = u8.a_2.c(new SwitchingProvider(self, 196));
            apiSource8 = u8.a_2.c(new SwitchingProvider(self, 197));
            // apiSource11 takes 188, the one id that initializeBindings4 passed over.
            apiSource11 = new SwitchingProvider(self, 188);
            apiSource15 = new SwitchingProvider(self, 198);
            bjFProvider = new SwitchingProvider(self, 199);
            // From here, neighbouring pairs are assigned in swapped order: 201 before 200, 203
            // before 202, and 207 before 206.
            apiSource18 = u8.e_2.a(new SwitchingProvider(self, 201));
            countdownHeader = new SwitchingProvider(self, 200);
            trackingSettingsProvider = u8.e_2.a(new SwitchingProvider(self, 203));
            countryPicker = new SwitchingProvider(self, 202);
            depositDetails = new SwitchingProvider(self, 204);
            apiSource30 = new SwitchingProvider(self, 205);
            dcProvider = u8.e_2.a(new SwitchingProvider(self, 207));
            apiSource31 = new SwitchingProvider(self, 206);
            // Ids 208 to 212 are assigned in the order 209, 211, 210, 212, 208, with
            // gameContributionFactor (208) bare after four wrapped ones.
            guardProvider = u8.a_2.c(new SwitchingProvider(self, 209));
            authProvider = u8.a_2.c(new SwitchingProvider(self, 211));
            // jalmeLinProvider uses u8.e_2.a and id 210. It is a separate field from
            // jalmeLinWidgetPresenterProvider (id 118), and the two hold different provider
            // objects.
            jalmeLinProvider = u8.e_2.a(new SwitchingProvider(self, 210));
            apiSource34 = u8.e_2.a(new SwitchingProvider(self, 212));
            gameContributionFactor = new SwitchingProvider(self, 208);
            eiProvider = new SwitchingProvider(self, 213);
            gameLaunch = new SwitchingProvider(self, 214);
            apiSource37 = u8.a_2.c(new SwitchingProvider(self, 216));
            bgCProvider = new SwitchingProvider(self, 215);
            gamePreview = new SwitchingProvider(self, 217);
            // apiSource40 takes 220, the highest id set across the five methods.
            apiSource40 = u8.a_2.c(new SwitchingProvider(self, 220));
        }

        /**
         * Injects four members in a fixed order and returns the same instance it was given. The
         * push manager (apiSource17) and the tracker (widgetEventsProvider) are read on each call.
         * Either cast fails with ClassCastException if its binding changes type.
         */
        private TanzaniaAppS3 injectApp(TanzaniaAppS3 app) {
            // createLkService() runs first and createC2Service() second. Both run again on each
            // injectApp call, so each app gets whatever those methods return at that moment.
            AppMembersInjector.injectInitializerRunner(app, createLkService());
            AppMembersInjector.injectAppSetup(app, createC2Service());
            AppMembersInjector.injectPushNotificationManager(app, (PushNotificationManager) apiSource17.get());
            // widgetEventsProvider is cast to EventsTracker here, while the create methods below
            // cast analyticsProvider to AnalyticsTracker. These are two separate provider fields.
            AppMembersInjector.injectEventsTracker(app, (EventsTracker) widgetEventsProvider.get());
            return app;
        }

        /**
         * Reads apiSource33 on each call. The LinkDataSource cast must match that binding's type,
         * or this throws ClassCastException.
         */
        AppLinkDependencies provideDataSource() {
            // apiSource33 is read and cast before AppLinksFactory.provide runs, so a mismatched
            // binding fails before the factory receives appModule.
            return AppLinksFactory.provide(appModule, (LinkDataSource) apiSource33.get());
        }

        /**
         * Builds a new CacheStrategyFactory on each call, around whatever createCacheDatabase
         * returns at that moment.
         */
        CacheStrategyFactory createDepositPresenter() {
            // createCacheDatabase() runs once per call here, so two factories from two calls each
            // wrap their own call's result.
            return new CacheStrategyFactory(createCacheDatabase());
        }

        /**
         * Every call builds a new ConditionEvaluator with its own Tokenizer, ExpressionEvaluator
         * and FunctionRegistry. None of the three is shared between evaluators built here.
         */
        ConditionEvaluator createBonusRepository() {
            return new ConditionEvaluator(new Tokenizer(), new ExpressionEvaluator(), new FunctionRegistry());
        }

        /**
         * Builds a new JalmeLinWidgetFeature per call. The tracker is taken from
         * analyticsProvider when the call runs.
         */
        JalmeLinWidgetFeature createJalmeLinWidgetPresenter() {
            // The provider is read and cast each time the method runs, so a change to
            // analyticsProvider's binding affects only widgets built afterwards.
            return new JalmeLinWidgetFeature((AnalyticsTracker) analyticsProvider.get());
        }

        /**
         * Builds a new block per call. Java evaluates arguments left to right, so
         * analyticsProvider is read first, then paymentHistoryApi() runs, then createOjService().
         */
        PaymentHistoryListBlock createPaymentHistoryListPresenter() {
            // Because analyticsProvider is read first, a failed cast stops the call before
            // paymentHistoryApi() or createOjService() is invoked.
            return new PaymentHistoryListBlock((AnalyticsTracker) analyticsProvider.get(), paymentHistoryApi(),
                    createOjService());
        }

        /**
         * Builds a new TabBarFeature2 per call. Both arguments come from providers at call time,
         * and each cast must match its binding's type.
         */
        TabBarFeature2 createTransactionPresenter() {
            // Shares analyticsProvider with createJalmeLinWidgetPresenter and
            // createPaymentHistoryListPresenter, so retargeting that field changes the tracker all
            // three receive. viDataSource is read second.
            return new TabBarFeature2((AnalyticsTracker) analyticsProvider.get(), (TabItemsSource) viDataSource.get());
        }
    }
}
