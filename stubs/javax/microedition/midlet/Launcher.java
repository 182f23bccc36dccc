/*
 * Stand-in of the phone's part in starting a MIDlet: creates the class named by the first
 * argument and calls its startApp. No MIDP runtime is used here.
 */
package javax.microedition.midlet;

public class Launcher {

    public static void main(String[] args) throws Exception {
        MIDlet midlet = (MIDlet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        midlet.startApp();
    }
}
