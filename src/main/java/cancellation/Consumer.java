/*
 * Receives one value of type T through accept and returns nothing.
 */
package cancellation;

public interface Consumer<T> {
    void accept(T value);
}
