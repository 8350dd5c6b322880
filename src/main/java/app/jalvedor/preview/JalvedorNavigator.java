/*
 * Describes how a preview is opened through an effect dispatcher with query parameters, and the
 * text, selections and times it exposes; a nested helper fills in omitted arguments before
 * delegating to openJalvedor.
 */
package app.jalvedor.preview;

import java.util.List;
import java.util.Map;

import app.navigation2.EffectDispatcher;

public interface JalvedorNavigator {
    void openJalvedor(EffectDispatcher effectDispatcher, Map<String, Object> queryParams);

    String getJalvedorUrl();

    String getLabel(String translationKey);

    String getTitle();

    String getSubtitle();

    List<String> getSelections();

    String getCurrencyCode();

    String getSelectionId();

    long getExpiryTime();

    long getTimestamp();

    abstract class JalvedorNavigatorDefaults {
        public static void openJalvedor(JalvedorNavigator navigator, EffectDispatcher dispatcher, Map params, int mask, Object marker) {
            // A non-null marker always throws.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: openJalvedor");
            }
            // The 2 bit of mask marks params as omitted, so mask 3 sends null while mask 1 keeps
            // params.
            navigator.openJalvedor(dispatcher, (mask & 2) != 0 ? null : params);
        }
    }
}
