// Stand-in for the host application's framework, which no registry serves: only what the PDF module calls.
package org.solvelin.tools.library;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

/**
 * The host's library start-up: finds the libraries registered as services of AbstractLibrary, then
 * runs registration, initialisation and post-initialisation, required libraries first.
 */
public class LibrariesInitializer {

    private static boolean initialized = false;

    public static synchronized void initialize() {
        if (initialized) {
            return;
        }
        List<AbstractLibrary> libraries = new ArrayList<>();
        Map<Class<?>, AbstractLibrary> byClass = new HashMap<>();
        for (AbstractLibrary library : ServiceLoader.load(AbstractLibrary.class)) {
            library.doRegistration();
            libraries.add(library);
            byClass.put(library.getClass(), library);
            if (library.implementationOf != null) {
                byClass.put(library.implementationOf, library);
            }
        }
        List<AbstractLibrary> ordered = new ArrayList<>();
        for (AbstractLibrary library : libraries) {
            addRequiredFirst(library, byClass, ordered);
        }
        try {
            for (AbstractLibrary library : ordered) {
                library.doInitialize();
            }
            for (AbstractLibrary library : ordered) {
                library.doPostInitialize();
            }
        } catch (LibraryException ex) {
            throw new IllegalStateException("Can't initialize the libraries", ex);
        }
        initialized = true;
    }

    private static void addRequiredFirst(AbstractLibrary library, Map<Class<?>, AbstractLibrary> byClass, List<AbstractLibrary> ordered) {
        if (ordered.contains(library)) {
            return;
        }
        for (Class<?> required : library.required) {
            AbstractLibrary requiredLibrary = byClass.get(required);
            if (requiredLibrary != null) {
                addRequiredFirst(requiredLibrary, byClass, ordered);
            }
        }
        ordered.add(library);
    }
}
