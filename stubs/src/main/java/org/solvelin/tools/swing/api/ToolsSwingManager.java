// Stand-in for the host application's framework, which no registry serves: only what the PDF module calls.
package org.solvelin.tools.swing.api;

import java.awt.image.BufferedImage;
import java.util.LinkedHashMap;
import java.util.Map;

import org.solvelin.tools.swing.api.viewer.ViewerFactory;

/** Creates images and keeps the host's viewer registry, where a factory is found by the value it shows. */
public class ToolsSwingManager {

    private final Map<String, ViewerFactory> viewers = new LinkedHashMap<>();

    public SimpleImage createSimpleImage(BufferedImage image) {
        return new SimpleImage(image);
    }

    public synchronized void registerViewer(ViewerFactory factory) {
        viewers.put(factory.getName(), factory);
    }

    /** The first registered factory applicable to the value, or null. */
    public synchronized ViewerFactory getViewerFactory(Object value) {
        for (ViewerFactory factory : viewers.values()) {
            if (factory.isApplicable(value)) {
                return factory;
            }
        }
        return null;
    }
}
