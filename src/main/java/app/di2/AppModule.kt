/*
 * Wires the app's dependency graph. It hands concrete objects to callers that ask for other
 * interfaces, builds two network client setups, and registers every server-driven UI appearance
 * type in a kotlinx.serialization polymorphic module for SduiConfigParser. Several providers
 * return their argument unchanged, typed as a different interface; for example, one
 * SduiConfigRepository can serve as both LanguageProvider and SduiBridge. Each network provider
 * calls createInterceptors, so the Retrofit config and the Galvato dependencies each get their own
 * ordered interceptor set. AuthDependenciesImpl connects the session store to AuthInterceptor's
 * AuthTokenStore contract. AppModule has no fields, so any shared state lives in the objects
 * passed into its methods.
 */
package app.di2

import android.app.Application
import android.content.Context
import account.session.AuthSessionStore
import app.annotations.BaseUrlInterceptor
import app.annotations.ChannelHeaderInterceptor
import app.annotations.ClientIdHeaderInterceptor
import app.annotations.LanguageHeaderInterceptor
import app.annotations.RefererHeaderInterceptor
import app.annotations.ResponseErrorHeaderInterceptor
import app.annotations.UserAgentInterceptor
import app.elrevia.BetShareDependencies
import app.galvato.GalvatoClientDependencies
import app.core.AppSduiConfigProvider
import app.core.AppearanceConfigFactoryWrapper
import app.core.PlayStoreReviewCallback
import app.core.ReviewManagerPlayStoreFactory
import country.CountryCodeProvider
import app.country.CountryCodeProviderFactory
import app.country.CountryProvider
import app.feature.state.FeatureFactory
import app.fingerprint.FingerprintProvider
import app.interceptors.ContextInterceptors
import app.locale.LanguageProvider
import app.links.AppLinkDependencies
import app.locale.LocaleTagProvider
import app.logging.ExceptionLogger
import app.logging.Logger
import app.navigation.AppearanceConfigFactory
import app.network2.BaseUrlFlowProvider
import app.network2.NetworkConfigProvider
import app.platform.Callback
import app.platform.DefaultScope
import app.platform.Settings2
import app.push.messaging.FirebaseMessageHandler
import app.push.messaging.MessageLifecycle
import app.retrofit.RetrofitClient
import app.priratro.SduiBridge
import app.store2.StoreFactory
import co.datadome.sdk.DataDomeInterceptor
import co.datadome.sdk.DataDomeSDK
import java.util.Optional
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import kotlinx.serialization.serializer
import okhttp3.Interceptor
import pm.tech.block.sellano.AbaHeaderAppearanceConfig
import pm.tech.block.account.cashier.v2.CashierV2AppearanceConfig
import pm.tech.block.account.cashier.v3.CashierV3AppearanceConfig
import pm.tech.block.account.notification_center.NotificationCenterAppearanceConfig
import pm.tech.block.account_deletion.AccountDeletionAppearanceConfig
import pm.tech.block.account_section.AccountSectionAppearanceConfig
import pm.tech.block.app_not_available.AppNotAvailableAppearanceConfig
import pm.tech.block.auth_phone.confirmation.PhoneOtpConfirmationAppearanceConfig
import pm.tech.block.auth_phone.confirmation.blocked.PhoneOtpConfirmationBlockingAppearanceConfig
import pm.tech.block.auth_phone.restore_password.otp.RestorePasswordPhoneOtpConfirmationAppearanceConfig
import pm.tech.block.auth_stub.LorbeNexAppearanceConfig
import pm.tech.block.balance.BalanceAppearanceConfig
import pm.tech.block.balance_info.BalanceInfoAppearanceConfig
import pm.tech.block.banner.BannerAppearanceConfig
import pm.tech.block.banner_slider_v2.BannerSliderV2AppearanceConfig
import pm.tech.block.banner_slider_v3.BannerSliderV3AppearanceConfig
import pm.tech.block.jalvedor.apply_shared_code.JalvedorApplySharedCodeAppearanceConfig
import pm.tech.block.jalvedor.cashout.confirmation.BottomSheetConfirmCashoutAppearanceConfig
import pm.tech.block.jalvedor.freebet.picker.FreebetPickerAppearanceConfig
import pm.tech.block.jalvedor.full.buttons.JalvedorPlaceButtonAppearanceConfig
import pm.tech.block.jalvedor.full.input_area.JalvedorInputAppearanceConfig
import pm.tech.block.jalvedor.full.outcomes.JalvedorOutcomesAppearanceConfig
import pm.tech.block.jalvedor.full.typeswitcher.JalvedorTypeSwitcherAppearanceConfig
import pm.tech.block.jalvedor.header.JalvedorHeaderAppearanceConfig
import pm.tech.block.jalvedor.history.details_v3.BetDetailsAppearanceConfigV3
import pm.tech.block.jalvedor.history_v4.BetsHistoryAppearanceConfigV4
import pm.tech.block.jalvedor.preview.v2.JalvedorPreviewV2AppearanceConfig
import pm.tech.block.jalvedor.preview.v2.DefaultJalvedorPreviewAppearanceConfig
import pm.tech.block.jalvedor.zenterix.confirmation.BottomSheetConfirmZenterixAppearanceConfig
import pm.tech.block.bottom_sheet_picker_regular.BottomSheetPickerRegularAppearanceConfig
import pm.tech.block.bottom_sheet_picker_regular_v2.BottomSheetPickerRegularAppearanceConfigV2
import pm.tech.block.bottom_sheet_regular.BottomSheetRegularAppearanceConfig
import pm.tech.block.bottom_sheet_regular.BottomSheetRemoveAllOutcomesAppearanceConfig
import pm.tech.block.bottom_sheet_regular.logout.BottomSheetLogoutAppearanceConfig
import pm.tech.block.branded_header.regular.EvviDexAppearanceConfig
import pm.tech.block.branded_header_v2.aba.AbaHeaderAppearanceConfigV2
import pm.tech.block.branded_header_v2.regular.EvviDexAppearanceConfigV2
import pm.tech.block.branded_header_v3.regular.EvviDexAppearanceConfigV3
import pm.tech.block.change_password_v2.ChangePasswordAppearanceConfigV2
import pm.tech.block.change_personal_data.DrabeLorAppearanceConfig
import pm.tech.block.confirm_email.ConfirmEmailAppearanceConfig
import pm.tech.block.countdown_header.CountdownHeaderAppearanceConfig
import pm.tech.block.country_picker.CountryPickerAppearanceConfig
import pm.tech.block.detailed_bet_header.DetailedLanlaRoAppearanceConfig
import pm.tech.block.engagement.catfish.CatfishAppearanceConfig
import pm.tech.block.engagement.smartico_multi_widget.SmarticoMultiWidgetAppearanceConfig
import pm.tech.block.engagement.smartico_widgets.SmarticoWidgetConfig
import pm.tech.block.games.game_preview.GamePreviewAppearanceConfig
import pm.tech.block.games.game_preview.telvinor.GameContributionFactorAppearanceConfig
import pm.tech.block.games.game_preview.telvinor_v2.GameContributionFactorAppearanceConfigV2
import pm.tech.block.games.game_preview.header.HeaderGameLaunchPreviewAppearanceConfig
import pm.tech.block.games.latest_wins.GartaRoAppearanceConfig
import pm.tech.block.games.launch.GameLaunchAppearanceConfig
import pm.tech.block.games.launch.v2.GameLaunchV2AppearanceConfig
import pm.tech.block.games.list.GamesListAppearanceConfig
import pm.tech.block.games.preview.GamesPreviewAppearanceConfig
import pm.tech.block.games.restricted.AccessRestrictedAppearanceConfig
import pm.tech.block.games_regular.GamesRegularAppearanceConfig
import pm.tech.block.header_regular.LanveLiaAppearanceConfig
import pm.tech.block.header_sport_event_full.LorroLiaFullAppearanceConfig
import pm.tech.block.header_subtitled.HeaderSubtitleAppearanceConfig
import pm.tech.block.integrated.common.clickable_text_section.ClickableTextSectionAppearanceConfig
import pm.tech.block.integrated.common.simple_branded_header.SimpleEvviDexAppearanceConfig
import pm.tech.block.integrated.common.text_divider.TextDividerAppearanceConfig
import pm.tech.block.integrated.common.title_subtitle_text.TitleSubtitleTextAppearanceConfig
import pm.tech.block.integrated.common.welcome_image.WelcomeImageAppearanceConfig
import pm.tech.block.integrated.games.games_swimlane.GamesSwimlaneAppearanceConfig
import pm.tech.block.integrated.providers.IntegratedProvidersAppearanceConfig
import pm.tech.block.integrated.qabs.qab_slider_v3.QabsAppearanceConfig
import pm.tech.block.integrated.signup.bonus_picker.BonusPickerAppearanceConfig
import pm.tech.block.integrated.signup.bonus_selector.CalveVelAppearanceConfig
import pm.tech.block.integrated.slider.SliderAppearanceConfig
import pm.tech.block.integrated.top_sports_widget.TopSportWidgetAppearanceConfig
import pm.tech.block.integrated.bravotra_bonus_widget.IntegratedJalmeLinWidgetAppearanceConfig
import pm.tech.block.kyc.KycAppearanceConfig
import pm.tech.block.login_phone_v2.LoginPhoneV2AppearanceConfig
import pm.tech.block.menu.account.MenuAccountAppearanceConfig
import pm.tech.block.menu.button.MenuButtonAppearanceConfig
import pm.tech.block.menu.group.MenuGroupAppearanceConfig
import pm.tech.block.menu.language.button.LanguageSelectionButtonAppearanceConfig
import pm.tech.block.menu.language.picker.LanguageSelectionPickerAppearanceConfig
import pm.tech.block.menu.odds_format.button.BellaZoButtonAppearanceConfig
import pm.tech.block.menu.odds_format.picker.BellaZoPickerAppearanceConfig
import pm.tech.block.menu.theme_selection.button.ThemeSelectionButtonAppearanceConfig
import pm.tech.block.menu.theme_selection.picker.ThemeSelectionPickerAppearanceConfig
import pm.tech.block.payment.history.details.bonus.BonusDetailsAppearanceConfig
import pm.tech.block.payment.history.details.deposit.DepositDetailsAppearanceConfig
import pm.tech.block.payment.history.details.withdrawal.WithdrawalDetailsAppearanceConfig
import pm.tech.block.payment.history.list.PaymentHistoryListAppearanceConfig
import pm.tech.block.providers.ProvidersAppearanceConfig
import pm.tech.block.qab_slider.QuavaVioAppearanceConfig
import pm.tech.block.qab_slider_v2.QuavaVioV2AppearanceConfig
import pm.tech.block.qab_slider_v3.QuavaVioV3AppearanceConfig
import pm.tech.block.recovery.enter_phone.RestorePasswordPhoneV2AppearanceConfig
import pm.tech.block.recovery.set_new_password.RestorePasswordPhoneSetPasswordV2AppearanceConfig
import pm.tech.block.side_effect.SideEffectAppearanceConfig
import pm.tech.block.signup_bonuses.SignUpBonusesAppearanceConfigV2
import pm.tech.block.signup_phone_v3.SignUpPhoneV3AppearanceConfig
import pm.tech.block.signup_phone_v4.SignUpPhoneV4AppearanceConfig
import pm.tech.block.smartico.account_widget.SmarticoAccountWidgetAppearanceConfig
import pm.tech.block.smartico.web_view.SmarticoWebViewAppearanceConfig
import pm.tech.block.sports_event_full_v5.SportEventFullAppearanceConfigV5
import pm.tech.block.sports_league_events.SportsJalsaTroAppearanceConfig
import pm.tech.block.sports_lobby.SportsLobbyAppearanceConfig
import pm.tech.block.sports_search.SportsSearchAppearanceConfig
import pm.tech.block.support_regular.SupportRegularAppearanceConfig
import pm.tech.block.verification_status_v2.VerificationStatusV2AppearanceConfig
import pm.tech.block.view_personal_data.ViewPersonalDataAppearanceConfig
import pm.tech.block.bravotra_bonus_widget.JalmeLinWidgetAppearanceConfig
import pm.tech.block.webview_regular.WebViewRegularAppearanceConfig
import pm.tech.block.webview_regular_v2.WebViewRegularAppearanceConfigV2
import pm.tech.core.account.data.auth.AuthTokens
import pm.tech.core.sdui.SduiConfigRepository
import pm.tech.core.sdui.config.block.AppearanceConfig
import pm.tech.core.sdui.config.block.BlockConfigHolder
import pm.tech.core.sdui.config.block.UnknownAppearanceConfig
import android.content.pm.ApplicationInfo
import pm.tech.network.interceptors.AuthInterceptor
import pm.tech.network.interceptors.AuthTokenStore
import pm.tech.verification_gh.AccountVerificationGhNodeAppearanceConfigV2
import restart.RestartController
import sdui.config.SduiConfigParser
import update.UpdateEnabledCheck
import web.browser.WebBrowserFactory
import bravotra.info.BottomSheetBravotraInfoAppearanceConfig

/**
 * Holds no state. Each method either returns one of its parameters under another type or builds a
 * new object, so repeated calls to a building method give separate instances.
 */
class AppModule {

  /**
   * Returns the same repository object typed as LanguageProvider, so language lookups read the
   * state held in SduiConfigRepository instead of a copy.
   */
  fun provideSduiConfigProvider(sduiManager: SduiConfigRepository): LanguageProvider {
    return sduiManager
  }

  /**
   * A new Json instance is built on every call, so callers that need one shared configuration must
   * get it from a single provision.
   */
  fun provideJson(): Json {
    return Json {
      // Without this flag, decoding throws a SerializationException when the payload has a key the
      // target class does not declare. With it, such keys are skipped and the declared fields
      // still decode.
      ignoreUnknownKeys = true
    }
  }

  /**
   * Exposes the Firebase handler only through the MessageLifecycle interface; the returned object
   * is the argument itself.
   */
  fun provideMessagingManager(messagingManager: FirebaseMessageHandler): MessageLifecycle {
    return messagingManager
  }

  /**
   * Yields an AuthTokenStore backed by the session store and the restart controller. Both network
   * providers below take an AuthTokenStore and pass it on to AuthInterceptor.
   */
  fun provideAuthDependencies(authManager: AuthSessionStore, logoutRelay: RestartController): AuthTokenStore {
    return AuthDependenciesImpl(
      authManager = authManager,
      logoutRelay = logoutRelay,
    )
  }

  /**
   * Takes the same seven inputs as provideNetworkClient and forwards them unchanged, so both
   * clients build their interceptor sets from the same providers.
   */
  fun provideNetworkClientConfig(
    context: Context,
    fingerprintProvider: FingerprintProvider,
    authDependencies: AuthTokenStore,
    appConfig: Settings2,
    networkConfigProvider: NetworkConfigProvider,
    localeTagProvider: LocaleTagProvider,
    mirrorProvider: BaseUrlFlowProvider,
  ): RetrofitClient.Config {
    // baseUrl is read from networkConfigProvider once, when the config is built. Later switches
    // are left to BaseUrlInterceptor, whose lambdas query the providers at request time, and
    // debugMode is fixed to false.
    return RetrofitClient.Config(
      baseUrl = networkConfigProvider.baseUrl,
      debugMode = false,
      interceptors = createInterceptors(
        context = context,
        fingerprintProvider = fingerprintProvider,
        authDependencies = authDependencies,
        appConfig = appConfig,
        networkConfigProvider = networkConfigProvider,
        localeTagProvider = localeTagProvider,
        mirrorProvider = mirrorProvider,
      ),
    )
  }

  /**
   * Unlike the Retrofit config, this one takes no base URL. The interceptor set has the same order
   * and inputs, but its objects are distinct.
   */
  fun provideNetworkClient(
    context: Context,
    fingerprintProvider: FingerprintProvider,
    authDependencies: AuthTokenStore,
    appConfig: Settings2,
    networkConfigProvider: NetworkConfigProvider,
    localeTagProvider: LocaleTagProvider,
    mirrorProvider: BaseUrlFlowProvider,
  ): GalvatoClientDependencies {
    // createInterceptors runs again here, which also calls DataDomeSDK.with a second time with the
    // same context and site for this client's DataDome interceptor.
    return GalvatoClientDependencies(
      debugMode = false,
      interceptors = createInterceptors(
        context = context,
        fingerprintProvider = fingerprintProvider,
        authDependencies = authDependencies,
        appConfig = appConfig,
        networkConfigProvider = networkConfigProvider,
        localeTagProvider = localeTagProvider,
        mirrorProvider = mirrorProvider,
      ),
    )
  }

  /**
   * Builds the lookup table that turns an appearance JSON object into a Kotlin class. Each
   * subclass line binds a class to its serializer, and that serializer's serial name is the
   * discriminator value that selects it. Registering two classes under one serial name, or one
   * class twice, makes module building throw, so each new block type needs its own name and a
   * single line here.
   */
  fun provideAppearanceSerializers(exceptionLogger: ExceptionLogger): SduiConfigParser {
    // The module is built fresh on each call and is passed only to the returned parser.
    val module = SerializersModule {
      // Only AppearanceConfig is set up as a polymorphic base here. A field typed as another base
      // needs its own polymorphic block to be decoded this way.
      polymorphic(AppearanceConfig::class) {
        // The argument-free serializer() is the reified top-level function. Its type argument is
        // inferred from the KSerializer the subclass call expects, so each line picks the
        // serializer of the class named on that same line.
        subclass(PhoneOtpConfirmationAppearanceConfig::class, serializer())
        subclass(SignUpPhoneV3AppearanceConfig::class, serializer())
        subclass(SignUpPhoneV4AppearanceConfig::class, serializer())
        subclass(SignUpBonusesAppearanceConfigV2::class, serializer())
        subclass(LoginPhoneV2AppearanceConfig::class, serializer())
        subclass(RestorePasswordPhoneSetPasswordV2AppearanceConfig::class, serializer())
        subclass(RestorePasswordPhoneV2AppearanceConfig::class, serializer())
        subclass(RestorePasswordPhoneOtpConfirmationAppearanceConfig::class, serializer())

        subclass(LanveLiaAppearanceConfig::class, serializer())
        subclass(WebViewRegularAppearanceConfig::class, serializer())
        subclass(WebViewRegularAppearanceConfigV2::class, serializer())
        subclass(EvviDexAppearanceConfigV2::class, serializer())
        subclass(EvviDexAppearanceConfigV3::class, serializer())
        subclass(EvviDexAppearanceConfig::class, serializer())
        subclass(BannerSliderV2AppearanceConfig::class, serializer())
        subclass(BannerSliderV3AppearanceConfig::class, serializer())
        subclass(QuavaVioAppearanceConfig::class, serializer())
        subclass(QuavaVioV2AppearanceConfig::class, serializer())
        subclass(QuavaVioV3AppearanceConfig::class, serializer())
        subclass(SupportRegularAppearanceConfig::class, serializer())
        subclass(BalanceInfoAppearanceConfig::class, serializer())
        subclass(GamesRegularAppearanceConfig::class, serializer())

        subclass(ChangePasswordAppearanceConfigV2::class, serializer())
        subclass(BalanceAppearanceConfig::class, serializer())
        subclass(AccountSectionAppearanceConfig::class, serializer())
        subclass(SmarticoAccountWidgetAppearanceConfig::class, serializer())
        subclass(SmarticoWebViewAppearanceConfig::class, serializer())
        subclass(AccountDeletionAppearanceConfig::class, serializer())
        subclass(AccountVerificationGhNodeAppearanceConfigV2::class, serializer())
        subclass(ConfirmEmailAppearanceConfig::class, serializer())
        subclass(PaymentHistoryListAppearanceConfig::class, serializer())
        // These two lines name the companion serializer() explicitly instead of using the inferred
        // reified call found on most other lines.
        subclass(BottomSheetRegularAppearanceConfig::class, BottomSheetRegularAppearanceConfig.serializer())
        subclass(BottomSheetLogoutAppearanceConfig::class, BottomSheetLogoutAppearanceConfig.serializer())
        subclass(WithdrawalDetailsAppearanceConfig::class, serializer())
        subclass(DepositDetailsAppearanceConfig::class, serializer())
        subclass(BonusDetailsAppearanceConfig::class, serializer())
        // Deposit and Withdraw are registered as separate nested classes. The outer CashierV2 and
        // CashierV3 types are not registered, so only these leaves can be chosen by a
        // discriminator.
        subclass(CashierV2AppearanceConfig.Deposit::class, serializer())
        subclass(CashierV2AppearanceConfig.Withdraw::class, serializer())
        subclass(CashierV3AppearanceConfig.Deposit::class, serializer())
        subclass(CashierV3AppearanceConfig.Withdraw::class, serializer())
        subclass(MenuGroupAppearanceConfig::class, serializer())
        subclass(MenuButtonAppearanceConfig::class, serializer())
        subclass(MenuAccountAppearanceConfig::class, serializer())
        subclass(CountdownHeaderAppearanceConfig::class, serializer())
        subclass(AbaHeaderAppearanceConfig::class, serializer())
        subclass(AbaHeaderAppearanceConfigV2::class, serializer())
        subclass(JalvedorPreviewV2AppearanceConfig::class, serializer())
        subclass(DefaultJalvedorPreviewAppearanceConfig::class, serializer())
        subclass(BetsHistoryAppearanceConfigV4::class, serializer())
        subclass(LorbeNexAppearanceConfig::class, serializer())

        subclass(BetDetailsAppearanceConfigV3::class, serializer())
        subclass(PhoneOtpConfirmationBlockingAppearanceConfig::class, serializer())
        subclass(BottomSheetPickerRegularAppearanceConfig::class, serializer())
        subclass(BottomSheetPickerRegularAppearanceConfigV2::class, serializer())
        subclass(AppNotAvailableAppearanceConfig::class, serializer())

        subclass(JalvedorTypeSwitcherAppearanceConfig::class, serializer())
        subclass(JalvedorOutcomesAppearanceConfig::class, serializer())
        subclass(JalvedorInputAppearanceConfig::class, serializer())
        subclass(JalvedorPlaceButtonAppearanceConfig::class, serializer())
        subclass(JalvedorHeaderAppearanceConfig::class, serializer())
        subclass(FreebetPickerAppearanceConfig::class, serializer())
        subclass(DetailedLanlaRoAppearanceConfig::class, serializer())
        subclass(JalvedorApplySharedCodeAppearanceConfig::class, serializer())
        subclass(ThemeSelectionButtonAppearanceConfig::class, serializer())
        subclass(ThemeSelectionPickerAppearanceConfig::class, serializer())
        subclass(LanguageSelectionButtonAppearanceConfig::class, serializer())
        subclass(LanguageSelectionPickerAppearanceConfig::class, serializer())
        subclass(TopSportWidgetAppearanceConfig::class, serializer())
        subclass(SportEventFullAppearanceConfigV5::class, serializer())
        subclass(SportsSearchAppearanceConfig::class, serializer())
        subclass(ViewPersonalDataAppearanceConfig::class, serializer())
        subclass(DrabeLorAppearanceConfig::class, serializer())
        subclass(VerificationStatusV2AppearanceConfig::class, serializer())
        subclass(CountryPickerAppearanceConfig::class, serializer())
        subclass(NotificationCenterAppearanceConfig::class, serializer())
        subclass(SportsLobbyAppearanceConfig::class, serializer())
        subclass(HeaderSubtitleAppearanceConfig::class, serializer())
        subclass(SportsJalsaTroAppearanceConfig::class, serializer())
        subclass(KycAppearanceConfig::class, serializer())
        subclass(LorroLiaFullAppearanceConfig::class, serializer())

        // Each games preview variant is registered as its own nested class. A new variant added
        // under GamesPreviewAppearanceConfig stays undecodable until it gets its own line, and
        // until then it falls through to the default deserializer.
        subclass(GamesPreviewAppearanceConfig.ByRecommender::class, serializer())
        subclass(GamesPreviewAppearanceConfig.ByCategories::class, serializer())
        subclass(GamesPreviewAppearanceConfig.Favourites::class, serializer())
        subclass(GamesPreviewAppearanceConfig.Recent::class, serializer())
        subclass(GamesPreviewAppearanceConfig.Similar::class, serializer())
        subclass(GamesListAppearanceConfig.GamesByCategoriesAppearanceConfig::class, serializer())
        subclass(GamesListAppearanceConfig.GamesByRecommenderAppearanceConfig::class, serializer())
        subclass(GamesListAppearanceConfig.GamesByBravotraAppearanceConfig::class, serializer())
        subclass(ProvidersAppearanceConfig.ProvidersPreview::class, serializer())
        subclass(ProvidersAppearanceConfig.ProvidersList::class, serializer())
        subclass(SideEffectAppearanceConfig::class, serializer())
        subclass(GameLaunchV2AppearanceConfig::class, serializer())
        subclass(GameLaunchAppearanceConfig::class, serializer())
        subclass(GamePreviewAppearanceConfig::class, serializer())
        subclass(AccessRestrictedAppearanceConfig::class, serializer())
        subclass(GameContributionFactorAppearanceConfig::class, serializer())
        subclass(GameContributionFactorAppearanceConfigV2::class, serializer())
        subclass(HeaderGameLaunchPreviewAppearanceConfig::class, serializer())
        subclass(JalmeLinWidgetAppearanceConfig::class, serializer())
        subclass(IntegratedJalmeLinWidgetAppearanceConfig::class, serializer())
        subclass(CatfishAppearanceConfig::class, serializer())

        subclass(GamesSwimlaneAppearanceConfig.ByRecommender::class, serializer())
        subclass(GamesSwimlaneAppearanceConfig.ByCategories::class, serializer())
        subclass(QabsAppearanceConfig::class, serializer())
        subclass(BannerAppearanceConfig::class, serializer())
        subclass(IntegratedProvidersAppearanceConfig.Swimlane::class, serializer())
        subclass(SliderAppearanceConfig::class, serializer())

        // The three Smartico widget variants nested in SmarticoWidgetConfig are listed one by one;
        // the container type itself is not registered.
        subclass(SmarticoWidgetConfig.SmarticoTournamentsAppearanceConfig::class, serializer())
        subclass(SmarticoWidgetConfig.SmarticoMissionsAppearanceConfig::class, serializer())
        subclass(SmarticoWidgetConfig.SmarticoMiniGamesAppearanceConfig::class, serializer())
        subclass(SmarticoMultiWidgetAppearanceConfig::class, serializer())
        subclass(GartaRoAppearanceConfig::class, serializer())
        subclass(WelcomeImageAppearanceConfig::class, serializer())
        subclass(TextDividerAppearanceConfig::class, serializer())
        subclass(SimpleEvviDexAppearanceConfig::class, serializer())
        subclass(TitleSubtitleTextAppearanceConfig::class, serializer())
        subclass(ClickableTextSectionAppearanceConfig::class, serializer())
        subclass(BonusPickerAppearanceConfig::class, serializer())
        subclass(CalveVelAppearanceConfig::class, serializer())
        subclass(BellaZoButtonAppearanceConfig::class, serializer())
        subclass(BellaZoPickerAppearanceConfig::class, serializer())

        // These bottom-sheet configs pass their companion serializers explicitly, like the earlier
        // two bottom-sheet entries.
        subclass(BottomSheetRemoveAllOutcomesAppearanceConfig::class, BottomSheetRemoveAllOutcomesAppearanceConfig.serializer())
        subclass(BottomSheetConfirmCashoutAppearanceConfig::class, BottomSheetConfirmCashoutAppearanceConfig.serializer())
        subclass(BottomSheetConfirmZenterixAppearanceConfig::class, BottomSheetConfirmZenterixAppearanceConfig.serializer())
        subclass(BottomSheetBravotraInfoAppearanceConfig::class, BottomSheetBravotraInfoAppearanceConfig.serializer())

        // Registers BlockConfigHolder as an AppearanceConfig subtype, so a holder object is
        // accepted wherever the JSON expects an appearance config.
        subclass(BlockConfigHolder::class, BlockConfigHolder.serializer())

        // Unregistered appearance types are logged and decoded as UnknownAppearanceConfig
        defaultDeserializer { className ->
          exceptionLogger.log(UnknownAppearanceTypeException(className))
          // The lambda receives the unmatched discriminator, which is null when the JSON object
          // has no type field. In both cases an UnknownAppearanceTypeException is built only to be
          // logged, never thrown, and decoding continues with UnknownAppearanceConfig. One bad
          // block therefore does not fail the whole config, and the log entry is written each time
          // a lookup misses.
          UnknownAppearanceConfig.serializer()
        }
      }
    }

    // The same ExceptionLogger is captured by the default-deserializer lambda and also passed to
    // the parser, so both decoding paths report to one sink.
    return SduiConfigParser(module, exceptionLogger)
  }

  /**
   * Creates a new SduiConfigRepository on every call. The LanguageProvider and SduiBridge
   * providers return whatever repository they are given, so they share one state only if the graph
   * passes them the same instance.
   */
  fun createSduiManager(
    appSduiConfigProvider: AppSduiConfigProvider,
    exceptionLogger: ExceptionLogger
  ): SduiConfigRepository {
    return SduiConfigRepository(appSduiConfigProvider, exceptionLogger)
  }

  /**
   * Builds the country provider through the factory rather than constructing it here.
   */
  fun provideDebugManager(
    debugManager: Optional<Any>,
    factory: CountryCodeProviderFactory,
  ): CountryProvider {
    // Params receives null as its only argument; what that null selects is decided inside the
    // factory.
    return factory.create(CountryCodeProvider.Params(null))
  }

  fun provideDefaultSettings(): WebBrowserFactory.Config {
    // Browser debugging is fixed to off for every config this returns.
    return WebBrowserFactory.Config(enableDebugging = false)
  }

  /**
   * This set holds its own UserAgentInterceptor, separate from the ones createInterceptors adds to
   * each network client's set.
   */
  fun provideContextInterceptors(context: Context): ContextInterceptors {
    // setOf with a single element gives a one-item set, so any code iterating ContextInterceptors
    // sees only the user-agent interceptor.
    return ContextInterceptors(
      interceptors = setOf(
        UserAgentInterceptor(context)
      )
    )
  }

  /**
   * Returns the wrapper itself under the AppearanceConfigFactory type; calls go straight to the
   * wrapper object.
   */
  fun provideAppearanceConfigFactory(appearanceConfigFactoryWrapper: AppearanceConfigFactoryWrapper): AppearanceConfigFactory {
    return appearanceConfigFactoryWrapper
  }

  /**
   * A new DefaultScope is created on each call, so the graph decides whether consumers share one.
   */
  fun provideAppEnvironment(): DefaultScope {
    return DefaultScope()
  }

  /**
   * Returns the given Context unchanged. Whatever is bound here reaches createInterceptors, which
   * casts it to Application.
   */
  fun provideApplicationContext(context: Context): Context {
    return context
  }

  /**
   * Picks the review Callback from the changes mode stored in Settings2.
   */
  fun provideReviewManager(
    appConfig: Settings2,
    reviewManagerPlayStoreFactory: ReviewManagerPlayStoreFactory,
  ): Callback {
    // For Settings2.ChangesMode.Manual, the Callback comes from
    // ReviewManagerPlayStoreFactory.create. The is-check matches Manual and its subclasses.
    return when (appConfig.changesMode) {
      is Settings2.ChangesMode.Manual -> reviewManagerPlayStoreFactory.create()
      else -> TODO()
    }
  }

  /**
   * Returns a new StoreFactory as the FeatureFactory on each call.
   */
  fun provideTrackingService(logger: Logger): FeatureFactory {
    return StoreFactory()
  }

  /**
   * The check reads the flag when it is invoked, not when the provider runs, because the AND sits
   * inside the lambda.
   */
  fun provideDebugChecker(context: Context): UpdateEnabledCheck {
    // The flag test is a bit mask. With FLAG_DEBUGGABLE equal to 2, flags of 0x2 or 0x6 give a
    // nonzero AND and so true, while flags of 0x4 give 0 and so false.
    return UpdateEnabledCheck {
      (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    }
  }

  /**
   * Identity provider that returns the same Logger it receives.
   */
  fun provideLogger(logger: Logger): Logger {
    return logger
  }

  /**
   * Lists every host that app links may open: the base URLs first, then extraHost, then
   * extraHosts, in the order the plus operator joins them.
   */
  fun provideAllowedHostsProvider(networkConfigProvider: NetworkConfigProvider): AppLinkDependencies {
    // The list is built inside the lambda, so each call reads the provider's current values rather
    // than ones captured at provide time.
    return AppLinkDependencies {
      (networkConfigProvider.baseUrls + networkConfigProvider.extraHost + networkConfigProvider.extraHosts).toList()
    }
  }

  /**
   * hostUrl is read once, when BetShareDependencies is built. Later changes in
   * networkConfigProvider do not reach it.
   */
  fun provideNetworkSettings(networkConfigProvider: NetworkConfigProvider): BetShareDependencies {
    // The host URL is the only value passed through.
    return BetShareDependencies(hostUrl = networkConfigProvider.hostUrl)
  }

  /**
   * Builds fresh interceptor instances on every call, so the Retrofit config and the Galvato
   * dependencies never share an interceptor object. setOf keeps insertion order, so anything
   * iterating the set sees BaseUrl, Auth, response-error, language, channel, client id, DataDome,
   * user agent, then referer. The context must be the Application instance, because the DataDome
   * interceptor casts it to Application and the cast throws otherwise. The auth base URL, the
   * referer base URL and the client id are passed as lambdas, so each invocation reads the
   * provider's current value instead of one captured when the set is built. For every base URL B,
   * the promo patterns match B followed by /service-discovery/service/promo/api/aws-s3/mf/ and at
   * least one more character. A URL ending right after mf/ does not match because of the .+ at the
   * end.
   */
  private fun createInterceptors(
    context: Context,
    fingerprintProvider: FingerprintProvider,
    authDependencies: AuthTokenStore,
    appConfig: Settings2,
    networkConfigProvider: NetworkConfigProvider,
    localeTagProvider: LocaleTagProvider,
    mirrorProvider: BaseUrlFlowProvider,
  ): Set<Interceptor> = setOf(
    BaseUrlInterceptor(
      initialRestClientBaseUrl = networkConfigProvider.baseUrl,
      isKnownBaseUrl = { networkConfigProvider.isKnownHost(it) },
      availableBaseUrl = { mirrorProvider.findHealthyBaseUrl() },
    ),
    AuthInterceptor(
      baseUrl = { networkConfigProvider.baseUrl },
      authDependencies = authDependencies,
      authorizationForceIgnoredUrls = { networkConfigProvider.baseUrls.map { Regex("$it/service-discovery/service/promo/api/aws-s3/mf/.+") } }
    ),
    ResponseErrorHeaderInterceptor(),
    LanguageHeaderInterceptor { localeTagProvider },
    ChannelHeaderInterceptor(appConfig.region),
    ClientIdHeaderInterceptor(
      xClientId = { fingerprintProvider.fingerprint }
    ),
    DataDomeInterceptor(
      context as Application,
      DataDomeSDK.with(
        context,
        "YOUR_DATADOME_CLIENT_KEY",
        appConfig.site
      )
    ),
    UserAgentInterceptor(context),
    RefererHeaderInterceptor(
      referer = { networkConfigProvider.baseUrl },
    ),
  )

  /**
   * Returns the repository itself typed as SduiBridge, so bridge calls act on the same object
   * state as the repository.
   */
  fun provideSduiBridge(sduiManager: SduiConfigRepository): SduiBridge {
    return sduiManager
  }

  /**
   * Adapts AuthSessionStore to the AuthTokenStore contract. Reads and writes go through the
   * session store and are converted by toAuthTokens2, while clearing is handed to
   * RestartController.
   */
  class AuthDependenciesImpl(
    private val authManager: AuthSessionStore,
    private val logoutRelay: RestartController,
  ) : AuthTokenStore {

    override fun getAuthTokens(): AuthTokenStore.AuthTokens? {
      // The safe call returns null when the session store has no tokens. Otherwise it returns a
      // new AuthTokenStore.AuthTokens built from the stored token, access token and refresh token.
      return authManager.tokens?.toAuthTokens2()
    }

    /**
     * This method does not touch authManager itself; the only thing it does is request a restart.
     */
    override fun clearTokens() {
      // Each call requests an AutoRestart, so repeated clears issue repeated restart requests.
      logoutRelay.requestRestart(RestartController.RestartType.AutoRestart)
    }

    /**
     * The parameter order here is token, accessToken, refreshToken. The nullable token comes first
     * and may be null, while the other two are required strings.
     */
    override fun saveTokens(
      token: String?,
      accessToken: String,
      refreshToken: String,
    ): AuthTokenStore.AuthTokens {
      // signIn receives the arguments in a different order: accessToken, refreshToken, then token.
      // Swapping them here would store the values under the wrong roles, and the result comes from
      // what signIn returns.
      return authManager
        .signIn(
          accessToken,
          refreshToken,
          token,
        )
        .toAuthTokens2()
    }

    /**
     * Copies token, accessToken and refreshToken field by field into AuthTokenStore's nested type.
     * It is private to this class, so only getAuthTokens and saveTokens use it.
     */
    private fun AuthTokens.toAuthTokens2(): AuthTokenStore.AuthTokens {
      return AuthTokenStore.AuthTokens(
        token = token,
        accessToken = accessToken,
        refreshToken = refreshToken,
      )
    }
  }

}
