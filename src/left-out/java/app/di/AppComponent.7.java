/*
 * Wires part of a dependency graph. A builder collects a saved-state handle and a lifecycle
 * object, then creates a ViewModelComponentImpl that also gets the app-level and activity-retained
 * components it was built with. The app-level implementation keeps one u8.c_2 field per UI block
 * and exposes them through appearanceConfigProviders, which pairs each appearance config class
 * with one of those fields. Several config classes share a field, such as the Deposit and Withdraw
 * variants of each cashier config. Both builder setters must run before c(), because c() reads the
 * fields they fill.
 */
package app.di;

import java.util.Map;

import pm.tech.block.sellano.AbaHeaderAppearanceConfig;
import pm.tech.block.account.cashier.v2.CashierV2AppearanceConfig;
import pm.tech.block.account.cashier.v3.CashierV3AppearanceConfig;
import pm.tech.block.account.notification_center.NotificationCenterAppearanceConfig;
import pm.tech.block.account_deletion.AccountDeletionAppearanceConfig;
import pm.tech.block.account_section.AccountSectionAppearanceConfig;
import pm.tech.block.app_not_available.AppNotAvailableAppearanceConfig;
import pm.tech.block.auth_phone.confirmation.PhoneOtpConfirmationAppearanceConfig;
import pm.tech.block.auth_phone.confirmation.blocked.PhoneOtpConfirmationBlockingAppearanceConfig;
import pm.tech.block.auth_phone.restore_password.otp.RestorePasswordPhoneOtpConfirmationAppearanceConfig;
import pm.tech.block.auth_stub.LorbeNexAppearanceConfig;
import pm.tech.block.balance.BalanceAppearanceConfig;
import pm.tech.block.balance_info.BalanceInfoAppearanceConfig;
import pm.tech.block.banner.BannerAppearanceConfig;
import pm.tech.block.banner_slider_v2.BannerSliderV2AppearanceConfig;
import pm.tech.block.banner_slider_v3.BannerSliderV3AppearanceConfig;
import pm.tech.block.jalvedor.apply_shared_code.JalvedorApplySharedCodeAppearanceConfig;
import pm.tech.block.jalvedor.cashout.confirmation.BottomSheetConfirmCashoutAppearanceConfig;
import pm.tech.block.jalvedor.freebet.picker.FreebetPickerAppearanceConfig;
import pm.tech.block.jalvedor.full.buttons.JalvedorPlaceButtonAppearanceConfig;
import pm.tech.block.jalvedor.full.input_area.JalvedorInputAppearanceConfig;
import pm.tech.block.jalvedor.full.outcomes.JalvedorOutcomesAppearanceConfig;
import pm.tech.block.jalvedor.full.typeswitcher.JalvedorTypeSwitcherAppearanceConfig;
import pm.tech.block.jalvedor.header.JalvedorHeaderAppearanceConfig;
import pm.tech.block.jalvedor.history.details_v3.BetDetailsAppearanceConfigV3;
import pm.tech.block.jalvedor.history_v4.BetsHistoryAppearanceConfigV4;
import pm.tech.block.jalvedor.preview.v2.JalvedorPreviewV2AppearanceConfig;
import pm.tech.block.jalvedor.preview.v2.DefaultJalvedorPreviewAppearanceConfig;
import pm.tech.block.jalvedor.zenterix.confirmation.BottomSheetConfirmZenterixAppearanceConfig;
import pm.tech.block.bottom_sheet_picker_regular.BottomSheetPickerRegularAppearanceConfig;
import pm.tech.block.bottom_sheet_picker_regular_v2.BottomSheetPickerRegularAppearanceConfigV2;
import pm.tech.block.bottom_sheet_regular.BottomSheetRegularAppearanceConfig;
import pm.tech.block.bottom_sheet_regular.BottomSheetRemoveAllOutcomesAppearanceConfig;
import pm.tech.block.bottom_sheet_regular.logout.BottomSheetLogoutAppearanceConfig;
import pm.tech.block.branded_header.regular.EvviDexAppearanceConfig;
import pm.tech.block.branded_header_v2.aba.AbaHeaderAppearanceConfigV2;
import pm.tech.block.branded_header_v2.regular.EvviDexAppearanceConfigV2;
import pm.tech.block.branded_header_v3.regular.EvviDexAppearanceConfigV3;
import pm.tech.block.change_password_v2.ChangePasswordAppearanceConfigV2;
import pm.tech.block.change_personal_data.DrabeLorAppearanceConfig;
import pm.tech.block.confirm_email.ConfirmEmailAppearanceConfig;
import pm.tech.block.countdown_header.CountdownHeaderAppearanceConfig;
import pm.tech.block.country_picker.CountryPickerAppearanceConfig;
import pm.tech.block.detailed_bet_header.DetailedLanlaRoAppearanceConfig;
import pm.tech.block.engagement.catfish.CatfishAppearanceConfig;
import pm.tech.block.engagement.smartico_multi_widget.SmarticoMultiWidgetAppearanceConfig;
import pm.tech.block.engagement.smartico_widgets.SmarticoWidgetConfig;
import pm.tech.block.games.game_preview.GamePreviewAppearanceConfig;
import pm.tech.block.games.game_preview.telvinor.GameContributionFactorAppearanceConfig;
import pm.tech.block.games.game_preview.telvinor_v2.GameContributionFactorAppearanceConfigV2;
import pm.tech.block.games.game_preview.header.HeaderGameLaunchPreviewAppearanceConfig;
import pm.tech.block.games.latest_wins.GartaRoAppearanceConfig;
import pm.tech.block.games.launch.GameLaunchAppearanceConfig;
import pm.tech.block.games.launch.v2.GameLaunchV2AppearanceConfig;
import pm.tech.block.games.list.GamesListAppearanceConfig;
import pm.tech.block.games.preview.GamesPreviewAppearanceConfig;
import pm.tech.block.games.restricted.AccessRestrictedAppearanceConfig;
import pm.tech.block.games_regular.GamesRegularAppearanceConfig;
import pm.tech.block.header_regular.LanveLiaAppearanceConfig;
import pm.tech.block.header_sport_event_full.LorroLiaFullAppearanceConfig;
import pm.tech.block.header_subtitled.HeaderSubtitleAppearanceConfig;
import pm.tech.block.integrated.common.clickable_text_section.ClickableTextSectionAppearanceConfig;
import pm.tech.block.integrated.common.simple_branded_header.SimpleEvviDexAppearanceConfig;
import pm.tech.block.integrated.common.text_divider.TextDividerAppearanceConfig;
import pm.tech.block.integrated.common.title_subtitle_text.TitleSubtitleTextAppearanceConfig;
import pm.tech.block.integrated.common.welcome_image.WelcomeImageAppearanceConfig;
import pm.tech.block.integrated.games.games_swimlane.GamesSwimlaneAppearanceConfig;
import pm.tech.block.integrated.providers.IntegratedProvidersAppearanceConfig;
import pm.tech.block.integrated.qabs.qab_slider_v3.QabsAppearanceConfig;
import pm.tech.block.integrated.signup.bonus_picker.BonusPickerAppearanceConfig;
import pm.tech.block.integrated.signup.bonus_selector.CalveVelAppearanceConfig;
import pm.tech.block.integrated.slider.SliderAppearanceConfig;
import pm.tech.block.integrated.top_sports_widget.TopSportWidgetAppearanceConfig;
import pm.tech.block.integrated.bravotra_bonus_widget.IntegratedJalmeLinWidgetAppearanceConfig;
import pm.tech.block.kyc.KycAppearanceConfig;
import pm.tech.block.login_phone_v2.LoginPhoneV2AppearanceConfig;
import pm.tech.block.menu.account.MenuAccountAppearanceConfig;
import pm.tech.block.menu.button.MenuButtonAppearanceConfig;
import pm.tech.block.menu.group.MenuGroupAppearanceConfig;
import pm.tech.block.menu.language.button.LanguageSelectionButtonAppearanceConfig;
import pm.tech.block.menu.language.picker.LanguageSelectionPickerAppearanceConfig;
import pm.tech.block.menu.odds_format.button.BellaZoButtonAppearanceConfig;
import pm.tech.block.menu.odds_format.picker.BellaZoPickerAppearanceConfig;
import pm.tech.block.menu.theme_selection.button.ThemeSelectionButtonAppearanceConfig;
import pm.tech.block.menu.theme_selection.picker.ThemeSelectionPickerAppearanceConfig;
import pm.tech.block.payment.history.details.bonus.BonusDetailsAppearanceConfig;
import pm.tech.block.payment.history.details.deposit.DepositDetailsAppearanceConfig;
import pm.tech.block.payment.history.details.withdrawal.WithdrawalDetailsAppearanceConfig;
import pm.tech.block.payment.history.list.PaymentHistoryListAppearanceConfig;
import pm.tech.block.providers.ProvidersAppearanceConfig;
import pm.tech.block.qab_slider.QuavaVioAppearanceConfig;
import pm.tech.block.qab_slider_v2.QuavaVioV2AppearanceConfig;
import pm.tech.block.qab_slider_v3.QuavaVioV3AppearanceConfig;
import pm.tech.block.recovery.enter_phone.RestorePasswordPhoneV2AppearanceConfig;
import pm.tech.block.recovery.set_new_password.RestorePasswordPhoneSetPasswordV2AppearanceConfig;
import pm.tech.block.side_effect.SideEffectAppearanceConfig;
import pm.tech.block.signup_bonuses.SignUpBonusesAppearanceConfigV2;
import pm.tech.block.signup_phone_v3.SignUpPhoneV3AppearanceConfig;
import pm.tech.block.signup_phone_v4.SignUpPhoneV4AppearanceConfig;
import pm.tech.block.smartico.account_widget.SmarticoAccountWidgetAppearanceConfig;
import pm.tech.block.smartico.web_view.SmarticoWebViewAppearanceConfig;
import pm.tech.block.sports_event_full_v5.SportEventFullAppearanceConfigV5;
import pm.tech.block.sports_league_events.SportsJalsaTroAppearanceConfig;
import pm.tech.block.sports_lobby.SportsLobbyAppearanceConfig;
import pm.tech.block.sports_search.SportsSearchAppearanceConfig;
import pm.tech.block.support_regular.SupportRegularAppearanceConfig;
import pm.tech.block.verification_status_v2.VerificationStatusV2AppearanceConfig;
import pm.tech.block.view_personal_data.ViewPersonalDataAppearanceConfig;
import pm.tech.block.bravotra_bonus_widget.JalmeLinWidgetAppearanceConfig;
import pm.tech.block.webview_regular.WebViewRegularAppearanceConfig;
import pm.tech.block.webview_regular_v2.WebViewRegularAppearanceConfigV2;
import pm.tech.core.sdui.config.block.UnknownAppearanceConfig;
import pm.tech.verification_gh.AccountVerificationGhNodeAppearanceConfigV2;

import bravotra.info.BottomSheetBravotraInfoAppearanceConfig;

/**
 * Abstract outer type that holds only the two private static classes below. Because they are
 * private, only code inside AppComponent can name or create them.
 */
public abstract class AppComponent {

    /**
     * Collects the two per-view-model values through a() and b(), each of which returns this so
     * calls can chain, and builds the component in c(). The two value fields are not final and
     * start null because they are filled after construction. The two component references are
     * fixed in the constructor and passed unchanged to each component this builder creates.
     */
    private static final class ViewModelComponentBuilder implements p8.d_2 {
        /**
         * Null until a() runs. c() reads it when it builds, so a handle set after a c() call
         * affects only components built after that.
         */
        private androidx.lifecycle.S_2 savedStateHandle;
        /**
         * Filled by b() the same way a() fills savedStateHandle, and read by c() together with it.
         */
        private m8.c_2 viewModelLifecycle;
        /**
         * Final and set once in the constructor, so every ViewModelComponentImpl this builder
         * creates shares the same app-level and activity-retained component instances.
         */
        private final AppComponentImpl appComponent;
        private final ActivityRetainedComponentImpl activityRetainedComponent;

        /**
         * The constructor is private, so only AppComponent's own code can create a builder. It
         * takes the two parent components but neither per-view-model value; those arrive later
         * through a() and b().
         */
        private ViewModelComponentBuilder(AppComponentImpl appComponent,
                ActivityRetainedComponentImpl activityRetainedComponent) {
            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;
        }

        /**
         * The builder is not reset after it builds. A second call to c() creates another
         * ViewModelComponentImpl from the same stored values unless a() or b() ran in between.
         */
        @Override
        public ViewModelComponent c() {
            // Each stored value goes to u8.b_2.a with the class it is stored as, before any
            // component is created. A field whose setter was never called is still null when it is
            // passed here.
            u8.b_2.a(savedStateHandle, androidx.lifecycle.S_2.class);
            u8.b_2.a(viewModelLifecycle, m8.c_2.class);
            // The two parent components come first in the argument list, then the handle, then the
            // lifecycle. The builder passes its current field values, so later setter calls do not
            // touch a component already returned.
            return new ViewModelComponentImpl(appComponent, activityRetainedComponent, savedStateHandle,
                    viewModelLifecycle);
        }

        /**
         * Stores the handle and returns this builder, so a(), b() and c() can be chained in one
         * expression.
         */
        @Override
        public ViewModelComponentBuilder a(androidx.lifecycle.S_2 handle) {
            // The argument goes through u8.b_2.b, and the result is cast back to S_2 before it is
            // stored. Calling a() twice keeps only the later handle.
            savedStateHandle = (androidx.lifecycle.S_2) u8.b_2.b(handle);
            return this;
        }

        /**
         * Counterpart of a() for the lifecycle object. It stores the value and returns this
         * builder so calls can chain.
         */
        @Override
        public ViewModelComponentBuilder b(m8.c_2 lifecycle) {
            // Uses the same pass-through and cast as a(). Only the last lifecycle given before c()
            // reaches the built component.
            viewModelLifecycle = (m8.c_2) u8.b_2.b(lifecycle);
            return this;
        }
    }

    /**
     * Extends ApplicationComponentBase and holds one u8.c_2 field per block appearance. The fields
     * are package-private, non-final and have no initializer, so each starts null.
     * appearanceConfigProviders only reads them and never assigns them.
     */
    private static final class AppComponentImpl extends ApplicationComponentBase {
        /**
         * Most fields below are map values in appearanceConfigProviders, each named after its
         * config class. For example, bottomSheetRemoveAllOutcomes is paired with
         * BottomSheetRemoveAllOutcomesAppearanceConfig, and menuAccount with
         * MenuAccountAppearanceConfig.
         */
        u8.c_2 bottomSheetRemoveAllOutcomes;
        u8.c_2 menuAccount;
        u8.c_2 webViewRegular;
        /**
         * Keyed by BetDetailsAppearanceConfigV3, whose version suffix sits at the end of the class
         * name rather than after "BetDetails".
         */
        u8.c_2 betDetailsV3;
        u8.c_2 evviDexV2;
        u8.c_2 menuButton;
        u8.c_2 webViewRegularV2;
        u8.c_2 menuGroup;
        u8.c_2 welcomeImage;
        u8.c_2 notificationCenter;
        u8.c_2 withdrawalDetails;
        u8.c_2 evviDexV3;
        u8.c_2 bellaZoButton;
        u8.c_2 evviDex;
        u8.c_2 bellaZoPicker;
        /**
         * Serves three keys, the GamesByCategories, GamesByRecommender and GamesByBravotra nested
         * configs of GamesListAppearanceConfig. The outer GamesListAppearanceConfig class itself
         * is not a key.
         */
        u8.c_2 gamesList;
        u8.c_2 paymentHistoryList;
        u8.c_2 bannerSliderV2;
        /**
         * Keyed by PhoneOtpConfirmationBlockingAppearanceConfig, a separate key from
         * phoneOtpConfirmation's PhoneOtpConfirmationAppearanceConfig, so the two phone
         * confirmation configs reach different fields.
         */
        u8.c_2 phoneOtpConfirmationBlocking;
        u8.c_2 sportEventFullV5;
        /**
         * Serves two keys, CashierV2AppearanceConfig.Deposit and
         * CashierV2AppearanceConfig.Withdraw, so both cashier directions of version two reach this
         * one field.
         */
        u8.c_2 cashierV2;
        /**
         * Keyed only by the nested IntegratedProvidersAppearanceConfig.Swimlane class. The field
         * providers serves the nested classes of the separate ProvidersAppearanceConfig.
         */
        u8.c_2 integratedProviders;
        /**
         * Like cashierV2, this serves two keys, the Deposit and Withdraw nested classes of
         * CashierV3AppearanceConfig, both mapped to this one field.
         */
        u8.c_2 cashierV3;
        u8.c_2 abaHeaderV2;
        u8.c_2 bottomSheetConfirmCashout;
        /**
         * Serves two keys, ProvidersAppearanceConfig.ProvidersPreview and
         * ProvidersAppearanceConfig.ProvidersList.
         */
        u8.c_2 providers;
        u8.c_2 catfish;
        u8.c_2 quavaVio;
        u8.c_2 abaHeader;
        u8.c_2 quavaVioV2;
        u8.c_2 sportsJalsaTro;
        u8.c_2 accessRestricted;
        u8.c_2 accountDeletion;
        u8.c_2 betsHistoryV4;
        u8.c_2 changePasswordV2;
        u8.c_2 jalvedorApplySharedCode;
        u8.c_2 quavaVioV3;
        u8.c_2 extraBindingProvider;
        u8.c_2 accountSection;
        u8.c_2 qabs;
        u8.c_2 gamesRegular;
        u8.c_2 bottomSheetConfirmZenterix;
        u8.c_2 jalvedorHeader;
        u8.c_2 restorePasswordPhoneSetPasswordV2;
        u8.c_2 sportsLobby;
        u8.c_2 jalvedorInput;
        u8.c_2 restorePasswordPhoneV2;
        /**
         * Keyed by AccountVerificationGhNodeAppearanceConfigV2, which is imported from the
         * pm.tech.verification_gh package rather than the pm.tech.block packages used for most
         * keys.
         */
        u8.c_2 accountVerificationGhV2;
        /**
         * Serves five keys, the ByRecommender, ByCategories, Favourites, Similar and Recent nested
         * classes of GamesPreviewAppearanceConfig. It is the most widely shared field in the map.
         */
        u8.c_2 gamesPreview;
        u8.c_2 appNotAvailable;
        u8.c_2 drabeLor;
        u8.c_2 sideEffect;
        u8.c_2 jalvedorOutcomes;
        u8.c_2 clickableTextSection;
        u8.c_2 phoneOtpConfirmation;
        u8.c_2 jalvedorPlaceButton;
        u8.c_2 confirmEmail;
        u8.c_2 restorePasswordPhoneOtpConfirmation;
        u8.c_2 signUpBonusesV2;
        u8.c_2 sportsSearch;
        u8.c_2 lorbeNex;
        u8.c_2 countdownHeader;
        /**
         * Serves two keys, GamesSwimlaneAppearanceConfig.ByRecommender and
         * GamesSwimlaneAppearanceConfig.ByCategories.
         */
        u8.c_2 gamesSwimlane;
        u8.c_2 supportRegular;
        u8.c_2 textDivider;
        u8.c_2 balance;
        u8.c_2 countryPicker;
        u8.c_2 headerGameLaunchPreview;
        u8.c_2 signUpPhoneV3;
        u8.c_2 balanceInfo;
        /**
         * This one provider serves two keys: JalvedorPreviewV2AppearanceConfig and
         * DefaultJalvedorPreviewAppearanceConfig.
         */
        u8.c_2 jalvedorPreview;
        u8.c_2 depositDetails;
        u8.c_2 lanveLia;
        u8.c_2 jalvedorTypeSwitcher;
        u8.c_2 detailedLanlaRo;
        u8.c_2 themeSelectionButton;
        u8.c_2 banner;
        u8.c_2 bonusDetails;
        u8.c_2 signUpPhoneV4;
        u8.c_2 themeSelectionPicker;
        u8.c_2 freebetPicker;
        u8.c_2 lorroLiaFull;
        u8.c_2 simpleEvviDex;
        u8.c_2 titleSubtitleText;
        u8.c_2 bannerSliderV3;
        u8.c_2 bonusPicker;
        u8.c_2 headerSubtitle;
        u8.c_2 slider;
        u8.c_2 smarticoAccountWidget;
        u8.c_2 integratedJalmeLinWidget;
        u8.c_2 smarticoMultiWidget;
        u8.c_2 gameContributionFactor;
        u8.c_2 smarticoWebView;
        u8.c_2 calveVel;
        u8.c_2 gameContributionFactorV2;
        u8.c_2 kyc;
        /**
         * Serves three keys, the SmarticoTournaments, SmarticoMissions and SmarticoMiniGames
         * appearance configs nested in SmarticoWidgetConfig.
         */
        u8.c_2 smarticoWidget;
        u8.c_2 topSportWidget;
        u8.c_2 gameLaunch;
        /**
         * Keyed by UnknownAppearanceConfig from the core sdui config package, and added to the map
         * by the same kind of f call as every block-specific entry.
         */
        u8.c_2 unknownAppearance;
        u8.c_2 bottomSheetPickerRegular;
        u8.c_2 verificationStatusV2;
        u8.c_2 gameLaunchV2;
        u8.c_2 languageSelectionButton;
        u8.c_2 gamePreview;
        u8.c_2 languageSelectionPicker;
        u8.c_2 viewPersonalData;
        u8.c_2 bottomSheetPickerRegularV2;
        u8.c_2 gartaRo;
        u8.c_2 bottomSheetRegular;
        u8.c_2 jalmeLinWidget;
        u8.c_2 bottomSheetLogout;
        u8.c_2 loginPhoneV2;
        /**
         * Keyed by BottomSheetBravotraInfoAppearanceConfig, the only key imported from the
         * bravotra.info package.
         */
        u8.c_2 bottomSheetBravotraInfo;

        // Maps each appearance config class to the provider of its block.
        Map appearanceConfigProviders() {
            // Starts from A6.u_2.b(126), adds one key-to-field pair per f call, and ends with a().
            // There are 126 f calls, the same number passed to b, drawn from 113 distinct fields.
            // jalvedorPreview, cashierV2, cashierV3, providers and gamesSwimlane each appear
            // twice, gamesList and smarticoWidget three times, and gamesPreview five times, which
            // adds 13 repeats. Keys are Class objects, which compare by identity, so a subclass of
            // a listed config is a different key. The return type is a raw Map, and each f call
            // passes the field's value at that moment, which is null for a field not yet assigned.
            return A6.u_2.b(126).f(BannerSliderV2AppearanceConfig.class, bannerSliderV2).f(AbaHeaderAppearanceConfigV2.class, abaHeaderV2)
                    .f(AbaHeaderAppearanceConfig.class, abaHeader).f(AccessRestrictedAppearanceConfig.class, accessRestricted)
                    .f(AccountDeletionAppearanceConfig.class, accountDeletion).f(AccountSectionAppearanceConfig.class, accountSection)
                    .f(AccountVerificationGhNodeAppearanceConfigV2.class, accountVerificationGhV2)
                    .f(AppNotAvailableAppearanceConfig.class, appNotAvailable).f(PhoneOtpConfirmationAppearanceConfig.class, phoneOtpConfirmation)
                    .f(RestorePasswordPhoneOtpConfirmationAppearanceConfig.class, restorePasswordPhoneOtpConfirmation)
                    .f(LorbeNexAppearanceConfig.class, lorbeNex).f(BalanceAppearanceConfig.class, balance)
                    .f(BalanceInfoAppearanceConfig.class, balanceInfo).f(BannerAppearanceConfig.class, banner)
                    .f(BannerSliderV3AppearanceConfig.class, bannerSliderV3).f(BetDetailsAppearanceConfigV3.class, betDetailsV3)
                    .f(BetsHistoryAppearanceConfigV4.class, betsHistoryV4).f(JalvedorApplySharedCodeAppearanceConfig.class, jalvedorApplySharedCode)
                    .f(JalvedorHeaderAppearanceConfig.class, jalvedorHeader).f(JalvedorInputAppearanceConfig.class, jalvedorInput)
                    .f(JalvedorOutcomesAppearanceConfig.class, jalvedorOutcomes).f(JalvedorPlaceButtonAppearanceConfig.class, jalvedorPlaceButton)
                    .f(JalvedorPreviewV2AppearanceConfig.class, jalvedorPreview).f(DefaultJalvedorPreviewAppearanceConfig.class, jalvedorPreview)
                    .f(JalvedorTypeSwitcherAppearanceConfig.class, jalvedorTypeSwitcher).f(BonusDetailsAppearanceConfig.class, bonusDetails)
                    .f(BonusPickerAppearanceConfig.class, bonusPicker).f(CalveVelAppearanceConfig.class, calveVel)
                    .f(BottomSheetPickerRegularAppearanceConfig.class, bottomSheetPickerRegular)
                    .f(BottomSheetPickerRegularAppearanceConfigV2.class, bottomSheetPickerRegularV2)
                    .f(BottomSheetRegularAppearanceConfig.class, bottomSheetRegular).f(BottomSheetLogoutAppearanceConfig.class, bottomSheetLogout)
                    .f(BottomSheetRemoveAllOutcomesAppearanceConfig.class, bottomSheetRemoveAllOutcomes)
                    .f(EvviDexAppearanceConfigV2.class, evviDexV2).f(EvviDexAppearanceConfigV3.class, evviDexV3)
                    .f(EvviDexAppearanceConfig.class, evviDex).f(CashierV2AppearanceConfig.Deposit.class, cashierV2)
                    .f(CashierV2AppearanceConfig.Withdraw.class, cashierV2).f(CashierV3AppearanceConfig.Deposit.class, cashierV3)
                    .f(CashierV3AppearanceConfig.Withdraw.class, cashierV3)
                    .f(BottomSheetConfirmCashoutAppearanceConfig.class, bottomSheetConfirmCashout).f(CatfishAppearanceConfig.class, catfish)
                    .f(ChangePasswordAppearanceConfigV2.class, changePasswordV2).f(DrabeLorAppearanceConfig.class, drabeLor)
                    .f(ClickableTextSectionAppearanceConfig.class, clickableTextSection).f(ConfirmEmailAppearanceConfig.class, confirmEmail)
                    .f(CountdownHeaderAppearanceConfig.class, countdownHeader).f(CountryPickerAppearanceConfig.class, countryPicker)
                    .f(DepositDetailsAppearanceConfig.class, depositDetails).f(DetailedLanlaRoAppearanceConfig.class, detailedLanlaRo)
                    .f(FreebetPickerAppearanceConfig.class, freebetPicker).f(GameContributionFactorAppearanceConfig.class, gameContributionFactor)
                    .f(GameContributionFactorAppearanceConfigV2.class, gameContributionFactorV2).f(GameLaunchAppearanceConfig.class, gameLaunch)
                    .f(GameLaunchV2AppearanceConfig.class, gameLaunchV2).f(GamePreviewAppearanceConfig.class, gamePreview)
                    .f(GamesListAppearanceConfig.GamesByCategoriesAppearanceConfig.class, gamesList)
                    .f(GamesListAppearanceConfig.GamesByRecommenderAppearanceConfig.class, gamesList)
                    .f(GamesListAppearanceConfig.GamesByBravotraAppearanceConfig.class, gamesList)
                    .f(GamesRegularAppearanceConfig.class, gamesRegular).f(GamesPreviewAppearanceConfig.ByRecommender.class, gamesPreview)
                    .f(GamesPreviewAppearanceConfig.ByCategories.class, gamesPreview)
                    .f(GamesPreviewAppearanceConfig.Favourites.class, gamesPreview)
                    .f(GamesPreviewAppearanceConfig.Similar.class, gamesPreview).f(GamesPreviewAppearanceConfig.Recent.class, gamesPreview)
                    .f(GamesSwimlaneAppearanceConfig.ByRecommender.class, gamesSwimlane)
                    .f(GamesSwimlaneAppearanceConfig.ByCategories.class, gamesSwimlane)
                    .f(HeaderGameLaunchPreviewAppearanceConfig.class, headerGameLaunchPreview).f(LanveLiaAppearanceConfig.class, lanveLia)
                    .f(LorroLiaFullAppearanceConfig.class, lorroLiaFull).f(HeaderSubtitleAppearanceConfig.class, headerSubtitle)
                    .f(IntegratedJalmeLinWidgetAppearanceConfig.class, integratedJalmeLinWidget).f(KycAppearanceConfig.class, kyc)
                    .f(LanguageSelectionButtonAppearanceConfig.class, languageSelectionButton)
                    .f(LanguageSelectionPickerAppearanceConfig.class, languageSelectionPicker).f(GartaRoAppearanceConfig.class, gartaRo)
                    .f(LoginPhoneV2AppearanceConfig.class, loginPhoneV2).f(MenuAccountAppearanceConfig.class, menuAccount)
                    .f(MenuButtonAppearanceConfig.class, menuButton).f(MenuGroupAppearanceConfig.class, menuGroup)
                    .f(NotificationCenterAppearanceConfig.class, notificationCenter).f(BellaZoButtonAppearanceConfig.class, bellaZoButton)
                    .f(BellaZoPickerAppearanceConfig.class, bellaZoPicker).f(PaymentHistoryListAppearanceConfig.class, paymentHistoryList)
                    .f(PhoneOtpConfirmationBlockingAppearanceConfig.class, phoneOtpConfirmationBlocking)
                    .f(IntegratedProvidersAppearanceConfig.Swimlane.class, integratedProviders)
                    .f(ProvidersAppearanceConfig.ProvidersPreview.class, providers)
                    .f(ProvidersAppearanceConfig.ProvidersList.class, providers).f(QuavaVioAppearanceConfig.class, quavaVio)
                    .f(QuavaVioV2AppearanceConfig.class, quavaVioV2).f(QuavaVioV3AppearanceConfig.class, quavaVioV3)
                    .f(QabsAppearanceConfig.class, qabs).f(BottomSheetConfirmZenterixAppearanceConfig.class, bottomSheetConfirmZenterix)
                    .f(RestorePasswordPhoneSetPasswordV2AppearanceConfig.class, restorePasswordPhoneSetPasswordV2)
                    .f(RestorePasswordPhoneV2AppearanceConfig.class, restorePasswordPhoneV2).f(SideEffectAppearanceConfig.class, sideEffect)
                    .f(SignUpBonusesAppearanceConfigV2.class, signUpBonusesV2).f(SignUpPhoneV3AppearanceConfig.class, signUpPhoneV3)
                    .f(SignUpPhoneV4AppearanceConfig.class, signUpPhoneV4).f(SimpleEvviDexAppearanceConfig.class, simpleEvviDex)
                    .f(SliderAppearanceConfig.class, slider).f(SmarticoAccountWidgetAppearanceConfig.class, smarticoAccountWidget)
                    .f(SmarticoMultiWidgetAppearanceConfig.class, smarticoMultiWidget).f(SmarticoWebViewAppearanceConfig.class, smarticoWebView)
                    .f(SmarticoWidgetConfig.SmarticoTournamentsAppearanceConfig.class, smarticoWidget)
                    .f(SmarticoWidgetConfig.SmarticoMissionsAppearanceConfig.class, smarticoWidget)
                    .f(SmarticoWidgetConfig.SmarticoMiniGamesAppearanceConfig.class, smarticoWidget)
                    .f(SportEventFullAppearanceConfigV5.class, sportEventFullV5).f(SportsJalsaTroAppearanceConfig.class, sportsJalsaTro)
                    .f(SportsLobbyAppearanceConfig.class, sportsLobby).f(SportsSearchAppearanceConfig.class, sportsSearch)
                    .f(SupportRegularAppearanceConfig.class, supportRegular).f(TextDividerAppearanceConfig.class, textDivider)
                    .f(ThemeSelectionButtonAppearanceConfig.class, themeSelectionButton).f(ThemeSelectionPickerAppearanceConfig.class, themeSelectionPicker)
                    .f(TitleSubtitleTextAppearanceConfig.class, titleSubtitleText).f(TopSportWidgetAppearanceConfig.class, topSportWidget)
                    .f(UnknownAppearanceConfig.class, unknownAppearance).f(VerificationStatusV2AppearanceConfig.class, verificationStatusV2)
                    .f(ViewPersonalDataAppearanceConfig.class, viewPersonalData).f(JalmeLinWidgetAppearanceConfig.class, jalmeLinWidget)
                    .f(BottomSheetBravotraInfoAppearanceConfig.class, bottomSheetBravotraInfo).f(WebViewRegularAppearanceConfig.class, webViewRegular)
                    .f(WebViewRegularAppearanceConfigV2.class, webViewRegularV2).f(WelcomeImageAppearanceConfig.class, welcomeImage)
                    .f(WithdrawalDetailsAppearanceConfig.class, withdrawalDetails).a();
        }
    }
}
