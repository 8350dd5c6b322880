/*
 * Three methods return ValidatedData for a key and flag: one checks a long, two check a pair of
 * strings.
 */
package personaldata;

import app.platform.ValidatedData;

public interface RequestFactory {
	ValidatedData validateLongRange(String key, boolean flag, long value);

	ValidatedData validateText(String key, boolean flag, String first, String second);

	ValidatedData validatePicker(String key, boolean flag, String first, String second);
}
