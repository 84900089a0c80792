package org.solvelin.pdf.lib.api;

import java.io.IOException;
import java.io.InputStream;

import org.solvelin.tools.dispose.Disposable;
import org.solvelin.tools.swing.api.SimpleImage;

/**
 * A PDF read from a source: a File, URL, byte[], InputStream, or a String holding a file path, a
 * URL, hex, base64 or HTML starting with {@code <html>}.
 */
public interface PDFDocument extends Disposable {

    void setSource(Object source);

    InputStream getInputStream() throws IOException;

    byte[] toByteArray();

    String toHexString();

    int getNumberOfPages();

    SimpleImage toImage();

    SimpleImage toImage(int page);

    SimpleImage toImage(int page, int dpis);
}
