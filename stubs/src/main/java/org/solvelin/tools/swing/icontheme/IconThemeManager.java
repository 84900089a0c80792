// Stand-in for the host application's framework, which no registry serves: only what the PDF module calls.
package org.solvelin.tools.swing.icontheme;

public class IconThemeManager {

    private final IconTheme current = new IconTheme();

    public IconTheme getCurrent() {
        return current;
    }
}
