// Stand-in for the host application's framework, which no registry serves: only what the PDF module calls.
package org.solvelin.tools.swing.api.windowmanager;

import javax.swing.JComponent;

public interface WindowManager {

    enum MODE { WINDOW }

    void showWindow(JComponent component, String title, MODE mode);
}
