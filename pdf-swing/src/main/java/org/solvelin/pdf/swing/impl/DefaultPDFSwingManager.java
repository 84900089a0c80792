/*
 * The PDFSwingManager that PDFSwingImplLibrary registers; each createPDFViewer call returns a new
 * DefaultPDFViewer.
 */
package org.solvelin.pdf.swing.impl;

import org.solvelin.pdf.swing.api.PDFSwingManager;
import org.solvelin.pdf.swing.api.PDFViewer;
import org.solvelin.pdf.swing.impl.viewer.DefaultPDFViewer;

public class DefaultPDFSwingManager implements PDFSwingManager {

    public PDFViewer createPDFViewer() {
        return new DefaultPDFViewer();
    }
}
