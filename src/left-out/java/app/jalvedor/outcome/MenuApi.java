/*
 * Each method takes a Kotlin Continuation last and returns Object, the form Kotlin suspend
 * functions take when called from Java.
 */
package app.jalvedor.outcome;

import kotlin.coroutines.Continuation;

public interface MenuApi {
    public Object fetchMenu(String id, String category, ViewType viewType, Continuation continuation);

    public Object fetchMenuById(String id, Continuation continuation);

    public Object fetchMenuItems(Continuation continuation);

    public Object fetchMenuSections(Continuation continuation);
}
