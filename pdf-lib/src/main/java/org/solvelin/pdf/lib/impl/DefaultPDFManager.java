/*
 * Creates PDFDocument and PDFWriter instances and merges several PDFs into one output, with title,
 * creator and subject set in the document information. One merge takes PDFDocument items and a
 * memory limit, buffering in memory and temporary files. The other takes File, PDFDocument or
 * InputStream items, reports progress through a SimpleTaskStatus, buffers only in temporary files
 * and also embeds XMP metadata. Streams opened from PDFDocument items are closed when a merge
 * ends, whether or not it succeeded.
 */
package org.solvelin.pdf.lib.impl;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.output.CloseShieldOutputStream;
import org.apache.pdfbox.cos.COSStream;
import org.apache.pdfbox.io.MemoryUsageSetting;
import org.apache.pdfbox.multipdf.PDFMergerUtility;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.common.PDMetadata;
import org.apache.xmpbox.XMPMetadata;
import org.apache.xmpbox.schema.DublinCoreSchema;
import org.apache.xmpbox.schema.PDFAIdentificationSchema;
import org.apache.xmpbox.schema.XMPBasicSchema;
import org.apache.xmpbox.xml.XmpSerializer;
import org.solvelin.pdf.lib.api.PDFDocument;
import org.solvelin.pdf.lib.api.PDFManager;
import org.solvelin.pdf.lib.api.PDFWriter;
import org.solvelin.tools.ToolsLocator;
import org.solvelin.tools.folders.FoldersManager;
import org.solvelin.tools.task.SimpleTaskStatus;

public class DefaultPDFManager implements PDFManager {

    /**
     * Each factory returns a new DefaultPDFDocument. Nothing is read until the document is first
     * queried.
     */
    public PDFDocument createPDFDocument(byte[] document) {
        DefaultPDFDocument doc = new DefaultPDFDocument();
        doc.setSource(document);
        return doc;
    }
    
    public PDFDocument createPDFDocument(String document) {
        DefaultPDFDocument doc = new DefaultPDFDocument();
        doc.setSource(document);
        return doc;
    }
    
    public PDFDocument createPDFDocument(File document) {
        DefaultPDFDocument doc = new DefaultPDFDocument();
        doc.setSource(document);
        return doc;
    }
    
    @Override
    public PDFDocument createPDFDocument() {
        return new DefaultPDFDocument();
    }
    
    public PDFWriter createPDFWriter() {
        return new DefaultPDFWriter();
    }
    
    /**
     * Merges in list order into output and leaves output open. Up to maxMemoryToUse bytes stay in
     * memory, and the rest spills into the tools temporary folder. Any IOException is rethrown as
     * a RuntimeException.
     */
    public void merge(List<PDFDocument> inputs, OutputStream output, long maxMemoryToUse, String title, String creator, String subject) {
        List<InputStream> streams = new ArrayList<>();
        try {
            PDFMergerUtility pdfMerger = new PDFMergerUtility();
            pdfMerger.setDestinationStream(output);
            PDDocumentInformation documentInformation = new PDDocumentInformation(); 
            documentInformation.setTitle(title);
            documentInformation.setCreator(creator);
            documentInformation.setSubject(subject);
            pdfMerger.setDestinationDocumentInformation(documentInformation);
            for( PDFDocument input : inputs ) {
                // getInputStream may return the document's own source stream, which is then closed
                // in finally.
                InputStream is = input.getInputStream();
                streams.add(is);
                pdfMerger.addSource(is);
            }
            FoldersManager folderManager = ToolsLocator.getFoldersManager();
            // addSource only queues the inputs; they are read here.
            pdfMerger.mergeDocuments(
                MemoryUsageSetting.setupMixed(maxMemoryToUse)
                    .setTempDir(folderManager.getTemporaryFolder())
                );
        } catch (IOException ex) {
            throw new RuntimeException("Can't merge pdf documents", ex);
        } finally {
            // The merger doesn't close the streams it was given.
            streams.forEach(IOUtils::closeQuietly);
        }
    }
    
    /**
     * Opens outputFile for writing, replacing any old content, and closes it whether or not the
     * merge succeeds. After a failure, partly written output can remain in the file.
     */
    public void merge(List inputPdfs, File outputFile, String title, String creator, String subject, SimpleTaskStatus status) {
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(outputFile);
            merge(inputPdfs, os, title, creator, subject, status);
        } catch (Exception ex) {
            throw new RuntimeException("Can't merge pdf's", ex);
        } finally {
            IOUtils.closeQuietly(os);
        }
    }
    
    /**
     * The status range runs from 1 to the list size and advances once per queued item, so it
     * counts sources added, not merge work. Items of other types are skipped but still advance the
     * count. push in try and pop in finally bracket the whole call.
     */
    public void merge(List inputPdfs, OutputStream outputPdf, String title, String creator, String subject, SimpleTaskStatus status) {
        COSStream cosStream = null;
        OutputStream bos = null;
        List<InputStream> streams = new ArrayList<>();
        try {
            
            status.push();
            status.setRangeOfValues(1L,inputPdfs.size());
            PDFMergerUtility pdfMerger = new PDFMergerUtility();
            // Holds the serialized XMP packet; it is closed in finally, after the merge has
            // written it.
            cosStream = new COSStream();
            
            // Wrap outputPdf in a CloseShieldOutputStream so that closing
            // bos does not close the caller's stream.
            if (outputPdf instanceof BufferedOutputStream) {
                bos = CloseShieldOutputStream.wrap(outputPdf);
            } else {
                bos = new BufferedOutputStream(CloseShieldOutputStream.wrap(outputPdf));
            }
            // Closing bos in finally flushes its buffer into outputPdf, and the close shield keeps
            // outputPdf itself open.
            pdfMerger.setDestinationStream(bos);

            PDDocumentInformation pdfDocumentInfo = createPDFDocumentInfo(title, creator, subject);
            PDMetadata xmpMetadata = createXMPMetadata(cosStream, title, creator, subject);
            
            pdfMerger.setDestinationDocumentInformation(pdfDocumentInfo);
            pdfMerger.setDestinationMetadata(xmpMetadata);
            
            for( Object pdf : inputPdfs ) {
                if( pdf instanceof File ) {
                    pdfMerger.addSource((File) pdf);
                } else if ( pdf instanceof PDFDocument ) {
                    InputStream is = ((PDFDocument) pdf).getInputStream();
                    streams.add(is);
                    pdfMerger.addSource(is);
                } else if ( pdf instanceof InputStream ) {
                    pdfMerger.addSource( (InputStream) pdf );
                }
                status.incrementCurrentValue();
            }
            // Buffers in temporary files only, which keeps heap use down for many or large inputs.
            pdfMerger.mergeDocuments(MemoryUsageSetting.setupTempFileOnly());
            
        } catch (Exception ex) {
            throw new RuntimeException("Can't merge pdf's", ex);
        } finally {
            IOUtils.closeQuietly(bos);
            IOUtils.closeQuietly(cosStream);
            // Only the streams opened here from PDFDocument items; the caller's own streams stay open.
            streams.forEach(IOUtils::closeQuietly);
            status.pop();
        }
    }
    
    private PDDocumentInformation createPDFDocumentInfo(String title, String creator, String subject) {
        PDDocumentInformation documentInformation = new PDDocumentInformation();
        documentInformation.setTitle(title);
        documentInformation.setCreator(creator);
        documentInformation.setSubject(subject);
        return documentInformation;
    }

    /**
     * Builds an XMP packet that declares PDF/A part 1, conformance B. It fills Dublin Core title,
     * creator and description from the arguments, and sets the create, modify and metadata dates
     * to the current time. The packet is serialized into cosStream and wrapped as PDMetadata.
     */
    private PDMetadata createXMPMetadata(COSStream cosStream, String title, String creator, String subject) throws Exception {
        XMPMetadata xmpMetadata = XMPMetadata.createXMPMetadata();

        PDFAIdentificationSchema pdfaSchema = xmpMetadata.createAndAddPFAIdentificationSchema();
        pdfaSchema.setPart(1);
        pdfaSchema.setConformance("B");

        DublinCoreSchema dublinCoreSchema = xmpMetadata.createAndAddDublinCoreSchema();
        dublinCoreSchema.setTitle(title);
        dublinCoreSchema.addCreator(creator);
        dublinCoreSchema.setDescription(subject);

        XMPBasicSchema basicSchema = xmpMetadata.createAndAddXMPBasicSchema();
        Calendar creationDate = Calendar.getInstance();
        basicSchema.setCreateDate(creationDate);
        basicSchema.setModifyDate(creationDate);
        basicSchema.setMetadataDate(creationDate);
        // creator fills both the Dublin Core creator and the creator tool.
        basicSchema.setCreatorTool(creator);

        try (ByteArrayOutputStream xmpOutputStream = new ByteArrayOutputStream();
          OutputStream cosXMPStream = cosStream.createOutputStream()) {
            XmpSerializer serializer = new XmpSerializer();
            serializer.serialize(xmpMetadata, xmpOutputStream, true);
            cosXMPStream.write(xmpOutputStream.toByteArray());
            // The try closes cosXMPStream before returning, which stores the written bytes in
            // cosStream before the merge reads them.
            return new PDMetadata(cosStream);
        }
    }
    
}
