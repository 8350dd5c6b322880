/*
 * Single predicate deciding whether a given string is accepted.
 */
package app.permission2;

public interface StringAcceptor {
    boolean accepts(String str);
}
