/*
 * Stand-in of the MIDP phone's Font: the system face, plain, in three pixel sizes of the
 * java.awt sans serif font. No MIDP runtime is used here.
 */
package javax.microedition.lcdui;

public class Font {

    public static final int FACE_SYSTEM = 0;
    public static final int STYLE_PLAIN = 0;
    public static final int SIZE_MEDIUM = 0;
    public static final int SIZE_SMALL = 8;
    public static final int SIZE_LARGE = 16;
    final java.awt.Font awtFont;

    private Font(int pixels) {
        awtFont = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, pixels);
    }

    public static Font getFont(int face, int style, int size) {
        if (size == SIZE_SMALL) {
            return new Font(11);
        }
        return new Font(size == SIZE_LARGE ? 14 : 12);
    }
}
