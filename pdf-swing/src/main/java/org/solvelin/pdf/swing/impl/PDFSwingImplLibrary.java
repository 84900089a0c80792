/*
 * Wires the Swing PDF viewer into the host in two phases. Initialisation registers
 * DefaultPDFSwingManager with PDFSwingLocator. Post-initialisation registers the viewer factory
 * and the "form-open-pdf" icon that the show-in-window action reads.
 */
package org.solvelin.pdf.swing.impl;

import org.solvelin.pdf.lib.api.PDFLibrary;
import org.solvelin.pdf.swing.api.PDFSwingLocator;
import org.solvelin.pdf.swing.impl.viewer.PDFViewerFactory;
import org.solvelin.tools.library.AbstractLibrary;
import org.solvelin.tools.library.LibraryException;
import org.solvelin.tools.swing.api.ToolsSwingLibrary;
import org.solvelin.tools.swing.api.ToolsSwingLocator;

public class PDFSwingImplLibrary extends AbstractLibrary {

	@Override
	public void doRegistration() {
		super.doRegistration();
		require(PDFLibrary.class);
		require(ToolsSwingLibrary.class);
	}

	protected void doInitialize() throws LibraryException {
		// Only the class is stored here; PDFSwingLocator builds the manager on the first
		// getPDFSwingManager call.
		PDFSwingLocator.registerDefaultPDFSwingManager(DefaultPDFSwingManager.class);
	}

	/**
	 * The viewer factory and its icon go to the host's registries once the host is initialised.
	 */
	protected void doPostInitialize() throws LibraryException {
		PDFViewerFactory.selfRegister();
		ToolsSwingLocator.getIconThemeManager().getCurrent()
				.registerDefault("form-open-pdf", PDFSwingImplLibrary.class.getResource("form-open-pdf.png"));
	}

}
