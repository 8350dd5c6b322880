/*
 * Builds a tree of injection components. The application component, AppComponentImpl, fills its
 * u8.c_2 fields with SwitchingProvider instances keyed by numeric ids. Some of these go through
 * u8.e_2.a, some through u8.a_2.c, and some are stored bare. Nested builders create the
 * activity-retained, activity, view-model and service components from that one application
 * instance. Every builder has the same shape: a setter (a(), plus b() for view models) stores its
 * input through u8.b_2.b and returns the builder, and c() passes each stored input with its class
 * to u8.b_2.a before constructing. The retained, view-model and service components each keep the
 * AppComponentImpl they were built from, so its provider fields are shared by all of them.
 */
package app.di;

import account.cashier.ApiProvider;
import account.personaldata.PersonalDataApiProvider;
import android.app.Activity;
import android.app.Service;
import androidx.lifecycle.SavedStateHandle;
import api.RetrofitApis;
import app.api.ApiServiceProvider;
import app.api3.ApiServiceModule;
import app.balance.BalanceApiModule;
import app.dravenor.network.DraveNorNetworkModule;
import app.dravenor.network.ZenterixApiFactory;
import app.cashout.CashoutApiModule;
import app.concurrency.JalvedorModule;
import app.privenex.notify.PrivenexApiProvider;
import app.di.network.NetworkModule;
import app.di2.AppModule;
import app.exchange.ExchangeTokensApiFactory;
import app.gamelaunch.GameLaunchApiFactory;
import app.gamelaunch2.GameLaunchV2ApiProvider;
import app.header.presenter.DiscoveryServiceProvider;
import app.gartaro.GartaRoServiceFactory;
import app.notifications3.NotificationCenterModule;
import app.tournament.LeaguesApiModule;
import bannerslider.BannerSliderApiModule;
import gardavia.BetScoreboardApiProvider;
import jalvedor.JalvedorDataModule;
import cashout.feature.CashoutApiProvider;
import changepassword.ChangePasswordApiProvider;
import config.ConfigModule;
import config.DataModule;
import confirm.email.ConfirmEmailApiModule;
import core.CoreModule;
import database.DatabaseModule;
import gameslist.GamesListModule;
import intercom.IntercomHashModule;
import java.util.Map;
import lobby.filters.LobbyApiProvider;
import location.LocationApiModule;
import messaging.MessagingServiceMembersInjector;
import network.api.ServiceProvider;
import network.api.provider.SearchApiProvider;
import notification2.ApiModule;
import notifications.NotificationNetworkModule;
import outcomes.ReactiveOutcomesApiProvider;
import Sd.PaymentHistoryApiFactory;
import pm.tech.milkyway.base_app.messaging.MilkyWayMessagingService;
import personaldata2.PersonalDataModule;
import app.push.messaging.FirebaseMessageHandler;
import qab.slider.QabsApiModule;
import quavavio.QuavaVioApiModule;
import quickbet.QuickBetModule;
import resolution.ResolutionApiModule;
import pelteno.SduiProvidersModule;
import search.SearchNetworkModule;
import sportevent.SportEventApiProvider;
import sports.lobby.LobbyApiFactory;
import sports.search.internal.SportSearchApiFactory;
import store.StoreModule;
import update.UpdateModule;

// Part 3 of 14 of AppComponent: the nested component builders and component implementations for the
// activity-retained, activity, view-model and service scopes, and part of the provider setup of
// AppComponentImpl. The binding providers from 242 on, firebaseMessageHandlerProvider, settings,
// sessionRepository, AppComponentImpl.SwitchingProvider and ActivityComponentImpl live in the other parts.
public abstract class AppComponent {

    /**
     * Application-wide component. Each u8.c_2 field fronts one numbered binding, and the
     * initializeProviders methods fill these fields. Every SwitchingProvider those methods create
     * receives self together with its id.
     */
    private static final class AppComponentImpl extends ApplicationComponentBase {
        u8.c_2 bindingProvider222;
        u8.c_2 bindingProvider223;
        u8.c_2 bindingProvider224;
        u8.c_2 bindingProvider225;
        u8.c_2 bindingProvider226;
        u8.c_2 bindingProvider227;
        u8.c_2 bindingProvider228;
        u8.c_2 bindingProvider218;
        u8.c_2 bindingProvider230;
        u8.c_2 bindingProvider232;
        /**
         * Each Lazy field holds u8.a_2.c applied to the very object in the matching bare field. So
         * bindingProvider232 and bindingProvider232Lazy front one shared id-232 SwitchingProvider,
         * not two separate ones.
         */
        u8.c_2 bindingProvider232Lazy;
        u8.c_2 bindingProvider231;
        u8.c_2 bindingProvider231Lazy;
        u8.c_2 bindingProvider234;
        u8.c_2 bindingProvider233;
        u8.c_2 bindingProvider233Lazy;
        u8.c_2 bindingProvider236;
        u8.c_2 bindingProvider235;
        u8.c_2 bindingProvider237;
        u8.c_2 bindingProvider237Lazy;
        u8.c_2 bindingProvider238;
        u8.c_2 bindingProvider238Lazy;
        u8.c_2 bindingProvider229;
        u8.c_2 bindingProvider239;
        u8.c_2 bindingProvider240;
        u8.c_2 bindingProvider241;
        u8.c_2 balance;
        u8.c_2 bindingProvider219;
        u8.c_2 bindingProvider221;
        /**
         * Passed as the first argument to every SwitchingProvider created in this class. Instance
         * initializers run before any constructor body, so self is already set when any method
         * that reads it runs.
         */
        private final AppComponentImpl self = this;
        private final NetworkModule applicationModule;
        private final s8.a_2 contextModule;
        /**
         * Read by getCrashReporter. The field is final, so every call on one component returns the
         * same module.
         */
        private final SduiProvidersModule crashReporter;
        private final NotificationNetworkModule notifications;

        // Each SwitchingProvider id selects the binding it creates.
        private void initializeProviders218To241(
                NetworkModule applicationContextModule, CoreModule module, s8.a_2 applicationModule,
                BannerSliderApiModule bannerSliderModule, DraveNorNetworkModule draveNorModule,
                BetScoreboardApiProvider betScoreboardApiProvider, JalvedorModule jalvedorModule,
                api3.ApiServiceFactory apiServiceModule, JalvedorDataModule jalvedorDataModule,
                BalanceApiModule balanceApiModule, QuickBetModule quickBetApi, CashoutApiModule cashoutApiModule,
                ChangePasswordApiProvider changePasswordApiProvider, PersonalDataModule personalDataApiModule,
                AppModule appApiModule, ConfirmEmailApiModule confirmEmailModule, ApiModule notificationApiModule,
                PrivenexApiProvider privenexApiProvider, LocationApiModule locationApiModule, DatabaseModule databaseModule,
                GameLaunchApiFactory gameLaunchModule, GameLaunchV2ApiProvider gameLaunchv2Module,
                RetrofitApis loginApiModule, GartaRoServiceFactory gartaRoModule, GamesListModule betInGamesModule,
                remote.NetworkModule networkModule, ApiServiceModule milkyWayModule,
                api.services.ApiServiceFactory milkyWayServiceModule, ExchangeTokensApiFactory exchangeTokensApiFactory,
                CashoutApiProvider cashoutApiV2Module, LobbyApiProvider lobbyV3ApiModule,
                ResolutionApiModule resolutionApiModule, SearchNetworkModule searchNetworkModule,
                NotificationCenterModule notificationCenterApiModule, ApiServiceProvider sportsApiProvider,
                DiscoveryServiceProvider discoveryServiceProvider, ApiProvider headerApiProvider,
                ReactiveOutcomesApiProvider outcomesApiProvider, PaymentHistoryApiFactory paymentHistoryApiFactory,
                app.api2.ApiServiceFactory apiServiceFactory, SearchApiProvider uispearchApiProvider,
                QabsApiModule qabsApiModule, QuavaVioApiModule qabsSliderApiModule, ZenterixApiFactory zenterixApiFactory,
                SduiProvidersModule crashReporterModule, StoreModule storeModule,
                SportEventApiProvider sportEventApiModule, ServiceProvider serviceProvider, LobbyApiFactory apiFactory,
                SportSearchApiFactory sportSearchApiFactory, IntercomHashModule intercomHashApiModule,
                ConfigModule configModule, DataModule dataModule, liveevents.ApiModule liveeventsApiModule,
                LeaguesApiModule leaguesApiModule, UpdateModule updateModule,
                NotificationNetworkModule notificationNetworkModule, PersonalDataApiProvider personalDataApiProvider) {
            // A field gets one of three forms: a new provider wrapped by u8.e_2.a, a new provider
            // wrapped by u8.a_2.c, or the bare SwitchingProvider. The form is fixed per id, so
            // keep it unchanged when moving an assignment between these methods.
            this.bindingProvider219 = u8.e_2.a(new SwitchingProvider(self, 219));
            this.bindingProvider221 = u8.e_2.a(new SwitchingProvider(self, 221));
            this.bindingProvider222 = u8.e_2.a(new SwitchingProvider(self, 222));
            this.bindingProvider223 = u8.e_2.a(new SwitchingProvider(self, 223));
            this.bindingProvider224 = u8.e_2.a(new SwitchingProvider(self, 224));
            // 225 is the first field here to use u8.a_2.c rather than u8.e_2.a. In this method,
            // 228, 234 and 236 use it too.
            this.bindingProvider225 = u8.a_2.c(new SwitchingProvider(self, 225));
            this.bindingProvider226 = u8.e_2.a(new SwitchingProvider(self, 226));
            this.bindingProvider227 = u8.e_2.a(new SwitchingProvider(self, 227));
            this.bindingProvider228 = u8.a_2.c(new SwitchingProvider(self, 228));
            // The field holds the SwitchingProvider itself, so a get() on bindingProvider218 calls
            // the provider's get() directly.
            this.bindingProvider218 = new SwitchingProvider(self, 218);
            this.bindingProvider230 = u8.e_2.a(new SwitchingProvider(self, 230));
            // The bare provider must be stored before the next line wraps it. If the two lines
            // were swapped, the still-null field would be passed to u8.a_2.c.
            this.bindingProvider232 = new SwitchingProvider(self, 232);
            this.bindingProvider232Lazy = u8.a_2.c(bindingProvider232);
            this.bindingProvider231 = new SwitchingProvider(self, 231);
            this.bindingProvider231Lazy = u8.a_2.c(bindingProvider231);
            this.bindingProvider234 = u8.a_2.c(new SwitchingProvider(self, 234));
            // 233, 237 and 238 follow the same pairing as 231 and 232: one SwitchingProvider
            // instance, reachable both bare and through its Lazy field.
            this.bindingProvider233 = new SwitchingProvider(self, 233);
            this.bindingProvider233Lazy = u8.a_2.c(bindingProvider233);
            this.bindingProvider236 = u8.a_2.c(new SwitchingProvider(self, 236));
            this.bindingProvider235 = u8.e_2.a(new SwitchingProvider(self, 235));
            this.bindingProvider237 = new SwitchingProvider(self, 237);
            this.bindingProvider237Lazy = u8.a_2.c(bindingProvider237);
            this.bindingProvider238 = new SwitchingProvider(self, 238);
            this.bindingProvider238Lazy = u8.a_2.c(bindingProvider238);
            // 229 is assigned last, although its number falls between 228 and 230. The only field
            // reads in this method are the Lazy lines reading their own bare partner, so the other
            // lines could run in any order.
            this.bindingProvider229 = new SwitchingProvider(self, 229);
        }

        /**
         * Static accessor, so the component is passed in explicitly. It returns the
         * SduiProvidersModule held in crashReporter.
         */
        static SduiProvidersModule getCrashReporter(AppComponentImpl appComponent) {
            return appComponent.crashReporter;
        }

        /**
         * Assigns every id from 239 through 263, each exactly once. No line here reads another
         * provider field, so reordering the lines does not change what any field receives.
         */
        private void initializeProviders239To263(
                NetworkModule applicationContextModule, CoreModule module, s8.a_2 applicationModule,
                BannerSliderApiModule bannerSliderModule, DraveNorNetworkModule draveNorModule,
                BetScoreboardApiProvider betScoreboardApiProvider, JalvedorModule jalvedorModule,
                api3.ApiServiceFactory apiServiceModule, JalvedorDataModule jalvedorDataModule,
                BalanceApiModule balanceApiModule, QuickBetModule quickBetApi, CashoutApiModule cashoutApiModule,
                ChangePasswordApiProvider changePasswordApiProvider, PersonalDataModule personalDataApiModule,
                AppModule appApiModule, ConfirmEmailApiModule confirmEmailModule, ApiModule notificationApiModule,
                PrivenexApiProvider privenexApiProvider, LocationApiModule locationApiModule, DatabaseModule databaseModule,
                GameLaunchApiFactory gameLaunchModule, GameLaunchV2ApiProvider gameLaunchv2Module,
                RetrofitApis loginApiModule, GartaRoServiceFactory gartaRoModule, GamesListModule betInGamesModule,
                remote.NetworkModule networkModule, ApiServiceModule milkyWayModule,
                api.services.ApiServiceFactory milkyWayServiceModule, ExchangeTokensApiFactory exchangeTokensApiFactory,
                CashoutApiProvider cashoutApiV2Module, LobbyApiProvider lobbyV3ApiModule,
                ResolutionApiModule resolutionApiModule, SearchNetworkModule searchNetworkModule,
                NotificationCenterModule notificationCenterApiModule, ApiServiceProvider sportsApiProvider,
                DiscoveryServiceProvider discoveryServiceProvider, ApiProvider headerApiProvider,
                ReactiveOutcomesApiProvider outcomesApiProvider, PaymentHistoryApiFactory paymentHistoryApiFactory,
                app.api2.ApiServiceFactory apiServiceFactory, SearchApiProvider uispearchApiProvider,
                QabsApiModule qabsApiModule, QuavaVioApiModule qabsSliderApiModule, ZenterixApiFactory zenterixApiFactory,
                SduiProvidersModule crashReporterModule, StoreModule storeModule,
                SportEventApiProvider sportEventApiModule, ServiceProvider serviceProvider, LobbyApiFactory apiFactory,
                SportSearchApiFactory sportSearchApiFactory, IntercomHashModule intercomHashApiModule,
                ConfigModule configModule, DataModule dataModule, liveevents.ApiModule liveeventsApiModule,
                LeaguesApiModule leaguesApiModule, UpdateModule updateModule,
                NotificationNetworkModule notificationNetworkModule, PersonalDataApiProvider personalDataApiProvider) {
            // In this method, 239, 244, 249, 251, 252, 255, 257, 259, 261 and 263 are stored bare.
            // 253 and 262 use u8.a_2.c, and the other thirteen ids use u8.e_2.a.
            this.bindingProvider240 = u8.e_2.a(new SwitchingProvider(self, 240));
            this.bindingProvider241 = u8.e_2.a(new SwitchingProvider(self, 241));
            this.bindingProvider242 = u8.e_2.a(new SwitchingProvider(self, 242));
            this.bindingProvider243 = u8.e_2.a(new SwitchingProvider(self, 243));
            this.bindingProvider239 = new SwitchingProvider(self, 239);
            this.bindingProvider245 = u8.e_2.a(new SwitchingProvider(self, 245));
            this.bindingProvider246 = u8.e_2.a(new SwitchingProvider(self, 246));
            this.bindingProvider247 = u8.e_2.a(new SwitchingProvider(self, 247));
            this.bindingProvider248 = u8.e_2.a(new SwitchingProvider(self, 248));
            this.bindingProvider244 = new SwitchingProvider(self, 244);
            this.bindingProvider250 = u8.e_2.a(new SwitchingProvider(self, 250));
            this.bindingProvider249 = new SwitchingProvider(self, 249);
            this.bindingProvider251 = new SwitchingProvider(self, 251);
            this.bindingProvider253 = u8.a_2.c(new SwitchingProvider(self, 253));
            this.bindingProvider254 = u8.e_2.a(new SwitchingProvider(self, 254));
            this.bindingProvider252 = new SwitchingProvider(self, 252);
            this.bindingProvider256 = u8.e_2.a(new SwitchingProvider(self, 256));
            this.bindingProvider255 = new SwitchingProvider(self, 255);
            this.bindingProvider258 = u8.e_2.a(new SwitchingProvider(self, 258));
            this.bindingProvider257 = new SwitchingProvider(self, 257);
            this.bindingProvider260 = u8.e_2.a(new SwitchingProvider(self, 260));
            this.bindingProvider259 = new SwitchingProvider(self, 259);
            this.bindingProvider263 = new SwitchingProvider(self, 263);
            this.bindingProvider262 = u8.a_2.c(new SwitchingProvider(self, 262));
            this.bindingProvider261 = new SwitchingProvider(self, 261);
        }

        /**
         * Static read of the given component's settings field, typed ConfigModule. It needs the
         * instance as an argument because it has no this.
         */
        static ConfigModule getSettings(AppComponentImpl appComponent) {
            return appComponent.settings;
        }

        /**
         * Assigns 264 through 287 plus 289, each once. 288 is set in initializeProviders288To314,
         * so find a field by its id, not by the range in the method name.
         */
        private void initializeProviders264To289(
                NetworkModule applicationContextModule, CoreModule module, s8.a_2 applicationModule,
                BannerSliderApiModule bannerSliderModule, DraveNorNetworkModule draveNorModule,
                BetScoreboardApiProvider betScoreboardApiProvider, JalvedorModule jalvedorModule,
                api3.ApiServiceFactory apiServiceModule, JalvedorDataModule jalvedorDataModule,
                BalanceApiModule balanceApiModule, QuickBetModule quickBetApi, CashoutApiModule cashoutApiModule,
                ChangePasswordApiProvider changePasswordApiProvider, PersonalDataModule personalDataApiModule,
                AppModule appApiModule, ConfirmEmailApiModule confirmEmailModule, ApiModule notificationApiModule,
                PrivenexApiProvider privenexApiProvider, LocationApiModule locationApiModule, DatabaseModule databaseModule,
                GameLaunchApiFactory gameLaunchModule, GameLaunchV2ApiProvider gameLaunchv2Module,
                RetrofitApis loginApiModule, GartaRoServiceFactory gartaRoModule, GamesListModule betInGamesModule,
                remote.NetworkModule networkModule, ApiServiceModule milkyWayModule,
                api.services.ApiServiceFactory milkyWayServiceModule, ExchangeTokensApiFactory exchangeTokensApiFactory,
                CashoutApiProvider cashoutApiV2Module, LobbyApiProvider lobbyV3ApiModule,
                ResolutionApiModule resolutionApiModule, SearchNetworkModule searchNetworkModule,
                NotificationCenterModule notificationCenterApiModule, ApiServiceProvider sportsApiProvider,
                DiscoveryServiceProvider discoveryServiceProvider, ApiProvider headerApiProvider,
                ReactiveOutcomesApiProvider outcomesApiProvider, PaymentHistoryApiFactory paymentHistoryApiFactory,
                app.api2.ApiServiceFactory apiServiceFactory, SearchApiProvider uispearchApiProvider,
                QabsApiModule qabsApiModule, QuavaVioApiModule qabsSliderApiModule, ZenterixApiFactory zenterixApiFactory,
                SduiProvidersModule crashReporterModule, StoreModule storeModule,
                SportEventApiProvider sportEventApiModule, ServiceProvider serviceProvider, LobbyApiFactory apiFactory,
                SportSearchApiFactory sportSearchApiFactory, IntercomHashModule intercomHashApiModule,
                ConfigModule configModule, DataModule dataModule, liveevents.ApiModule liveeventsApiModule,
                LeaguesApiModule leaguesApiModule, UpdateModule updateModule,
                NotificationNetworkModule notificationNetworkModule, PersonalDataApiProvider personalDataApiProvider) {
            // Sixteen of the twenty-five providers here are stored bare. u8.e_2.a wraps 267, 278,
            // 279, 281, 282, 286, 287 and 289, and u8.a_2.c wraps only 273.
            this.bindingProvider264 = new SwitchingProvider(self, 264);
            this.bindingProvider265 = new SwitchingProvider(self, 265);
            this.bindingProvider267 = u8.e_2.a(new SwitchingProvider(self, 267));
            this.bindingProvider266 = new SwitchingProvider(self, 266);
            this.bindingProvider268 = new SwitchingProvider(self, 268);
            this.bindingProvider269 = new SwitchingProvider(self, 269);
            this.bindingProvider270 = new SwitchingProvider(self, 270);
            this.bindingProvider271 = new SwitchingProvider(self, 271);
            this.bindingProvider273 = u8.a_2.c(new SwitchingProvider(self, 273));
            this.bindingProvider272 = new SwitchingProvider(self, 272);
            this.bindingProvider274 = new SwitchingProvider(self, 274);
            this.bindingProvider275 = new SwitchingProvider(self, 275);
            this.bindingProvider276 = new SwitchingProvider(self, 276);
            this.bindingProvider278 = u8.e_2.a(new SwitchingProvider(self, 278));
            this.bindingProvider279 = u8.e_2.a(new SwitchingProvider(self, 279));
            this.bindingProvider277 = new SwitchingProvider(self, 277);
            this.bindingProvider281 = u8.e_2.a(new SwitchingProvider(self, 281));
            this.bindingProvider282 = u8.e_2.a(new SwitchingProvider(self, 282));
            this.bindingProvider280 = new SwitchingProvider(self, 280);
            this.bindingProvider283 = new SwitchingProvider(self, 283);
            this.bindingProvider284 = new SwitchingProvider(self, 284);
            this.bindingProvider286 = u8.e_2.a(new SwitchingProvider(self, 286));
            this.bindingProvider287 = u8.e_2.a(new SwitchingProvider(self, 287));
            this.bindingProvider285 = new SwitchingProvider(self, 285);
            this.bindingProvider289 = u8.e_2.a(new SwitchingProvider(self, 289));
        }

        /**
         * Returns the DataModule held in the given component's sessionRepository field.
         */
        static DataModule getSessionRepository(AppComponentImpl appComponent) {
            return appComponent.sessionRepository;
        }

        /**
         * Assigns 288, every id from 290 through 312, and 314. 313 is set in
         * initializeProviders313To340.
         */
        private void initializeProviders288To314(
                NetworkModule applicationContextModule, CoreModule module, s8.a_2 applicationModule,
                BannerSliderApiModule bannerSliderModule, DraveNorNetworkModule draveNorModule,
                BetScoreboardApiProvider betScoreboardApiProvider, JalvedorModule jalvedorModule,
                api3.ApiServiceFactory apiServiceModule, JalvedorDataModule jalvedorDataModule,
                BalanceApiModule balanceApiModule, QuickBetModule quickBetApi, CashoutApiModule cashoutApiModule,
                ChangePasswordApiProvider changePasswordApiProvider, PersonalDataModule personalDataApiModule,
                AppModule appApiModule, ConfirmEmailApiModule confirmEmailModule, ApiModule notificationApiModule,
                PrivenexApiProvider privenexApiProvider, LocationApiModule locationApiModule, DatabaseModule databaseModule,
                GameLaunchApiFactory gameLaunchModule, GameLaunchV2ApiProvider gameLaunchv2Module,
                RetrofitApis loginApiModule, GartaRoServiceFactory gartaRoModule, GamesListModule betInGamesModule,
                remote.NetworkModule networkModule, ApiServiceModule milkyWayModule,
                api.services.ApiServiceFactory milkyWayServiceModule, ExchangeTokensApiFactory exchangeTokensApiFactory,
                CashoutApiProvider cashoutApiV2Module, LobbyApiProvider lobbyV3ApiModule,
                ResolutionApiModule resolutionApiModule, SearchNetworkModule searchNetworkModule,
                NotificationCenterModule notificationCenterApiModule, ApiServiceProvider sportsApiProvider,
                DiscoveryServiceProvider discoveryServiceProvider, ApiProvider headerApiProvider,
                ReactiveOutcomesApiProvider outcomesApiProvider, PaymentHistoryApiFactory paymentHistoryApiFactory,
                app.api2.ApiServiceFactory apiServiceFactory, SearchApiProvider uispearchApiProvider,
                QabsApiModule qabsApiModule, QuavaVioApiModule qabsSliderApiModule, ZenterixApiFactory zenterixApiFactory,
                SduiProvidersModule crashReporterModule, StoreModule storeModule,
                SportEventApiProvider sportEventApiModule, ServiceProvider serviceProvider, LobbyApiFactory apiFactory,
                SportSearchApiFactory sportSearchApiFactory, IntercomHashModule intercomHashApiModule,
                ConfigModule configModule, DataModule dataModule, liveevents.ApiModule liveeventsApiModule,
                LeaguesApiModule leaguesApiModule, UpdateModule updateModule,
                NotificationNetworkModule notificationNetworkModule, PersonalDataApiProvider personalDataApiProvider) {
            // A wrapped id is often assigned just before a bare neighbour, as with 292 then 291,
            // or 294 then 293. No line reads another field, so this order has no effect on
            // results. Here u8.a_2.c wraps only 299, and fourteen ids stay bare.
            this.bindingProvider288 = new SwitchingProvider(self, 288);
            this.bindingProvider290 = new SwitchingProvider(self, 290);
            this.bindingProvider292 = u8.e_2.a(new SwitchingProvider(self, 292));
            this.bindingProvider291 = new SwitchingProvider(self, 291);
            this.bindingProvider294 = u8.e_2.a(new SwitchingProvider(self, 294));
            this.bindingProvider293 = new SwitchingProvider(self, 293);
            this.bindingProvider296 = u8.e_2.a(new SwitchingProvider(self, 296));
            this.bindingProvider295 = new SwitchingProvider(self, 295);
            this.bindingProvider298 = u8.e_2.a(new SwitchingProvider(self, 298));
            this.bindingProvider299 = u8.a_2.c(new SwitchingProvider(self, 299));
            this.bindingProvider297 = new SwitchingProvider(self, 297);
            this.bindingProvider301 = u8.e_2.a(new SwitchingProvider(self, 301));
            this.bindingProvider302 = u8.e_2.a(new SwitchingProvider(self, 302));
            this.bindingProvider300 = new SwitchingProvider(self, 300);
            this.bindingProvider304 = u8.e_2.a(new SwitchingProvider(self, 304));
            this.bindingProvider305 = u8.e_2.a(new SwitchingProvider(self, 305));
            this.bindingProvider303 = new SwitchingProvider(self, 303);
            this.bindingProvider306 = new SwitchingProvider(self, 306);
            this.bindingProvider308 = u8.e_2.a(new SwitchingProvider(self, 308));
            this.bindingProvider307 = new SwitchingProvider(self, 307);
            this.bindingProvider309 = new SwitchingProvider(self, 309);
            this.bindingProvider310 = new SwitchingProvider(self, 310);
            this.bindingProvider311 = new SwitchingProvider(self, 311);
            this.bindingProvider312 = new SwitchingProvider(self, 312);
            this.bindingProvider314 = u8.e_2.a(new SwitchingProvider(self, 314));
        }

        /**
         * Returns the NotificationNetworkModule held in notifications. The field is final, so the
         * value stays the same for the component's lifetime.
         */
        static NotificationNetworkModule getNotifications(AppComponentImpl appComponent) {
            return appComponent.notifications;
        }

        /**
         * Assigns 313, every id from 315 through 336, then 338 and 340. Only 313, 328 and 329 are
         * stored bare; every other id goes through u8.e_2.a, and u8.a_2.c is not used in this
         * method.
         */
        private void initializeProviders313To340(
                NetworkModule applicationContextModule, CoreModule module, s8.a_2 applicationModule,
                BannerSliderApiModule bannerSliderModule, DraveNorNetworkModule draveNorModule,
                BetScoreboardApiProvider betScoreboardApiProvider, JalvedorModule jalvedorModule,
                api3.ApiServiceFactory apiServiceModule, JalvedorDataModule jalvedorDataModule,
                BalanceApiModule balanceApiModule, QuickBetModule quickBetApi, CashoutApiModule cashoutApiModule,
                ChangePasswordApiProvider changePasswordApiProvider, PersonalDataModule personalDataApiModule,
                AppModule appApiModule, ConfirmEmailApiModule confirmEmailModule, ApiModule notificationApiModule,
                PrivenexApiProvider privenexApiProvider, LocationApiModule locationApiModule, DatabaseModule databaseModule,
                GameLaunchApiFactory gameLaunchModule, GameLaunchV2ApiProvider gameLaunchv2Module,
                RetrofitApis loginApiModule, GartaRoServiceFactory gartaRoModule, GamesListModule betInGamesModule,
                remote.NetworkModule networkModule, ApiServiceModule milkyWayModule,
                api.services.ApiServiceFactory milkyWayServiceModule, ExchangeTokensApiFactory exchangeTokensApiFactory,
                CashoutApiProvider cashoutApiV2Module, LobbyApiProvider lobbyV3ApiModule,
                ResolutionApiModule resolutionApiModule, SearchNetworkModule searchNetworkModule,
                NotificationCenterModule notificationCenterApiModule, ApiServiceProvider sportsApiProvider,
                DiscoveryServiceProvider discoveryServiceProvider, ApiProvider headerApiProvider,
                ReactiveOutcomesApiProvider outcomesApiProvider, PaymentHistoryApiFactory paymentHistoryApiFactory,
                app.api2.ApiServiceFactory apiServiceFactory, SearchApiProvider uispearchApiProvider,
                QabsApiModule qabsApiModule, QuavaVioApiModule qabsSliderApiModule, ZenterixApiFactory zenterixApiFactory,
                SduiProvidersModule crashReporterModule, StoreModule storeModule,
                SportEventApiProvider sportEventApiModule, ServiceProvider serviceProvider, LobbyApiFactory apiFactory,
                SportSearchApiFactory sportSearchApiFactory, IntercomHashModule intercomHashApiModule,
                ConfigModule configModule, DataModule dataModule, liveevents.ApiModule liveeventsApiModule,
                LeaguesApiModule leaguesApiModule, UpdateModule updateModule,
                NotificationNetworkModule notificationNetworkModule, PersonalDataApiProvider personalDataApiProvider) {
            this.bindingProvider316 = u8.e_2.a(new SwitchingProvider(self, 316));
            this.bindingProvider315 = u8.e_2.a(new SwitchingProvider(self, 315));
            this.bindingProvider317 = u8.e_2.a(new SwitchingProvider(self, 317));
            this.bindingProvider319 = u8.e_2.a(new SwitchingProvider(self, 319));
            this.bindingProvider320 = u8.e_2.a(new SwitchingProvider(self, 320));
            this.bindingProvider318 = u8.e_2.a(new SwitchingProvider(self, 318));
            this.bindingProvider321 = u8.e_2.a(new SwitchingProvider(self, 321));
            this.bindingProvider322 = u8.e_2.a(new SwitchingProvider(self, 322));
            this.bindingProvider323 = u8.e_2.a(new SwitchingProvider(self, 323));
            this.bindingProvider324 = u8.e_2.a(new SwitchingProvider(self, 324));
            this.bindingProvider325 = u8.e_2.a(new SwitchingProvider(self, 325));
            this.bindingProvider326 = u8.e_2.a(new SwitchingProvider(self, 326));
            this.bindingProvider327 = u8.e_2.a(new SwitchingProvider(self, 327));
            this.bindingProvider328 = new SwitchingProvider(self, 328);
            this.bindingProvider313 = new SwitchingProvider(self, 313);
            this.bindingProvider330 = u8.e_2.a(new SwitchingProvider(self, 330));
            this.bindingProvider331 = u8.e_2.a(new SwitchingProvider(self, 331));
            this.bindingProvider332 = u8.e_2.a(new SwitchingProvider(self, 332));
            this.bindingProvider333 = u8.e_2.a(new SwitchingProvider(self, 333));
            this.bindingProvider334 = u8.e_2.a(new SwitchingProvider(self, 334));
            this.bindingProvider335 = u8.e_2.a(new SwitchingProvider(self, 335));
            this.bindingProvider336 = u8.e_2.a(new SwitchingProvider(self, 336));
            this.bindingProvider329 = new SwitchingProvider(self, 329);
            this.bindingProvider338 = u8.e_2.a(new SwitchingProvider(self, 338));
            this.bindingProvider340 = u8.e_2.a(new SwitchingProvider(self, 340));
        }
    }

    /**
     * Component one level below AppComponentImpl. It keeps the application component and exposes a
     * single provider, id 0, whose value getCache returns. Each activity builder it creates
     * carries both components down.
     */
    private static final class ActivityRetainedComponentImpl extends ActivityRetainedComponentBase {
        private final ActivityRetainedComponentImpl self2 = this;
        /**
         * The AppComponentImpl this component was built from. It is handed to the id-0 provider
         * and to every ActivityComponentBuilder.
         */
        private final AppComponentImpl activityComponent;
        /**
         * Set once in initialize. getCache is its reader.
         */
        u8.c_2 activityProvider;

        /**
         * activityComponent is assigned before initialize runs. This matters because initialize
         * hands that field to the SwitchingProvider; in the reverse order the provider would hold
         * null.
         */
        ActivityRetainedComponentImpl(AppComponentImpl ai, r8.f_2 activityRetainedModule) {
            this.activityComponent = ai;
            initialize(activityRetainedModule);
        }

        private void initialize(r8.f_2 activityRetainedModule) {
            // The one provider this scope builds, with id 0, wrapped by u8.a_2.c. getCache reads
            // it through this wrapper, not through the bare provider.
            this.activityProvider = u8.a_2.c(new SwitchingProvider(activityComponent, self2, 0));
        }

        @Override
        public p8.a_2 createActivityBinder() {
            // Creates a new builder on each call, seeded with the application component and this
            // retained component. Every activity component built from it therefore shares both.
            return new ActivityComponentBuilder(activityComponent, self2);
        }

        @Override
        public m8.a_2 getCache() {
            // activityProvider is the u8.a_2.c wrapper around the id-0 SwitchingProvider, whose
            // get() returns r8.c_2.a(). The value is cast to m8.a_2, so a value of any other type
            // fails here with ClassCastException.
            return (m8.a_2) activityProvider.get();
        }

        /**
         * Id-switched provider for the retained scope. The constructor only stores its three
         * arguments; the value is produced in get().
         */
        private static final class SwitchingProvider implements u8.c_2 {
            private final AppComponentImpl appComponent;
            private final ActivityRetainedComponentImpl activityComponent;
            private final int id;

            SwitchingProvider(AppComponentImpl ai, ActivityRetainedComponentImpl bi, int i2) {
                this.appComponent = ai;
                this.activityComponent = bi;
                this.id = i2;
            }

            @Override
            public Object get() {
                // Id 0 is the only id this provider handles, and it is the id initialize passes.
                if (id == 0) {
                    return r8.c_2.a();
                }
                // Any other id throws, with the id as the message. For example, new
                // SwitchingProvider(ai, bi, 5).get() throws AssertionError(5).
                throw new AssertionError(id);
            }
        }
    }

    /**
     * Builds ActivityRetainedComponentImpl from two inputs: the application component given at
     * construction and one r8.f_2 module set through a().
     */
    private static final class ActivityRetainedComponentBuilder implements p8.b_2 {
        private final AppComponentImpl component;
        /**
         * Null until a() stores a module.
         */
        private r8.f_2 module;

        private ActivityRetainedComponentBuilder(AppComponentImpl ai) {
            this.component = ai;
        }

        @Override
        public ActivityRetainedComponentBase c() {
            // The stored module goes to u8.b_2.a with its class before construction. a() is the
            // only setter, so calling c() without a prior a() passes the field's initial null.
            u8.b_2.a(module, r8.f_2.class);
            return new ActivityRetainedComponentImpl(component, module);
        }

        @Override
        public ActivityRetainedComponentBuilder a(r8.f_2 activityRetainedModule) {
            // Returns this so that a(...) and c() can be chained. A second call replaces the
            // stored module.
            module = u8.b_2.b(activityRetainedModule);
            return this;
        }
    }

    /**
     * Builds the activity-scope component for one Activity, passing the shared application and
     * retained components unchanged.
     */
    private static final class ActivityComponentBuilder implements p8.a_2 {
        private final AppComponentImpl component;
        private final ActivityRetainedComponentImpl activityRetainedComponent;
        private Activity activity;

        private ActivityComponentBuilder(AppComponentImpl ai, ActivityRetainedComponentImpl bi) {
            this.component = ai;
            this.activityRetainedComponent = bi;
        }

        @Override
        public ActivityComponent c() {
            // activity is set only by a(). It is checked through u8.b_2.a together with
            // Activity.class before the component is constructed.
            u8.b_2.a(activity, Activity.class);
            return new ActivityComponentImpl(component, activityRetainedComponent, activity);
        }

        @Override
        public ActivityComponentBuilder a(Activity activity) {
            // Stores the activity after it passes through u8.b_2.b. Returns this so that c() can
            // follow in the same expression.
            this.activity = u8.b_2.b(activity);
            return this;
        }
    }

    /**
     * Needs two inputs: a SavedStateHandle set by a() and an m8.c_2 set by b(). Both fields stay
     * null until their setters run, and c() reads both.
     */
    private static final class ViewModelComponentBuilder implements p8.d_2 {
        private final AppComponentImpl component;
        private final ActivityRetainedComponentImpl activityRetainedComponent;
        private SavedStateHandle lifecycleOwner;
        private m8.c_2 lifecycleOwner2;

        private ViewModelComponentBuilder(AppComponentImpl ai, ActivityRetainedComponentImpl bi) {
            this.component = ai;
            this.activityRetainedComponent = bi;
        }

        @Override
        public ViewModelComponentBase c() {
            // Both inputs go through u8.b_2.a, SavedStateHandle first, before the
            // ViewModelComponent is constructed from the same four values.
            u8.b_2.a(lifecycleOwner, SavedStateHandle.class);
            u8.b_2.a(lifecycleOwner2, m8.c_2.class);
            return new ViewModelComponent(component, activityRetainedComponent, lifecycleOwner, lifecycleOwner2);
        }

        @Override
        public ViewModelComponentBuilder a(SavedStateHandle savedStateHandle) {
            lifecycleOwner = u8.b_2.b(savedStateHandle);
            return this;
        }

        @Override
        public ViewModelComponentBuilder b(m8.c_2 viewModelLifecycle) {
            lifecycleOwner2 = u8.b_2.b(viewModelLifecycle);
            return this;
        }
    }

    /**
     * View-model-scope component tied to one application component and one retained component.
     */
    private static final class ViewModelComponent extends ViewModelComponentBase {
        private final AppComponentImpl component;
        private final ActivityRetainedComponentImpl activityRetainedComponent;
        private final ViewModelComponent self = this;

        ViewModelComponent(
            AppComponentImpl ai,
            ActivityRetainedComponentImpl bi,
            SavedStateHandle savedStateHandle,
            m8.c_2 viewModelLifecycle
        ) {
            this.component = ai;
            this.activityRetainedComponent = bi;
        }

        @Override
        public Map getEmptyMap() {
            // Makes the same call as getDefaultMap. Each invocation calls A6.u_2.p() again; no map
            // is stored in the component.
            return A6.u_2.p();
        }

        @Override
        public Map getDefaultMap() {
            return A6.u_2.p();
        }
    }

    /**
     * Holds only the application component, so service components sit directly under
     * AppComponentImpl, with no retained component between them.
     */
    private static final class ServiceComponentBuilder implements p8.c_2 {
        private final AppComponentImpl component;
        private Service service;

        private ServiceComponentBuilder(AppComponentImpl ai) {
            this.component = ai;
        }

        @Override
        public ServiceComponentBuilder a(Service service) {
            // Stores the service after it passes through u8.b_2.b. Returns this for chaining into
            // c().
            this.service = u8.b_2.b(service);
            return this;
        }

        @Override
        public ServiceComponentBase c() {
            u8.b_2.a(service, Service.class);
            // u8.b_2.a checks the stored service with Service.class first. Every component this
            // builder produces is a MessagingServiceInjector bound to the same application
            // component.
            return new MessagingServiceInjector(component, service);
        }
    }

    /**
     * Service-scope component. Its one injection path fetches a FirebaseMessageHandler from the
     * application component each time a MilkyWayMessagingService is injected.
     */
    private static final class MessagingServiceInjector extends ServiceComponentBase {
        private final AppComponentImpl component;
        private final MessagingServiceInjector self3 = this;

        MessagingServiceInjector(AppComponentImpl ai, Service service) {
            this.component = ai;
        }

        @Override
        public void injectMessagingService(MilkyWayMessagingService service) {
            // Delegates to the private helper. The helper's return value, which is the same
            // service object, is dropped.
            injectMessagingService2(service);
        }

        private MilkyWayMessagingService injectMessagingService2(MilkyWayMessagingService service) {
            // get() is called on every injection, and inject runs only after the handler has been
            // obtained. If the provider yields a value that is not a FirebaseMessageHandler, the
            // cast throws ClassCastException.
            MessagingServiceMembersInjector.inject(service, (FirebaseMessageHandler) component.firebaseMessageHandlerProvider.get());
            return service;
        }
    }
}
