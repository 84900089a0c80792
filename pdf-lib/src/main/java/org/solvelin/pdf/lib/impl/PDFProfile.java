/*
 * Data profile named "PDF" with File as its value type. It wraps stored values as PDFDocument
 * objects and coerces them to other data types by passing the value through a new PDFDocument.
 */
package org.solvelin.pdf.lib.impl;

import java.io.File;

import org.solvelin.fmap.dal.feature.AbstractDataProfile;
import org.solvelin.pdf.lib.api.PDFDocument;
import org.solvelin.pdf.lib.api.PDFLocator;
import org.solvelin.pdf.lib.api.PDFManager;
import org.solvelin.tools.dataTypes.CoercionException;
import org.solvelin.tools.dataTypes.DataType;
import org.solvelin.tools.dynobject.Tags;

public class PDFProfile extends AbstractDataProfile {

    PDFProfile() {
        super("PDF", File.class);
    }
    
    /**
     * Accepts any source kind that PDFDocument.setSource takes; nothing is read until the document
     * is queried.
     */
    protected Object doCreateData(Object pdf, Tags tags) {
        PDFManager manager = PDFLocator.getPDFManager();
        PDFDocument pdfdoc = manager.createPDFDocument();
        pdfdoc.setSource(pdf);
        return pdfdoc;
    }

    /**
     * Type codes 8 and 13 give a hex string, and 12 gives a byte array. Code 13 returns a File
     * value as it is. Any other code throws CoercionException. A failed read returns null rather
     * than throwing, because toHexString and toByteArray return null on failure.
     */
    protected Object doCoerce(DataType dataType, Object data, Tags tags) throws CoercionException {
        try {
            PDFDocument document;
            switch(dataType.getType()) {
                case 8:
                    document = PDFLocator.getPDFManager().createPDFDocument();
                    document.setSource(data);
                    return document.toHexString();
                case 12:
                    document = PDFLocator.getPDFManager().createPDFDocument();
                    document.setSource(data);
                    return document.toByteArray();
                case 13:
                    if( data instanceof File ) {
                        return data;
                    }
                    document = PDFLocator.getPDFManager().createPDFDocument();
                    document.setSource(data);
                    return document.toHexString();
                default:
                    break;
            }
        } catch (Exception ex) {
            throw new CoercionException("Can't convert pdf to "+dataType.getName(), ex);
        }
        throw new CoercionException("Can't convert pdf to "+dataType.getName());
    }

}
