/*
 * Runs MousePanic2MIDlet as the launcher would, with the canvas's own game thread live, and reads
 * the MIDlet's private canvas field and the canvas's gameThread field by reflection.
 */
package garlarel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The MIDlet and its canvas as the launcher joins them, with the canvas's own game thread.
 */
class MousePanic2MIDletTest {

    private final MousePanic2MIDlet midlet = new MousePanic2MIDlet();

    @BeforeEach
    void title() {
        MousePanic2Canvas.GameState = 0;
        // QuitFlag starts raised, so the waits below see the game itself lower it.
        MousePanic2Canvas.QuitFlag = true;
    }

    // The game thread is let end, so that it paints nothing into the next test.
    @AfterEach
    void destroy() throws Exception {
        // The thread is read before destroyApp stops the canvas, so the join waits on the one that
        // was running.
        Thread thread = gameThread(canvas());
        midlet.destroyApp(true);
        if (thread != null) {
            thread.join(1000);
        }
    }

    private MousePanic2Canvas canvas() throws Exception {
        Field field = MousePanic2MIDlet.class.getDeclaredField("canvas");
        field.setAccessible(true);
        return (MousePanic2Canvas) field.get(midlet);
    }

    private static Thread gameThread(MousePanic2Canvas canvas) throws Exception {
        Field field = MousePanic2Canvas.class.getDeclaredField("gameThread");
        field.setAccessible(true);
        return (Thread) field.get(canvas);
    }

    /**
     * Polls every 10 ms and fails with the given message once six seconds have passed.
     */
    private static void await(String what, java.util.function.BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 6000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, what);
            Thread.sleep(10);
        }
    }

    @Test
    void startShowsTheSplashThenTheTitle() throws Exception {
        // GameState -1 is the splash: its image must load while that state holds, and the title
        // must follow.
        MousePanic2Canvas.GameState = -1;
        midlet.startApp();
        assertTrue(canvas().isShown());
        await("splash", () -> MousePanic2Main.Background != null && !MousePanic2Canvas.QuitFlag);
        assertEquals(-1, MousePanic2Canvas.GameState);
        await("title", () -> MousePanic2Canvas.GameState == 0 && !MousePanic2Canvas.QuitFlag);
        assertNotNull(MousePanic2Main.Background);
    }

    @Test
    void exitStopsTheCanvasAndClosesTheScreen() throws Exception {
        midlet.startApp();
        MousePanic2Canvas canvas = canvas();
        Thread thread = gameThread(canvas);
        // Down twice then fire picks the title's exit entry, which ends the thread, drops Game
        // and, through notifyDestroyed, stops showing the canvas.
        canvas.keyPressed(-2);
        canvas.keyPressed(-2);
        canvas.keyPressed(-5);
        thread.join(1000);
        assertFalse(thread.isAlive());
        assertNull(canvas.Game);
        assertFalse(canvas.isShown());
    }

    @Test
    void pauseStopsAndResumeStartsWhereItWas() throws Exception {
        midlet.startApp();
        MousePanic2Canvas canvas = canvas();
        Thread thread = gameThread(canvas);
        midlet.pauseApp();
        thread.join(1000);
        assertFalse(thread.isAlive());
        assertNull(canvas.Game);
        // The canvas is made only once, so the resume restarts that same canvas with a new thread
        // and a new Game, still on the title.
        midlet.startApp();
        assertTrue(gameThread(canvas).isAlive());
        assertNotNull(canvas.Game);
        assertEquals(0, MousePanic2Canvas.GameState);
    }
}
