/*
 * Wires the application's object graph with Dagger and Hilt types. AppComponent.builder() collects
 * five modules; build() requires the ApplicationContextModule, defaults the other four and creates
 * AppComponentImpl, whose initializeProviders() assigns one Provider field per binding id. A
 * SwitchingProvider's get() divides its id by 100 to pick a block method, and that method's switch
 * constructs the object, taking its dependencies from other provider fields or from the
 * component's helper methods. DoubleCheck wrappers make app-wide single instances, while bare
 * SwitchingProviders build a new object on each get(). The Application, MainActivity,
 * LaunchActivity and the messaging service receive their fields through the inject methods, and
 * the child components for retained activities, activities, view models and services keep the
 * AppComponentImpl to reach these providers.
 */
package app.di;

import account.session.AuthRepository;
import account.session.AuthSessionStore;
import account.session.SharedPreferencesAuthStorage;
import actions.NotificationActions;
import analytics.Analytics;
import analytics.attribution.AppsFlyerSdkWrapper;
import analytics.attribution.AttributionListener;
import analytics.attribution.MapHolder;
import analytics.attribution.SharedPreferencesAttributionStorage;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import androidx.hilt.work.HiltWorkerFactory;
import androidx.hilt.work.WorkerAssistedFactory;
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.work.WorkerParameters;
import api2.AppMetadata;
import api2.AppUpdateApi;
import api2.PackageAppMetadata;
import analytics.CompositeAnalyticsExecutor;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import app.account.AccountInfoApi;
import app.account.AccountInfoManager;
import app.account.AccountInfoManagerImpl;
import app.account.AccountInfoPreferencesStorage;
import app.account.AccountInfoSerializer;
import app.cache.CacheCleaner;
import app.exchange.ContentProviderMigrationSource;
import app.exchange.TokenDataSource;
import app.fingerprint.FingerprintProvider;
import app.fingerprint.InstallationFingerprintProvider;
import app.locale.LanguageTagProvider;
import app.locale.LocaleTagProvider;
import app.network2.BaseUrlFlowProvider;
import app.network2.BaseUrlSource;
import app.network2.ConnectivityNetworkStatusProvider;
import app.network2.HealthCheckingBaseUrlProvider;
import app.platform.AppSettings;
import app.platform.Settings2;
import app.privenex.notify.AppPrivenexDependency;
import app.privenex.notify.PrivenexDependency;
import notification.NotificationIntentHandler;
import okhttp3.OkHttpClient;
import pm.tech.milkyway.R;
import pm.tech.network.cache.database.CacheDatabase;
import pm.tech.network.interceptors.AuthTokenStore;
import restart.RestartController;
import restart.RestartSignalSource;
import sk.HttpHealthChecker;
import stubs.gamification.GamificationStandIn;
import app.navigation.RootNodeProvider;
import pm.tech.navigation.implementation.root.RootNodeFactory;
import tabbar.TabBarContainerBuilder;
import applinks.AppLinkParser;
import applinks.AppLinkManager;
import applinks.AppLinkNavigationManager;
import app.links.DefaultAppLinkResolver;
import app.links.DefaultAppLinkResolver2;
import app.links.AppLinkActionHandler;
import app.image.ImageAdapter;
import app.core.ReviewManagerPlayStoreFactory;
import root.detection.RootDetector;
import root.detection.RootWarningPresenter;
import root.detection.RootChecker;
import root.detection.PackageRootChecker;
import stubs.supportchat.SupportChatStandIn;
import app.apkdownload.ApkDownloader;
import app.apkdownload.ApkDownloadManager;
import app.apkdownload.ApkInstaller2;
import app.apkdownload.ApkInstaller;
import app.cache.theme.SharedPreferencesThemeStorage;
import app.cache.theme.ThemeSelectionStorage;
import app.config.AppConfig;
import app.core.AppSduiConfigProvider;
import app.core.AppearanceConfigFactoryWrapper;
import app.date.DateParser;
import app.download.ClientConfigurer;
import app.download.DefaultDownloadClient;
import app.download.HttpClientInitializer;
import app.download.DownloadClient;
import app.feature.state.FeatureFactory;
import app.gamification.GamificationApi;
import app.image.ImageSourceMapper;
import app.json2.FlowHolder;
import app.json2.MirrorsRepository;
import app.lifecycle.MainActivityBinder;
import app.locale.JalmeLinWidgetViewModel;
import app.logging.ExceptionLogger;
import app.logging.Logger;
import app.migration.MigrationExchanger;
import app.navigation.AppearanceConfigFactory;
import app.navigation2.EffectDispatcher;
import app.account.flags.AccountVerifiedStatus;
import app.account.flags.AuthenticatedStatus;
import app.account.flags.DepositAllowedStatus;
import app.account.flags.EmailConfirmedStatus;
import app.account.flags.EmailSetStatus;
import app.account.flags.ProfileCompletedStatus;
import app.config.NavigationConfigProvider;
import app.config.ScreenConfigProvider;
import app.guard.conditions.AuthenticatedGuard;
import app.guard.conditions.DepositAllowedGuard;
import app.guard.conditions.OtpConfirmedGuard;
import app.guard.conditions.ProfileCompletedGuard;
import app.guard.conditions.WithdrawalAllowedGuard;
import app.links.AppLinkStore;
import app.navigation.ActionDispatcher;
import country.CountryCodeProvider;
import country.UserCountryByTelephonyProvider;
import app.config.AppEngagementConfigProvider;
import app.config.MetaConfigProvider;
import app.config.SduiConfigProviders;
import kotlinx.coroutines.flow.StateFlow;
import platform.UserCountryIpProvider;
import tabbar.TabBarFeature2;
import app.connectivity.warning.ConnectivityWarning;
import app.connectivity.warning.NetworkWarningPresenter;
import app.navigation.AppearanceFactory;
import app.navigation.EventChannel;
import app.screen.RegularScreenFactory;
import app.toast.DefaultToastManager;
import app.toast.ToastManager;
import app.typing.CountingEngagementLocker;
import app.typing.EngagementLocker;
import modal.ModalContainerFactory;
import pm.tech.navigation.implementation.backstack.BackstackContainerFactory;
import screen.bottomsheet.BottomSheetScreenNodeFactory;
import app.navigation.DeepLinkHandler;
import app.navigation.ScreenGuardRegistry;
import app.navigation.SignalEmitter;
import app.navigation2.AppLinkConsumer;
import app.navigation2.LinkManager;
import expression.ConditionEvaluator;
import expression.ExpressionEvaluator;
import expression.Tokenizer;
import link.LinkResolver;
import pm.tech.core.sdui.config.navigation.NavigationConfig;
import pm.tech.core.sdui.config.screen.ScreenConfig;
import pm.tech.core.sdui.guard.GuardProcessor;
import pm.tech.core.sdui.guard.GuardProviderRegistry;
import sdui.resolve.ConfigResolver;
import app.network2.ConfiguredBaseUrlProvider;
import app.network2.NetworkConfigProvider;
import app.network2.NetworkParams;
import app.network2.PreferenceBaseUrlStorage;
import app.padding.PaddingValuesSink;
import app.padding.PaddingValuesStore;
import app.permission.PermissionManager;
import app.permission.PermissionRequester;
import app.permission2.ContextPermissionChecker;
import app.permission2.StringAcceptor;
import app.platform.AppPreferences;
import app.platform.Clock;
import app.platform.DefaultScope;
import app.platform.SystemClock;
import app.privenex.notify.PrivenexNotificationHelper;
import app.privenex.notify.PrivenexNotificationService;
import app.push.messaging.FirebaseMessageHandler;
import app.retrofit.DefaultOkHttpClientProvider;
import app.retrofit.OkHttpClientProvider;
import app.retrofit.RetrofitClient;
import app.startup.AppInitializerRunner;
import app.startup.CacheCleanupInitializer;
import app.startup.DownloadManagerInitializer;
import app.startup.LoggingInitializer;
import app.startup.OkHttpInitializer;
import app.theme3.ThemeIntegrationPoint;
import app.ui.color.ColorMapper;
import app.ui.color.DefaultColorMapper;
import app.update.UpdateAppFeatureFactory;
import app.update.UpdateChecker;
import app.update.UpdateCheckerImpl;
import app.update.work.UpdateNotifier;
import app.update.work.UpdateScheduler;
import app.updateconfig.UpdateConfigController;
import app.workmanager.ContextWorkManagerProvider;
import application.AppMembersInjector;
import appupdate.AppUpdateFeatureFactory;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import config.ConfigCache;
import pm.tech.core.sdui.SduiConfigRepository;
import sdui.config.SduiConfigParser;
import configupdate.ConfigDownloadManager;
import configupdate.ConfigUpdater;
import configupdate.ConfigUpdateRepository;
import api2.PackageUpdateDependency;
import api2.UpdateDependency;
import applier.ConfigApplier;
import applier.SduiConfigApplier;
import data.holders.TokenHolder;
import usercountry.UserCountryStorage;
import configupdate.ETagStorage;
import configupdate.LanguageStateStorage;
import configupdate.LastConfigRequestStorageImpl;
import data.holders.BooleanFlagHolder;
import data.holders.StringValueHolder;
import app.locale.PlatformLanguageProvider;
import pm.tech.core.utils.update.managers.config_update_manager.storage.LastConfigRequestStorage;
import configupdate.RefreshingConfigDownloadManager;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import files.FileHelper;
import java.util.Collections;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import kotlinx.coroutines.Dispatchers;
import kotlinx.serialization.json.Json;
import logger.LoggerInitializer;
import logging.AppLogger;
import messaging.MessagingServiceInjection;
import app.cyleto.BravotraInfoPresenterFactory;
import bounty.button.ButtonEntityAdapter;
import bravotra.info.BottomSheetBravotraInfoAppearanceConfig;
import pm.tech.block.engagement.smartico_multi_widget.SmarticoMultiWidgetAppearanceConfig;
import pm.tech.block.engagement.smartico_multi_widget.SmarticoMultiWidgetBlockFactory;
import pm.tech.block.engagement.smartico_widgets.SmarticoWidgetBlockFactory;
import pm.tech.block.engagement.smartico_widgets.SmarticoWidgetConfig;
import app.dravenor.repository.AuthorizedFeatureProvider;
import app.dravenor.repository.SmarticoEngagementMapper;
import app.navigation.EventChannel;
import pm.tech.block.integrated.common.text_divider.TextDividerAppearanceConfig;
import pm.tech.block.integrated.common.text_divider.TextDividerBlockFactory;
import pm.tech.block.integrated.common.title_subtitle_text.TitleSubtitleTextAppearanceConfig;
import pm.tech.block.providers.ProvidersAppearanceConfig;
import providers.api.ProvidersApi;
import pm.tech.block.integrated.common.title_subtitle_text.TitleSubtitleTextFactory;
import Sd.PaymentHistoryApiAdapter;
import Sd.PaymentHistoryApiFactory;
import Sd.PaymentHistoryListBlock;
import app.amounts.CurrencyFormatConfig;
import app.amounts.CurrencyFormatter;
import app.amounts.DefaultCurrencyFormatter;
import app.amounts.SymbolPosition;
import app.date.DateFormatter;
import bounty.button.ButtonEntityAdapter;
import depositdetails.DepositDetailsBlockFactory;
import app.payment.history.WithdrawalDetailsFactory;
import pm.tech.block.payment.history.details.withdrawal.WithdrawalDetailsAppearanceConfig;
import pm.tech.block.payment.history.details.deposit.DepositDetailsAppearanceConfig;
import pm.tech.block.payment.history.list.PaymentHistoryListAppearanceConfig;
import pm.tech.block.payment.history.list.PaymentHistoryListFeatureFactory;
import pm.tech.core.great.migration.MigrationTokenExchanger;
import pm.tech.core.utils.file.MilkyWayFileHelper;
import pm.tech.core.utils.update.LaunchActivity;
import pm.tech.core.utils.update.web_apk.apk_manager.background.UpdateWorker;
import pm.tech.core.utils_date_time.serialization.ServerDateTimeInitializer;
import pm.tech.milkyway.base_app.MainActivity;
import pm.tech.milkyway.base_app.messaging.MilkyWayMessagingService;
import pm.tech.milkyway.TanzaniaAppS3;
import update.LaunchActivityBinder;
import update.UpdateEnabledCheck;
import update.UpdateModule;
import update.UpdateRequester;
import app.cache.CacheDelegateFactory;
import app.cache.CacheStrategyFactory;
import app.cache.games.CachedGameRepository;
import app.favourites.FavouritesPreviewFactory;
import app.games.categories.GamesCategoriesApi;
import app.navigation2.RefreshKicker;
import casino.games.GamesApi;
import casino.games.recent.RecentGamesRepositoryImpl;
import categorygames.GamesPreviewLoaderFactory;
import defaults.DefaultFeatureFactory;
import effects.SideEffectRelayFactory;
import favorites.FavoritesManager;
import favorites.FavouriteController;
import favorites.FavouritesWriter;
import favorites2.FavoritesApi;
import games.GameResponseMapper;
import games.similar.SimilarGamesApi;
import pm.tech.block.games.preview.GamesPreviewAppearanceConfig;
import pm.tech.block.games.preview.GamesPreviewFeatureFactory;
import pm.tech.block.subs.games_basic.favorites.data.ChangeFavouritesApi;
import recent.RecentGamesApi;
import recentgames.RecentFetcher;
import recentgames.RecentGamesRepository;
import recentgames2.RecentGamesFeatureFactory;
import recommendations.RecommenderGamesLoaderFactory;
import similargames.SimilarGamesLoaderFactory;
import app.account.PhoneNumberStorageImpl;
import app.account.RecoverySessionCodeStorage;
import app.account.balance.AccountBalanceApi;
import app.account.balance.AccountBalanceRepository;
import app.account.balance.BalanceJsonParser;
import app.account.balance.BalanceManager;
import app.account.balance.BalanceStorage;
import app.amounts.AmountParser;
import app.amounts.CurrencyFormatConfig;
import app.amounts.DefaultCurrencyFormatter;
import app.auth.errors.AuthErrorTranslator;
import app.auth.errors.ErrorMessageMapper;
import app.cache.analytics.AnalyticsErrorMapper;
import app.input.field.InputFieldAdapter;
import app.input.field.InputFieldFactory;
import app.jalvedor.ownership.JalvedorOwnershipApi;
import app.jalvedor.ownership.JalvedorTransfer;
import app.jalvedor.ownership.OwnershipRefresher;
import app.push.messaging.MessageLifecycle;
import app.toast.ToastHost;
import bounty.button.ButtonEntityAdapter;
import database.PhoneAuthApi;
import login.LoginPhoneBlock;
import login.LoginPhoneFeatureFactory;
import pm.tech.block.auth_phone.form_api.AuthApi;
import pm.tech.block.auth_phone.form_api.PhoneAuthFormApiImpl;
import pm.tech.block.login_phone_v2.LoginPhoneV2AppearanceConfig;
import sdui.config.FieldValidatorFactory;
import sdui.config.PasswordFieldValidatorFactory;
import session.storage.AnonymousTokenStore;
import app.payment.bonus.BonusDetailsScreenFactory;
import cashier.CashierBlockFactory;
import pm.tech.block.account.cashier.v2.CashierV2Api;
import pm.tech.block.account.cashier.v2.CashierV2AppearanceConfig;
import pm.tech.block.account.cashier.v2.CashierV2Repository;
import pm.tech.block.account.cashier.v2.CashierV2WithdrawalUrlLoader;
import pm.tech.block.payment.history.details.bonus.BonusDetailsAppearanceConfig;
import web.browser.WebBrowserFactory;
import web.browser.WebViewManager;

/**
 * Declares only the static builder(). Every component type is a private nested class, so outside
 * code sees ApplicationComponentBase and the builder interfaces.
 */
public abstract class AppComponent {
  /**
   * Returns a new builder on each call. Nothing is cached, so each built component owns its own
   * set of scoped objects.
   */
  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  /**
   * Collects module instances. build() then fills the gaps with defaults and creates the
   * component. It holds the modules whose bindings the component uses; a module is added here
   * when a binding of the graph comes from it.
   */
  public static final class AppComponentBuilder {

    /**
     * The required module: build() refuses to continue without it, and ids 1 and 3 read the
     * Application and the Context from it.
     */
    private ApplicationContextModule applicationModule;

    /**
     * Defaulted in build(). Its provide methods supply the scope (id 2), the JSON (id 5), the
     * feature factory (id 13), the SDUI repository (id 33), the network client config (id 18) and
     * several helper results.
     */
    private app.di2.AppModule appModule;

    /**
     * Defaulted in build(); id 44 asks it for the notification API on the app's Retrofit client.
     */
    private app.privenex.notify.PrivenexApiProvider privenexApiProvider;

    /**
     * Defaulted in build(); migrationExchanger() asks it for a new exchange-tokens API on every
     * call.
     */
    private app.exchange.ExchangeTokensApiFactory exchangeTokensApiFactory;

    /**
     * Defaulted in build(). It provides the update API, the update repository inside
     * configUpdateRepository() and the update intent factory that rootNodeFactory() passes on.
     */
    private UpdateModule updateModule;

    /**
     * Private, so builder() is the only way to obtain an instance.
     */
    private AppComponentBuilder() {}

    /**
     * This setter fills applicationModule (type ApplicationContextModule), not the appModule
     * field. appModule holds an app.di2.AppModule and is only ever assigned inside build().
     */
    public AppComponentBuilder appModule(ApplicationContextModule applicationModule) {
      // Preconditions.checkNotNull throws NullPointerException for a null module, so the failure
      // points at this call rather than at build().
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    // Every module not supplied falls back to a default instance; only the application module is required.
    public ApplicationComponentBase build() {
      // Runs first, so a component built without appModule(...) fails with IllegalStateException
      // before any default module object is created. For example, builder().build() alone throws
      // here and leaves the other four fields null.
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationContextModule.class);
      if (appModule == null) {
        this.appModule = new app.di2.AppModule();
      }
      if (privenexApiProvider == null) {
        this.privenexApiProvider = new app.privenex.notify.PrivenexApiProvider();
      }
      if (exchangeTokensApiFactory == null) {
        this.exchangeTokensApiFactory = new app.exchange.ExchangeTokensApiFactory();
      }
      if (updateModule == null) {
        this.updateModule = new UpdateModule();
      }
      // The arguments follow the constructor's five parameters in order. The constructor also
      // assigns every provider field, so the component is complete when build() returns, although
      // no graph object has been built yet.
      return new AppComponentImpl(applicationModule, appModule, privenexApiProvider, exchangeTokensApiFactory, updateModule);
    }
  }

  /**
   * Owns every app-scoped object through its Provider fields. The nested SwitchingProvider reads
   * these fields and helper methods through its component reference, so helpers and providers can
   * call each other in both directions.
   */
  private static final class AppComponentImpl extends ApplicationComponentBase {
    /**
     * Set once in the constructor from the builder. Ids 1 and 3 read it through the
     * ApplicationContextModule factory methods.
     */
    private final ApplicationContextModule applicationModule;
    /**
     * Called by many SwitchingProvider cases and helper methods (provideJson, createSduiManager,
     * provideSduiConfigProvider and others); it is the one AppModule instance for the component.
     */
    private final app.di2.AppModule appModule;
    /**
     * Read only by id 44, for the notification API.
     */
    private final app.privenex.notify.PrivenexApiProvider privenexApiProvider;
    /**
     * Read only by migrationExchanger().
     */
    private final app.exchange.ExchangeTokensApiFactory exchangeTokensApiFactory;
    /**
     * Read by appUpdateApi(), configUpdateRepository() and rootNodeFactory().
     */
    private final UpdateModule updateModule;

    /**
     * A reference to this, passed to each SwitchingProvider and child builder.
     */
    private final AppComponentImpl appComponentImpl = this;

    /**
     * Fields are named after what they provide; the id given to each SwitchingProvider decides
     * which binding its get() returns.
     */
    Provider applicationProvider;
    /**
     * Id 2, scoped. appModule.provideAppEnvironment() supplies it and every reader casts it to
     * DefaultScope, so the long-running work of the app-wide objects below runs in this one scope.
     */
    Provider coroutineScopeProvider;
    /**
     * Id 3, scoped: the Context from ApplicationContextModule. It is the field the graph reads
     * most often.
     */
    Provider contextProvider;
    /**
     * Id 4, scoped: one AppSettings over the context. networkParams() and tokenDataSource() read
     * it as AppSettings, and settings() and the other readers read it as Settings2; in every case
     * it is the same object.
     */
    Provider appSettingsProvider;
    /**
     * Id 6, scoped: the Room CacheDatabase. cacheDelegateFactory() reads its DAO and
     * cacheCleaner() reads the database itself.
     */
    Provider cacheDatabaseProvider;
    /**
     * Id 7, scoped: a RestartSignalSource read as RestartController by the restart handler, the
     * auth token store, logout, change password and the blocking OTP feature.
     */
    Provider restartControllerProvider;
    /**
     * Id 8, scoped: the installation fingerprint kept in the app preferences; only the network
     * client config (id 18) reads it.
     */
    Provider fingerprintProvider;
    /**
     * Id 11, scoped: the health-checking base URL provider; only the network client config (id 18)
     * reads it.
     */
    Provider baseUrlFlowProvider;
    /**
     * Id 21, scoped: the language tag that the network client config, the cookies, the web views,
     * the scoreboards and the bet cards read.
     */
    Provider localeTagProvider;
    /**
     * Id 22, scoped: the stored config. configCache() returns it, and the activity component reads
     * its last update time.
     */
    Provider configCacheProvider;
    /**
     * Id 23, scoped: the config parser from appModule.provideAppearanceSerializers; both the SDUI
     * repository and the config update repository read it through sduiConfigParser().
     */
    Provider sduiConfigParserProvider;
    /**
     * Id 33, scoped: the SDUI repository. sduiConfigRepository() returns it, and screens,
     * translations, sport images and app links all read this one object.
     */
    Provider sduiConfigRepositoryProvider;
    /**
     * Id 34, scoped: the ConfigResolver over the account flags; the screen factories, the action
     * dispatcher and the app link handler share it.
     */
    Provider configResolverProvider;
    /**
     * Id 35, scoped: the SignalEmitter the action dispatcher emits to. The restart handler and the
     * language feature read it as ApplicationLauncher.
     */
    Provider signalEmitterProvider;
    /**
     * Id 36, scoped: one AppLinkStore. Blocks and deep-link handling read it as AppLinkConsumer,
     * and the root node factory reads it as AppLinkManager, so links stored by one side are seen
     * by the other.
     */
    Provider appLinkStoreProvider;
    /**
     * Id 37, scoped: the user's country by IP, read through userCountryStorage() as a TokenHolder.
     */
    Provider userCountryStorageProvider;
    /**
     * Id 5, scoped: the one kotlinx Json from appModule.provideJson(), used by the storages, the
     * Retrofit client, the attribution wrapper and the bet codec.
     */
    Provider jsonProvider;
    /**
     * Id 9, scoped: AppPreferences over the context. Every storage class in the graph reads it as
     * SharedPreferences, so they all write to the same preferences object.
     */
    Provider preferencesProvider;
    /**
     * Id 10, scoped: a SystemClock shared by the account, balance, config cache and attribution
     * code. Several blocks create their own SystemClock instead.
     */
    Provider clockProvider;
    /**
     * Id 12, scoped: the AppLogger, read under three types: Logger, ExceptionLogger and
     * logging.Logger.
     */
    Provider logger;
    /**
     * Id 13, scoped: appModule.provideTrackingService over the logger. Blocks cast it to
     * FeatureFactory, and most feature factories in the switches start from it.
     */
    Provider featureFactoryProvider;
    /**
     * Id 14, scoped: the AuthRepository session store. The network client reads its tokens, and
     * the guards, flags, blocks and restart handler read its state.
     */
    Provider authSessionStoreProvider;
    /**
     * Id 15, scoped: the composite analytics executor that sends each event to its three
     * dispatchers.
     */
    Provider analyticsProvider;
    /**
     * Id 16, scoped: the account info manager, read by the flags, the guards, the auth features
     * and the web account provider.
     */
    Provider accountInfoManagerProvider;
    /**
     * Id 17, scoped: ConfiguredBaseUrlProvider. Most readers cast it to NetworkConfigProvider, and
     * id 11 casts it to BaseUrlSource.
     */
    Provider networkConfigProvider;
    /**
     * Id 18, scoped: the RetrofitClient.Config that the OkHttp provider (19) and the Retrofit
     * client (20) share.
     */
    Provider retrofitConfigProvider;
    /**
     * Id 19, scoped: the OkHttp client provider over the config of id 18. The Retrofit client, the
     * OkHttp initializer and the download initializer read it.
     */
    Provider okHttpClientProvider;
    /**
     * Id 20, scoped: the app's one RetrofitClient. Every create(...) of an API interface in this
     * file goes through it, so all calls share its config, HTTP client and JSON.
     */
    Provider retrofitClientProvider;
    /**
     * Id 24, scoped: the AppInitializerRunner; injectApp() hands it to the Application.
     */
    Provider initializerRunnerProvider;
    /**
     * Id 25, scoped: the HiltWorkerFactory that injectApp() hands to the Application as its app
     * setup.
     */
    Provider workerFactoryProvider;
    /**
     * Id 26. It is assigned without DoubleCheck (see the comment where it is assigned) and appears
     * only in the worker factory's map.
     */
    Provider updateWorkerProvider;
    /**
     * Id 27, scoped: the GamificationApi that the Application's events tracker and the
     * gamification widgets read.
     */
    Provider gamificationApiProvider;
    /**
     * Id 44, scoped: the PrivenexNotificationService. Readers cast it to FirebaseMessageHandler or
     * MessageLifecycle depending on what they need.
     */
    Provider messageHandlerProvider;
    /**
     * Id 45, scoped: SharedPreferencesThemeStorage, read as ThemeSelectionStorage by the theme
     * host, MainActivity and the web theme of the cookie sync.
     */
    Provider colorProvider;
    /**
     * Id 46, scoped: one PaddingValuesStore that both activities receive as PaddingValuesSink.
     */
    Provider paddingValuesProvider;
    /**
     * Id 28, scoped: the update checker that the launcher's update flow and each UpdateWorker
     * share.
     */
    Provider updateCheckerProvider;
    /**
     * Id 29, scoped: the ApkDownloader that the update flow and each UpdateWorker share.
     */
    Provider apkDownloadManagerProvider;
    /**
     * Id 30, scoped: the download client; only the ApkDownloader reads it.
     */
    Provider downloadClientProvider;
    /**
     * Id 31, scoped: one ActionDispatcher. Blocks read it as EffectDispatcher and the navigation
     * containers read it as ActionDispatcher.
     */
    Provider dispatcherProvider;
    /**
     * Id 32, scoped: the ImageSourceMapper that nearly every block reads as ImageAdapter.
     */
    Provider imageAdapterProvider;
    /**
     * Id 280, unscoped: the ProvidersBlockFactory for ProvidersList and ProvidersPreview configs;
     * each get() builds a new factory over the scoped id 281 and 282 lambdas.
     */
    Provider providers;
    /**
     * Ids 1001 to 1012, unscoped: casino block factories. appearanceConfigProviders() maps each of
     * them to its config classes.
     */
    Provider integratedJalmeLinWidget;
    Provider gamesList;
    Provider gamesSwimlane;
    Provider gameContributionFactor;
    Provider gameContributionFactorV2;
    Provider gamesRegular;
    Provider integratedProviders;
    Provider jalmeLinWidget;
    Provider gameLaunchV2;
    /**
     * Id 1011, scoped: the one RelayCacheFactory that the games list (1002) and the wagering
     * widget (1010) both receive.
     */
    Provider gamesRelayFactoryProvider;
    /**
     * Id 1007, scoped: the StateProvider that the aba block and its headers (1116, 1117) read as
     * Host2HeaderEventRelayFactory.
     */
    Provider host2HeaderRelayFactoryProvider;
    /**
     * Id 1008, scoped: the ActionFactory the same three blocks read as
     * Header2HostEventRelayFactory.
     */
    Provider header2HostRelayFactoryProvider;
    /**
     * Id 281, scoped: a lambda that builds a new ProvidersRepository for each cache type and
     * argument set.
     */
    Provider providersDataFactoryProvider;
    /**
     * Id 282, scoped: a lambda that builds a new ProvidersFeatureModule around each loader.
     */
    Provider providersFeatureFactoryProvider;
    /**
     * Ids 290, 291 and 293, unscoped: the block factories for latest wins, the game preview and
     * game launch.
     */
    Provider gartaRo;
    Provider gamePreview;
    /**
     * Id 292, scoped: the GamesRepositoryFactory that the preview blocks, the contribution factors
     * and the preview header read as PreviewConnectorFactory.
     */
    Provider previewConnectorFactoryProvider;
    Provider gameLaunch;
    /**
     * Id 96, scoped: one WebViewManager that every web-based block reads as WebBrowserFactory.
     */
    Provider webBrowserFactoryProvider;
    /**
     * Not a provider of its own: it is assigned the same object as
     * headerEventRelayFactoryProvider, so ids 293, 413 and 1012 get the same CommandFactory (id
     * 1152) as the header and web view blocks.
     */
    Provider lanveLiaEventRelayFactoryProvider;
    /**
     * Id 125, scoped: one EventChannel. Screens read it as EventChannel and blocks read it as
     * RefreshKicker.
     */
    Provider formTwoProvider;
    /**
     * Id 240, scoped: the SideEffectRelayFactory that the games preview, the slider and the
     * side-effect block share.
     */
    Provider sideEffectRelayFactoryProvider;
    Provider titleSubtitleText;
    Provider gamesPreview;
    /**
     * Id 220, scoped: one FavoritesManager, read as FavouriteController and as FavouritesWriter.
     */
    Provider favouritesControllerProvider;
    /**
     * Id 216, scoped: one RecentGamesRepository. Previews and swimlanes read it as RecentFetcher,
     * and game launch v2 reads it as recentgames.RecentGamesLoader.
     */
    Provider recentGamesRepositoryProvider;
    /**
     * Id 47, scoped: one BlockOutcomeGateway. Casino blocks read it as app.effects.Gateway, and
     * the side-effect block reads it under its own type.
     */
    Provider blockOutcomeGatewayProvider;
    Provider textDivider;
    /**
     * Ids 231 to 234, unscoped: the factories for the menu button, app not available, access
     * restricted and logout sheet.
     */
    Provider menuButton;
    Provider appNotAvailable;
    Provider accessRestricted;
    Provider bottomSheetLogout;
    Provider themeSelectionButton;
    /**
     * Id 354, scoped: one ThemeSelectionPool that holds the host provider (id 355), not a host.
     */
    Provider themeProvider;
    Provider themeSelectionHostProvider;
    Provider themeSelectionPicker;
    // Shared blocks: the screen's side-effect (error state) block.
    Provider sideEffect;

    /**
     * Id 1200, unscoped: the support block factory.
     */
    Provider supportRegular;

    /** The engagement pop-ups: one loader for the app, and the catfish and push managers over it. */
    Provider engagementLoaderProvider;

    /**
     * Id 1202, scoped: read as CatfishEngagementManager by the root node and the catfish block,
     * and as CashierV2View by the engagement locker.
     */
    Provider catfishEngagementProvider;

    /**
     * Id 1203, scoped: the push engagement controller, read by the root node and the engagement
     * locker.
     */
    Provider pushEngagementProvider;

    /**
     * Id 1204, unscoped: the block factory for CatfishAppearanceConfig.
     */
    Provider catfishEngagement;

    /** One cash-out repository for the app: each screen's cash-out feature hears every result. */
    Provider cashoutRepositoryProvider;
    /**
     * Id 310, unscoped: the multi-widget block factory.
     */
    Provider smarticoMultiWidget;
    /**
     * Id 312, unscoped: the widget block factory registered under three config classes.
     */
    Provider smarticoWidget;
    /**
     * Ids 1206 and 1207, unscoped: the account widget and web view block factories.
     */
    Provider smarticoAccountWidget;
    Provider smarticoWebView;
    /**
     * Id 370, unscoped: the BravotraInfo bottom sheet factory.
     */
    Provider bottomSheetBravotraInfo;
    /**
     * Id 258, unscoped: the LoginPhoneBlock for LoginPhoneV2AppearanceConfig.
     */
    Provider loginPhoneV2;
    // Auth: sign up, phone code, password reset.
    Provider restorePasswordPhoneV2;
    Provider restorePasswordPhoneOtpConfirmation;
    Provider restorePasswordPhoneSetPasswordV2;
    Provider phoneOtpConfirmation;
    Provider changePasswordV2;
    Provider signUpPhoneV4;
    /**
     * Id 407, scoped: one SignUpBonusController shared by sign up v3 and v4, the bonuses block,
     * the bonus picker and its relay.
     */
    Provider signUpBonusServiceProvider;
    Provider signUpBonusesV2;
    Provider phoneOtpConfirmationBlocking;
    Provider signUpPhoneV3;
    Provider bonusPicker;
    /**
     * Id 412, scoped: the BonusPickerRelay that the bonus picker (411) and the bonus selector
     * (413, passed in twice) share.
     */
    Provider bonusPickerRelayProvider;
    Provider calveVel;
    /**
     * Id 88, scoped: the AccountBalanceRepository behind every BalanceManager in the file.
     */
    Provider balanceManagerProvider;
    /**
     * Ids 377, 204, 374 and 154, unscoped: the payment history list and its three detail screens.
     */
    Provider paymentHistoryList;
    Provider depositDetails;
    Provider withdrawalDetails;
    Provider bonusDetails;
    /**
     * Ids 176 and 601, unscoped: cashier v2 and v3, each registered for both Deposit and Withdraw
     * configs.
     */
    Provider cashierV2;
    Provider cashierV3;
    /**
     * Id 602, unscoped: the cashier header for EvviDexAppearanceConfigV3.
     */
    Provider evviDexV3;
    /**
     * Id 38, scoped: the DefaultToastManager, read as ToastManager by screens and as ToastHost by
     * blocks.
     */
    Provider toastManagerProvider;
    /**
     * Id 39, scoped: the CountingEngagementLocker over the two engagement managers.
     */
    Provider engagementLockerProvider;
    // Headers, banners, quick access and web pages.
    Provider simpleEvviDex;
    Provider welcomeImage;
    Provider banner;
    Provider clickableTextSection;
    Provider quavaVio;
    Provider lanveLia;
    Provider headerEventRelayFactoryProvider;
    Provider webViewRegular;
    Provider bannerSliderV2;
    Provider evviDexV2;
    Provider headerSubtitle;
    Provider countdownHeader;
    Provider evviDex;
    Provider quavaVioV3;
    Provider webViewRegularV2;
    Provider quavaVioV2;
    Provider qabs;
    Provider headerGameLaunchPreview;
    Provider bannerSliderV3;
    Provider slider;
    Provider abaHeader;
    Provider abaHeaderV2;
    Provider kyc;
    // Account screens and settings
    Provider bellaZoRepositoryProvider;
    /**
     * Id 502, scoped: one BellaZoStore that the button (503) and the picker (504) share.
     */
    Provider bellaZoStoreProvider;
    Provider bellaZoButton;
    Provider bellaZoPicker;
    Provider accountDeletion;
    Provider notificationCenter;
    Provider balanceInfo;
    Provider balance;
    Provider menuGroup;
    Provider verificationStatus;
    Provider viewPersonalData;
    Provider menuAccount;
    Provider drabeLor;
    /**
     * Id 519, scoped: the PickerStateFactory that the personal data form reads as
     * PickerStateFactory and the v2 list picker reads as ControllerSource.
     */
    Provider pickerRelayFactoryProvider;
    Provider countryPickerEmitterRelayFactoryProvider;
    Provider countryPickerObserveRelayFactoryProvider;
    Provider countryPicker;
    /**
     * Id 523, scoped: JalvedorSettingsPreferences, read as OddChangesSettings by the account
     * section and the slip feature factory.
     */
    Provider oddChangesSettingsProvider;
    Provider accountSection;
    Provider confirmEmail;
    Provider bottomSheetPickerRegularV2;
    Provider accountVerificationGhV2;
    Provider verificationPickerRelayFactoryProvider;
    Provider bottomSheetPickerRegular;
    /**
     * Id 507, scoped: the app.refresh.StoreFactory that the notification centre and the branded
     * headers read as RefreshEventListener.
     */
    Provider refreshStoreProvider;
    /**
     * Id 508, scoped: the LanguageSelectionHost, which holds the feature provider (id 509).
     */
    Provider languageSelectionHostProvider;
    /**
     * Id 509. It is not wrapped: the host receives this provider and gets a new
     * LanguageSelectionFeature each time it asks.
     */
    Provider languageSelectionFeatureProvider;
    Provider languageSelectionButton;
    Provider languageSelectionPicker;
    Provider jalvedorRelayProvider;
    Provider jalvedorSemaphoreProvider;
    Provider jalvedorApplySharedCode;
    /**
     * Id 801, scoped: the one JalvedorFeatureFactory over the slip's relay, semaphore, services
     * and state relays.
     */
    Provider jalvedorFeatureFactoryProvider;
    /**
     * Id 802, scoped: JalvedorFeatureFactory2 wrapping id 801; the slip blocks read it as their
     * keyed features.
     */
    Provider jalvedorFeaturesProvider;
    /**
     * Id 803, scoped: OutcomesFeatureProvider over an unscoped provider of id 804.
     */
    Provider jalvedorOutcomesFeaturesProvider;
    Provider jalvedorPlaceButton;
    Provider jalvedorOutcomes;
    /**
     * Id 807, scoped: BadgeHeaderProgressRelays, read as FlowRepository by the outcomes block.
     */
    Provider badgeHeaderProgressRelaysProvider;
    Provider jalvedorPreview;
    Provider jalvedorTypeSwitcher;
    Provider jalvedorInput;
    /**
     * Id 811, scoped: one SlipStateRelay that the slip feature factory (801) and the free bet
     * picker (813) share.
     */
    Provider jalvedorSlipStateProvider;
    /**
     * Id 812, scoped: one ZenvaRiaObserver that the same two read; the picker reads it as
     * ZenvaRia.
     */
    Provider jalvedorZenvaRiaProvider;
    Provider freebetPicker;
    Provider jalvedorHeader;
    Provider bottomSheetRemoveAllOutcomes;
    // My bets and cash-out
    Provider sportsLobby;
    /**
     * Id 702, scoped: the odds formatter that follows the odds format setting; the lobby, events,
     * slip and search blocks read it.
     */
    Provider oddsFormatterProvider;
    Provider sportJalsaTro;

    Provider topSportWidget;

    Provider sportsSearch;

    Provider sportEventFull;

    /**
     * Id 708, scoped: the relay factory that the event page (707) writes its header into and the
     * header block (709) reads.
     */
    Provider sportEventFullHeaderRelayProvider;

    Provider sportEventFullHeader;
    /**
     * Id 704, scoped: the SubtitledRelayFactory that the league events (703), the games list
     * header (1002) and the subtitled header (1108) share.
     */
    Provider subtitledRelayFactoryProvider;
    /**
     * Id 901, scoped: the ZenterixStore, read as DraveNorComponent by the confirmation sheet, the
     * bets list and the bet details.
     */
    Provider zenterixStoreProvider;
    Provider bottomSheetConfirmZenterix;
    Provider betsHistoryV4;
    Provider betRelayRegistryProvider;
    Provider progressRelayFactoryProvider;
    /**
     * Id 907, scoped: one flow.EventBus. The confirmation sheet reads it as EventSink and the
     * cash-out features read it as EventSource.
     */
    Provider cashoutConfirmationProvider;
    /**
     * Id 908, scoped: a second odds formatter fixed to DECIMAL that only the bet card mapper
     * reads.
     */
    Provider historyOddsFormatterProvider;
    Provider betDetailsV3;
    Provider bottomSheetConfirmCashout;
    Provider detailedLanlaRo;

    /**
     * Stores the five modules and then assigns every provider; none of the providers is invoked
     * here.
     */
    AppComponentImpl(ApplicationContextModule applicationModuleParam,
        app.di2.AppModule appModuleParam,
        app.privenex.notify.PrivenexApiProvider privenexApiProviderParam,
        app.exchange.ExchangeTokensApiFactory exchangeTokensApiFactoryParam,
        UpdateModule updateModuleParam) {
      this.applicationModule = applicationModuleParam;
      this.appModule = appModuleParam;
      this.privenexApiProvider = privenexApiProviderParam;
      this.exchangeTokensApiFactory = exchangeTokensApiFactoryParam;
      this.updateModule = updateModuleParam;
      initializeProviders();
    }

    /**
     * Gives each field its provider. A field is wrapped in DoubleCheck for a single instance per
     * component, left bare to build anew on each get(), or aliased to another field.
     */
    private void initializeProviders() {
      // DoubleCheck defers calling the wrapped provider until the first get(). The first call
      // creates the instance, and later calls return that same instance for the life of this
      // component; concurrent first calls still agree on one result. Because of this deferral, the
      // assignment order here need not follow the ids. Every field must still be assigned before
      // anything calls get() on it, or that read finds null.
      applicationProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 1));
      coroutineScopeProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 2));
      contextProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 3));
      appSettingsProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 4));
      cacheDatabaseProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 6));
      restartControllerProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 7));
      fingerprintProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 8));
      baseUrlFlowProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 11));
      localeTagProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 21));
      configCacheProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 22));
      sduiConfigParserProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 23));
      sduiConfigRepositoryProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 33));
      configResolverProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 34));
      signalEmitterProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 35));
      appLinkStoreProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 36));
      userCountryStorageProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 37));
      // Assigned after authSessionStoreProvider's id 14 and other providers that read the JSON,
      // which is fine because no get() runs until the constructor returns. Moving a get() call
      // into this method would break that, because later fields would still be null.
      jsonProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 5));
      preferencesProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 9));
      clockProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 10));
      logger = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 12));
      featureFactoryProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 13));
      authSessionStoreProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 14));
      analyticsProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 15));
      accountInfoManagerProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 16));
      networkConfigProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 17));
      retrofitConfigProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 18));
      okHttpClientProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 19));
      retrofitClientProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 20));
      initializerRunnerProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 24));
      workerFactoryProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 25));
      // Unscoped: HiltWorkerFactory asks it for the assisted factory of every UpdateWorker it
      // creates.
      updateWorkerProvider = new SwitchingProvider(appComponentImpl, 26);
      gamificationApiProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 27));
      updateCheckerProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 28));
      apkDownloadManagerProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 29));
      downloadClientProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 30));
      dispatcherProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 31));
      imageAdapterProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 32));
      // Block factories are unscoped: each screen that shows the block gets its own factory.
      titleSubtitleText = new SwitchingProvider(appComponentImpl, 357);
      simpleEvviDex = new SwitchingProvider(appComponentImpl, 1106);
      welcomeImage = new SwitchingProvider(appComponentImpl, 1173);
      banner = new SwitchingProvider(appComponentImpl, 1102);
      clickableTextSection = new SwitchingProvider(appComponentImpl, 1198);
      quavaVio = new SwitchingProvider(appComponentImpl, 1183);
      lanveLia = new SwitchingProvider(appComponentImpl, 1151);
      // One relay factory for the app: a header and the blocks under it meet by key.
      headerEventRelayFactoryProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 1152));
      webViewRegular = new SwitchingProvider(appComponentImpl, 1171);
      bannerSliderV2 = new SwitchingProvider(appComponentImpl, 1103);
      evviDexV2 = new SwitchingProvider(appComponentImpl, 1107);
      headerSubtitle = new SwitchingProvider(appComponentImpl, 1108);
      countdownHeader = new SwitchingProvider(appComponentImpl, 1109);
      evviDex = new SwitchingProvider(appComponentImpl, 1110);
      quavaVioV3 = new SwitchingProvider(appComponentImpl, 1111);
      webViewRegularV2 = new SwitchingProvider(appComponentImpl, 1112);
      quavaVioV2 = new SwitchingProvider(appComponentImpl, 1113);
      qabs = new SwitchingProvider(appComponentImpl, 1119);
      headerGameLaunchPreview = new SwitchingProvider(appComponentImpl, 1114);
      bannerSliderV3 = new SwitchingProvider(appComponentImpl, 1115);
      slider = new SwitchingProvider(appComponentImpl, 1120);
      abaHeader = new SwitchingProvider(appComponentImpl, 1116);
      abaHeaderV2 = new SwitchingProvider(appComponentImpl, 1117);
      kyc = new SwitchingProvider(appComponentImpl, 1118);
      textDivider = new SwitchingProvider(appComponentImpl, 352);
      menuButton = new SwitchingProvider(appComponentImpl, 231);
      appNotAvailable = new SwitchingProvider(appComponentImpl, 232);
      accessRestricted = new SwitchingProvider(appComponentImpl, 233);
      bottomSheetLogout = new SwitchingProvider(appComponentImpl, 234);
      themeSelectionButton = new SwitchingProvider(appComponentImpl, 353);
      // One pool for the app: the theme button and the picker it opens share a feature by key.
      themeProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 354));
      // Left bare: ThemeSelectionPool (id 354) receives this provider itself, so each get() it
      // makes returns a new ThemeSelectionHost.
      themeSelectionHostProvider = new SwitchingProvider(appComponentImpl, 355);
      themeSelectionPicker = new SwitchingProvider(appComponentImpl, 356);
      sideEffect = new SwitchingProvider(appComponentImpl, 1250);
      supportRegular = new SwitchingProvider(appComponentImpl, 1200);
      engagementLoaderProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 1201));
      catfishEngagementProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 1202));
      pushEngagementProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 1203));
      // Unscoped: each lookup in the appearance map builds a new catfish block factory over the
      // scoped manager (1202).
      catfishEngagement = new SwitchingProvider(appComponentImpl, 1204);
      cashoutRepositoryProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 1205));
      smarticoAccountWidget = new SwitchingProvider(appComponentImpl, 1206);
      smarticoWebView = new SwitchingProvider(appComponentImpl, 1207);
      smarticoMultiWidget = new SwitchingProvider(appComponentImpl, 310);
      // One provider serves the three nested configs of SmarticoWidgetConfig.
      smarticoWidget = new SwitchingProvider(appComponentImpl, 312);
      bottomSheetBravotraInfo = new SwitchingProvider(appComponentImpl, 370);
      gamesPreview = new SwitchingProvider(appComponentImpl, 239);
      // One refresh kicker for the app: the screen sends its pull-to-refresh kicks through it and
      // the blocks listen to it.
      formTwoProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 125));
      // The favourites and the recent games are kept once for the app; every games block reads
      // the same ones.
      favouritesControllerProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 220));
      recentGamesRepositoryProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 216));
      // The blocks of one screen share their screen's relay, so there is one factory for the app.
      sideEffectRelayFactoryProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 240));
      providers = new SwitchingProvider(appComponentImpl, 280);
      integratedJalmeLinWidget = new SwitchingProvider(appComponentImpl, 1001);
      gamesList = new SwitchingProvider(appComponentImpl, 1002);
      gamesSwimlane = new SwitchingProvider(appComponentImpl, 1003);
      gameContributionFactor = new SwitchingProvider(appComponentImpl, 1004);
      gameContributionFactorV2 = new SwitchingProvider(appComponentImpl, 1005);
      gamesRegular = new SwitchingProvider(appComponentImpl, 1006);
      integratedProviders = new SwitchingProvider(appComponentImpl, 1009);
      jalmeLinWidget = new SwitchingProvider(appComponentImpl, 1010);
      gameLaunchV2 = new SwitchingProvider(appComponentImpl, 1012);
      // A screen's wagering widget and its games list meet in the relay of their ancestor key.
      gamesRelayFactoryProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 1011));
      // A screen's block and header meet in the relays of their ancestor key: one pair of
      // factories for the app.
      host2HeaderRelayFactoryProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 1007));
      header2HostRelayFactoryProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 1008));
      gartaRo = new SwitchingProvider(appComponentImpl, 290);
      gamePreview = new SwitchingProvider(appComponentImpl, 291);
      // One connector pool for the app: the blocks of one preview screen share a connector by key.
      previewConnectorFactoryProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 292));
      gameLaunch = new SwitchingProvider(appComponentImpl, 293);
      // One web view pool and one header relay pool for the app.
      lanveLiaEventRelayFactoryProvider = headerEventRelayFactoryProvider;
      loginPhoneV2 = new SwitchingProvider(appComponentImpl, 258);
      restorePasswordPhoneV2 = new SwitchingProvider(appComponentImpl, 401);
      restorePasswordPhoneOtpConfirmation = new SwitchingProvider(appComponentImpl, 402);
      restorePasswordPhoneSetPasswordV2 = new SwitchingProvider(appComponentImpl, 403);
      phoneOtpConfirmation = new SwitchingProvider(appComponentImpl, 404);
      changePasswordV2 = new SwitchingProvider(appComponentImpl, 405);
      signUpPhoneV4 = new SwitchingProvider(appComponentImpl, 406);
      // Scoped: the sign up blocks, the bonuses block and the bonus picker must see the same bonus
      // choice, and this provider gives all of them one SignUpBonusController.
      signUpBonusServiceProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 407));
      signUpBonusesV2 = new SwitchingProvider(appComponentImpl, 408);
      phoneOtpConfirmationBlocking = new SwitchingProvider(appComponentImpl, 409);
      signUpPhoneV3 = new SwitchingProvider(appComponentImpl, 410);
      bonusPicker = new SwitchingProvider(appComponentImpl, 411);
      bonusPickerRelayProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 412));
      calveVel = new SwitchingProvider(appComponentImpl, 413);
      paymentHistoryList = new SwitchingProvider(appComponentImpl, 377);
      depositDetails = new SwitchingProvider(appComponentImpl, 204);
      withdrawalDetails = new SwitchingProvider(appComponentImpl, 374);
      bonusDetails = new SwitchingProvider(appComponentImpl, 154);
      cashierV2 = new SwitchingProvider(appComponentImpl, 176);
      // Cashier v3 and its header (602) are unscoped like the other block factories; the cookie
      // sync factory inside id 601 is new for each factory made.
      cashierV3 = new SwitchingProvider(appComponentImpl, 601);
      evviDexV3 = new SwitchingProvider(appComponentImpl, 602);
      // One pool of web views for the app; a block gives its web view back when it is destroyed.
      webBrowserFactoryProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 96));
      // One toast manager and one engagement locker for the whole app: screens register on them
      // and the root reads them.
      toastManagerProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 38));
      engagementLockerProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 39));
      // messageHandlerProvider supplies the handler injected into MilkyWayMessagingService and into
      // the Application. Its DoubleCheck wrapper is what makes every service instance share one
      // handler.
      messageHandlerProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 44));
      colorProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 45));
      paddingValuesProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 46));
      // The providers blocks' loader and feature factories; one refresh kicker and one side-effect
      // gateway for all blocks.
      providersDataFactoryProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 281));
      providersFeatureFactoryProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 282));
      blockOutcomeGatewayProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 47));
      // One balance for the whole app: log in refreshes it, the balance blocks show it.
      balanceManagerProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 88));
      // Account screens and settings. The odds format is kept once for the app; the button tells
      // the one store the formats that the picker it opens lists.
      bellaZoRepositoryProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 501));
      bellaZoStoreProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 502));
      bellaZoButton = new SwitchingProvider(appComponentImpl, 503);
      bellaZoPicker = new SwitchingProvider(appComponentImpl, 504);
      accountDeletion = new SwitchingProvider(appComponentImpl, 505);
      notificationCenter = new SwitchingProvider(appComponentImpl, 506);
      balanceInfo = new SwitchingProvider(appComponentImpl, 512);
      balance = new SwitchingProvider(appComponentImpl, 513);
      menuGroup = new SwitchingProvider(appComponentImpl, 514);
      verificationStatus = new SwitchingProvider(appComponentImpl, 515);
      viewPersonalData = new SwitchingProvider(appComponentImpl, 516);
      menuAccount = new SwitchingProvider(appComponentImpl, 517);
      drabeLor = new SwitchingProvider(appComponentImpl, 518);
      // The relays between a form and the pickers it opens, one a form (its ancestor key).
      pickerRelayFactoryProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 519));
      countryPickerEmitterRelayFactoryProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 520));
      countryPickerObserveRelayFactoryProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 521));
      countryPicker = new SwitchingProvider(appComponentImpl, 522);
      // One odds-changes setting for the app: the account section's switch and the bet slip share it.
      oddChangesSettingsProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 523));
      accountSection = new SwitchingProvider(appComponentImpl, 524);
      confirmEmail = new SwitchingProvider(appComponentImpl, 525);
      bottomSheetPickerRegularV2 = new SwitchingProvider(appComponentImpl, 526);
      accountVerificationGhV2 = new SwitchingProvider(appComponentImpl, 527);
      // The relays between the verification form and the document type picker it opens, one a form.
      verificationPickerRelayFactoryProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 528));
      bottomSheetPickerRegular = new SwitchingProvider(appComponentImpl, 529);
      // The notification centre's refresh relays, one a key for the app.
      refreshStoreProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 507));
      // One host for the app: the language button and the picker it opens share a feature by key.
      languageSelectionHostProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 508));
      languageSelectionFeatureProvider = new SwitchingProvider(appComponentImpl, 509);
      languageSelectionButton = new SwitchingProvider(appComponentImpl, 510);
      languageSelectionPicker = new SwitchingProvider(appComponentImpl, 511);
      // The bet slip: one relay carries it to every slip block, one semaphore lets one slip
      // request run at a time.
      jalvedorRelayProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 116));
      jalvedorSemaphoreProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 117));
      jalvedorApplySharedCode = new SwitchingProvider(appComponentImpl, 136);
      // The slip blocks of a screen share one slip feature and one outcomes feature by their
      // ancestor key.
      jalvedorFeatureFactoryProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 801));
      jalvedorFeaturesProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 802));
      jalvedorOutcomesFeaturesProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 803));
      jalvedorPlaceButton = new SwitchingProvider(appComponentImpl, 805);
      jalvedorOutcomes = new SwitchingProvider(appComponentImpl, 806);
      badgeHeaderProgressRelaysProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 807));
      jalvedorPreview = new SwitchingProvider(appComponentImpl, 808);
      jalvedorTypeSwitcher = new SwitchingProvider(appComponentImpl, 809);
      jalvedorInput = new SwitchingProvider(appComponentImpl, 810);
      // The slip state and ZenvaRia relays are scoped because the slip feature factory (801) and
      // the free bet picker (813) must exchange events through the same two objects.
      jalvedorSlipStateProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 811));
      jalvedorZenvaRiaProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 812));
      freebetPicker = new SwitchingProvider(appComponentImpl, 813);
      jalvedorHeader = new SwitchingProvider(appComponentImpl, 814);
      bottomSheetRemoveAllOutcomes = new SwitchingProvider(appComponentImpl, 815);
      // My bets and cash-out: one store of repeat-into-the-slip features for the app, one a screen
      // scope, which the bets list and the confirmation sheet it opens share.
      sportsLobby = new SwitchingProvider(appComponentImpl, 701);
      // Scoped: one formatter reads the odds format once per component and follows its changes in
      // the app scope.
      oddsFormatterProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 702));
      sportJalsaTro = new SwitchingProvider(appComponentImpl, 703);
      topSportWidget = new SwitchingProvider(appComponentImpl, 705);
      sportsSearch = new SwitchingProvider(appComponentImpl, 706);
      sportEventFull = new SwitchingProvider(appComponentImpl, 707);
      sportEventFullHeaderRelayProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 708));
      sportEventFullHeader = new SwitchingProvider(appComponentImpl, 709);
      subtitledRelayFactoryProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 704));
      zenterixStoreProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 901));
      bottomSheetConfirmZenterix = new SwitchingProvider(appComponentImpl, 902);
      betsHistoryV4 = new SwitchingProvider(appComponentImpl, 904);
      // One opened-bet relay a screen scope for the app, one countdown relay a scope, one channel
      // between the cash-out features and their confirmation sheet, one odds formatter.
      betRelayRegistryProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 905));
      progressRelayFactoryProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 906));
      cashoutConfirmationProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 907));
      // Kept apart from oddsFormatterProvider: this one is built with BellaZo.DECIMAL and its own
      // main-thread scope, so bet cards do not use the scope of id 702.
      historyOddsFormatterProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 908));
      betDetailsV3 = new SwitchingProvider(appComponentImpl, 909);
      bottomSheetConfirmCashout = new SwitchingProvider(appComponentImpl, 910);
      detailedLanlaRo = new SwitchingProvider(appComponentImpl, 911);
    }

    /**
     * The Application's injection entry; it delegates to injectApp and drops the returned
     * instance.
     */
    @Override
    public void injectTanzaniaAppS3(TanzaniaAppS3 tanzaniaAppS3) {
      injectApp(tanzaniaAppS3);
    }

    /**
     * Sets the four fields that AppBaseApplication.onCreate reads right after its own
     * super.onCreate.
     */
    private TanzaniaAppS3 injectApp(TanzaniaAppS3 app) {
      // The first get of initializerRunnerProvider builds id 24, which calls initializers(). That
      // in turn builds the cache database, the account manager (and through it the Retrofit
      // chain), the OkHttp provider, the balance repository and the restart handler, so most of
      // the core graph exists once this line returns.
      AppMembersInjector.injectInitializerRunner(app, (AppInitializerRunner) initializerRunnerProvider.get());
      // The worker factory (id 25) is built here; its map holds the unscoped provider of id 26, so
      // no UpdateWorker dependency is created yet.
      AppMembersInjector.injectAppSetup(app, (HiltWorkerFactory) workerFactoryProvider.get());
      // The Application receives the same id 44 object that every MilkyWayMessagingService
      // receives.
      AppMembersInjector.injectPushNotificationManager(app, (FirebaseMessageHandler) messageHandlerProvider.get());
      AppMembersInjector.injectEventsTracker(app, (GamificationApi) gamificationApiProvider.get());
      return app;
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Returns a new builder on each call; each retained component built from it gets its own
      // ActivityRetainedLifecycle.
      return new ActivityRetainedComponentBuilderImpl(appComponentImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // Returns a new builder on each call; the components it builds all inject from this
      // component's providers.
      return new ServiceComponentBuilderImpl(appComponentImpl);
    }

    /**
     * Every initializer that AppInitializerRunner runs at process start, in no particular order:
     * the runner sorts them by priority.
     */
    Set initializers() {
      // Builds the set anew on each call; the element classes are new objects, except the balance
      // repository and the singletons they read. ImmutableSet.of drops equal elements, so two
      // initializers that compare equal would run once. It is called only by id 24, which is
      // scoped, so the set is built once per component.
      return ImmutableSet.of(
          new CacheCleanupInitializer(cacheCleaner(), (DefaultScope) coroutineScopeProvider.get(),
              (AccountInfoManager) accountInfoManagerProvider.get()),
          new DownloadManagerInitializer(clientConfigurer(), (OkHttpClientProvider) okHttpClientProvider.get()),
          new LoggingInitializer(),
          new OkHttpInitializer((OkHttpClientProvider) okHttpClientProvider.get()),
          new UpdateScheduler(settings(), new ContextWorkManagerProvider((Context) contextProvider.get()),
              (DefaultScope) coroutineScopeProvider.get(), Dispatchers.getIO()),
          new LoggerInitializer((ExceptionLogger) logger.get(), (DefaultScope) coroutineScopeProvider.get()),
          new ServerDateTimeInitializer(new DateParser((ExceptionLogger) logger.get())),
          appsFlyerSdkWrapper(),
          (AccountBalanceRepository) balanceManagerProvider.get(),
          restartHandler());
    }

    /**
     * A restart ends the session in the stores that hold it and stops the balance polling; the
     * tab bar is built again through the signal emitter.
     */
    restart.RestartHandler restartHandler() {
      // Reads the preferences and account manager once so that the PhoneNumberStorageImpl and the
      // restartables set use the same instances.
      final SharedPreferences preferences = (SharedPreferences) preferencesProvider.get();
      final AccountInfoManager accountInfoManager = (AccountInfoManager) accountInfoManagerProvider.get();
      // The restartables set holds three items: the auth session store (cast to
      // restart.Restartable), the account info manager and a new PhoneNumberStorageImpl. The
      // listeners set holds only the balance repository, and the signal emitter is passed as
      // ApplicationLauncher.
      return new restart.RestartHandler((RestartController) restartControllerProvider.get(),
          ImmutableSet.of((restart.Restartable) authSessionStoreProvider.get(), (restart.Restartable) accountInfoManager,
              new PhoneNumberStorageImpl(preferences, accountInfoManager)),
          ImmutableSet.of((restart.RestartListener) balanceManagerProvider.get()),
          (app.platform.ApplicationLauncher) signalEmitterProvider.get(), (DefaultScope) coroutineScopeProvider.get());
    }

    /**
     * The block factory of each appearance config class, for AppearanceConfigFactoryWrapper. The
     * keys are exact classes: a nested config class needs its own entry.
     */
    Map appearanceConfigProviders() {
      // The values are providers, not factories. Each lookup calls get(), so an unscoped entry
      // yields a new block factory each time while a scoped entry yields its one instance.
      // builderWithExpectedSize only sets the starting capacity, and build() throws
      // IllegalArgumentException if a class is put twice, so a config class may appear as a key
      // only once even when several keys share one provider.
      return ImmutableMap.builderWithExpectedSize(2)
          .put(BottomSheetBravotraInfoAppearanceConfig.class, bottomSheetBravotraInfo)
          .put(pm.tech.block.side_effect.SideEffectAppearanceConfig.class, sideEffect)
          .put(pm.tech.block.support_regular.SupportRegularAppearanceConfig.class, supportRegular)
          .put(pm.tech.block.engagement.catfish.CatfishAppearanceConfig.class, catfishEngagement)
          .put(SmarticoMultiWidgetAppearanceConfig.class, smarticoMultiWidget)
          .put(SmarticoWidgetConfig.SmarticoMiniGamesAppearanceConfig.class, smarticoWidget)
          .put(SmarticoWidgetConfig.SmarticoMissionsAppearanceConfig.class, smarticoWidget)
          .put(SmarticoWidgetConfig.SmarticoTournamentsAppearanceConfig.class, smarticoWidget)
          .put(pm.tech.block.smartico.account_widget.SmarticoAccountWidgetAppearanceConfig.class, smarticoAccountWidget)
          .put(pm.tech.block.smartico.web_view.SmarticoWebViewAppearanceConfig.class, smarticoWebView)
          .put(GamesPreviewAppearanceConfig.ByCategories.class, gamesPreview)
          .put(GamesPreviewAppearanceConfig.ByRecommender.class, gamesPreview)
          .put(GamesPreviewAppearanceConfig.Favourites.class, gamesPreview)
          .put(GamesPreviewAppearanceConfig.Recent.class, gamesPreview)
          .put(GamesPreviewAppearanceConfig.Similar.class, gamesPreview)
          .put(LoginPhoneV2AppearanceConfig.class, loginPhoneV2)
          .put(pm.tech.block.recovery.enter_phone.RestorePasswordPhoneV2AppearanceConfig.class, restorePasswordPhoneV2)
          .put(pm.tech.block.auth_phone.restore_password.otp.RestorePasswordPhoneOtpConfirmationAppearanceConfig.class,
              restorePasswordPhoneOtpConfirmation)
          .put(pm.tech.block.recovery.set_new_password.RestorePasswordPhoneSetPasswordV2AppearanceConfig.class,
              restorePasswordPhoneSetPasswordV2)
          .put(pm.tech.block.auth_phone.confirmation.PhoneOtpConfirmationAppearanceConfig.class, phoneOtpConfirmation)
          .put(pm.tech.block.change_password_v2.ChangePasswordAppearanceConfigV2.class, changePasswordV2)
          .put(pm.tech.block.signup_phone_v4.SignUpPhoneV4AppearanceConfig.class, signUpPhoneV4)
          .put(pm.tech.block.signup_bonuses.SignUpBonusesAppearanceConfigV2.class, signUpBonusesV2)
          .put(pm.tech.block.auth_phone.confirmation.blocked.PhoneOtpConfirmationBlockingAppearanceConfig.class,
              phoneOtpConfirmationBlocking)
          .put(pm.tech.block.signup_phone_v3.SignUpPhoneV3AppearanceConfig.class, signUpPhoneV3)
          .put(pm.tech.block.integrated.signup.bonus_picker.BonusPickerAppearanceConfig.class, bonusPicker)
          .put(pm.tech.block.integrated.signup.bonus_selector.CalveVelAppearanceConfig.class, calveVel)
          .put(DepositDetailsAppearanceConfig.class, depositDetails)
          .put(PaymentHistoryListAppearanceConfig.class, paymentHistoryList)
          .put(TitleSubtitleTextAppearanceConfig.class, titleSubtitleText)
          .put(WithdrawalDetailsAppearanceConfig.class, withdrawalDetails)
          .put(BonusDetailsAppearanceConfig.class, bonusDetails)
          .put(CashierV2AppearanceConfig.Deposit.class, cashierV2)
          .put(CashierV2AppearanceConfig.Withdraw.class, cashierV2)
          .put(pm.tech.block.account.cashier.v3.CashierV3AppearanceConfig.Deposit.class, cashierV3)
          .put(pm.tech.block.account.cashier.v3.CashierV3AppearanceConfig.Withdraw.class, cashierV3)
          .put(pm.tech.block.branded_header_v3.regular.EvviDexAppearanceConfigV3.class, evviDexV3)
          .put(TextDividerAppearanceConfig.class, textDivider)
          .put(ProvidersAppearanceConfig.ProvidersList.class, providers)
          .put(ProvidersAppearanceConfig.ProvidersPreview.class, providers)
          .put(pm.tech.block.games.latest_wins.GartaRoAppearanceConfig.class, gartaRo)
          .put(pm.tech.block.integrated.bravotra_bonus_widget.IntegratedJalmeLinWidgetAppearanceConfig.class,
              integratedJalmeLinWidget)
          .put(pm.tech.block.bravotra_bonus_widget.JalmeLinWidgetAppearanceConfig.class, jalmeLinWidget)
          .put(pm.tech.block.games.launch.v2.GameLaunchV2AppearanceConfig.class, gameLaunchV2)
          .put(pm.tech.block.games.list.GamesListAppearanceConfig.GamesByCategoriesAppearanceConfig.class, gamesList)
          .put(pm.tech.block.games.list.GamesListAppearanceConfig.GamesByRecommenderAppearanceConfig.class, gamesList)
          .put(pm.tech.block.games.list.GamesListAppearanceConfig.GamesByBravotraAppearanceConfig.class, gamesList)
          .put(pm.tech.block.integrated.games.games_swimlane.GamesSwimlaneAppearanceConfig.ByRecommender.class, gamesSwimlane)
          .put(pm.tech.block.integrated.games.games_swimlane.GamesSwimlaneAppearanceConfig.ByCategories.class, gamesSwimlane)
          .put(pm.tech.block.integrated.games.games_swimlane.GamesSwimlaneAppearanceConfig.Favourites.class, gamesSwimlane)
          .put(pm.tech.block.integrated.games.games_swimlane.GamesSwimlaneAppearanceConfig.Recent.class, gamesSwimlane)
          .put(pm.tech.block.integrated.games.games_swimlane.GamesSwimlaneAppearanceConfig.Similar.class, gamesSwimlane)
          .put(pm.tech.block.games.game_preview.telvinor.GameContributionFactorAppearanceConfig.class, gameContributionFactor)
          .put(pm.tech.block.games.game_preview.telvinor_v2.GameContributionFactorAppearanceConfigV2.class, gameContributionFactorV2)
          .put(pm.tech.block.games_regular.GamesRegularAppearanceConfig.class, gamesRegular)
          .put(pm.tech.block.integrated.providers.IntegratedProvidersAppearanceConfig.List.class, integratedProviders)
          .put(pm.tech.block.integrated.providers.IntegratedProvidersAppearanceConfig.Swimlane.class, integratedProviders)
          .put(pm.tech.block.games.game_preview.GamePreviewAppearanceConfig.class, gamePreview)
          .put(pm.tech.block.games.launch.GameLaunchAppearanceConfig.class, gameLaunch)
          .put(pm.tech.block.games.restricted.AccessRestrictedAppearanceConfig.class, accessRestricted)
          .put(pm.tech.block.app_not_available.AppNotAvailableAppearanceConfig.class, appNotAvailable)
          .put(pm.tech.block.bottom_sheet_regular.logout.BottomSheetLogoutAppearanceConfig.class, bottomSheetLogout)
          .put(pm.tech.block.menu.button.MenuButtonAppearanceConfig.class, menuButton)
          .put(pm.tech.block.menu.theme_selection.button.ThemeSelectionButtonAppearanceConfig.class, themeSelectionButton)
          .put(pm.tech.block.menu.theme_selection.picker.ThemeSelectionPickerAppearanceConfig.class, themeSelectionPicker)
          .put(pm.tech.block.integrated.common.simple_branded_header.SimpleEvviDexAppearanceConfig.class, simpleEvviDex)
          .put(pm.tech.block.integrated.common.welcome_image.WelcomeImageAppearanceConfig.class, welcomeImage)
          .put(pm.tech.block.banner.BannerAppearanceConfig.class, banner)
          .put(pm.tech.block.integrated.common.clickable_text_section.ClickableTextSectionAppearanceConfig.class,
              clickableTextSection)
          .put(pm.tech.block.qab_slider.QuavaVioAppearanceConfig.class, quavaVio)
          .put(pm.tech.block.header_regular.LanveLiaAppearanceConfig.class, lanveLia)
          .put(pm.tech.block.webview_regular.WebViewRegularAppearanceConfig.class, webViewRegular)
          .put(pm.tech.block.banner_slider_v2.BannerSliderV2AppearanceConfig.class, bannerSliderV2)
          .put(pm.tech.block.branded_header_v2.regular.EvviDexAppearanceConfigV2.class, evviDexV2)
          .put(pm.tech.block.header_subtitled.HeaderSubtitleAppearanceConfig.class, headerSubtitle)
          .put(pm.tech.block.countdown_header.CountdownHeaderAppearanceConfig.class, countdownHeader)
          .put(pm.tech.block.branded_header.regular.EvviDexAppearanceConfig.class, evviDex)
          .put(pm.tech.block.qab_slider_v3.QuavaVioV3AppearanceConfig.class, quavaVioV3)
          .put(pm.tech.block.webview_regular_v2.WebViewRegularAppearanceConfigV2.class, webViewRegularV2)
          .put(pm.tech.block.qab_slider_v2.QuavaVioV2AppearanceConfig.class, quavaVioV2)
          .put(pm.tech.block.integrated.qabs.qab_slider_v3.QabsAppearanceConfig.class, qabs)
          .put(pm.tech.block.games.game_preview.header.HeaderGameLaunchPreviewAppearanceConfig.class,
              headerGameLaunchPreview)
          .put(pm.tech.block.banner_slider_v3.BannerSliderV3AppearanceConfig.class, bannerSliderV3)
          .put(pm.tech.block.integrated.slider.SliderAppearanceConfig.class, slider)
          .put(pm.tech.block.kyc.KycAppearanceConfig.class, kyc)
          .put(pm.tech.block.sellano.AbaHeaderAppearanceConfig.class, abaHeader)
          .put(pm.tech.block.branded_header_v2.aba.AbaHeaderAppearanceConfigV2.class, abaHeaderV2)
          // Account screens and settings
          .put(pm.tech.block.menu.odds_format.button.BellaZoButtonAppearanceConfig.class, bellaZoButton)
          .put(pm.tech.block.menu.odds_format.picker.BellaZoPickerAppearanceConfig.class, bellaZoPicker)
          .put(pm.tech.block.account_deletion.AccountDeletionAppearanceConfig.class, accountDeletion)
          .put(pm.tech.block.account.notification_center.NotificationCenterAppearanceConfig.class, notificationCenter)
          .put(pm.tech.block.balance_info.BalanceInfoAppearanceConfig.class, balanceInfo)
          .put(pm.tech.block.balance.BalanceAppearanceConfig.class, balance)
          .put(pm.tech.block.menu.group.MenuGroupAppearanceConfig.class, menuGroup)
          .put(pm.tech.block.verification_status_v2.VerificationStatusV2AppearanceConfig.class, verificationStatus)
          .put(pm.tech.block.view_personal_data.ViewPersonalDataAppearanceConfig.class, viewPersonalData)
          .put(pm.tech.block.menu.account.MenuAccountAppearanceConfig.class, menuAccount)
          .put(pm.tech.block.change_personal_data.DrabeLorAppearanceConfig.class, drabeLor)
          .put(pm.tech.block.country_picker.CountryPickerAppearanceConfig.class, countryPicker)
          .put(pm.tech.block.account_section.AccountSectionAppearanceConfig.class, accountSection)
          .put(pm.tech.block.confirm_email.ConfirmEmailAppearanceConfig.class, confirmEmail)
          .put(pm.tech.block.bottom_sheet_picker_regular_v2.BottomSheetPickerRegularAppearanceConfigV2.class,
              bottomSheetPickerRegularV2)
          .put(pm.tech.verification_gh.AccountVerificationGhNodeAppearanceConfigV2.class, accountVerificationGhV2)
          .put(pm.tech.block.bottom_sheet_picker_regular.BottomSheetPickerRegularAppearanceConfig.class, bottomSheetPickerRegular)
          .put(pm.tech.block.menu.language.button.LanguageSelectionButtonAppearanceConfig.class, languageSelectionButton)
          .put(pm.tech.block.menu.language.picker.LanguageSelectionPickerAppearanceConfig.class, languageSelectionPicker)
          .put(pm.tech.block.jalvedor.apply_shared_code.JalvedorApplySharedCodeAppearanceConfig.class, jalvedorApplySharedCode)
          .put(pm.tech.block.jalvedor.full.buttons.JalvedorPlaceButtonAppearanceConfig.class, jalvedorPlaceButton)
          .put(pm.tech.block.jalvedor.full.outcomes.JalvedorOutcomesAppearanceConfig.class, jalvedorOutcomes)
          .put(pm.tech.block.jalvedor.preview.v2.JalvedorPreviewV2AppearanceConfig.class, jalvedorPreview)
          .put(pm.tech.block.jalvedor.preview.v2.DefaultJalvedorPreviewAppearanceConfig.class, jalvedorPreview)
          .put(pm.tech.block.jalvedor.full.typeswitcher.JalvedorTypeSwitcherAppearanceConfig.class, jalvedorTypeSwitcher)
          .put(pm.tech.block.jalvedor.full.input_area.JalvedorInputAppearanceConfig.class, jalvedorInput)
          .put(pm.tech.block.jalvedor.freebet.picker.FreebetPickerAppearanceConfig.class, freebetPicker)
          .put(pm.tech.block.jalvedor.header.JalvedorHeaderAppearanceConfig.class, jalvedorHeader)
          .put(pm.tech.block.bottom_sheet_regular.BottomSheetRemoveAllOutcomesAppearanceConfig.class, bottomSheetRemoveAllOutcomes)
          // Sports
          .put(pm.tech.block.sports_lobby.SportsLobbyAppearanceConfig.class, sportsLobby)
          .put(pm.tech.block.sports_league_events.SportsJalsaTroAppearanceConfig.class, sportJalsaTro)
          .put(pm.tech.block.integrated.top_sports_widget.TopSportWidgetAppearanceConfig.class, topSportWidget)
          .put(pm.tech.block.sports_search.SportsSearchAppearanceConfig.class, sportsSearch)
          .put(pm.tech.block.sports_event_full_v5.SportEventFullAppearanceConfigV5.class, sportEventFull)
          .put(pm.tech.block.header_sport_event_full.LorroLiaFullAppearanceConfig.class, sportEventFullHeader)
          // My bets and cash-out
          .put(pm.tech.block.jalvedor.zenterix.confirmation.BottomSheetConfirmZenterixAppearanceConfig.class, bottomSheetConfirmZenterix)
          .put(pm.tech.block.jalvedor.history_v4.BetsHistoryAppearanceConfigV4.class, betsHistoryV4)
          .put(pm.tech.block.jalvedor.history.details_v3.BetDetailsAppearanceConfigV3.class, betDetailsV3)
          .put(pm.tech.block.jalvedor.cashout.confirmation.BottomSheetConfirmCashoutAppearanceConfig.class, bottomSheetConfirmCashout)
          .put(pm.tech.block.detailed_bet_header.DetailedLanlaRoAppearanceConfig.class, detailedLanlaRo)
          .build();
    }

    // Account screens and settings
    app.bellazo.BellaZoButtonFactory bellaZoButtonFactory() {
      // A new button factory on each call. The button (503) and picker (504) blocks each call this
      // method, so they get separate factories over the same scoped converter (501).
      return new app.bellazo.BellaZoButtonFactory((FeatureFactory) featureFactoryProvider.get(),
          (pm.tech.core.utils.sports.BellaZoConverter) bellaZoRepositoryProvider.get());
    }

    /**
     * The lobby's events section; an outcome tapped in it goes to the bet slip through the
     * slip's outcomes feature.
     */
    events.LobbyEventsNodeBuilder lobbyEventsNodeBuilder(lobby.events.LobbyEventsFeature events,
        lobby.filters.LobbyFiltersFeature filters) {
      // Passes this::jalvedorOutcomesFeature rather than a feature, so the builder can create a
      // new outcomes feature whenever it needs one. It is called by id 701's lambda for each
      // events and filters pair.
      return new events.LobbyEventsNodeBuilder(events, filters, this::jalvedorOutcomesFeature,
          (LocaleTagProvider) localeTagProvider.get(), sduiConfigRepository().getSportImageProvider(),
          (ImageAdapter) imageAdapterProvider.get(), (pm.tech.core.utils.sports.OddsFormatter) oddsFormatterProvider.get(),
          new app.platform.SystemClock(), buttonEntityAdapter(), (EffectDispatcher) dispatcherProvider.get(),
          (ToastHost) toastManagerProvider.get());
    }

    /**
     * A feature over the bet slip's selection: adds or removes an outcome and tells which are picked.
     */
    app.jalvedor.outcome.OutcomeOperation jalvedorOutcomesFeature() {
      // Uses Main.immediate plus a new Job with no parent, so the feature's coroutines are
      // cancelled only through that job and not by the caller's scope. Each call builds a new
      // factory and a new feature.
      return jalvedorOutcomesFeatureFactory().createFeature(
          kotlinx.coroutines.Dispatchers.getMain().getImmediate().plus(kotlinx.coroutines.JobKt.Job((kotlinx.coroutines.Job) null)));
    }

    /** The bet slip's outcomes features, for a block that makes its own. */
    app.jalvedor.outcome.JalvedorOutcomesFeatureFactory jalvedorOutcomesFeatureFactory() {
      // Builds the same object graph as case 804 but outside any provider; each call makes a new
      // factory, repository and Retrofit proxy over the scoped relay and semaphore.
      RetrofitClient retrofitClient = (RetrofitClient) retrofitClientProvider.get();
      return new app.jalvedor.outcome.JalvedorOutcomesFeatureFactory(
          new app.jalvedor.outcome.ErrorMessageProvider(sduiConfigRepository().getTranslationsProvider()),
          (FeatureFactory) featureFactoryProvider.get(), (app.concurrency.JalvedorRelay) jalvedorRelayProvider.get(),
          new app.jalvedor.outcome.JalvedorOutcomeRepository(retrofitClient.create(app.jalvedor.outcome.OutcomeApi.class),
              (app.concurrency.JalvedorRelay) jalvedorRelayProvider.get(),
              new pm.tech.block.subs.jalvedor_base.network.JalvedorResponseMapper(), jalvedorTokenStorage(),
              (app.concurrency.Semaphore) jalvedorSemaphoreProvider.get()));
    }

    /**
     * A new factory on each call over the scoped feature factory, session store and balance
     * manager. The menu account, the cashier header and the branded headers call it.
     */
    app.balance.BalanceFeatureFactory balanceFeatureFactory() {
      return new app.balance.BalanceFeatureFactory((FeatureFactory) featureFactoryProvider.get(),
          (AuthSessionStore) authSessionStoreProvider.get(), (BalanceManager) balanceManagerProvider.get());
    }

    /**
     * A shortcut that casts the scoped client (id 20); the SwitchingProvider cases call it instead
     * of repeating the cast.
     */
    RetrofitClient retrofitClient() {
      return (RetrofitClient) retrofitClientProvider.get();
    }

    /**
     * Each call makes a new factory over the one cache database; the caches it makes share that
     * database.
     */
    CacheDelegateFactory cacheDelegateFactory() {
      return new CacheStrategyFactory(((CacheDatabase) cacheDatabaseProvider.get()).getDao());
    }

    /**
     * The feature factory of each games preview: games from the block's loader, marked with the
     * app's favourites.
     */
    DefaultFeatureFactory defaultFeatureFactory() {
      return new DefaultFeatureFactory((FeatureFactory) featureFactoryProvider.get(),
          (FavouriteController) favouritesControllerProvider.get(), new GameResponseMapper(),
          (AuthSessionStore) authSessionStoreProvider.get());
    }

    /**
     * The casino providers API on the app's Retrofit client.
     */
    ProvidersApi providersApi() {
      return ((RetrofitClient) retrofitClientProvider.get()).create(ProvidersApi.class);
    }

    /**
     * The cookies of the app's web views (cashier, casino services): the session's tokens, the
     * language and the web theme that follows the selected one.
     */
    app.webcookie.CashierCookieManagerFactory cookieSynchronizerFactory() {
      return new app.webcookie.CookieSynchronizerFactoryImpl((NetworkConfigProvider) networkConfigProvider.get(),
          (AuthSessionStore) authSessionStoreProvider.get(), (LocaleTagProvider) localeTagProvider.get(),
          new app.cache.theme.SystemWebThemeResolver((ThemeSelectionStorage) colorProvider.get(),
              (Context) contextProvider.get(), app.cache.theme.IoliteWebTheme.Companion.getDefaultTheme()));
    }

    /**
     * Amounts that carry their own currency (the payment history's) are written with it; the
     * config's currency code is only the fallback of the code-less forms.
     */
    CurrencyFormatter currencyFormatter() {
      return new DefaultCurrencyFormatter(CurrencyFormatConfig.Factory.create("", null, SymbolPosition.END,
          java.util.Collections.<String, Character>emptyMap()));
    }

    AppearanceFactory appearanceFactory() {
      // Builds a new AppearanceFactory, including a new appearance config map, on each call; the
      // screen factories call it once each.
      return new AppearanceFactory(sduiConfigRepository(), appearanceConfigFactory());
    }

    /**
     * The warning each screen gets: a toast when a third-party keyboard is the default input method.
     */
    ConnectivityWarning connectivityWarning() {
      Context context = (Context) contextProvider.get();
      // Reads the string resource each time a warning is built; the toast manager is the scoped
      // one, so warnings from every screen reach the same host.
      return new NetworkWarningPresenter(context, (ToastManager) toastManagerProvider.get(),
          new ConnectivityWarning.Dependencies(context.getString(R.string.third_party_keyboard_warning_message)));
    }

    /**
     * A new factory on each call. backstackContainerFactory(), modalContainerFactory() and
     * rootNodeFactory() each call it, so one root holds several RegularScreenFactory objects over
     * the same scoped resolver, channel, toast manager, logger, analytics and locker.
     */
    RegularScreenFactory regularScreenFactory() {
      // The screens kick their blocks' reloads through the app's one refresh kicker.
      return new RegularScreenFactory((ConfigResolver) configResolverProvider.get(), appearanceFactory(),
          (EventChannel) formTwoProvider.get(), screenConfigProvider(), (ToastManager) toastManagerProvider.get(),
          (ExceptionLogger) logger.get(), this::connectivityWarning, (Analytics) analyticsProvider.get(),
          (EngagementLocker) engagementLockerProvider.get());
    }

    /**
     * Builds the backstack container with its own RegularScreenFactory and a new GuardProcessor;
     * rootNodeFactory() and tabBarContainerBuilder() each get a separate one.
     */
    BackstackContainerFactory backstackContainerFactory() {
      return new BackstackContainerFactory((ActionDispatcher) dispatcherProvider.get(), screenConfigProvider(),
          regularScreenFactory(), guardProcessor());
    }

    /**
     * Like backstackContainerFactory() but without the guard processor; it is created once per
     * root node.
     */
    ModalContainerFactory modalContainerFactory() {
      return new ModalContainerFactory((ActionDispatcher) dispatcherProvider.get(), screenConfigProvider(),
          regularScreenFactory());
    }

    /**
     * Bottom sheets get the config resolver, appearance factory, dispatcher, screen configs and
     * engagement locker, but no toast manager or analytics.
     */
    BottomSheetScreenNodeFactory bottomSheetScreenNodeFactory() {
      return new BottomSheetScreenNodeFactory((ConfigResolver) configResolverProvider.get(), appearanceFactory(),
          (ActionDispatcher) dispatcherProvider.get(), screenConfigProvider(),
          (EngagementLocker) engagementLockerProvider.get());
    }

    /**
     * Wraps the current SDUI repository in a new SduiConfigProviders and returns its meta config
     * provider.
     */
    MetaConfigProvider metaConfigProvider() {
      return new SduiConfigProviders(sduiConfigRepository()).getMetaConfigProvider();
    }

    AppEngagementConfigProvider appEngagementConfigProvider() {
      // The same SduiConfigProviders type, returned whole, serves as the engagement config
      // provider.
      return new SduiConfigProviders(sduiConfigRepository());
    }

    /**
     * The country the backend last told by the user's IP; null until it has told one.
     */
    UserCountryIpProvider userCountryIpProvider() {
      // The lambda reads the StateFlow's current value on every call, so it reports the latest
      // stored country rather than the one known when the lambda was made.
      return () -> (String) ((StateFlow) userCountryStorage().getState()).getValue();
    }

    TabBarFeature2 tabBarFeature() {
      // A new tab bar feature per call over the scoped feature factory and resolver;
      // tabBarContainerBuilder() calls it once.
      return new TabBarFeature2((FeatureFactory) featureFactoryProvider.get(),
          (ConfigResolver) configResolverProvider.get());
    }

    /**
     * The country of the SIM or network; no country is forced.
     */
    UserCountryByTelephonyProvider userCountryByTelephonyProvider() {
      // The Params(null) argument goes to CountryCodeProvider; the existing comment describes its
      // effect.
      return new UserCountryByTelephonyProvider(
          new CountryCodeProvider((Context) contextProvider.get(), new CountryCodeProvider.Params(null)));
    }

    ColorMapper colorMapper() {
      // A new DefaultColorMapper per call. The image mapper (32) and the banner sliders each hold
      // their own.
      return new DefaultColorMapper();
    }

    AppearanceConfigFactory appearanceConfigFactory() {
      // Wraps the appearance config map in AppearanceConfigFactoryWrapper and lets AppModule
      // decide the factory that results.
      return appModule.provideAppearanceConfigFactory(
          new AppearanceConfigFactoryWrapper(appearanceConfigProviders()));
    }

    /**
     * Checks the backend for a newer build; the launcher's update flow and the update worker share
     * it.
     */
    UpdateChecker updateChecker() {
      // Returns the scoped instance (id 28), so the update flow and every UpdateWorker use one
      // checker.
      return (UpdateChecker) updateCheckerProvider.get();
    }

    ApkDownloadManager apkDownloadManager() {
      // Returns the scoped ApkDownloader (id 29), so the update flow and the workers share one
      // download manager.
      return (ApkDownloadManager) apkDownloadManagerProvider.get();
    }

    ApkInstaller apkInstaller() {
      // A new installer per call with a new MilkyWayFileHelper; createSettingsRepo() uses two
      // installers, one directly and one through updateNotifier() only in the worker.
      return new ApkInstaller2((Context) contextProvider.get(), fileHelper());
    }

    FileHelper fileHelper() {
      // A new file helper over the context; the KYC block and the APK installer use it.
      return new MilkyWayFileHelper((Context) contextProvider.get());
    }

    UpdateNotifier updateNotifier() {
      // Built by each UpdateWorker creation with a new installer and permission checker.
      return new UpdateNotifier((Context) contextProvider.get(), apkInstaller(), stringAcceptor());
    }

    StringAcceptor stringAcceptor() {
      // Returns a ContextPermissionChecker typed as StringAcceptor; the update notifier and id 44
      // each get a new one.
      return new ContextPermissionChecker((Context) contextProvider.get());
    }

    AppMetadata appMetadata() {
      // Reads package data through a new PackageAppMetadata; only the update checker (28) uses it.
      return new PackageAppMetadata((Context) contextProvider.get());
    }

    AppUpdateApi appUpdateApi() {
      // Asks UpdateModule for the API on the scoped Retrofit client; a new API object for each
      // call.
      return updateModule.provideUpdateApi((RetrofitClient) retrofitClientProvider.get());
    }

    /**
     * The launcher's update flow: the app update and the config refresh, then the next activity.
     */
    UpdateRequester createSettingsRepo() {
      // Builds the launcher's update flow. The app update part shares the scoped checker and
      // downloader, and the config part comes from updateConfigController(); LaunchActivity
      // receives it as its UpdateRequester.
      return new AppUpdateFeatureFactory(
          new UpdateAppFeatureFactory((FeatureFactory) featureFactoryProvider.get(), updateChecker(),
              apkDownloadManager()),
          updateConfigController(), apkInstaller());
    }

    /**
     * The launch's config refresh; the session migration runs first.
     */
    UpdateConfigController updateConfigController() {
      // Passes Optional.empty() as the last argument and the migration exchanger as the step the
      // existing comment calls the session migration.
      return new UpdateConfigController((FeatureFactory) featureFactoryProvider.get(), configDownloadManager(),
          migrationExchanger(), Optional.empty());
    }

    /**
     * Downloads the config when it is stale or its language changed, and stores and applies it.
     */
    ConfigDownloadManager configDownloadManager() {
      // Wraps a new ConfigUpdateRepository; the config update repository is not shared with the
      // language feature (509), which builds its own.
      return new RefreshingConfigDownloadManager(configUpdateRepository());
    }

    ConfigUpdater configUpdateRepository() {
      // updateDependency() is called twice, so the repository and the update module each receive a
      // separate PackageUpdateDependency over the same context. The storages and parser are shared
      // through the preferences and the scoped parser and cache.
      return new ConfigUpdateRepository(settings(), updateDependency(),
          updateModule.createUpdateRepository((RetrofitClient) retrofitClientProvider.get(), updateDependency()),
          userCountryStorage(), platformLanguageProvider(), configCache(),
          sduiConfigParser(), languageStateStorage(),
          eTagStorage(), lastConfigRequestStorage(), configApplier());
    }

    /**
     * The installed version and the config endpoint, for the config and update requests.
     */
    UpdateDependency updateDependency() {
      // A new instance on each call; it reads from the context, not from a stored copy.
      return new PackageUpdateDependency((Context) contextProvider.get());
    }

    /**
     * The user's country by IP, as the config refresh last stored it.
     */
    TokenHolder userCountryStorage() {
      // Casts the scoped id 37 storage to TokenHolder.
      return (TokenHolder) userCountryStorageProvider.get();
    }

    /**
     * A newly stored config is put in use by the SDUI repository reading it again.
     */
    ConfigApplier configApplier() {
      // The applier holds the scoped repository; applying a config here changes what every screen
      // provider reads next.
      return new SduiConfigApplier(sduiConfigRepository());
    }

    PlatformLanguageProvider platformLanguageProvider() {
      // A new PlatformLanguageProvider per call; the language tag (21) and the config repository
      // each get their own.
      return new PlatformLanguageProvider();
    }

    /**
     * Whether the config was last downloaded for the language now in use.
     */
    BooleanFlagHolder languageStateStorage() {
      // Every call wraps the same scoped preferences, so all LanguageStateStorage objects read the
      // same stored flag.
      return new LanguageStateStorage((SharedPreferences) preferencesProvider.get());
    }

    /**
     * The ETag of the stored config, sent so an unchanged config is not downloaded again.
     */
    StringValueHolder eTagStorage() {
      // New per call over the shared preferences; the ETag read by one instance is the one another
      // instance wrote.
      return new ETagStorage((SharedPreferences) preferencesProvider.get());
    }

    LastConfigRequestStorage lastConfigRequestStorage() {
      // Stored through the shared preferences and the scoped JSON.
      return new LastConfigRequestStorageImpl((SharedPreferences) preferencesProvider.get(),
          (Json) jsonProvider.get());
    }

    /**
     * Takes over the session of the app this one replaces, through its token provider.
     */
    MigrationExchanger migrationExchanger() {
      // Builds the exchanger with a new token source and a new exchange-tokens API on each call,
      // over the scoped account manager, session store and analytics.
      return new MigrationTokenExchanger(tokenDataSource(), (AccountInfoManager) accountInfoManagerProvider.get(),
          (AuthSessionStore) authSessionStoreProvider.get(),
          exchangeTokensApiFactory.createExchangeTokensApi((RetrofitClient) retrofitClientProvider.get()),
          (Analytics) analyticsProvider.get());
    }

    PermissionRequester createTrackingSettings() {
      // MainActivity gets a new PermissionManager over the shared preferences and analytics.
      return new PermissionManager((SharedPreferences) preferencesProvider.get(),
          (Analytics) analyticsProvider.get());
    }

    JalmeLinWidgetViewModel createTrackingSource() {
      // A new JalmeLinWidgetViewModel per MainActivity injection, handed to it as its tracking
      // source.
      return new JalmeLinWidgetViewModel();
    }

    /**
     * The backend's base URL comes from the app's settings (the milkyway.base.url setting, else
     * the bundled one). It serves app links too; mirrors come from remote config.
     */
    NetworkParams networkParams() {
      // Reads the params from the scoped AppSettings each call; only the base URL provider (17)
      // calls it.
      return ((AppSettings) appSettingsProvider.get()).networkParams();
    }

    MirrorsRepository mirrorsRepository() {
      // A new repository per call; the base URL provider (17) receives it cast to FlowHolder.
      return new MirrorsRepository((Json) jsonProvider.get());
    }

    AppsFlyerSdkWrapper appsFlyerSdkWrapper() {
      // One attribution storage object is shared by the listener and the wrapper, so both read and
      // write the same stored attributes.
      MapHolder attributesStorage = new SharedPreferencesAttributionStorage(
          (SharedPreferences) preferencesProvider.get(), (Json) jsonProvider.get());
      // A new wrapper per call. initializers(), the cashier v2 repository and the sign up features
      // each create one, and all of them are built over the same settings, preferences and scope.
      return new AppsFlyerSdkWrapper(settings(),
          new AttributionListener((logging.Logger) logger.get(), (AuthSessionStore) authSessionStoreProvider.get(),
              (AccountInfoManager) accountInfoManagerProvider.get(), (Clock) clockProvider.get(), settings(),
              (Analytics) analyticsProvider.get(), (Json) jsonProvider.get(), attributesStorage),
          attributesStorage, (Context) contextProvider.get(), (DefaultScope) coroutineScopeProvider.get(),
          Dispatchers.getIO());
    }

    /**
     * What this build is and where its backend is.
     */
    Settings2 settings() {
      // The same AppSettings object as appSettingsProvider, cast to Settings2.
      return (Settings2) appSettingsProvider.get();
    }

    /**
     * Trims the universal cache at start and empties it when the account changes.
     */
    CacheCleaner cacheCleaner() {
      // Receives the Room database itself; cacheDelegateFactory() receives its DAO.
      return new CacheCleaner((RoomDatabase) cacheDatabaseProvider.get());
    }

    /**
     * Sets up the APK download engine with the app's HTTP client.
     */
    ClientConfigurer clientConfigurer() {
      // Built with the context and the app scope; DownloadManagerInitializer receives it next to
      // the OkHttp provider.
      return new HttpClientInitializer((Context) contextProvider.get(), (DefaultScope) coroutineScopeProvider.get());
    }

    /**
     * The auth tokens the network client sends, kept by the session store; a rejected session
     * asks for a restart.
     */
    AuthTokenStore authTokenStore() {
      // Each call asks AppModule for a new token store over the scoped session store and restart
      // controller; the network client config (18) calls it once.
      return appModule.provideAuthDependencies((AuthSessionStore) authSessionStoreProvider.get(),
          (RestartController) restartControllerProvider.get());
    }

    /**
     * Reports the taps on push notifications that open the launcher.
     */
    NotificationIntentHandler createNotificationIntentHandler() {
      // The only handler in createIntentHandlers().
      return new NotificationIntentHandler((Analytics) analyticsProvider.get());
    }

    PrivenexDependency privenexDependency() {
      // A new dependency over the context per call.
      return new AppPrivenexDependency((Context) contextProvider.get());
    }

    /**
     * The session token of the app this one replaces, read from that app's token provider. Its
     * package comes from the settings.
     */
    TokenDataSource tokenDataSource() {
      final Context context = (Context) contextProvider.get();
      // The own package name and the migration source app id from the settings are passed
      // separately; the source reads the other app's provider with both.
      return new ContentProviderMigrationSource(context, context.getPackageName(),
          ((AppSettings) appSettingsProvider.get()).getMigrationSourceAppId());
    }

    /**
     * Six flags in one set: one over the session store and five over the account manager, all in
     * the app scope. The config resolver (34) calls it once.
     */
    Set accountFlags() {
      final AuthSessionStore authSessionStore = (AuthSessionStore) authSessionStoreProvider.get();
      final AccountInfoManager accountInfoManager = (AccountInfoManager) accountInfoManagerProvider.get();
      final DefaultScope scope = (DefaultScope) coroutineScopeProvider.get();
      return ImmutableSet.of(new AuthenticatedStatus(authSessionStore, scope),
          new AccountVerifiedStatus(accountInfoManager, scope), new DepositAllowedStatus(accountInfoManager, scope),
          new EmailConfirmedStatus(accountInfoManager, scope), new EmailSetStatus(accountInfoManager, scope),
          new ProfileCompletedStatus(accountInfoManager, scope));
    }

    /**
     * The guards a screen of the config can require, one provider per guard type.
     */
    GuardProcessor guardProcessor() {
      // The guard set holds five guards, with the session store for authentication and the account
      // manager for the other four; the registry logs through the scoped logger. A new registry
      // per call.
      final AccountInfoManager accountInfoManager = (AccountInfoManager) accountInfoManagerProvider.get();
      return new GuardProviderRegistry(
          ImmutableSet.of(new AuthenticatedGuard((AuthSessionStore) authSessionStoreProvider.get()),
              new OtpConfirmedGuard(accountInfoManager), new DepositAllowedGuard(accountInfoManager),
              new WithdrawalAllowedGuard(accountInfoManager), new ProfileCompletedGuard(accountInfoManager)),
          (ExceptionLogger) logger.get());
    }

    /**
     * The screens of the stored config by id; an id the config does not hold is an error.
     */
    ScreenConfigProvider screenConfigProvider() {
      // An anonymous provider that asks the repository at each provide() call, so a newly applied
      // config is seen without rebuilding anything.
      return new ScreenConfigProvider() {
        @Override
        public ScreenConfig provide(String screenId) {
          // Preconditions.checkNotNull formats the message with the id; for example screenId
          // "home" on a config without it throws NullPointerException with "The config has no
          // screen home".
          return Preconditions.checkNotNull(sduiConfigRepository().getScreen(screenId),
              "The config has no screen %s", screenId);
        }
      };
    }

    NavigationConfigProvider navigationConfigProvider() {
      // Reads the navigation config from the repository on every provide(); no null check is made
      // here.
      return new NavigationConfigProvider() {
        @Override
        public NavigationConfig provide() {
          return sduiConfigRepository().getNavigationConfig();
        }
      };
    }

    /**
     * Opens the links MainActivity is given: app links through the app-link store, other links
     * through the navigation dispatcher.
     */
    LinkManager createDeepLinkHandler() {
      // A new handler per call with its own LinkResolver; the blocks that open links each receive
      // their own handler over the scoped store and dispatcher.
      return new DeepLinkHandler(new LinkResolver((NetworkConfigProvider) networkConfigProvider.get()),
          (AppLinkConsumer) appLinkStoreProvider.get(), (EffectDispatcher) dispatcherProvider.get());
    }

    /**
     * Builds MainActivity's root: the tab bar of the navigation config, with the app links,
     * toasts, root warning and engagements the root node handles.
     */
    RootNodeProvider createRootNodeProvider() {
      // Wraps a new root node factory. MainActivity injection calls it, so each MainActivity
      // instance gets its own factory tree.
      return new RootNodeProvider(rootNodeFactory());
    }

    pm.tech.core.engagement.impl.iolite.network.tracker.EngagementTracker engagementTracker() {
      // A new tracker with a new PopUpApi proxy per call; the two engagement managers each get
      // one.
      return new pm.tech.core.engagement.impl.iolite.network.tracker.EngagementTrackerImpl(
          retrofitClient().create(app.popup.PopUpApi.class));
    }

    RootNodeFactory rootNodeFactory() {
      // One parser is built and handed to three consumers (the tab bar builder, the root factory
      // and the link navigation manager), so all three resolve app links the same way with the
      // same object.
      final AppLinkParser appLinkParser = appLinkParser();
      // The arguments follow RootNodeFactory's parameter order. Each container factory call builds
      // its own screen factory, and the review manager comes from AppModule over the settings and
      // a Play Store factory.
      return new RootNodeFactory((ActionDispatcher) dispatcherProvider.get(), regularScreenFactory(),
          backstackContainerFactory(), modalContainerFactory(), bottomSheetScreenNodeFactory(),
          tabBarContainerBuilder(appLinkParser), updateModule.provideUpdateIntentFactory(),
          (ToastManager) toastManagerProvider.get(), appLinkParser, (AppLinkManager) appLinkStoreProvider.get(),
          rootDetector(), new SupportChatStandIn(),
          appModule.provideReviewManager(settings(),
              new ReviewManagerPlayStoreFactory((Context) contextProvider.get())),
          screenConfigProvider(), navigationConfigProvider(), appEngagementConfigProvider(),
          metaConfigProvider(), (app.engagement.iolite.CatfishEngagementManager) catfishEngagementProvider.get(),
          (engagement.iolite.push.Engagement) pushEngagementProvider.get(),
          createDeepLinkHandler(), userCountryByTelephonyProvider(), userCountryIpProvider(),
          appLinkNavigationManager(appLinkParser));
    }

    TabBarContainerBuilder tabBarContainerBuilder(AppLinkParser appLinkParser) {
      // Receives the parser from rootNodeFactory() rather than building one, and builds its own
      // backstack container and tab bar feature.
      return new TabBarContainerBuilder((ActionDispatcher) dispatcherProvider.get(), backstackContainerFactory(),
          tabBarFeature(), screenConfigProvider(), appLinkParser, (ImageAdapter) imageAdapterProvider.get());
    }

    /**
     * Turns an app link into the action of the config's app link it matches.
     */
    AppLinkParser appLinkParser() {
      // The resolver's allowed hosts come from AppModule over the scoped base URL provider, built
      // the same way as the app link store's (id 36).
      return new DefaultAppLinkResolver((ExceptionLogger) logger.get(),
          new DefaultAppLinkResolver2(sduiConfigRepository(),
              appModule.provideAllowedHostsProvider((NetworkConfigProvider) networkConfigProvider.get())));
    }

    /**
     * Opens an app link, with the links chained to it by mobHistoryUrl, as one navigation.
     */
    AppLinkNavigationManager appLinkNavigationManager(AppLinkParser appLinkParser) {
      // Built with the parser it is handed, a new LinkResolver and the scoped resolver, store and
      // dispatcher.
      return new AppLinkActionHandler((EffectDispatcher) dispatcherProvider.get(),
          (AppLinkConsumer) appLinkStoreProvider.get(), appLinkParser,
          new LinkResolver((NetworkConfigProvider) networkConfigProvider.get()), (ConfigResolver) configResolverProvider.get());
    }

    /**
     * The root warning's message is the app's string resource.
     */
    RootDetector rootDetector() {
      final Context context = (Context) contextProvider.get();
      // Runs two checkers, RootChecker and PackageRootChecker, with Dispatchers.IO, and posts
      // through the scoped toast manager.
      return new RootWarningPresenter(ImmutableSet.of(new RootChecker(context), new PackageRootChecker(context)),
          (ToastManager) toastManagerProvider.get(),
          new RootDetector.Dependencies(context.getString(R.string.root_warning_message)), Dispatchers.getIO());
    }

    ThemeIntegrationPoint themeIntegrationPoint() {
      // A new ThemeIntegrationPoint per call. The activities and several input blocks each get
      // their own.
      return new ThemeIntegrationPoint();
    }

    /**
     * Enabled in a debuggable build: LaunchActivity then skips the update flow.
     */
    UpdateEnabledCheck updateEnabledCheck() {
      // AppModule decides the check from the context; LaunchActivity receives it as its update
      // checker.
      return appModule.provideDebugChecker((Context) contextProvider.get());
    }

    /**
     * The stored config and the time it was stored.
     */
    ConfigCache configCache() {
      // A cast of the scoped id 22, so callers share the one cache.
      return (ConfigCache) configCacheProvider.get();
    }

    /**
     * Reads the server-driven config: every appearance type the server can name.
     */
    SduiConfigParser sduiConfigParser() {
      // A cast of the scoped id 23.
      return (SduiConfigParser) sduiConfigParserProvider.get();
    }

    /**
     * The phone auth calls of the account entry blocks (log in, sign up, OTP, password recovery),
     * with the stores they write on success.
     */
    AuthApi phoneAuthFormApi() {
      // Reads the preferences and account manager once so that both storages built below share
      // them.
      final SharedPreferences preferences = (SharedPreferences) preferencesProvider.get();
      final AccountInfoManager accountInfoManager = (AccountInfoManager) accountInfoManagerProvider.get();
      // A new API object and two new storages on each call. Every auth block calls this, so each
      // block gets its own PhoneAuthFormApiImpl over the same session store, account manager,
      // repository and message handler (id 44, as MessageLifecycle).
      return new PhoneAuthFormApiImpl(((RetrofitClient) retrofitClientProvider.get()).create(PhoneAuthApi.class),
          settings(), (AuthSessionStore) authSessionStoreProvider.get(), accountInfoManager,
          new RecoverySessionCodeStorage(preferences), new PhoneNumberStorageImpl(preferences, accountInfoManager),
          sduiConfigRepository(), (MessageLifecycle) messageHandlerProvider.get());
    }

    /**
     * Turns a failed auth request into the message the user reads, from the config's translations.
     */
    AuthErrorTranslator authErrorTranslator() {
      // A new translator per call over the repository's current translations provider.
      return new ErrorMessageMapper(sduiConfigRepository().getTranslationsProvider(),
          (ExceptionLogger) logger.get());
    }

    AnalyticsErrorMapper analyticsErrorMapper() {
      // Wraps a new translator; the auth blocks pass it as their analytics error mapper.
      return new AnalyticsErrorMapper(authErrorTranslator());
    }

    /**
     * Gives the guest's bet slip to the account that just signed in.
     */
    JalvedorTransfer jalvedorTransfer() {
      // The refresher and the slip token storage both wrap the same preferences, so the guest
      // token that jalvedorTokenStorage() writes is the one this refresher reads.
      return new OwnershipRefresher(new AnonymousTokenStore((SharedPreferences) preferencesProvider.get()),
          ((RetrofitClient) retrofitClientProvider.get()).create(JalvedorOwnershipApi.class));
    }

    /**
     * The guest's bet slip token; the slip's calls send it until the slip belongs to an account.
     */
    session.storage.TokenStorage jalvedorTokenStorage() {
      // A new AnonymousTokenStore per call over the shared preferences, so all instances hold one
      // token.
      return new AnonymousTokenStore((SharedPreferences) preferencesProvider.get());
    }

    /**
     * Loads a shared code into the bet slip and hands the slip to the slip blocks.
     */
    app.elrevia.JalvedorManager jalvedorManager() {
      // A new RenroLioRepository per call over the scoped relay and semaphore, with new Retrofit
      // and mapper objects.
      RetrofitClient retrofitClient = (RetrofitClient) retrofitClientProvider.get();
      return new app.elrevia.RenroLioRepository((app.concurrency.JalvedorRelay) jalvedorRelayProvider.get(),
          new pm.tech.block.subs.jalvedor_base.network.JalvedorResponseMapper(), jalvedorTokenStorage(),
          (app.concurrency.Semaphore) jalvedorSemaphoreProvider.get(),
          retrofitClient.create(app.elrevia.JalvedorApi.class));
    }

    /**
     * The bet share feature's parts: share links start with the backend's address.
     */
    app.elrevia.ClipboardWriter betShareParts() {
      // Each call builds its own jalvedorManager() and API; the share blocks each call this once
      // per factory.
      RetrofitClient retrofitClient = (RetrofitClient) retrofitClientProvider.get();
      return new app.elrevia.ClipboardWriter((FeatureFactory) featureFactoryProvider.get(), jalvedorManager(),
          retrofitClient.create(app.elrevia.RenroLioApi.class), jalvedorTokenStorage(),
          new app.elrevia.NetworkErrorMessageMapper(sduiConfigRepository()),
          appModule.provideNetworkSettings((NetworkConfigProvider) networkConfigProvider.get()));
    }

    LoginPhoneFeatureFactory loginPhoneFeatureFactory() {
      // A new log-in feature factory per call with its own auth API, translator and guest slip
      // transfer; the balance manager is the scoped one.
      return new LoginPhoneFeatureFactory((FeatureFactory) featureFactoryProvider.get(), phoneAuthFormApi(),
          authErrorTranslator(), (AccountInfoManager) accountInfoManagerProvider.get(),
          (BalanceManager) balanceManagerProvider.get(), jalvedorTransfer());
    }

    /**
     * Field validators of the forms: each rule's regex and the config's expression over them.
     */
    FieldValidatorFactory fieldValidatorFactory() {
      // A new evaluator chain per factory: Tokenizer, ExpressionEvaluator and the scoped logger.
      return new FieldValidatorFactory(new ConditionEvaluator(new Tokenizer(), new ExpressionEvaluator(),
          (ExceptionLogger) logger.get()));
    }

    PasswordFieldValidatorFactory passwordFieldValidatorFactory() {
      // Built the same way as fieldValidatorFactory() but for password rules.
      return new PasswordFieldValidatorFactory(new ConditionEvaluator(new Tokenizer(), new ExpressionEvaluator(),
          (ExceptionLogger) logger.get()));
    }

    ButtonEntityAdapter buttonEntityAdapter() {
      // A new adapter per call over the scoped image adapter.
      return new ButtonEntityAdapter((ImageAdapter) imageAdapterProvider.get());
    }

    /**
     * The input fields of the forms; amounts are shown in the app's currency.
     */
    InputFieldAdapter inputFieldAdapter() {
      // Reads the currency from the settings on each call, and shares one config object between
      // the field factory and its formatter.
      final CurrencyFormatConfig currency = CurrencyFormatConfig.Factory.create(settings().getCurrency(), null,
          app.amounts.SymbolPosition.END, Collections.emptyMap());
      return new InputFieldFactory(currency, new AmountParser(), new DefaultCurrencyFormatter(currency));
    }

    SduiConfigRepository sduiConfigRepository() {
      // A cast of the scoped id 33.
      return (SduiConfigRepository) sduiConfigRepositoryProvider.get();
    }

    CashierV2Api cashierV2Api() {
      // A new Retrofit proxy per call; case 176 calls it twice, so the repository and the
      // withdrawal loader hold separate proxies.
      return ((RetrofitClient) retrofitClientProvider.get()).create(CashierV2Api.class);
    }

    /**
     * A provider whose int id selects what get() builds. It is unscoped by itself; DoubleCheck in
     * initializeProviders() adds single-instance behaviour.
     */
    private static final class SwitchingProvider implements Provider {
      private final AppComponentImpl component;

      /**
       * Fixed at construction. Only the ids that have a case in a block method are valid, and any
       * other id fails when get() is first called.
       */
      private final int id;

      /**
       * Package-private: the component and cases 803 and 901 create providers with ids that have
       * no field of their own (804 and 903).
       */
      SwitchingProvider(AppComponentImpl component, int id) {
        this.component = component;
        this.id = id;
      }

      // Gives code outside this provider access to the owning component.
      static AppComponentImpl componentOf(SwitchingProvider provider) {
        // Static accessor for the component reference of a given provider.
        return provider.component;
      }

      // Ids are grouped in blocks of a hundred, each served by its own method.
      @Override
      public Object get() {
        // Integer division sends each hundred to one method. For example, 513 / 100 = 5 goes to
        // getAccountBlock(), and 1250 / 100 = 12 goes to getPlatformBlock(). Java division
        // truncates toward zero, so a negative id from -99 to -1 also lands in getFirstBlock(),
        // where the default throws.
        switch (id / 100) {
          case 0:
          return getFirstBlock();
          case 1:
          return getSecondBlock();
          case 2:
          return getThirdBlock();
          case 3:
          return getFourthBlock();
          case 4:
          return getAuthBlock();
          case 5:
          return getAccountBlock();
          case 6:
          return getPaymentsBlock();
          case 7:
          return getSportsBlock();
          case 8:
          return getBetSlipBlock();
          case 9:
          return getMyBetsBlock();
          case 10:
          return getCasinoBlock();
          case 11:
          return getContentBlock();
          case 12:
          return getPlatformBlock();
        }
        // Reached for any id of 1300 or more, or -100 or less, since no block serves it.
        throw new AssertionError(id);
      }

      /**
       * Ids 0 to 99: the application itself, its scope and storage, the network client, and what
       * the Application, the activities and the service are injected with.
       */
      private Object getFirstBlock() {
        // Case order does not follow the ids (5, 9 and 10 come after 11). A switch matches by
        // value, so only readability depends on order, and an id with no case here, such as 40,
        // reaches the default.
        final AppComponentImpl appComponent = component;
        switch (id) {
          case 1:
            // The Application from ApplicationContextModule.
            return ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationModule);
          case 2:
            // AppModule decides which object the file uses as DefaultScope.
            return appComponent.appModule.provideAppEnvironment();
          case 3:
            // The Context from ApplicationContextModule.
            return ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationModule);
          case 4:
            // Reads the context from id 3; the first get here also builds id 3.
            return new AppSettings((Context) appComponent.contextProvider.get());
          case 6:
            // Room opens the database lazily, on first access. The name cache_database is also its
            // file name, so renaming it starts an empty cache and leaves the old file behind.
            return Room.databaseBuilder((Context) appComponent.contextProvider.get(), CacheDatabase.class,
                "cache_database").build();
          case 7:
            return new RestartSignalSource();
          case 8:
            // The fingerprint is stored in the app preferences (id 9), which this get builds if
            // needed.
            return new InstallationFingerprintProvider((SharedPreferences) appComponent.preferencesProvider.get());
          case 11:
            // Health checks go out on a plain client: the app's client routes through this
            // provider's choice of base URL.
            return new HealthCheckingBaseUrlProvider(new HttpHealthChecker(new OkHttpClient()),
                new ConnectivityNetworkStatusProvider((Context) appComponent.contextProvider.get()),
                (BaseUrlSource) appComponent.networkConfigProvider.get(),
                (DefaultScope) appComponent.coroutineScopeProvider.get());
          case 5:
            // JSON settings come from AppModule; every storage and the Retrofit client use this
            // one Json.
            return appComponent.appModule.provideJson();
          case 9:
            // One preferences object for the context. It is typed AppPreferences but read
            // everywhere as SharedPreferences.
            return new AppPreferences((Context) appComponent.contextProvider.get());
          case 10:
            return new SystemClock();
          case 12:
            // One logger serves as both the app's log and its exception log.
            return new AppLogger();
          case 13:
            // The feature factory is built with the logger, so every feature in the app reports
            // through id 12.
            return appComponent.appModule.provideTrackingService((Logger) appComponent.logger.get());
          case 15:
            // Push delivery and opening reports go to the push service, the attribution events to
            // the AppsFlyer SDK, and the mapped events to Firebase Analytics.
            return new CompositeAnalyticsExecutor(java.util.Arrays.asList(new notification2.TrackingEventDispatcher(
                new notification2.PushEventFilter(), new notification2.NotificationEventHandler(new notification2.PushRepository(
                    new analytics.data.AnalyticsDaoProvider((Context) appComponent.contextProvider.get()),
                    (DefaultScope) appComponent.coroutineScopeProvider.get(),
                    new notification2.ApiModule().provideApi((RetrofitClient) appComponent.retrofitClientProvider.get()),
                    (Clock) appComponent.clockProvider.get()))),
                new analytics3.EventDispatcher(new analytics3.AppsFlyerEventAdapter(),
                    new analytics3.AppsFlyerTracker((Context) appComponent.contextProvider.get()),
                    (AccountInfoManager) appComponent.accountInfoManagerProvider.get()),
                new app.analytics2.FirebaseEventLogger(new app.analytics2.FirebaseEventMapper(), new app.analytics2.FirebaseTracker())));
          case 16:
            // Reads the Retrofit client (20) but nothing in its chain reads back id 16, so the
            // first get completes: 20 needs 18, which needs 14, 7, 4, 17, 21 and 11, none of which
            // needs 16.
            return new AccountInfoManagerImpl(
                ((RetrofitClient) appComponent.retrofitClientProvider.get()).create(AccountInfoApi.class),
                new AccountInfoPreferencesStorage((SharedPreferences) appComponent.preferencesProvider.get()),
                new AccountInfoSerializer((Json) appComponent.jsonProvider.get()), (Clock) appComponent.clockProvider.get(),
                (AuthSessionStore) appComponent.authSessionStoreProvider.get());
          case 14:
            // The session store keeps its data through SharedPreferencesAuthStorage with the
            // shared preferences and JSON, and runs its work in the app scope.
            return new AuthRepository(
                new SharedPreferencesAuthStorage((SharedPreferences) appComponent.preferencesProvider.get(),
                    (Json) appComponent.jsonProvider.get()),
                (DefaultScope) appComponent.coroutineScopeProvider.get());
          case 17:
            // The storage keeps the chosen base URL in the shared preferences; Optional.empty() is
            // passed second and the mirrors repository is passed cast to FlowHolder.
            return new ConfiguredBaseUrlProvider(appComponent.networkParams(), Optional.empty(),
                new PreferenceBaseUrlStorage((SharedPreferences) appComponent.preferencesProvider.get()),
                (FlowHolder) appComponent.mirrorsRepository(), (DefaultScope) appComponent.coroutineScopeProvider.get());
          case 18:
            // Seven inputs: context, fingerprint (8), a new auth token store, settings, base URL
            // provider (17), language tag (21) and the health-checking URL flow (11). Ids 19 and
            // 20 both read this config, so the HTTP client and Retrofit share it.
            return appComponent.appModule.provideNetworkClientConfig((Context) appComponent.contextProvider.get(),
                (FingerprintProvider) appComponent.fingerprintProvider.get(), appComponent.authTokenStore(),
                appComponent.settings(), (NetworkConfigProvider) appComponent.networkConfigProvider.get(),
                (LocaleTagProvider) appComponent.localeTagProvider.get(),
                (BaseUrlFlowProvider) appComponent.baseUrlFlowProvider.get());
          case 19:
            // The OkHttp provider is built from the same config object Retrofit gets.
            return new DefaultOkHttpClientProvider((RetrofitClient.Config) appComponent.retrofitConfigProvider.get());
          case 20:
            // Combines the config (18), the OkHttp provider (19) and the JSON (5); the first get
            // here builds the whole network chain.
            return new RetrofitClient((RetrofitClient.Config) appComponent.retrofitConfigProvider.get(),
                (OkHttpClientProvider) appComponent.okHttpClientProvider.get(),
                (Json) appComponent.jsonProvider.get());
          case 21:
            // FirstStartLanguageProvider reads the SDUI config provider, the config cache and the
            // platform language; the tag provider then combines that with the settings.
            return new LanguageTagProvider(new app.locale.FirstStartLanguageProvider(
                appComponent.appModule.provideSduiConfigProvider(appComponent.sduiConfigRepository()),
                appComponent.configCache(), appComponent.platformLanguageProvider()),
                appComponent.settings());
          case 22:
            // Stores the config with the context, the shared preferences and the clock, so the
            // stored time comes from id 10.
            return new ConfigCache((Context) appComponent.contextProvider.get(),
                (SharedPreferences) appComponent.preferencesProvider.get(), (Clock) appComponent.clockProvider.get());
          case 23:
            // AppModule builds the parser from the logger.
            return appComponent.appModule.provideAppearanceSerializers((ExceptionLogger) appComponent.logger.get());
          case 33:
            // One repository: the language lookups, the SDUI bridge and the config reads share
            // its state.
            return appComponent.appModule.createSduiManager(
                new AppSduiConfigProvider(appComponent.configCache(), appComponent.sduiConfigParser()),
                (ExceptionLogger) appComponent.logger.get());
          case 34:
            // The account flags that config conditions can name, and the evaluator of those
            // conditions.
            return new ConfigResolver((DefaultScope) appComponent.coroutineScopeProvider.get(),
                appComponent.accountFlags(),
                new ConditionEvaluator(new Tokenizer(), new ExpressionEvaluator(),
                    (ExceptionLogger) appComponent.logger.get()));
          case 35:
            // The emitter runs in the app scope; readers reach it as SignalEmitter or
            // ApplicationLauncher.
            return new SignalEmitter((DefaultScope) appComponent.coroutineScopeProvider.get());
          case 36:
            // The allowed hosts come from AppModule over the base URL provider, so links to hosts
            // outside that list are judged by the same rule as the resolver's.
            return new AppLinkStore((ExceptionLogger) appComponent.logger.get(),
                appComponent.appModule.provideAllowedHostsProvider(
                    (NetworkConfigProvider) appComponent.networkConfigProvider.get()));
          case 38:
            // One toast manager with the logger; the screens register and the blocks post through
            // it.
            return new DefaultToastManager((ExceptionLogger) appComponent.logger.get());
          case 39:
            // Both engagement managers are cast to app.engagement.lock.CashierV2View. The first
            // get of the locker therefore builds both managers and the loader (1201) they share.
            return new CountingEngagementLocker(
                (app.engagement.lock.CashierV2View) appComponent.catfishEngagementProvider.get(),
                (app.engagement.lock.CashierV2View) appComponent.pushEngagementProvider.get());
          case 37:
            // The country is stored in the shared preferences.
            return new UserCountryStorage((SharedPreferences) appComponent.preferencesProvider.get());
          case 24:
            // initializers() runs here only, and because id 24 is scoped, it runs once per
            // component.
            return new AppInitializerRunner(appComponent.initializers());
          case 25:
            // The map key is the worker's class name, the name WorkManager asks the factory for.
            return WorkerFactoryModule_ProvideFactoryFactory.provideFactory(
                ImmutableMap.of(UpdateWorker.class.getName(), appComponent.updateWorkerProvider));
          case 26:
            // Each create() builds a new UpdateWorker with the scoped checker and downloader and a
            // new update notifier.
            return new WorkerAssistedFactory() {
              @Override
              public UpdateWorker create(Context context, WorkerParameters workerParameters) {
                return new UpdateWorker(context, workerParameters, appComponent.updateChecker(),
                    appComponent.apkDownloadManager(), appComponent.updateNotifier());
              }
            };
          case 27:
            // Assigned to the GamificationApi that the Application and the gamification blocks
            // read.
            return new GamificationStandIn();
          case 28:
            // The checker gets a new update API, new app metadata, the base URL provider and the
            // settings.
            return new UpdateCheckerImpl(appComponent.appUpdateApi(), appComponent.appMetadata(),
                (NetworkConfigProvider) appComponent.networkConfigProvider.get(), appComponent.settings());
          case 31:
            // The dispatcher is built with the resolver, a new guard processor, the logger, the
            // scope, the screen and navigation providers, the emitter and
            // ScreenGuardRegistry.INSTANCE.
            return new ActionDispatcher((ConfigResolver) appComponent.configResolverProvider.get(),
                appComponent.guardProcessor(), (ExceptionLogger) appComponent.logger.get(),
                (DefaultScope) appComponent.coroutineScopeProvider.get(), appComponent.screenConfigProvider(),
                (SignalEmitter) appComponent.signalEmitterProvider.get(), appComponent.navigationConfigProvider(),
                ScreenGuardRegistry.INSTANCE);
          case 32:
            // The image mapper gets a new color mapper and the base URL provider.
            return new ImageSourceMapper(appComponent.colorMapper(),
                (NetworkConfigProvider) appComponent.networkConfigProvider.get());
          case 29:
            // The APK downloader uses the context and the download client (30).
            return new ApkDownloader((Context) appComponent.contextProvider.get(),
                (DownloadClient) appComponent.downloadClientProvider.get());
          case 30:
            // A new DefaultDownloadClient; only the ApkDownloader reads it.
            return new DefaultDownloadClient();
          case 44:
            // Two AppPrivenexDependency objects are made here, one for the service and one for its
            // notification helper, both over the same context; the service also gets a new
            // permission checker.
            return new PrivenexNotificationService(
                appComponent.privenexApiProvider.providePrivenexApi((RetrofitClient) appComponent.retrofitClientProvider.get()),
                appComponent.privenexDependency(),
                new PrivenexNotificationHelper((Context) appComponent.contextProvider.get(), appComponent.privenexDependency()),
                (DefaultScope) appComponent.coroutineScopeProvider.get(),
                (AuthSessionStore) appComponent.authSessionStoreProvider.get(),
                (Analytics) appComponent.analyticsProvider.get(), appComponent.stringAcceptor());
          case 45:
            // The theme storage uses the shared preferences.
            return new SharedPreferencesThemeStorage((SharedPreferences) appComponent.preferencesProvider.get());
          case 46:
            // The padding store is shared by both activities through paddingValuesProvider.
            return new PaddingValuesStore();
          case 47:
            // The gateway is shared by the casino blocks and the side-effect block.
            return new app.effects.BlockOutcomeGateway();
          case 96:
            // The web view pool is built with AppModule's default settings.
            return new WebViewManager((Context) appComponent.contextProvider.get(),
                appComponent.appModule.provideDefaultSettings());
          case 88:
            // The balance repository gets a new API, a JSON parser, a storage over the
            // preferences, the session store and the clock.
            return new AccountBalanceRepository(
                ((RetrofitClient) appComponent.retrofitClientProvider.get()).create(AccountBalanceApi.class),
                new BalanceJsonParser(), new BalanceStorage((SharedPreferences) appComponent.preferencesProvider.get()),
                (AuthSessionStore) appComponent.authSessionStoreProvider.get(), (Clock) appComponent.clockProvider.get());
          default:
            throw new AssertionError(id);
        }
      }

      /**
       * Ids 100 to 199: app-wide state that screens and blocks share.
       */
      private Object getSecondBlock() {
        // Ids 100 to 199 live here because 1xx / 100 = 1; the bonus details (154) and cashier
        // (176) factories sit in this method for that reason.
        final AppComponentImpl appComponent = component;
        switch (id) {
          case 125:
            // The one channel that screens send refresh kicks into and blocks listen to.
            return new EventChannel();
          case 154:
            // A new details factory with its own DateFormatter.
            return new BonusDetailsScreenFactory(new DateFormatter());
          case 176:
            // The deposit link carries the attribution id and the app's advertising info; the
            // withdrawal link only the return links and the language.
            return new CashierBlockFactory((FeatureFactory) appComponent.featureFactoryProvider.get(),
                new CashierV2Repository(appComponent.cashierV2Api(), appComponent.appsFlyerSdkWrapper(),
                    appComponent.appModule.provideSduiConfigProvider(appComponent.sduiConfigRepository()),
                    appComponent.settings(), (Json) appComponent.jsonProvider.get()),
                new CashierV2WithdrawalUrlLoader(appComponent.cashierV2Api(),
                    appComponent.appModule.provideSduiConfigProvider(appComponent.sduiConfigRepository())),
                (WebBrowserFactory) appComponent.webBrowserFactoryProvider.get(),
                (EffectDispatcher) appComponent.dispatcherProvider.get(), appComponent.buttonEntityAdapter());
          // The bet slip.
          case 116:
            // Scoped as id 116: every slip repository, placer, submitter and outcomes repository
            // in the file receives this one relay.
            return new app.concurrency.JalvedorRelay();
          case 117:
            // Scoped as id 117: the slip classes that take it all share this one Semaphore.
            return new app.concurrency.Semaphore();
          case 136:
            // betShareParts() builds a new ClipboardWriter, with its own slip manager, for each
            // factory.
            return new app.renrolio.JalvedorApplySharedCodeBlockFactory((EffectDispatcher) appComponent.dispatcherProvider.get(),
                (ToastHost) appComponent.toastManagerProvider.get(),
                new app.elrevia.ShareBetShareFeatureFactory(appComponent.betShareParts()),
                appComponent.buttonEntityAdapter());
          default:
            throw new AssertionError(id);
        }
      }

      /**
       * Ids 200 to 299: the casino data that blocks read and their block factories.
       */
      private Object getThirdBlock() {
        // Ids 258 (phone log-in) and 204 (deposit details) are here because dispatch uses only id
        // / 100; a new id must go into the method its hundred selects.
        final AppComponentImpl appComponent = component;
        switch (id) {
          case 231:
            // Only the image adapter and dispatcher, both scoped.
            return new app.menubutton.MenuButtonBlockFactory((ImageAdapter) appComponent.imageAdapterProvider.get(),
                (EffectDispatcher) appComponent.dispatcherProvider.get());
          case 232:
            // Builds its ButtonEntityAdapter inline; the result is the same as
            // buttonEntityAdapter().
            return new app.notavailable.AppNotAvailablePresenterFactory(
                new bounty.button.ButtonEntityAdapter((ImageAdapter) appComponent.imageAdapterProvider.get()),
                (EffectDispatcher) appComponent.dispatcherProvider.get());
          case 233:
            return new app.accessrestricted.AccessRestrictedComponentFactory((EffectDispatcher) appComponent.dispatcherProvider.get(),
                (ImageAdapter) appComponent.imageAdapterProvider.get(),
                new bounty.button.ButtonEntityAdapter((ImageAdapter) appComponent.imageAdapterProvider.get()));
          case 234:
            // The logout feature gets a new LogoutApi and the messaging manager AppModule builds
            // from the id 44 object.
            return new app.logout.LogoutBlockFactory((EffectDispatcher) appComponent.dispatcherProvider.get(),
                new bounty.button.ButtonEntityAdapter((ImageAdapter) appComponent.imageAdapterProvider.get()),
                (Analytics) appComponent.analyticsProvider.get(),
                new app.logout.LogoutFeatureFactory((FeatureFactory) appComponent.featureFactoryProvider.get(),
                    ((RetrofitClient) appComponent.retrofitClientProvider.get()).create(database.LogoutApi.class),
                    (RestartController) appComponent.restartControllerProvider.get(),
                    (AuthSessionStore) appComponent.authSessionStoreProvider.get(),
                    appComponent.appModule.provideMessagingManager(
                        (app.push.messaging.FirebaseMessageHandler) appComponent.messageHandlerProvider.get())));
          case 216:
            // Wraps a new repository over a new RecentGamesApi and cache factory; the outer
            // repository runs in the app scope and follows the session store.
            return new RecentGamesRepository((DefaultScope) appComponent.coroutineScopeProvider.get(),
                new RecentGamesRepositoryImpl(appComponent.retrofitClient().create(RecentGamesApi.class),
                    appComponent.cacheDelegateFactory()),
                (AuthSessionStore) appComponent.authSessionStoreProvider.get());
          case 220:
            // The manager gets a change API, the scope, a cached favourites repository and the
            // session store; it serves as both writer and reader of favourites.
            return new FavoritesManager(appComponent.retrofitClient().create(ChangeFavouritesApi.class),
                (DefaultScope) appComponent.coroutineScopeProvider.get(),
                new CachedGameRepository(appComponent.retrofitClient().create(FavoritesApi.class),
                    appComponent.cacheDelegateFactory()),
                (AuthSessionStore) appComponent.authSessionStoreProvider.get());
          case 239:
            // Combines the default preview feature factory, the favourites preview, the shared
            // relays, and the recommender, category, similar and recent loaders.
            return new GamesPreviewFeatureFactory(appComponent.defaultFeatureFactory(),
                new FavouritesPreviewFactory((FeatureFactory) appComponent.featureFactoryProvider.get(),
                    (FavouritesWriter) appComponent.favouritesControllerProvider.get(),
                    (FavouriteController) appComponent.favouritesControllerProvider.get()),
                (SideEffectRelayFactory) appComponent.sideEffectRelayFactoryProvider.get(),
                (RefreshKicker) appComponent.formTwoProvider.get(), (ImageAdapter) appComponent.imageAdapterProvider.get(),
                (EffectDispatcher) appComponent.dispatcherProvider.get(),
                new RecommenderGamesLoaderFactory(appComponent.retrofitClient().create(GamesApi.class),
                    appComponent.cacheDelegateFactory()),
                new GamesPreviewLoaderFactory(appComponent.retrofitClient().create(GamesCategoriesApi.class),
                    appComponent.cacheDelegateFactory()),
                new SimilarGamesLoaderFactory(appComponent.retrofitClient().create(SimilarGamesApi.class)),
                new RecentGamesFeatureFactory((FeatureFactory) appComponent.featureFactoryProvider.get(),
                    (RecentFetcher) appComponent.recentGamesRepositoryProvider.get(),
                    (FavouriteController) appComponent.favouritesControllerProvider.get()));
          case 240:
            // The one relay factory for the app (id 240).
            return new SideEffectRelayFactory();
          case 280:
            // The providers block reads the scoped lambdas 281 and 282, the gateway, the refresh
            // kicker, the image adapter and the dispatcher.
            return new pm.tech.block.providers.ProvidersBlockFactory(
                (pm.tech.block.providers.data.DataProviderFactory) appComponent.providersDataFactoryProvider.get(),
                (feature.EngagementView) appComponent.providersFeatureFactoryProvider.get(),
                (app.effects.Gateway) appComponent.blockOutcomeGatewayProvider.get(),
                (app.navigation2.RefreshKicker) appComponent.formTwoProvider.get(),
                (app.image.ImageAdapter) appComponent.imageAdapterProvider.get(),
                (app.navigation2.EffectDispatcher) appComponent.dispatcherProvider.get());
          case 290:
            // Builds its own GartaRoServiceFactory and two money formats: a CurrencyFormatConfig
            // from the settings' currency passed to the repository, and currencyFormatter() next
            // to it.
            return new pm.tech.block.games.latest_wins.GartaRoBlockFactory(
                new pm.tech.block.games.latest_wins.GartaRoFeatureFactory((FeatureFactory) appComponent.featureFactoryProvider.get(),
                    new pm.tech.block.games.latest_wins.network.GartaRoRepository(
                        (SharedPreferences) appComponent.preferencesProvider.get(),
                        new app.gartaro.GartaRoServiceFactory().createGartaRoService(appComponent.retrofitClient()),
                        new uuid.UuidGenerator(), (DefaultScope) appComponent.coroutineScopeProvider.get(),
                        appComponent.sduiConfigRepository(),
                        CurrencyFormatConfig.Factory.create(appComponent.settings().getCurrency(), null,
                            app.amounts.SymbolPosition.END, Collections.emptyMap()),
                        appComponent.currencyFormatter()),
                    new countdown.CountdownTimer((Clock) appComponent.clockProvider.get())),
                (app.navigation2.RefreshKicker) appComponent.formTwoProvider.get(), appComponent.createDeepLinkHandler());
          case 291:
            // The preview block gets a new feature factory with its own GamePreviewApi and the
            // scoped preview connector factory (292).
            return new gamepreview.GamePreviewBlockBuilder(
                new gamepreview.GamePreviewFeatureFactory((FeatureFactory) appComponent.featureFactoryProvider.get(),
                    appComponent.retrofitClient().create(pm.tech.block.subs.games_basic.common.GamePreviewApi.class),
                    (AuthSessionStore) appComponent.authSessionStoreProvider.get()),
                appComponent.buttonEntityAdapter(), (app.navigation2.RefreshKicker) appComponent.formTwoProvider.get(),
                (EffectDispatcher) appComponent.dispatcherProvider.get(),
                (app.games.cache.PreviewConnectorFactory) appComponent.previewConnectorFactoryProvider.get());
          case 292:
            // The one connector pool for previews.
            return new app.games.cache.GamesRepositoryFactory();
          case 293:
            // Builds the game launch API with a new GameLaunchApiFactory and passes the header
            // relay factory through lanveLiaEventRelayFactoryProvider.
            return new app.gamelaunch.GameLaunchFeature(
                new pm.tech.block.games.launch.GameLaunchStoreFactory((FeatureFactory) appComponent.featureFactoryProvider.get(),
                    new app.gamelaunch.GameLaunchApiFactory().provideGameLaunchApi(appComponent.retrofitClient())),
                (web.browser.WebBrowserFactory) appComponent.webBrowserFactoryProvider.get(),
                (AppLinkConsumer) appComponent.appLinkStoreProvider.get(),
                (app.ui.command.LanveLiaEventRelayFactory) appComponent.lanveLiaEventRelayFactoryProvider.get(),
                appComponent.buttonEntityAdapter());
          case 295:
            return new app.ui.command.DefaultLanveLiaEventRelayFactory();
          case 281:
            // Each invocation builds a new ProvidersRepository with a new cache delegate factory
            // and API proxy.
            return (pm.tech.block.providers.data.DataProviderFactory) (cacheType, args) ->
                new pm.tech.block.providers.data.ProvidersRepository(cacheType, args,
                    appComponent.cacheDelegateFactory(), appComponent.providersApi());
          case 282:
            // Each invocation builds a new ProvidersFeatureModule around the given loader.
            return (feature.EngagementView) providersLoader -> new pm.tech.block.providers.ProvidersFeatureModule(
                providersLoader, (FeatureFactory) appComponent.featureFactoryProvider.get(),
                (AuthSessionStore) appComponent.authSessionStoreProvider.get());
          case 258:
            // The log-in block gets a new feature factory, validators, adapters and error mapper;
            // the toast host is the scoped one.
            return new LoginPhoneBlock(appComponent.loginPhoneFeatureFactory(),
                (EffectDispatcher) appComponent.dispatcherProvider.get(), appComponent.fieldValidatorFactory(),
                appComponent.passwordFieldValidatorFactory(), appComponent.buttonEntityAdapter(),
                (Analytics) appComponent.analyticsProvider.get(), appComponent.analyticsErrorMapper(),
                (ToastHost) appComponent.toastManagerProvider.get(), appComponent.inputFieldAdapter());
          case 204:
            // The details block gets a new ButtonEntityAdapter and DateFormatter.
            return new DepositDetailsBlockFactory(
                appComponent.buttonEntityAdapter(), new DateFormatter());
          default:
            throw new AssertionError(id);
        }
      }

      /**
       * Ids 300 to 399: block factories.
       */
      private Object getFourthBlock() {
        final AppComponentImpl appComponent = component;
        switch (id) {
          case 310:
            // A new AuthorizedFeatureProvider per factory; the last two arguments are the
            // dispatcher and then the channel.
            return new SmarticoMultiWidgetBlockFactory(
                new AuthorizedFeatureProvider((FeatureFactory) appComponent.featureFactoryProvider.get(),
                    (AuthSessionStore) appComponent.authSessionStoreProvider.get()),
                (GamificationApi) appComponent.gamificationApiProvider.get(), (Clock) appComponent.clockProvider.get(),
                new SmarticoEngagementMapper(), (EffectDispatcher) appComponent.dispatcherProvider.get(),
                (EventChannel) appComponent.formTwoProvider.get());
          case 312:
            // The same pieces as 310, but the channel comes before the dispatcher in this
            // constructor.
            return new SmarticoWidgetBlockFactory(
                new AuthorizedFeatureProvider((FeatureFactory) appComponent.featureFactoryProvider.get(),
                    (AuthSessionStore) appComponent.authSessionStoreProvider.get()),
                (GamificationApi) appComponent.gamificationApiProvider.get(), (Clock) appComponent.clockProvider.get(),
                new SmarticoEngagementMapper(), (EventChannel) appComponent.formTwoProvider.get(),
                (EffectDispatcher) appComponent.dispatcherProvider.get());
          case 352:
            // No dependencies.
            return new TextDividerBlockFactory();
          case 353:
            // The button reads the pool (354) as ThemeProvider, so it and the picker (356) reach
            // the same hosts.
            return new themebutton.ThemeSelectionButtonFactory((app.theme.ThemeProvider) appComponent.themeProvider.get(),
                (EffectDispatcher) appComponent.dispatcherProvider.get(), (ImageAdapter) appComponent.imageAdapterProvider.get());
          case 354:
            // The pool holds the unscoped provider of id 355 and gets hosts from it.
            return new app.theme.ThemeSelectionPool(appComponent.themeSelectionHostProvider);
          case 355:
            // Each host gets the feature factory and the theme storage (45).
            return new app.theme.ThemeSelectionHost((FeatureFactory) appComponent.featureFactoryProvider.get(),
                (ThemeSelectionStorage) appComponent.colorProvider.get());
          case 356:
            // The picker reads the same pool as the button.
            return new themeselection.picker.view.ThemeSelectionPickerFactory((EffectDispatcher) appComponent.dispatcherProvider.get(),
                (app.theme.ThemeProvider) appComponent.themeProvider.get());
          case 357:
            // No dependencies.
            return new TitleSubtitleTextFactory();
          case 370:
            // A new adapter and the scoped dispatcher.
            return new BravotraInfoPresenterFactory(
                appComponent.buttonEntityAdapter(),
                (EffectDispatcher) appComponent.dispatcherProvider.get());
          case 374:
            // A new adapter and a new DateFormatter.
            return new WithdrawalDetailsFactory(
                appComponent.buttonEntityAdapter(), new DateFormatter());
          case 377:
            // The list builds its own payment history API from a new PaymentHistoryApiFactory and
            // formats with currencyFormatter().
            return new PaymentHistoryListBlock(
                new PaymentHistoryListFeatureFactory((FeatureFactory) appComponent.featureFactoryProvider.get(),
                    new PaymentHistoryApiAdapter(new PaymentHistoryApiFactory().createPaymentHistoryApi(
                        (RetrofitClient) appComponent.retrofitClientProvider.get())),
                    appComponent.currencyFormatter()),
                (EffectDispatcher) appComponent.dispatcherProvider.get(), (EventChannel) appComponent.formTwoProvider.get(), new DateFormatter(),
                appComponent.buttonEntityAdapter());
          default:
            // An id with no case can only come from mismatched wiring. It fails at once.
            throw new AssertionError(id);
        }
      }

      /**
       * Ids 400 to 499: sign up, phone code and password reset.
       */
      private Object getAuthBlock() {
        // Every case builds a new phoneAuthFormApi() and translator, so each auth block owns its
        // API object while they share the session and account stores.
        final AppComponentImpl appComponent = component;
        switch (id) {
          case 401:
            // Restoring a password by phone: new feature, field validators, adapters and analytics
            // mapper.
            return new dependency.RestorePasswordPhoneBlockFactory(
                new dependency.RestorePasswordPhoneFeatureFactoryClient((FeatureFactory) appComponent.featureFactoryProvider.get(),
                    appComponent.phoneAuthFormApi(), appComponent.authErrorTranslator()),
                (EffectDispatcher) appComponent.dispatcherProvider.get(), appComponent.fieldValidatorFactory(),
                appComponent.buttonEntityAdapter(), (Analytics) appComponent.analyticsProvider.get(),
                appComponent.analyticsErrorMapper(), (ToastHost) appComponent.toastManagerProvider.get(),
                appComponent.inputFieldAdapter());
          case 402:
            // The OTP node gets a new confirmation feature over a new auth API.
            return new phoneotp.PhoneOtpNodeFactory(
                new phoneotp.PhoneOtpConfirmation((FeatureFactory) appComponent.featureFactoryProvider.get(),
                    appComponent.phoneAuthFormApi(), appComponent.authErrorTranslator()),
                (EffectDispatcher) appComponent.dispatcherProvider.get(), appComponent.buttonEntityAdapter(),
                (Analytics) appComponent.analyticsProvider.get(), appComponent.analyticsErrorMapper(),
                (ToastHost) appComponent.toastManagerProvider.get(), (ImageAdapter) appComponent.imageAdapterProvider.get());
          case 403:
            // The new password block uses the password validator factory and a new theme
            // integration point.
            return new app.recovery.newpassword.ResetPasswordBlock(
                new app.recovery.newpassword.ResetPasswordFeatureFactory((FeatureFactory) appComponent.featureFactoryProvider.get(),
                    appComponent.phoneAuthFormApi(), appComponent.authErrorTranslator()),
                (EffectDispatcher) appComponent.dispatcherProvider.get(), appComponent.passwordFieldValidatorFactory(),
                appComponent.buttonEntityAdapter(), (Analytics) appComponent.analyticsProvider.get(),
                appComponent.analyticsErrorMapper(), (ToastHost) appComponent.toastManagerProvider.get(),
                appComponent.inputFieldAdapter(), appComponent.themeIntegrationPoint());
          case 404:
            // The confirmation block gets a phone number storage over the shared preferences and
            // the account manager, and uses the clock.
            return new app.phoneotp.confirmation.PhoneOtpConfirmationBuilder(
                new app.phoneotp.confirmation.PhoneOtpConfirmationBlock((FeatureFactory) appComponent.featureFactoryProvider.get(),
                    appComponent.phoneAuthFormApi(), appComponent.authErrorTranslator(),
                    new PhoneNumberStorageImpl((SharedPreferences) appComponent.preferencesProvider.get(),
                        (AccountInfoManager) appComponent.accountInfoManagerProvider.get()),
                    (Clock) appComponent.clockProvider.get()),
                (EffectDispatcher) appComponent.dispatcherProvider.get(), appComponent.buttonEntityAdapter(),
                (Analytics) appComponent.analyticsProvider.get(), appComponent.analyticsErrorMapper(),
                (ToastHost) appComponent.toastManagerProvider.get(), (ImageAdapter) appComponent.imageAdapterProvider.get());
          case 405:
            // Change password uses its own API and the restart controller, which the feature can
            // use to restart the session.
            return new changepassword.ChangePasswordBlock(
                new changepassword.NodeParams((FeatureFactory) appComponent.featureFactoryProvider.get(),
                    new changepassword.ChangePasswordApiRepository(
                        appComponent.retrofitClient().create(changepassword.ChangePasswordApi.class)),
                    appComponent.authErrorTranslator()),
                appComponent.passwordFieldValidatorFactory(), appComponent.buttonEntityAdapter(),
                (RestartController) appComponent.restartControllerProvider.get(),
                (ToastHost) appComponent.toastManagerProvider.get(), appComponent.inputFieldAdapter(),
                appComponent.themeIntegrationPoint());
          case 406:
            // The lambda builds a new SignUpPhoneV4Block for each bonus flow, validator and bonus
            // config; every block shares the bonus service (407) and gets a new attribution link
            // builder.
            return new pm.tech.block.signup_phone_v4.SignUpPhoneV4Block2(
                (bonusFlow, validator, bonusConfig) -> new pm.tech.block.signup_phone_v4.SignUpPhoneV4Block(
                    (FeatureFactory) appComponent.featureFactoryProvider.get(), appComponent.phoneAuthFormApi(),
                    appComponent.authErrorTranslator(), (AccountInfoManager) appComponent.accountInfoManagerProvider.get(),
                    (BalanceManager) appComponent.balanceManagerProvider.get(), appComponent.jalvedorTransfer(),
                    new analytics.attribution.AttributionDeepLinkBuilder(appComponent.appsFlyerSdkWrapper()),
                    bonusFlow, validator, bonusConfig),
                (app.signup.bonus.SignUpBonusService) appComponent.signUpBonusServiceProvider.get(),
                (fields, forbiddens) -> new pm.tech.block.signup_phone_v4.SignUpFieldsValidator(
                    appComponent.fieldValidatorFactory(), fields, forbiddens),
                (EffectDispatcher) appComponent.dispatcherProvider.get(), appComponent.buttonEntityAdapter(),
                (ImageAdapter) appComponent.imageAdapterProvider.get(), appComponent.inputFieldAdapter(),
                (Analytics) appComponent.analyticsProvider.get(), appComponent.analyticsErrorMapper(),
                (ToastHost) appComponent.toastManagerProvider.get());
          case 407:
            // The one bonus controller the sign up blocks share.
            return new app.signup.bonus.SignUpBonusController();
          case 408:
            // The lambda builds a new feature creator for each granter and validator; the bonus
            // service is shared.
            return new pm.tech.block.signup_bonuses.SignUpBonusesBlockFactory(
                (granter, validator) -> new pm.tech.block.signup_bonuses.SignUpBonusesFeatureCreator(
                    (FeatureFactory) appComponent.featureFactoryProvider.get(), granter, validator),
                (app.signup.bonus.SignUpBonusService) appComponent.signUpBonusServiceProvider.get(),
                (EffectDispatcher) appComponent.dispatcherProvider.get(), (ImageAdapter) appComponent.imageAdapterProvider.get(),
                appComponent.inputFieldAdapter(), appComponent.buttonEntityAdapter(), appComponent.fieldValidatorFactory(),
                (Analytics) appComponent.analyticsProvider.get());
          case 409:
            // The blocking OTP feature gets a new LogoutApi, the restart controller and the
            // session store.
            return new auth.otp.PhoneOtpBlockingContentProvider(
                new auth.otp.PhoneOtpConfirmationFeatureFactory((FeatureFactory) appComponent.featureFactoryProvider.get(),
                    appComponent.phoneAuthFormApi(),
                    new PhoneNumberStorageImpl((SharedPreferences) appComponent.preferencesProvider.get(),
                        (AccountInfoManager) appComponent.accountInfoManagerProvider.get()),
                    appComponent.authErrorTranslator(), (RestartController) appComponent.restartControllerProvider.get(),
                    (Clock) appComponent.clockProvider.get(), (AccountInfoManager) appComponent.accountInfoManagerProvider.get(),
                    (AuthSessionStore) appComponent.authSessionStoreProvider.get(),
                    appComponent.retrofitClient().create(database.LogoutApi.class)),
                (EffectDispatcher) appComponent.dispatcherProvider.get(), appComponent.buttonEntityAdapter(),
                (ToastHost) appComponent.toastManagerProvider.get(), (Analytics) appComponent.analyticsProvider.get(),
                appComponent.analyticsErrorMapper(), (ImageAdapter) appComponent.imageAdapterProvider.get());
          case 410:
            // Sign up v3 uses DefaultCredentialValidator::new as its validator factory and the
            // base URL provider as its last argument.
            return new pm.tech.block.signup_phone_v3.SignUpPhoneV3BlockFactory(
                (bonusFlow, validator, bonusConfig) -> new pm.tech.block.signup_phone_v3.SignUpPhoneV3Feature(
                    (FeatureFactory) appComponent.featureFactoryProvider.get(), appComponent.phoneAuthFormApi(),
                    appComponent.authErrorTranslator(), (AccountInfoManager) appComponent.accountInfoManagerProvider.get(),
                    (BalanceManager) appComponent.balanceManagerProvider.get(), appComponent.jalvedorTransfer(),
                    new analytics.attribution.AttributionDeepLinkBuilder(appComponent.appsFlyerSdkWrapper()),
                    bonusFlow, validator, bonusConfig),
                (app.signup.bonus.SignUpBonusService) appComponent.signUpBonusServiceProvider.get(),
                app.auth.DefaultCredentialValidator::new,
                (EffectDispatcher) appComponent.dispatcherProvider.get(), appComponent.fieldValidatorFactory(),
                appComponent.passwordFieldValidatorFactory(), appComponent.buttonEntityAdapter(),
                (ImageAdapter) appComponent.imageAdapterProvider.get(), appComponent.inputFieldAdapter(),
                (Analytics) appComponent.analyticsProvider.get(), appComponent.analyticsErrorMapper(),
                (ToastHost) appComponent.toastManagerProvider.get(), (NetworkConfigProvider) appComponent.networkConfigProvider.get());
          case 411:
            // The bonus picker reads and writes through the shared bonus service and relay.
            return new pm.tech.block.integrated.signup.bonus_picker.BonusPickerBlockFactory(
                new pm.tech.block.integrated.signup.bonus_picker.BonusPickerFeatureFactory(
                    (FeatureFactory) appComponent.featureFactoryProvider.get(),
                    (app.signup.bonus.SignUpBonusService) appComponent.signUpBonusServiceProvider.get(),
                    (bonus.picker.BonusPickerRelay) appComponent.bonusPickerRelayProvider.get()),
                (EffectDispatcher) appComponent.dispatcherProvider.get(), (ImageAdapter) appComponent.imageAdapterProvider.get());
          case 412:
            // The relay wraps the shared bonus service.
            return new bonus.picker.BonusPickerRelay((app.signup.bonus.SignUpBonusService) appComponent.signUpBonusServiceProvider.get());
          case 413:
            // The same scoped relay is passed twice, once in each relay role.
            return new calvevel.BonusPickerComponent(
                (relay, info, browserEvents, validators) -> new calvevel.CalveVelFeatureProvider(
                    (FeatureFactory) appComponent.featureFactoryProvider.get(), relay, info, browserEvents, validators),
                (bonus.picker.BonusPickerRelay) appComponent.bonusPickerRelayProvider.get(),
                (bonus.picker.BonusPickerRelay) appComponent.bonusPickerRelayProvider.get(),
                (EffectDispatcher) appComponent.dispatcherProvider.get(), appComponent.inputFieldAdapter(),
                (Analytics) appComponent.analyticsProvider.get(), appComponent.createDeepLinkHandler(),
                (app.ui.command.LanveLiaEventRelayFactory) appComponent.lanveLiaEventRelayFactoryProvider.get(),
                appComponent.fieldValidatorFactory(), (ImageAdapter) appComponent.imageAdapterProvider.get());
          default:
            throw new AssertionError(id);
        }
      }

      /**
       * Ids 500 to 599: account screens and settings.
       */
      private Object getAccountBlock() {
        // Ids 500 to 599 follow the same rule as the other blocks; the helper providers 507, 519
        // to 521 and 528 are in this range.
        final AppComponentImpl appComponent = component;
        switch (id) {
          case 501:
            // The converter stores the odds format in the shared preferences with the settings.
            return new pm.tech.core.utils.sports.BellaZoRepository((Settings2) appComponent.appSettingsProvider.get(),
                (SharedPreferences) appComponent.preferencesProvider.get());
          case 502:
            // The one store the button and picker share.
            return new app.bellazo.BellaZoStore();
          case 503:
            // The button and picker each get a new bellaZoButtonFactory() but share the store.
            return new app.bellazo.button.BellaZoButtonBlockFactory(appComponent.bellaZoButtonFactory(),
                (EffectDispatcher) appComponent.dispatcherProvider.get(), (app.bellazo.BellaZoStore) appComponent.bellaZoStoreProvider.get());
          case 504:
            return new bellazo.picker.BellaZoPickerBlock(appComponent.bellaZoButtonFactory(),
                (EffectDispatcher) appComponent.dispatcherProvider.get(), (app.bellazo.BellaZoStore) appComponent.bellaZoStoreProvider.get());
          case 505:
            // The deletion block gets the dispatcher, the image adapter and a new button adapter.
            return new pm.tech.block.account_deletion.AccountDeletionBlockFactory(
                (EffectDispatcher) appComponent.dispatcherProvider.get(), (ImageAdapter) appComponent.imageAdapterProvider.get(),
                appComponent.buttonEntityAdapter());
          case 506:
            // The notification centre builds its own API through a new NotificationCenterModule
            // and reads the refresh store (507) as RefreshEventListener.
            return new app.notifications3.NotificationCenterBlockFactory(
                new app.notifications3.NotificationCenterFeatureFactory((FeatureFactory) appComponent.featureFactoryProvider.get(),
                    new app.notifications3.NotificationCenterModule().createNotificationCenterApi(appComponent.retrofitClient()),
                    (DefaultScope) appComponent.coroutineScopeProvider.get()),
                appComponent.buttonEntityAdapter(), (ImageAdapter) appComponent.imageAdapterProvider.get(),
                (RefreshKicker) appComponent.formTwoProvider.get(), new DateFormatter(),
                (app.refresh.RefreshEventListener) appComponent.refreshStoreProvider.get(), appComponent.createDeepLinkHandler());
          case 507:
            // The one refresh store for the app.
            return new app.refresh.StoreFactory();
          case 508:
            // The host holds the feature provider (509), not a feature.
            return new localisation.selection.LanguageSelectionHost(appComponent.languageSelectionFeatureProvider);
          case 509:
            // Each feature gets a new ConfigUpdateManager over a new config update repository, the
            // emitter as ApplicationLauncher, a new applier and a new cache cleaner.
            return new localisation.selection.LanguageSelectionFeature((FeatureFactory) appComponent.featureFactoryProvider.get(),
                new configupdate.ConfigUpdateManager(appComponent.configUpdateRepository()),
                appComponent.appModule.provideSduiConfigProvider(appComponent.sduiConfigRepository()),
                (app.platform.ApplicationLauncher) appComponent.signalEmitterProvider.get(), appComponent.configApplier(),
                appComponent.cacheCleaner());
          case 510:
            // The button reads the host (508) as LanguageSelectionEntities.
            return new pm.tech.block.menu.language.button.LanguageSelectionButtonFactory(
                (EffectDispatcher) appComponent.dispatcherProvider.get(), (ImageAdapter) appComponent.imageAdapterProvider.get(),
                (localisation.selection.LanguageSelectionEntities) appComponent.languageSelectionHostProvider.get(),
                (ToastHost) appComponent.toastManagerProvider.get());
          case 511:
            // The picker wraps the same host in a new LanguageSelectionFeatureFactory.
            return new app.language.picker.LanguageSelectionPickerFactory((EffectDispatcher) appComponent.dispatcherProvider.get(),
                (ImageAdapter) appComponent.imageAdapterProvider.get(),
                new localisation.selection.LanguageSelectionFeatureFactory(
                    (localisation.selection.LanguageSelectionEntities) appComponent.languageSelectionHostProvider.get()));
          case 512:
            // The balance info block shares the balance manager and refresh kicker.
            return new pm.tech.block.balance_info.BalanceInfoBlockFactory((EffectDispatcher) appComponent.dispatcherProvider.get(),
                appComponent.buttonEntityAdapter(), (ImageAdapter) appComponent.imageAdapterProvider.get(),
                new pm.tech.block.balance_info.BalanceInfoFeatureFactory((FeatureFactory) appComponent.featureFactoryProvider.get(),
                    (BalanceManager) appComponent.balanceManagerProvider.get()),
                appComponent.currencyFormatter(), (RefreshKicker) appComponent.formTwoProvider.get());
          case 513:
            // The balance block builds a new BalanceBlock feature over the shared balance manager.
            return new app.balance.block.BalanceBlockFactory((EffectDispatcher) appComponent.dispatcherProvider.get(),
                appComponent.buttonEntityAdapter(),
                new pm.tech.block.balance.BalanceBlock((FeatureFactory) appComponent.featureFactoryProvider.get(),
                    (BalanceManager) appComponent.balanceManagerProvider.get()),
                appComponent.currencyFormatter(), (Analytics) appComponent.analyticsProvider.get(),
                (RefreshKicker) appComponent.formTwoProvider.get());
          case 514:
            // The menu group gets a new component over the feature factory.
            return new menu.MenuGroupBlockFactory(
                new pm.tech.block.menu.group.MenuGroupComponent((FeatureFactory) appComponent.featureFactoryProvider.get()),
                (ImageAdapter) appComponent.imageAdapterProvider.get(), (EffectDispatcher) appComponent.dispatcherProvider.get());
          case 515:
            // Verification status gets a new feature factory, a clipboard manager, toasts and a
            // theme integration point.
            return new app.account.verify.VerificationStatusBlockMapper(
                new app.account.verify.VerificationStatusFeatureFactory((FeatureFactory) appComponent.featureFactoryProvider.get(),
                    (AccountInfoManager) appComponent.accountInfoManagerProvider.get()),
                new app.clipboard.ClipboardManager((Context) appComponent.contextProvider.get()),
                (ToastHost) appComponent.toastManagerProvider.get(), (EffectDispatcher) appComponent.dispatcherProvider.get(),
                appComponent.buttonEntityAdapter(), appComponent.themeIntegrationPoint());
          case 516:
            // The view block builds its personal data API from a new provider, and a mapper lambda
            // with a new CountryListProvider per call.
            return new pm.tech.block.view_personal_data.ViewPersonalDataBlockBuilder(
                new pm.tech.block.view_personal_data.ViewPersonalDataFactory((FeatureFactory) appComponent.featureFactoryProvider.get(),
                    new account.personaldata.PersonalDataApiProvider().createPersonalDataApi(appComponent.retrofitClient())),
                params -> new personaldata.mapping.PersonalDataValueMapper(params, new countries.CountryListProvider()),
                appComponent.buttonEntityAdapter(), (ImageAdapter) appComponent.imageAdapterProvider.get(),
                new app.clipboard.ClipboardManager((Context) appComponent.contextProvider.get()),
                (ToastHost) appComponent.toastManagerProvider.get(), (EffectDispatcher) appComponent.dispatcherProvider.get());
          case 517:
            // The account menu uses balanceFeatureFactory() and currencyFormatter().
            return new menu.account.ui.AccountMenuBlockProvider(appComponent.balanceFeatureFactory(),
                (EffectDispatcher) appComponent.dispatcherProvider.get(), (ImageAdapter) appComponent.imageAdapterProvider.get(),
                appComponent.buttonEntityAdapter(), appComponent.currencyFormatter());
          case 518: {
            // The personal data form: its fields' validators, its state and error mappers, the
            // personal data API, and the relays to the pickers it opens.
            FeatureFactory featureFactory = (FeatureFactory) appComponent.featureFactoryProvider.get();
            ExceptionLogger exceptionLogger = (ExceptionLogger) appComponent.logger.get();
            countries.CountryListProvider countryListProvider = new countries.CountryListProvider();
            // The module is created here and asked for both the repository and its API, so every
            // block from this factory shares one repository.
            personaldata2.PersonalDataModule module = new personaldata2.PersonalDataModule();
            personaldata2.PersonalDataRepository repository = module.providePersonalDataRepository(
                new personaldata2.PersonalDataRepositoryImpl(module.providePersonalDataApi(appComponent.retrofitClient()),
                    (AccountInfoManager) appComponent.accountInfoManagerProvider.get(), new app.date.DateFormatter()));
            // The regex validator factory is built once and shared by all validators the lambdas
            // create.
            sdui.config.RegexValidatorFactory regexValidatorFactory = new sdui.config.RegexValidatorFactory(
                new ConditionEvaluator(new Tokenizer(), new ExpressionEvaluator(), exceptionLogger));
            return new pm.tech.block.change_personal_data.DrabeLorBlock3(
                (validator, errorMapper, pickerEmitter, pickerResults, countryEmitter, countryObserver) ->
                    new pm.tech.block.change_personal_data.DrabeLorBlock2(validator, errorMapper, pickerEmitter, pickerResults,
                        countryEmitter, countryObserver, featureFactory, repository, new date.LocalDateParser()),
                fields -> new personaldata.PersonalDataValidators(regexValidatorFactory, app.mapping2.LongRangeModel::new,
                    app.mapping2.KeyListModel::new, countryListProvider, fields),
                params -> new drabelor.mapper.DrabeLorMapper(params, appComponent.inputFieldAdapter(),
                    appComponent.buttonEntityAdapter(), new app.date.DateFormatter(), countryListProvider),
                (EffectDispatcher) appComponent.dispatcherProvider.get(), (ToastHost) appComponent.toastManagerProvider.get(),
                new keyboard.KeyboardControllerImpl(),
                params -> new drabelor.mapper.NetworkErrorMapper(params, exceptionLogger),
                (app.picker.events.PickerStateFactory) appComponent.pickerRelayFactoryProvider.get(),
                (countrypickeremitter.CountryPickerEmitterRelayFactory) appComponent.countryPickerEmitterRelayFactoryProvider.get(),
                (countrypicker.CountryPickerObserveRelayFactory) appComponent.countryPickerObserveRelayFactoryProvider.get());
          }
          case 519:
            // The one picker relay factory (519).
            return new app.picker.events.PickerStateFactory();
          case 520:
            // The one emitter relay factory (520).
            return new countrypickeremitter.CountryPickerEmitterRelayFactory();
          case 521:
            // The one observe relay factory (521).
            return new countrypicker.CountryPickerObserveRelayFactory();
          case 522: {
            // The country picker a form opens: it takes its initial pick from the form's relay
            // and sends the country picked into the other relay of the same scope.
            FeatureFactory featureFactory = (FeatureFactory) appComponent.featureFactoryProvider.get();
            // Both relay factories are captured once; picks::get and initialStates::get are bound
            // to those scoped objects.
            countrypicker.CountryPickerObserveRelayFactory picks =
                (countrypicker.CountryPickerObserveRelayFactory) appComponent.countryPickerObserveRelayFactoryProvider.get();
            countrypickeremitter.CountryPickerEmitterRelayFactory initialStates =
                (countrypickeremitter.CountryPickerEmitterRelayFactory) appComponent.countryPickerEmitterRelayFactoryProvider.get();
            return new countrypicker2.CountryPickerBlockFactory(
                (emitter, observer) -> new countrypicker2.CountryPicker(featureFactory,
                    new countrypicker2.CountryRepositoryImpl(new countries.CountryListProvider()), emitter, observer),
                appComponent.inputFieldAdapter(), (EffectDispatcher) appComponent.dispatcherProvider.get(),
                picks::get, initialStates::get, appComponent.themeIntegrationPoint());
          }
          case 523:
            // Read as OddChangesSettings by the account section and the slip.
            return new app.jalvedor.settings.JalvedorSettingsPreferences((SharedPreferences) appComponent.preferencesProvider.get(),
                (Settings2) appComponent.appSettingsProvider.get());
          case 524: {
            // The account section: its rows' actions, and the switches of the odds-changes and
            // cash-out settings, each a feature of the block's own.
            FeatureFactory featureFactory = (FeatureFactory) appComponent.featureFactoryProvider.get();
            // The two switches each get a new feature factory; the odds-changes switch uses the
            // shared settings (523) and the cash-out switch a new preferences store.
            return new accountsection.AccountSectionBlockFactory((EffectDispatcher) appComponent.dispatcherProvider.get(),
                (ImageAdapter) appComponent.imageAdapterProvider.get(), (Analytics) appComponent.analyticsProvider.get(),
                new app.jalvedor.settings.JalvedorSettingsProvider(featureFactory,
                    (app.jalvedor.settings.OddChangesSettings) appComponent.oddChangesSettingsProvider.get()),
                new app.alleto.JalvedorSettingsFeatureFactory(featureFactory,
                    new app.alleto.SharedPreferencesSettingsStore((SharedPreferences) appComponent.preferencesProvider.get())),
                (Settings2) appComponent.appSettingsProvider.get());
          }
          case 525:
            // Confirm email builds its API through a new ConfirmEmailApiModule.
            return new confirm.email.ConfirmEmailBlockFactory(
                new confirm.email.ConfirmEmailFeatureFactory((FeatureFactory) appComponent.featureFactoryProvider.get(),
                    new confirm.email.ConfirmEmailApiModule().provideConfirmEmailApi(appComponent.retrofitClient())),
                (AccountInfoManager) appComponent.accountInfoManagerProvider.get(), (ImageAdapter) appComponent.imageAdapterProvider.get());
          case 526:
            // The list picker a form opens (a picker field of the config's own items): it reads
            // the form's request from the relay of the form's scope and sends the pick back on it.
            return new bottomsheet.picker2.BottomSheetPickerRegularBlockFactory(
                (requests, picks) -> new bottomsheet.picker2.BottomSheetPickerRegularFeatureProvider(
                    (FeatureFactory) appComponent.featureFactoryProvider.get(), requests, picks),
                (app.picker.events.ControllerSource) appComponent.pickerRelayFactoryProvider.get(),
                (EffectDispatcher) appComponent.dispatcherProvider.get());
          case 527: {
            // The verification form with an identity document: the backend's verification API for
            // the signed-in phone, the config's field rules, and the relay to the document type picker.
            FeatureFactory featureFactory = (FeatureFactory) appComponent.featureFactoryProvider.get();
            // The account manager, API and phone storage are captured once, so every feature from
            // this provider shares them.
            AccountInfoManager accountInfoManager = (AccountInfoManager) appComponent.accountInfoManagerProvider.get();
            api.VerificationApi verificationApi = appComponent.retrofitClient().create(api.VerificationApi.class);
            app.account.PhoneStorage phoneStorage =
                new PhoneNumberStorageImpl((SharedPreferences) appComponent.preferencesProvider.get(), accountInfoManager);
            return new pm.tech.verification_gh.VerificationGhNodeProvider((EffectDispatcher) appComponent.dispatcherProvider.get(),
                (ToastHost) appComponent.toastManagerProvider.get(),
                (validator, pickerRelay, resultRelay) -> new pm.tech.verification_gh.AccountVerificationGhFeatureFactory(
                    featureFactory, verificationApi, phoneStorage, accountInfoManager, new app.date.DateFormatter(), validator,
                    pickerRelay, resultRelay),
                new validator.VerificationValidatorAssistedFactory(new sdui.config.RegexValidatorFactory(
                    new ConditionEvaluator(new Tokenizer(), new ExpressionEvaluator(), (ExceptionLogger) appComponent.logger.get()))),
                new app.date.DateFormatter(), appComponent.buttonEntityAdapter(), appComponent.inputFieldAdapter(),
                (localization.PickerRelayFactory) appComponent.verificationPickerRelayFactoryProvider.get());
          }
          case 528:
            // The one relay factory for the verification form (528).
            return new localization.PickerRelayFactory();
          case 529:
            // The first list picker (the verification form's document type): it shows the form's
            // request from the relay of the form's scope and sends the pick back on it.
            return new bottomsheet.picker.BottomSheetPickerRegularBlockFactory(
                (requests, picks) -> new bottomsheet.picker.BottomSheetPickerRegularFeatureFactory(
                    (FeatureFactory) appComponent.featureFactoryProvider.get(), requests, picks),
                (localization.PickerRelayFactory) appComponent.verificationPickerRelayFactoryProvider.get(),
                (EffectDispatcher) appComponent.dispatcherProvider.get());
          default:
            throw new AssertionError(id);
        }
      }

      /**
       * Ids 600 to 699: deposit and withdrawal through the cashier.
       */
      private Object getPaymentsBlock() {
        // Ids 600 to 699. Both cases read the scoped web view pool and dispatcher, and each get()
        // builds new cookie and link helpers.
        final AppComponentImpl appComponent = component;
        switch (id) {
          case 601:
            // The site's own cashier (CashierV3), signed in by the web view's cookies.
            return new app.cashier.v3.CashierV3BlockFactory(appComponent.cookieSynchronizerFactory(),
                new cashierlink.CashierLinkManagerFactory((NetworkConfigProvider) appComponent.networkConfigProvider.get()),
                (EffectDispatcher) appComponent.dispatcherProvider.get(),
                (WebBrowserFactory) appComponent.webBrowserFactoryProvider.get(), appComponent.buttonEntityAdapter());
          // The header's refresh follows the refresh store (507) as well as the badge's interval,
          // so the notification centre's refresh restarts this count too.
          case 602:
            // The cashier header (brandedHeaderV3): the balance on its deposit button, and the unread
            // notifications count polled at the interval its badge asks for.
            return new account.cashier.EvviDexFeature(
                new app.notifications2.NotificationsCounterFeatureFactory((interval, refreshController) -> new app.evvidex.EvviDexFeature(
                    (FeatureFactory) appComponent.featureFactoryProvider.get(),
                    new app.notifications.NotificationCountRepository(account.cashier.CashierResponseMapper.mapResponse(
                        new account.cashier.ApiProvider(), appComponent.retrofitClient())),
                    (AuthSessionStore) appComponent.authSessionStoreProvider.get(), refreshController, interval)),
                appComponent.balanceFeatureFactory(), (EffectDispatcher) appComponent.dispatcherProvider.get(),
                appComponent.buttonEntityAdapter(), appComponent.currencyFormatter(), (ImageAdapter) appComponent.imageAdapterProvider.get(),
                (AccountInfoManager) appComponent.accountInfoManagerProvider.get(),
                (app.refresh.RefreshEventListener) appComponent.refreshStoreProvider.get());
          default:
            throw new AssertionError(id);
        }
      }

      /**
       * Ids 700 to 799: sports lobby, leagues, events and search.
       */
      private Object getSportsBlock() {
        // Each case captures its API proxies and helpers once per factory; every block that
        // factory makes shares them.
        final AppComponentImpl appComponent = component;
        switch (id) {
          case 701: {
            // Read once per factory, so all lobby blocks from this factory share one feature
            // factory and Retrofit proxy set.
            FeatureFactory featureFactory = (FeatureFactory) appComponent.featureFactoryProvider.get();
            RetrofitClient retrofit = appComponent.retrofitClient();
            ImageAdapter imageAdapter = (ImageAdapter) appComponent.imageAdapterProvider.get();
            EffectDispatcher dispatcher = (EffectDispatcher) appComponent.dispatcherProvider.get();
            scoreboard.api.MarketsScoreboardApi scoreboardApi = retrofit.create(scoreboard.api.MarketsScoreboardApi.class);
            lobby.network.PrioritizedEventsApi eventsApi = retrofit.create(lobby.network.PrioritizedEventsApi.class);
            // Each lambda builds a new piece per call; the countdown ticker and scoreboard polling
            // are created per block.
            return new pm.tech.block.sports_lobby.SportsLobbyBlockFactory(
                feature -> new lobby.filters.LobbyFiltersStateFactory(feature, imageAdapter, (RefreshKicker) appComponent.formTwoProvider.get()),
                (events, filters) -> appComponent.lobbyEventsNodeBuilder(events, filters),
                (screen, filters) -> new app.tournament.LeaguesSectionProvider(screen, filters, appComponent.buttonEntityAdapter(), dispatcher, imageAdapter),
                new lobby.filters.LobbyFiltersFeatureProvider(featureFactory, retrofit.create(zalvoria.ZalvoRiaApi.class)),
                polling -> new lobby.events.LobbyEventsFeatureFactory(featureFactory, eventsApi, polling),
                new app.tournament.LeaguesFeatureFactory(featureFactory, new app.sports.tournaments.TournamentsRepository(
                    retrofit.create(app.sports.tournaments.TournamentsApi.class))),
                playback -> new cashout.feature.FeatureStoreFactory(featureFactory, playback),
                () -> new countdown.CountdownTicker(new countdown.CountdownTimer(new app.platform.SystemClock())),
                ticker -> new pm.tech.block.subs.sports.common.events_list.data.MarketsScoreboardLongPollingInteractor(scoreboardApi, ticker));
          }
          case 703: {
            // The league events block: the same pattern as 701, with the league API and the bet
            // slip outcomes through jalvedorOutcomesFeature.
            FeatureFactory featureFactory = (FeatureFactory) appComponent.featureFactoryProvider.get();
            RetrofitClient retrofit = appComponent.retrofitClient();
            scoreboard.api.MarketsScoreboardApi scoreboardApi = retrofit.create(scoreboard.api.MarketsScoreboardApi.class);
            app.jalsatro.JalsaTroApi leagueApi = retrofit.create(app.jalsatro.JalsaTroApi.class);
            return new pm.tech.block.sports_league_events.SportsJalsaTroNodeFactory(
                (source, polling) -> new pm.tech.block.sports_league_events.SportsJalsaTroFeature(featureFactory, source, polling),
                params -> new pm.tech.block.sports_league_events.api.JalsaTroSourceImpl(params, leagueApi),
                appComponent::jalvedorOutcomesFeature,
                playback -> new cashout.feature.FeatureStoreFactory(featureFactory, playback),
                () -> new countdown.CountdownTicker(new countdown.CountdownTimer(new app.platform.SystemClock())),
                ticker -> new pm.tech.block.subs.sports.common.events_list.data.MarketsScoreboardLongPollingInteractor(scoreboardApi, ticker),
                params -> new app.scoreboard.state.ScoreboardStateMapper((LocaleTagProvider) appComponent.localeTagProvider.get(),
                    new app.date.DateFormatter(), appComponent.sduiConfigRepository().getSportImageProvider(),
                    (ImageAdapter) appComponent.imageAdapterProvider.get(), params),
                highlightMs -> new app.market.row.MarketRowMapper(highlightMs,
                    (pm.tech.core.utils.sports.OddsFormatter) appComponent.oddsFormatterProvider.get()),
                new app.platform.SystemClock(), appComponent.buttonEntityAdapter(),
                (EffectDispatcher) appComponent.dispatcherProvider.get(), (ToastHost) appComponent.toastManagerProvider.get(),
                (RefreshKicker) appComponent.formTwoProvider.get(),
                (subtitled.SubtitledRelayFactory) appComponent.subtitledRelayFactoryProvider.get());
          }
          case 704:
            // The one subtitled relay factory (704).
            return new subtitled.SubtitledRelayFactory();
          case 705: {
            // The top events widget: its filters (the config's tabs, the sports of a tab), the
            // tab's top events with live odds by long polling, and the bet slip's outcomes.
            FeatureFactory featureFactory = (FeatureFactory) appComponent.featureFactoryProvider.get();
            // Three APIs are created once for the widget: the scoreboard, the events and the
            // filters.
            RetrofitClient retrofit = appComponent.retrofitClient();
            ImageAdapter imageAdapter = (ImageAdapter) appComponent.imageAdapterProvider.get();
            scoreboard.api.MarketsScoreboardApi scoreboardApi = retrofit.create(scoreboard.api.MarketsScoreboardApi.class);
            braroria.RenvoTecEventsApi eventsApi = retrofit.create(braroria.RenvoTecEventsApi.class);
            source.FiltersApi filtersApi = retrofit.create(source.FiltersApi.class);
            return new pm.tech.block.integrated.top_sports_widget.RenvoTecWidgetNodeFactory(
                filters -> new app.filter.RenvoTecFiltersScreenFactory(filters, imageAdapter, (RefreshKicker) appComponent.formTwoProvider.get()),
                (events, filters) -> new app.renvotec.EventsBlockFactory(events, filters, appComponent::jalvedorOutcomesFeature,
                    appComponent::jalvedorOutcomesFeature, app.platform.Sentinel.Absent.INSTANCE,
                    (scoreboards, markets) -> new market.ConfirmPayloadFactoryImpl(scoreboards, markets),
                    params -> new app.scoreboard.state.ScoreboardStateMapper((LocaleTagProvider) appComponent.localeTagProvider.get(),
                        new app.date.DateFormatter(), appComponent.sduiConfigRepository().getSportImageProvider(), imageAdapter, params),
                    highlightMs -> new app.market.row.MarketRowMapper(highlightMs,
                        (pm.tech.core.utils.sports.OddsFormatter) appComponent.oddsFormatterProvider.get()),
                    params -> new markets.state.MarketsStateMapper(params, new app.platform.SystemClock()),
                    (EffectDispatcher) appComponent.dispatcherProvider.get(), (ToastHost) appComponent.toastManagerProvider.get()),
                (maxSports, segments) -> new app.filter.RenvoTecFiltersFeatureProvider(featureFactory, filtersApi, maxSports, segments),
                (polling, limit) -> new app.renvotec.RenvoTecEventsFeature(featureFactory, eventsApi, polling, limit),
                playback -> new cashout.feature.FeatureStoreFactory(featureFactory, playback),
                () -> new countdown.CountdownTicker(new countdown.CountdownTimer(new app.platform.SystemClock())),
                ticker -> new pm.tech.block.subs.sports.common.events_list.data.MarketsScoreboardLongPollingInteractor(scoreboardApi, ticker));
          }
          case 706: {
            // Sports search: the field (its query searches the stand-in), the recent searches kept
            // in the preferences, and the found events with live odds and the bet slip's outcomes.
            FeatureFactory featureFactory = (FeatureFactory) appComponent.featureFactoryProvider.get();
            // The search block captures the scoreboard and search APIs once; the history
            // repository runs on Dispatchers.IO.
            RetrofitClient retrofit = appComponent.retrofitClient();
            ImageAdapter imageAdapter = (ImageAdapter) appComponent.imageAdapterProvider.get();
            scoreboard.api.MarketsScoreboardApi scoreboardApi = retrofit.create(scoreboard.api.MarketsScoreboardApi.class);
            sports.search.api.SportsSearchApi searchApi = retrofit.create(sports.search.api.SportsSearchApi.class);
            return new pm.tech.block.sports_search.SportsSearchBlock(
                (contract, events, keyboard) -> new search.SearchSectionFactory(contract, events, keyboard,
                    appComponent.inputFieldAdapter(), imageAdapter, appComponent.sduiConfigRepository().getSportImageProvider(),
                    appComponent.themeIntegrationPoint()),
                validator -> new search.SearchFeature(featureFactory, validator),
                app.searchhistory.SearchHistoryComponentFactory::new,
                new app.searchhistory.SearchHistoryFeatureProvider(featureFactory, new app.searchhistory.SearchHistoryRepository(
                    (SharedPreferences) appComponent.preferencesProvider.get(), kotlinx.coroutines.Dispatchers.getIO())),
                (events, keyboard) -> new app.events.ui.SearchEventsFactory(events, appComponent::jalvedorOutcomesFeature,
                    appComponent::jalvedorOutcomesFeature, app.platform.Sentinel.Absent.INSTANCE, keyboard,
                    (scoreboards, markets) -> new market.ConfirmPayloadFactoryImpl(scoreboards, markets),
                    params -> new app.scoreboard.state.ScoreboardStateMapper((LocaleTagProvider) appComponent.localeTagProvider.get(),
                        new app.date.DateFormatter(), appComponent.sduiConfigRepository().getSportImageProvider(), imageAdapter, params),
                    highlightMs -> new app.market.row.MarketRowMapper(highlightMs,
                        (pm.tech.core.utils.sports.OddsFormatter) appComponent.oddsFormatterProvider.get()),
                    params -> new search.results.SearchResultsMapper(params, new app.platform.SystemClock(), appComponent.buttonEntityAdapter()),
                    (EffectDispatcher) appComponent.dispatcherProvider.get(), (ToastHost) appComponent.toastManagerProvider.get()),
                polling -> new app.events.ui.SearchEvents(featureFactory, searchApi, polling),
                appComponent.fieldValidatorFactory(),
                playback -> new cashout.feature.FeatureStoreFactory(featureFactory, playback),
                () -> new countdown.CountdownTicker(new countdown.CountdownTimer(new app.platform.SystemClock())),
                ticker -> new pm.tech.block.subs.sports.common.events_list.data.MarketsScoreboardLongPollingInteractor(scoreboardApi, ticker),
                new keyboard.KeyboardControllerImpl());
          }
          case 707: {
            // A sport event's full page: its info (with the page's header), tabs, scoreboard,
            // additional content and markets, polled on one countdown, with the bet slip's outcomes.
            FeatureFactory featureFactory = (FeatureFactory) appComponent.featureFactoryProvider.get();
            // Three API proxies are shared by every page from this factory;
            // jalvedorOutcomesFeatureFactory() is called twice, so the page receives two separate
            // outcomes factories.
            RetrofitClient retrofit = appComponent.retrofitClient();
            ImageAdapter imageAdapter = (ImageAdapter) appComponent.imageAdapterProvider.get();
            markets.groups.MarketsApi marketsApi = retrofit.create(markets.groups.MarketsApi.class);
            app.jalvedor.mapping.ScoreboardService scoreboardService = retrofit.create(app.jalvedor.mapping.ScoreboardService.class);
            sport.event.info.EventInfoApi eventInfoApi = retrofit.create(sport.event.info.EventInfoApi.class);
            return new pm.tech.block.sports_event_full_v5.SportEventFullNodeProvider(
                feature -> new tabs.TabsBlockFactory(feature, imageAdapter),
                (scoreboard, markets) -> new scoreboard3.ScoreboardComponentFactory(scoreboard, markets,
                    args -> new scoreboard.ScoreboardMapper(args, new app.date.DateFormatter(),
                        (LocaleTagProvider) appComponent.localeTagProvider.get(), imageAdapter,
                        appComponent.sduiConfigRepository().getSportImageProvider())),
                feature -> new additionalcontent.AdditionalContentNodeFactory(feature,
                    (web.browser.WebBrowserFactory) appComponent.webBrowserFactoryProvider.get(), appComponent.buttonEntityAdapter()),
                (info, markets, scoreboard, outcomes) -> new app.markets.SportEventBlockFactory(info, markets, scoreboard, outcomes,
                    (params, adapter) -> new app.markets.MarketListStateMapper(params, adapter, new app.platform.SystemClock(),
                        appComponent.buttonEntityAdapter()),
                    highlightMs -> new app.market.row.MarketRowMapper(highlightMs,
                        (pm.tech.core.utils.sports.OddsFormatter) appComponent.oddsFormatterProvider.get()),
                    (ToastHost) appComponent.toastManagerProvider.get(), (EffectDispatcher) appComponent.dispatcherProvider.get()),
                config -> new tabs.TabsFeatureCreator(featureFactory, config),
                polling -> new scoreboard3.ScoreboardFeatureFactory(featureFactory, polling),
                new additionalcontent.AdditionalContentFeatureProvider(featureFactory,
                    retrofit.create(additional.content.api.AdditionalContentApi.class), new app.platform.SystemClock()),
                groups -> new app.markets.MarketsListFeatureProvider(featureFactory, marketsApi, groups),
                controller -> new app.jalvedor.mapping.ScoreboardFeature(scoreboardService, controller),
                controller -> new markets.groups.MarketGroupsViewModel(marketsApi, controller),
                countdown -> new liveupdate.LiveUpdateStoreFactory(featureFactory, countdown),
                (header, openTournament) -> new sportevent2.SportEventInfoProvider(featureFactory, eventInfoApi, header, openTournament),
                new countdown.CountdownTicker(new countdown.CountdownTimer(new app.platform.SystemClock())),
                appComponent.jalvedorOutcomesFeatureFactory(), appComponent.jalvedorOutcomesFeatureFactory(),
                app.platform.Sentinel.Absent.INSTANCE,
                (relay.Host2HeaderSportEventFullRelayFactory) appComponent.sportEventFullHeaderRelayProvider.get(),
                (RefreshKicker) appComponent.formTwoProvider.get());
          }
          case 708:
            // The one relay factory between the event page and its header (708).
            return new relay.Host2HeaderSportEventFullRelayFactory();
          case 709:
            // The event page's header reads the header its page emits into the relay of the page.
            return new lorrolia.LorroLiaBlockFactory(appComponent.buttonEntityAdapter(),
                (EffectDispatcher) appComponent.dispatcherProvider.get(),
                (relay.Host2HeaderSportEventFullRelayFactory) appComponent.sportEventFullHeaderRelayProvider.get(),
                observer -> new lorrolia.LorroLiaFullFeatureFactory(
                    (FeatureFactory) appComponent.featureFactoryProvider.get(), observer));
          case 702:
            // Follows the odds format setting in the app scope.
            return new pm.tech.core.utils.sports.OddsFormatterImpl(
                (pm.tech.core.utils.sports.BellaZoConverter) appComponent.bellaZoRepositoryProvider.get(),
                (Settings2) appComponent.appSettingsProvider.get(), (DefaultScope) appComponent.coroutineScopeProvider.get());
          default:
            throw new AssertionError(id);
        }
      }

      /**
       * Ids 800 to 899: the bet slip.
       */
      private Object getBetSlipBlock() {
        // Cases 801 to 812 build the shared slip pieces; 805 to 815 build block factories over
        // them.
        final AppComponentImpl appComponent = component;
        switch (id) {
          case 801: {
            // The relay, semaphore, service and mapper are fetched once and passed to every slip
            // helper, so all helpers work on one relay under one semaphore.
            RetrofitClient retrofitClient = appComponent.retrofitClient();
            app.concurrency.JalvedorRelay relay = (app.concurrency.JalvedorRelay) appComponent.jalvedorRelayProvider.get();
            app.concurrency.Semaphore semaphore = (app.concurrency.Semaphore) appComponent.jalvedorSemaphoreProvider.get();
            jalvedor.api.JalvedorService service = retrofitClient.create(jalvedor.api.JalvedorService.class);
            pm.tech.block.subs.jalvedor_base.network.JalvedorResponseMapper mapper =
                new pm.tech.block.subs.jalvedor_base.network.JalvedorResponseMapper();
            AuthSessionStore auth = (AuthSessionStore) appComponent.authSessionStoreProvider.get();
            // The balance manager goes only to the placer.
            return new app.jalvedor.JalvedorFeatureFactory((FeatureFactory) appComponent.featureFactoryProvider.get(),
                relay, auth, semaphore,
                (app.jalvedor.settings.OddChangesSettings) appComponent.oddChangesSettingsProvider.get(),
                new app.jalvedor.JalvedorPlacer2(semaphore, mapper, service, relay, (BalanceManager) appComponent.balanceManagerProvider.get()),
                new app.jalvedor.JalvedorSubmitter(appComponent.jalvedorTokenStorage(), semaphore, relay, mapper, service),
                new app.jalvedor.JalvedorAmountManager(auth, appComponent.jalvedorTokenStorage(), relay, service, mapper, semaphore),
                new app.jalvedor.JalvedorManager(relay, service, mapper, appComponent.jalvedorTokenStorage(), semaphore, auth,
                    (DefaultScope) appComponent.coroutineScopeProvider.get()),
                new app.jalvedor.FreeBetRepository(semaphore, relay, mapper, service),
                (app.slip.state.SlipStateRelay) appComponent.jalvedorSlipStateProvider.get(),
                (app.zenvaria.ZenvaRiaObserver) appComponent.jalvedorZenvaRiaProvider.get());
          }
          case 802:
            // Wraps the scoped slip feature factory.
            return new app.jalvedor.JalvedorFeatureFactory2((app.jalvedor.JalvedorFeatureFactory) appComponent.jalvedorFeatureFactoryProvider.get());
          case 803:
            // A bare provider for id 804, so each get() it makes builds a new outcomes factory.
            return new app.jalvedor.outcome.OutcomesFeatureProvider(new SwitchingProvider(appComponent, 804));
          case 804: {
            RetrofitClient retrofitClient = appComponent.retrofitClient();
            // Reached only through id 803's provider. It builds the same graph as
            // jalvedorOutcomesFeatureFactory().
            return new app.jalvedor.outcome.JalvedorOutcomesFeatureFactory(
                new app.jalvedor.outcome.ErrorMessageProvider(appComponent.sduiConfigRepository().getTranslationsProvider()),
                (FeatureFactory) appComponent.featureFactoryProvider.get(), (app.concurrency.JalvedorRelay) appComponent.jalvedorRelayProvider.get(),
                new app.jalvedor.outcome.JalvedorOutcomeRepository(retrofitClient.create(app.jalvedor.outcome.OutcomeApi.class),
                    (app.concurrency.JalvedorRelay) appComponent.jalvedorRelayProvider.get(),
                    new pm.tech.block.subs.jalvedor_base.network.JalvedorResponseMapper(), appComponent.jalvedorTokenStorage(),
                    (app.concurrency.Semaphore) appComponent.jalvedorSemaphoreProvider.get()));
          }
          case 805: {
            // The slip's own keyed features (the strategy is absent); a set strategy would take
            // features that no key holds.
            app.jalvedor.JalvedorFeatureFactory features = (app.jalvedor.JalvedorFeatureFactory) appComponent.jalvedorFeatureFactoryProvider.get();
            // Both are scoped, so every place button shares the slip's feature factory and
            // outcomes provider.
            app.jalvedor.outcome.OutcomesFeatureProvider outcomes = (app.jalvedor.outcome.OutcomesFeatureProvider) appComponent.jalvedorOutcomesFeaturesProvider.get();
            // The lambda builds a new feature per call on Main with a SupervisorJob, so one
            // child's failure does not cancel its siblings; outcomes.create is called with the
            // literal argument shown.
            return new app.jalvedor.placebutton.PlaceButtonFactory((ToastHost) appComponent.toastManagerProvider.get(),
                (app.jalvedor.JalvedorFeatureFactory2) appComponent.jalvedorFeaturesProvider.get(), app.platform.Sentinel.Absent.INSTANCE,
                () -> features.createFeature(kotlinx.coroutines.Dispatchers.getMain().plus(kotlinx.coroutines.SupervisorKt.SupervisorJob(null))),
                appComponent.currencyFormatter(), appComponent.buttonEntityAdapter(), (EffectDispatcher) appComponent.dispatcherProvider.get(),
                outcomes, () -> outcomes.create(""));
          }
          case 806: {
            // Fetched once per factory and captured by the lambdas below.
            app.jalvedor.JalvedorFeatureFactory features = (app.jalvedor.JalvedorFeatureFactory) appComponent.jalvedorFeatureFactoryProvider.get();
            app.jalvedor.outcome.OutcomesFeatureProvider outcomes = (app.jalvedor.outcome.OutcomesFeatureProvider) appComponent.jalvedorOutcomesFeaturesProvider.get();
            // The outcomes block also gets the badge relays (807) and the odds formatter (702).
            return new jalvedor.outcomes.JalvedorOutcomesBlockFactory(appComponent.buttonEntityAdapter(),
                (EffectDispatcher) appComponent.dispatcherProvider.get(), (ToastHost) appComponent.toastManagerProvider.get(),
                outcomes, () -> outcomes.create(""), app.platform.Sentinel.Absent.INSTANCE,
                (app.jalvedor.JalvedorFeatureFactory2) appComponent.jalvedorFeaturesProvider.get(),
                () -> features.createFeature(kotlinx.coroutines.Dispatchers.getMain().plus(kotlinx.coroutines.SupervisorKt.SupervisorJob(null))),
                (app.flow.FlowRepository) appComponent.badgeHeaderProgressRelaysProvider.get(),
                (pm.tech.core.utils.sports.OddsFormatter) appComponent.oddsFormatterProvider.get());
          }
          case 807:
            // The one badge relay holder (807).
            return new app.flow.BadgeHeaderProgressRelays();
          case 808: {
            app.jalvedor.JalvedorFeatureFactory features = (app.jalvedor.JalvedorFeatureFactory) appComponent.jalvedorFeatureFactoryProvider.get();
            // The preview uses the engagement locker next to the slip features.
            return new pm.tech.block.jalvedor.preview.v2.JalvedorPreviewV2BlockFactory(
                (app.jalvedor.JalvedorFeatureFactory2) appComponent.jalvedorFeaturesProvider.get(),
                () -> features.createFeature(kotlinx.coroutines.Dispatchers.getMain().plus(kotlinx.coroutines.SupervisorKt.SupervisorJob(null))),
                app.platform.Sentinel.Absent.INSTANCE, (EffectDispatcher) appComponent.dispatcherProvider.get(),
                (EngagementLocker) appComponent.engagementLockerProvider.get(),
                (pm.tech.core.utils.sports.OddsFormatter) appComponent.oddsFormatterProvider.get());
          }
          case 809: {
            app.jalvedor.JalvedorFeatureFactory features = (app.jalvedor.JalvedorFeatureFactory) appComponent.jalvedorFeatureFactoryProvider.get();
            // The type switcher gets the keyed features and a lambda for its own feature.
            return new jalvedor.typeswitcher.JalvedorTypeSwitcherBlockFactory(
                (app.jalvedor.JalvedorFeatureFactory2) appComponent.jalvedorFeaturesProvider.get(),
                () -> features.createFeature(kotlinx.coroutines.Dispatchers.getMain().plus(kotlinx.coroutines.SupervisorKt.SupervisorJob(null))),
                app.platform.Sentinel.Absent.INSTANCE, (ToastHost) appComponent.toastManagerProvider.get());
          }
          case 810: {
            app.jalvedor.JalvedorFeatureFactory features = (app.jalvedor.JalvedorFeatureFactory) appComponent.jalvedorFeatureFactoryProvider.get();
            // The input block builds its own StakeInputFeature with a new AmountParser.
            return new app.obnetro.JalvedorInputBlockFactory((EffectDispatcher) appComponent.dispatcherProvider.get(),
                (ToastHost) appComponent.toastManagerProvider.get(),
                (app.jalvedor.JalvedorFeatureFactory2) appComponent.jalvedorFeaturesProvider.get(),
                () -> features.createFeature(kotlinx.coroutines.Dispatchers.getMain().plus(kotlinx.coroutines.SupervisorKt.SupervisorJob(null))),
                app.platform.Sentinel.Absent.INSTANCE,
                new pm.tech.block.jalvedor.full.input_area.StakeInputFeature((FeatureFactory) appComponent.featureFactoryProvider.get(),
                    new app.amounts.AmountParser(), appComponent.currencyFormatter()),
                appComponent.currencyFormatter(), new app.date.DateFormatter(), new app.plural.PluralAdapter(),
                appComponent.inputFieldAdapter(), appComponent.themeIntegrationPoint(),
                (pm.tech.core.utils.sports.OddsFormatter) appComponent.oddsFormatterProvider.get());
          }
          case 811:
            // The one slip state relay (811).
            return new app.slip.state.SlipStateRelay();
          case 812:
            // The one ZenvaRia observer (812).
            return new app.zenvaria.ZenvaRiaObserver();
          case 813: {
            FeatureFactory featureFactory = (FeatureFactory) appComponent.featureFactoryProvider.get();
            // The lambda wraps the two scoped relays in new emitter and observer objects for each
            // feature.
            return new app.jalvedor.picker.FreeBetPickerBlockFactory(
                (zenvaRia, slipState) -> new pm.tech.block.jalvedor.freebet.picker.FreebetPickerFeatureFactory(featureFactory,
                    new zenvaria.EventRelayEmitter(zenvaRia), new slip.EventRelayObserver(slipState)),
                (app.zenvaria.ZenvaRia) appComponent.jalvedorZenvaRiaProvider.get(),
                (app.slip.state.SlipState) appComponent.jalvedorSlipStateProvider.get(),
                (EffectDispatcher) appComponent.dispatcherProvider.get(), appComponent.buttonEntityAdapter(),
                new app.date.DateFormatter(), appComponent.currencyFormatter());
          }
          case 814:
            // The header gets a new BetShareFeature over a new betShareParts().
            return new jalvedor.header.JalvedorHeaderBlockFactory((EffectDispatcher) appComponent.dispatcherProvider.get(),
                (ImageAdapter) appComponent.imageAdapterProvider.get(),
                (app.jalvedor.JalvedorFeatureFactory2) appComponent.jalvedorFeaturesProvider.get(),
                new app.elrevia.BetShareFeature(appComponent.betShareParts()),
                (ToastHost) appComponent.toastManagerProvider.get());
          case 815: {
            // The sheets share one outcomes feature that lives as long as the app: a sheet closes as
            // it asks to empty the slip, and the request must outlive it.
            app.jalvedor.outcome.OutcomeOperation outcomes = ((app.jalvedor.outcome.OutcomesFeatureProvider) appComponent.jalvedorOutcomesFeaturesProvider.get())
                .acquire("bottomSheetRemoveAllOutcomes");
            // acquire runs once when this factory is built, not when a sheet opens, and the lambda
            // returns that one object to every sheet the factory makes.
            return new pm.tech.block.bottom_sheet_regular.remove_all.RemoveAllOutcomesBlockFactory(
                (EffectDispatcher) appComponent.dispatcherProvider.get(), appComponent.buttonEntityAdapter(), () -> outcomes);
          }
          default:
            throw new AssertionError(id);
        }
      }

      /**
       * Ids 900 to 999: my bets and cash-out.
       */
      private Object getMyBetsBlock() {
        // The helper methods below build new factories on each call; 904 and 909 each call them.
        final AppComponentImpl appComponent = component;
        switch (id) {
          case 901:
            // A scope's feature is made on its first use, from the provider the store is given.
            return new app.dravenor.network.ZenterixStore(new SwitchingProvider(appComponent, 903));
          case 902:
            // The sheet reads the ZenterixStore (901) as DraveNorComponent.
            return new zenterix.confirmation.ZenterixNodeFactory((EffectDispatcher) appComponent.dispatcherProvider.get(),
                appComponent.buttonEntityAdapter(), (app.dravenor.network.DraveNorComponent) appComponent.zenterixStoreProvider.get(),
                (LocaleTagProvider) appComponent.localeTagProvider.get());
          case 903:
            // Reached only through the provider 901 holds. Each get() builds a new feature
            // provider with its own APIs and bet codec over the shared JSON.
            return new app.dravenor.network.ZenterixFeatureProvider((FeatureFactory) appComponent.featureFactoryProvider.get(),
                new app.dravenor.network.ZenterixApiFactory().createApi(appComponent.retrofitClient()),
                appComponent.retrofitClient().create(jalvedor.api.JalvedorService.class),
                new bet.share.codec.JsonStringToJsonObjectSerializer(
                    new bet.share.codec.RawBetCodec((kotlinx.serialization.json.Json) appComponent.jsonProvider.get())));
          case 904: {
            // The myBetsV4 list: bets from the history loader, with live cash-out offers and scores.
            final FeatureFactory featureFactory = (FeatureFactory) appComponent.featureFactoryProvider.get();
            // The list's cash-out, observer, scoreboard and card mapper factories are built here
            // by the helpers, so the list and the details (909) hold separate helper objects over
            // the same scoped repository, channel and formatter.
            return new pm.tech.block.jalvedor.history_v4.BetsHistoryNodeFactory(
                new pm.tech.block.subs.bet_history.base.DraveNorFeatureFactory(
                    new pm.tech.block.subs.bet_history.base.DraveNorFeatureProvider(featureFactory,
                        app.dravenor.network.DraveNorNetworkModule.selectReactiveLoader(
                            new pm.tech.block.subs.bet_history.base.network.DraveNorRepositoryV2(
                                new app.dravenor.network.DraveNorNetworkModule().createBetsApi(appComponent.retrofitClient()),
                                new pm.tech.block.subs.bet_history.base.DraveNorV2Mapper()),
                            null)),
                    Dispatchers.getMain()),
                (EffectDispatcher) appComponent.dispatcherProvider.get(),
                cashoutFeatureFactory(), cashoutObserverFactory(),
                source -> new pm.tech.block.subs.bet_history.scoreboard_feature.BetScoreboardFeatureFactory(source, featureFactory),
                scoreBoardsObserverFactory(),
                (app.animation2.ProgressRelayFactory) appComponent.progressRelayFactoryProvider.get(),
                emitter -> new lanlaro.countdown.LanlaRoCountdown(featureFactory, emitter),
                new app.elrevia.BetShareFeature(appComponent.betShareParts()),
                feature -> new app.dravenor.typepicker.BetTypeSwitcherFactory(feature),
                betCardMapperFactory(),
                (ToastHost) appComponent.toastManagerProvider.get(),
                (RefreshKicker) appComponent.formTwoProvider.get(),
                (app.relay.DetailParamRelayFactory) appComponent.betRelayRegistryProvider.get(),
                (app.dravenor.network.DraveNorComponent) appComponent.zenterixStoreProvider.get(),
                appComponent.buttonEntityAdapter());
          }
          case 909:
            // The opened bet's card (detailedBetV3), built from the same parts as the list's cards.
            return new app.jalvedor.details.BetDetailsBlockFactory((EffectDispatcher) appComponent.dispatcherProvider.get(),
                cashoutFeatureFactory(), cashoutObserverFactory(),
                source -> new pm.tech.block.subs.bet_history.scoreboard_feature.BetScoreboardFeatureFactory(source,
                    (FeatureFactory) appComponent.featureFactoryProvider.get()),
                scoreBoardsObserverFactory(), betCardMapperFactory(), (ToastHost) appComponent.toastManagerProvider.get(),
                (app.relay.DetailParamRelayFactory) appComponent.betRelayRegistryProvider.get(),
                (app.dravenor.network.DraveNorComponent) appComponent.zenterixStoreProvider.get());
          case 910:
            // The cash-out confirmation sheet, on the channel the cash-out features hand their offers to.
            return new cashout2.ConfirmCashoutBlockFactory(new cashout2.ConfirmCashoutFeatures(
                (FeatureFactory) appComponent.featureFactoryProvider.get(), (flow.EventSink) appComponent.cashoutConfirmationProvider.get()),
                appComponent.buttonEntityAdapter(), (EffectDispatcher) appComponent.dispatcherProvider.get(),
                appComponent.currencyFormatter());
          case 911:
            // The opened bet's header (detailedLanlaRo): outcomes count, bet number and date, share.
            return new ac.DetailedLanlaRoBlockFactory((EffectDispatcher) appComponent.dispatcherProvider.get(),
                (ImageAdapter) appComponent.imageAdapterProvider.get(),
                (app.relay.DetailParamRelayFactory) appComponent.betRelayRegistryProvider.get(),
                new app.elrevia.BetShareFeature(appComponent.betShareParts()),
                (ToastHost) appComponent.toastManagerProvider.get(),
                new betheaderformat.LanlaRoFormatter(new DateFormatter()));
          case 905:
            // The one opened-bet relay registry (905).
            return new app.relay.BetRelayRegistry();
          case 906:
            // The one progress relay factory (906), read by the bet list and the countdown header
            // (1109).
            return new app.animation2.ProgressRelayFactory();
          case 907:
            // The one EventBus (907).
            return new flow.EventBus();
          case 908:
            // Fixed to DECIMAL with its own scope on Main and a SupervisorJob.
            return new pm.tech.core.utils.sports.OddsFormatterImpl(
                (pm.tech.core.utils.sports.BellaZoConverter) appComponent.bellaZoRepositoryProvider.get(),
                pm.tech.core.utils.sports.OddsFormatter.BellaZo.DECIMAL,
                kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(Dispatchers.getMain().plus(
                    kotlinx.coroutines.SupervisorKt.SupervisorJob(null))));
          default:
            throw new AssertionError(id);
        }
      }

      /** The my-bets cards' cash-out features, one a block, over the app's one repository: the list hears a cash-out made on the details. */
      private app.cashout.CashoutFeatureFactory2 cashoutFeatureFactory() {
        final AppComponentImpl appComponent = component;
        // Each cash-out feature reads the shared channel (907) and the shared repository (1205),
        // so a cash-out seen by one feature is seen by the others.
        return observer -> new app.cashout.CashoutFeatureFactory((FeatureFactory) appComponent.featureFactoryProvider.get(), observer,
            (flow.EventSource) appComponent.cashoutConfirmationProvider.get(),
            (app.cashout.CashoutRepository) appComponent.cashoutRepositoryProvider.get());
      }

      private app.cashout.CashoutObserverFactory cashoutObserverFactory() {
        // The API is created once per call and captured, so all pollers from one factory share it.
        final cashout.CashoutApi cashoutApi = new app.cashout.CashoutApiModule().provideCashoutApi(component.retrofitClient());
        return config -> new app.cashout.CashoutPollerImpl(config, cashoutApi);
      }

      private pm.tech.block.subs.bet_history.scoreboard_feature.ScoreBoardsObserverFactory scoreBoardsObserverFactory() {
        // Polls through a new bet scoreboard API for each factory.
        return pm.tech.block.subs.bet_history.scoreboard_feature.ScoreBoardsObserverFactory.polling(
            new gardavia.BetScoreboardApiProvider().provideBetScoreboardApi(component.retrofitClient()));
      }

      private bet.history.mapper.MapperFactory betCardMapperFactory() {
        final AppComponentImpl appComponent = component;
        // Each mapper uses the history odds formatter (908), not id 702.
        return config -> new bet.history.mapper.BetCardMapper(config, appComponent.buttonEntityAdapter(),
            (ImageAdapter) appComponent.imageAdapterProvider.get(), appComponent.currencyFormatter(),
            (LocaleTagProvider) appComponent.localeTagProvider.get(),
            appComponent.sduiConfigRepository().getSportImageProvider(), new DateFormatter(),
            (pm.tech.core.utils.sports.OddsFormatter) appComponent.historyOddsFormatterProvider.get());
      }

      /**
       * Ids 1000 to 1099: casino games, providers and web service.
       */
      private Object getCasinoBlock() {
        // The wagering widgets and contribution factors (1001, 1004, 1005, 1010) each build their
        // own JalmeLinFeatureFactory and repository lambdas over the same scoped pieces.
        final AppComponentImpl appComponent = component;
        switch (id) {
          case 1001:
            // The wagering widget: the player's offer (api/v1/bonus/bravotra) and its progress.
            return new bravotra.JalmeLinWidgetFactory(
                new pm.tech.block.integrated.bravotra_bonus_widget.JalmeLinWidgetFeature(
                    (FeatureFactory) appComponent.featureFactoryProvider.get()),
                source -> new app.bravotra.JalmeLinFeatureFactory(source,
                    (FeatureFactory) appComponent.featureFactoryProvider.get(),
                    (AuthSessionStore) appComponent.authSessionStoreProvider.get(),
                    (NetworkConfigProvider) appComponent.networkConfigProvider.get(), new app.html.HtmlTextParser()),
                request -> new app.bravotra.JalmeLinRepositoryImpl(request, appComponent.cacheDelegateFactory(),
                    new api.RetrofitApis().provideEventApi(appComponent.retrofitClient())),
                config -> new pm.tech.block.integrated.bravotra_bonus_widget.JalmeLinWidgetStateMapper(
                    (app.image.ImageAdapter) appComponent.imageAdapterProvider.get(), appComponent.currencyFormatter(),
                    config),
                (EffectDispatcher) appComponent.dispatcherProvider.get(),
                (app.navigation2.RefreshKicker) appComponent.formTwoProvider.get(),
                (app.effects.Gateway) appComponent.blockOutcomeGatewayProvider.get());
          case 1002:
            // The paged games list (by categories, by the recommender, the games a wagering bonus
            // counts), its sources on the app's Retrofit client and the screen's header relay.
            return new pm.tech.block.games.list.GamesListBlock(
                (header, source) -> new games.state.GamesListProvider((FeatureFactory) appComponent.featureFactoryProvider.get(),
                    (FavouriteController) appComponent.favouritesControllerProvider.get(), new GameResponseMapper(),
                    (AuthSessionStore) appComponent.authSessionStoreProvider.get(), header, source),
                (header, pager, relay) -> new games.state.GamesListFeatureProvider((FeatureFactory) appComponent.featureFactoryProvider.get(),
                    (FavouriteController) appComponent.favouritesControllerProvider.get(), new GameResponseMapper(), header, pager, relay),
                (app.effects.Gateway) appComponent.blockOutcomeGatewayProvider.get(),
                (RefreshKicker) appComponent.formTwoProvider.get(), appComponent.buttonEntityAdapter(),
                (EffectDispatcher) appComponent.dispatcherProvider.get(), (ToastHost) appComponent.toastManagerProvider.get(),
                (cacheType, args) -> new pm.tech.block.games.list.by_categories.GamesByCategoriesRepository(
                    new gameslist.GamesListModule().provideGamesApi(appComponent.retrofitClient()),
                    appComponent.cacheDelegateFactory(), cacheType, args),
                (cacheType, args) -> new pm.tech.block.games.list.by_recommender.GamesRecommenderRepository(
                    new gameslist.GamesListModule().provideGamesListApi(appComponent.retrofitClient()),
                    appComponent.cacheDelegateFactory(), cacheType, args),
                (cacheType, args) -> new app.casino.GamesRecommenderPager(
                    new gameslist.GamesListModule().provideGamesListApi(appComponent.retrofitClient()),
                    appComponent.cacheDelegateFactory(), cacheType, args),
                new subtitle.HeaderSubtitledRelayFactory((subtitled.SubtitledRelayFactory) appComponent.subtitledRelayFactoryProvider.get()),
                jalvedor.mapping.GamesByCategoriesHeaderEmitter::new, jalvedor.mapping.GamesByProductTypeHeaderEmitter::new,
                (relay.RelayCacheFactory) appComponent.gamesRelayFactoryProvider.get());
          case 1003:
            // The games swimlanes: by the recommender, by categories, favourites, recent and
            // similar games, each on its own source.
            return new pm.tech.block.integrated.games.games_swimlane.GamesSwimlaneBlockFactory(
                loader -> new swimlane2.GamesSwimlaneFeatureFactory((FeatureFactory) appComponent.featureFactoryProvider.get(),
                    (FavouriteController) appComponent.favouritesControllerProvider.get(), new GameResponseMapper(),
                    (AuthSessionStore) appComponent.authSessionStoreProvider.get(), loader),
                new games.favourites.FavouritesSwimlaneFactory((FeatureFactory) appComponent.featureFactoryProvider.get(),
                    (FavouritesWriter) appComponent.favouritesControllerProvider.get(),
                    (FavouriteController) appComponent.favouritesControllerProvider.get()),
                (app.effects.Gateway) appComponent.blockOutcomeGatewayProvider.get(),
                (RefreshKicker) appComponent.formTwoProvider.get(), (EffectDispatcher) appComponent.dispatcherProvider.get(),
                (cacheType, args) -> new app.casino.recommender.RecommenderGamesRepository(
                    appComponent.retrofitClient().create(app.casino.recommender.GamesApi.class),
                    appComponent.cacheDelegateFactory(), cacheType, args),
                (cachingPolicy, args) -> new app.games.data.GamesRepository(
                    appComponent.retrofitClient().create(app.games.data.GamesApi.class),
                    appComponent.cacheDelegateFactory(), cachingPolicy, args),
                args -> new app.games.SimilarGamesRepository(
                    appComponent.retrofitClient().create(app.games.SimilarGamesApi.class), args),
                new games.recent.RecentGamesFeatures((FeatureFactory) appComponent.featureFactoryProvider.get(),
                    (RecentFetcher) appComponent.recentGamesRepositoryProvider.get(),
                    (FavouriteController) appComponent.favouritesControllerProvider.get()));
          case 1004:
            // A game preview's bonus contribution: the player's wagering offer beside the game's
            // contribution factor, which the preview block shares through its connector.
            return new pm.tech.block.games.game_preview.telvinor.ContributorFactorBlockFactory(appComponent.buttonEntityAdapter(),
                (EffectDispatcher) appComponent.dispatcherProvider.get(),
                (app.games.cache.PreviewConnectorFactory) appComponent.previewConnectorFactoryProvider.get(),
                source -> new app.bravotra.JalmeLinFeatureFactory(source,
                    (FeatureFactory) appComponent.featureFactoryProvider.get(),
                    (AuthSessionStore) appComponent.authSessionStoreProvider.get(),
                    (NetworkConfigProvider) appComponent.networkConfigProvider.get(), new app.html.HtmlTextParser()),
                request -> new app.bravotra.JalmeLinRepositoryImpl(request, appComponent.cacheDelegateFactory(),
                    new api.RetrofitApis().provideEventApi(appComponent.retrofitClient())),
                (RefreshKicker) appComponent.formTwoProvider.get(),
                (app.effects.Gateway) appComponent.blockOutcomeGatewayProvider.get());
          case 1005:
            // The second form of the bonus contribution, with the game's cashback beside it.
            return new pm.tech.block.games.game_preview.telvinor_v2.ContributorFactorBlockFactory(appComponent.buttonEntityAdapter(),
                (EffectDispatcher) appComponent.dispatcherProvider.get(),
                (app.games.cache.PreviewConnectorFactory) appComponent.previewConnectorFactoryProvider.get(),
                source -> new app.bravotra.JalmeLinFeatureFactory(source,
                    (FeatureFactory) appComponent.featureFactoryProvider.get(),
                    (AuthSessionStore) appComponent.authSessionStoreProvider.get(),
                    (NetworkConfigProvider) appComponent.networkConfigProvider.get(), new app.html.HtmlTextParser()),
                request -> new app.bravotra.JalmeLinRepositoryImpl(request, appComponent.cacheDelegateFactory(),
                    new api.RetrofitApis().provideEventApi(appComponent.retrofitClient())),
                (RefreshKicker) appComponent.formTwoProvider.get());
          case 1006: {
            // The casino web service (aba): its page built from the service's manifest and files,
            // in a pooled web view with the JS bridge, its header through the screen's relays.
            NetworkConfigProvider networkConfig = (NetworkConfigProvider) appComponent.networkConfigProvider.get();
            // One JsonHolder is shared by the campaign link parser and the web bridge.
            app.webbridge.JsonHolder abaJson = new app.webbridge.JsonHolder((Json) appComponent.jsonProvider.get());
            // The aba block reads the two relay factories (1007, 1008) that its headers also read.
            return new pm.tech.block.games_regular.GamesRegularBlock(
                (relay, observer) -> new casino.header.CasinoHeaderFactory(
                    (FeatureFactory) appComponent.featureFactoryProvider.get(), relay, observer),
                new pm.tech.block.games_regular.GamesServiceFeatureFactory((FeatureFactory) appComponent.featureFactoryProvider.get(),
                    new aba.assets.AbaAssetRepository(appComponent.retrofitClient().create(aba.assets.AbaApi.class),
                        new html.DiscoveryPageRenderer((Context) appComponent.contextProvider.get()),
                        (LocaleTagProvider) appComponent.localeTagProvider.get(), networkConfig),
                    new ConnectivityNetworkStatusProvider((Context) appComponent.contextProvider.get()),
                    (AccountInfoManager) appComponent.accountInfoManagerProvider.get(), appComponent.authErrorTranslator(),
                    (ExceptionLogger) appComponent.logger.get(), networkConfig,
                    new campaign.flow.RedirectHandlerImpl(new app.json.CampaignLinkParser(abaJson)),
                    (AuthSessionStore) appComponent.authSessionStoreProvider.get()),
                (browserId, header, feature, view, config) -> new pm.tech.block.games_regular.GamesRegularBlockPresenter(
                    (EffectDispatcher) appComponent.dispatcherProvider.get(),
                    new app.clipboard.ClipboardManager((Context) appComponent.contextProvider.get()),
                    (ToastHost) appComponent.toastManagerProvider.get(), (AppLinkConsumer) appComponent.appLinkStoreProvider.get(),
                    appComponent.buttonEntityAdapter(), new app.navigation.services.ServiceUrlBuilder(networkConfig),
                    browserId, header, feature, view, config),
                new app.webbridge.WebBridgeProvider(appComponent.settings(), abaJson,
                    new app.webbridge.WebAccountProvider((AuthSessionStore) appComponent.authSessionStoreProvider.get(),
                        (AccountInfoManager) appComponent.accountInfoManagerProvider.get()),
                    (WebBrowserFactory) appComponent.webBrowserFactoryProvider.get(), (Logger) appComponent.logger.get(),
                    appComponent.appModule.provideSduiConfigProvider(appComponent.sduiConfigRepository()), networkConfig),
                new bridge.AbaCampaignLinkChecker(networkConfig),
                (app.ui.state.Host2HeaderEventRelayFactory) appComponent.host2HeaderRelayFactoryProvider.get(),
                (condition.action.Header2HostEventRelayFactory) appComponent.header2HostRelayFactoryProvider.get());
          }
          case 1007:
            // The one host-to-header relay factory (1007).
            return new app.ui.state.StateProvider();
          case 1008:
            // The one header-to-host relay factory (1008).
            return new condition.action.ActionFactory();
          case 1009:
            // The integrated providers list and swimlane: api/v1/casino/providers under the block's
            // filter, kept six hours.
            return new pm.tech.block.integrated.providers.IntegratedProvidersBlockFactory(
                (cacheType, args) -> new pm.tech.block.integrated.providers.data.ProvidersRepository(cacheType, args,
                    appComponent.cacheDelegateFactory(), appComponent.retrofitClient().create(app.casino.providers.ProvidersApi.class)),
                loader -> new pm.tech.block.integrated.providers.ProvidersFeatureFactory(loader,
                    (FeatureFactory) appComponent.featureFactoryProvider.get(),
                    (AuthSessionStore) appComponent.authSessionStoreProvider.get()),
                (app.effects.Gateway) appComponent.blockOutcomeGatewayProvider.get(),
                (RefreshKicker) appComponent.formTwoProvider.get(), (ImageAdapter) appComponent.imageAdapterProvider.get(),
                (EffectDispatcher) appComponent.dispatcherProvider.get());
          case 1010:
            // The wagering widget's first form: the offer's progress and the wager factor filters,
            // whose choice it hands to the screen's games list through the games relay.
            return new pm.tech.block.bravotra_bonus_widget.JalmeLinWidgetFactory2(
                new pm.tech.block.bravotra_bonus_widget.JalmeLinWidgetFactory((FeatureFactory) appComponent.featureFactoryProvider.get()),
                source -> new app.bravotra.JalmeLinFeatureFactory(source,
                    (FeatureFactory) appComponent.featureFactoryProvider.get(),
                    (AuthSessionStore) appComponent.authSessionStoreProvider.get(),
                    (NetworkConfigProvider) appComponent.networkConfigProvider.get(), new app.html.HtmlTextParser()),
                request -> new app.bravotra.JalmeLinRepositoryImpl(request, appComponent.cacheDelegateFactory(),
                    new api.RetrofitApis().provideEventApi(appComponent.retrofitClient())),
                config -> new pm.tech.block.bravotra_bonus_widget.JalmeLinWidgetPresenter(
                    (ImageAdapter) appComponent.imageAdapterProvider.get(), appComponent.buttonEntityAdapter(),
                    appComponent.currencyFormatter(), config),
                (EffectDispatcher) appComponent.dispatcherProvider.get(),
                (RefreshKicker) appComponent.formTwoProvider.get(),
                (relay.RelayCacheFactory) appComponent.gamesRelayFactoryProvider.get(),
                (app.effects.Gateway) appComponent.blockOutcomeGatewayProvider.get());
          case 1011:
            // The one games relay factory (1011).
            return new relay.RelayCacheFactory();
          case 1012:
            // Game launch v2: the launch type of the game's info (unless the link or a demo gives
            // it), then its launch page; a game played for money goes first in the recent games.
            return new app.gamelaunch2.GameLaunchV2BlockFactory(
                new pm.tech.block.games.launch.v2.GameLaunchStoreFactory((FeatureFactory) appComponent.featureFactoryProvider.get(),
                    new app.gamelaunch2.GameLaunchV2ApiProvider().createGameLaunchApi(appComponent.retrofitClient()),
                    appComponent.retrofitClient().create(pm.tech.block.subs.games_basic.common.GamePreviewApi.class),
                    (recentgames.RecentGamesLoader) appComponent.recentGamesRepositoryProvider.get(), new GameResponseMapper()),
                (WebBrowserFactory) appComponent.webBrowserFactoryProvider.get(),
                (AppLinkConsumer) appComponent.appLinkStoreProvider.get(),
                (app.ui.command.LanveLiaEventRelayFactory) appComponent.lanveLiaEventRelayFactoryProvider.get(),
                appComponent.buttonEntityAdapter(), (EffectDispatcher) appComponent.dispatcherProvider.get());
          default:
            throw new AssertionError(id);
        }
      }

      /**
       * Ids 1100 to 1199: headers, banners, quick access and web pages.
       */
      private Object getContentBlock() {
        // Ids 1100 to 1199: each case builds a new factory over the scoped dispatcher, image
        // adapter, relays and web view pool.
        final AppComponentImpl appComponent = component;
        switch (id) {
          case 1102:
            // Banner links open as MainActivity's links do.
            return new pm.tech.block.banner.BannerPresenterFactory((ImageAdapter) appComponent.imageAdapterProvider.get(),
                (RefreshKicker) appComponent.formTwoProvider.get(), (Clock) appComponent.clockProvider.get(),
                appComponent.createDeepLinkHandler());
          case 1103:
            // The slider gets a new color mapper.
            return new app.bannerslider.BannerSliderBlockFactory((EffectDispatcher) appComponent.dispatcherProvider.get(),
                appComponent.buttonEntityAdapter(), appComponent.colorMapper(), (ImageAdapter) appComponent.imageAdapterProvider.get());
          case 1106:
            // Only the image adapter and dispatcher.
            return new pm.tech.block.integrated.common.simple_branded_header.SimpleEvviDexFactory(
                (ImageAdapter) appComponent.imageAdapterProvider.get(), (EffectDispatcher) appComponent.dispatcherProvider.get());
          case 1107:
            // The branded header: the account's balance, the unread notifications count and the
            // config's buttons.
            return new app.header.presenter.HeaderFeatureFactory(
                new evvidex.NotificationsCounterFeatureFactory((FeatureFactory) appComponent.featureFactoryProvider.get(),
                    new app.mapping.NotificationCountRepository(appComponent.retrofitClient().create(app.mapping.NotificationApi.class))),
                appComponent.balanceFeatureFactory(), (EffectDispatcher) appComponent.dispatcherProvider.get(),
                appComponent.buttonEntityAdapter(), appComponent.currencyFormatter());
          case 1108:
            // The subtitled header meets the blocks of its screen in the relay that they emit
            // their header events into.
            return new app.cyrivex.SubtitledHeaderBlockFactory(appComponent.buttonEntityAdapter(),
                (EffectDispatcher) appComponent.dispatcherProvider.get(),
                (subtitled.SubtitledRelayFactory) appComponent.subtitledRelayFactoryProvider.get(),
                headerParams -> new app.cyrivex.SubtitledHeaderFeatureFactory(
                    (FeatureFactory) appComponent.featureFactoryProvider.get(), headerParams));
          case 1109:
            // The countdown header runs on the progress relay that a block of its screen (the bet
            // history's live scores) emits its next update into.
            return new countdown.header.CountdownHeaderBlockFactory(
                (app.animation2.ProgressRelayFactory) appComponent.progressRelayFactoryProvider.get(),
                (EffectDispatcher) appComponent.dispatcherProvider.get(),
                relay -> new countdown.header.CountdownHeaderFeatureFactory(
                    (FeatureFactory) appComponent.featureFactoryProvider.get(), relay));
          case 1110:
            // The branded header (brandedHeader): its unread count polls the notifications count
            // and starts again when the notification centre refreshes it.
            return new pm.tech.block.branded_header.regular.EvviDexBlockFactory(
                refreshFlow -> new app.evvidex.EvviDexFeature((FeatureFactory) appComponent.featureFactoryProvider.get(),
                    new app.notifications.NotificationCountRepository(
                        appComponent.retrofitClient().create(app.notifications.NotificationCountApi.class)),
                    (AuthSessionStore) appComponent.authSessionStoreProvider.get(), refreshFlow),
                appComponent.balanceFeatureFactory(), (EffectDispatcher) appComponent.dispatcherProvider.get(),
                appComponent.currencyFormatter(), (ImageAdapter) appComponent.imageAdapterProvider.get(),
                (app.refresh.RefreshEventListener) appComponent.refreshStoreProvider.get(), appComponent.createDeepLinkHandler());
          case 1111:
            // Quick-access buttons v3: the groups the config names, loaded from api/v2/qabs and
            // kept in the cache for an hour.
            return new quavavio.QuavaVioBlockFactory(
                qabsLoader -> new quavavio.QuavaVioFeatureProvider((FeatureFactory) appComponent.featureFactoryProvider.get(),
                    (AuthSessionStore) appComponent.authSessionStoreProvider.get(), qabsLoader),
                (cacheType, args) -> new pm.tech.block.qab_slider_v3.network.QabGroupsRepository(
                    appComponent.retrofitClient().create(app.qab.api.QabApi.class), appComponent.cacheDelegateFactory(),
                    cacheType, args),
                (ImageAdapter) appComponent.imageAdapterProvider.get(), (RefreshKicker) appComponent.formTwoProvider.get(),
                appComponent.createDeepLinkHandler());
          case 1118:
            // The verification page (kycWeb): its page at the base URL's verification path, with
            // file uploads through the document picker.
            return new kyc.KycBlockFactory((web.browser.WebBrowserFactory) appComponent.webBrowserFactoryProvider.get(),
                (NetworkConfigProvider) appComponent.networkConfigProvider.get(),
                (AppLinkConsumer) appComponent.appLinkStoreProvider.get(), (EffectDispatcher) appComponent.dispatcherProvider.get(),
                appComponent.buttonEntityAdapter(), appComponent.fileHelper());
          case 1112:
            // The web page V2: its link absolute or relative to the base URL, the page signed in
            // with the session's cookies as the cashier's is.
            return new app.webview.WebViewBlockFactory((web.browser.WebBrowserFactory) appComponent.webBrowserFactoryProvider.get(),
                appComponent.settings(), (NetworkConfigProvider) appComponent.networkConfigProvider.get(),
                (AppLinkConsumer) appComponent.appLinkStoreProvider.get(),
                (app.ui.command.LanveLiaEventRelayFactory) appComponent.headerEventRelayFactoryProvider.get(),
                (EffectDispatcher) appComponent.dispatcherProvider.get(), (LocaleTagProvider) appComponent.localeTagProvider.get(),
                appComponent.cookieSynchronizerFactory());
          case 1113:
            // Quick-access buttons v2: one row loaded from api/v1/qabs; a button opens its link.
            return new qab.slider.QuavaVioComponentFactory(
                new qab.slider.QuavaVioFeatureFactory((FeatureFactory) appComponent.featureFactoryProvider.get(),
                    new qab.slider.QabsApiModule().createQabsApi(appComponent.retrofitClient())),
                (ImageAdapter) appComponent.imageAdapterProvider.get(), (RefreshKicker) appComponent.formTwoProvider.get(),
                appComponent.createDeepLinkHandler(), (Analytics) appComponent.analyticsProvider.get());
          case 1119:
            // Quick-access buttons of the config itself (qabs): its rows' buttons, each shown
            // between its start and end dates; a button opens its link.
            return new pm.tech.block.integrated.qabs.qab_slider_v3.QuavaVioBlockProvider(
                (ImageAdapter) appComponent.imageAdapterProvider.get(), appComponent.createDeepLinkHandler(),
                configProvider -> new pm.tech.block.integrated.qabs.qab_slider_v3.QuavaVioFeatureFactory(
                    (FeatureFactory) appComponent.featureFactoryProvider.get(), new app.platform.SystemClock(), configProvider),
                (RefreshKicker) appComponent.formTwoProvider.get());
          case 1114:
            // The game preview's header reads the game from the preview connector of its screen.
            return new app.games.favourites.HeaderGamePreviewProvider((EffectDispatcher) appComponent.dispatcherProvider.get(),
                (app.games.cache.PreviewConnectorFactory) appComponent.previewConnectorFactoryProvider.get(),
                previewConnector -> new app.games.favourites.HeaderGamePreviewFeatureFactory(
                    (FeatureFactory) appComponent.featureFactoryProvider.get(),
                    (FavouriteController) appComponent.favouritesControllerProvider.get(), previewConnector),
                (AuthSessionStore) appComponent.authSessionStoreProvider.get());
          case 1115:
            // The banner slider V3: the slides of its placement from api/v1/slides.
            return new bannerslider.BannerSliderV3BlockFactory((FeatureFactory) appComponent.featureFactoryProvider.get(),
                new app.banner2.BannerSlidesRepository(appComponent.retrofitClient().create(app.banner2.BannerSlidesApi.class)),
                (Analytics) appComponent.analyticsProvider.get(), appComponent.colorMapper(),
                (ImageAdapter) appComponent.imageAdapterProvider.get(), (RefreshKicker) appComponent.formTwoProvider.get(),
                (ExceptionLogger) appComponent.logger.get(), appComponent.createDeepLinkHandler());
          case 1120:
            // The integrated banner slider (slider): the config's own slides that are current, each
            // feature with a clock of its own; a slide opens its link.
            return new pm.tech.block.integrated.slider.BannerSliderBlock((ImageAdapter) appComponent.imageAdapterProvider.get(),
                appearance -> new pm.tech.block.integrated.slider.BannerSliderFactory(
                    (FeatureFactory) appComponent.featureFactoryProvider.get(), appearance, new app.platform.SystemClock()),
                (RefreshKicker) appComponent.formTwoProvider.get(), appComponent.createDeepLinkHandler(),
                (SideEffectRelayFactory) appComponent.sideEffectRelayFactoryProvider.get());
          case 1116:
            // The web service's header (abaHeader): the aba block of its screen sets its title and
            // buttons through the screen's relays, and its button presses go back the same way.
            return new sellano.AbaHeaderBlockFactory(
                (app.ui.state.Host2HeaderEventRelayFactory) appComponent.host2HeaderRelayFactoryProvider.get(),
                (condition.action.Header2HostEventRelayFactory) appComponent.header2HostRelayFactoryProvider.get(),
                (EffectDispatcher) appComponent.dispatcherProvider.get(),
                (header2host, host2header) -> new sellano.AbaHeaderFeatureFactory(
                    (FeatureFactory) appComponent.featureFactoryProvider.get(), header2host, host2header),
                appComponent.buttonEntityAdapter());
          case 1117:
            // The branded web service header (abaHeaderBrandedV2): the account's balance and the
            // unread notifications count beside what the aba block of its screen asks for.
            return new app.branded.header.EvviDexPresenter2(
                new evvidex.NotificationsCounterFeatureFactory((FeatureFactory) appComponent.featureFactoryProvider.get(),
                    new app.mapping.NotificationCountRepository(appComponent.retrofitClient().create(app.mapping.NotificationApi.class))),
                appComponent.balanceFeatureFactory(), (EffectDispatcher) appComponent.dispatcherProvider.get(),
                appComponent.buttonEntityAdapter(), appComponent.currencyFormatter(),
                (app.ui.state.Host2HeaderEventRelayFactory) appComponent.host2HeaderRelayFactoryProvider.get(),
                (condition.action.Header2HostEventRelayFactory) appComponent.header2HostRelayFactoryProvider.get(),
                (headerEventSource, hostEventSource) -> new app.aba.header.AbaHeaderFeatureFactory(
                    (FeatureFactory) appComponent.featureFactoryProvider.get(), headerEventSource, hostEventSource));
          case 1151:
            // The header reads the shared command factory (1152).
            return new app.lanvelia.LanveLiaPresenterFactory((EffectDispatcher) appComponent.dispatcherProvider.get(),
                appComponent.buttonEntityAdapter(),
                (app.ui.command.LanveLiaEventRelayFactory) appComponent.headerEventRelayFactoryProvider.get());
          case 1152:
            // The one CommandFactory (1152), read through both headerEventRelayFactoryProvider and
            // lanveLiaEventRelayFactoryProvider.
            return new app.ui.command.CommandFactory();
          case 1171:
            // The page's title goes to the header through the app's one header relay factory.
            return new app.webview.regular.WebViewRegularBlock((web.browser.WebBrowserFactory) appComponent.webBrowserFactoryProvider.get(),
                appComponent.settings(), (AppLinkConsumer) appComponent.appLinkStoreProvider.get(),
                (app.ui.command.LanveLiaEventRelayFactory) appComponent.headerEventRelayFactoryProvider.get(),
                (EffectDispatcher) appComponent.dispatcherProvider.get(), (LocaleTagProvider) appComponent.localeTagProvider.get());
          case 1173:
            // Only the dispatcher and image adapter.
            return new welcomeimage.WelcomeImageBlockFactory((EffectDispatcher) appComponent.dispatcherProvider.get(),
                (ImageAdapter) appComponent.imageAdapterProvider.get());
          case 1183:
            // Reads the shared gateway (47).
            return new app.quavavio.factory.QuavaVioBlockFactory((EffectDispatcher) appComponent.dispatcherProvider.get(),
                (ImageAdapter) appComponent.imageAdapterProvider.get(),
                (app.effects.Gateway) appComponent.blockOutcomeGatewayProvider.get());
          case 1198:
            // Only a new deep-link handler.
            return new pm.tech.block.integrated.common.clickable_text_section.ClickableTextSectionFactory(
                appComponent.createDeepLinkHandler());
          default:
            throw new AssertionError(id);
        }
      }

      /**
       * Ids 1200 to 1299: update, links, push, sessions and services, and the shared blocks.
       */
      private Object getPlatformBlock() {
        // Ids 1200 to 1299: engagement, cash-out and shared block factories.
        final AppComponentImpl appComponent = component;
        switch (id) {
          case 1200:
            // Only the dispatcher and image adapter.
            return new pm.tech.block.support_regular.SupportRegularBlockFactory(
                (EffectDispatcher) appComponent.dispatcherProvider.get(), (ImageAdapter) appComponent.imageAdapterProvider.get());
          case 1201:
            // The loader runs in the app scope and follows the session store.
            return new pm.tech.core.engagement.impl.iolite.network.loader.EngagementMessageLoader(
                (DefaultScope) appComponent.coroutineScopeProvider.get(), appComponent.retrofitClient().create(app.popup.PopUpApi.class),
                (AuthSessionStore) appComponent.authSessionStoreProvider.get(), new app.platform.SystemClock());
          case 1202:
            // The catfish manager gets the shared loader (1201) and a new tracker.
            return new app.engagement.iolite.IoliteEngagementManager(
                (engagement.EngagementLoader) appComponent.engagementLoaderProvider.get(), appComponent.engagementTracker(),
                (DefaultScope) appComponent.coroutineScopeProvider.get(), (AuthSessionStore) appComponent.authSessionStoreProvider.get());
          case 1203:
            // The push controller gets the same loader and its own tracker.
            return new engagement.iolite.push.IoliteEngagementController(
                (engagement.EngagementLoader) appComponent.engagementLoaderProvider.get(), (DefaultScope) appComponent.coroutineScopeProvider.get(),
                appComponent.engagementTracker(), new app.platform.SystemClock(), (AuthSessionStore) appComponent.authSessionStoreProvider.get());
          case 1204:
            // The catfish block reads the shared manager (1202).
            return new app.banner.CatfishDeepLinkHandler(
                (app.engagement.iolite.CatfishEngagementManager) appComponent.catfishEngagementProvider.get(),
                new app.banner.CatfishFeatureFactory((FeatureFactory) appComponent.featureFactoryProvider.get(), new app.platform.SystemClock()),
                new app.banner.CatfishStateMapper(appComponent.buttonEntityAdapter(), (ImageAdapter) appComponent.imageAdapterProvider.get()),
                (EffectDispatcher) appComponent.dispatcherProvider.get(), appComponent.createDeepLinkHandler());
          case 1205:
            // The repository stores cash-out settings in the shared preferences and uses the
            // shared balance manager.
            return new app.cashout.CashoutRepositoryImpl(
                new app.alleto.SharedPreferencesSettingsStore((SharedPreferences) appComponent.preferencesProvider.get()),
                new app.cashout.CashoutApiModule().provideCashoutApi(appComponent.retrofitClient()),
                (BalanceManager) appComponent.balanceManagerProvider.get());
          // The Smartico account widget and web view (the pieces' 309 and 311, beside the multi
          // widget's 310 and the widgets' 312).
          case 1206:
            // The account widget gets the GamificationApi (27).
            return new app.feature.HistoryStateMapper(
                new app.feature.FeatureFactoryHolder((FeatureFactory) appComponent.featureFactoryProvider.get()),
                (ImageAdapter) appComponent.imageAdapterProvider.get(), (GamificationApi) appComponent.gamificationApiProvider.get(),
                (EffectDispatcher) appComponent.dispatcherProvider.get());
          case 1207:
            // The web view gets the pool and a new deep-link handler.
            return new gamification.feature.GamificationDataProvider(
                new gamification.feature.FeatureFactoryHolder((FeatureFactory) appComponent.featureFactoryProvider.get()),
                (GamificationApi) appComponent.gamificationApiProvider.get(),
                (WebBrowserFactory) appComponent.webBrowserFactoryProvider.get(), appComponent.createDeepLinkHandler(),
                (EffectDispatcher) appComponent.dispatcherProvider.get());
          // Shared blocks, ids 1250 to 1299.
          case 1250:
            // The side-effect block combines the shared gateway (47) and relay factory (240).
            return new app.block.presenter.SideEffectBlockFactory(
                new hosteffect.HostEffectRelayFactory(
                    (app.effects.BlockOutcomeGateway) appComponent.blockOutcomeGatewayProvider.get(),
                    (SideEffectRelayFactory) appComponent.sideEffectRelayFactoryProvider.get()),
                new app.block.presenter.SideEffectFeaturesFactory(
                    (FeatureFactory) appComponent.featureFactoryProvider.get(),
                    (RefreshKicker) appComponent.formTwoProvider.get()),
                appComponent.buttonEntityAdapter());
          default:
            throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * The service child component; it keeps only the parent reference.
   */
  private static final class MessagingServiceInjector extends ServiceComponentBase {
    private final MessagingServiceInjector self = this;

    private final AppComponentImpl component;

    MessagingServiceInjector(AppComponentImpl component, Service serviceParam) {
      this.component = component;
    }

    private MilkyWayMessagingService injectMilkyWayMessagingService(
        MilkyWayMessagingService instance) {
      // Every service instance receives the same id 44 object, cast to FirebaseMessageHandler.
      MessagingServiceInjection.inject(instance,
          (FirebaseMessageHandler) component.messageHandlerProvider.get());
      return instance;
    }

    @Override
    public void injectMessagingService(MilkyWayMessagingService param0) {
      // Delegates to the private injector and drops its return value.
      injectMilkyWayMessagingService(param0);
    }
  }

  /**
   * The retained-activity child component; its one binding, id 0, is wrapped in DoubleCheck.
   */
  private static final class ActivityRetainedComponentImpl extends ActivityRetainedComponentBase {
    Provider activityProvider;

    private final ActivityRetainedComponentImpl self2 = this;

    private final AppComponentImpl activityComponent;

    ActivityRetainedComponentImpl(AppComponentImpl activityComponent,
        SavedStateHandleHolder savedStateHandleHolder) {
      this.activityComponent = activityComponent;
      // initialize() runs inside the constructor, so the provider is set before any caller.
      initialize(savedStateHandleHolder);
    }

    private void initialize(SavedStateHandleHolder savedStateHandleHolder) {
      // One ActivityRetainedLifecycle per retained component, through DoubleCheck.
      this.activityProvider = DoubleCheck.provider(
          new SwitchingProvider(activityComponent, self2, 0));
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // A cast of the scoped lifecycle.
      return (ActivityRetainedLifecycle) activityProvider.get();
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // A new builder on each call.
      return new ActivityComponentBuilderImpl(activityComponent, self2);
    }

    /**
     * A provider keyed by an id for this scope; only id 0 is valid.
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
        if (providerId != 0) {
          throw new AssertionError(providerId);
        }
        // Returns the lifecycle from the library's factory.
        return ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory
            .provideActivityRetainedLifecycle();
      }
    }
  }

  /**
   * The view-model child component; both maps are empty.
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
    public Map getHiltViewModelMap() {
      // An empty map: no Hilt view model is bound here.
      return ImmutableMap.of();
    }

    @Override
    public Map getHiltViewModelAssistedMap() {
      // Also an empty map.
      return ImmutableMap.of();
    }
  }

  /**
   * The activity child component; it injects LaunchActivity and MainActivity from the parent's
   * providers.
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
     * Seven setters; a new update flow, notification actions and update check per injection.
     */
    private LaunchActivity injectLaunchActivity(LaunchActivity instance) {
      LaunchActivityBinder.setNotifier(instance, (logging.Logger) parentComponent.logger.get());
      LaunchActivityBinder.setUpdateRequester(instance, parentComponent.createSettingsRepo());
      LaunchActivityBinder.setInstallHandler(instance, parentComponent.settings());
      LaunchActivityBinder.setUpdateListener(instance, createNotificationActions());
      // The same theme integration point also feeds MainActivity's link helper.
      LaunchActivityBinder.setDownloader(instance, parentComponent.themeIntegrationPoint());
      LaunchActivityBinder.setUpdateStarter(instance,
          (PaddingValuesSink) parentComponent.paddingValuesProvider.get());
      LaunchActivityBinder.setUpdateChecker(instance, parentComponent.updateEnabledCheck());
      return instance;
    }

    private MainActivity injectMainActivity(MainActivity instance) {
      // Nine setters. The deep-link handler, tracking source and root node provider are new per
      // MainActivity.
      MainActivityBinder.setNotifier(instance, (Logger) parentComponent.logger.get());
      MainActivityBinder.setDeepLinkHandler(instance, parentComponent.createDeepLinkHandler());
      MainActivityBinder.setOptionalExtra(instance, Optional.empty());
      MainActivityBinder.setTrackingSource(instance, parentComponent.createTrackingSource());
      MainActivityBinder.setLinkHelper(instance, parentComponent.themeIntegrationPoint());
      MainActivityBinder.setThemeSelectionStorage(instance,
          (ThemeSelectionStorage) parentComponent.colorProvider.get());
      MainActivityBinder.setNavigationDispatcher(instance,
          (PaddingValuesSink) parentComponent.paddingValuesProvider.get());
      MainActivityBinder.setTrackingSettings(instance, parentComponent.createTrackingSettings());
      MainActivityBinder.setRootNodeProvider(instance, parentComponent.createRootNodeProvider());
      return instance;
    }

    @Override
    public void handle(final LaunchActivity arg0) {
        // Delegates to the injector.
        injectLaunchActivity(arg0);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // An empty key map and a new view model builder.
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
            ImmutableMap.of(), new ViewModelComponentBuilderImpl(parentComponent, retainedComponent));
    }

    @Override
    public AppConfig config() {
        // Reads the scoped cache once, and timestamp() reads its time on each call.
        final ConfigCache configCache = parentComponent.configCache();
        return new AppConfig() {
          @Override
          public long timestamp() {
            return configCache.getLastUpdateTime();
          }
        };
    }

    @Override
    public void inject(final MainActivity arg0) {
        // Delegates to the injector.
        injectMainActivity(arg0);
    }

    NotificationActions createNotificationActions() {
      // A new NotificationActions over the intent handlers.
      return new NotificationActions(createIntentHandlers());
    }

    Set createIntentHandlers() {
      // One handler in the set.
      return ImmutableSet.of(parentComponent.createNotificationIntentHandler());
    }
  }

  /**
   * The service builder; build() requires a service.
   */
  private static final class ServiceComponentBuilderImpl implements ServiceComponentBuilder {

    private Service service;

    private final AppComponentImpl component;

    private ServiceComponentBuilderImpl(AppComponentImpl component) {
      this.component = component;
    }

    @Override
    public ServiceComponentBase build() {
      // Throws IllegalStateException if service() was not called.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new MessagingServiceInjector(component, service);
    }

    @Override
    public ServiceComponentBuilderImpl service(Service service) {
      // Rejects null with NullPointerException.
      this.service = (Service) Preconditions.checkNotNull(service);
      return this;
    }
  }

  /**
   * The view model builder; both values are required.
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
      // Checked in order: savedStateHandle first, then viewModelLifecycle.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelComponentImpl(component, activityRetainedComponent, savedStateHandle,
          viewModelLifecycle);
    }

    @Override
    public ViewModelComponentBuilderImpl savedStateHandle(SavedStateHandle savedStateHandle) {
      // Rejects null.
      this.savedStateHandle = (SavedStateHandle) Preconditions.checkNotNull(savedStateHandle);
      return this;
    }

    @Override
    public ViewModelComponentBuilderImpl viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      // Rejects null.
      this.viewModelLifecycle = (ViewModelLifecycle) Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }
  }

  /**
   * The activity builder; it requires an activity.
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
      // Rejects null.
      this.activity = (Activity) Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ActivityComponentBase build() {
      // Throws if activity() was not called.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityComponentImpl(component, activityRetainedComponent, activity);
    }
  }

  /**
   * The retained-activity builder; it requires a SavedStateHandleHolder.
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
      // Throws if savedStateHandleHolder() was not called.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedComponentImpl(component, savedStateHandleHolder);
    }

    @Override
    public ActivityRetainedComponentBuilderImpl savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      // Rejects null.
      this.savedStateHandleHolder =
          (SavedStateHandleHolder) Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }
  }
}
