// Stand-in for the host application's framework, which no registry serves: only what the PDF module calls.
package org.solvelin.tools;

import org.solvelin.tools.library.AbstractLibrary;

/** The host's tools library; the stand-in's locators need no start-up. */
public class ToolsLibrary extends AbstractLibrary {
}
