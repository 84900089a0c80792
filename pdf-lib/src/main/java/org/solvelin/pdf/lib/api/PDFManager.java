/*
 * Entry point for PDF work: it builds PDFDocuments from bytes, strings, files or nothing, creates
 * page writers, and merges several PDFs into one output.
 */
package org.solvelin.pdf.lib.api;

import java.io.File;
import java.io.OutputStream;
import java.util.List;

import org.solvelin.tools.task.SimpleTaskStatus;

public interface PDFManager {

    PDFDocument createPDFDocument(byte[] document);

    PDFDocument createPDFDocument(String document);

    PDFDocument createPDFDocument(File document);

    PDFDocument createPDFDocument();

    PDFWriter createPDFWriter();

    void merge(List<PDFDocument> inputs, OutputStream output, long maxMemoryToUse, String title, String creator, String subject);

    /**
     * Per PDFLibraryTest, this list may mix File, PDFDocument and InputStream items. It advances
     * status once per item, keeps the input order and leaves the output stream open.
     */
    void merge(List inputPdfs, File outputFile, String title, String creator, String subject, SimpleTaskStatus status);

    void merge(List inputPdfs, OutputStream outputPdf, String title, String creator, String subject, SimpleTaskStatus status);
}
