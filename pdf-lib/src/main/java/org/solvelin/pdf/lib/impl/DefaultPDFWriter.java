package org.solvelin.pdf.lib.impl;

import de.rototor.pdfbox.graphics2d.PdfBoxGraphics2D;

import java.awt.Graphics2D;
import java.io.IOException;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.solvelin.pdf.lib.api.PDFDocument;
import org.solvelin.pdf.lib.api.PDFWriter;

public class DefaultPDFWriter implements PDFWriter {
    
    /**
     * Set only by open; getGraphics2D, getWidth and getHeight need open to have been called first.
     */
    private PDRectangle pageSize;
    private PdfBoxGraphics2D graphics;
    private PDDocument document;
    /**
     * Last saved PDF; null before the first close, and null after a failed save.
     */
    private byte[] data;
    
    /**
     * Codes 1, 2, 4 and 5 map to Letter, Legal, A4 and A5. Any other code throws before state
     * changes. It then closes, saving any drawing in progress, and drops those bytes, so later
     * output shows only what is drawn after this call.
     */
    public void open(int pageSize) {
        switch(pageSize) {
            case 1: this.pageSize = PDRectangle.LETTER;
                break;
            case 2: this.pageSize = PDRectangle.LEGAL;
                break;
            case 4: this.pageSize = PDRectangle.A4;
                break;
            case 5: this.pageSize = PDRectangle.A5;
                break;
            default:
                throw new IllegalArgumentException("Invalid value of page format");
        }
        close();
        data = null;
    }
    
    /**
     * Disposes the graphics and draws their form XObject onto the page before saving, so drawing
     * reaches the page. A save failure leaves data null. Repeated calls do nothing more.
     */
    public void close() {
        if( this.graphics != null ) {
            this.graphics.dispose();
            // The canvas draws into a form XObject rather than the page, so the form must be
            // placed on page 0 or the page stays blank.
            try (PDPageContentStream contents = new PDPageContentStream(this.document, this.document.getPage(0))) {
                contents.drawForm(this.graphics.getXFormObject());
            } catch(IOException ex) {
                throw new RuntimeException("Can't draw the graphics on the page.", ex);
            }
            this.graphics = null;
        }
        if( this.document != null ) {
            try {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                this.document.save(os);
                this.data = os.toByteArray();
            } catch(IOException ex) {
                this.data = null;
            }
            IOUtils.closeQuietly(this.document);
            this.document = null;
        }
    }
    
    /**
     * Returns the same canvas until close, sized to the page chosen by open.
     */
    public Graphics2D getGraphics2D() {
        try {
            if( this.graphics != null ) {
                return this.graphics;
            }
            if( this.document == null ) {
                this.document = new PDDocument();
                PDPage page = new PDPage(this.pageSize);
                this.document.addPage(page);
            }
            this.graphics = new PdfBoxGraphics2D(this.document, this.pageSize); 
            return this.graphics;
        } catch(Exception ex) {
            throw new RuntimeException("Can't create graphics.",ex);
        }
    }

    public float getWidth() {
        return this.pageSize.getWidth();
    }

    public float getHeight() {
        return this.pageSize.getHeight();
    }

    /**
     * close runs only while a document is open, so repeated calls return the same saved bytes.
     */
    public byte[] toByteArray() {
        if( this.document != null ) {
            this.close();
        }
        return this.data;
    }

    /**
     * With nothing drawn since open, the new document's source is null.
     */
    public PDFDocument toDocument() {
        if( this.document != null ) {
            this.close();
        }
        PDFDocument theDocument = new DefaultPDFDocument();
        theDocument.setSource(this.data);
        return theDocument;
    }
    
}
