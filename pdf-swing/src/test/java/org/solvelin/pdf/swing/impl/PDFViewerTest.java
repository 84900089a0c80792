/*
 * Checks the Swing side after the host's start-up: registration of the manager and viewer factory,
 * and DefaultPDFViewer showing a document in both modes. It also covers EmbeddedViewerPDF's
 * read-only state and error reporting, and its show-in-window action. A one-page PDF is drawn once
 * in start and shared. showsOnePage serves as the sign that a document is displayed.
 */
package org.solvelin.pdf.swing.impl;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.solvelin.pdf.lib.api.PDFDocument;
import org.solvelin.pdf.lib.api.PDFLocator;
import org.solvelin.pdf.lib.api.PDFManager;
import org.solvelin.pdf.lib.api.PDFWriter;
import org.solvelin.pdf.swing.api.PDFSwingLocator;
import org.solvelin.pdf.swing.api.PDFViewer;
import org.solvelin.pdf.swing.impl.viewer.DefaultPDFViewer;
import org.solvelin.pdf.swing.impl.viewer.EmbeddedViewerPDF;
import org.solvelin.pdf.swing.impl.viewer.PDFViewerFactory;
import org.solvelin.tools.library.LibrariesInitializer;
import org.solvelin.tools.swing.api.ToolsSwingLocator;
import org.solvelin.tools.swing.api.viewer.JViewer;
import org.solvelin.tools.swing.api.viewer.ViewerFactory;

/** The Swing viewers, through the host's start-up and viewer registry. Needs a display. */
class PDFViewerTest {

    static PDFManager manager;
    static byte[] pdf;

    @BeforeAll
    static void start() {
        LibrariesInitializer.initialize();
        manager = PDFLocator.getPDFManager();
        PDFWriter writer = manager.createPDFWriter();
        writer.open(4);
        writer.getGraphics2D().fillRect(0, 0, 100, 100);
        pdf = writer.toByteArray();
    }

    /** Whether a label in the component's tree shows the page count of a one-page document. */
    static boolean showsOnePage(Component component) {
        // Any label whose text contains "1" counts; the check recurses depth-first through
        // containers and returns on the first match.
        if (component instanceof JLabel && ((JLabel) component).getText().contains("1")) {
            return true;
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                if (showsOnePage(child)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    void startRegistersManagerAndViewerFactory() {
        assertInstanceOf(DefaultPDFViewer.class, PDFSwingLocator.getPDFSwingManager().createPDFViewer());
        assertInstanceOf(PDFViewerFactory.class, ToolsSwingLocator.getToolsSwingManager().getViewerFactory(pdf));
    }

    @Test
    void pdfViewerShowsDocumentInBothModes() throws Exception {
        for (int mode : new int[] { 0, 1 }) {
            PDFViewer viewer = PDFSwingLocator.getPDFSwingManager().createPDFViewer();
            viewer.setMode(mode);
            JComponent component = viewer.asJComponent();
            // Before put no label may contain "1", so the later assertion shows that put caused
            // it.
            assertFalse(showsOnePage(component));
            viewer.put(manager.createPDFDocument(pdf));
            assertTrue(showsOnePage(component), "mode " + mode);
            viewer.clean();
            viewer.dispose();
            assertNull(viewer.getPDF());
        }
        PDFViewer viewer = PDFSwingLocator.getPDFSwingManager().createPDFViewer();
        // createPDFDocument accepts a missing file; the failure only surfaces as IOException when
        // the viewer loads it.
        assertThrows(IOException.class, () -> viewer.put(manager.createPDFDocument(new File("missing.pdf"))));
    }

    @Test
    void hostShowsEmbeddedViewerForPDFValues() {
        Object[] values = { manager.createPDFDocument(pdf), new File("a.pdf"), pdf, "a.pdf" };
        for (Object value : values) {
            // Document, File, bytes and path String are the types that
            // EmbeddedViewerPDF.setContents turns into a PDFDocument.
            assertInstanceOf(PDFViewerFactory.class, ToolsSwingLocator.getToolsSwingManager().getViewerFactory(value));
        }
        assertNull(ToolsSwingLocator.getToolsSwingManager().getViewerFactory(42));

        ViewerFactory factory = ToolsSwingLocator.getToolsSwingManager().getViewerFactory(pdf);
        JViewer viewer = factory.createViewer();
        List<Object> messages = new ArrayList<>();
        ((EmbeddedViewerPDF) viewer).setMessageHandler(args -> messages.add(args[0]));
        ((EmbeddedViewerPDF) viewer).setReadOnly(true);
        JComponent component = viewer.asJComponent();
        // A read-only state set before asJComponent is applied when the component is built.
        assertFalse(component.isEnabled());
        viewer.setContents(pdf);
        assertTrue(showsOnePage(component));
        ((EmbeddedViewerPDF) viewer).setReadOnly(false);
        assertTrue(component.isEnabled());
        ((EmbeddedViewerPDF) viewer).clear();
        // The successful load and the clear sent nothing to the handler.
        assertTrue(messages.isEmpty());

        viewer.setContents(new File("missing.pdf"));
        // Loading the missing file fails inside put, which reports one message through the handler
        // instead of throwing.
        assertEquals(List.of("Can't load PDF"), messages);
    }

    @Test
    void showInWindowOpensTheDocumentInAHostWindow() {
        JViewer viewer = ToolsSwingLocator.getToolsSwingManager().getViewerFactory(pdf).createViewer();
        // asJComponent has to run first, because put does nothing until the inner viewer exists.
        viewer.asJComponent();
        viewer.setContents(pdf);
        assertTrue(viewer.supportShowInWindow());
        Action action = viewer.createShowInWindowAction();
        assertEquals("Show in new window", action.getValue(Action.SHORT_DESCRIPTION));
        assertNotNull(action.getValue(Action.SMALL_ICON));
        // The action ignores its event, so null is enough.
        action.actionPerformed(null);
        Frame window = null;
        // Frames from earlier tests may remain, so only a visible frame titled "PDF Visor" counts,
        // and the last match wins.
        for (Frame frame : Frame.getFrames()) {
            if ("PDF Visor".equals(frame.getTitle()) && frame.isVisible()) {
                window = frame;
            }
        }
        assertNotNull(window);
        assertTrue(showsOnePage(window));
    }
}
