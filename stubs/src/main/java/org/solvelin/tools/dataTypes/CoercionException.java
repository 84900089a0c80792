// Stand-in for the host application's framework, which no registry serves: only what the PDF module calls.
package org.solvelin.tools.dataTypes;

public class CoercionException extends Exception {

    public CoercionException(String message) {
        super(message);
    }

    public CoercionException(String message, Throwable cause) {
        super(message, cause);
    }
}
