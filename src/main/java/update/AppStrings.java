/*
 * One public static int per named text entry.
 */
package update;

public abstract class AppStrings {
    /**
     * The fields are not final, so any code can reassign them at runtime and later reads see the
     * new value. Each name is bound only to the number written here and is not looked up again.
     */
    public static int download_directly_clickable_text = 2131886153;
    public static int download_directly_full_text = 2131886154;
    public static int download_failed_internet_body = 2131886155;
    public static int download_failed_internet_title = 2131886156;
    public static int download_failed_storage_body = 2131886157;
    public static int download_failed_storage_title = 2131886158;
    public static int download_update_btn = 2131886159;
    public static int downloading_update_title = 2131886160;
    public static int force_update_body = 2131886224;
    public static int force_update_title = 2131886225;
    public static int install_update_btn = 2131886235;
    public static int retry_update_btn = 2131886861;
    public static int updates_notification_channel_name = 2131886880;
    public static int updates_notification_completed_content_text = 2131886881;
    public static int updates_notification_completed_content_title = 2131886882;
    public static int updates_notification_in_progress_content_text = 2131886883;
    public static int updates_notification_title = 2131886884;
    public static int usual_update_body = 2131886885;
    public static int usual_update_title = 2131886886;
}
