/*
 * Stand-in of the MIDP phone's Displayable: something the Display can show. No MIDP runtime is
 * used here; this holds only what the game calls.
 */
package javax.microedition.lcdui;

public abstract class Displayable {

    public boolean isShown() {
        return Display.display.current == this;
    }
}
