package analytics.attribution;

import java.util.Map;

/**
 * The stored marketing attributes, name to value; null when none are stored.
 */
public interface MapHolder {
    Map<String, String> getMap();

    void setMap(Map<String, String> map);
}
