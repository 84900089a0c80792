// Stand-in for the host application's framework, which no registry serves: only what the PDF module calls.
package org.solvelin.tools.folders;

import java.io.File;

public class FoldersManager {

    public File getTemporaryFolder() {
        return new File(System.getProperty("java.io.tmpdir"));
    }
}
