/*
 * Anything that identifies itself by a string key through getKey.
 */
package analytics.attribution;

public interface ParamSource {
    String getKey();
}
