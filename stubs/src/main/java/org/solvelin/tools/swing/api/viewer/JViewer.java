// Stand-in for the host application's framework, which no registry serves: only what the PDF module calls.
package org.solvelin.tools.swing.api.viewer;

import javax.swing.Action;
import javax.swing.JComponent;

/** A viewer of a value, which the host places in its forms. */
public interface JViewer {

    JComponent asJComponent();

    void setContents(Object value);

    boolean supportShowInWindow();

    Action createShowInWindowAction();
}
