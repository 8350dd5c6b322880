package jalvedor.outcomes;

final class JalvedorOutcomeIds {
  public static final JalvedorOutcomeIds INSTANCE = new JalvedorOutcomeIds();

  private JalvedorOutcomeIds() {
  }

  /**
   * Child ids embed the raw index whatever the live flag; e.g. 3 gives
   * jalvedor_outcomes_list_item_3_delete_btn.
   */
  public final String deleteButtonId(int index) {
    return "jalvedor_outcomes_list_item_" + index + "_delete_btn";
  }

  public final String descriptionId(int index) {
    return "jalvedor_outcomes_list_item_" + index + "_description";
  }

  /**
   * Live adds "_live" after "list", so index 2 gives jalvedor_outcomes_list_live_item_2.
   */
  public final String listItemId(int index, boolean isLive) {
    String tagPrefix = isLive ? "_live" : "";
    return "jalvedor_outcomes_list" + tagPrefix + "_item_" + index;
  }

  public final String oddsId(int index) {
    return "jalvedor_outcomes_list_item_" + index + "_odds";
  }

  public final String titlePrefixId(int index) {
    return "jalvedor_outcomes_list_item_" + index + "_title_prefix";
  }

  public final String titleSuffixId(int index) {
    return "jalvedor_outcomes_list_item_" + index + "_title_suffix";
  }
}
