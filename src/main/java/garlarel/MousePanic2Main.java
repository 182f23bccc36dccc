package garlarel;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MousePanic2Main {

    public static Image Background = null;
    public static Image Sprites = null;
    public static boolean NewLevelFlag = false;
    public static boolean TimeUpFlag = false;
    public static boolean GameCompletedFlag = false;
    public static boolean TimeBonusFlag = false;
    public static boolean RedMouseActive = false;
    public static boolean RedMouseBeamup = false;
    public static boolean GreenMouseActive = false;
    public static boolean GreenMouseBeamup = false;
    public static boolean BlueMouseActive = false;
    public static boolean BlueMouseBeamup = false;
    public static boolean YellowMouseActive = false;
    public static boolean YellowMouseBeamup = false;
    public static int CursorXPos = 0;
    public static int CursorYPos = 0;
    // Mice by index: 0 red, 1 green, 2 blue, 3 yellow. Positions are in pixels, directions those
    // of the arrows: 1 up, 2 right, 3 down, 4 left.
    private static final int[] MouseXPos = new int[4];
    private static final int[] MouseYPos = new int[4];
    private static final int[] MouseDirection = new int[4];
    private static final int[] MouseFrame = new int[4];
    private static final int[] BeamupTimer = new int[4];
    private static final boolean[] MouseActive = new boolean[4];
    private static final boolean[] MouseBeamup = new boolean[4];
    // Pixels a tick, by direction.
    private static final int[] StepX = {0, 0, 2, 0, -2};
    private static final int[] StepY = {0, -2, 0, 2, 0};
    private static final int BeamupTime = 10;

    public MousePanic2Main() {
        try {
            Sprites = Image.createImage("/Sprites.png");
        } catch (IOException e) {
        }
    }

    /**
     * Starts MousePanic2Canvas.Level. The board is copied afresh from its level, so a retry finds
     * it as it began.
     */
    public static void InitLevel() {
        String level = MousePanic2Data.Levels[MousePanic2Canvas.Level - 1];
        for (int i = 0; i < 64; i++) {
            MousePanic2Data.MapArray[i] = Character.digit(level.charAt(i), 16);
        }
        // Each mouse starts on its hole heading right; a mouse with no hole stays out.
        for (int mouse = 0; mouse < 4; mouse++) {
            int hole = level.indexOf(Character.forDigit(7 + mouse, 16));
            MouseActive[mouse] = hole >= 0;
            MouseBeamup[mouse] = false;
            MouseXPos[mouse] = (hole & 7) * 22;
            MouseYPos[mouse] = (hole >> 3) * 22;
            MouseDirection[mouse] = 2;
        }
        SetFlags();
        MousePanic2Canvas.Time = 60;
        TimeBonusFlag = false;
        MousePanic2Canvas.SkipOnlyOnce = true;
        Background = null;
        try {
            Background = Image.createImage("/GameScreen.png");
        } catch (IOException e) {
        }
    }

    /**
     * After the last level the game is completed and Level stays.
     */
    public static void NextLevel() {
        if (MousePanic2Canvas.Level < MousePanic2Data.Levels.length) {
            MousePanic2Canvas.Level++;
            InitLevel();
            NewLevelFlag = true;
            MousePanic2Canvas.MessageDelay = MousePanic2Canvas.MessageTime;
        } else {
            GameCompletedFlag = true;
        }
    }

    /**
     * A mouse reads its cell and picks its way only where it stands exactly on one.
     */
    public void SpriteControl() {
        for (int mouse = 0; mouse < 4; mouse++) {
            if (!MouseActive[mouse]) {
                continue;
            }
            if (MouseXPos[mouse] % 22 == 0 && MouseYPos[mouse] % 22 == 0) {
                int cell = MousePanic2Data.MapArray[((MouseYPos[mouse] / 22) << 3) + (MouseXPos[mouse] / 22)];
                // A cheese ends the walk and earns extra time.
                if (cell == 6) {
                    MouseActive[mouse] = false;
                    MouseBeamup[mouse] = true;
                    BeamupTimer[mouse] = 0;
                    MousePanic2Canvas.Time += MousePanic2Canvas.TimeBonus;
                    TimeBonusFlag = true;
                    MousePanic2Canvas.MessageDelay = MousePanic2Canvas.MessageTime;
                    continue;
                }
                if (cell >= 1 && cell <= 4) {
                    MouseDirection[mouse] = cell;
                }
                // Walls and the board's edge turn it right, a full turn at most: boxed in, it
                // stays.
                for (int turns = 0; turns < 4 && Blocked(mouse); turns++) {
                    MouseDirection[mouse] = (MouseDirection[mouse] % 4) + 1;
                }
                if (Blocked(mouse)) {
                    continue;
                }
            }
            MouseXPos[mouse] += StepX[MouseDirection[mouse]];
            MouseYPos[mouse] += StepY[MouseDirection[mouse]];
        }
        SetFlags();
    }

    private static boolean Blocked(int mouse) {
        int x = (MouseXPos[mouse] / 22) + (StepX[MouseDirection[mouse]] / 2);
        int y = (MouseYPos[mouse] / 22) + (StepY[MouseDirection[mouse]] / 2);
        return x < 0 || x > 7 || y < 0 || y > 7 || MousePanic2Data.MapArray[(y << 3) + x] == 5;
    }

    /**
     * Walking mice swap between two frames; a beam-up lasts BeamupTime ticks.
     */
    public static void SpriteAnimation() {
        for (int mouse = 0; mouse < 4; mouse++) {
            if (MouseActive[mouse]) {
                MouseFrame[mouse] ^= 1;
            } else if (MouseBeamup[mouse]) {
                BeamupTimer[mouse]++;
                MouseBeamup[mouse] = BeamupTimer[mouse] < BeamupTime;
            }
        }
        SetFlags();
    }

    // The canvas reads each mouse's state by its colour's name.
    private static void SetFlags() {
        RedMouseActive = MouseActive[0];
        RedMouseBeamup = MouseBeamup[0];
        GreenMouseActive = MouseActive[1];
        GreenMouseBeamup = MouseBeamup[1];
        BlueMouseActive = MouseActive[2];
        BlueMouseBeamup = MouseBeamup[2];
        YellowMouseActive = MouseActive[3];
        YellowMouseBeamup = MouseBeamup[3];
    }

    /**
     * Sprites.png: row 0 holds the cells by code, then the cursor; rows 1 to 4 the red, green,
     * blue and yellow mouse, two walk frames a direction, then five beam-up frames.
     */
    public void draw(Graphics g) {
        for (int i = 0; i < 64; i++) {
            DrawSprite(g, MousePanic2Data.MapArray[i], 0, (i & 7) * 22, (i >> 3) * 22);
        }
        for (int mouse = 0; mouse < 4; mouse++) {
            if (MouseActive[mouse]) {
                DrawSprite(g, ((MouseDirection[mouse] - 1) * 2) + MouseFrame[mouse], mouse + 1, MouseXPos[mouse], MouseYPos[mouse]);
            } else if (MouseBeamup[mouse]) {
                DrawSprite(g, 8 + (BeamupTimer[mouse] / 2), mouse + 1, MouseXPos[mouse], MouseYPos[mouse]);
            }
        }
        DrawSprite(g, 11, 0, CursorXPos, CursorYPos);
    }

    // MIDP 1.0 has no drawRegion: the clip cuts one 22x22 frame out of the sheet.
    private static void DrawSprite(Graphics g, int column, int row, int x, int y) {
        g.setClip(x, y, 22, 22);
        g.drawImage(Sprites, x - (column * 22), y - (row * 22), Graphics.LEFT | Graphics.TOP);
    }
}
