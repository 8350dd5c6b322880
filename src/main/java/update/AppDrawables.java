/*
 * Holds one static int named ic_notification. The field is public and not final.
 */
package update;

public abstract class AppDrawables {
    public static int ic_notification = 2131231066;
}
