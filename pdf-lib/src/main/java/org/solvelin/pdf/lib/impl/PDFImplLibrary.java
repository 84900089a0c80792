/*
 * Registers this package as the PDF library implementation. Registration declares dependencies on
 * the tools and tools-swing libraries. Initialization installs DefaultPDFManager as the default
 * manager. Post-initialization adds the PDF and image data profiles to the data manager.
 */
package org.solvelin.pdf.lib.impl;

import org.solvelin.fmap.dal.DALLocator;
import org.solvelin.fmap.dal.DataManager;
import org.solvelin.pdf.lib.api.PDFLibrary;
import org.solvelin.pdf.lib.api.PDFLocator;
import org.solvelin.tools.ToolsLibrary;
import org.solvelin.tools.library.AbstractLibrary;
import org.solvelin.tools.library.LibraryException;
import org.solvelin.tools.swing.api.ToolsSwingLibrary;

public class PDFImplLibrary extends AbstractLibrary {

	@Override
	public void doRegistration() {
		super.doRegistration();
		registerAsImplementationOf(PDFLibrary.class);
                require(ToolsLibrary.class);
                require(ToolsSwingLibrary.class);
	}

	protected void doInitialize() throws LibraryException {
		PDFLocator.registerDefaultPDFManager(DefaultPDFManager.class);
	}
    
    protected void doPostInitialize() throws LibraryException {
        DataManager dataManager = DALLocator.getDataManager();
        dataManager.registerDataProfile(new PDFProfile());
        dataManager.registerDataProfile(new PdfAsImageDataProfile());
    }

}
