/*
 * Wraps a PDF given as a stream, file, URL, byte array or string, and turns it on demand into a
 * stream, bytes, a hex string, a page count or a rendered page image. A string may hold HTML, a
 * path, a URL, hex or Base64. getInputStream is the one place that resolves the source, and the
 * other readers go through it. A parsed PDDocument and its page count are cached in fields and
 * reused by getNumberOfPages and toImage until setSource or dispose closes and clears them. HTML
 * strings are first rendered to PDF bytes by html2pdf using fonts loaded from class resources.
 */
package org.solvelin.pdf.lib.impl;

import com.openhtmltopdf.outputdevice.helper.BaseRendererBuilder;
import com.openhtmltopdf.pdfboxout.PdfRendererBuilder;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.solvelin.pdf.lib.api.PDFDocument;
import org.solvelin.tools.swing.api.SimpleImage;
import org.solvelin.tools.swing.api.ToolsSwingLocator;
import org.jsoup.Jsoup;
import org.jsoup.helper.W3CDom;
import org.jsoup.nodes.Document;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultPDFDocument implements PDFDocument {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultPDFDocument.class);
    
    /**
     * Expected to be an InputStream, File, URL, String or byte[]; any other type makes
     * getInputStream return null.
     */
    private Object source;
    /**
     * Cached page count; -1 means not loaded yet or the last load failed.
     */
    private int nummberOfPages = -1;
    /**
     * Parsed document shared by getNumberOfPages and toImage; this object owns it and closes it in
     * setSource and dispose.
     */
    private PDDocument document = null;

    @Override
    public void setSource(Object source) {
        this.source = source;
        // Clearing the cached count and closing the cached document makes the next query reload
        // from the new source.
        this.nummberOfPages = -1;
        IOUtils.closeQuietly(this.document);
        this.document = null;
    }
    
    /**
     * For an InputStream source it returns that same stream, so closing it uses up the source.
     * File, URL, String and byte[] sources get a new stream on each call, and the caller owns that
     * stream. A null or unsupported source gives null.
     */
    @Override
    public InputStream getInputStream() throws IOException {
        InputStream is = null;
        if( source == null ) {
            return null;
        }
        if( source instanceof InputStream ) {
            return (InputStream) source;
        }
        if( source instanceof File ) {
            File fileSource = (File) source;
            try {
                is = new FileInputStream(fileSource);
            } catch (IOException ex) {
                LOGGER.warn("Not been able to convert file to input stream", ex);
                throw new IOException(ex);
            }
        }
        else if( source instanceof URL ) {
            URL urlSource = (URL) source;
            try {
                is = urlSource.openStream();
            } catch (IOException ex) {
                LOGGER.warn("Not been able to open URL stream", ex);
                throw new IOException(ex);
            }
        }
        else if( source instanceof String ) {
            String strSource = (String) source;
            // Only a string whose first characters are "<html>", in any case, is taken as markup.
            // Leading whitespace or a doctype sends it down the path, URL and decoding branch
            // instead.
            if( StringUtils.startsWithIgnoreCase(strSource, "<html>") ) {
                byte[] pdfbytes = html2pdf(strSource);
                if( pdfbytes == null ) {
                    throw new IOException();
                }
                is = new ByteArrayInputStream(pdfbytes);
            } else {
                // A string naming an existing file wins over the URL and encoded readings.
                File f = new File(strSource);
                if( f.exists() ) {
                    try {
                        is = new FileInputStream(f);
                    } catch (FileNotFoundException ex) {
                        LOGGER.warn("Not been able to load existing file", ex);
                        throw new IOException(ex);
                    }
                } else {
                    try {
                        // new URL throws for a string with no known protocol, such as "255044",
                        // which then falls through to hex decoding.
                        URL url = new URL(strSource);
                        is = url.openStream();
                        is.available(); // Probe the stream; on failure fall back to hex/base64 decoding
                    } catch(Exception ex) {
                        try {
                            // Hex needs an even count of hex digits; "255044" decodes to three
                            // bytes. Any other text throws DecoderException, and Base64 is tried
                            // last.
                            byte[] data = Hex.decodeHex(strSource.toCharArray());
                            is = new ByteArrayInputStream(data);
                        } catch (DecoderException ex2) {
                            try {
                                byte[] data = Base64.decodeBase64(strSource);
                                is = new ByteArrayInputStream(data);
                            } catch(Exception ex3) {
                                // This is the last reading tried, so its failure ends as an
                                // IOException.
                                throw new IOException(ex3);
                            }
                        }
                    }
                }
            }
        }
        else if( source instanceof byte[] ) {
            // ByteArrayInputStream wraps the array without copying it.
            byte[] byteSource = (byte[]) source;
            is = new ByteArrayInputStream(byteSource);
        }
        // Still null here when the source type matched no branch.
        return is;
    }
    
    /**
     * Reads the whole resolved stream into memory and closes it. It returns null when there is no
     * source or a read fails, and the failure is logged rather than thrown.
     */
    @Override
    public byte[] toByteArray() {
        if( source != null ) {
            try (InputStream is = getInputStream()) {
                return IOUtils.toByteArray(is);
            } catch (IOException ex) {
                LOGGER.warn("Not been able to convert pdf to byte array", ex);
            }
        }
        return null;
    }

    /**
     * Writes two lowercase hex digits per byte. The 0xff mask keeps a negative byte in range, so
     * byte -1 becomes "ff" rather than "ffffffff".
     */
    private String bytearray_hex(byte[] data) {
        StringBuilder builder = new StringBuilder();
        for (byte aData : data) {
            int v = aData & 0xff;
            builder.append(String.format("%02x", v));
        }
        return builder.toString();
    }
    
    /**
     * null when toByteArray fails, so failure can be told apart from an empty PDF, which gives "".
     */
    @Override
    public String toHexString() {
        byte[] data = toByteArray();
        return data == null ? null : bytearray_hex(data);
    }
    
    /**
     * After a successful load it returns the cached count. Otherwise it parses the whole source
     * and keeps the PDDocument for toImage. It returns -1 for no source or a read or parse
     * failure, and a failure is not cached, so the next call tries again.
     */
    @Override
    public int getNumberOfPages() {
        if (source == null) {
            return -1;
        }

        if (this.nummberOfPages >= 0) {
            return this.nummberOfPages;
        }
        
        // The stream is closed once parsing is done; the PDDocument stays open in the field.
        try (InputStream is = getInputStream()) {
            this.document = PDDocument.load(is);
            this.nummberOfPages = this.document.getNumberOfPages();
            return this.nummberOfPages;
        } catch (IOException ex) {
            return -1;
        }
    }
    
    /**
     * Renders the first page at 300 dpi.
     */
    public SimpleImage toImage() {
        return toImage(0, 300);
    }
    
    @Override
    public SimpleImage toImage(int page) {
        return toImage(page, 300);
    }
    
    /**
     * page is zero-based and dpis is dots per inch; the image is RGB. Returns null for no source,
     * a negative or out-of-range page, or any error. In a 3-page document page 2 is the last page
     * and page 3 gives null.
     */
    public SimpleImage toImage(int page, int dpis) {
        if (this.source == null) {
            return null;
        }

        if (page < 0) {
            return null;
        }

        try {
            // Loads and caches on first use, the same way getNumberOfPages does, so the two
            // methods share one parsed document.
            if (this.document == null) {
                try (InputStream is = getInputStream()) {
                    this.document = PDDocument.load(is);
                }
                this.nummberOfPages = this.document.getNumberOfPages();
            }
            if (page >= this.nummberOfPages) {
                return null;
            }
            final PDFRenderer pdfRenderer = new PDFRenderer(this.document);
            BufferedImage img = pdfRenderer.renderImageWithDPI(page, dpis, ImageType.RGB);
            return ToolsSwingLocator.getToolsSwingManager().createSimpleImage(img);
        } catch (Throwable ex) {
            return null;
        }
    }
    
    /**
     * Afterwards the object can be used again by calling setSource.
     */
    public void dispose() {
        IOUtils.closeQuietly(this.document);
        this.source = null;
        this.nummberOfPages = -1;
        this.document = null;
    }
    
    /**
     * Parses the HTML with jsoup, converts it to a W3C DOM and renders it with openhtmltopdf into
     * memory. Returns the PDF bytes, or null after logging any failure.
     */
    private byte[] html2pdf(String html) {
        ByteArrayOutputStream pdfstream = null;
        try {
            // Rewrites <br> as self-closing and &nbsp; as the numeric reference &#xA0;, which is
            // the same non-breaking space without relying on the named entity.
            if( StringUtils.contains(html, "<br>") ) {
                html = StringUtils.replace(html, "<br>", "<br/>");
            }
            if( StringUtils.contains(html, "&nbsp;") ) {
                html = StringUtils.replace(html, "&nbsp;", "&#xA0;");
            }
            pdfstream = new ByteArrayOutputStream();
            Document jsoupDoc = Jsoup.parse(html);
            W3CDom w3cDom = new W3CDom();
            org.w3c.dom.Document w3cDoc = w3cDom.fromJsoup(jsoupDoc);
            PdfRendererBuilder builder = new PdfRendererBuilder();
            builder.useFastMode();
            builder.toStream(pdfstream);
            // Relative references in the HTML resolve against this base URI.
            builder.withW3cDocument(w3cDoc, "file://localhost/");
            
            // Font files are read lazily from resources next to this class. Each family, Sans,
            // Serif and Mono, gets weights 400 and 700 in upright and slanted faces, so CSS bold
            // or italic in these families finds a face. The trailing true asks for font
            // subsetting.
            Class cls = this.getClass();
            builder.useFont(() -> cls.getResourceAsStream("dejavu/DejaVuSans.ttf"), "Sans", 400, BaseRendererBuilder.FontStyle.NORMAL, true);
            builder.useFont(() -> cls.getResourceAsStream("dejavu/DejaVuSans-Bold.ttf"), "Sans", 700, BaseRendererBuilder.FontStyle.NORMAL, true);
            builder.useFont(() -> cls.getResourceAsStream("dejavu/DejaVuSans-Oblique.ttf"), "Sans", 400, BaseRendererBuilder.FontStyle.OBLIQUE, true);
            builder.useFont(() -> cls.getResourceAsStream("dejavu/DejaVuSans-BoldOblique.ttf"), "Sans", 700, BaseRendererBuilder.FontStyle.OBLIQUE, true);
            
            builder.useFont(() -> cls.getResourceAsStream("dejavu/DejaVuSerif.ttf"), "Serif", 400, BaseRendererBuilder.FontStyle.NORMAL, true);
            builder.useFont(() -> cls.getResourceAsStream("dejavu/DejaVuSerif-Bold.ttf"), "Serif", 700, BaseRendererBuilder.FontStyle.NORMAL, true);
            builder.useFont(() -> cls.getResourceAsStream("dejavu/DejaVuSerif-Italic.ttf"), "Serif", 400, BaseRendererBuilder.FontStyle.ITALIC, true);
            builder.useFont(() -> cls.getResourceAsStream("dejavu/DejaVuSerif-BoldItalic.ttf"), "Serif", 700, BaseRendererBuilder.FontStyle.ITALIC, true);
            
            builder.useFont(() -> cls.getResourceAsStream("dejavu/DejaVuMono.ttf"), "Mono", 400, BaseRendererBuilder.FontStyle.NORMAL, true);
            builder.useFont(() -> cls.getResourceAsStream("dejavu/DejaVuMono-Bold.ttf"), "Mono", 700, BaseRendererBuilder.FontStyle.NORMAL, true);
            builder.useFont(() -> cls.getResourceAsStream("dejavu/DejaVuMono-Oblique.ttf"), "Mono", 400, BaseRendererBuilder.FontStyle.OBLIQUE, true);
            builder.useFont(() -> cls.getResourceAsStream("dejavu/DejaVuMono-BoldOblique.ttf"), "Mono", 700, BaseRendererBuilder.FontStyle.OBLIQUE, true);

            // Runs the whole layout and writes the full PDF into pdfstream.
            builder.run();

            return pdfstream.toByteArray();
        } catch (Throwable t) {
            LOGGER.warn("Can't convert HTML to PDF.", t);
        } finally {
            IOUtils.closeQuietly(pdfstream);
        }
        return null;
    }
    
}
