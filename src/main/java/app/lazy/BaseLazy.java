/*
 * Empty abstract subclass of LazyBase that declares no members of its own.
 */
package app.lazy;

public abstract class BaseLazy extends LazyBase {
}
