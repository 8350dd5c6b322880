package app.jalvedor.outcome;

public interface MenuApi {
    /**
     * Each call takes a continuation last and returns Object.
     */
    public Object fetchMenu(String id, String category, ViewType viewType, Z8.b_2 continuation);

    public Object fetchMenuById(String id, Z8.b_2 continuation);

    public Object fetchMenuItems(Z8.b_2 continuation);

    public Object fetchMenuSections(Z8.b_2 continuation);
}
