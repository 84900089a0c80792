// Stand-in for the host application's framework, which no registry serves: only what the PDF module calls.
package org.solvelin.tools.library;

import java.util.ArrayList;
import java.util.List;

/** A library that the host's start-up, {@link LibrariesInitializer}, registers and initialises. */
public abstract class AbstractLibrary {

    final List<Class<?>> required = new ArrayList<>();
    Class<?> implementationOf;

    protected void doRegistration() {
    }

    protected void registerAsImplementationOf(Class<? extends AbstractLibrary> api) {
        this.implementationOf = api;
    }

    protected void require(Class<? extends AbstractLibrary> library) {
        this.required.add(library);
    }

    protected void doInitialize() throws LibraryException {
    }

    protected void doPostInitialize() throws LibraryException {
    }
}
