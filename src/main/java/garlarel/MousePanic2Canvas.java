/*
 * Runs a game screen drawn at 176x208. A thread calls updateState and then repaints about every
 * 100 ms, paint draws the current screen through drawFrame, and keyPressed changes the menu
 * choice, the cursor, map cells and flags. GameState goes from -1 (splash) to 0 (title) to 1
 * (play). On screens -1 and 0, QuitFlag being true means the background image must be loaded on
 * the next tick. Most state is static and shared with MousePanic2Main and MousePanic2Data.
 * updateState, drawFrame and keyPressed lock the canvas, so a tick, a paint and a key press never
 * overlap.
 */
package garlarel;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MousePanic2Canvas extends Canvas implements Runnable {

    /**
     * The loop runs only while this equals its own thread, so Stop ends it by setting null after
     * the current frame; volatile lets the game thread see that write.
     */
    private volatile Thread gameThread = null;
    /**
     * Set by the constructor; until then keyPressed ignores every key. It is static, so it is
     * shared by all canvases.
     */
    private static boolean inputEnabled = false;
    /**
     * Target frame length in milliseconds; run waits out whatever part of it the update and paint
     * did not use.
     */
    private static final int FrameDelay = 100;
    private final MousePanic2MIDlet midlet;
    /**
     * Blocks the level-clear check on the first play tick; updateState sets it false after that
     * tick and this class never sets it back.
     */
    public static boolean SkipOnlyOnce = true;
    private int menuIndex = 0;
    /**
     * Bounds menuIndex to 0..2, one value for each of the three drawn menu rows.
     */
    private int menuCount = 3;
    /**
     * Counts splash ticks; at 35 ticks, about 3.5 s at 100 ms per frame, the title screen follows.
     */
    private int splashTimer = 0;
    private static int menuX;
    private static int menuY;
    public static int GameState = -1;   // -1 Start Screen, 0 Title, 1 Game Loop
    public static int StartLevel = 1;
    public static int Level = StartLevel;
    /**
     * Time drops once every this many play-screen paints, so the countdown follows paint count
     * rather than the clock: about 0.8 s per unit at 100 ms frames.
     */
    private static int timerPeriod = 8;
    /**
     * Countdown shown at the top of the screen; drawFrame caps it at 99 and sets TimeUpFlag when
     * it reaches 0.
     */
    public static int Time = 0;
    public static int TimeBonus = 20;
    public static int Timer = 0;
    public static int MessageTime = 35;
    /**
     * Paint calls left for the current timed message; each DrawTimedMessage call takes one, and it
     * is reset to MessageTime whenever a new message starts.
     */
    public static int MessageDelay = MessageTime;
    public static boolean PauseFlag = false;
    /**
     * On screens -1 and 0, true asks for the next background load; in play it marks the quit or
     * game-over state, which stops play ticks and shows the soft-key labels.
     */
    public static boolean QuitFlag = true;
    /**
     * Armed by the first right soft key press or by the end messages; while it is set, the right
     * soft key returns to the title.
     */
    public static boolean QuitAgainFlag = false;
    public MousePanic2Main Game = null;
    public static long LastTime = 0;
    // Frames counted in the last whole second, and so far in the current one.
    public static long Fps = 0, FrameCount = 0;

    /**
     * Index into the map for the cell under the cursor, assuming 8 cells per row.
     */
    public int MapArrayPos;
    public static Font CurrentFont;

    public MousePanic2Canvas(MousePanic2MIDlet midlet) {
        this.midlet = midlet;
        inputEnabled = true;
    }

    /**
     * The thread starts before Game is assigned. The thread's first updateState needs the canvas
     * lock, which Start holds, so it cannot run until Game is set.
     */
    synchronized void Start() {
        setFullScreenMode(true);
        gameThread = new Thread(this);
        gameThread.start();
        Game = new MousePanic2Main();
    }

    /**
     * Clearing gameThread makes run leave its loop. The shared images and the font are dropped so
     * they can be collected.
     */
    synchronized void Stop() {
        Game = null;
        gameThread = null;
        MousePanic2Main.Background = null;
        MousePanic2Main.Sprites = null;
        CurrentFont = null;
    }

    @Override
    public void run() {

        // Captured once so the loop can tell whether Stop or a later Start has replaced this
        // thread.
        Thread currentThread = Thread.currentThread();

        // An interrupt during the wait ends the loop without any other action.
        try {
            while (currentThread == gameThread) {
                long startTime = System.currentTimeMillis();

                // While paused the state is not stepped, but painting goes on, so the pause and
                // quit labels still appear.
                if (!PauseFlag) {
                    updateState();
                }

                if (isShown()) {
                    // serviceRepaints blocks until paint has finished, so the measured frame time
                    // includes drawing.
                    repaint(0, 0, 176, 208);
                    serviceRepaints();
                }

                // For example, if update and paint take 30 ms, the thread waits 70 ms; at 100 ms
                // or more it only yields.
                long timeTaken = System.currentTimeMillis() - startTime;
                if (timeTaken < FrameDelay) {
                    // wait needs the canvas lock and gives it up while waiting, so key presses can
                    // be handled during the pause between frames.
                    synchronized (this) {
                        wait(FrameDelay - timeTaken);
                    }
                } else {
                    Thread.yield();
                }
            }
        } catch (InterruptedException e) {
        }

    }

    /**
     * Steps the screen state machine once per frame; each branch is chosen from GameState together
     * with QuitFlag and the play flags.
     */
    private synchronized void updateState() {
        // Intro
        if (GameState == -1 && QuitFlag == true) {
            // The old image is cleared first so it can be released before the new one is
            // allocated.
            MousePanic2Main.Background = null;
            // If loading fails, Background stays null and drawFrame draws no background.
            try {
                MousePanic2Main.Background = Image.createImage("/PublisherLogo.png");
            } catch (IOException e) {
            }
            // Cleared so the image loads only once; later ticks fall into the splash-counting
            // branch.
            QuitFlag = false;
        } else if (GameState == -1 && QuitFlag == false) {
            splashTimer++;
            if (splashTimer >= 35) {
                // Setting QuitFlag again makes the next tick load the title image.
                QuitFlag = true;
                GameState = 0;
            }
        } // Title
        else if (GameState == 0 && QuitFlag == true) {
            MousePanic2Main.Background = null;
            try {
                MousePanic2Main.Background = Image.createImage("/TitleScreen.png");
            } catch (IOException e) {
            }
            // After the load, no branch matches GameState 0 with QuitFlag false, so the title
            // waits for keyPressed.
            QuitFlag = false;
        } else if (GameState == 1 && !MousePanic2Main.NewLevelFlag && !QuitFlag && !MousePanic2Main.TimeUpFlag) {
            Game.SpriteControl();
            Game.SpriteAnimation();

            // The level counts as cleared when none of the four mice is active or beaming up.
            if (!MousePanic2Main.RedMouseActive && !MousePanic2Main.RedMouseBeamup && !MousePanic2Main.GreenMouseActive
                    && !MousePanic2Main.GreenMouseBeamup && !MousePanic2Main.BlueMouseActive && !MousePanic2Main.BlueMouseBeamup
                    && !MousePanic2Main.YellowMouseActive && !MousePanic2Main.YellowMouseBeamup) {
                // Without this guard, the first tick after play starts could see the mice not yet
                // active and skip a level.
                if (!SkipOnlyOnce) {
                    MousePanic2Main.NextLevel();
                }
            }
            SkipOnlyOnce = false;
        }
    }

    @Override
    public void paint(Graphics g) {
        drawFrame(g);
    }

    /**
     * Draws the background and then the overlay for the state. In play it also runs the countdown,
     * because Time is driven by paints.
     */
    private synchronized void drawFrame(Graphics g) {
        // The clip is reset because DrawStringCenter and earlier paints may have changed it.
        g.setClip(0, 0, 176, 208);
        if (MousePanic2Main.Background != null) {
            g.drawImage(MousePanic2Main.Background, 0, 0, Graphics.LEFT | Graphics.TOP);
        }

        // Intro
        if (GameState == -1 && QuitFlag == false) {
            CurrentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
            g.setFont(CurrentFont);
        } // Title
        else if (GameState == 0 && QuitFlag == false) {
            CurrentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
            g.setFont(CurrentFont);

            // Menu rows start at (1,158), 14 px apart. For example, menuIndex 2 puts the highlight
            // box at y = 157 + 28 = 185, 65 by 14 px.
            menuX = 1;
            menuY = 158;
            drawBox(g, (menuX - 1), (menuY - 1 + (menuIndex * 14)), 65, 14);

            // The black pass sits one pixel right and down from the white pass, which gives each
            // label a drop shadow.
            g.setColor(0x000000);
            g.drawString("Start", (menuX + 9), (menuY + 1), 0);
            g.drawString("Далее", (menuX + 9), (menuY + 15), 0);
            g.drawString("Выход", (menuX + 9), (menuY + 29), 0);

            g.setColor(0xFFFFFF);
            g.drawString("Start", (menuX + 10), (menuY + 0), 0);
            g.drawString("Далее", (menuX + 10), (menuY + 14), 0);
            g.drawString("Выход", (menuX + 10), (menuY + 28), 0);
        } // Game Loop
        else if (GameState == 1) {
            CurrentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            g.setFont(CurrentFont);
            Game.draw(g);
            // Timer counts play-screen paints; it resets on an exact match with timerPeriod.
            Timer++;
            if (Time > 99) {
                Time = 99;
            }
            if (Timer == timerPeriod) {
                Timer = 0;
                // Time stands still during the level intro, while paused, after a win and after
                // time-up.
                if (!MousePanic2Main.GameCompletedFlag && !MousePanic2Main.NewLevelFlag && !PauseFlag && !MousePanic2Main.TimeUpFlag) {
                    Time--;
                }
                // Running out sets TimeUpFlag, restarts the message timer and sets QuitFlag, which
                // stops play ticks and shows both soft-key labels.
                if (Time <= 0) {
                    Time = 0;
                    MousePanic2Main.TimeUpFlag = true;
                    MessageDelay = MessageTime;
                    QuitFlag = true;
                    PauseFlag = false;
                }
            }

            DrawTime(g);

            // A win forces the quit state and clears TimeUpFlag, so only the win message shows.
            if (MousePanic2Main.GameCompletedFlag == true) {
                MousePanic2Main.TimeUpFlag = false;
                QuitFlag = true;
                PauseFlag = false;
            }

            // Shows the level title for levels 1 to 24 while MessageDelay lasts; each paint takes
            // one unit from it.
            if (MousePanic2Main.NewLevelFlag && MessageDelay > 0) {
                switch (Level) {
                    case 1:
                        DrawTimedMessage(g, "Сад");
                        break;
                    case 2:
                        DrawTimedMessage(g, "Один за одним");
                        break;
                    case 3:
                        DrawTimedMessage(g, "Шаг вправо");
                        break;
                    case 4:
                        DrawTimedMessage(g, "4 сыра");
                        break;
                    case 5:
                        DrawTimedMessage(g, "Мышиная возня");
                        break;
                    case 6:
                        DrawTimedMessage(g, "Вращение");
                        break;
                    case 7:
                        DrawTimedMessage(g, "Бункер");
                        break;
                    case 8:
                        DrawTimedMessage(g, "Забор");
                        break;
                    case 9:
                        DrawTimedMessage(g, "Подвал");
                        break;
                    case 10:
                        DrawTimedMessage(g, "Искажение");
                        break;
                    case 11:
                        DrawTimedMessage(g, "Стена");
                        break;
                    case 12:
                        DrawTimedMessage(g, "Сыыр-р!");
                        break;
                    case 13:
                        DrawTimedMessage(g, "Барикада");
                        break;
                    case 14:
                        DrawTimedMessage(g, "Где выход?");
                        break;
                    case 15:
                        DrawTimedMessage(g, "Мышеловка");
                        break;
                    case 16:
                        DrawTimedMessage(g, "Загадка времени");
                        break;
                    case 17:
                        DrawTimedMessage(g, "Стол");
                        break;
                    case 18:
                        DrawTimedMessage(g, "Обжорство");
                        break;
                    case 19:
                        DrawTimedMessage(g, "Разрушение");
                        break;
                    case 20:
                        DrawTimedMessage(g, "Домик для мышки");
                        break;
                    case 21:
                        DrawTimedMessage(g, "Больше сыра");
                        break;
                    case 22:
                        DrawTimedMessage(g, "Кирпичики");
                        break;
                    case 23:
                        DrawTimedMessage(g, "Другая сторона");
                        break;
                    case 24:
                        DrawTimedMessage(g, "Final Level");
                        break;
                }
            } else {
                // When MessageDelay reaches 0 the intro ends, which turns play ticks and cursor
                // keys back on. For example, 35 units means about 3.5 s.
                MousePanic2Main.NewLevelFlag = false;
            }
            // Shares MessageDelay with the level title; the bonus flag is cleared when the counter
            // runs out or when a quit, win or time-up state takes over.
            if (MousePanic2Main.TimeBonusFlag && !MousePanic2Main.TimeUpFlag
                    && !MousePanic2Main.GameCompletedFlag && !QuitFlag && MessageDelay > 0) {
                DrawTimedMessage(g, "Extra Time!");
            } else {
                MousePanic2Main.TimeBonusFlag = false;
            }
            // The time-up and win messages are drawn on every paint with no MessageDelay check.
            // They arm QuitAgainFlag so the right soft key goes back to the title.
            if (MousePanic2Main.TimeUpFlag && !MousePanic2Main.GameCompletedFlag) {
                DrawTimedMessage(g, "Время вышло!");
                QuitAgainFlag = true;
            }
            if (MousePanic2Main.GameCompletedFlag && !MousePanic2Main.TimeUpFlag) {
                DrawTimedMessage(g, "Победа!");
                QuitAgainFlag = true;
            }

            // Buttons
            CurrentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
            g.setFont(CurrentFont);

            // The left soft key label appears only while paused in normal play.
            if (!QuitFlag && !MousePanic2Main.TimeUpFlag && PauseFlag == true) {
                DrawString(g, "Пауза", 8, 185);
            }
            // In the quit state both soft keys get labels, left at x 8 and right at x 127.
            if (QuitFlag == true) {
                DrawString(g, "Далее", 8, 185);
                DrawString(g, "Ок", 127, 185);
            }

            CurrentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            g.setFont(CurrentFont);

            // The confirmation prompt shows while the quit prompt is armed and no bonus, win or
            // time-up message is on screen.
            if (!MousePanic2Main.TimeBonusFlag && !MousePanic2Main.GameCompletedFlag && !MousePanic2Main.TimeUpFlag && QuitAgainFlag) {
                DrawTimedMessage(g, "Выйти?");
            }

        }
    }

    /**
     * Draws a one-pixel grey border filled with black, used as the menu highlight.
     */
    private static void drawBox(Graphics g, int x, int y, int width, int height) {
        g.setColor(0x444444);
        g.fillRect(x, y, width, height);

        g.setColor(0x000000);
        g.fillRect((x + 1), (y + 1), (width - 2), (height - 2));
    }

    /**
     * Fps holds the count from the previous whole second, while FrameCount counts calls in the
     * current one.
     */
    private static void drawFps(Graphics g) {
        // The call that crosses the one-second mark resets the count without counting itself.
        if ((System.currentTimeMillis() - LastTime) > 1000) {
            LastTime = System.currentTimeMillis();
            Fps = FrameCount;
            FrameCount = 0;
        } else {
            FrameCount++;
        }
        g.setColor(0x000000);
        g.drawString("FPS: " + Fps, 0, 2, 0); //top,left
        g.setColor(0x00FF00);
        g.drawString("FPS: " + Fps, 1, 1, 0); //top,left
    }

    /**
     * Eight black copies around (88,2) form an outline, and the white copy drawn last sits on top.
     * x 88 is half of 176, so the text is centred on the screen.
     */
    public static void DrawTime(Graphics g) {
        // Shadow
        DrawStringCenter(g, "" + Time, 87, 1, 0x000000);
        DrawStringCenter(g, "" + Time, 88, 1, 0x000000);
        DrawStringCenter(g, "" + Time, 89, 1, 0x000000);
        DrawStringCenter(g, "" + Time, 87, 2, 0x000000);
        DrawStringCenter(g, "" + Time, 89, 2, 0x000000);
        DrawStringCenter(g, "" + Time, 87, 3, 0x000000);
        DrawStringCenter(g, "" + Time, 88, 3, 0x000000);
        DrawStringCenter(g, "" + Time, 89, 3, 0x000000);
        DrawStringCenter(g, "" + Time, 88, 2, 0xFFFFFF);
    }

    /**
     * Same outline method as DrawTime, centred at y 84. Each call takes one unit from
     * MessageDelay, so two messages in one paint take two units.
     */
    public static void DrawTimedMessage(Graphics g, String Data) {
        // Shadow
        DrawStringCenter(g, Data, 87, 83, 0x000000);
        DrawStringCenter(g, Data, 88, 83, 0x000000);
        DrawStringCenter(g, Data, 89, 83, 0x000000);
        DrawStringCenter(g, Data, 87, 84, 0x000000);
        DrawStringCenter(g, Data, 89, 84, 0x000000);
        DrawStringCenter(g, Data, 87, 85, 0x000000);
        DrawStringCenter(g, Data, 88, 85, 0x000000);
        DrawStringCenter(g, Data, 89, 85, 0x000000);
        DrawStringCenter(g, Data, 88, 84, 0xFFFFFF);
        MessageDelay--;
    }

    /**
     * Anchor 0 is treated as TOP|LEFT in MIDP, so (x, y) is the top-left corner of the white text
     * inside a one-pixel black outline.
     */
    public static void DrawString(Graphics g, String Data, int x, int y) {
        // Shadow
        g.setColor(0x000000);
        // Top
        g.drawString(Data, x - 1, y - 1, 0);
        g.drawString(Data, x, y - 1, 0);
        g.drawString(Data, x + 1, y - 1, 0);
        // Middle
        g.drawString(Data, x - 1, y, 0);
        g.drawString(Data, x + 1, y, 0);
        // Bottom
        g.drawString(Data, x - 1, y + 1, 0);
        g.drawString(Data, x, y + 1, 0);
        g.drawString(Data, x + 1, y + 1, 0);
        // Text
        g.setColor(0xFFFFFF);
        g.drawString(Data, x, y, 0);
    }

    /**
     * Resets the clip on every call, so later drawing is never cut off by an earlier clip.
     */
    public static void DrawStringCenter(Graphics g, String Data, int x, int y, int Colour) {
        g.setColor(Colour);
        g.setClip(0, 0, 176, 208);
        g.drawString(Data, x, y, Graphics.TOP | Graphics.HCENTER);
    }

    // Raw device key codes: -1 up, -2 down, -3 left, -4 right, -5 fire, -6 left soft key, -7 right soft key
    // Synchronized with updateState, so a game tick never sees a level half set up.
    public synchronized void keyPressed(int keyCode) {
        // Keys that arrive before the constructor has run are dropped.
        if (!inputEnabled) {
            return;
        }

        switch (GameState) {
            // Title Screen
            case 0:
                // Up moves the menu choice back one row, and down moves it forward one; both stop
                // at the first and last rows.
                if (keyCode == Canvas.KEY_NUM2 || keyCode == -1) {
                    menuIndex--;
                    if (menuIndex <= 0) {
                        menuIndex = 0;
                    }
                }

                if (keyCode == Canvas.KEY_NUM8 || keyCode == -2) {
                    menuIndex++;
                    if (menuIndex >= (menuCount - 1)) {
                        menuIndex = (menuCount - 1);
                    }
                }

                // Choice 0 starts over from StartLevel, while choice 1 keeps the current Level.
                // Both set up the level and then show its title through NewLevelFlag, with a fresh
                // MessageDelay.
                if (keyCode == Canvas.KEY_NUM5 || keyCode == -5) {
                    switch (menuIndex) {
                        case 0:
                            GameState = 1;
                            Level = StartLevel;
                            MousePanic2Main.InitLevel();
                            MousePanic2Main.SpriteAnimation();
                            MousePanic2Main.NewLevelFlag = true;
                            MousePanic2Main.GameCompletedFlag = false;
                            PauseFlag = false;
                            QuitFlag = false;
                            MessageDelay = MessageTime;
                            MousePanic2Main.TimeUpFlag = false;
                            break;
                        case 1:
                            GameState = 1;
                            MousePanic2Main.InitLevel();
                            MousePanic2Main.SpriteAnimation();
                            MousePanic2Main.NewLevelFlag = true;
                            MousePanic2Main.GameCompletedFlag = false;
                            PauseFlag = false;
                            QuitFlag = false;
                            MessageDelay = MessageTime;
                            MousePanic2Main.TimeUpFlag = false;
                            break;
                        case 2:
                            // Exit is left to the MIDlet.
                            midlet.ExitRequested();
                            break;
                    }
                }
                break;
            // Loop
            case 1:

                // Cursor
                if (PauseFlag == false && !QuitFlag && !MousePanic2Main.GameCompletedFlag && !MousePanic2Main.TimeUpFlag && !MousePanic2Main.NewLevelFlag) {
                    // The cursor moves in 22 px cells, limited to 0..154, which is 8 cells on each
                    // axis.
                    if (keyCode == Canvas.KEY_NUM2 || keyCode == -1) {
                        MousePanic2Main.CursorYPos -= 22;
                        if (MousePanic2Main.CursorYPos < 0) {
                            MousePanic2Main.CursorYPos = 0;
                        }
                    }
                    if (keyCode == Canvas.KEY_NUM8 || keyCode == -2) {
                        MousePanic2Main.CursorYPos += 22;
                        if (MousePanic2Main.CursorYPos > 154) {
                            MousePanic2Main.CursorYPos = 154;
                        }
                    }
                    if (keyCode == Canvas.KEY_NUM4 || keyCode == -3) {
                        MousePanic2Main.CursorXPos -= 22;
                        if (MousePanic2Main.CursorXPos < 0) {
                            MousePanic2Main.CursorXPos = 0;
                        }
                    }
                    if (keyCode == Canvas.KEY_NUM6 || keyCode == -4) {
                        MousePanic2Main.CursorXPos += 22;
                        if (MousePanic2Main.CursorXPos > 154) {
                            MousePanic2Main.CursorXPos = 154;
                        }
                    }

                    // Row times 8 plus column. For example, CursorYPos 44 and CursorXPos 66 give
                    // 2*8 + 3 = 19.
                    MapArrayPos = (((MousePanic2Main.CursorYPos / 22) << 3) + (MousePanic2Main.CursorXPos / 22));

                    if (keyCode == Canvas.KEY_NUM5 || keyCode == -5) {
                        // Only cells holding 0..4 can be edited. Fire cycles them 0, 1, 2, 3, 4
                        // and back to 0, and other values are left as they are.
                        if (MousePanic2Data.MapArray[MapArrayPos] >= 0 && MousePanic2Data.MapArray[MapArrayPos] <= 4) {
                            MousePanic2Data.MapArray[MapArrayPos]++;
                            if (MousePanic2Data.MapArray[MapArrayPos] > 4) {
                                MousePanic2Data.MapArray[MapArrayPos] = 0;
                            }
                        }
                    }

                    // The 0 key resets an editable cell to 0.
                    if (keyCode == Canvas.KEY_NUM0) {
                        if (MousePanic2Data.MapArray[MapArrayPos] >= 0 && MousePanic2Data.MapArray[MapArrayPos] <= 4) {
                            MousePanic2Data.MapArray[MapArrayPos] = 0;
                        }
                    }

                }

                // Buttons
                if (MousePanic2Main.NewLevelFlag == false) {
                    // During normal play, the left soft key toggles pause. Leaving pause also
                    // cancels a pending quit prompt.
                    if (keyCode == -6 && !MousePanic2Main.NewLevelFlag && !MousePanic2Main.TimeUpFlag && !MousePanic2Main.GameCompletedFlag) {
                        if (PauseFlag) {
                            PauseFlag = false;
                            QuitFlag = false;
                            QuitAgainFlag = false;
                        } else {
                            PauseFlag = true;
                        }
                    }

                    // After time-up, the left soft key restarts the same level with its title
                    // shown again.
                    if (keyCode == -6 && !MousePanic2Main.NewLevelFlag && MousePanic2Main.TimeUpFlag && !MousePanic2Main.GameCompletedFlag) {
                        GameState = 1;
                        MousePanic2Main.InitLevel();
                        MousePanic2Main.SpriteAnimation();
                        MousePanic2Main.NewLevelFlag = true;
                        MousePanic2Main.GameCompletedFlag = false;
                        PauseFlag = false;
                        QuitFlag = false;
                        QuitAgainFlag = false;
                        MessageDelay = MessageTime;
                        MousePanic2Main.TimeUpFlag = false;
                    }

                    // A second right soft press returns to the title. QuitFlag makes the next tick
                    // load the title image, and break leaves the switch so the prompt is not armed
                    // again.
                    if (keyCode == -7 && !MousePanic2Main.NewLevelFlag && QuitAgainFlag) {
                        QuitFlag = true;
                        QuitAgainFlag = false;
                        PauseFlag = false;
                        GameState = 0;
                        break;
                    }

                    // The first right soft press pauses play and arms the quit prompt.
                    if (GameState == 1 && keyCode == -7 && !MousePanic2Main.NewLevelFlag) {
                        QuitFlag = true;
                        QuitAgainFlag = true;
                        PauseFlag = true;
                    }
                }
                break;
        }
    }
}
