/*
 * Stand-in of the MIDP phone's MIDlet: the application the phone starts, pauses and destroys.
 * No MIDP runtime is used here; this holds only what the game calls.
 */
package javax.microedition.midlet;

import javax.microedition.lcdui.Display;

public abstract class MIDlet {

    protected abstract void startApp();

    protected abstract void pauseApp();

    protected abstract void destroyApp(boolean unconditional);

    // Closes the window; the program ends once the MIDlet's own threads have stopped.
    public final void notifyDestroyed() {
        Display.getDisplay(this).setCurrent(null);
    }
}
