/*
 * An AppInitializer that also exposes a string-to-string parameter map and a source string.
 * getDefaultPriority delegates to AppInitializer's default priority.
 */
package analytics.attribution;

import java.util.Map;

import appinit.AppInitializer;

public interface EventParams extends AppInitializer {
    Map<String, String> getParams();

    String getSource();

    abstract class DefaultImpls {
        public static int getDefaultPriority(EventParams eventParams) {
            return AppInitializer.DefaultImpls.getPriority(eventParams);
        }
    }
}
