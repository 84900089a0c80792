// Stand-in for the host application's framework, which no registry serves: only what the PDF module calls.
package org.solvelin.tools.util;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;

public class URLUtils {

    /** The file of a file: URL; null for any other URL. */
    public static File toFile(URL url) {
        if (url == null || !"file".equalsIgnoreCase(url.getProtocol())) {
            return null;
        }
        try {
            return new File(url.toURI());
        } catch (URISyntaxException ex) {
            return null;
        }
    }
}
