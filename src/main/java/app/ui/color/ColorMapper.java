/*
 * Converts a ColorConfig into a ColorEntity through its single map method.
 */
package app.ui.color;

import pm.tech.core.sdui.ColorConfig;

public interface ColorMapper {
    ColorEntity map(ColorConfig config);
}
