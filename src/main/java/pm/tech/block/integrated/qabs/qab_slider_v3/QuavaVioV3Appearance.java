package pm.tech.block.integrated.qabs.qab_slider_v3;

public interface QuavaVioV3Appearance {
    /**
     * Exposes the appearance config that the implementing QuavaVioV3 block holds.
     */
    QabsAppearanceConfig.Config getAppearanceConfig();
}
