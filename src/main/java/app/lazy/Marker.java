/*
 * Annotation with no members; with default retention it cannot be read by reflection at runtime.
 */
package app.lazy;

public @interface Marker {
}
