// Stand-in for the host application's framework, which no registry serves: only what the PDF module calls.
package org.solvelin.tools.swing.api.viewer;

public abstract class AbstractJViewer implements JViewer {

    /** The host keeps the factory that created the viewer; nothing here reads it. */
    public AbstractJViewer(ViewerFactory factory) {
    }

    /** Reached for values of a type that the subclass doesn't show. */
    @Override
    public void setContents(Object value) {
        throw new IllegalArgumentException("Can't show a value of " + (value == null ? "null" : value.getClass().getName()));
    }
}
