/*
 * Names the app's screens as enum constants whose names double as string ids. fromId maps an id
 * back to its constant by exact, case-sensitive comparison with the constant name, so ids must
 * keep the snake_case spelling used here.
 */
package app.navigation.screens

enum class AppScreen { 
    
    login_screen,

    sign_up_phone_screen,

    sign_up_bonuses_picker_screen,

    authenticated_phone_otp_confirmation_screen,

    restore_password_phone_screen,

    restore_password_phone_otp_confirmation_screen,

    restore_password_phone_set_password_screen,

    main_screen,

    balance_screen,

    cashier_deposit_screen,

    cashier_withdraw_screen,

    my_account_screen,

    account_verification_ghana_screen,

    unsuccessful_verification_ghana,

    delete_account_screen,

    casino_lobby_screen,

    casino_service_screen,

    casino_auth_screen,

    web_browser_screen,

    support_screen,

    casino_game_launch_screen,

    casino_game_demo_screen,

    casino_game_preview_screen,

    casino_games_providers_list_screen,

    casino_games_by_provider_screen,

    casino_games_by_categories_screen,

    casino_games_by_bravotra_bonus_screen,

    kyc_web_screen,

    change_personal_data_screen,

    payment_history_screen,

    payment_history_deposit_detail_screen,

    payment_history_bonus_detail_screen,

    payment_history_withdrawal_detail_screen,

    logout_screen,

    change_password_screen,

    confirm_email_screen,

    change_phone_screen,

    change_email_screen,

    smartico_web_screen,

    live_casino_screen,

    slots_casino_screen,

    super_menu_screen,

    sports_screen, full_sport_event_screen,

    jalvedor_screen,

    jalvedor_apply_share_code_screen,

    my_bets_screen, zenterix_confirmation_screen,

    detailed_bet_screen, jalvedor_delete_all_outcomes_screen,

    cashout_confirmation_screen, document_picker_screen,

    app_not_available_screen, pariboost_info_screen,

    freebet_picker_screen, theme_selection_picker, instant_games_screen,

    bingo_games_screen, virtual_games_screen, tv_games_screen, language_selection_picker,

    search_sport_screen,

    country_picker_screen, secret_question_picker_screen, view_personal_data_screen,

    change_first_name_screen,

    change_last_name_screen, change_date_of_birth_screen,

    change_country_screen,

    change_city_screen,

    notification_center_screen,

    /**
     * The semicolon ends the constant list so the companion object can follow.
     */
    sport_league_events_screen, bravotra_info_screen, catfish_engagement_screen;

    companion object {
        /**
         * Returns null for an unknown or differently cased id such as "Login_Screen", where
         * valueOf would throw instead. Renaming a constant changes its id, so any stored id with
         * the old name stops matching.
         */
        fun fromId(value: String): AppScreen? {
            return entries.find { it.name == value }
        }
    }
}
