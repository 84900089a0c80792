/*
 * Lazily builds one PDFManager from the class that registerDefaultPDFManager recorded, and returns
 * that same instance until a new class is registered. Both methods are synchronized on the class,
 * so the shared fields change together.
 */
package org.solvelin.pdf.lib.api;

/** Gives the PDFManager of the class that the implementation library registered. */
public class PDFLocator {

    private static Class<? extends PDFManager> managerClass;
    private static PDFManager manager;

    /**
     * Clearing the cached manager makes the next getPDFManager call build an instance of the newly
     * registered class.
     */
    public static synchronized void registerDefaultPDFManager(Class<? extends PDFManager> clazz) {
        managerClass = clazz;
        manager = null;
    }

    public static synchronized PDFManager getPDFManager() {
        if (manager == null) {
            try {
                // Registration must come first: with no class recorded, managerClass is null and
                // this line fails. The class needs an accessible no-argument constructor, or the
                // reflective error is rethrown as IllegalStateException.
                manager = managerClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException("Can't create the PDF manager", ex);
            }
        }
        return manager;
    }
}
