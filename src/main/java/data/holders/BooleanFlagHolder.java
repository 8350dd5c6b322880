/*
 * Boolean flag that can be read and reset.
 */
package data.holders;

public interface BooleanFlagHolder {
    boolean isEnabled();

    void reset();
}
