// Stand-in for the host application's framework, which no registry serves: only what the PDF module calls.
package org.solvelin.tools.swing.api;

import org.solvelin.tools.library.AbstractLibrary;

/** The host's Swing tools library; the stand-in's locator needs no start-up. */
public class ToolsSwingLibrary extends AbstractLibrary {
}
