/*
 * Declares a string logging call and a two-string open call that returns a Resolver.
 */
package app.effects;

public interface Gateway {
    void log(String str);

    Resolver open(String str, String str2);
}
