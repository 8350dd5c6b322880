/*
 * Builds the app's objects by hand, with no container logic at run time. AppComponentImpl keeps
 * one u8.c_2 field per binding, along with a set of configuration modules. SwitchingProvider turns
 * an integer id into a newly built block factory, feature factory, data source factory or
 * repository, and it takes each constructor argument from those fields or from accessor methods on
 * the component. Many cases return an anonymous factory whose create method calls back into the
 * component on every call, so shared dependencies are fetched when a feature is created and the
 * per-call params come from the caller. ServiceComponentImpl uses the application component to
 * give a messaging service its push handler.
 */
package app.di;

import appconfig.AppConfigModule;

import android.app.Service;

import pm.tech.block.games_regular.GamesRegularAppearanceConfig;
import pm.tech.block.games_regular.GamesServiceFeature;
import pm.tech.block.integrated.bravotra_bonus_widget.IntegratedJalmeLinWidgetAppearanceConfig;
import pm.tech.core.utils.web_browser.WebBrowserId;
import pm.tech.milkyway.base_app.messaging.MilkyWayMessagingService;

/**
 * Outer holder for two private nested implementations: AppComponentImpl for the application scope
 * and ServiceComponentImpl for an Android Service.
 */
public abstract class AppComponent {

	/**
	 * Application-scope component. Its provider fields form the table that every SwitchingProvider
	 * case reads, and its accessor methods, such as blockEnvironment(), localizer() and
	 * apiClient(), supply the arguments that are not read from a field. SwitchingProvider and
	 * ServiceComponentImpl each hold a reference to one instance, so they all see the same fields.
	 */
	private static final class AppComponentImpl extends ApplicationComponent {
		/**
		 * Every provider field here has the type u8.c_2 and is read with get(). The value comes
		 * back untyped, so each use site casts it to the parameter type the constructor expects. A
		 * field that holds an object of some other type fails with a ClassCastException at that
		 * cast, not when the field is filled.
		 */
		u8.c_2 apiClientProvider;
		u8.c_2 accountRepositoryProvider;
		u8.c_2 tournamentsApiProvider;
		u8.c_2 categoryGamesSourceFactoryProvider;
		u8.c_2 recommendedGamesSourceFactoryProvider;
		u8.c_2 userProfileRepositoryProvider;
		u8.c_2 paymentAmountMapperProvider;
		/**
		 * Read only in case 206, where it is cast to app.platform.Sentinel.
		 */
		u8.c_2 sentinelProvider;
		u8.c_2 recentGamesSourceFactoryProvider;
		u8.c_2 countdownHeaderRepositoryProvider;
		u8.c_2 jackpotTickerProvider;
		u8.c_2 gamesFilterStoreFactoryProvider;
		u8.c_2 favouritesStorageProvider;
		u8.c_2 cashierApiProvider;
		u8.c_2 gameCellFactoryProvider;
		u8.c_2 promotionCardMapperProvider;
		u8.c_2 gameTileFactoryProvider;
		u8.c_2 gameLaunchMapperProvider;
		u8.c_2 inAppBrowserMapperProvider;
		u8.c_2 gamesPagingFactoryProvider;
		/**
		 * Every read in this switch casts the value to app.navigation2.EffectDispatcher, the
		 * dispatcher handed to most block factories, so whatever fills this field must be one.
		 */
		u8.c_2 appConfigProvider;
		u8.c_2 languagesApiProvider;
		u8.c_2 verificationStatusProvider;
		u8.c_2 gameLaunchV2MapperProvider;
		u8.c_2 webBrowserFactoryProvider;
		u8.c_2 gamesRegularFeatureFactoryProvider;
		u8.c_2 appRestarterProvider;
		u8.c_2 integratedProvidersSourceFactoryProvider;
		u8.c_2 toastHostProvider;
		u8.c_2 gamePreviewMapperProvider;
		/**
		 * Read only in case 231, cast to gamesservice.GamesServiceLauncher and passed as the
		 * second argument of GamesServiceLauncherImpl.
		 */
		u8.c_2 gamesServiceLauncherProvider;
		u8.c_2 integratedProvidersFeatureFactoryProvider;
		u8.c_2 gamesRegularTabsFactoryProvider;
		u8.c_2 gartaRoApiProvider;
		u8.c_2 gamesRegularFiltersFactoryProvider;
		u8.c_2 integratedProvidersApiProvider;
		u8.c_2 jalmeLinApiProvider;
		u8.c_2 providersSourceFactoryProvider;
		u8.c_2 previewCategoriesApiProvider;
		u8.c_2 providersApiProvider;
		u8.c_2 gamesServiceSessionStoreProvider;
		u8.c_2 providersFeatureFactoryProvider;
		u8.c_2 swimlaneCategoriesApiProvider;
		u8.c_2 qabApiProvider;
		u8.c_2 gamesRegularLauncherProvider;
		u8.c_2 recommenderApiProvider;
		u8.c_2 previewGamesApiProvider;
		u8.c_2 quavaVioV3ApiProvider;
		u8.c_2 gamesServiceTrackerProvider;
		u8.c_2 languageMapperProvider;
		u8.c_2 swimlaneGamesApiProvider;
		u8.c_2 withdrawalRepositoryProvider;
		u8.c_2 gamesRegularControllerFactoryProvider;
		u8.c_2 quavaVioV3FeatureFactoryProvider;
		u8.c_2 gamesPreviewMapperProvider;
		u8.c_2 qabSourceFactoryProvider;
		u8.c_2 swimlaneMapperProvider;
		u8.c_2 gamesPreviewAnalyticsProvider;
		u8.c_2 freebetRepositoryProvider;
		u8.c_2 integratedQuavaVioV3FeatureFactoryProvider;
		u8.c_2 swimlaneAnalyticsProvider;
		u8.c_2 freebetSelectionFactoryProvider;
		u8.c_2 gamesServiceRegistryProvider;
		u8.c_2 gamesRegularMapperProvider;
		u8.c_2 cacheFactoryProvider;
		u8.c_2 paymentMethodsRepositoryProvider;
		u8.c_2 gamesPreviewFeatureFactoryProvider;
		u8.c_2 withdrawalFeatureFactoryProvider;
		u8.c_2 previewRecentApiProvider;
		u8.c_2 previewGamesSourceFactoryProvider;
		u8.c_2 gamesServiceCatalogApiProvider;
		u8.c_2 swimlaneRecentApiProvider;
		u8.c_2 previewCategoriesSourceFactoryProvider;
		u8.c_2 depositFeatureFactoryProvider;
		u8.c_2 faqApiProvider;
		u8.c_2 bannerTrackerFactoryProvider;
		u8.c_2 previewRecentSourceFactoryProvider;
		u8.c_2 bannerMapperProvider;
		u8.c_2 bannerSourceFactoryProvider;
		u8.c_2 bonusesFeatureFactoryProvider;
		u8.c_2 amountFormatterProvider;
		u8.c_2 swimlaneFeatureFactoryProvider;
		u8.c_2 limitsRepositoryProvider;
		u8.c_2 swimlaneGamesSourceFactoryProvider;
		u8.c_2 signupBonusesFeatureFactoryProvider;
		u8.c_2 inAppBrowserAnalyticsProvider;
		u8.c_2 swimlaneCategoriesSourceFactoryProvider;
		u8.c_2 signupCalveVelFactoryProvider;
		u8.c_2 viewFactoryProvider;
		u8.c_2 swimlaneRecentSourceFactoryProvider;
		u8.c_2 localizerProvider;
		/**
		 * Every read casts the value to app.feature.state.FeatureFactory. Most features built in
		 * the switch receive it, usually as their first argument; JalmeLinFeatureFactory and the
		 * two providers features take it second.
		 */
		u8.c_2 analyticsProvider;
		/**
		 * Every read in the switch casts the value to app.navigation2.RefreshKicker, and it is
		 * passed to block factories and to BonusesFeature.
		 */
		u8.c_2 formTwoProvider;
		u8.c_2 bannerSliderV2;
		u8.c_2 gamePreviewDialogFeatureFactoryProvider;
		u8.c_2 paymentMethodMapperProvider;
		/**
		 * Read in cases 216 and 220, where it is cast to app.platform.ApplicationLauncher both
		 * times.
		 */
		u8.c_2 recentGamesRepoProvider;
		u8.c_2 localeStorageProvider;
		/**
		 * Every read casts the value to account.session.AuthSessionStore. Many features, the
		 * favourites manager, the recent games repository and the games service session store all
		 * take it.
		 */
		u8.c_2 settings;
		u8.c_2 appLinkConsumerProvider;
		u8.c_2 jackpotApiProvider;
		u8.c_2 balanceStoreFactoryProvider;
		/**
		 * Read only in case 206, as that case's comment describes.
		 */
		u8.c_2 jalvedorFacadeProvider;
		u8.c_2 balanceFeatureFactoryProvider;
		u8.c_2 lanlaRoMapperProvider;
		u8.c_2 bonusSourceFactoryProvider;
		u8.c_2 previewConnectorFactoryProvider;
		u8.c_2 gamesFilterFeatureFactoryProvider;
		u8.c_2 htmlTextParserProvider;
		u8.c_2 networkConfigProvider;
		u8.c_2 jalmeLinProvider;
		u8.c_2 jalmeLinWidgetPresenterProvider;
		u8.c_2 headerEventRelayFactoryProvider;
		u8.c_2 jalmeLinLoaderFactoryProvider;
		u8.c_2 promotionsApiProvider;
		u8.c_2 browserSessionFactoryProvider;
		u8.c_2 gameLaunchHandlerProvider;
		u8.c_2 navigatorProvider;
		/**
		 * Case 262 passes this field itself, not its get() result, to LanguageFeatureHolder, so
		 * the holder receives the provider object rather than a built LanguageFeature.
		 */
		u8.c_2 languageFeatureProvider;
		u8.c_2 impressionTrackerProvider;
		u8.c_2 languageFeatureSourceProvider;
		u8.c_2 blockEnvironmentProvider;
		u8.c_2 favouritesControllerProvider;
		u8.c_2 detailParamRelayFactoryProvider;
		u8.c_2 gamesListProvider;
		u8.c_2 cashierFormFeatureFactoryProvider;
		u8.c_2 amountValidatorProvider;
		u8.c_2 gamesListFeatureFactoryProvider;
		private final AppComponentImpl appComponentImpl = this;
		/**
		 * The module fields are final, so each is assigned once and fixed for the component's
		 * life. Cases 202, 234 and 291 reach configuration through the static accessors
		 * AppComponentImpl.getBilling and getConfigProvider instead of through a provider field.
		 */
		private final application.ApplicationContextModule applicationContextModule;
		private final core.CoreModule coreModule;
		private final config.ConfigModule configModule;
		private final billing.BillingModule billingModule;
		private final AppConfigModule appConfigModule;
		private final config.RemoteConfigModule remoteConfigModule;
		private final formatting.FormattingModule formattingModule;
		private final games.GamesModule gamesModule;

		/**
		 * One instance per binding: providerId picks which case runs, and componentImpl is the
		 * component whose fields and accessors that case reads. Every case except 234 builds its
		 * result with new, so for those ids each call of createForIds200To299 returns a distinct
		 * object unless the caller keeps the first one.
		 */
		private static final class SwitchingProvider implements u8.c_2 {
			/**
			 * Read directly by the top-level cases. The anonymous factories reach the same object
			 * through getComponentImpl(SwitchingProvider.this) inside each create call.
			 */
			private final AppComponentImpl componentImpl;

			/**
			 * Never changes, so one instance always builds the same kind of object.
			 */
			private final int providerId;

			// Builds the binding registered under providerId for ids 200 to 299.
			private Object createForIds200To299() {
				// Cases run from 200 to 299 with no gaps. For example, id 252 returns a
				// BalanceBlockFactory built from blockEnvironment(), the EffectDispatcher, and the
				// two factories read from balanceStoreFactoryProvider and
				// balanceFeatureFactoryProvider. An id of 199 or 300 matches no case and falls to
				// the default.
				switch (providerId) {
				case 200:
					// The view factory comes from viewFactoryProvider. Case 201 constructs an
					// object of the ViewFactory type this cast expects.
					return new countdown.header.CountdownHeaderBlockFactory((countdowndata.CountdownHeaderRepository) componentImpl.countdownHeaderRepositoryProvider.get(), (app.navigation2.EffectDispatcher) componentImpl.appConfigProvider.get(), (countdown.header.ViewFactory) componentImpl.viewFactoryProvider.get());
				case 201:
					// Returns a factory, not a finished feature. Each create call fetches
					// analyticsProvider again through the component and pairs it with the caller's
					// params, so params differ per call while the FeatureFactory comes from the
					// component at that moment. Most anonymous factories below follow this
					// pattern.
					return new countdown.header.ViewFactory() {

						@Override
						public countdown.header.CountdownHeaderFeatureFactory create(countdowndata.CountdownHeaderParams params) {
							return new countdown.header.CountdownHeaderFeatureFactory((app.feature.state.FeatureFactory) SwitchingProvider.getComponentImpl(SwitchingProvider.this).analyticsProvider.get(), params);
						}
					};
				case 202:
					// The feature toggles argument is made by FeatureTogglesFactory.create each
					// time this case runs, from the config reached through getConfigProvider. Case
					// 291 builds its toggles the same way.
					return new bannerslider.BannerSliderBlockFactory((bannerslider.BannerSliderFeatureFactory) componentImpl.bannerSliderV2.get(), componentImpl.accountState(), (app.navigation2.EffectDispatcher) componentImpl.appConfigProvider.get(), (bannersource.BannerSourceFactory) componentImpl.bannerSourceFactoryProvider.get(), (bannertracking.BannerTrackerFactory) componentImpl.bannerTrackerFactoryProvider.get(), config.FeatureTogglesFactory.create(AppComponentImpl.getConfigProvider(componentImpl)));
				case 203:
					return new bannerslider.BannerSliderFeatureFactory() {

						@Override
						public bannerslider.BannerSliderFeature create(bannersource.BannerSource source, bannertracking.BannerTracker tracker) {
							// bannerMapper() is called on the component inside each create, so
							// every BannerSliderFeature gets whatever that accessor returns at
							// that time, together with the caller's source and tracker.
							return new bannerslider.BannerSliderFeature((app.feature.state.FeatureFactory) SwitchingProvider.getComponentImpl(SwitchingProvider.this).analyticsProvider.get(), SwitchingProvider.getComponentImpl(SwitchingProvider.this).bannerMapper(), source, tracker);
						}
					};
				case 204:
					// Takes only two arguments, and both are accessor calls rather than provider
					// fields, so they are evaluated each time this case runs.
					return new depositdetails.DepositDetailsBlockFactory(componentImpl.blockEnvironment(), componentImpl.amountFormatter());
				case 205:
					// Six arguments, in the order the constructor declares. betDetailsMapper() and
					// lanlaRoMapper() come from accessors, while the relay factory and the toast
					// host come from provider fields.
					return new ac.DetailedLanlaRoBlockFactory((app.navigation2.EffectDispatcher) componentImpl.appConfigProvider.get(), componentImpl.localizer(), (app.relay.DetailParamRelayFactory) componentImpl.detailParamRelayFactoryProvider.get(), componentImpl.betDetailsMapper(), (app.toast.ToastHost) componentImpl.toastHostProvider.get(), componentImpl.lanlaRoMapper());
				case 206:
					// Nine constructor arguments, in order. The picker factory is read from
					// jalvedorFacadeProvider and cast to FreebetPickerFactory, so that field must
					// yield one.
					return new app.jalvedor.picker.FreeBetPickerBlockFactory((app.jalvedor.picker.FreebetPickerFactory) componentImpl.jalvedorFacadeProvider.get(), componentImpl.freebetRepository(), (app.platform.Sentinel) componentImpl.sentinelProvider.get(), componentImpl.blockEnvironment(), (app.navigation2.EffectDispatcher) componentImpl.appConfigProvider.get(), componentImpl.amountFormatter(), componentImpl.oddsFormatter(), (freebetselection.FreebetSelectionFactory) componentImpl.freebetSelectionFactoryProvider.get(), (app.zenvaria.CacheFactory) componentImpl.cacheFactoryProvider.get());
				case 207:
					return new app.jalvedor.picker.FreebetPickerFactory() {

						@Override
						public pm.tech.block.jalvedor.freebet.picker.FreebetPickerFeature create(cache.FreebetCache freebetCache, freebetselection.FreebetSelection selection) {
							// The caller supplies the cache and the selection; only the
							// FeatureFactory is taken from the component.
							return new pm.tech.block.jalvedor.freebet.picker.FreebetPickerFeature((app.feature.state.FeatureFactory) SwitchingProvider.getComponentImpl(SwitchingProvider.this).analyticsProvider.get(), freebetCache, selection);
						}
					};
				case 208:
					// Seven arguments. The V2 factory in case 213 takes the same first six in the
					// same order and has no trailing gameLaunchHandler().
					return new pm.tech.block.games.game_preview.telvinor.ContributorFactorBlockFactory(componentImpl.blockEnvironment(), (app.navigation2.EffectDispatcher) componentImpl.appConfigProvider.get(), (app.games.cache.PreviewConnectorFactory) componentImpl.previewConnectorFactoryProvider.get(), (app.bravotra.JalmeLinFactory) componentImpl.jalmeLinProvider.get(), (app.bravotra.JalmeLinLoaderFactory) componentImpl.jalmeLinLoaderFactoryProvider.get(), (app.navigation2.RefreshKicker) componentImpl.formTwoProvider.get(), componentImpl.gameLaunchHandler());
				case 209:
					return new app.games.cache.GamesRepositoryFactory();
				case 210:
					return new app.bravotra.JalmeLinFactory() {

						@Override
						public app.bravotra.JalmeLinFeatureFactory create(app.bravotra.JalmeLinSource source) {
							// Here the caller's source comes first and the FeatureFactory second,
							// unlike most features in this switch. The session store, network
							// config and HtmlTextParser are also fetched on each create call.
							return new app.bravotra.JalmeLinFeatureFactory(source, (app.feature.state.FeatureFactory) SwitchingProvider.getComponentImpl(SwitchingProvider.this).analyticsProvider.get(), (account.session.AuthSessionStore) SwitchingProvider.getComponentImpl(SwitchingProvider.this).settings.get(), (app.network2.NetworkConfigProvider) SwitchingProvider.getComponentImpl(SwitchingProvider.this).networkConfigProvider.get(), (app.html.HtmlTextParser) SwitchingProvider.getComponentImpl(SwitchingProvider.this).htmlTextParserProvider.get());
						}
					};
				case 211:
					return new html.DefaultHtmlTextParser();
				case 212:
					return new app.bravotra.JalmeLinLoaderFactory() {

						@Override
						public app.bravotra.JalmeLinRepositoryImpl create(app.bravotra.JalmeLinSource.Request request) {
							// The repository is built per call from apiClient() and
							// jalmeLinApi(), together with the request. Nothing is cached
							// between requests here.
							return new app.bravotra.JalmeLinRepositoryImpl(request, SwitchingProvider.getComponentImpl(SwitchingProvider.this).apiClient(), SwitchingProvider.getComponentImpl(SwitchingProvider.this).jalmeLinApi());
						}
					};
				case 213:
					return new pm.tech.block.games.game_preview.telvinor_v2.ContributorFactorV2BlockFactory(componentImpl.blockEnvironment(), (app.navigation2.EffectDispatcher) componentImpl.appConfigProvider.get(), (app.games.cache.PreviewConnectorFactory) componentImpl.previewConnectorFactoryProvider.get(), (app.bravotra.JalmeLinFactory) componentImpl.jalmeLinProvider.get(), (app.bravotra.JalmeLinLoaderFactory) componentImpl.jalmeLinLoaderFactoryProvider.get(), (app.navigation2.RefreshKicker) componentImpl.formTwoProvider.get());
				case 214:
					// Builds the feature directly with gameLaunchMapper() and five arguments. Case
					// 215 uses gameLaunchV2Mapper() and adds the EffectDispatcher as a sixth, last
					// argument.
					return new app.gamelaunch.GameLaunchFeature(componentImpl.gameLaunchMapper(), (web.browser.WebBrowserFactory) componentImpl.webBrowserFactoryProvider.get(), (app.navigation2.AppLinkConsumer) componentImpl.appLinkConsumerProvider.get(), (app.ui.command.LanveLiaEventRelayFactory) componentImpl.headerEventRelayFactoryProvider.get(),
							componentImpl.blockEnvironment());
				case 215:
					return new app.gamelaunch2.GameLaunchV2BlockFactory(
							componentImpl.gameLaunchV2Mapper(),
							(web.browser.WebBrowserFactory) componentImpl.webBrowserFactoryProvider.get(),
							(app.navigation2.AppLinkConsumer) componentImpl.appLinkConsumerProvider.get(),
							(app.ui.command.LanveLiaEventRelayFactory) componentImpl.headerEventRelayFactoryProvider.get(),
							componentImpl.blockEnvironment(), (app.navigation2.EffectDispatcher) componentImpl.appConfigProvider.get());
				case 216:
					// The ApplicationLauncher argument comes from recentGamesRepoProvider and the
					// session store from settings. Case 220 reads the same two fields for
					// FavoritesManager.
					return new recentgames.RecentGamesRepository(
							(app.platform.ApplicationLauncher) componentImpl.recentGamesRepoProvider.get(),
							componentImpl.recentGamesStorage(), (account.session.AuthSessionStore) componentImpl.settings.get());
				case 217:
					return new gamepreview.GamePreviewBlockBuilder(componentImpl.gamePreviewMapper(), componentImpl.blockEnvironment(), (app.navigation2.RefreshKicker) componentImpl.formTwoProvider.get(), (app.navigation2.EffectDispatcher) componentImpl.appConfigProvider.get(), (app.games.cache.PreviewConnectorFactory) componentImpl.previewConnectorFactoryProvider.get());
				case 218:
					// Fourteen arguments, in constructor order. The three source factories
					// (category, recommended, recent) follow the toast host. Changing the
					// constructor means updating this list position by position, because several
					// arguments share cast-only typing.
					return new pm.tech.block.games.list.GamesListBlock((games.state.GamesListProvider) componentImpl.gamesListProvider.get(), (gameslist.GamesListFeatureFactory) componentImpl.gamesListFeatureFactoryProvider.get(),
							componentImpl.gameLaunchHandler(), (app.navigation2.RefreshKicker) componentImpl.formTwoProvider.get(), componentImpl.blockEnvironment(),
							(app.navigation2.EffectDispatcher) componentImpl.appConfigProvider.get(),
							(app.toast.ToastHost) componentImpl.toastHostProvider.get(),
							(pm.tech.block.games.list.by_categories.CategoryGamesSourceFactory) componentImpl.categoryGamesSourceFactoryProvider.get(),
							(pm.tech.block.games.list.by_recommender.RecommendedGamesSourceFactory) componentImpl.recommendedGamesSourceFactoryProvider.get(),
							(recentlist.RecentGamesSourceFactory) componentImpl.recentGamesSourceFactoryProvider.get(),
							(gamesfilter.GamesFilterStoreFactory) componentImpl.gamesFilterStoreFactoryProvider.get(),
							(gamecells.GameCellFactory) componentImpl.gameCellFactoryProvider.get(),
							(gamecells.GameTileFactory) componentImpl.gameTileFactoryProvider.get(),
							(paging.GamesPagingFactory) componentImpl.gamesPagingFactoryProvider.get());
				case 219:
					return new games.state.GamesListProvider() {

						@Override
						public games.state.GamesListFeatureProvider create(games.GamesListConfig listConfig, games.GamesListAppearance appearance) {
							// Each create call builds a new GameMapper with new, so no two
							// features built here share a mapper instance. Cases 221, 240 and 245
							// do the same.
							return new games.state.GamesListFeatureProvider(
									(app.feature.state.FeatureFactory) SwitchingProvider.getComponentImpl(SwitchingProvider.this).analyticsProvider.get(),
									(favourites.FavouritesController) SwitchingProvider.getComponentImpl(SwitchingProvider.this).favouritesControllerProvider.get(),
									new games.GameMapper(), (account.session.AuthSessionStore) SwitchingProvider.getComponentImpl(SwitchingProvider.this).settings.get(), listConfig, appearance);
						}
					};

				case 220:
					return new favorites.FavoritesManager(componentImpl.favouritesApi(),
							(app.platform.ApplicationLauncher) componentImpl.recentGamesRepoProvider.get(),
							componentImpl.favouritesStorage(),
							(account.session.AuthSessionStore) componentImpl.settings.get());
				case 221:
					return new gameslist.GamesListFeatureFactory() {

						@Override
						public gameslist.GamesListFeature create(games.GamesListConfig listConfig, gameslist.GamesListSource listSource, paging.GamesPaging gamesPaging) {
							// Unlike case 219, this feature takes no session store. listConfig,
							// listSource and gamesPaging come from the caller, in that order,
							// after the mapper.
							return new gameslist.GamesListFeature(
									(app.feature.state.FeatureFactory) SwitchingProvider.getComponentImpl(SwitchingProvider.this).analyticsProvider.get(),
									(favourites.FavouritesController) SwitchingProvider.getComponentImpl(SwitchingProvider.this).favouritesControllerProvider.get(),
									new games.GameMapper(), listConfig, listSource, gamesPaging);
						}
					};
				case 222:
					return new pm.tech.block.games.list.by_categories.CategoryGamesSourceFactory() {

						@Override
						public pm.tech.block.games.list.by_categories.CategoryGamesSource create(requests.RequestExecutor.Dependencies dependencies, pm.tech.block.games.list.by_categories.CategoryGamesSource.Params params) {
							// The games sources in this switch put an API accessor and apiClient()
							// ahead of the caller's dependencies and params. Both accessors are
							// called inside create, so each source is built from whatever they
							// return at that moment.
							return new pm.tech.block.games.list.by_categories.CategoryGamesSource(SwitchingProvider.getComponentImpl(SwitchingProvider.this).categoryGamesApi(), SwitchingProvider.getComponentImpl(SwitchingProvider.this).apiClient(), dependencies, params);
						}
					};
				case 223:
					return new pm.tech.block.games.list.by_recommender.RecommendedGamesSourceFactory() {

						@Override
						public pm.tech.block.games.list.by_recommender.RecommendedGamesSource create(requests.RequestExecutor.Dependencies dependencies, pm.tech.block.games.list.by_recommender.RecommendedGamesSource.Params params) {
							return new pm.tech.block.games.list.by_recommender.RecommendedGamesSource(SwitchingProvider.getComponentImpl(SwitchingProvider.this).recommenderApi(), SwitchingProvider.getComponentImpl(SwitchingProvider.this).apiClient(), dependencies, params);
						}
					};
				case 224:
					return new recentlist.RecentGamesSourceFactory() {

						@Override
						public recentlist.RecentGamesSource create(requests.RequestExecutor.Dependencies dependencies, recentlist.RecentGamesSource.Params params) {
							// Passes recommenderApi(), the same accessor that case 223 passes to
							// RecommendedGamesSource.
							return new recentlist.RecentGamesSource(SwitchingProvider.getComponentImpl(SwitchingProvider.this).recommenderApi(), SwitchingProvider.getComponentImpl(SwitchingProvider.this).apiClient(), dependencies, params);
						}
					};
				case 225:
					return new gamesfilter.DefaultGamesFilterStoreFactory();
				case 226:
					return new gamecells.GameCellFactory() {

						@Override
						public gamecells.GameCell create(gamecells.GameCell.Params params) {
							// Adds nothing to params: it only makes the GameCell constructor
							// reachable through the GameCellFactory type. Case 227 does the same
							// for GameTile.
							return new gamecells.GameCell(params);
						}
					};
				case 227:
					return new gamecells.GameTileFactory() {

						@Override
						public gamecells.GameTile create(gamecells.GameTile.Params params) {
							return new gamecells.GameTile(params);
						}
					};
				case 228:
					return new paging.DefaultGamesPagingFactory();
				case 229:
					// Seven arguments: five come from provider fields, and two,
					// gamesRegularMapper() and gamesRegularAnalytics(), are accessor calls
					// evaluated when this case runs.
					return new pm.tech.block.games_regular.GamesRegularBlockFactory((gamesregularfeature.GamesRegularFeatureFactory) componentImpl.gamesRegularFeatureFactoryProvider.get(), componentImpl.gamesRegularMapper(), (gamesregularmodule.GamesRegularControllerFactory) componentImpl.gamesRegularControllerFactoryProvider.get(), componentImpl.gamesRegularAnalytics(), (gamesservice.GamesServiceRegistry) componentImpl.gamesServiceRegistryProvider.get(), (tabs.GamesRegularTabsFactory) componentImpl.gamesRegularTabsFactoryProvider.get(), (filters.GamesRegularFiltersFactory) componentImpl.gamesRegularFiltersFactoryProvider.get());
				case 230:
					return new gamesregularfeature.GamesRegularFeatureFactory() {

						@Override
						public gamesregularfeature.GamesRegularFeature create(tabs.GamesRegularTabs gamesTabs, filters.GamesRegularFilters gamesFilters) {
							// The caller supplies the tabs and filters; only the FeatureFactory
							// comes from the component.
							return new gamesregularfeature.GamesRegularFeature((app.feature.state.FeatureFactory) SwitchingProvider.getComponentImpl(SwitchingProvider.this).analyticsProvider.get(), gamesTabs, gamesFilters);
						}
					};
				case 231:
					// Mixes one accessor, gamesServiceApi(), with three provider fields. The
					// second argument is cast to gamesservice.GamesServiceLauncher, while the
					// object built here is GamesServiceLauncherImpl.
					return new gamesservicelaunch.GamesServiceLauncherImpl(componentImpl.gamesServiceApi(), (gamesservice.GamesServiceLauncher) componentImpl.gamesServiceLauncherProvider.get(), (navigation.Navigator) componentImpl.navigatorProvider.get(), (app.network2.NetworkConfigProvider) componentImpl.networkConfigProvider.get());
				case 232:
					return new gamesservicecatalog.GamesServiceCatalog(componentImpl.gamesServiceCatalogApi());
				case 233:
					// The registry's only dependency is the session store. Case 237 builds
					// GamesServiceSessionStoreImpl from the auth session store and the user
					// profile repository.
					return new gamesservicesession.SessionGamesServiceRegistry((gamesservicestore.GamesServiceSessionStore) componentImpl.gamesServiceSessionStoreProvider.get());
				case 234:
					// The only case that does not construct with new. It delegates to the static
					// GamesRegularModule.provide, passing the billing module reached through
					// getBilling, so whether repeated calls share one object depends on provide.
					return gamesregularmodule.GamesRegularModule.provide(AppComponentImpl.getBilling(componentImpl));
				case 235:
					return new gamesregularmodule.GamesRegularControllerFactory() {

						@Override
						public pm.tech.block.games_regular.GamesRegularController create(WebBrowserId webBrowserId, gamesregularfeature.GamesRegularState state, GamesServiceFeature serviceFeature, pm.tech.block.games_regular.GamesRegularCallbacks callbacks, GamesRegularAppearanceConfig appearanceConfig) {
							// Six component dependencies come first, then the five caller values
							// in the order the create signature declares them. The launcher comes
							// from the gamesRegularLauncher() accessor, not from the
							// gamesRegularLauncherProvider field.
							return new pm.tech.block.games_regular.GamesRegularController(
									(app.navigation2.EffectDispatcher) SwitchingProvider.getComponentImpl(SwitchingProvider.this).appConfigProvider.get(), SwitchingProvider.getComponentImpl(SwitchingProvider.this).gamesRegularLauncher(),
									(app.toast.ToastHost) SwitchingProvider.getComponentImpl(SwitchingProvider.this).toastHostProvider.get(),
									(app.navigation2.AppLinkConsumer) SwitchingProvider.getComponentImpl(SwitchingProvider.this).appLinkConsumerProvider.get(),
									SwitchingProvider.getComponentImpl(SwitchingProvider.this).blockEnvironment(),
									(gamesservice.GamesServiceTracker) SwitchingProvider.getComponentImpl(SwitchingProvider.this).gamesServiceTrackerProvider.get(), webBrowserId, state, serviceFeature, callbacks, appearanceConfig);
						}
					};
				case 236:
					// Takes only the network config. GamesServiceAvailability in case 238 is built
					// from that same single argument.
					return new gamesservice.DefaultGamesServiceTracker((app.network2.NetworkConfigProvider) componentImpl.networkConfigProvider.get());
				case 237:
					return new gamesservicestore.GamesServiceSessionStoreImpl((account.session.AuthSessionStore) componentImpl.settings.get(), (profile.UserProfileRepository) componentImpl.userProfileRepositoryProvider.get());
				case 238:
					return new gamesservicesession.GamesServiceAvailability((app.network2.NetworkConfigProvider) componentImpl.networkConfigProvider.get());
				case 239:
					// Ten arguments. The swimlane block in case 244 has the same shape (feature
					// factory, mapper, launch handler, refresh kicker, three sources, analytics)
					// but takes no localizer().
					return new pm.tech.block.games.preview.GamesPreviewBlockFactory((gamespreviewfeature.GamesPreviewFeatureFactory) componentImpl.gamesPreviewFeatureFactoryProvider.get(), componentImpl.gamesPreviewMapper(), componentImpl.gameLaunchHandler(), (app.navigation2.RefreshKicker) componentImpl.formTwoProvider.get(), componentImpl.localizer(), (app.navigation2.EffectDispatcher) componentImpl.appConfigProvider.get(), (previewgames.PreviewGamesSourceFactory) componentImpl.previewGamesSourceFactoryProvider.get(), (previewcategories.PreviewCategoriesSourceFactory) componentImpl.previewCategoriesSourceFactoryProvider.get(), (previewrecent.PreviewRecentSourceFactory) componentImpl.previewRecentSourceFactoryProvider.get(), componentImpl.gamesPreviewAnalytics());
				case 240:
					return new gamespreviewfeature.GamesPreviewFeatureFactory() {

						@Override
						public gamespreviewfeature.GamesPreviewFeature create(gamespreviewfeature.GamesPreviewParams params) {
							// The same argument order as SwimlaneFeature in case 245:
							// FeatureFactory, favourites controller, a new GameMapper, the session
							// store, then the caller's params.
							return new gamespreviewfeature.GamesPreviewFeature((app.feature.state.FeatureFactory) SwitchingProvider.getComponentImpl(SwitchingProvider.this).analyticsProvider.get(), (favourites.FavouritesController) SwitchingProvider.getComponentImpl(SwitchingProvider.this).favouritesControllerProvider.get(), new games.GameMapper(), (account.session.AuthSessionStore) SwitchingProvider.getComponentImpl(SwitchingProvider.this).settings.get(), params);
						}
					};
				case 241:
					return new previewgames.PreviewGamesSourceFactory() {

						@Override
						public previewgames.PreviewGamesSource create(requests.RequestExecutor.Dependencies dependencies, previewgames.PreviewGamesSource.Params params) {
							return new previewgames.PreviewGamesSource(SwitchingProvider.getComponentImpl(SwitchingProvider.this).previewGamesApi(), SwitchingProvider.getComponentImpl(SwitchingProvider.this).apiClient(), dependencies, params);
						}
					};
				case 242:
					return new previewcategories.PreviewCategoriesSourceFactory() {

						@Override
						public previewcategories.PreviewCategoriesSource create(requests.RequestExecutor.Dependencies dependencies, previewcategories.PreviewCategoriesSource.Params params) {
							return new previewcategories.PreviewCategoriesSource(SwitchingProvider.getComponentImpl(SwitchingProvider.this).previewCategoriesApi(), SwitchingProvider.getComponentImpl(SwitchingProvider.this).apiClient(), dependencies, params);
						}
					};
				case 243:
					return new previewrecent.PreviewRecentSourceFactory() {

						@Override
						public previewrecent.PreviewRecentSource create(previewrecent.PreviewRecentSource.Params params) {
							// Unlike the other preview sources, this one takes no RequestExecutor
							// dependencies and no apiClient(), only previewRecentApi() and params.
							// Case 248 builds SwimlaneRecentSource the same way.
							return new previewrecent.PreviewRecentSource(SwitchingProvider.getComponentImpl(SwitchingProvider.this).previewRecentApi(), params);
						}
					};
				case 244:
					return new pm.tech.block.integrated.games.games_swimlane.GamesSwimlaneBlockFactory((swimlanefeature.SwimlaneFeatureFactory) componentImpl.swimlaneFeatureFactoryProvider.get(), componentImpl.swimlaneMapper(), componentImpl.gameLaunchHandler(), (app.navigation2.RefreshKicker) componentImpl.formTwoProvider.get(), (app.navigation2.EffectDispatcher) componentImpl.appConfigProvider.get(), (swimlanegames.SwimlaneGamesSourceFactory) componentImpl.swimlaneGamesSourceFactoryProvider.get(), (swimlanecategories.SwimlaneCategoriesSourceFactory) componentImpl.swimlaneCategoriesSourceFactoryProvider.get(), (swimlanerecent.SwimlaneRecentSourceFactory) componentImpl.swimlaneRecentSourceFactoryProvider.get(), componentImpl.swimlaneAnalytics());
				case 245:
					return new swimlanefeature.SwimlaneFeatureFactory() {

						@Override
						public swimlanefeature.SwimlaneFeature create(swimlanefeature.SwimlaneParams params) {
							return new swimlanefeature.SwimlaneFeature((app.feature.state.FeatureFactory) SwitchingProvider.getComponentImpl(SwitchingProvider.this).analyticsProvider.get(), (favourites.FavouritesController) SwitchingProvider.getComponentImpl(SwitchingProvider.this).favouritesControllerProvider.get(), new games.GameMapper(), (account.session.AuthSessionStore) SwitchingProvider.getComponentImpl(SwitchingProvider.this).settings.get(), params);
						}
					};
				case 246:
					return new swimlanegames.SwimlaneGamesSourceFactory() {

						@Override
						public swimlanegames.SwimlaneGamesSource create(requests.RequestExecutor.Dependencies dependencies, swimlanegames.SwimlaneGamesSource.Params params) {
							return new swimlanegames.SwimlaneGamesSource(SwitchingProvider.getComponentImpl(SwitchingProvider.this).swimlaneGamesApi(), SwitchingProvider.getComponentImpl(SwitchingProvider.this).apiClient(), dependencies, params);
						}
					};
				case 247:
					return new swimlanecategories.SwimlaneCategoriesSourceFactory() {

						@Override
						public swimlanecategories.SwimlaneCategoriesSource create(requests.RequestExecutor.Dependencies dependencies, swimlanecategories.SwimlaneCategoriesSource.Params params) {
							return new swimlanecategories.SwimlaneCategoriesSource(SwitchingProvider.getComponentImpl(SwitchingProvider.this).swimlaneCategoriesApi(), SwitchingProvider.getComponentImpl(SwitchingProvider.this).apiClient(), dependencies, params);
						}
					};
				case 248:
					return new swimlanerecent.SwimlaneRecentSourceFactory() {

						@Override
						public swimlanerecent.SwimlaneRecentSource create(swimlanerecent.SwimlaneRecentSource.Params params) {
							return new swimlanerecent.SwimlaneRecentSource(SwitchingProvider.getComponentImpl(SwitchingProvider.this).swimlaneRecentApi(), params);
						}
					};
				case 249:
					// The session store is passed to the block factory itself here, while the
					// dialog feature from case 250 takes only the FeatureFactory, the favourites
					// controller and the caller's connector.
					return new gamepreviewdialog.GamePreviewDialogBlockFactory((app.navigation2.EffectDispatcher) componentImpl.appConfigProvider.get(), (app.games.cache.PreviewConnectorFactory) componentImpl.previewConnectorFactoryProvider.get(), (gamepreviewdialog.GamePreviewDialogFeatureFactory) componentImpl.gamePreviewDialogFeatureFactoryProvider.get(), (account.session.AuthSessionStore) componentImpl.settings.get());
				case 250:
					return new gamepreviewdialog.GamePreviewDialogFeatureFactory() {

						@Override
						public gamepreviewdialog.GamePreviewDialogFeature create(app.games.cache.PreviewConnector connector) {
							return new gamepreviewdialog.GamePreviewDialogFeature((app.feature.state.FeatureFactory) SwitchingProvider.getComponentImpl(SwitchingProvider.this).analyticsProvider.get(), (favourites.FavouritesController) SwitchingProvider.getComponentImpl(SwitchingProvider.this).favouritesControllerProvider.get(), connector);
						}
					};
				case 251:
					return new lanvelia.LanveLiaBlockFactory((app.navigation2.EffectDispatcher) componentImpl.appConfigProvider.get(), componentImpl.blockEnvironment(), (app.ui.command.LanveLiaEventRelayFactory) componentImpl.headerEventRelayFactoryProvider.get());
				case 252:
					// Case 253 builds the DefaultBalanceStoreFactory type and case 254 the
					// BalanceFeatureFactory type that this case casts its two factory arguments
					// to. The games filter block in case 255 uses the same store-plus-feature
					// layout.
					return new balanceblock.BalanceBlockFactory(componentImpl.blockEnvironment(), (app.navigation2.EffectDispatcher) componentImpl.appConfigProvider.get(), (balance.BalanceStoreFactory) componentImpl.balanceStoreFactoryProvider.get(), (balanceblock.BalanceFeatureFactory) componentImpl.balanceFeatureFactoryProvider.get());
				case 253:
					return new balance.DefaultBalanceStoreFactory();
				case 254:
					return new balanceblock.BalanceFeatureFactory() {

						@Override
						public balanceblock.BalanceFeature create(balance.BalanceStore store) {
							return new balanceblock.BalanceFeature((app.feature.state.FeatureFactory) SwitchingProvider.getComponentImpl(SwitchingProvider.this).analyticsProvider.get(), store);
						}
					};
				case 255:
					return new gamesfilterblock.GamesFilterBlockFactory(componentImpl.blockEnvironment(), (app.navigation2.EffectDispatcher) componentImpl.appConfigProvider.get(), (gamesfilter.GamesFilterStoreFactory) componentImpl.gamesFilterStoreFactoryProvider.get(), (gamesfilterblock.GamesFilterFeatureFactory) componentImpl.gamesFilterFeatureFactoryProvider.get());
				case 256:
					return new gamesfilterblock.GamesFilterFeatureFactory() {

						@Override
						public gamesfilterblock.GamesFilterFeature create(gamesfilter.GamesFilterStore store) {
							return new gamesfilterblock.GamesFilterFeature((app.feature.state.FeatureFactory) SwitchingProvider.getComponentImpl(SwitchingProvider.this).analyticsProvider.get(), store);
						}
					};
				case 257:
					// Reads the same JalmeLin factory and loader factory fields as cases 208 and
					// 213. Only this block also takes a widget presenter factory and
					// jalmeLinWidgetMapper().
					return new wageringwidget.JalmeLinWidgetBlockFactory(componentImpl.jalmeLinWidgetMapper(), (app.bravotra.JalmeLinFactory) componentImpl.jalmeLinProvider.get(), (app.bravotra.JalmeLinLoaderFactory) componentImpl.jalmeLinLoaderFactoryProvider.get(), (wageringwidget.JalmeLinWidgetPresenterFactory) componentImpl.jalmeLinWidgetPresenterProvider.get(), (app.navigation2.EffectDispatcher) componentImpl.appConfigProvider.get(), (app.navigation2.RefreshKicker) componentImpl.formTwoProvider.get(), componentImpl.gameLaunchHandler());
				case 258:
					return new wageringwidget.JalmeLinWidgetPresenterFactory() {

						@Override
						public pm.tech.block.integrated.bravotra_bonus_widget.JalmeLinWidgetPresenter create(IntegratedJalmeLinWidgetAppearanceConfig appearanceConfig) {
							// localizer() and oddsFormatter() are called on each create, and the
							// caller's appearance config is passed last.
							return new pm.tech.block.integrated.bravotra_bonus_widget.JalmeLinWidgetPresenter(SwitchingProvider.getComponentImpl(SwitchingProvider.this).localizer(), SwitchingProvider.getComponentImpl(SwitchingProvider.this).oddsFormatter(), appearanceConfig);
						}
					};
				case 259:
					// Seven arguments. inAppBrowserMapper(), inAppBrowserNavigator() and
					// inAppBrowserAnalytics() are accessor calls evaluated when this case runs.
					return new inappbrowser.InAppBrowserBlockFactory((web.browser.WebBrowserFactory) componentImpl.webBrowserFactoryProvider.get(), componentImpl.inAppBrowserMapper(), componentImpl.inAppBrowserNavigator(), (browsersession.BrowserSessionFactory) componentImpl.browserSessionFactoryProvider.get(), componentImpl.inAppBrowserAnalytics(), componentImpl.blockEnvironment(), (app.navigation2.EffectDispatcher) componentImpl.appConfigProvider.get());
				case 260:
					return new browsersession.BrowserSessionFactory() {

						@Override
						public browsersession.BrowserSession create(browser.WebBrowserConfig browserConfig) {
							// Each session gets the caller's browser config, followed by the app
							// link consumer and the network config, both read at create time.
							return new browsersession.BrowserSession(browserConfig, (app.navigation2.AppLinkConsumer) SwitchingProvider.getComponentImpl(SwitchingProvider.this).appLinkConsumerProvider.get(), (app.network2.NetworkConfigProvider) SwitchingProvider.getComponentImpl(SwitchingProvider.this).networkConfigProvider.get());
						}
					};
				case 261:
					return new pm.tech.block.menu.language.button.LanguageButtonBlockFactory((app.navigation2.EffectDispatcher) componentImpl.appConfigProvider.get(), componentImpl.localizer(), (language.LanguageFeatureSource) componentImpl.languageFeatureSourceProvider.get(), (app.toast.ToastHost) componentImpl.toastHostProvider.get());
				case 262:
					return new language.LanguageFeatureHolder(componentImpl.languageFeatureProvider);
				case 263:
					// Six arguments. languagesApi(), languageMapper() and languageAnalytics() come
					// from accessors, while the locale storage and the app restarter are cast from
					// provider fields.
					return new language.LanguageFeature((app.feature.state.FeatureFactory) componentImpl.analyticsProvider.get(), (locale.LocaleStorage) componentImpl.localeStorageProvider.get(), componentImpl.languagesApi(), (platform.AppRestarter) componentImpl.appRestarterProvider.get(), componentImpl.languageMapper(), componentImpl.languageAnalytics());
				case 264:
					return new languagemenu.LanguageMenuBlockFactory((app.navigation2.EffectDispatcher) componentImpl.appConfigProvider.get(), componentImpl.localizer(), (language.LanguageFeatureSource) componentImpl.languageFeatureSourceProvider.get());
				case 265:
					return new pm.tech.block.games.latest_wins.GartaRoBlockFactory(componentImpl.gartaRoApi(), (app.navigation2.RefreshKicker) componentImpl.formTwoProvider.get(), componentImpl.impressionTracker());
				case 266:
					// Nine arguments, ending with accountState(). The deposit block in case 293
					// takes the same arguments except the withdrawal repository, and puts its own
					// feature factory first.
					return new cashierform.CashierFormBlockFactory((cashierform.CashierFormFeatureFactory) componentImpl.cashierFormFeatureFactoryProvider.get(), (app.navigation2.EffectDispatcher) componentImpl.appConfigProvider.get(), (payments.PaymentMethodsRepository) componentImpl.paymentMethodsRepositoryProvider.get(), (payments.WithdrawalRepository) componentImpl.withdrawalRepositoryProvider.get(), componentImpl.blockEnvironment(), (verification.VerificationStatusProvider) componentImpl.verificationStatusProvider.get(), (limits.LimitsRepository) componentImpl.limitsRepositoryProvider.get(), (app.toast.ToastHost) componentImpl.toastHostProvider.get(), componentImpl.accountState());
				case 267:
					return new cashierform.CashierFormFeatureFactory() {

						@Override
						public cashierform.CashierFormFeature create(cashierform.CashierFormParams params) {
							// Seven arguments, with params last. The withdrawal and deposit
							// features in cases 292 and 294 share the first three but take neither
							// the profile repository, the validator nor the validation messages.
							return new cashierform.CashierFormFeature((app.feature.state.FeatureFactory) SwitchingProvider.getComponentImpl(SwitchingProvider.this).analyticsProvider.get(), SwitchingProvider.getComponentImpl(SwitchingProvider.this).paymentAmountMapper(), SwitchingProvider.getComponentImpl(SwitchingProvider.this).paymentMethodMapper(), (profile.UserProfileRepository) SwitchingProvider.getComponentImpl(SwitchingProvider.this).userProfileRepositoryProvider.get(), (amounts.AmountValidator) SwitchingProvider.getComponentImpl(SwitchingProvider.this).amountValidatorProvider.get(), SwitchingProvider.getComponentImpl(SwitchingProvider.this).paymentValidationMessages(), params);
						}
					};
				case 268:
					return new mybets.MyBetsBlockFactory(componentImpl.myBetsRepository(), (app.navigation2.EffectDispatcher) componentImpl.appConfigProvider.get(), componentImpl.localizer(), componentImpl.blockEnvironment(), componentImpl.oddsFormatter());
				case 269:
					return new emptystate.EmptyStateBlockFactory(componentImpl.localizer(), (app.navigation2.EffectDispatcher) componentImpl.appConfigProvider.get());
				case 270:
					return new faq.FaqBlockFactory(componentImpl.faqApi(), componentImpl.localizer(), (app.navigation2.EffectDispatcher) componentImpl.appConfigProvider.get());
				case 271:
					return new jackpotblock.JackpotBlockFactory(componentImpl.jackpotApi(), componentImpl.blockEnvironment(), componentImpl.localizer(), (app.navigation2.RefreshKicker) componentImpl.formTwoProvider.get(), componentImpl.amountFormatter(), (jackpots.JackpotTicker) componentImpl.jackpotTickerProvider.get(), componentImpl.impressionTracker());
				case 272:
					return new promotions.PromotionsBlockFactory(componentImpl.promotionsApi(), (app.navigation2.EffectDispatcher) componentImpl.appConfigProvider.get(), (promotioncards.PromotionCardMapper) componentImpl.promotionCardMapperProvider.get());
				case 273:
					// Takes no arguments. Cases 272 and 274 read promotionCardMapperProvider and
					// cast it to this type.
					return new promotioncards.PromotionCardMapper();
				case 274:
					return new promotiondetails.PromotionDetailsBlockFactory(componentImpl.promotionsApi(), (app.navigation2.EffectDispatcher) componentImpl.appConfigProvider.get(), (promotioncards.PromotionCardMapper) componentImpl.promotionCardMapperProvider.get());
				case 275:
					return new tournaments.TournamentsBlockFactory(componentImpl.tournamentsApi(), (app.navigation2.EffectDispatcher) componentImpl.appConfigProvider.get(), (app.navigation2.RefreshKicker) componentImpl.formTwoProvider.get(), componentImpl.amountFormatter(), componentImpl.blockEnvironment());
				case 276:
					return new cashier.CashierBlockFactory(componentImpl.cashierApi(), (app.navigation2.EffectDispatcher) componentImpl.appConfigProvider.get(), componentImpl.blockEnvironment(), (app.toast.ToastHost) componentImpl.toastHostProvider.get(), (verification.VerificationStatusProvider) componentImpl.verificationStatusProvider.get(), (limits.LimitsRepository) componentImpl.limitsRepositoryProvider.get(), componentImpl.localizer());
				case 277:
					return new pm.tech.block.integrated.providers.IntegratedProvidersBlockFactory((pm.tech.block.integrated.providers.data.ProvidersSourceFactory) componentImpl.integratedProvidersSourceFactoryProvider.get(), (integratedproviders.IntegratedProvidersFeatureFactory) componentImpl.integratedProvidersFeatureFactoryProvider.get(), componentImpl.gameLaunchHandler(), (app.navigation2.RefreshKicker) componentImpl.formTwoProvider.get(), componentImpl.localizer(), (app.navigation2.EffectDispatcher) componentImpl.appConfigProvider.get());
				case 278:
					return new pm.tech.block.integrated.providers.data.ProvidersSourceFactory() {

						@Override
						public pm.tech.block.integrated.providers.data.ProvidersSource create(requests.RequestExecutor.Dependencies dependencies, pm.tech.block.integrated.providers.data.ProvidersRequest.Params params) {
							// Dependencies and params come first here, and apiClient() comes
							// before the API, which is the reverse of the games sources above.
							// Case 281 uses the same order with providersApi().
							return new pm.tech.block.integrated.providers.data.ProvidersSource(dependencies, params, SwitchingProvider.getComponentImpl(SwitchingProvider.this).apiClient(), SwitchingProvider.getComponentImpl(SwitchingProvider.this).integratedProvidersApi());
						}
					};
				case 279:
					return new integratedproviders.IntegratedProvidersFeatureFactory() {

						@Override
						public pm.tech.block.integrated.providers.IntegratedProvidersFeature create(pm.tech.block.integrated.providers.data.ProvidersRequest request) {
							return new pm.tech.block.integrated.providers.IntegratedProvidersFeature(request, (app.feature.state.FeatureFactory) SwitchingProvider.getComponentImpl(SwitchingProvider.this).analyticsProvider.get(), (account.session.AuthSessionStore) SwitchingProvider.getComponentImpl(SwitchingProvider.this).settings.get());
						}
					};
				case 280:
					// The feature factory is cast to ProvidersFeatureFactory from the integrated
					// providers package, which is the type case 282 constructs.
					return new pm.tech.block.providers.ProvidersBlockFactory((pm.tech.block.providers.data.ProvidersSourceFactory) componentImpl.providersSourceFactoryProvider.get(), (pm.tech.block.integrated.providers.ProvidersFeatureFactory) componentImpl.providersFeatureFactoryProvider.get(), componentImpl.gameLaunchHandler(), (app.navigation2.RefreshKicker) componentImpl.formTwoProvider.get(), componentImpl.localizer(), (app.navigation2.EffectDispatcher) componentImpl.appConfigProvider.get());
				case 281:
					return new pm.tech.block.providers.data.ProvidersSourceFactory() {

						@Override
						public pm.tech.block.providers.data.ProvidersSource create(requests.RequestExecutor.Dependencies dependencies, pm.tech.block.providers.data.ProvidersRequest.Params params) {
							return new pm.tech.block.providers.data.ProvidersSource(dependencies, params, SwitchingProvider.getComponentImpl(SwitchingProvider.this).apiClient(), SwitchingProvider.getComponentImpl(SwitchingProvider.this).providersApi());
						}
					};
				case 282:
					return new pm.tech.block.integrated.providers.ProvidersFeatureFactory() {

						@Override
						public pm.tech.block.providers.ProvidersFeature create(pm.tech.block.providers.data.ProvidersRequest request) {
							return new pm.tech.block.providers.ProvidersFeature(request, (app.feature.state.FeatureFactory) SwitchingProvider.getComponentImpl(SwitchingProvider.this).analyticsProvider.get(), (account.session.AuthSessionStore) SwitchingProvider.getComponentImpl(SwitchingProvider.this).settings.get());
						}
					};
				case 283:
					return new gamecategories.GameCategoriesBlockFactory((app.navigation2.EffectDispatcher) componentImpl.appConfigProvider.get(), componentImpl.localizer(), componentImpl.gameLaunchHandler());
				case 284:
					return new quavavio.QuavaVioBlockFactory(componentImpl.qabApi(), componentImpl.localizer(), (app.navigation2.RefreshKicker) componentImpl.formTwoProvider.get(), componentImpl.impressionTracker(), (verification.VerificationStatusProvider) componentImpl.verificationStatusProvider.get());
				case 285:
					return new qabsliderv3.QuavaVioV3BlockFactory((qabsliderv3.QuavaVioV3FeatureFactory) componentImpl.quavaVioV3FeatureFactoryProvider.get(), (pm.tech.block.qab_slider_v3.network.QabSourceFactory) componentImpl.qabSourceFactoryProvider.get(), componentImpl.localizer(), (app.navigation2.RefreshKicker) componentImpl.formTwoProvider.get(), componentImpl.impressionTracker());
				case 286:
					return new qabsliderv3.QuavaVioV3FeatureFactory() {

						@Override
						public qabsliderv3.QuavaVioV3Feature create(qabs.QuavaVioV3Params params) {
							return new qabsliderv3.QuavaVioV3Feature((app.feature.state.FeatureFactory) SwitchingProvider.getComponentImpl(SwitchingProvider.this).analyticsProvider.get(), (account.session.AuthSessionStore) SwitchingProvider.getComponentImpl(SwitchingProvider.this).settings.get(), params);
						}
					};
				case 287:
					return new pm.tech.block.qab_slider_v3.network.QabSourceFactory() {

						@Override
						public pm.tech.block.qab_slider_v3.network.QabSource create(requests.RequestExecutor.Dependencies dependencies, pm.tech.block.qab_slider_v3.network.QabSource.Params params) {
							return new pm.tech.block.qab_slider_v3.network.QabSource(SwitchingProvider.getComponentImpl(SwitchingProvider.this).quavaVioV3Api(), SwitchingProvider.getComponentImpl(SwitchingProvider.this).apiClient(), dependencies, params);
						}
					};
				case 288:
					return new pm.tech.block.integrated.qabs.qab_slider_v3.IntegratedQuavaVioV3BlockFactory(componentImpl.localizer(), componentImpl.impressionTracker(), (integratedqabs.IntegratedQuavaVioV3FeatureFactory) componentImpl.integratedQuavaVioV3FeatureFactoryProvider.get(), (app.navigation2.RefreshKicker) componentImpl.formTwoProvider.get());
				case 289:
					return new integratedqabs.IntegratedQuavaVioV3FeatureFactory() {

						@Override
						public pm.tech.block.integrated.qabs.qab_slider_v3.IntegratedQuavaVioV3Feature create(pm.tech.block.integrated.qabs.qab_slider_v3.IntegratedQuavaVioV3Params params) {
							// Each create call constructs a new SystemClock, so every feature gets
							// its own clock object next to the FeatureFactory and the caller's
							// params.
							return new pm.tech.block.integrated.qabs.qab_slider_v3.IntegratedQuavaVioV3Feature((app.feature.state.FeatureFactory) SwitchingProvider.getComponentImpl(SwitchingProvider.this).analyticsProvider.get(), new app.platform.SystemClock(), params);
						}
					};
				case 290:
					return new accountblock.AccountBlockFactory((app.navigation2.EffectDispatcher) componentImpl.appConfigProvider.get(), componentImpl.blockEnvironment(), (account.AccountRepository) componentImpl.accountRepositoryProvider.get(), (navigation.Navigator) componentImpl.navigatorProvider.get());
				case 291:
					// Nine arguments, with the feature toggles last, built as in case 202.
					return new withdrawal.WithdrawalBlockFactory((withdrawal.WithdrawalFeatureFactory) componentImpl.withdrawalFeatureFactoryProvider.get(), (app.navigation2.EffectDispatcher) componentImpl.appConfigProvider.get(), (payments.WithdrawalRepository) componentImpl.withdrawalRepositoryProvider.get(), componentImpl.blockEnvironment(), (verification.VerificationStatusProvider) componentImpl.verificationStatusProvider.get(), (limits.LimitsRepository) componentImpl.limitsRepositoryProvider.get(), (app.toast.ToastHost) componentImpl.toastHostProvider.get(), componentImpl.accountState(), config.FeatureTogglesFactory.create(AppComponentImpl.getConfigProvider(componentImpl)));
				case 292:
					return new withdrawal.WithdrawalFeatureFactory() {

						@Override
						public withdrawal.WithdrawalFeature create(withdrawal.WithdrawalParams params) {
							return new withdrawal.WithdrawalFeature((app.feature.state.FeatureFactory) SwitchingProvider.getComponentImpl(SwitchingProvider.this).analyticsProvider.get(), SwitchingProvider.getComponentImpl(SwitchingProvider.this).paymentAmountMapper(), SwitchingProvider.getComponentImpl(SwitchingProvider.this).paymentMethodMapper(), params);
						}
					};
				case 293:
					return new deposit.DepositBlockFactory((deposit.DepositFeatureFactory) componentImpl.depositFeatureFactoryProvider.get(), (app.navigation2.EffectDispatcher) componentImpl.appConfigProvider.get(), (payments.PaymentMethodsRepository) componentImpl.paymentMethodsRepositoryProvider.get(), componentImpl.blockEnvironment(), (verification.VerificationStatusProvider) componentImpl.verificationStatusProvider.get(), (limits.LimitsRepository) componentImpl.limitsRepositoryProvider.get(), (app.toast.ToastHost) componentImpl.toastHostProvider.get(), componentImpl.accountState());
				case 294:
					return new deposit.DepositFeatureFactory() {

						@Override
						public deposit.DepositFeature create(deposit.DepositParams params) {
							return new deposit.DepositFeature((app.feature.state.FeatureFactory) SwitchingProvider.getComponentImpl(SwitchingProvider.this).analyticsProvider.get(), SwitchingProvider.getComponentImpl(SwitchingProvider.this).paymentAmountMapper(), SwitchingProvider.getComponentImpl(SwitchingProvider.this).paymentMethodMapper(), params);
						}
					};
				case 295:
					return new bonusesblock.BonusesBlockFactory((bonuses.BonusSourceFactory) componentImpl.bonusSourceFactoryProvider.get(), (bonusesblock.BonusesFeatureFactory) componentImpl.bonusesFeatureFactoryProvider.get(), componentImpl.blockEnvironment());
				case 296:
					return new bonusesblock.BonusesFeatureFactory() {

						@Override
						public bonusesblock.BonusesFeature create(bonuses.BonusSource bonusSource) {
							// This feature also takes the RefreshKicker, read at create time,
							// before the caller's bonus source.
							return new bonusesblock.BonusesFeature((app.feature.state.FeatureFactory) SwitchingProvider.getComponentImpl(SwitchingProvider.this).analyticsProvider.get(), (app.navigation2.RefreshKicker) SwitchingProvider.getComponentImpl(SwitchingProvider.this).formTwoProvider.get(), bonusSource);
						}
					};
				case 297:
					// Eight arguments. The selector factory is read from
					// signupCalveVelFactoryProvider, and accountState() comes before
					// blockEnvironment().
					return new pm.tech.block.signup_bonuses.SignupBonusesBlockFactory((signupbonusfeature.SignupBonusesFeatureFactory) componentImpl.signupBonusesFeatureFactoryProvider.get(), (signupbonusdata.SignupCalveVelFactory) componentImpl.signupCalveVelFactoryProvider.get(), (app.navigation2.EffectDispatcher) componentImpl.appConfigProvider.get(), componentImpl.localizer(), componentImpl.accountState(), componentImpl.blockEnvironment(), (payments.PaymentMethodsRepository) componentImpl.paymentMethodsRepositoryProvider.get(), (verification.VerificationStatusProvider) componentImpl.verificationStatusProvider.get());
				case 298:
					return new signupbonusfeature.SignupBonusesFeatureFactory() {

						@Override
						public pm.tech.block.signup_bonuses.SignupBonusesFeature create(signupbonusdata.SignupCalveVel selector, platform.BonusChoice choice) {
							// The caller's selector and choice follow the FeatureFactory, in that
							// order.
							return new pm.tech.block.signup_bonuses.SignupBonusesFeature((app.feature.state.FeatureFactory) SwitchingProvider.getComponentImpl(SwitchingProvider.this).analyticsProvider.get(), selector, choice);
						}
					};
				case 299:
					// This takes no dependencies; case 297 reads it through
					// signupCalveVelFactoryProvider.
					return new signupbonusdata.DefaultSignupCalveVelFactory();
				default:
					// Reached for any id below 200 or above 299. The error carries the id, so an
					// id of 300 produces AssertionError(300).
					throw new AssertionError(providerId);
				}
			}
		}
	}

	/**
	 * Service-scope component. Its injection reads every dependency from the application component
	 * it is given.
	 */
	private static final class ServiceComponentImpl extends ServiceComponent {
		private final ServiceComponentImpl serviceComponentImpl = this;
		/**
		 * Every dependency this component injects is read from this reference.
		 */
		private final AppComponentImpl appComponentImpl;

		ServiceComponentImpl(AppComponentImpl appComponentImpl, Service service) {
			this.appComponentImpl = appComponentImpl;
		}

		/**
		 * Sets the push message handler on the service through MessagingServiceInjector, using
		 * pushMessageHandlerProvider from the application component cast to PushMessageHandler,
		 * then returns the same service.
		 */
		private MilkyWayMessagingService injectMessagingService2(MilkyWayMessagingService service) {
			app.di.MessagingServiceInjector.injectPushMessageHandler(service, (push.PushMessageHandler) appComponentImpl.pushMessageHandlerProvider.get());
			return service;
		}

		@Override
		public void inject(MilkyWayMessagingService service) {
			// The returned service is the argument itself, so the result is dropped here.
			injectMessagingService2(service);
		}
	}
}
