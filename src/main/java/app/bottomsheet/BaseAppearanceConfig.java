/*
 * An empty abstract subtype of AppearanceConfig that declares no members of its own.
 */
package app.bottomsheet;

import pm.tech.core.sdui.config.block.AppearanceConfig;

public abstract class BaseAppearanceConfig extends AppearanceConfig {
}
