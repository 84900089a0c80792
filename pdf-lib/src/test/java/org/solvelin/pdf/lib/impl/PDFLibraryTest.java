/*
 * Exercises the PDF library end to end after the host's start-up. It checks that initialisation
 * registers DefaultPDFManager and the "PDF" and "Image" data profiles, then drives PDFManager,
 * PDFDocument and PDFWriter through reading, rendering, writing and merging. Test PDFs are
 * produced by drawnPDF through the writer, so every test also depends on the writer. Files go into
 * one temporary folder shared by the class.
 */
package org.solvelin.pdf.lib.impl;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.solvelin.fmap.dal.DALLocator;
import org.solvelin.fmap.dal.feature.AbstractDataProfile;
import org.solvelin.pdf.lib.api.PDFDocument;
import org.solvelin.pdf.lib.api.PDFLocator;
import org.solvelin.pdf.lib.api.PDFManager;
import org.solvelin.pdf.lib.api.PDFWriter;
import org.solvelin.tools.dataTypes.CoercionException;
import org.solvelin.tools.dataTypes.DataType;
import org.solvelin.tools.library.LibrariesInitializer;
import org.solvelin.tools.swing.api.SimpleImage;
import org.solvelin.tools.task.SimpleTaskStatus;

/** The PDF library, through the host's start-up and PDFLocator. */
class PDFLibraryTest {

    /**
     * Because the field is static, JUnit creates this folder once for the whole class; each test
     * writes its files under a different name.
     */
    @TempDir
    static File folder;

    static PDFManager manager;

    /**
     * Initialisation has to come first, because PDFLocator only learns the manager class when the
     * implementation library registers it.
     */
    @BeforeAll
    static void start() {
        LibrariesInitializer.initialize();
        manager = PDFLocator.getPDFManager();
    }

    /** A one-page PDF of the given page size code, with a red rectangle at its top left. */
    static byte[] drawnPDF(int pageSize) {
        PDFWriter writer = manager.createPDFWriter();
        writer.open(pageSize);
        Graphics2D graphics = writer.getGraphics2D();
        graphics.setColor(Color.RED);
        graphics.fillRect(0, 0, 100, 100);
        return writer.toByteArray();
    }

    /**
     * Files.write creates the file or truncates an existing one of the same name, so tests that
     * reuse a name overwrite it.
     */
    static File file(String name, byte[] data) throws Exception {
        File file = new File(folder, name);
        Files.write(file.toPath(), data);
        return file;
    }

    @Test
    void startRegistersManagerAndProfiles() {
        // This pins the concrete class that PDFLocator instantiated reflectively.
        assertInstanceOf(DefaultPDFManager.class, manager);
        // Profiles are looked up by name in the host's DataManager, where a later registration
        // under the same name replaces an earlier one.
        assertInstanceOf(PDFProfile.class, DALLocator.getDataManager().getDataProfile("PDF"));
        assertInstanceOf(PdfAsImageDataProfile.class, DALLocator.getDataManager().getDataProfile("Image"));
    }

    @Test
    void readsEverySource() throws Exception {
        // Page size code 4 is A4, per the size table in writerDrawsOnePageOfTheChosenSize.
        byte[] pdf = drawnPDF(4);
        File file = file("source.pdf", pdf);
        // These are eight forms of one PDF: File, path, URL, URI string, bytes, stream, hex and
        // base64. Each must give back byte-identical content.
        Object[] sources = { file, file.getPath(), file.toURI().toURL(), file.toURI().toString(), pdf,
            new ByteArrayInputStream(pdf), Hex.encodeHexString(pdf), Base64.encodeBase64String(pdf) };
        for (Object source : sources) {
            PDFDocument document = manager.createPDFDocument();
            document.setSource(source);
            assertArrayEquals(pdf, document.toByteArray(), source.getClass().getName());
        }
        assertEquals(Hex.encodeHexString(pdf), manager.createPDFDocument(pdf).toHexString());

        // With no source set, each accessor answers null rather than throwing.
        PDFDocument empty = manager.createPDFDocument();
        assertNull(empty.getInputStream());
        assertNull(empty.toByteArray());
        assertNull(empty.toHexString());
    }

    @Test
    void htmlBecomesPDFWithShippedFonts() throws Exception {
        // Each paragraph asks for a generic family in plain, bold, italic or oblique, and
        // bold-oblique styles, and the assertion expects the matching DejaVu faces.
        PDFDocument document = manager.createPDFDocument("<html><body>"
            + "<p style='font-family: Sans'>sans <b>bold</b> <i>oblique</i></p>"
            + "<p style='font-family: Serif'>serif <i>italic</i></p>"
            + "<p style='font-family: Mono'>mono <b><i>bold oblique</i></b></p></body></html>");
        List<String> fonts = new ArrayList<>();
        try (PDDocument pdf = PDDocument.load(document.toByteArray())) {
            for (var name : pdf.getPage(0).getResources().getFontNames()) {
                PDFont font = pdf.getPage(0).getResources().getFont(name);
                // Subset fonts carry a tag ending in '+', so "ABCDEF+DejaVuSans" becomes
                // "DejaVuSans". A name without '+' gives indexOf -1, and substring(0) keeps the
                // name whole.
                fonts.add(font.getName().substring(font.getName().indexOf('+') + 1));
            }
        }
        // containsAll tolerates extra fonts on the page, and the collected list serves as the
        // failure message.
        assertTrue(fonts.containsAll(List.of("DejaVuSans", "DejaVuSans-Bold", "DejaVuSans-Oblique",
            "DejaVuSerif", "DejaVuSerif-Italic", "DejaVuSansMono", "DejaVuSansMono-BoldOblique")), fonts.toString());
    }

    @Test
    void countsPages() {
        assertEquals(1, manager.createPDFDocument(drawnPDF(4)).getNumberOfPages());
        // The same -1 comes back with no source and with bytes that don't parse as PDF.
        assertEquals(-1, manager.createPDFDocument().getNumberOfPages());
        assertEquals(-1, manager.createPDFDocument("no pdf".getBytes(StandardCharsets.UTF_8)).getNumberOfPages());
    }

    @Test
    void rendersPagesAtTheirSize() {
        // Code 1 is Letter, 612 by 792 points. At 72 dpi one point is one pixel, which gives 612
        // by 792 pixels.
        PDFDocument document = manager.createPDFDocument(drawnPDF(1));
        SimpleImage image = document.toImage(0, 72);
        assertEquals(612, image.getBufferedImage().getWidth());
        assertEquals(792, image.getBufferedImage().getHeight());
        // 2550 is 612 × 300 / 72, so both default overloads are expected to render page 0 at 300
        // dpi.
        assertEquals(2550, document.toImage().getBufferedImage().getWidth());
        assertEquals(2550, document.toImage(0).getBufferedImage().getWidth());
        // Page indexes are zero-based, and an index outside the range on either side gives null
        // rather than an exception.
        assertNull(document.toImage(1));
        assertNull(document.toImage(-1));
        assertNull(manager.createPDFDocument().toImage());
    }

    @Test
    void disposeReleasesTheDocument() throws Exception {
        PDFDocument document = manager.createPDFDocument(drawnPDF(4));
        assertEquals(1, document.getNumberOfPages());
        document.dispose();
        // After dispose, the same object answers like a document with no source.
        assertEquals(-1, document.getNumberOfPages());
        assertNull(document.getInputStream());
    }

    @Test
    void writerDrawsOnePageOfTheChosenSize() throws Exception {
        // The page size codes are 1 Letter, 2 Legal, 4 A4 and 5 A5; code 3 is left out here and is
        // rejected below.
        Map<Integer, PDRectangle> sizes = Map.of(1, PDRectangle.LETTER, 2, PDRectangle.LEGAL, 4, PDRectangle.A4, 5, PDRectangle.A5);
        for (var size : sizes.entrySet()) {
            try (PDDocument pdf = PDDocument.load(drawnPDF(size.getKey()))) {
                assertEquals(1, pdf.getNumberOfPages());
                // Sizes are compared in points with a 0.01 tolerance, because PDRectangle holds
                // floats.
                assertEquals(size.getValue().getWidth(), pdf.getPage(0).getMediaBox().getWidth(), 0.01);
                assertEquals(size.getValue().getHeight(), pdf.getPage(0).getMediaBox().getHeight(), 0.01);
            }
        }
        PDFWriter writer = manager.createPDFWriter();
        writer.open(4);
        writer.getGraphics2D().setColor(Color.RED);
        writer.getGraphics2D().fillRect(0, 0, 10, 10);
        // Pixel (5,5) at 72 dpi lies inside the 10×10 square, so the writer's (0,0) is expected at
        // the page's top left rather than at PDF's bottom-left origin.
        int pixel = writer.toDocument().toImage(0, 72).getBufferedImage().getRGB(5, 5);
        assertEquals(Color.RED.getRGB(), pixel);
        // Code 3 is not a page size, so open must reject it.
        assertThrows(IllegalArgumentException.class, () -> writer.open(3));
    }

    @Test
    void mergesWithMemoryLimit() throws Exception {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // maxMemoryToUse is just 1; the merge must still yield both pages, with the Letter page
        // first.
        manager.merge(List.of(manager.createPDFDocument(drawnPDF(1)), manager.createPDFDocument(drawnPDF(5))),
            output, 1, "Title", "Creator", "Subject");
        try (PDDocument pdf = PDDocument.load(output.toByteArray())) {
            assertEquals(2, pdf.getNumberOfPages());
            assertEquals(PDRectangle.LETTER.getWidth(), pdf.getPage(0).getMediaBox().getWidth(), 0.01);
            assertEquals("Title", pdf.getDocumentInformation().getTitle());
        }
    }

    @Test
    void mergesWithProgressInOrder() throws Exception {
        // One-element arrays let the anonymous subclasses below update values that the test reads
        // afterwards.
        int[] steps = { 0 };
        SimpleTaskStatus status = new SimpleTaskStatus() {
            @Override
            public void incrementCurrentValue() {
                steps[0]++;
            }
        };
        boolean[] closed = { false };
        // close is overridden to record any call, so the test can check that merge leaves the
        // caller's stream open.
        ByteArrayOutputStream output = new ByteArrayOutputStream() {
            @Override
            public void close() {
                closed[0] = true;
            }
        };
        // Three source kinds are mixed here, each a page of a different size, so the page widths
        // reveal the merge order.
        List<Object> items = List.of(file("letter.pdf", drawnPDF(1)), manager.createPDFDocument(drawnPDF(4)),
            new ByteArrayInputStream(drawnPDF(5)));
        manager.merge(items, output, "Title", "Creator", "Subject", status);
        assertEquals(3, steps[0]);
        assertFalse(closed[0]);
        try (PDDocument pdf = PDDocument.load(output.toByteArray())) {
            float[] widths = { PDRectangle.LETTER.getWidth(), PDRectangle.A4.getWidth(), PDRectangle.A5.getWidth() };
            for (int page = 0; page < 3; page++) {
                assertEquals(widths[page], pdf.getPage(page).getMediaBox().getWidth(), 0.01);
            }
            assertEquals("Title", pdf.getDocumentInformation().getTitle());
            assertEquals("Creator", pdf.getDocumentInformation().getCreator());
            assertEquals("Subject", pdf.getDocumentInformation().getSubject());
            String xmp = new String(pdf.getDocumentCatalog().getMetadata().toByteArray(), StandardCharsets.UTF_8);
            // Besides the info dictionary, the merged file must carry XMP metadata holding a PDF/A
            // identification, the title and the subject.
            assertTrue(xmp.contains("pdfaid:part") && xmp.contains("Title") && xmp.contains("Subject"), xmp);
        }

        File merged = new File(folder, "merged.pdf");
        // The File overload writes straight to the given path.
        manager.merge(List.of(file("a5.pdf", drawnPDF(5))), merged, "Title", "Creator", "Subject", new SimpleTaskStatus());
        try (PDDocument pdf = PDDocument.load(merged)) {
            assertEquals(1, pdf.getNumberOfPages());
        }
    }

    @Test
    void pdfProfileWrapsAndCoerces() throws Exception {
        byte[] pdf = drawnPDF(4);
        AbstractDataProfile profile = DALLocator.getDataManager().getDataProfile("PDF");
        // createData wraps the raw bytes in a PDFDocument without changing them.
        assertArrayEquals(pdf, ((PDFDocument) profile.createData(pdf, null)).toByteArray());
        // Coercing to String yields the same hex form as PDFDocument.toHexString.
        assertEquals(Hex.encodeHexString(pdf), profile.coerce(new DataType(8, "String"), pdf, null));
        assertArrayEquals(pdf, (byte[]) profile.coerce(new DataType(12, "ByteArray"), pdf, null));
        File file = file("profile.pdf", pdf);
        assertSame(file, profile.coerce(new DataType(13, "File"), file, null));
        // For the File type, a File passes through unchanged, while bytes come back as hex.
        assertEquals(Hex.encodeHexString(pdf), profile.coerce(new DataType(13, "File"), pdf, null));
        // An unsupported target type falls to AbstractDataProfile's default, which throws
        // CoercionException.
        assertThrows(CoercionException.class, () -> profile.coerce(new DataType(3, "Long"), pdf, null));
    }

    @Test
    void imageProfileRendersFirstPageOfPDFFiles() throws Exception {
        AbstractDataProfile profile = DALLocator.getDataManager().getDataProfile("Image");
        File pdf = file("image.pdf", drawnPDF(4));
        // A PDF given as a File or as a URL renders its first page as a SimpleImage.
        assertInstanceOf(SimpleImage.class, profile.createData(pdf, null));
        assertInstanceOf(SimpleImage.class, profile.createData(pdf.toURI().toURL(), null));
        // A file with non-PDF content and a value that isn't a file both give null rather than an
        // exception.
        assertNull(profile.createData(file("text.pdf", "no pdf".getBytes(StandardCharsets.UTF_8)), null));
        assertNull(profile.createData(42, null));
    }
}
