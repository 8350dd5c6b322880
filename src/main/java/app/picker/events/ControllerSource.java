/*
 * Marker interface that adds nothing to CacheReader.
 */
package app.picker.events;

import app.cache2.CacheReader;

public interface ControllerSource extends CacheReader {
}
