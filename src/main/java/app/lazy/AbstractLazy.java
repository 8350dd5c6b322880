/*
 * Empty abstract subclass of LazyFactory that adds no members of its own.
 */
package app.lazy;

public abstract class AbstractLazy extends LazyFactory {
}
