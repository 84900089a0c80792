package org.solvelin.pdf.swing.api;

/** A viewer embedded in the host's forms, showing a value of type T. */
public interface EmbeddedViewer<T> {

    void put(T value);

    void clear();

    void setReadOnly(boolean readonly);
}
