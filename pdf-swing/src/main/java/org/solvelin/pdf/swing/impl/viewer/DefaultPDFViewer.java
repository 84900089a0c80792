/*
 * Displays a PDFDocument in an embedded ICEpdf SwingController. The Swing panel is built on the
 * first asJComponent call, in the light or complete layout picked by mode, and then cached, so
 * setMode only has an effect before that call. put streams a document into the controller, clean
 * closes it, and dispose releases both the controller and the document for good.
 */
package org.solvelin.pdf.swing.impl.viewer;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.commons.io.IOUtils;
import org.solvelin.pdf.lib.api.PDFDocument;
import org.solvelin.pdf.swing.api.PDFViewer;
import org.solvelin.tools.dispose.DisposeUtils;
import org.icepdf.ri.common.SwingController;
import org.icepdf.ri.common.SwingViewBuilder;
import org.icepdf.ri.common.views.DocumentViewController;
import org.icepdf.ri.common.views.DocumentViewControllerImpl;
import org.icepdf.ri.util.PropertiesManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultPDFViewer implements PDFViewer {

	private PDFDocument pdf;
	private SwingController controller;
	private JPanel component = null;
	// 0 = light viewer, 1 = complete viewer
	private int mode;
	
	private static final Logger LOGGER = LoggerFactory
			.getLogger(DefaultPDFViewer.class);
	
	
	public DefaultPDFViewer() {
		pdf = null;

		controller = new SwingController();
		controller.setIsEmbeddedComponent(true);
		
		mode = 0;
		
	}
	
	public void setMode(int mode) {
		this.mode = mode;
	}
	
	protected void buildLightViewer(){
		
		// Build a SwingViewFactory configured with the controller
		Properties props = new Properties();

		// UI specific properties
		props.setProperty("application.viewerpreferences.form.highlight", "false");
		props.setProperty("application.toolbar.show.utility.save", "false"); 
		// Properties keeps the last value set for a key, so the save button ends up shown.
		props.setProperty("application.toolbar.show.utility.save", "true"); 
		props.setProperty("application.toolbar.show.utility.open", "false");
		props.setProperty("application.toolbar.show.utility.print", "true");
		props.setProperty("application.toolbar.show.utility.upane", "false");
		props.setProperty("application.toolbar.show.annotation.highlight", "false");
		props.setProperty("application.toolbar.show.annotation.selection", "false");
		props.setProperty("application.toolbar.show.annotation.text", "false");
		props.setProperty("application.toolbar.show.annotation", "false");

		props.setProperty("application.toolbar.show.tool", "false");
		props.setProperty("application.showLocalStorageDialogs", "false");

		// Combines the JVM system properties, the toolbar settings above and ICEpdf's message
		// bundle into the configuration that the view builder reads.
		PropertiesManager propertiesManager = new PropertiesManager(
				System.getProperties(), props, ResourceBundle.getBundle("org.icepdf.ri.resources.MessageBundle"));
		// Pages are laid out in a single column and scaled to fit the window width.
		propertiesManager.setInt("document.viewtype", DocumentViewControllerImpl.ONE_COLUMN_VIEW);
		propertiesManager.setInt("document.pagefitMode", DocumentViewController.PAGE_FIT_WINDOW_WIDTH);
		
		SwingViewBuilder viewBuilder = new SwingViewBuilder(controller, propertiesManager);

		component = viewBuilder.buildViewerPanel();

	}
	
	protected void buildCompleteViewer(){

		SwingViewBuilder frameBuilder = new SwingViewBuilder(controller);
		component = frameBuilder.buildViewerPanel();

	}	
	
	public PDFDocument getPDF() {
		return this.pdf;
	}

	public void put(PDFDocument pdf) throws IOException {
		this.pdf = pdf;
		// A null document only clears the field; whatever the controller already shows stays open.
		if (pdf != null){
			InputStream in = null;
			try {
				in = pdf.getInputStream();
				controller.openDocument(in, "PDF", null);
			} catch (IOException ex) {
				LOGGER.warn("Can't open document pdf", ex);
				// The failure is logged and then rethrown wrapped in a new IOException; the
				// finally block closes the stream on both paths.
				throw new IOException(ex);
			} finally {
				IOUtils.closeQuietly(in);
			}
		}
	}

	public JComponent asJComponent() {

		// Once built, the panel is reused; if mode matches neither branch, the method returns null
		// and tries again on the next call.
		if (component == null) {
			if (mode == 0)
				this.buildLightViewer();
			else if (mode == 1)
				this.buildCompleteViewer();			
		}

		return component;
	}

	public void clean() {
		controller.closeDocument();
	 }

	public void dispose() {
		controller.dispose();
		// With the controller nulled, any later put, clean or dispose call fails with a
		// NullPointerException.
		controller = null;		
		DisposeUtils.disposeQuietly(pdf);
		pdf = null;
	}

}
