package app.compose;

import layout.EvviDexView;
import layout.PhoneSignupView;

public interface ChipRenderer {
    /**
     * Takes one background, four content views, an enabled flag and badgeAlpha.
     */
    void render(
            EvviDexView background,
            boolean enabled,
            PhoneSignupView icon,
            PhoneSignupView text,
            PhoneSignupView badge,
            PhoneSignupView countText,
            float badgeAlpha
    );
}
