package org.solvelin.pdf.lib.api;

import java.awt.Graphics2D;

/** Draws one page through a Graphics2D. */
public interface PDFWriter {

    void open(int pageSize);

    void close();

    Graphics2D getGraphics2D();

    float getWidth();

    float getHeight();

    byte[] toByteArray();

    PDFDocument toDocument();
}
