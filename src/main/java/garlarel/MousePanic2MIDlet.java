package garlarel;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MousePanic2MIDlet extends MIDlet {

    private MousePanic2Canvas canvas = null;

    /**
     * The canvas is made once, so a resume after pauseApp starts it again where it was.
     */
    protected void startApp() {
        if (canvas == null) {
            canvas = new MousePanic2Canvas(this);
        }
        Display.getDisplay(this).setCurrent(canvas);
        canvas.Start();
    }

    protected void pauseApp() {
        canvas.Stop();
    }

    protected void destroyApp(boolean unconditional) {
        canvas.Stop();
    }

    /**
     * Called by the title's exit entry.
     */
    public void ExitRequested() {
        destroyApp(true);
        notifyDestroyed();
    }
}
