package org.solvelin.pdf.swing.api;

import java.io.IOException;

import javax.swing.JComponent;

import org.solvelin.pdf.lib.api.PDFDocument;

/** A panel showing a PDFDocument, in light mode (0) or complete mode (1). */
public interface PDFViewer {

    void setMode(int mode);

    PDFDocument getPDF();

    void put(PDFDocument pdf) throws IOException;

    JComponent asJComponent();

    void clean();

    void dispose();
}
