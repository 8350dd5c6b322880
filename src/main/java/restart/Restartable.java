/*
 * Declares a single restart operation that takes no arguments and returns nothing.
 */
package restart;

public interface Restartable {

    void restart();

}
