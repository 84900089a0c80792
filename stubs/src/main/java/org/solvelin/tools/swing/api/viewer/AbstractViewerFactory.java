// Stand-in for the host application's framework, which no registry serves: only what the PDF module calls.
package org.solvelin.tools.swing.api.viewer;

public abstract class AbstractViewerFactory implements ViewerFactory {

    private final String name;

    /** The host shows the description, MIME type and flag in its menus; the stand-in keeps the name. */
    public AbstractViewerFactory(String name, String description, String mimeType, boolean editable) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
