/*
 * Data profile named "Image" with SimpleImage as its value type. Given a File, or a URL turned
 * into a File, it detects the content type with Tika and renders the first page when the file is a
 * PDF. Any other input, a non-PDF file, a document with no readable pages or an error gives null.
 * The PDFDocument created here is disposed on every path.
 */
package org.solvelin.pdf.lib.impl;

import java.io.File;
import java.net.URL;

import org.apache.commons.lang3.StringUtils;
import org.apache.tika.Tika;
import org.solvelin.fmap.dal.feature.AbstractDataProfile;
import org.solvelin.pdf.lib.api.PDFDocument;
import org.solvelin.pdf.lib.api.PDFLocator;
import org.solvelin.tools.dispose.DisposeUtils;
import org.solvelin.tools.dynobject.Tags;
import org.solvelin.tools.swing.api.SimpleImage;
import org.solvelin.tools.util.URLUtils;

class PdfAsImageDataProfile extends AbstractDataProfile {

    PdfAsImageDataProfile() {
        super("Image", SimpleImage.class);
    }

    protected Object doCreateData(Object data, Tags tags) {
        PDFDocument doc = null;
        try {
            Object file = data;
            if (file instanceof URL) {
                file = URLUtils.toFile((URL) file);
            }
            if (!(file instanceof File)) {
                return null;
            }
            File fileImage = (File) file;
            
            Tika tika = new Tika();
            // Tika judges the type from the file's content and name.
            String mimeType = tika.detect(fileImage);
            if( StringUtils.equalsIgnoreCase(mimeType, "application/pdf")) {
                doc = PDFLocator.getPDFManager().createPDFDocument();
                doc.setSource(fileImage);
                SimpleImage img = null;
                // The loop body runs at most once. The loop only guards against an empty or
                // unreadable document, where getNumberOfPages gives 0 or -1 and img stays null.
                for (int pageIndex = 0; pageIndex < doc.getNumberOfPages(); pageIndex++) {
                    img = doc.toImage(pageIndex);
                    break;
                }

                return img;
            }
            
            return null;
        } catch (Exception ex) {
            LOGGER.debug("Can't get pdf", ex);
            return null;
        } finally {
            DisposeUtils.disposeQuietly(doc);
        }
    }

}
