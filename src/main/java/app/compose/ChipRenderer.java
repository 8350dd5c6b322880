/*
 * Single callback taking a constraint-set scope, an enabled flag, references for icon, text, badge
 * and count text, and a badge alpha; it returns nothing.
 */
package app.compose;

import androidx.constraintlayout.compose.ConstraintSetScope;
import androidx.constraintlayout.compose.ConstrainedLayoutReference;

public interface ChipRenderer {
    void render(
            ConstraintSetScope background,
            boolean enabled,
            ConstrainedLayoutReference icon,
            ConstrainedLayoutReference text,
            ConstrainedLayoutReference badge,
            ConstrainedLayoutReference countText,
            float badgeAlpha
    );
}
