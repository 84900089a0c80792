/*
 * Factory through which the Swing side obtains new PDFViewer panels.
 */
package org.solvelin.pdf.swing.api;

public interface PDFSwingManager {

    PDFViewer createPDFViewer();
}
