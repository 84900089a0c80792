package org.solvelin.pdf.lib.api;

import org.solvelin.tools.library.AbstractLibrary;

/** The PDF library's API, which an implementation library registers itself for. */
public class PDFLibrary extends AbstractLibrary {
}
