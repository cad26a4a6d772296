package unnamed;

import Platform.J2ME.Midlet.CMidlet;

/**
 * Keeps the running MIDlet for code that has no reference to it. CMidlet registers itself before
 * Engine.init, so it is set before anything reads it.
 */
public final class MidletHolder {
    private static CMidlet midlet;

    private MidletHolder() {
    }

    /**
     * The canvas is reachable as the MIDlet's engine field, so only the MIDlet is kept.
     */
    public static void setMidlet(CMidlet owner, GameView canvas) {
        midlet = owner;
    }

    public static CMidlet getMidlet() {
        return midlet;
    }
}
