/*
 * Any object that can report a string label through getLabel.
 */
package app.platform;

public interface Labeled {
    String getLabel();
}
