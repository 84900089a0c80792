// Stand-in for the host application's framework, which no registry serves: only what the PDF module calls.
package org.solvelin.tools.swing.api.viewer;

public interface ViewerFactory {

    String getName();

    JViewer createViewer();

    boolean isApplicable(Object... args);
}
