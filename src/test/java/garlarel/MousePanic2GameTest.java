/*
 * Drives the game through the canvas's key handler and its per-tick update, then checks the board
 * in MousePanic2Data.MapArray, the flags MousePanic2Main publishes and the canvas's static state.
 * That state is static and outlives each test, so the setup puts the game back on the title with
 * the cursor on the top-left cell. Key codes are the display's: -1 up, -2 down, -4 right, -5 fire,
 * -6 and -7 the left and right soft keys; the digits 8 and 5 are also used as down and fire.
 */
package garlarel;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Play driven through the canvas's keyPressed, with each tick made as the canvas's run() makes
 * it, without its thread and its wait.
 */
class MousePanic2GameTest {

    /**
     * The MIDlet is never started; it only gives the canvas its owner.
     */
    private final MousePanic2Canvas canvas = new MousePanic2Canvas(new MousePanic2MIDlet());

    @BeforeEach
    void title() {
        // Display.getDisplay ignores its argument, so null serves here.
        Display.getDisplay(null).setCurrent(canvas);
        // A fresh MousePanic2Main loads Sprites.png again.
        canvas.Game = new MousePanic2Main();
        MousePanic2Canvas.GameState = 0;
        MousePanic2Canvas.QuitAgainFlag = false;
        MousePanic2Main.CursorXPos = 0;
        MousePanic2Main.CursorYPos = 0;
    }

    /**
     * The update is private, so it is reached by reflection; it is skipped while PauseFlag is set,
     * but the whole screen is still painted.
     */
    private void tick(int ticks) throws Exception {
        Method updateState = MousePanic2Canvas.class.getDeclaredMethod("updateState");
        updateState.setAccessible(true);
        for (int i = 0; i < ticks; i++) {
            if (!MousePanic2Canvas.PauseFlag) {
                updateState.invoke(canvas);
            }
            canvas.repaint(0, 0, 176, 208);
            canvas.serviceRepaints();
        }
    }

    private void keys(int... keyCodes) {
        for (int keyCode : keyCodes) {
            canvas.keyPressed(keyCode);
        }
    }

    /**
     * Decodes a level's 64 hex digits as InitLevel does, eight cells a row, for comparison with
     * MapArray.
     */
    private static int[] board(int level) {
        int[] board = new int[64];
        for (int i = 0; i < 64; i++) {
            board[i] = Character.digit(MousePanic2Data.Levels[level - 1].charAt(i), 16);
        }
        return board;
    }

    // Start from the title, then the level's title runs out.
    private void play(int level) throws Exception {
        MousePanic2Canvas.Level = level;
        // Down then fire on the title keeps the Level set above; MessageTime + 1 ticks then clear
        // the level's title.
        keys(-2, -5);
        tick(MousePanic2Canvas.MessageTime + 1);
        assertFalse(MousePanic2Main.NewLevelFlag);
    }

    @Test
    void startPlaysLevelOneFromItsTitle() throws Exception {
        MousePanic2Canvas.Level = 7;
        // Up then fire starts from level 1, whatever Level held.
        keys(-1, -5);
        assertEquals(1, MousePanic2Canvas.GameState);
        assertEquals(1, MousePanic2Canvas.Level);
        assertTrue(MousePanic2Main.NewLevelFlag);
        assertArrayEquals(board(1), MousePanic2Data.MapArray);
        tick(MousePanic2Canvas.MessageTime + 1);
        assertFalse(MousePanic2Main.NewLevelFlag);
        assertEquals(60, MousePanic2Canvas.Time);
    }

    @Test
    void continuePlaysTheCurrentLevel() throws Exception {
        MousePanic2Canvas.Level = 7;
        // Digits 8 and 5 stand in for down and fire.
        keys(Canvas.KEY_NUM8, Canvas.KEY_NUM5);
        assertEquals(7, MousePanic2Canvas.Level);
        assertTrue(MousePanic2Main.NewLevelFlag);
        assertArrayEquals(board(7), MousePanic2Data.MapArray);
    }

    @Test
    void cursorAndFireEditOnlyFloorAndArrows() throws Exception {
        MousePanic2Canvas.Level = 1;
        // The second fire lands during the level's title, so cell 0 must stay floor.
        keys(-2, -5, -5);
        assertEquals(0, MousePanic2Data.MapArray[0], "no edits during the level's title");
        tick(MousePanic2Canvas.MessageTime + 1);
        keys(Canvas.KEY_NUM2, Canvas.KEY_NUM4);
        // From floor, each fire steps cell 0 to the next arrow code, 1 up to 4 left.
        for (int arrow = 1; arrow <= 4; arrow++) {
            keys(-5);
            assertEquals(arrow, MousePanic2Data.MapArray[0]);
        }
        // Fire, given as digit 5, takes arrow 4 back to floor.
        keys(Canvas.KEY_NUM5);
        assertEquals(0, MousePanic2Data.MapArray[0]);
        // Key 0 clears an arrow to floor.
        keys(-5, Canvas.KEY_NUM0);
        assertEquals(0, MousePanic2Data.MapArray[0]);
        // Level 1 has a wall at row 1, column 1 and the red hole at row 4, column 5.
        keys(-4, -2, -5, Canvas.KEY_NUM0);
        // Neither fire nor key 0 changes a wall (code 5).
        assertEquals(5, MousePanic2Data.MapArray[9]);
        keys(Canvas.KEY_NUM6, -4, -4, -4, Canvas.KEY_NUM8, -2, -5, Canvas.KEY_NUM0);
        // A mouse hole (code 7) is left as it is too.
        assertEquals(7, MousePanic2Data.MapArray[37]);
        keys(-4, -4, -4, -2, -2, -2, -2);
        // The cursor stops on the last cell, whose corner is 7 × 22 = 154 pixels in on both axes.
        assertEquals(154, MousePanic2Main.CursorXPos);
        assertEquals(154, MousePanic2Main.CursorYPos);
        keys(-6, -5);
        assertEquals(0, MousePanic2Data.MapArray[63], "no edits while paused");
    }

    @Test
    void aMouseLedToTheCheeseBeamsUpAndTheLevelAdvances() throws Exception {
        play(1);
        // Level 1's red mouse walks right from row 4, column 5; the cheese is at row 2, column 7.
        keys(-4, -4, -4, -4, -4, -4, -4, -2, -2, -2, -2, -5);
        // Fire put an up arrow on row 4, column 7. The mouse walks two cells right and two up, 88
        // pixels at 2 a tick, so 44 ticks bring it onto the cheese and the 45th reads it.
        tick(44);
        assertTrue(MousePanic2Main.RedMouseActive);
        tick(1);
        assertTrue(MousePanic2Main.RedMouseBeamup);
        assertTrue(MousePanic2Main.TimeBonusFlag);
        assertTrue(MousePanic2Canvas.Time > 60);
        // After the ten-tick beam-up the game is expected to be on level 2 with its own board.
        tick(10);
        assertEquals(2, MousePanic2Canvas.Level);
        assertTrue(MousePanic2Main.NewLevelFlag);
        assertArrayEquals(board(2), MousePanic2Data.MapArray);
    }

    @Test
    void timeUpRetriesWithTheBoardAsItBeganOrReturnsToTheTitle() throws Exception {
        play(1);
        // An arrow on cell 0 lets the later board check show that the retry drops the player's
        // edits.
        keys(-5);
        MousePanic2Canvas.Time = 1;
        tick(8);
        assertTrue(MousePanic2Main.TimeUpFlag);
        // On the time-up screen, fire and the left soft key bring the level back with Time at 60.
        keys(-5, -6);
        assertFalse(MousePanic2Main.TimeUpFlag);
        assertTrue(MousePanic2Main.NewLevelFlag);
        assertEquals(60, MousePanic2Canvas.Time);
        assertArrayEquals(board(1), MousePanic2Data.MapArray);
        tick(MousePanic2Canvas.MessageTime + 1);
        // During play the right soft key asks first; on the next time-up it goes straight to the
        // title.
        keys(-7);
        assertEquals(1, MousePanic2Canvas.GameState, "the retried level asks before it quits");
        keys(-6);
        MousePanic2Canvas.Time = 1;
        tick(8);
        keys(-7);
        assertEquals(0, MousePanic2Canvas.GameState);
    }

    @Test
    void leftSoftKeyPausesTheClockAndTheMice() throws Exception {
        play(1);
        // The arrow is placed as in the cheese test, then the left soft key pauses, so neither the
        // clock nor the mouse moves.
        keys(-4, -4, -4, -4, -4, -4, -4, -2, -2, -2, -2, -5, -6);
        int time = MousePanic2Canvas.Time;
        tick(45);
        assertEquals(time, MousePanic2Canvas.Time);
        assertTrue(MousePanic2Main.RedMouseActive);
        keys(-6);
        // Unpaused, the same 45 ticks lead the mouse onto the cheese.
        tick(45);
        assertTrue(MousePanic2Main.RedMouseBeamup);
    }

    @Test
    void rightSoftKeyAsksBeforeItQuitsToTheTitle() throws Exception {
        play(1);
        // The first right soft key pauses and asks; the left soft key cancels it all, and two
        // presses quit.
        keys(-7);
        assertTrue(MousePanic2Canvas.PauseFlag);
        assertTrue(MousePanic2Canvas.QuitAgainFlag);
        keys(-6);
        assertFalse(MousePanic2Canvas.PauseFlag || MousePanic2Canvas.QuitFlag || MousePanic2Canvas.QuitAgainFlag);
        keys(-7, -7);
        assertEquals(0, MousePanic2Canvas.GameState);
        // Clearing Background shows that the title's tick loads its image again.
        MousePanic2Main.Background = null;
        tick(1);
        assertTrue(MousePanic2Main.Background != null && !MousePanic2Canvas.QuitFlag);
    }

    @Test
    void victoryAfterTheLastLevelThenTheTitle() throws Exception {
        // Level 24 is the last, so a win ends the game rather than advancing.
        play(24);
        // Each mouse is put on a cheese where it stands.
        for (int i = 0; i < 64; i++) {
            if (MousePanic2Data.MapArray[i] >= 7) {
                MousePanic2Data.MapArray[i] = 6;
            }
        }
        // Each mouse stands on its hole at a cell corner, so the first update reads cheese; 12
        // ticks cover that and the ten-tick beam-ups.
        tick(12);
        assertTrue(MousePanic2Main.GameCompletedFlag);
        assertEquals(24, MousePanic2Canvas.Level);
        // Level stays at 24; from here the left soft key keeps the game screen and the right soft
        // key goes to the title.
        assertTrue(MousePanic2Canvas.QuitFlag && MousePanic2Canvas.QuitAgainFlag);
        keys(-6);
        assertEquals(1, MousePanic2Canvas.GameState);
        keys(-7);
        assertEquals(0, MousePanic2Canvas.GameState);
    }

    @Test
    void wallsAndTheEdgeTurnAMouseRight() {
        MousePanic2Canvas.Level = 1;
        // The edge at column 7 turns the red mouse down to a cheese two cells below.
        MousePanic2Main.InitLevel();
        // Red starts on cell 37 heading right: 22 steps reach column 7, the edge turns it from
        // right (2) to down (3), 22 more reach cell 55, and the 45th call reads the cheese.
        MousePanic2Data.MapArray[55] = 6;
        walk(45);
        assertTrue(MousePanic2Main.RedMouseBeamup);
        // A wall ahead turns it down at once.
        MousePanic2Main.InitLevel();
        // With a wall on 38 it turns down before its first step; 22 steps reach cell 53 and the
        // 23rd call reads it.
        MousePanic2Data.MapArray[38] = 5;
        MousePanic2Data.MapArray[53] = 6;
        walk(23);
        assertTrue(MousePanic2Main.RedMouseBeamup);
        // Boxed in, it stays on its cell until a side opens.
        MousePanic2Main.InitLevel();
        // Walls on all four sides: four right turns bring it back to facing right, still blocked,
        // so it stays.
        MousePanic2Data.MapArray[29] = 5;
        MousePanic2Data.MapArray[36] = 5;
        MousePanic2Data.MapArray[38] = 5;
        MousePanic2Data.MapArray[45] = 5;
        walk(30);
        assertTrue(MousePanic2Main.RedMouseActive);
        // Cheese on 38 opens the way: 11 steps cover 22 pixels and the 12th call reads it.
        MousePanic2Data.MapArray[38] = 6;
        walk(12);
        assertTrue(MousePanic2Main.RedMouseBeamup);
    }

    /**
     * Only SpriteControl runs, with no clock or animation, so a beam-up never ends here.
     */
    private void walk(int ticks) {
        for (int i = 0; i < ticks; i++) {
            canvas.Game.SpriteControl();
        }
    }

    @Test
    void everyLevelHasMiceAndCheeseAndIsNotWonUnplayed() {
        for (int level = 1; level <= 24; level++) {
            String cells = MousePanic2Data.Levels[level - 1];
            // Every level is 64 digits from 0 to a, with a cheese and at least one hole, 7 to a
            // being the four mice.
            assertTrue(cells.matches("[0-9a]{64}") && cells.contains("6") && cells.matches(".*[7-9a].*"), "level " + level);
            MousePanic2Canvas.Level = level;
            MousePanic2Main.InitLevel();
            // After 550 moves with no arrows placed, at least one mouse must still be walking.
            walk(550);
            assertTrue(MousePanic2Main.RedMouseActive || MousePanic2Main.GreenMouseActive || MousePanic2Main.BlueMouseActive
                    || MousePanic2Main.YellowMouseActive, "level " + level + " left alone");
        }
    }
}
