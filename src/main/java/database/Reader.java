/*
 * Pairs a write that takes a string with a get that returns one.
 */
package database;

public interface Reader {

    void write(String key);

    String get();
}
