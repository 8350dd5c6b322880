/*
 * Holds one String that can be read and replaced.
 */
package data.holders;

public interface StringValueHolder {
    String getValue();

    void setValue(String str);
}
