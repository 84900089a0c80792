// Stand-in for the host application's framework, which no registry serves: only what the PDF module calls.
package org.solvelin.tools.swing.api;

import org.solvelin.tools.swing.api.windowmanager.WindowManager_v2;
import org.solvelin.tools.swing.icontheme.IconThemeManager;

public class ToolsSwingLocator {

    private static final ToolsSwingManager TOOLS_SWING_MANAGER = new ToolsSwingManager();
    private static final WindowManager_v2 WINDOW_MANAGER = new WindowManager_v2();
    private static final IconThemeManager ICON_THEME_MANAGER = new IconThemeManager();

    public static ToolsSwingManager getToolsSwingManager() {
        return TOOLS_SWING_MANAGER;
    }

    public static WindowManager_v2 getWindowManager() {
        return WINDOW_MANAGER;
    }

    public static IconThemeManager getIconThemeManager() {
        return ICON_THEME_MANAGER;
    }
}
