// Stand-in for the host application's framework, which no registry serves: only what the PDF module calls.
package org.solvelin.tools.swing.api;

import java.awt.image.BufferedImage;

public class SimpleImage {

    private final BufferedImage image;

    public SimpleImage(BufferedImage image) {
        this.image = image;
    }

    public BufferedImage getBufferedImage() {
        return image;
    }
}
