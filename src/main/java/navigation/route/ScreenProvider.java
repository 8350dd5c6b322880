package navigation.route;

import pm.tech.core.navigation.entity.Screen;

public interface ScreenProvider {
    /**
     * Supplies the Screen for this route whenever it is asked.
     */
    Screen getScreen();
}
