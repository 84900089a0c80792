// Stand-in for the host application's framework, which no registry serves: only what the PDF module calls.
package org.solvelin.tools.dispose;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DisposeUtils {

    private static final Logger LOGGER = LoggerFactory.getLogger(DisposeUtils.class);

    public static void disposeQuietly(Disposable disposable) {
        if (disposable == null) {
            return;
        }
        try {
            disposable.dispose();
        } catch (Exception ex) {
            LOGGER.warn("Can't dispose " + disposable, ex);
        }
    }
}
