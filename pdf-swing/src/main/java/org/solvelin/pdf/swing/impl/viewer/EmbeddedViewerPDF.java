/*
 * Embeds a PDF viewer component that shows one document and offers an action to open that document
 * in a separate window. asJComponent builds the underlying viewer, and put, clear and setContents
 * then drive it. The document last passed to put is remembered so showInWindow can load it into a
 * fresh, independent viewer. setContents turns byte arrays, files and strings into documents
 * through the PDF manager before calling put. In put and showInWindow, load failures are caught
 * and reported as short text through an optional message handler.
 */
package org.solvelin.pdf.swing.impl.viewer;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;

import org.solvelin.pdf.lib.api.PDFDocument;
import org.solvelin.pdf.lib.api.PDFLocator;
import org.solvelin.pdf.lib.api.PDFManager;
import org.solvelin.pdf.swing.api.EmbeddedViewer;
import org.solvelin.pdf.swing.api.PDFSwingLocator;
import org.solvelin.pdf.swing.api.PDFViewer;
import org.solvelin.tools.ToolsLocator;
import org.solvelin.tools.i18n.I18nManager;
import org.solvelin.tools.swing.api.ToolsSwingLocator;
import org.solvelin.tools.swing.api.viewer.AbstractJViewer;
import org.solvelin.tools.swing.api.viewer.ViewerFactory;
import org.solvelin.tools.swing.api.windowmanager.WindowManager;
import org.solvelin.tools.swing.api.windowmanager.WindowManager_v2;
import org.solvelin.tools.swing.icontheme.IconTheme;
import org.solvelin.tools.util.Invocable;

public class EmbeddedViewerPDF extends AbstractJViewer implements
    EmbeddedViewer<PDFDocument> {

    /**
     * Show in window action definition
     */
    private class ShowInWindowAction extends AbstractAction {
        /**
         * Uses an empty name, an icon from the current theme, a translated tooltip and a fixed
         * command key.
         */
        public ShowInWindowAction() {
            I18nManager i18n = ToolsLocator.getI18nManager();
            IconTheme iconTheme =
                ToolsSwingLocator.getIconThemeManager().getCurrent();
            this.putValue(Action.NAME, "");
            this.putValue(Action.SMALL_ICON, iconTheme.get("form-open-pdf"));
            this.putValue(Action.SHORT_DESCRIPTION,
                i18n.getTranslation("_Show_in_new_window"));
            this.putValue(Action.ACTION_COMMAND_KEY, "ShowInWindow");
        }

        @Override
        public void actionPerformed(final ActionEvent e) {
            showInWindow();
        }

    }

    private PDFViewer pdfViewer;
    private JComponent pdfComponent;
    /**
     * Set only by put while a viewer exists, so showInWindow sees null before the first
     * asJComponent call.
     */
    private PDFDocument currentDocument;
    private Invocable messageHandler;
    /**
     * Stored so a component built later by asJComponent can take the same enabled state.
     */
    private boolean readOnly;

    /**
     * Constructor
     */
    public EmbeddedViewerPDF() {
        // The cast selects the superclass constructor that takes a ViewerFactory.
        super((ViewerFactory) null);
    }

    public EmbeddedViewerPDF(ViewerFactory factory) {
        super(factory);
    }

    public void setMessageHandler(Invocable messageHandler) {
        this.messageHandler = messageHandler;
    }

    @Override
    public void setReadOnly(boolean readonly) {
        this.readOnly = readonly;
        if (this.pdfComponent != null) {
            // Read-only is expressed by disabling the whole viewer component, so true here gives
            // setEnabled(false).
            this.pdfComponent.setEnabled(!readonly);
        }
    }

    @Override
    public boolean supportShowInWindow() {
        return true;
    }

    @Override
    public Action createShowInWindowAction() {
        return new ShowInWindowAction();
    }

    @Override
    public void put(PDFDocument value) {
        if (this.pdfViewer == null) {
            return;
        }

        try {
            // Recorded before loading, so showInWindow still reopens this document even if loading
            // below fails.
            this.currentDocument = value;
            // Cleanup errors are ignored so leftovers from the previous document cannot block
            // loading the new one.
            try {
                this.pdfViewer.clean();
            } catch (Exception e) {
                // Do Nothing.
            }
            if (value == null) {
                this.pdfViewer.put(null);
            } else if (value instanceof PDFDocument) {
                this.pdfViewer.put(value);
            }
        } catch (Exception ex) {
            if (this.messageHandler != null) {
                this.messageHandler.call("Can't load PDF");
            }
        }
    }    

    @Override
    public void clear() {
        if (this.pdfViewer == null) {
            return;
        }
        try {
            this.pdfViewer.clean();
        } catch (Exception e) {
            // Do Nothing
        }
    }

    @Override
    public JComponent asJComponent() {
        // Each call builds a new viewer and replaces the previous one, so put and clear act on the
        // component returned last. Until this runs, put and clear do nothing; a read-only state set
        // before is applied here.
        this.pdfViewer =
            PDFSwingLocator.getPDFSwingManager().createPDFViewer();
        this.pdfComponent = this.pdfViewer.asJComponent();
        this.pdfComponent.setEnabled(!this.readOnly);
        return this.pdfComponent;
    }

    public void showInWindow() {
        // The window gets its own viewer, so the embedded component and the window do not share a
        // viewer.
        WindowManager_v2 windowManager = ToolsSwingLocator.getWindowManager();
        PDFViewer viewer =
            PDFSwingLocator.getPDFSwingManager().createPDFViewer();
        try {
            // On IOException the message is sent but the window below is still built and shown.
            viewer.put(this.currentDocument);
        } catch (IOException e) {
            if (this.messageHandler != null) {
                this.messageHandler.call("Not able to open pdf on new window.");
            }
        }
        viewer.setMode(1);

        JComponent panel = viewer.asJComponent();
        // Fixes the window's preferred size at 650 by 600 pixels.
        panel.setPreferredSize(new Dimension(650, 600));
        windowManager.showWindow(
            panel, "PDF Visor", WindowManager.MODE.WINDOW);
    }
    
    /**
     * Types are tested in order; null matches no instanceof test and falls through to the
     * superclass.
     */
    public void setContents(Object data) {
        if( data instanceof PDFDocument ) {
            put((PDFDocument) data);
        } else if(data instanceof byte[]) {
            PDFManager manager = PDFLocator.getPDFManager();
            // Each raw form builds a new document, which put then records as the current one.
            PDFDocument doc = manager.createPDFDocument((byte[]) data);
            put(doc);            
        } else if(data instanceof File) {
            PDFManager manager = PDFLocator.getPDFManager();
            PDFDocument doc = manager.createPDFDocument((File) data);
            put(doc);            
        } else if(data instanceof String) {
            PDFManager manager = PDFLocator.getPDFManager();
            PDFDocument doc = manager.createPDFDocument((String) data);
            put(doc);            
        } else {
            super.setContents(data);
        }
    }   
}
