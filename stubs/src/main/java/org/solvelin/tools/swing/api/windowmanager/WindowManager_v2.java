// Stand-in for the host application's framework, which no registry serves: only what the PDF module calls.
package org.solvelin.tools.swing.api.windowmanager;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

/** Shows a component in a window of its own. */
public class WindowManager_v2 implements WindowManager {

    @Override
    public void showWindow(JComponent component, String title, MODE mode) {
        JFrame frame = new JFrame(title);
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        frame.getContentPane().add(component);
        frame.pack();
        frame.setVisible(true);
    }
}
