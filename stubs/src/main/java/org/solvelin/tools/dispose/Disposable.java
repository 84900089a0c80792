// Stand-in for the host application's framework, which no registry serves: only what the PDF module calls.
package org.solvelin.tools.dispose;

public interface Disposable {

    void dispose();
}
