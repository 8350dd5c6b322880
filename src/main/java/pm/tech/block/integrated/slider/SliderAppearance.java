/*
 * Exposes the slider's appearance configuration through one getter that returns
 * SliderAppearanceConfig.Config.
 */
package pm.tech.block.integrated.slider;

public interface SliderAppearance {
    SliderAppearanceConfig.Config getAppearanceConfig();
}
