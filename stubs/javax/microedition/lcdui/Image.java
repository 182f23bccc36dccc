/*
 * Stand-in of the MIDP phone's Image: a PNG read from the classpath with javax.imageio. No MIDP
 * runtime is used here.
 */
package javax.microedition.lcdui;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

public class Image {

    final BufferedImage image;

    private Image(BufferedImage image) {
        this.image = image;
    }

    public static Image createImage(String name) throws IOException {
        InputStream in = Image.class.getResourceAsStream(name);
        if (in == null) {
            throw new IOException(name + " not found");
        }
        try {
            return new Image(ImageIO.read(in));
        } finally {
            in.close();
        }
    }
}
