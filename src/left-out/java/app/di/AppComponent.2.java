/*
 * Builds the application's Hilt dependency graph from one root component and several child
 * components. The root, AppComponentImpl, keeps one instance of every binding module and a set of
 * provider fields that child components read directly. Each child scope (activity-retained,
 * view-model, activity, service) is made through a builder. The builder's setter rejects null, and
 * its build() checks the required seed object is present before creating the child with
 * back-references to its parents. Most root providers are wrapped in DoubleCheck, which creates a
 * binding on the first get() and hands back that same object afterwards. The root constructor
 * stores every module before it runs a fixed sequence of initialize steps.
 */
package app.di;

import account.AccountModule;
import analytics.AnalyticsModule;
import analytics.AnalyticsTrackerModule;
import android.app.Activity;
import android.app.Service;
import androidx.lifecycle.SavedStateHandle;
import app.api3.ApiServiceModule;
import auth.AuthModule;
import app.balance.BalanceApiModule;
import bannerslider.BannerSliderApiModule;
import dravenor.DraveNorModule;
import app.dravenor.network.DraveNorNetworkModule;
import app.concurrency.JalvedorModule;
import jalvedor.JalvedorDataModule;
import casino.CasinoModule;
import cashier.CashierApiModule;
import app.cashout.CashoutApiModule;
import cashoutfeature.CashoutFeatureModule;
import changepassword.ChangePasswordApiModule;
import com.google.common.collect.ImmutableMap;
import config.ConfigModule;
import confirm.email.ConfirmEmailApiModule;
import app.di2.AppModule;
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
import discovery.DiscoveryServiceModule;
import exchange.ExchangeTokensApiModule;
import favorites.FavoritesModule;
import gamelaunch.GameLaunchApiModule;
import gameslist.GamesListModule;
import header.HeaderModule;
import inbox.InboxModule;
import intercom.IntercomHashModule;
import jackpots.JackpotsModule;
import java.util.Map;
import gartaro.GartaRoServiceModule;
import launcher.GameLaunchV2ApiModule;
import app.tournament.LeaguesApiModule;
import livegames.LiveGamesModule;
import lobby.LobbyApiModule;
import lobbyfilters.LobbyFiltersApiModule;
import messaging.MilkyWayMessagingService_MembersInjector;
import network.NetworkModule;
import app.notifications3.NotificationCenterModule;
import notify.NotifyApiModule;
import outcomes.ReactiveOutcomesApiModule;
import paymenthistory.PaymentHistoryApiModule;
import permissions.PermissionsModule;
import personaldata2.PersonalDataModule;
import pm.tech.milkyway.base_app.messaging.MilkyWayMessagingService;
import promotions.PromotionsModule;
import app.push.messaging.FirebaseMessageHandler;
import qab.slider.QabsApiModule;
import quavavio.QuavaVioApiModule;
import zenterix.ZenterixApiModule;
import retrofit.RetrofitApisModule;
import scoreboard.BetScoreboardApiModule;
import pelteno.SduiProvidersModule;
import search.SearchApiModule;
import services.ServiceProviderModule;
import sessions.SessionModule;
import sportevent.SportEventApiModule;
import sportsbook.SportsbookModule;
import sportsearch.SportSearchApiModule;
import sportslobby.SportsLobbyApiModule;
import tournaments.TournamentsModule;
import update.UpdateModule;

/**
 * Holds only private nested classes and no instance members. Because they are nested in one
 * top-level class, each can call the others' private constructors, as activityComponentBuilder
 * does with ActivityComponentBuilderImpl.
 */
public abstract class AppComponent
{

  /**
   * Service-scope component returned by ServiceComponentBuilderImpl.build(). Its one job is to
   * fill the message handler of a MilkyWayMessagingService from the root component's
   * messageHandlerProvider.
   */
  private static final class MessagingServiceInjector
    extends ServiceComponentBase
  {
    private final MessagingServiceInjector self = this;
    /**
     * Root component whose package-private provider fields supply the objects injected here. It is
     * set once in the constructor and never replaced.
     */
    private final AppComponentImpl component;

    MessagingServiceInjector(AppComponentImpl component, Service service)
    {
      this.component = component;
    }

    /**
     * Calls get() on the root's messageHandlerProvider on every call, casts the result to
     * FirebaseMessageHandler and passes it with the instance to the members injector. The cast is
     * needed because Provider is used raw; a binding that yields another type would fail here with
     * ClassCastException. It returns the same instance it received.
     */
    private MilkyWayMessagingService injectMessagingService2(MilkyWayMessagingService instance)
    {
      MilkyWayMessagingService_MembersInjector.injectMessageHandler(instance,
          (FirebaseMessageHandler) component.messageHandlerProvider.get());
      return instance;
    }

    /**
     * Public injection entry point. It drops the returned instance because the caller already
     * holds it. Calling it again repeats the provider lookup and the injector call.
     */
    @Override
    public void injectMessagingService(MilkyWayMessagingService milkywayMessagingService)
    {
      injectMessagingService2(milkywayMessagingService);
    }
  }

  /**
   * Activity-retained scope. It owns one lifecycle provider and hands out activity component
   * builders that carry both this component and the root. Activity components built from it can
   * therefore reach bindings at both levels.
   */
  private static final class ActivityRetainedComponentImpl
    extends ActivityRetainedComponentBase
  {
    /**
     * Wrapped in DoubleCheck by initialize, so every getActivityRetainedLifecycle call on one
     * component returns the same lifecycle object. It is package-private and assigned only in
     * initialize.
     */
    Provider activityRetainedLifecycleProvider;
    /**
     * Field initializers run before the constructor body, so this reference is already non-null
     * when initialize passes it to the switching provider.
     */
    private final ActivityRetainedComponentImpl self = this;
    private final AppComponentImpl appComponent;

    /**
     * appComponent must be assigned before initialize runs, because initialize hands appComponent
     * to the switching provider. With the two lines swapped, that provider would capture null.
     */
    ActivityRetainedComponentImpl(AppComponentImpl component, SavedStateHandleHolder savedStateHandleHolder)
    {
      this.appComponent = component;
      initialize(savedStateHandleHolder);
    }

    /**
     * Takes the holder that the builder required, and sets up the single binding this scope owns.
     */
    private void initialize(SavedStateHandleHolder savedStateHandleHolder)
    {
      // Id 0 selects the lifecycle branch of the nested switching provider. DoubleCheck makes the
      // factory run at most once even if get() is called from several threads at the same moment.
      this.activityRetainedLifecycleProvider =
          DoubleCheck.provider(new SwitchingProvider(appComponent, self, 0));
    }

    /**
     * Casts the raw provider result. Because of the DoubleCheck wrapper, the first call creates
     * the lifecycle and later calls return that cached object.
     */
    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle()
    {
      return (ActivityRetainedLifecycle) activityRetainedLifecycleProvider.get();
    }

    /**
     * Returns a new builder on each call. Every builder shares this component and the root, so
     * activities built from different builders see the same retained lifecycle.
     */
    @Override
    public ActivityComponentBuilder activityComponentBuilder()
    {
      return new AppComponent.ActivityComponentBuilderImpl(appComponent, self);
    }

    /**
     * Serves bindings of this scope by an integer id fixed at construction. One class can then
     * stand in for several providers, each selected by a switch on id.
     */
    private static final class SwitchingProvider
      implements Provider
    {
      private final AppComponentImpl appComponent;
      private final ActivityRetainedComponentImpl activityRetainedComponent;
      /**
       * Chooses the branch in get(). It never changes after construction, so one instance always
       * yields the same binding kind.
       */
      private final int id;

      SwitchingProvider(AppComponentImpl appComponent,
          ActivityRetainedComponentImpl activityRetainedComponent, int id)
      {
        this.appComponent = appComponent;
        this.activityRetainedComponent = activityRetainedComponent;
        this.id = id;
      }

      /**
       * Each call goes straight to the factory. Reuse comes only from the DoubleCheck wrapper
       * around this object, not from this method.
       */
      @Override
      public Object get()
      {
        // Only id 0 (the retained lifecycle) is bound at this scope.
        switch (id)
        {
          // The lifecycle factory is static and takes no arguments, so the stored component
          // references are not consulted on this branch.
          case 0:
            return ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory
                .provideActivityRetainedLifecycle();

          // Any id other than 0 fails fast. For example, a provider built with id 1 throws
          // AssertionError(1) on its first get(), so a wrong id shows up at the first lookup
          // instead of yielding a wrong object.
          default:
            throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * View-model scope. Both maps it exposes are empty, so any lookup of a view-model key through
   * this component finds no entry. It keeps references to the root and retained components for
   * reaching wider-scoped bindings.
   */
  private static final class ViewModelComponentImpl
    extends ViewModelComponentBase
  {
    private final ViewModelComponentImpl self = this;
    private final AppComponentImpl appComponent;
    private final ActivityRetainedComponentImpl activityRetainedComponent;

    /**
     * Only the two parent references are kept; the handle and lifecycle that the builder requires
     * are received here but not stored in fields.
     */
    ViewModelComponentImpl(AppComponentImpl appComponent,
        ActivityRetainedComponentImpl activityRetainedComponent,
        SavedStateHandle savedStateHandle, ViewModelLifecycle viewModelLifecycle)
    {
      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;
    }

    /**
     * Returns Guava's empty immutable map. A lookup by any class key yields null, and put or
     * remove throws UnsupportedOperationException.
     */
    @Override
    public Map getHiltViewModelMap()
    {
      return ImmutableMap.of();
    }

    /**
     * Empty in the same way as the plain map, so assisted view-model lookups also find nothing.
     */
    @Override
    public Map getHiltViewModelAssistedMap()
    {
      return ImmutableMap.of();
    }
  }

  /**
   * Builds the service component in two steps: service(...) must be called before build(). build()
   * without it throws IllegalStateException naming Service.
   */
  private static final class ServiceComponentBuilderImpl
    implements ServiceComponentBuilder
  {
    /**
     * Null until service(...) stores a non-null value. build() checks this field, so it acts as
     * the builder's only precondition.
     */
    private Service service;
    private final AppComponentImpl component;

    /**
     * Private, yet reachable from the other classes nested in AppComponent. It keeps the root
     * component that each built service component receives.
     */
    private ServiceComponentBuilderImpl(AppComponentImpl component)
    {
      this.component = component;
    }

    /**
     * Every call creates a new MessagingServiceInjector, whatever the concrete class of the stored
     * service. No object is cached across builds.
     */
    @Override
    public ServiceComponentBase build()
    {
      // Throws IllegalStateException when service(...) was never called, before any component
      // object is created.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new MessagingServiceInjector(component, service);
    }

    /**
     * Throws NullPointerException on a null argument, so a null can never reach build(). When
     * called twice, the last value wins. It returns this so calls can be chained.
     */
    @Override
    public ServiceComponentBuilderImpl service(Service service)
    {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }
  }

  /**
   * Builds the view-model component from two required values, which may be set in either order.
   * build() checks them in a fixed order, so when both are missing the error names
   * SavedStateHandle.
   */
  private static final class ViewModelComponentBuilderImpl
    implements ViewModelComponentBuilder
  {
    private SavedStateHandle savedStateHandle;
    private ViewModelLifecycle viewModelLifecycle;
    private final AppComponentImpl component;
    private final ActivityRetainedComponentImpl activityRetainedComponent;

    /**
     * Keeps both parent components so the child it builds can reach root and retained bindings.
     */
    private ViewModelComponentBuilderImpl(AppComponentImpl component,
        ActivityRetainedComponentImpl activityRetainedComponent)
    {
      this.component = component;
      this.activityRetainedComponent = activityRetainedComponent;
    }

    /**
     * Checks both values before construction, so a half-configured builder throws
     * IllegalStateException instead of creating a component.
     */
    @Override
    public ViewModelComponentBase build()
    {
      // Checked first. With neither setter called, this check throws and the lifecycle check below
      // never runs.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      // Passes both parents plus the two checked values. Each call creates a separate component.
      return new ViewModelComponentImpl(component, activityRetainedComponent, savedStateHandle,
          viewModelLifecycle);
    }

    /**
     * NullPointerException on null. A later call replaces the earlier handle, and it returns this
     * for chaining.
     */
    @Override
    public ViewModelComponentBuilderImpl savedStateHandle(SavedStateHandle savedStateHandle)
    {
      this.savedStateHandle = Preconditions.checkNotNull(savedStateHandle);
      return this;
    }

    /**
     * Same rule as savedStateHandle: null is rejected at once, the last value wins, and it returns
     * this.
     */
    @Override
    public ViewModelComponentBuilderImpl viewModelLifecycle(ViewModelLifecycle viewModelLifecycle)
    {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }
  }

  /**
   * Builds an activity component once an Activity has been supplied. It carries both parent
   * components, so the child can resolve root and retained bindings.
   */
  private static final class ActivityComponentBuilderImpl
    implements ActivityComponentBuilder
  {
    private Activity activity;
    private final AppComponentImpl component;
    private final ActivityRetainedComponentImpl activityRetainedComponent;

    private ActivityComponentBuilderImpl(AppComponentImpl component,
        ActivityRetainedComponentImpl activityRetainedComponent)
    {
      this.component = component;
      this.activityRetainedComponent = activityRetainedComponent;
    }

    /**
     * Rejects null with NullPointerException and returns this. build() only sees a non-null
     * activity or the initial null.
     */
    @Override
    public ActivityComponentBuilderImpl activity(Activity activity)
    {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    /**
     * Throws IllegalStateException naming Activity if activity(...) was never called. Otherwise it
     * creates a new component from both parents and the activity.
     */
    @Override
    public ActivityComponentBase build()
    {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityComponentImpl(component, activityRetainedComponent, activity);
    }
  }

  /**
   * Builds the retained component from a required SavedStateHandleHolder. The result is the parent
   * of the activity and view-model components.
   */
  private static final class ActivityRetainedComponentBuilderImpl
    implements ActivityRetainedComponentBuilder
  {
    private SavedStateHandleHolder savedStateHandleHolder;
    private final AppComponentImpl component;

    private ActivityRetainedComponentBuilderImpl(AppComponentImpl component)
    {
      this.component = component;
    }

    /**
     * Fails with IllegalStateException when the holder was never set. Otherwise each call creates
     * a retained component with its own lifecycle provider.
     */
    @Override
    public ActivityRetainedComponentBase build()
    {
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedComponentImpl(component, savedStateHandleHolder);
    }

    /**
     * Null is rejected right away with NullPointerException, the last value set is kept, and it
     * returns this for chaining.
     */
    @Override
    public ActivityRetainedComponentBuilderImpl savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder)
    {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }
  }

  /**
   * Root component. It stores every module passed to its constructor and keeps providers in
   * package-private fields that nested child components read directly. An example is
   * MessagingServiceInjector reading messageHandlerProvider.
   */
  private static final class AppComponentImpl
    extends ApplicationComponentBase
  {
    /**
     * Provider fields are raw-typed, so every get() result needs a cast where it is used. A field
     * ending in Source holds the unwrapped provider whose cached wrapper sits in the matching
     * Provider field.
     */
    Provider userSessionSource;
    /**
     * DoubleCheck wrapper around userSessionSource. get() here creates the binding once and
     * returns the cached object afterwards, while get() on userSessionSource bypasses that cache.
     */
    Provider userSessionProvider;
    Provider draveNorConfigProvider;
    Provider configSource;
    /**
     * Wraps configSource in the same way. Code that needs the cached config must go through this
     * field, not configSource.
     */
    Provider configProvider;
    Provider featureFlagsProvider;
    Provider contextProvider;
    Provider networkClientProvider;
    Provider httpClientProvider;
    Provider retrofitProvider;
    Provider jsonProvider;
    Provider apiProvider;
    Provider storageProvider;
    Provider preferencesProvider;
    Provider databaseProvider;
    Provider localeProvider;
    Provider jalvedorStorage;
    Provider jalvedorRepositoryProvider;
    Provider balanceProvider;
    Provider balanceRepositoryProvider;
    Provider currencyProvider;
    Provider accountRepositoryProvider;
    Provider eventBusProvider;
    Provider eventLoggerProvider;
    Provider settingsSource;
    Provider analyticsTrackerProvider;
    /**
     * Cached wrapper around settingsSource. The wrapper and the source are assigned in one
     * statement, so neither is ever set without the other.
     */
    Provider settingsProvider;
    Provider deepLinkHandlerProvider;
    Provider dispatcherProvider;
    Provider notificationManagerProvider;
    Provider coroutineScopeProvider;
    Provider applicationProvider;
    Provider appLifecycleProvider;
    /**
     * Set by the field initializer before the constructor body runs, so initializeProviders can
     * hand a non-null component to each switching provider.
     */
    private final AppComponentImpl appComponentImpl = this;
    /**
     * Module fields are final and assigned once in the constructor. The static getters below
     * return these same objects.
     */
    private final NetworkModule networkModule;
    private final AppModule appModule;
    private final ApplicationContextModule applicationContextModule;
    private final AnalyticsTrackerModule analyticsTrackerModule;
    private final CashierApiModule cashierApiModule;
    private final AuthModule authModule;
    private final AccountModule accountModule;
    private final SduiProvidersModule sduiProvidersModule;
    private final QuavaVioApiModule quavaVioApiModule;
    private final PermissionsModule permissionsModule;
    private final ConfigModule configModule;
    private final PersonalDataModule personalDataModule;
    private final SearchApiModule searchApiModule;
    private final AnalyticsModule analyticsModule;
    private final SportSearchApiModule sportSearchApiModule;
    private final ServiceProviderModule serviceProviderModule;
    private final BannerSliderApiModule bannerSliderApiModule;
    private final BalanceApiModule balanceApiModule;
    private final ZenterixApiModule zenterixApiModule;
    private final DiscoveryServiceModule discoveryServiceModule;
    private final DraveNorModule draveNorModule;
    private final JalvedorModule jalvedorModule;
    private final DraveNorNetworkModule draveNorNetworkModule;
    private final CashoutApiModule cashoutApiModule;
    private final ExchangeTokensApiModule exchangeTokensApiModule;
    private final TournamentsModule tournamentsModule;
    private final GameLaunchApiModule gameLaunchApiModule;
    private final RetrofitApisModule retrofitApisModule;
    private final UpdateModule updateModule;
    private final SportsLobbyApiModule sportsLobbyApiModule;
    private final GameLaunchV2ApiModule gameLaunchV2ApiModule;
    private final GartaRoServiceModule gartaRoServiceModule;
    private final NotificationCenterModule notificationCenterModule;
    private final LeaguesApiModule leaguesApiModule;
    private final ChangePasswordApiModule changePasswordApiModule;
    private final JalvedorDataModule jalvedorDataModule;
    private final BetScoreboardApiModule betScoreboardApiModule;
    private final GamesListModule gamesListModule;
    private final IntercomHashModule intercomHashModule;
    private final LobbyFiltersApiModule lobbyFiltersApiModule;
    private final PaymentHistoryApiModule paymentHistoryApiModule;
    private final ConfirmEmailApiModule confirmEmailApiModule;
    private final SportEventApiModule sportEventApiModule;
    private final CashoutFeatureModule cashoutFeatureModule;
    private final NotifyApiModule notifyApiModule;
    private final ApiServiceModule apiServiceModule;
    private final LobbyApiModule lobbyApiModule;
    private final HeaderModule headerModule;
    private final CasinoModule casinoModule;
    private final PromotionsModule promotionsModule;
    private final ReactiveOutcomesApiModule reactiveOutcomesApiModule;
    private final QabsApiModule qabsApiModule;
    private final FavoritesModule favoritesModule;
    private final JackpotsModule jackpotsModule;
    private final LiveGamesModule liveGamesModule;
    private final SportsbookModule sportsbookModule;
    private final SessionModule sessionModule;
    private final InboxModule inboxModule;

    /**
     * The parameter order differs from the field order, but each assignment matches by name, so
     * the order has no effect. No null check is made here: a null module is stored as given.
     */
    AppComponentImpl(NetworkModule networkModule, ServiceProviderModule serviceProviderModule,
        ApplicationContextModule applicationContextModule, BalanceApiModule balanceApiModule,
        DraveNorNetworkModule draveNorNetworkModule, ZenterixApiModule zenterixApiModule,
        CashoutApiModule cashoutApiModule, JalvedorModule jalvedorModule,
        ExchangeTokensApiModule exchangeTokensApiModule, GameLaunchApiModule gameLaunchApiModule,
        GameLaunchV2ApiModule gameLaunchV2ApiModule, DiscoveryServiceModule discoveryServiceModule,
        GartaRoServiceModule gartaRoServiceModule, NotificationCenterModule notificationCenterModule,
        AppModule appModule, LeaguesApiModule leaguesApiModule, CashierApiModule cashierApiModule,
        PersonalDataModule personalDataModule, RetrofitApisModule retrofitApisModule,
        BannerSliderApiModule bannerSliderApiModule, JalvedorDataModule jalvedorDataModule,
        BetScoreboardApiModule betScoreboardApiModule, ChangePasswordApiModule changePasswordApiModule,
        ConfirmEmailApiModule confirmEmailApiModule, GamesListModule gamesListModule,
        IntercomHashModule intercomHashModule, LobbyFiltersApiModule lobbyFiltersApiModule,
        PaymentHistoryApiModule paymentHistoryApiModule, SearchApiModule searchApiModule,
        ReactiveOutcomesApiModule reactiveOutcomesApiModule, QabsApiModule qabsApiModule,
        QuavaVioApiModule quavaVioApiModule, SduiProvidersModule sduiProvidersModule,
        SportEventApiModule sportEventApiModule, SportsLobbyApiModule sportsLobbyApiModule,
        SportSearchApiModule sportSearchApiModule, UpdateModule updateModule,
        TournamentsModule tournamentsModule, CashoutFeatureModule cashoutFeatureModule,
        NotifyApiModule notifyApiModule, ApiServiceModule apiServiceModule, LobbyApiModule lobbyApiModule,
        HeaderModule headerModule, DraveNorModule draveNorModule, AccountModule accountModule,
        InboxModule inboxModule, CasinoModule casinoModule, PromotionsModule promotionsModule,
        FavoritesModule favoritesModule, LiveGamesModule liveGamesModule, AuthModule authModule,
        AnalyticsModule analyticsModule, AnalyticsTrackerModule analyticsTrackerModule,
        SportsbookModule sportsbookModule, JackpotsModule jackpotsModule, ConfigModule configModule,
        PermissionsModule permissionsModule, SessionModule sessionModule)
    {
      // All module fields are assigned before the first initialize call, so every step that
      // follows can read the stored modules.
      this.networkModule = networkModule;
      this.appModule = appModule;
      this.applicationContextModule = applicationContextModule;
      this.analyticsTrackerModule = analyticsTrackerModule;
      this.cashierApiModule = cashierApiModule;
      this.authModule = authModule;
      this.accountModule = accountModule;
      this.sduiProvidersModule = sduiProvidersModule;
      this.quavaVioApiModule = quavaVioApiModule;
      this.permissionsModule = permissionsModule;
      this.configModule = configModule;
      this.personalDataModule = personalDataModule;
      this.searchApiModule = searchApiModule;
      this.analyticsModule = analyticsModule;
      this.sportSearchApiModule = sportSearchApiModule;
      this.serviceProviderModule = serviceProviderModule;
      this.bannerSliderApiModule = bannerSliderApiModule;
      this.balanceApiModule = balanceApiModule;
      this.zenterixApiModule = zenterixApiModule;
      this.discoveryServiceModule = discoveryServiceModule;
      this.draveNorModule = draveNorModule;
      this.jalvedorModule = jalvedorModule;
      this.draveNorNetworkModule = draveNorNetworkModule;
      this.cashoutApiModule = cashoutApiModule;
      this.exchangeTokensApiModule = exchangeTokensApiModule;
      this.tournamentsModule = tournamentsModule;
      this.gameLaunchApiModule = gameLaunchApiModule;
      this.retrofitApisModule = retrofitApisModule;
      this.updateModule = updateModule;
      this.sportsLobbyApiModule = sportsLobbyApiModule;
      this.gameLaunchV2ApiModule = gameLaunchV2ApiModule;
      this.gartaRoServiceModule = gartaRoServiceModule;
      this.notificationCenterModule = notificationCenterModule;
      this.leaguesApiModule = leaguesApiModule;
      this.changePasswordApiModule = changePasswordApiModule;
      this.jalvedorDataModule = jalvedorDataModule;
      this.betScoreboardApiModule = betScoreboardApiModule;
      this.gamesListModule = gamesListModule;
      this.intercomHashModule = intercomHashModule;
      this.lobbyFiltersApiModule = lobbyFiltersApiModule;
      this.paymentHistoryApiModule = paymentHistoryApiModule;
      this.confirmEmailApiModule = confirmEmailApiModule;
      this.sportEventApiModule = sportEventApiModule;
      this.cashoutFeatureModule = cashoutFeatureModule;
      this.notifyApiModule = notifyApiModule;
      this.apiServiceModule = apiServiceModule;
      this.lobbyApiModule = lobbyApiModule;
      this.headerModule = headerModule;
      this.casinoModule = casinoModule;
      this.promotionsModule = promotionsModule;
      this.reactiveOutcomesApiModule = reactiveOutcomesApiModule;
      this.qabsApiModule = qabsApiModule;
      this.favoritesModule = favoritesModule;
      this.jackpotsModule = jackpotsModule;
      this.liveGamesModule = liveGamesModule;
      this.sportsbookModule = sportsbookModule;
      this.sessionModule = sessionModule;
      this.inboxModule = inboxModule;
      // Runs first. It assigns the context, network, storage, config, session and lifecycle
      // provider fields listed in initializeProviders.
      initializeProviders(networkModule, serviceProviderModule, applicationContextModule, balanceApiModule,
          draveNorNetworkModule, zenterixApiModule, cashoutApiModule, jalvedorModule, exchangeTokensApiModule,
          gameLaunchApiModule, gameLaunchV2ApiModule, discoveryServiceModule, gartaRoServiceModule,
          notificationCenterModule, appModule, leaguesApiModule, cashierApiModule, personalDataModule,
          retrofitApisModule, bannerSliderApiModule, jalvedorDataModule, betScoreboardApiModule,
          changePasswordApiModule, confirmEmailApiModule, gamesListModule, intercomHashModule,
          lobbyFiltersApiModule, paymentHistoryApiModule, searchApiModule, reactiveOutcomesApiModule,
          qabsApiModule, quavaVioApiModule, sduiProvidersModule, sportEventApiModule, sportsLobbyApiModule,
          sportSearchApiModule, updateModule, tournamentsModule, cashoutFeatureModule, notifyApiModule,
          apiServiceModule, lobbyApiModule, headerModule, draveNorModule, accountModule, inboxModule,
          casinoModule, promotionsModule, favoritesModule, liveGamesModule, authModule, analyticsModule,
          analyticsTrackerModule, sportsbookModule, jackpotsModule, configModule, permissionsModule,
          sessionModule);
      // Each later step receives the identical module list. The steps run in the written order, so
      // a provider field assigned by a later step is still null while an earlier step runs.
      initializeAnalyticsBindings(networkModule, serviceProviderModule, applicationContextModule, balanceApiModule,
          draveNorNetworkModule, zenterixApiModule, cashoutApiModule, jalvedorModule, exchangeTokensApiModule,
          gameLaunchApiModule, gameLaunchV2ApiModule, discoveryServiceModule, gartaRoServiceModule,
          notificationCenterModule, appModule, leaguesApiModule, cashierApiModule, personalDataModule,
          retrofitApisModule, bannerSliderApiModule, jalvedorDataModule, betScoreboardApiModule,
          changePasswordApiModule, confirmEmailApiModule, gamesListModule, intercomHashModule,
          lobbyFiltersApiModule, paymentHistoryApiModule, searchApiModule, reactiveOutcomesApiModule,
          qabsApiModule, quavaVioApiModule, sduiProvidersModule, sportEventApiModule, sportsLobbyApiModule,
          sportSearchApiModule, updateModule, tournamentsModule, cashoutFeatureModule, notifyApiModule,
          apiServiceModule, lobbyApiModule, headerModule, draveNorModule, accountModule, inboxModule,
          casinoModule, promotionsModule, favoritesModule, liveGamesModule, authModule, analyticsModule,
          analyticsTrackerModule, sportsbookModule, jackpotsModule, configModule, permissionsModule,
          sessionModule);
      initializeApiBindings(networkModule, serviceProviderModule, applicationContextModule, balanceApiModule,
          draveNorNetworkModule, zenterixApiModule, cashoutApiModule, jalvedorModule, exchangeTokensApiModule,
          gameLaunchApiModule, gameLaunchV2ApiModule, discoveryServiceModule, gartaRoServiceModule,
          notificationCenterModule, appModule, leaguesApiModule, cashierApiModule, personalDataModule,
          retrofitApisModule, bannerSliderApiModule, jalvedorDataModule, betScoreboardApiModule,
          changePasswordApiModule, confirmEmailApiModule, gamesListModule, intercomHashModule,
          lobbyFiltersApiModule, paymentHistoryApiModule, searchApiModule, reactiveOutcomesApiModule,
          qabsApiModule, quavaVioApiModule, sduiProvidersModule, sportEventApiModule, sportsLobbyApiModule,
          sportSearchApiModule, updateModule, tournamentsModule, cashoutFeatureModule, notifyApiModule,
          apiServiceModule, lobbyApiModule, headerModule, draveNorModule, accountModule, inboxModule,
          casinoModule, promotionsModule, favoritesModule, liveGamesModule, authModule, analyticsModule,
          analyticsTrackerModule, sportsbookModule, jackpotsModule, configModule, permissionsModule,
          sessionModule);
      initializeDataBindings(networkModule, serviceProviderModule, applicationContextModule, balanceApiModule,
          draveNorNetworkModule, zenterixApiModule, cashoutApiModule, jalvedorModule, exchangeTokensApiModule,
          gameLaunchApiModule, gameLaunchV2ApiModule, discoveryServiceModule, gartaRoServiceModule,
          notificationCenterModule, appModule, leaguesApiModule, cashierApiModule, personalDataModule,
          retrofitApisModule, bannerSliderApiModule, jalvedorDataModule, betScoreboardApiModule,
          changePasswordApiModule, confirmEmailApiModule, gamesListModule, intercomHashModule,
          lobbyFiltersApiModule, paymentHistoryApiModule, searchApiModule, reactiveOutcomesApiModule,
          qabsApiModule, quavaVioApiModule, sduiProvidersModule, sportEventApiModule, sportsLobbyApiModule,
          sportSearchApiModule, updateModule, tournamentsModule, cashoutFeatureModule, notifyApiModule,
          apiServiceModule, lobbyApiModule, headerModule, draveNorModule, accountModule, inboxModule,
          casinoModule, promotionsModule, favoritesModule, liveGamesModule, authModule, analyticsModule,
          analyticsTrackerModule, sportsbookModule, jackpotsModule, configModule, permissionsModule,
          sessionModule);
      initializeCoreBindings(networkModule, serviceProviderModule, applicationContextModule, balanceApiModule,
          draveNorNetworkModule, zenterixApiModule, cashoutApiModule, jalvedorModule, exchangeTokensApiModule,
          gameLaunchApiModule, gameLaunchV2ApiModule, discoveryServiceModule, gartaRoServiceModule,
          notificationCenterModule, appModule, leaguesApiModule, cashierApiModule, personalDataModule,
          retrofitApisModule, bannerSliderApiModule, jalvedorDataModule, betScoreboardApiModule,
          changePasswordApiModule, confirmEmailApiModule, gamesListModule, intercomHashModule,
          lobbyFiltersApiModule, paymentHistoryApiModule, searchApiModule, reactiveOutcomesApiModule,
          qabsApiModule, quavaVioApiModule, sduiProvidersModule, sportEventApiModule, sportsLobbyApiModule,
          sportSearchApiModule, updateModule, tournamentsModule, cashoutFeatureModule, notifyApiModule,
          apiServiceModule, lobbyApiModule, headerModule, draveNorModule, accountModule, inboxModule,
          casinoModule, promotionsModule, favoritesModule, liveGamesModule, authModule, analyticsModule,
          analyticsTrackerModule, sportsbookModule, jackpotsModule, configModule, permissionsModule,
          sessionModule);
      // Mid-sequence step. Everything assigned by the calls above it is already in place when it
      // starts.
      initializeLifecycleBindings(networkModule, serviceProviderModule, applicationContextModule, balanceApiModule,
          draveNorNetworkModule, zenterixApiModule, cashoutApiModule, jalvedorModule, exchangeTokensApiModule,
          gameLaunchApiModule, gameLaunchV2ApiModule, discoveryServiceModule, gartaRoServiceModule,
          notificationCenterModule, appModule, leaguesApiModule, cashierApiModule, personalDataModule,
          retrofitApisModule, bannerSliderApiModule, jalvedorDataModule, betScoreboardApiModule,
          changePasswordApiModule, confirmEmailApiModule, gamesListModule, intercomHashModule,
          lobbyFiltersApiModule, paymentHistoryApiModule, searchApiModule, reactiveOutcomesApiModule,
          qabsApiModule, quavaVioApiModule, sduiProvidersModule, sportEventApiModule, sportsLobbyApiModule,
          sportSearchApiModule, updateModule, tournamentsModule, cashoutFeatureModule, notifyApiModule,
          apiServiceModule, lobbyApiModule, headerModule, draveNorModule, accountModule, inboxModule,
          casinoModule, promotionsModule, favoritesModule, liveGamesModule, authModule, analyticsModule,
          analyticsTrackerModule, sportsbookModule, jackpotsModule, configModule, permissionsModule,
          sessionModule);
      initializeMiscBindings(networkModule, serviceProviderModule, applicationContextModule, balanceApiModule,
          draveNorNetworkModule, zenterixApiModule, cashoutApiModule, jalvedorModule, exchangeTokensApiModule,
          gameLaunchApiModule, gameLaunchV2ApiModule, discoveryServiceModule, gartaRoServiceModule,
          notificationCenterModule, appModule, leaguesApiModule, cashierApiModule, personalDataModule,
          retrofitApisModule, bannerSliderApiModule, jalvedorDataModule, betScoreboardApiModule,
          changePasswordApiModule, confirmEmailApiModule, gamesListModule, intercomHashModule,
          lobbyFiltersApiModule, paymentHistoryApiModule, searchApiModule, reactiveOutcomesApiModule,
          qabsApiModule, quavaVioApiModule, sduiProvidersModule, sportEventApiModule, sportsLobbyApiModule,
          sportSearchApiModule, updateModule, tournamentsModule, cashoutFeatureModule, notifyApiModule,
          apiServiceModule, lobbyApiModule, headerModule, draveNorModule, accountModule, inboxModule,
          casinoModule, promotionsModule, favoritesModule, liveGamesModule, authModule, analyticsModule,
          analyticsTrackerModule, sportsbookModule, jackpotsModule, configModule, permissionsModule,
          sessionModule);
      initializeServiceBindings(networkModule, serviceProviderModule, applicationContextModule, balanceApiModule,
          draveNorNetworkModule, zenterixApiModule, cashoutApiModule, jalvedorModule, exchangeTokensApiModule,
          gameLaunchApiModule, gameLaunchV2ApiModule, discoveryServiceModule, gartaRoServiceModule,
          notificationCenterModule, appModule, leaguesApiModule, cashierApiModule, personalDataModule,
          retrofitApisModule, bannerSliderApiModule, jalvedorDataModule, betScoreboardApiModule,
          changePasswordApiModule, confirmEmailApiModule, gamesListModule, intercomHashModule,
          lobbyFiltersApiModule, paymentHistoryApiModule, searchApiModule, reactiveOutcomesApiModule,
          qabsApiModule, quavaVioApiModule, sduiProvidersModule, sportEventApiModule, sportsLobbyApiModule,
          sportSearchApiModule, updateModule, tournamentsModule, cashoutFeatureModule, notifyApiModule,
          apiServiceModule, lobbyApiModule, headerModule, draveNorModule, accountModule, inboxModule,
          casinoModule, promotionsModule, favoritesModule, liveGamesModule, authModule, analyticsModule,
          analyticsTrackerModule, sportsbookModule, jackpotsModule, configModule, permissionsModule,
          sessionModule);
      initializeViewBindings(networkModule, serviceProviderModule, applicationContextModule, balanceApiModule,
          draveNorNetworkModule, zenterixApiModule, cashoutApiModule, jalvedorModule, exchangeTokensApiModule,
          gameLaunchApiModule, gameLaunchV2ApiModule, discoveryServiceModule, gartaRoServiceModule,
          notificationCenterModule, appModule, leaguesApiModule, cashierApiModule, personalDataModule,
          retrofitApisModule, bannerSliderApiModule, jalvedorDataModule, betScoreboardApiModule,
          changePasswordApiModule, confirmEmailApiModule, gamesListModule, intercomHashModule,
          lobbyFiltersApiModule, paymentHistoryApiModule, searchApiModule, reactiveOutcomesApiModule,
          qabsApiModule, quavaVioApiModule, sduiProvidersModule, sportEventApiModule, sportsLobbyApiModule,
          sportSearchApiModule, updateModule, tournamentsModule, cashoutFeatureModule, notifyApiModule,
          apiServiceModule, lobbyApiModule, headerModule, draveNorModule, accountModule, inboxModule,
          casinoModule, promotionsModule, favoritesModule, liveGamesModule, authModule, analyticsModule,
          analyticsTrackerModule, sportsbookModule, jackpotsModule, configModule, permissionsModule,
          sessionModule);
      initializeRepositoryBindings(networkModule, serviceProviderModule, applicationContextModule, balanceApiModule,
          draveNorNetworkModule, zenterixApiModule, cashoutApiModule, jalvedorModule, exchangeTokensApiModule,
          gameLaunchApiModule, gameLaunchV2ApiModule, discoveryServiceModule, gartaRoServiceModule,
          notificationCenterModule, appModule, leaguesApiModule, cashierApiModule, personalDataModule,
          retrofitApisModule, bannerSliderApiModule, jalvedorDataModule, betScoreboardApiModule,
          changePasswordApiModule, confirmEmailApiModule, gamesListModule, intercomHashModule,
          lobbyFiltersApiModule, paymentHistoryApiModule, searchApiModule, reactiveOutcomesApiModule,
          qabsApiModule, quavaVioApiModule, sduiProvidersModule, sportEventApiModule, sportsLobbyApiModule,
          sportSearchApiModule, updateModule, tournamentsModule, cashoutFeatureModule, notifyApiModule,
          apiServiceModule, lobbyApiModule, headerModule, draveNorModule, accountModule, inboxModule,
          casinoModule, promotionsModule, favoritesModule, liveGamesModule, authModule, analyticsModule,
          analyticsTrackerModule, sportsbookModule, jackpotsModule, configModule, permissionsModule,
          sessionModule);
      initializeUseCaseBindings(networkModule, serviceProviderModule, applicationContextModule, balanceApiModule,
          draveNorNetworkModule, zenterixApiModule, cashoutApiModule, jalvedorModule, exchangeTokensApiModule,
          gameLaunchApiModule, gameLaunchV2ApiModule, discoveryServiceModule, gartaRoServiceModule,
          notificationCenterModule, appModule, leaguesApiModule, cashierApiModule, personalDataModule,
          retrofitApisModule, bannerSliderApiModule, jalvedorDataModule, betScoreboardApiModule,
          changePasswordApiModule, confirmEmailApiModule, gamesListModule, intercomHashModule,
          lobbyFiltersApiModule, paymentHistoryApiModule, searchApiModule, reactiveOutcomesApiModule,
          qabsApiModule, quavaVioApiModule, sduiProvidersModule, sportEventApiModule, sportsLobbyApiModule,
          sportSearchApiModule, updateModule, tournamentsModule, cashoutFeatureModule, notifyApiModule,
          apiServiceModule, lobbyApiModule, headerModule, draveNorModule, accountModule, inboxModule,
          casinoModule, promotionsModule, favoritesModule, liveGamesModule, authModule, analyticsModule,
          analyticsTrackerModule, sportsbookModule, jackpotsModule, configModule, permissionsModule,
          sessionModule);
      initializeManagerBindings(networkModule, serviceProviderModule, applicationContextModule, balanceApiModule,
          draveNorNetworkModule, zenterixApiModule, cashoutApiModule, jalvedorModule, exchangeTokensApiModule,
          gameLaunchApiModule, gameLaunchV2ApiModule, discoveryServiceModule, gartaRoServiceModule,
          notificationCenterModule, appModule, leaguesApiModule, cashierApiModule, personalDataModule,
          retrofitApisModule, bannerSliderApiModule, jalvedorDataModule, betScoreboardApiModule,
          changePasswordApiModule, confirmEmailApiModule, gamesListModule, intercomHashModule,
          lobbyFiltersApiModule, paymentHistoryApiModule, searchApiModule, reactiveOutcomesApiModule,
          qabsApiModule, quavaVioApiModule, sduiProvidersModule, sportEventApiModule, sportsLobbyApiModule,
          sportSearchApiModule, updateModule, tournamentsModule, cashoutFeatureModule, notifyApiModule,
          apiServiceModule, lobbyApiModule, headerModule, draveNorModule, accountModule, inboxModule,
          casinoModule, promotionsModule, favoritesModule, liveGamesModule, authModule, analyticsModule,
          analyticsTrackerModule, sportsbookModule, jackpotsModule, configModule, permissionsModule,
          sessionModule);
      initializeFeatureBindings(networkModule, serviceProviderModule, applicationContextModule, balanceApiModule,
          draveNorNetworkModule, zenterixApiModule, cashoutApiModule, jalvedorModule, exchangeTokensApiModule,
          gameLaunchApiModule, gameLaunchV2ApiModule, discoveryServiceModule, gartaRoServiceModule,
          notificationCenterModule, appModule, leaguesApiModule, cashierApiModule, personalDataModule,
          retrofitApisModule, bannerSliderApiModule, jalvedorDataModule, betScoreboardApiModule,
          changePasswordApiModule, confirmEmailApiModule, gamesListModule, intercomHashModule,
          lobbyFiltersApiModule, paymentHistoryApiModule, searchApiModule, reactiveOutcomesApiModule,
          qabsApiModule, quavaVioApiModule, sduiProvidersModule, sportEventApiModule, sportsLobbyApiModule,
          sportSearchApiModule, updateModule, tournamentsModule, cashoutFeatureModule, notifyApiModule,
          apiServiceModule, lobbyApiModule, headerModule, draveNorModule, accountModule, inboxModule,
          casinoModule, promotionsModule, favoritesModule, liveGamesModule, authModule, analyticsModule,
          analyticsTrackerModule, sportsbookModule, jackpotsModule, configModule, permissionsModule,
          sessionModule);
      initializeNetworkBindings(networkModule, serviceProviderModule, applicationContextModule, balanceApiModule,
          draveNorNetworkModule, zenterixApiModule, cashoutApiModule, jalvedorModule, exchangeTokensApiModule,
          gameLaunchApiModule, gameLaunchV2ApiModule, discoveryServiceModule, gartaRoServiceModule,
          notificationCenterModule, appModule, leaguesApiModule, cashierApiModule, personalDataModule,
          retrofitApisModule, bannerSliderApiModule, jalvedorDataModule, betScoreboardApiModule,
          changePasswordApiModule, confirmEmailApiModule, gamesListModule, intercomHashModule,
          lobbyFiltersApiModule, paymentHistoryApiModule, searchApiModule, reactiveOutcomesApiModule,
          qabsApiModule, quavaVioApiModule, sduiProvidersModule, sportEventApiModule, sportsLobbyApiModule,
          sportSearchApiModule, updateModule, tournamentsModule, cashoutFeatureModule, notifyApiModule,
          apiServiceModule, lobbyApiModule, headerModule, draveNorModule, accountModule, inboxModule,
          casinoModule, promotionsModule, favoritesModule, liveGamesModule, authModule, analyticsModule,
          analyticsTrackerModule, sportsbookModule, jackpotsModule, configModule, permissionsModule,
          sessionModule);
      initializeStorageBindings(networkModule, serviceProviderModule, applicationContextModule, balanceApiModule,
          draveNorNetworkModule, zenterixApiModule, cashoutApiModule, jalvedorModule, exchangeTokensApiModule,
          gameLaunchApiModule, gameLaunchV2ApiModule, discoveryServiceModule, gartaRoServiceModule,
          notificationCenterModule, appModule, leaguesApiModule, cashierApiModule, personalDataModule,
          retrofitApisModule, bannerSliderApiModule, jalvedorDataModule, betScoreboardApiModule,
          changePasswordApiModule, confirmEmailApiModule, gamesListModule, intercomHashModule,
          lobbyFiltersApiModule, paymentHistoryApiModule, searchApiModule, reactiveOutcomesApiModule,
          qabsApiModule, quavaVioApiModule, sduiProvidersModule, sportEventApiModule, sportsLobbyApiModule,
          sportSearchApiModule, updateModule, tournamentsModule, cashoutFeatureModule, notifyApiModule,
          apiServiceModule, lobbyApiModule, headerModule, draveNorModule, accountModule, inboxModule,
          casinoModule, promotionsModule, favoritesModule, liveGamesModule, authModule, analyticsModule,
          analyticsTrackerModule, sportsbookModule, jackpotsModule, configModule, permissionsModule,
          sessionModule);
      // Last step of construction. Once it returns the constructor ends, and only then can
      // builders and child components use the root.
      initializeRouterBindings(networkModule, serviceProviderModule, applicationContextModule, balanceApiModule,
          draveNorNetworkModule, zenterixApiModule, cashoutApiModule, jalvedorModule, exchangeTokensApiModule,
          gameLaunchApiModule, gameLaunchV2ApiModule, discoveryServiceModule, gartaRoServiceModule,
          notificationCenterModule, appModule, leaguesApiModule, cashierApiModule, personalDataModule,
          retrofitApisModule, bannerSliderApiModule, jalvedorDataModule, betScoreboardApiModule,
          changePasswordApiModule, confirmEmailApiModule, gamesListModule, intercomHashModule,
          lobbyFiltersApiModule, paymentHistoryApiModule, searchApiModule, reactiveOutcomesApiModule,
          qabsApiModule, quavaVioApiModule, sduiProvidersModule, sportEventApiModule, sportsLobbyApiModule,
          sportSearchApiModule, updateModule, tournamentsModule, cashoutFeatureModule, notifyApiModule,
          apiServiceModule, lobbyApiModule, headerModule, draveNorModule, accountModule, inboxModule,
          casinoModule, promotionsModule, favoritesModule, liveGamesModule, authModule, analyticsModule,
          analyticsTrackerModule, sportsbookModule, jackpotsModule, configModule, permissionsModule,
          sessionModule);
    }

    /**
     * Static accessor that takes the component as an argument, so code holding only an
     * AppComponentImpl reference can reach the context module without a field access. It returns
     * the stored instance.
     */
    static ApplicationContextModule getApplicationContextModule(AppComponentImpl component)
    {
      return component.applicationContextModule;
    }

    /**
     * Returns the exchange-tokens module exactly as stored by the constructor, with no copy and no
     * null check.
     */
    static ExchangeTokensApiModule getExchangeTokensApiModule(AppComponentImpl component)
    {
      return component.exchangeTokensApiModule;
    }

    /**
     * Returns the stored AppModule. It is null only if the constructor received null.
     */
    static AppModule getAppModule(AppComponentImpl component)
    {
      return component.appModule;
    }

    /**
     * Returns the intercom-hash module held since construction.
     */
    static IntercomHashModule getIntercomHashModule(AppComponentImpl component)
    {
      return component.intercomHashModule;
    }

    /**
     * Returns the QuavaVio module stored by the constructor.
     */
    static QuavaVioApiModule getQuavaVioApiModule(AppComponentImpl component)
    {
      return component.quavaVioApiModule;
    }

    /**
     * Assigns twenty-two provider fields plus the three Source fields. The integer passed with
     * each switching provider is its binding key; the keys are not assigned in numeric order, and
     * 18 and 22 are not used here. DoubleCheck.provider only wraps and does not call get(), so the
     * wrapping itself here creates none of the bindings.
     */
    private void initializeProviders(NetworkModule networkModule, ServiceProviderModule serviceProviderModule,
        ApplicationContextModule applicationContextModule, BalanceApiModule balanceApiModule,
        DraveNorNetworkModule draveNorNetworkModule, ZenterixApiModule zenterixApiModule,
        CashoutApiModule cashoutApiModule, JalvedorModule jalvedorModule,
        ExchangeTokensApiModule exchangeTokensApiModule, GameLaunchApiModule gameLaunchApiModule,
        GameLaunchV2ApiModule gameLaunchV2ApiModule, DiscoveryServiceModule discoveryServiceModule,
        GartaRoServiceModule gartaRoServiceModule, NotificationCenterModule notificationCenterModule,
        AppModule appModule, LeaguesApiModule leaguesApiModule, CashierApiModule cashierApiModule,
        PersonalDataModule personalDataModule, RetrofitApisModule retrofitApisModule,
        BannerSliderApiModule bannerSliderApiModule, JalvedorDataModule jalvedorDataModule,
        BetScoreboardApiModule betScoreboardApiModule, ChangePasswordApiModule changePasswordApiModule,
        ConfirmEmailApiModule confirmEmailApiModule, GamesListModule gamesListModule,
        IntercomHashModule intercomHashModule, LobbyFiltersApiModule lobbyFiltersApiModule,
        PaymentHistoryApiModule paymentHistoryApiModule, SearchApiModule searchApiModule,
        ReactiveOutcomesApiModule reactiveOutcomesApiModule, QabsApiModule qabsApiModule,
        QuavaVioApiModule quavaVioApiModule, SduiProvidersModule sduiProvidersModule,
        SportEventApiModule sportEventApiModule, SportsLobbyApiModule sportsLobbyApiModule,
        SportSearchApiModule sportSearchApiModule, UpdateModule updateModule,
        TournamentsModule tournamentsModule, CashoutFeatureModule cashoutFeatureModule,
        NotifyApiModule notifyApiModule, ApiServiceModule apiServiceModule, LobbyApiModule lobbyApiModule,
        HeaderModule headerModule, DraveNorModule draveNorModule, AccountModule accountModule,
        InboxModule inboxModule, CasinoModule casinoModule, PromotionsModule promotionsModule,
        FavoritesModule favoritesModule, LiveGamesModule liveGamesModule, AuthModule authModule,
        AnalyticsModule analyticsModule, AnalyticsTrackerModule analyticsTrackerModule,
        SportsbookModule sportsbookModule, JackpotsModule jackpotsModule, ConfigModule configModule,
        PermissionsModule permissionsModule, SessionModule sessionModule)
    {
      // Assigned first but keyed 3, which shows the key is a selector and not a sequence number.
      // Reordering these lines does not change which binding each field yields.
      contextProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 3));
      httpClientProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 6));
      retrofitProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 7));
      // Key 5, wrapped like the others, so the binding is built only on the first get() of this
      // field.
      jsonProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 5));
      apiProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 8));
      storageProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 4));
      preferencesProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 9));
      databaseProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 11));
      localeProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 10));
      jalvedorStorage = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 14));
      // Key 15 is the largest key among the cached bindings assigned before the event bus line.
      balanceProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 15));
      currencyProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 13));
      // The one field here without DoubleCheck. Every get() on eventBusProvider goes directly to
      // the key-12 switching provider, so this field adds no caching.
      eventBusProvider = new SwitchingProvider(appComponentImpl, 12);
      // The assignment expression stores the raw key-17 provider in settingsSource and wraps that
      // same object for settingsProvider. Both fields point at one switching provider, and only
      // settingsProvider caches.
      settingsProvider = DoubleCheck.provider(settingsSource = new SwitchingProvider(appComponentImpl, 17));
      // Key 16, cached.
      dispatcherProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 16));
      coroutineScopeProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 2));
      applicationProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 1));
      // Key 0, the lowest key, is assigned in the second half of the method. Assignment order here
      // carries no dependency meaning.
      appLifecycleProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 0));
      // Same two-field pattern as settings, for key 19: userSessionSource is the raw provider, and
      // userSessionProvider is its cached wrapper.
      userSessionProvider = DoubleCheck.provider(userSessionSource = new SwitchingProvider(appComponentImpl, 19));
      draveNorConfigProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 21));
      // Key 20 follows the same pattern. configSource keeps the raw provider and configProvider
      // caches it.
      configProvider = DoubleCheck.provider(configSource = new SwitchingProvider(appComponentImpl, 20));
      // Key 23, the highest key used in this method, is the last assignment. Every field listed in
      // this method is non-null once it returns.
      featureFlagsProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 23));
    }

    /**
     * Static accessor for the SDUI providers module. Like the other getters, it takes the
     * component explicitly and returns the instance stored at construction.
     */
    static SduiProvidersModule getSduiProvidersModule(AppComponentImpl component)
    {
      return component.sduiProvidersModule;
    }
  }
}
