// Stand-in for the host application's framework, which no registry serves: only what the PDF module calls.
package org.solvelin.tools.swing.icontheme;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class IconTheme {

    private final Map<String, URL> icons = new HashMap<>();

    public synchronized void registerDefault(String name, URL image) {
        icons.put(name, image);
    }

    /** The icon registered under the name, or null. */
    public synchronized Icon get(String name) {
        URL image = icons.get(name);
        return image == null ? null : new ImageIcon(image);
    }
}
