/*
 * Creates EmbeddedViewerPDF viewers for PDF data. selfRegister adds a new instance to the shared
 * ToolsSwingManager, and isApplicable accepts data by its Java type alone.
 */
package org.solvelin.pdf.swing.impl.viewer;

import java.io.File;

import org.solvelin.pdf.lib.api.PDFDocument;
import org.solvelin.tools.swing.api.ToolsSwingLocator;
import org.solvelin.tools.swing.api.ToolsSwingManager;
import org.solvelin.tools.swing.api.viewer.AbstractViewerFactory;
import org.solvelin.tools.swing.api.viewer.JViewer;

/**
 * {@link PDFDocument} viewer factory.
 */
public class PDFViewerFactory extends AbstractViewerFactory {
	
	public PDFViewerFactory() {
		super(
				"PDFViewer", 
				"PDF", 
				"application/pdf", 
				false);
	}

	public JViewer createViewer() {
		return new EmbeddedViewerPDF(this);
	}

	public boolean isApplicable(Object ...args) {
		// Only the first argument is checked: an empty array throws, null gives false, and any
		// String or byte array passes without its content being examined.
		Object data = args[0];
		if( data instanceof PDFDocument ) {
			return true;
		}
		if( data instanceof File ) {
			return true;
		}
		if( data instanceof byte[] ) {
			return true;
		}
		if( data instanceof String ) {
			return true;
		}
		return false;
	}
	
	public static void selfRegister() {
		ToolsSwingManager manager = ToolsSwingLocator.getToolsSwingManager();
		manager.registerViewer(new PDFViewerFactory());
	}
	
}
