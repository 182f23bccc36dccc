/*
 * Stand-in of the MIDP phone's Display: one 176x208 screen image that the current canvas paints
 * into. Unless headless, a window shows it and turns key presses into MIDP key codes for the
 * current canvas. No MIDP runtime is used here.
 */
package javax.microedition.lcdui;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import javax.microedition.midlet.MIDlet;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class Display {

    // The phone has one screen, whichever MIDlet asks.
    static final Display display = new Display();
    private final BufferedImage screen = new BufferedImage(176, 208, BufferedImage.TYPE_INT_RGB);
    Displayable current = null;
    private JFrame frame = null;

    public static Display getDisplay(MIDlet midlet) {
        return display;
    }

    // Showing nothing, as notifyDestroyed does, closes the window.
    public void setCurrent(Displayable next) {
        current = next;
        if (GraphicsEnvironment.isHeadless()) {
            return;
        }
        if (next == null && frame != null) {
            frame.dispose();
            frame = null;
        } else if (next != null && frame == null) {
            OpenWindow();
        }
    }

    void paint(Canvas canvas) {
        synchronized (screen) {
            Graphics2D g = screen.createGraphics();
            canvas.paint(new Graphics(g));
            g.dispose();
        }
        if (frame != null) {
            frame.repaint();
        }
    }

    private void OpenWindow() {
        JPanel panel = new JPanel() {
            protected void paintComponent(java.awt.Graphics g) {
                synchronized (screen) {
                    g.drawImage(screen, 0, 0, null);
                }
            }
        };
        panel.setPreferredSize(new Dimension(176, 208));
        frame = new JFrame();
        frame.add(panel);
        frame.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                int keyCode = KeyCode(e);
                if (keyCode != 0 && current instanceof Canvas) {
                    ((Canvas) current).keyPressed(keyCode);
                }
            }
        });
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setResizable(false);
        frame.pack();
        frame.setVisible(true);
    }

    // Arrows, Enter (fire), F1 and F2 (the soft keys) and the digits, as a MIDP phone codes them.
    private static int KeyCode(KeyEvent e) {
        switch (e.getKeyCode()) {
            case KeyEvent.VK_UP:
                return -1;
            case KeyEvent.VK_DOWN:
                return -2;
            case KeyEvent.VK_LEFT:
                return -3;
            case KeyEvent.VK_RIGHT:
                return -4;
            case KeyEvent.VK_ENTER:
                return -5;
            case KeyEvent.VK_F1:
                return -6;
            case KeyEvent.VK_F2:
                return -7;
        }
        if (e.getKeyChar() >= '0' && e.getKeyChar() <= '9') {
            return e.getKeyChar();
        }
        return 0;
    }
}
