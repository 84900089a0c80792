package org.solvelin.pdf.example;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.solvelin.pdf.lib.api.PDFDocument;
import org.solvelin.pdf.lib.api.PDFLocator;
import org.solvelin.tools.library.LibrariesInitializer;
import org.solvelin.tools.swing.api.ToolsSwingLocator;
import org.solvelin.tools.swing.api.viewer.JViewer;
import org.solvelin.tools.swing.api.windowmanager.WindowManager;

/**
 * Does the host's part: starts the libraries, then shows the PDF given as the argument (a file
 * path, a URL, or HTML starting with {@code <html>}) in the viewer that the host finds for it.
 */
public class ShowPDF {

    public static void main(String[] args) {
        LibrariesInitializer.initialize();
        PDFDocument document = PDFLocator.getPDFManager().createPDFDocument(args[0]);
        SwingUtilities.invokeLater(() -> {
            JViewer viewer = ToolsSwingLocator.getToolsSwingManager().getViewerFactory(document).createViewer();
            JPanel panel = new JPanel(new BorderLayout());
            panel.add(viewer.asJComponent(), BorderLayout.CENTER);
            if (viewer.supportShowInWindow()) {
                panel.add(new JButton(viewer.createShowInWindowAction()), BorderLayout.NORTH);
            }
            panel.setPreferredSize(new Dimension(800, 600));
            ToolsSwingLocator.getWindowManager().showWindow(panel, "PDF", WindowManager.MODE.WINDOW);
            viewer.setContents(document);
        });
    }
}
