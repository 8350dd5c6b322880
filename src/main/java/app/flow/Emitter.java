/*
 * Extends SuspendCollector without adding members, giving that contract its own type.
 */
package app.flow;

public interface Emitter
extends SuspendCollector {
}
