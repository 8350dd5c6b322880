/*
 * Answers which guards apply to a screen by turning the screen config's id into an AppScreen
 * constant and looking it up in a fixed table. Every entry in the table holds a single
 * AUTHENTICATED guard whose string argument is "login_screen", except casino_game_launch_screen,
 * which uses "sign_up_phone_screen". Ids that match no constant name and constants missing from
 * the table both yield an empty list. isGuarded is defined only through getGuards, so the two
 * calls always agree.
 */
package app.navigation

import pm.tech.core.sdui.config.screen.ScreenConfig
import pm.tech.core.sdui.guard.GuardConfig
import app.navigation.screens.AppScreen

/**
 * Static guard configuration per screen; screens that are not listed have no guards.
 */
object ScreenGuardRegistry : GuardedScreenConfigs {

    /**
     * Keys are enum constants, so only screens that AppScreen declares can be listed, and each
     * value is a one-element list. Lookups read nothing else, so guarding a new screen needs just
     * a new pair here. Adding a second GuardConfig to a list makes getGuards return both, in the
     * listed order.
     */
    private val guardsByScreen: Map<AppScreen, List<GuardConfig>> = mapOf(
        AppScreen.authenticated_phone_otp_confirmation_screen to listOf(
            GuardConfig(
                GuardConfig.GuardType.AUTHENTICATED,
                "login_screen"
            )
        ),
        AppScreen.casino_game_launch_screen to listOf(
            GuardConfig(
                GuardConfig.GuardType.AUTHENTICATED,
                "sign_up_phone_screen"
            )
        ),
        AppScreen.casino_games_by_bravotra_bonus_screen to listOf(
            GuardConfig(
                GuardConfig.GuardType.AUTHENTICATED,
                "login_screen"
            )
        ),
        AppScreen.my_account_screen to listOf(
            GuardConfig(
                GuardConfig.GuardType.AUTHENTICATED,
                "login_screen"
            )
        ),
        AppScreen.delete_account_screen to listOf(
            GuardConfig(
                GuardConfig.GuardType.AUTHENTICATED,
                "login_screen"
            )
        ),
        AppScreen.change_password_screen to listOf(
            GuardConfig(
                GuardConfig.GuardType.AUTHENTICATED,
                "login_screen"
            )
        ),
        AppScreen.balance_screen to listOf(
            GuardConfig(
                GuardConfig.GuardType.AUTHENTICATED,
                "login_screen"
            )
        ),
        AppScreen.change_personal_data_screen to listOf(
            GuardConfig(
                GuardConfig.GuardType.AUTHENTICATED,
                "login_screen"
            )
        ),
        AppScreen.confirm_email_screen to listOf(
            GuardConfig(
                GuardConfig.GuardType.AUTHENTICATED,
                "login_screen"
            )
        ),
        AppScreen.payment_history_screen to listOf(
            GuardConfig(
                GuardConfig.GuardType.AUTHENTICATED,
                "login_screen"
            )
        ),
        AppScreen.logout_screen to listOf(
            GuardConfig(
                GuardConfig.GuardType.AUTHENTICATED,
                "login_screen"
            )
        ),
        AppScreen.change_phone_screen to listOf(
            GuardConfig(
                GuardConfig.GuardType.AUTHENTICATED,
                "login_screen"
            )
        ),
        AppScreen.change_email_screen to listOf(
            GuardConfig(
                GuardConfig.GuardType.AUTHENTICATED,
                "login_screen"
            )
        ),
        AppScreen.payment_history_withdrawal_detail_screen to listOf(
            GuardConfig(
                GuardConfig.GuardType.AUTHENTICATED,
                "login_screen"
            )
        ),
        AppScreen.payment_history_deposit_detail_screen to listOf(
            GuardConfig(
                GuardConfig.GuardType.AUTHENTICATED,
                "login_screen"
            )
        ),
        AppScreen.payment_history_bonus_detail_screen to listOf(
            GuardConfig(
                GuardConfig.GuardType.AUTHENTICATED,
                "login_screen"
            )
        ),
        AppScreen.kyc_web_screen to listOf(
            GuardConfig(
                GuardConfig.GuardType.AUTHENTICATED,
                "login_screen"
            )
        ),
        AppScreen.cashier_deposit_screen to listOf(
            GuardConfig(
                GuardConfig.GuardType.AUTHENTICATED,
                "login_screen"
            )
        ),
        AppScreen.cashier_withdraw_screen to listOf(
            GuardConfig(
                GuardConfig.GuardType.AUTHENTICATED,
                "login_screen"
            )
        ),
        AppScreen.view_personal_data_screen to listOf(
            GuardConfig(
                GuardConfig.GuardType.AUTHENTICATED,
                "login_screen"
            )
        ),
        AppScreen.change_city_screen to listOf(
            GuardConfig(
                GuardConfig.GuardType.AUTHENTICATED,
                "login_screen"
            )
        ),
        AppScreen.change_country_screen to listOf(
            GuardConfig(
                GuardConfig.GuardType.AUTHENTICATED,
                "login_screen"
            )
        ),
        AppScreen.change_date_of_birth_screen to listOf(
            GuardConfig(
                GuardConfig.GuardType.AUTHENTICATED,
                "login_screen"
            )
        ),
        AppScreen.change_first_name_screen to listOf(
            GuardConfig(
                GuardConfig.GuardType.AUTHENTICATED,
                "login_screen"
            )
        ),
        AppScreen.change_last_name_screen to listOf(
            GuardConfig(
                GuardConfig.GuardType.AUTHENTICATED,
                "login_screen"
            )
        ),
        AppScreen.notification_center_screen to listOf(
            GuardConfig(
                GuardConfig.GuardType.AUTHENTICATED,
                "login_screen"
            )
        ),
        AppScreen.smartico_web_screen to listOf(
            GuardConfig(
                GuardConfig.GuardType.AUTHENTICATED,
                "login_screen"
            )
        )
    )

    override fun getGuards(screenConfig: ScreenConfig): List<GuardConfig> {
        // runCatching turns any exception from the lookup, such as the IllegalArgumentException
        // that enum valueOf throws for an unknown name, into an empty list, so callers never see
        // an exception from this method.
        return runCatching {
            // valueOf matches the id against constant names exactly and case-sensitively:
            // "my_account_screen" returns its one AUTHENTICATED guard, while "My_Account_Screen"
            // throws and ends as an empty list. A declared constant with no table entry reaches
            // the elvis branch instead and also gives an empty list.
            guardsByScreen[AppScreen.valueOf(screenConfig.id)] ?: emptyList()
        }.getOrDefault(emptyList())
    }

    /**
     * True exactly when getGuards finds at least one guard, so an id that fails to parse counts as
     * unguarded; for example "balance_screen" gives true, and an id not declared in AppScreen
     * gives false.
     */
    override fun isGuarded(screenConfig: ScreenConfig): Boolean {
        return getGuards(screenConfig).isNotEmpty()
    }
}
