/*
 * Stand-in of the MIDP phone's Graphics, handing each call on to java.awt. No MIDP runtime is
 * used here; this holds only what the game calls.
 */
package javax.microedition.lcdui;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

public class Graphics {

    public static final int HCENTER = 1;
    public static final int LEFT = 4;
    public static final int TOP = 16;
    private final Graphics2D g;

    Graphics(Graphics2D g) {
        this.g = g;
    }

    public void setClip(int x, int y, int width, int height) {
        g.setClip(x, y, width, height);
    }

    public void setColor(int rgb) {
        g.setColor(new Color(rgb));
    }

    public void setFont(Font font) {
        g.setFont(font.awtFont);
    }

    public void fillRect(int x, int y, int width, int height) {
        g.fillRect(x, y, width, height);
    }

    // y is the top of the text; anchor 0 means TOP | LEFT.
    public void drawString(String str, int x, int y, int anchor) {
        FontMetrics metrics = g.getFontMetrics();
        if ((anchor & HCENTER) != 0) {
            x -= metrics.stringWidth(str) / 2;
        }
        g.drawString(str, x, y + metrics.getAscent());
    }

    // The game anchors images at LEFT | TOP alone.
    public void drawImage(Image img, int x, int y, int anchor) {
        g.drawImage(img.image, x, y, null);
    }
}
