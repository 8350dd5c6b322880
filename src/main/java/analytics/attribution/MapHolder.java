package analytics.attribution;

import java.util.Map;

/**
 * Raw Map type: key and value types are not enforced here.
 */
public interface MapHolder {
    Map getMap();

    void setMap(Map map);
}
