/*
 * Returns ValidatedData for a given key and route string pair.
 */
package dependency;

import app.platform.ValidatedData;

public interface ConnectorProvider {

    ValidatedData connect(String key, String route);
}
