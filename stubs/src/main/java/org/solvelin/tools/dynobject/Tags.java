// Stand-in for the host application's framework, which no registry serves: only what the PDF module calls.
package org.solvelin.tools.dynobject;

/** The tags of a field that a data profile may read; the PDF profiles read none. */
public class Tags {
}
