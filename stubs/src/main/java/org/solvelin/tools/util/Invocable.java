// Stand-in for the host application's framework, which no registry serves: only what the PDF module calls.
package org.solvelin.tools.util;

public interface Invocable {

    Object call(Object... args);
}
