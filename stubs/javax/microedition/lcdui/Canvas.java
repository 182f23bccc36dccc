/*
 * Stand-in of the MIDP phone's Canvas. No MIDP runtime is used here; this holds only what the
 * game calls, and paints through the stand-in Display.
 */
package javax.microedition.lcdui;

public abstract class Canvas extends Displayable {

    // Key codes of the digit keys are their characters.
    public static final int KEY_NUM0 = '0';
    public static final int KEY_NUM2 = '2';
    public static final int KEY_NUM4 = '4';
    public static final int KEY_NUM5 = '5';
    public static final int KEY_NUM6 = '6';
    public static final int KEY_NUM8 = '8';
    private boolean repaintPending = false;

    // The stand-in's screen is always the whole 176x208.
    public void setFullScreenMode(boolean mode) {
    }

    // The whole screen is painted, whatever area is asked for.
    public final void repaint(int x, int y, int width, int height) {
        repaintPending = true;
    }

    public final void serviceRepaints() {
        if (repaintPending) {
            repaintPending = false;
            Display.display.paint(this);
        }
    }

    protected void keyPressed(int keyCode) {
    }

    protected abstract void paint(Graphics g);
}
