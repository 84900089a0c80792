/*
 * Lazily builds one PDFSwingManager from the class recorded by registerDefaultPDFSwingManager, and
 * reuses it until a new class is registered. Both methods are synchronized on the class.
 */
package org.solvelin.pdf.swing.api;

/** Gives the PDFSwingManager of the class that the viewer library registered. */
public class PDFSwingLocator {

    private static Class<? extends PDFSwingManager> managerClass;
    private static PDFSwingManager manager;

    /**
     * Dropping the cached manager makes the next get build an instance of the new class.
     */
    public static synchronized void registerDefaultPDFSwingManager(Class<? extends PDFSwingManager> clazz) {
        managerClass = clazz;
        manager = null;
    }

    public static synchronized PDFSwingManager getPDFSwingManager() {
        if (manager == null) {
            try {
                // The registered class needs an accessible no-argument constructor; reflective
                // failures become IllegalStateException.
                manager = managerClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException("Can't create the PDF swing manager", ex);
            }
        }
        return manager;
    }
}
