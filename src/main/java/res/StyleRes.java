/*
 * Lists style resource ids for notification text appearances and layout widgets as public static
 * int fields. Because they are not final, each is read at runtime rather than inlined as a
 * constant.
 */
package res;

public abstract class StyleRes {
    public static int TextAppearance_Compat_Notification = 2131952159;
    public static int TextAppearance_Compat_Notification_Info = 2131952160;
    public static int TextAppearance_Compat_Notification_Line2 = 2131952161;
    public static int TextAppearance_Compat_Notification_Time = 2131952162;
    public static int TextAppearance_Compat_Notification_Title = 2131952163;
    public static int Widget_Compat_NotificationActionContainer = 2131952523;
    public static int Widget_Compat_NotificationActionText = 2131952524;
    public static int Widget_Support_CoordinatorLayout = 2131952823;
}
