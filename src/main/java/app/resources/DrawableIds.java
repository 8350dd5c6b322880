/*
 * Maps icon names to fixed integer identifiers, one public static field each, declared in
 * ascending name order, and the values rise in that same order. Callers read a field by name and
 * pass on its int; nothing in the class reads them itself. The fields are not final, so any code
 * can reassign one at run time, and every later reader then sees the new value instead of the
 * literal shown here.
 */
package app.resources;

public abstract class DrawableIds {

    /**
     * custom_error_placeholder is the only field without the ic_ prefix and holds the smallest
     * value; the next value is 90 higher, so the numbers do not form a dense sequence.
     */
    public static int custom_error_placeholder = 2131230872;
    public static int ic_action_required = 2131230962;
    public static int ic_arrow_down_filled = 2131230965;
    public static int ic_arrow_up_filled = 2131230966;
    /**
     * Filled and outlined variants of one icon usually sit on adjacent values with filled first:
     * ic_aviator_filled is exactly one below ic_aviator_outlined.
     */
    public static int ic_aviator_filled = 2131230967;
    public static int ic_aviator_outlined = 2131230968;
    public static int ic_back_ios = 2131230969;
    public static int ic_bonus = 2131230970;
    public static int ic_brush_outlined = 2131230971;
    public static int ic_bullet_filled = 2131230972;
    public static int ic_calculator = 2131230973;
    public static int ic_calendar = 2131230974;
    /**
     * Values skip wherever no field is declared, for example from ic_calendar at 2131230974 to
     * ic_call_outlined at 2131230981, a gap of seven.
     */
    public static int ic_call_outlined = 2131230981;
    public static int ic_card = 2131230982;
    public static int ic_casino_filled = 2131230983;
    public static int ic_casino_outlined = 2131230984;
    public static int ic_chat_outlined = 2131230985;
    public static int ic_check_circle_filled = 2131230986;
    public static int ic_check_circle_outlined = 2131230987;
    public static int ic_checkmark = 2131230988;
    public static int ic_chevron_down = 2131230989;
    public static int ic_chevron_right = 2131230990;
    public static int ic_chevron_up = 2131230991;
    public static int ic_chevron_up_chevron_down = 2131230992;
    public static int ic_chip_filled = 2131230993;
    public static int ic_chip_outlined = 2131230994;
    public static int ic_clear_filled = 2131230996;
    public static int ic_clear_outlined = 2131230997;
    /**
     * ic_clock, ic_clock_filled and ic_clock_outlined are three distinct values; ic_clock is two
     * below ic_clock_filled, so choosing the wrong one picks a different identifier.
     */
    public static int ic_clock = 2131230998;
    public static int ic_clock_filled = 2131231000;
    public static int ic_clock_outlined = 2131231001;
    public static int ic_close = 2131231002;
    public static int ic_copy_outlined = 2131231003;
    public static int ic_coupon_outlined = 2131231004;
    public static int ic_credit_card_outlined = 2131231005;
    public static int ic_crown_outlined = 2131231006;
    public static int ic_cup_outlined = 2131231007;
    public static int ic_delete_outlined = 2131231011;
    public static int ic_download = 2131231012;
    public static int ic_email_outlined = 2131231013;
    public static int ic_empty = 2131231014;
    public static int ic_error_circle_outlined = 2131231015;
    /**
     * ic_error_placeholder and custom_error_placeholder are separate fields with different values,
     * so replacing one with the other changes the identifier a caller passes on.
     */
    public static int ic_error_placeholder = 2131231016;
    public static int ic_error_triangle_outlined = 2131231017;
    public static int ic_exit = 2131231018;
    public static int ic_eye_filled = 2131231019;
    public static int ic_eye_outlined = 2131231020;
    public static int ic_eye_slash_filled = 2131231021;
    public static int ic_eye_slash_outlined = 2131231022;
    public static int ic_filter_tournaments = 2131231023;
    public static int ic_finish = 2131231024;
    public static int ic_fire_filled = 2131231025;
    public static int ic_fire_outlined = 2131231026;
    public static int ic_gift = 2131231027;
    public static int ic_gift_outlined = 2131231028;
    public static int ic_group = 2131231029;
    public static int ic_group_outlined = 2131231030;
    public static int ic_history_outlined = 2131231031;
    public static int ic_image_simple = 2131231034;
    public static int ic_in_progress = 2131231035;
    public static int ic_info_circle_outlined = 2131231036;
    public static int ic_jetx_game_filled = 2131231037;
    public static int ic_jetx_game_outlined = 2131231038;
    public static int ic_language_outlined = 2131231040;
    /**
     * ic_live_filled and ic_livecasino_filled are two apart in value; mixing up live and
     * livecasino still compiles but selects the other identifier.
     */
    public static int ic_live_filled = 2131231043;
    public static int ic_live_outlined = 2131231044;
    public static int ic_livecasino_filled = 2131231045;
    public static int ic_livecasino_outlined = 2131231046;
    public static int ic_loading = 2131231047;
    public static int ic_lock_outlined = 2131231048;
    public static int ic_loss_filled = 2131231049;
    public static int ic_lrn_logo_filled = 2131231050;
    public static int ic_lrn_logo_outlined = 2131231051;
    public static int ic_menu = 2131231055;
    public static int ic_more = 2131231056;
    public static int ic_my_bets_filled = 2131231061;
    public static int ic_my_bets_outlined = 2131231062;
    public static int ic_network_error = 2131231063;
    public static int ic_no_connection = 2131231064;
    /**
     * These two names end in outline rather than outlined, unlike most fields here, so any lookup
     * must use these exact spellings.
     */
    public static int ic_no_notification_outline = 2131231065;
    public static int ic_notification_outline = 2131231067;
    public static int ic_pitch_filled = 2131231068;
    public static int ic_pitch_outlined = 2131231069;
    public static int ic_plus_circle_filled = 2131231070;
    public static int ic_plus_circle_outlined = 2131231071;
    public static int ic_profile = 2131231072;
    public static int ic_profile_outlined = 2131231073;
    public static int ic_question_outlined = 2131231074;
    public static int ic_refresh = 2131231075;
    public static int ic_refund = 2131231076;
    public static int ic_return = 2131231077;
    public static int ic_scoreboard_filled = 2131231078;
    public static int ic_scoreboard_outlined = 2131231079;
    public static int ic_search = 2131231080;
    public static int ic_share_android_outlined = 2131231082;
    public static int ic_slots_cubes_filled = 2131231083;
    public static int ic_slots_cubes_outlined = 2131231084;
    public static int ic_slots_filled = 2131231085;
    public static int ic_slots_outlined = 2131231086;
    public static int ic_sports_filled = 2131231087;
    public static int ic_sports_outlined = 2131231088;
    public static int ic_star_filled = 2131231089;
    public static int ic_star_outlined = 2131231090;
    public static int ic_statistics_filled = 2131231091;
    public static int ic_statistics_outlined = 2131231092;
    public static int ic_status = 2131231093;
    public static int ic_stream_video_filled = 2131231094;
    public static int ic_stream_video_outlined = 2131231095;
    public static int ic_support_outlined = 2131231096;
    public static int ic_swap_markets = 2131231097;
    public static int ic_verification_outlined = 2131231098;
    /**
     * ic_verified_filled holds the largest value, and no outlined counterpart is declared for it.
     */
    public static int ic_verified_filled = 2131231099;
}
