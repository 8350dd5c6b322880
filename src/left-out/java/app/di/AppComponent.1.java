/*
 * Assembles an application-level object graph through a builder: AppComponentBuilder collects
 * module objects, build() creates a default for every module left unset except the s8.a_2
 * application module, and it hands all 58 of them to AppComponentImpl. Nested builders then create
 * child components for a retained activity scope, a Service and a view model. Each child keeps the
 * parent AppComponentImpl so its bindings can reach the app-level provider fields. The messaging
 * service injector reads its dependency from the parent's apiSource17 provider, and the retained
 * scope serves its single binding through a SwitchingProvider keyed by id 0.
 */
package app.di;

import app.api.ApiServiceProvider;

import update.UpdateModule;

import app.header.presenter.DiscoveryServiceProvider;

import lobby.filters.LobbyApiProvider;

import connectivity.ConnectivityModule;

import account.cashier.ApiProvider;

import Sd.PaymentHistoryApiFactory;

import network.api.provider.SearchApiProvider;

import app.dravenor.network.ZenterixApiFactory;
import android.app.Service;
import java.util.Map;
import pm.tech.milkyway.base_app.messaging.MilkyWayMessagingService;

import account.personaldata.PersonalDataApiProvider;

import app.api3.ApiServiceModule;

/**
 * Declares only the static builder(); every concrete component is a private nested class, so
 * outside code holds the result of build() as an ApplicationComponentBase.
 */
public abstract class AppComponent {
  /**
   * Each call returns a new builder with every module field null; two calls share nothing, so each
   * builds an independent graph with its own module objects.
   */
  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  /**
   * Holds one field per module the graph draws on. Only the s8.a_2 field has a setter,
   * appModule(...); build() replaces every other field with a new default instance, so the
   * component's constructor never receives null for those slots.
   */
  public static final class AppComponentBuilder {
    /**
     * Default is a new app.di.network.NetworkModule. networkApiModule holds
     * api.network.NetworkModule, which has the same simple name, so only the field names and the
     * argument positions in build() tell the two apart.
     */
    private app.di.network.NetworkModule networkModule;

    private ConnectivityModule connectivityModule;

    /**
     * The one module that build() does not default. It is set only through appModule(...) and is
     * passed to u8.b_2.a together with s8.a_2.class before the remaining defaults are created.
     */
    private s8.a_2 applicationModule;

    private bannerslider.BannerSliderApiModule bannerSliderApiModule;

    private app.dravenor.network.DraveNorNetworkModule draveNorNetworkModule;

    private gardavia.BetScoreboardApiProvider betScoreboardApiProvider;

    private app.concurrency.JalvedorModule jalvedorModule;

    /**
     * This is api3.ApiServiceFactory. apiServicesFactory and apiServiceFactory2 hold classes with
     * the same simple name from other packages, and build() passes all three in separate
     * positions.
     */
    private api3.ApiServiceFactory apiServiceFactory;

    private jalvedor.JalvedorDataModule jalvedorDataModule;

    private app.balance.BalanceApiModule balanceApiModule;

    private core.CoreModule coreModule;

    private app.cashout.CashoutApiModule cashoutApiModule;

    private changepassword.ChangePasswordApiProvider changePasswordApiProvider;

    private personaldata2.PersonalDataModule personalDataModule;

    /**
     * Holds app.di2.AppModule. Despite the shared name, the appModule(...) setter does not write
     * this field; it writes applicationModule, so this field always receives the default from
     * build().
     */
    private app.di2.AppModule appModule;

    private confirm.email.ConfirmEmailApiModule confirmEmailApiModule;

    private notification2.ApiModule apiModule;

    private app.privenex.notify.PrivenexApiProvider privenexApiProvider;

    private common.CommonModule commonModule;

    private database.DatabaseModule databaseModule;

    private app.gamelaunch.GameLaunchApiFactory gameLaunchApiFactory;

    private app.gamelaunch2.GameLaunchV2ApiProvider gameLaunchV2ApiProvider;

    private api.RetrofitApis retrofitApis;

    private app.gartaro.GartaRoServiceFactory gartaRoServiceFactory;

    private gameslist.GamesListModule gamesListModule;

    private api.network.NetworkModule networkApiModule;

    private ApiServiceModule apiServiceModule;

    private api.services.ApiServiceFactory apiServicesFactory;

    private app.exchange.ExchangeTokensApiFactory exchangeTokensApiFactory;

    private cashout.feature.CashoutApiProvider cashoutApiProvider;

    /**
     * The name does not match the type: the field is a LobbyApiProvider, and build() fills it with
     * a new LobbyApiProvider.
     */
    private LobbyApiProvider jalvedorSubmitter;

    private resolution.ResolutionModule resolutionModule;

    private remote.RetrofitModule retrofitModule;

    private app.notifications3.NotificationCenterModule notificationCenterModule;

    /**
     * Typed ApiServiceProvider despite its name; build() defaults it to a new ApiServiceProvider.
     */
    private ApiServiceProvider evviDexView;

    private DiscoveryServiceProvider discoveryServiceProvider;

    private ApiProvider apiProvider;

    private outcomes.ReactiveOutcomesApiProvider reactiveOutcomesApiProvider;

    private PaymentHistoryApiFactory paymentHistoryApiFactory;

    private app.api2.ApiServiceFactory apiServiceFactory2;

    private SearchApiProvider searchApiProvider;

    private qab.slider.QabsApiModule qabsApiModule;

    private quavavio.QuavaVioApiModule quavaVioApiModule;

    /**
     * Holds a ZenterixApiFactory; build() defaults it to a new one.
     */
    private ZenterixApiFactory jalvedorFacade;

    private pelteno.SduiProvidersModule sduiProvidersModule;

    private shared.SharedModule sharedModule;

    private sportevent.SportEventApiProvider sportEventApiProvider;

    private network.api.ServiceProvider serviceProvider;

    private sports.lobby.LobbyApiFactory lobbyApiFactory;

    private sports.search.internal.SportSearchApiFactory sportSearchApiFactory;

    private intercom.IntercomHashModule intercomHashModule;

    private base.BaseModule baseModule;

    /**
     * base.BaseProviderModule, a second module from the same package as baseModule; both are
     * passed to the component in adjacent positions.
     */
    private base.BaseProviderModule baseProvider;

    private liveevents.ApiModule liveEventsApiModule;

    private app.tournament.LeaguesApiModule leaguesApiModule;

    private UpdateModule updateModule;

    private brareren.BrarerenModule brarerenModule;

    private PersonalDataApiProvider personalDataApiProvider;

    /**
     * Private, so builder() is the only way to obtain an instance.
     */
    private AppComponentBuilder() {}

    /**
     * Sets applicationModule, not the appModule field. The argument passes through u8.b_2.b before
     * it is stored, and the method returns this for chaining; a second call replaces the first
     * module.
     */
    public AppComponentBuilder appModule(s8.a_2 applicationModule) {
      this.applicationModule = (s8.a_2) u8.b_2.b(applicationModule);
      return this;
    }

    // Every module not supplied falls back to a default instance; only the application module is required.
    public ApplicationComponentBase build() {
      // Each if block keeps a supplied module or creates one. The builder has no setter for this
      // field or for the other defaulted fields, so each of them ends up as a fresh default
      // object.
      if (networkModule == null) {
        this.networkModule = new app.di.network.NetworkModule();
      }
      if (connectivityModule == null) {
        this.connectivityModule = new ConnectivityModule();
      }
      // This is the only step in build() that does not create a default. applicationModule goes to
      // u8.b_2.a with s8.a_2.class; it runs after the network and connectivity defaults and before
      // every other default.
      u8.b_2.a(applicationModule, s8.a_2.class);
      if (bannerSliderApiModule == null) {
        this.bannerSliderApiModule = new bannerslider.BannerSliderApiModule();
      }
      if (draveNorNetworkModule == null) {
        this.draveNorNetworkModule = new app.dravenor.network.DraveNorNetworkModule();
      }
      if (betScoreboardApiProvider == null) {
        this.betScoreboardApiProvider = new gardavia.BetScoreboardApiProvider();
      }
      if (jalvedorModule == null) {
        this.jalvedorModule = new app.concurrency.JalvedorModule();
      }
      if (apiServiceFactory == null) {
        this.apiServiceFactory = new api3.ApiServiceFactory();
      }
      if (jalvedorDataModule == null) {
        this.jalvedorDataModule = new jalvedor.JalvedorDataModule();
      }
      if (balanceApiModule == null) {
        this.balanceApiModule = new app.balance.BalanceApiModule();
      }
      if (coreModule == null) {
        this.coreModule = new core.CoreModule();
      }
      if (cashoutApiModule == null) {
        this.cashoutApiModule = new app.cashout.CashoutApiModule();
      }
      if (changePasswordApiProvider == null) {
        this.changePasswordApiProvider = new changepassword.ChangePasswordApiProvider();
      }
      if (personalDataModule == null) {
        this.personalDataModule = new personaldata2.PersonalDataModule();
      }
      if (appModule == null) {
        this.appModule = new app.di2.AppModule();
      }
      if (confirmEmailApiModule == null) {
        this.confirmEmailApiModule = new confirm.email.ConfirmEmailApiModule();
      }
      if (apiModule == null) {
        this.apiModule = new notification2.ApiModule();
      }
      if (privenexApiProvider == null) {
        this.privenexApiProvider = new app.privenex.notify.PrivenexApiProvider();
      }
      if (commonModule == null) {
        this.commonModule = new common.CommonModule();
      }
      if (databaseModule == null) {
        this.databaseModule = new database.DatabaseModule();
      }
      if (gameLaunchApiFactory == null) {
        this.gameLaunchApiFactory = new app.gamelaunch.GameLaunchApiFactory();
      }
      if (gameLaunchV2ApiProvider == null) {
        this.gameLaunchV2ApiProvider = new app.gamelaunch2.GameLaunchV2ApiProvider();
      }
      if (retrofitApis == null) {
        this.retrofitApis = new api.RetrofitApis();
      }
      if (gartaRoServiceFactory == null) {
        this.gartaRoServiceFactory = new app.gartaro.GartaRoServiceFactory();
      }
      if (gamesListModule == null) {
        this.gamesListModule = new gameslist.GamesListModule();
      }
      if (networkApiModule == null) {
        this.networkApiModule = new api.network.NetworkModule();
      }
      if (apiServiceModule == null) {
        this.apiServiceModule = new ApiServiceModule();
      }
      if (apiServicesFactory == null) {
        this.apiServicesFactory = new api.services.ApiServiceFactory();
      }
      if (exchangeTokensApiFactory == null) {
        this.exchangeTokensApiFactory = new app.exchange.ExchangeTokensApiFactory();
      }
      if (cashoutApiProvider == null) {
        this.cashoutApiProvider = new cashout.feature.CashoutApiProvider();
      }
      if (jalvedorSubmitter == null) {
        this.jalvedorSubmitter = new LobbyApiProvider();
      }
      if (resolutionModule == null) {
        this.resolutionModule = new resolution.ResolutionModule();
      }
      if (retrofitModule == null) {
        this.retrofitModule = new remote.RetrofitModule();
      }
      if (notificationCenterModule == null) {
        this.notificationCenterModule = new app.notifications3.NotificationCenterModule();
      }
      if (evviDexView == null) {
        this.evviDexView = new ApiServiceProvider();
      }
      if (discoveryServiceProvider == null) {
        this.discoveryServiceProvider = new DiscoveryServiceProvider();
      }
      if (apiProvider == null) {
        this.apiProvider = new ApiProvider();
      }
      if (reactiveOutcomesApiProvider == null) {
        this.reactiveOutcomesApiProvider = new outcomes.ReactiveOutcomesApiProvider();
      }
      if (paymentHistoryApiFactory == null) {
        this.paymentHistoryApiFactory = new PaymentHistoryApiFactory();
      }
      if (apiServiceFactory2 == null) {
        this.apiServiceFactory2 = new app.api2.ApiServiceFactory();
      }
      if (searchApiProvider == null) {
        this.searchApiProvider = new SearchApiProvider();
      }
      if (qabsApiModule == null) {
        this.qabsApiModule = new qab.slider.QabsApiModule();
      }
      if (quavaVioApiModule == null) {
        this.quavaVioApiModule = new quavavio.QuavaVioApiModule();
      }
      if (jalvedorFacade == null) {
        this.jalvedorFacade = new ZenterixApiFactory();
      }
      if (sduiProvidersModule == null) {
        this.sduiProvidersModule = new pelteno.SduiProvidersModule();
      }
      if (sharedModule == null) {
        this.sharedModule = new shared.SharedModule();
      }
      if (sportEventApiProvider == null) {
        this.sportEventApiProvider = new sportevent.SportEventApiProvider();
      }
      if (serviceProvider == null) {
        this.serviceProvider = new network.api.ServiceProvider();
      }
      if (lobbyApiFactory == null) {
        this.lobbyApiFactory = new sports.lobby.LobbyApiFactory();
      }
      if (sportSearchApiFactory == null) {
        this.sportSearchApiFactory = new sports.search.internal.SportSearchApiFactory();
      }
      if (intercomHashModule == null) {
        this.intercomHashModule = new intercom.IntercomHashModule();
      }
      if (baseModule == null) {
        this.baseModule = new base.BaseModule();
      }
      if (baseProvider == null) {
        this.baseProvider = new base.BaseProviderModule();
      }
      if (liveEventsApiModule == null) {
        this.liveEventsApiModule = new liveevents.ApiModule();
      }
      if (leaguesApiModule == null) {
        this.leaguesApiModule = new app.tournament.LeaguesApiModule();
      }
      if (updateModule == null) {
        this.updateModule = new UpdateModule();
      }
      if (brarerenModule == null) {
        this.brarerenModule = new brareren.BrarerenModule();
      }
      if (personalDataApiProvider == null) {
        this.personalDataApiProvider = new PersonalDataApiProvider();
      }
      // Passes the 58 modules in a fixed order that the AppComponentImpl constructor's parameters
      // must follow one for one. applicationModule is third, and personalDataApiProvider is last.
      return new AppComponentImpl(networkModule, connectivityModule, applicationModule, bannerSliderApiModule, draveNorNetworkModule, betScoreboardApiProvider, jalvedorModule, apiServiceFactory, jalvedorDataModule, balanceApiModule, coreModule, cashoutApiModule, changePasswordApiProvider, personalDataModule, appModule, confirmEmailApiModule, apiModule, privenexApiProvider, commonModule, databaseModule, gameLaunchApiFactory, gameLaunchV2ApiProvider, retrofitApis, gartaRoServiceFactory, gamesListModule, networkApiModule, apiServiceModule, apiServicesFactory, exchangeTokensApiFactory, cashoutApiProvider, jalvedorSubmitter, resolutionModule, retrofitModule, notificationCenterModule, evviDexView, discoveryServiceProvider, apiProvider, reactiveOutcomesApiProvider, paymentHistoryApiFactory, apiServiceFactory2, searchApiProvider, qabsApiModule, quavaVioApiModule, jalvedorFacade, sduiProvidersModule, sharedModule, sportEventApiProvider, serviceProvider, lobbyApiFactory, sportSearchApiFactory, intercomHashModule, baseModule, baseProvider, liveEventsApiModule, leaguesApiModule, updateModule, brarerenModule, personalDataApiProvider);
    }
  }

  /**
   * Builds the retained-activity child component. a(...) stores the r8.f_2 module, and c() passes
   * it to u8.b_2.a and returns an ActivityRetainedComponentImpl tied to the parent
   * AppComponentImpl. The single-letter method names are those of p8.b_2.
   */
  private static final class ActivityRetainedComponentBuilder implements p8.b_2 {
    private final AppComponentImpl component;

    /**
     * Null until a(...) is called; c() reads it.
     */
    private r8.f_2 module;

    private ActivityRetainedComponentBuilder(AppComponentImpl component) {
      this.component = component;
    }

    @Override
    public ActivityRetainedComponentBuilder a(r8.f_2 module) {
      // The module passes through u8.b_2.b before it is stored. Returning this lets a caller chain
      // a(...).c().
      this.module = (r8.f_2) u8.b_2.b(module);
      return this;
    }

    @Override
    public ActivityRetainedComponentBase c() {
      // c() may be called more than once; each call creates a new ActivityRetainedComponentImpl
      // over the same stored module and parent.
      u8.b_2.a(module, r8.f_2.class);
      return new ActivityRetainedComponentImpl(component, module);
    }
  }

  /**
   * Builds the service child component from an android.app.Service. Whatever Service it is given,
   * the result is a MessagingServiceInjector.
   */
  private static final class ServiceComponentBuilder implements p8.c_2 {
    private final AppComponentImpl component;

    private Service service;

    private ServiceComponentBuilder(AppComponentImpl component) {
      this.component = component;
    }

    @Override
    public ServiceComponentBuilder a(Service service) {
      this.service = (Service) u8.b_2.b(service);
      return this;
    }

    @Override
    public ServiceComponentBase c() {
      u8.b_2.a(service, Service.class);
      // The service is passed to the constructor, but MessagingServiceInjector keeps only the
      // parent component reference.
      return new MessagingServiceInjector(component, service);
    }
  }

  /**
   * Builds a view-model child component from an androidx.lifecycle.S_2 and an m8.c_2, and keeps
   * the retained component it was created from so the new component can refer to both parents.
   */
  private static final class ViewModelComponentBuilder implements p8.d_2 {
    private final AppComponentImpl component;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    /**
     * Set by a(...) and handed on by c(); the view-model component's constructor receives it as
     * lifecycleOwnerParam.
     */
    private androidx.lifecycle.S_2 lifecycleOwner;

    /**
     * Set by b(...); c() passes it to u8.b_2.a after lifecycleOwner.
     */
    private m8.c_2 lifecycleOwner2;

    private ViewModelComponentBuilder(AppComponentImpl component,
        ActivityRetainedComponentImpl activityRetainedComponent) {
      this.component = component;
      this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public ViewModelComponentBuilder a(androidx.lifecycle.S_2 lifecycleOwner) {
      this.lifecycleOwner = (androidx.lifecycle.S_2) u8.b_2.b(lifecycleOwner);
      return this;
    }

    @Override
    public ViewModelComponentBuilder b(m8.c_2 lifecycleOwner2) {
      this.lifecycleOwner2 = (m8.c_2) u8.b_2.b(lifecycleOwner2);
      return this;
    }

    /**
     * Passes both values to u8.b_2.a, lifecycleOwner first and then lifecycleOwner2, before
     * creating the component. Each call returns a new ViewModelComponentImpl.
     */
    @Override
    public ViewModelComponent c() {
      u8.b_2.a(lifecycleOwner, androidx.lifecycle.S_2.class);
      u8.b_2.a(lifecycleOwner2, m8.c_2.class);
      return new ViewModelComponentImpl(component, activityRetainedComponent, lifecycleOwner, lifecycleOwner2);
    }
  }

  /**
   * The view-model child component. Both map getters return the result of A6.u_2.p(), so callers
   * of getEmptyMap() and getDefaultMap() see whatever that call returns.
   */
  private static final class ViewModelComponentImpl extends ViewModelComponent {
    private final AppComponentImpl component;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    private final ViewModelComponentImpl self = this;

    /**
     * Keeps only the parent and retained component references; the two lifecycle parameters are
     * accepted so the builder's c() can call this constructor.
     */
    ViewModelComponentImpl(AppComponentImpl component,
        ActivityRetainedComponentImpl activityRetainedComponent, androidx.lifecycle.S_2 lifecycleOwnerParam,
        m8.c_2 lifecycleOwner2Param) {
      this.component = component;
      this.activityRetainedComponent = activityRetainedComponent;
    }

    /**
     * Calls A6.u_2.p() on every invocation; the component caches no map.
     */
    @Override
    public Map getEmptyMap() {
      return A6.u_2.p();
    }

    @Override
    public Map getDefaultMap() {
      return A6.u_2.p();
    }
  }

  /**
   * The service child component. Its only task is filling a MilkyWayMessagingService through
   * messaging.MessagingServiceMembersInjector.
   */
  private static final class MessagingServiceInjector extends ServiceComponentBase {
    private final AppComponentImpl component;

    private final MessagingServiceInjector self3 = this;

    MessagingServiceInjector(AppComponentImpl component, Service service) {
      this.component = component;
    }

    /**
     * Entry point for the service; it delegates to the private method and drops that method's
     * return value.
     */
    @Override
    public void injectMessagingService(MilkyWayMessagingService milkyWayMessagingService) {
      injectMilkyWayMessagingService(milkyWayMessagingService);
    }

    private MilkyWayMessagingService injectMilkyWayMessagingService(
        MilkyWayMessagingService instance) {
      // Calls get() on the parent's apiSource17 provider when the service is injected and casts
      // the result to apisource.ApiSource, so the service receives whatever that provider yields
      // at that moment.
      messaging.MessagingServiceMembersInjector.inject(instance, (apisource.ApiSource) component.apiSource17.get());
      return instance;
    }
  }

  /**
   * The retained-activity child component. Its single binding is a SwitchingProvider with id 0,
   * wrapped by u8.a_2.c, and that binding backs getCache().
   */
  private static final class ActivityRetainedComponentImpl extends ActivityRetainedComponentBase {
    private final AppComponentImpl component;

    private final ActivityRetainedComponentImpl self2 = this;

    /**
     * Assigned in initialize(), which the constructor calls; the field has package-private access.
     */
    u8.c_2 activityProvider;

    /**
     * initialize() runs inside the constructor, so activityProvider is set before any caller can
     * reach getCache().
     */
    ActivityRetainedComponentImpl(AppComponentImpl component, r8.f_2 module) {
      this.component = component;
      initialize(module);
    }

    /**
     * Wraps a SwitchingProvider with id 0 in u8.a_2.c. The module argument arrives from the
     * builder's c(), and nothing is built from it here.
     */
    private void initialize(final r8.f_2 module) {
      // Passes self2 (this component) as the SwitchingProvider's retained-component reference.
      this.activityProvider = u8.a_2.c(new SwitchingProvider(component, self2, 0));
    }

    /**
     * Each call goes through activityProvider.get() and casts the result to m8.a_2.
     */
    @Override
    public m8.a_2 getCache() {
      return ((m8.a_2) activityProvider.get());
    }

    /**
     * Returns a new ActivityComponentBuilder over the parent and this retained component on every
     * call.
     */
    @Override
    public p8.a_2 createActivityBinder() {
      return new ActivityComponentBuilder(component, self2);
    }

    /**
     * Provider for this retained scope, keyed by an id. The id is fixed at construction and
     * decides what get() returns.
     */
    private static final class SwitchingProvider implements u8.c_2 {
      private final AppComponentImpl componentI;

      private final ActivityRetainedComponentImpl activityComponent;

      /**
       * Only 0 is valid. Any other value is accepted at construction and fails with an
       * AssertionError only when get() is first called.
       */
      private final int id;

      SwitchingProvider(AppComponentImpl componentI,
          ActivityRetainedComponentImpl activityComponent, int id) {
        this.componentI = componentI;
        this.activityComponent = activityComponent;
        this.id = id;
      }

      // Only binding 0 is served here; any other id is a wiring error.
      @Override
      public Object get() {
        if (id != 0) {
          throw new AssertionError(id);
        }
        return r8.c_2.a();
      }
    }
  }

  /**
   * The app-level component holds 389 provider fields of type u8.c_2: provider1 to provider388,
   * plus apiSource17 placed between provider223 and provider224. The child components reach these
   * fields through the component reference they keep.
   */
  private static final class AppComponentImpl extends ApplicationComponentBase {
    u8.c_2 provider1;
    u8.c_2 provider2;
    u8.c_2 provider3;
    u8.c_2 provider4;
    u8.c_2 provider5;
    u8.c_2 provider6;
    u8.c_2 provider7;
    u8.c_2 provider8;
    u8.c_2 provider9;
    u8.c_2 provider10;
    u8.c_2 provider11;
    u8.c_2 provider12;
    u8.c_2 provider13;
    u8.c_2 provider14;
    u8.c_2 provider15;
    u8.c_2 provider16;
    u8.c_2 provider17;
    u8.c_2 provider18;
    u8.c_2 provider19;
    u8.c_2 provider20;
    u8.c_2 provider21;
    u8.c_2 provider22;
    u8.c_2 provider23;
    u8.c_2 provider24;
    u8.c_2 provider25;
    u8.c_2 provider26;
    u8.c_2 provider27;
    u8.c_2 provider28;
    u8.c_2 provider29;
    u8.c_2 provider30;
    u8.c_2 provider31;
    u8.c_2 provider32;
    u8.c_2 provider33;
    u8.c_2 provider34;
    u8.c_2 provider35;
    u8.c_2 provider36;
    u8.c_2 provider37;
    u8.c_2 provider38;
    u8.c_2 provider39;
    u8.c_2 provider40;
    u8.c_2 provider41;
    u8.c_2 provider42;
    u8.c_2 provider43;
    u8.c_2 provider44;
    u8.c_2 provider45;
    u8.c_2 provider46;
    u8.c_2 provider47;
    u8.c_2 provider48;
    u8.c_2 provider49;
    u8.c_2 provider50;
    u8.c_2 provider51;
    u8.c_2 provider52;
    u8.c_2 provider53;
    u8.c_2 provider54;
    u8.c_2 provider55;
    u8.c_2 provider56;
    u8.c_2 provider57;
    u8.c_2 provider58;
    u8.c_2 provider59;
    u8.c_2 provider60;
    u8.c_2 provider61;
    u8.c_2 provider62;
    u8.c_2 provider63;
    u8.c_2 provider64;
    u8.c_2 provider65;
    u8.c_2 provider66;
    u8.c_2 provider67;
    u8.c_2 provider68;
    u8.c_2 provider69;
    u8.c_2 provider70;
    u8.c_2 provider71;
    u8.c_2 provider72;
    u8.c_2 provider73;
    u8.c_2 provider74;
    u8.c_2 provider75;
    u8.c_2 provider76;
    u8.c_2 provider77;
    u8.c_2 provider78;
    u8.c_2 provider79;
    u8.c_2 provider80;
    u8.c_2 provider81;
    u8.c_2 provider82;
    u8.c_2 provider83;
    u8.c_2 provider84;
    u8.c_2 provider85;
    u8.c_2 provider86;
    u8.c_2 provider87;
    u8.c_2 provider88;
    u8.c_2 provider89;
    u8.c_2 provider90;
    u8.c_2 provider91;
    u8.c_2 provider92;
    u8.c_2 provider93;
    u8.c_2 provider94;
    u8.c_2 provider95;
    u8.c_2 provider96;
    u8.c_2 provider97;
    u8.c_2 provider98;
    u8.c_2 provider99;
    u8.c_2 provider100;
    u8.c_2 provider101;
    u8.c_2 provider102;
    u8.c_2 provider103;
    u8.c_2 provider104;
    u8.c_2 provider105;
    u8.c_2 provider106;
    u8.c_2 provider107;
    u8.c_2 provider108;
    u8.c_2 provider109;
    u8.c_2 provider110;
    u8.c_2 provider111;
    u8.c_2 provider112;
    u8.c_2 provider113;
    u8.c_2 provider114;
    u8.c_2 provider115;
    u8.c_2 provider116;
    u8.c_2 provider117;
    u8.c_2 provider118;
    u8.c_2 provider119;
    u8.c_2 provider120;
    u8.c_2 provider121;
    u8.c_2 provider122;
    u8.c_2 provider123;
    u8.c_2 provider124;
    u8.c_2 provider125;
    u8.c_2 provider126;
    u8.c_2 provider127;
    u8.c_2 provider128;
    u8.c_2 provider129;
    u8.c_2 provider130;
    u8.c_2 provider131;
    u8.c_2 provider132;
    u8.c_2 provider133;
    u8.c_2 provider134;
    u8.c_2 provider135;
    u8.c_2 provider136;
    u8.c_2 provider137;
    u8.c_2 provider138;
    u8.c_2 provider139;
    u8.c_2 provider140;
    u8.c_2 provider141;
    u8.c_2 provider142;
    u8.c_2 provider143;
    u8.c_2 provider144;
    u8.c_2 provider145;
    u8.c_2 provider146;
    u8.c_2 provider147;
    u8.c_2 provider148;
    u8.c_2 provider149;
    u8.c_2 provider150;
    u8.c_2 provider151;
    u8.c_2 provider152;
    u8.c_2 provider153;
    u8.c_2 provider154;
    u8.c_2 provider155;
    u8.c_2 provider156;
    u8.c_2 provider157;
    u8.c_2 provider158;
    u8.c_2 provider159;
    u8.c_2 provider160;
    u8.c_2 provider161;
    u8.c_2 provider162;
    u8.c_2 provider163;
    u8.c_2 provider164;
    u8.c_2 provider165;
    u8.c_2 provider166;
    u8.c_2 provider167;
    u8.c_2 provider168;
    u8.c_2 provider169;
    u8.c_2 provider170;
    u8.c_2 provider171;
    u8.c_2 provider172;
    u8.c_2 provider173;
    u8.c_2 provider174;
    u8.c_2 provider175;
    u8.c_2 provider176;
    u8.c_2 provider177;
    u8.c_2 provider178;
    u8.c_2 provider179;
    u8.c_2 provider180;
    u8.c_2 provider181;
    u8.c_2 provider182;
    u8.c_2 provider183;
    u8.c_2 provider184;
    u8.c_2 provider185;
    u8.c_2 provider186;
    u8.c_2 provider187;
    u8.c_2 provider188;
    u8.c_2 provider189;
    u8.c_2 provider190;
    u8.c_2 provider191;
    u8.c_2 provider192;
    u8.c_2 provider193;
    u8.c_2 provider194;
    u8.c_2 provider195;
    u8.c_2 provider196;
    u8.c_2 provider197;
    u8.c_2 provider198;
    u8.c_2 provider199;
    u8.c_2 provider200;
    u8.c_2 provider201;
    u8.c_2 provider202;
    u8.c_2 provider203;
    u8.c_2 provider204;
    u8.c_2 provider205;
    u8.c_2 provider206;
    u8.c_2 provider207;
    u8.c_2 provider208;
    u8.c_2 provider209;
    u8.c_2 provider210;
    u8.c_2 provider211;
    u8.c_2 provider212;
    u8.c_2 provider213;
    u8.c_2 provider214;
    u8.c_2 provider215;
    u8.c_2 provider216;
    u8.c_2 provider217;
    u8.c_2 provider218;
    u8.c_2 provider219;
    u8.c_2 provider220;
    u8.c_2 provider221;
    u8.c_2 provider222;
    u8.c_2 provider223;
    /**
     * The one provider field that a nested class here reads: MessagingServiceInjector casts its
     * result to apisource.ApiSource.
     */
    u8.c_2 apiSource17;
    u8.c_2 provider224;
    u8.c_2 provider225;
    u8.c_2 provider226;
    u8.c_2 provider227;
    u8.c_2 provider228;
    u8.c_2 provider229;
    u8.c_2 provider230;
    u8.c_2 provider231;
    u8.c_2 provider232;
    u8.c_2 provider233;
    u8.c_2 provider234;
    u8.c_2 provider235;
    u8.c_2 provider236;
    u8.c_2 provider237;
    u8.c_2 provider238;
    u8.c_2 provider239;
    u8.c_2 provider240;
    u8.c_2 provider241;
    u8.c_2 provider242;
    u8.c_2 provider243;
    u8.c_2 provider244;
    u8.c_2 provider245;
    u8.c_2 provider246;
    u8.c_2 provider247;
    u8.c_2 provider248;
    u8.c_2 provider249;
    u8.c_2 provider250;
    u8.c_2 provider251;
    u8.c_2 provider252;
    u8.c_2 provider253;
    u8.c_2 provider254;
    u8.c_2 provider255;
    u8.c_2 provider256;
    u8.c_2 provider257;
    u8.c_2 provider258;
    u8.c_2 provider259;
    u8.c_2 provider260;
    u8.c_2 provider261;
    u8.c_2 provider262;
    u8.c_2 provider263;
    u8.c_2 provider264;
    u8.c_2 provider265;
    u8.c_2 provider266;
    u8.c_2 provider267;
    u8.c_2 provider268;
    u8.c_2 provider269;
    u8.c_2 provider270;
    u8.c_2 provider271;
    u8.c_2 provider272;
    u8.c_2 provider273;
    u8.c_2 provider274;
    u8.c_2 provider275;
    u8.c_2 provider276;
    u8.c_2 provider277;
    u8.c_2 provider278;
    u8.c_2 provider279;
    u8.c_2 provider280;
    u8.c_2 provider281;
    u8.c_2 provider282;
    u8.c_2 provider283;
    u8.c_2 provider284;
    u8.c_2 provider285;
    u8.c_2 provider286;
    u8.c_2 provider287;
    u8.c_2 provider288;
    u8.c_2 provider289;
    u8.c_2 provider290;
    u8.c_2 provider291;
    u8.c_2 provider292;
    u8.c_2 provider293;
    u8.c_2 provider294;
    u8.c_2 provider295;
    u8.c_2 provider296;
    u8.c_2 provider297;
    u8.c_2 provider298;
    u8.c_2 provider299;
    u8.c_2 provider300;
    u8.c_2 provider301;
    u8.c_2 provider302;
    u8.c_2 provider303;
    u8.c_2 provider304;
    u8.c_2 provider305;
    u8.c_2 provider306;
    u8.c_2 provider307;
    u8.c_2 provider308;
    u8.c_2 provider309;
    u8.c_2 provider310;
    u8.c_2 provider311;
    u8.c_2 provider312;
    u8.c_2 provider313;
    u8.c_2 provider314;
    u8.c_2 provider315;
    u8.c_2 provider316;
    u8.c_2 provider317;
    u8.c_2 provider318;
    u8.c_2 provider319;
    u8.c_2 provider320;
    u8.c_2 provider321;
    u8.c_2 provider322;
    u8.c_2 provider323;
    u8.c_2 provider324;
    u8.c_2 provider325;
    u8.c_2 provider326;
    u8.c_2 provider327;
    u8.c_2 provider328;
    u8.c_2 provider329;
    u8.c_2 provider330;
    u8.c_2 provider331;
    u8.c_2 provider332;
    u8.c_2 provider333;
    u8.c_2 provider334;
    u8.c_2 provider335;
    u8.c_2 provider336;
    u8.c_2 provider337;
    u8.c_2 provider338;
    u8.c_2 provider339;
    u8.c_2 provider340;
    u8.c_2 provider341;
    u8.c_2 provider342;
    u8.c_2 provider343;
    u8.c_2 provider344;
    u8.c_2 provider345;
    u8.c_2 provider346;
    u8.c_2 provider347;
    u8.c_2 provider348;
    u8.c_2 provider349;
    u8.c_2 provider350;
    u8.c_2 provider351;
    u8.c_2 provider352;
    u8.c_2 provider353;
    u8.c_2 provider354;
    u8.c_2 provider355;
    u8.c_2 provider356;
    u8.c_2 provider357;
    u8.c_2 provider358;
    u8.c_2 provider359;
    u8.c_2 provider360;
    u8.c_2 provider361;
    u8.c_2 provider362;
    u8.c_2 provider363;
    u8.c_2 provider364;
    u8.c_2 provider365;
    u8.c_2 provider366;
    u8.c_2 provider367;
    u8.c_2 provider368;
    u8.c_2 provider369;
    u8.c_2 provider370;
    u8.c_2 provider371;
    u8.c_2 provider372;
    u8.c_2 provider373;
    u8.c_2 provider374;
    u8.c_2 provider375;
    u8.c_2 provider376;
    u8.c_2 provider377;
    u8.c_2 provider378;
    u8.c_2 provider379;
    u8.c_2 provider380;
    u8.c_2 provider381;
    u8.c_2 provider382;
    u8.c_2 provider383;
    u8.c_2 provider384;
    u8.c_2 provider385;
    u8.c_2 provider386;
    u8.c_2 provider387;
    u8.c_2 provider388;
  }
}
