/*
 * Contract exposing a held value and whether that value is already initialized.
 */
package app.lazy;

public interface Lazy {
	Object getValue();

	boolean isInitialized();
}
