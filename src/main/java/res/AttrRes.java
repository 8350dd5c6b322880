/*
 * Lists attribute resource ids as public static int fields, ordered alphabetically by name, with
 * the ids also rising in that order. Because the fields are not final, each can be reassigned at
 * runtime. Code that reads one gets its current value instead of a constant inlined at compile
 * time, so a reassignment is seen by every reader from then on.
 */
package res;

public abstract class AttrRes {
    public static int alpha = 2130968631;
    public static int coordinatorLayoutStyle = 2130968925;
    public static int font = 2130969122;
    public static int fontProviderAuthority = 2130969124;
    public static int fontProviderCerts = 2130969125;
    public static int fontProviderFetchStrategy = 2130969127;
    public static int fontProviderFetchTimeout = 2130969128;
    public static int fontProviderPackage = 2130969129;
    public static int fontProviderQuery = 2130969130;
    public static int fontStyle = 2130969132;
    public static int fontVariationSettings = 2130969133;
    public static int fontWeight = 2130969134;
    public static int keylines = 2130969254;
    public static int layout_anchor = 2130969266;
    public static int layout_anchorGravity = 2130969267;
    public static int layout_behavior = 2130969268;
    public static int layout_dodgeInsetEdges = 2130969317;
    public static int layout_insetEdge = 2130969327;
    public static int layout_keyline = 2130969328;
    public static int statusBarBackground = 2130969744;
    public static int ttcIndex = 2130969954;
}
