package unnamed;

/**
 * Static access to the platform services. CMidlet calls init once the GameView and MidletHolder
 * exist, and shutdown when the MIDlet is destroyed.
 */
public final class Engine {
    private static Painter graphics;
    private static DeviceInfo device;
    private static Storage storage;
    private static ViewFactory connector;

    private Engine() {
    }

    /**
     * Reads the settings, builds the Painter's font table for the canvas, then the device, the
     * record storage and the HTTP connector. The Graphics is attached later, in GameView.resume.
     */
    public static void init(GameView canvas) {
        new ConfigLoader();
        Painter painter = new Painter();
        painter.initialize(canvas);
        graphics = painter;
        device = new DeviceInfo();
        storage = new RmsStorage();
        connector = new HttpConnector();
    }

    /**
     * Drops the storage and the connector. The Painter and the device stay, because the game
     * thread may still run a frame until the platform ends the MIDlet.
     */
    public static void shutdown() {
        storage = null;
        connector = null;
    }

    public static Renderer getGraphics() {
        return graphics;
    }

    public static DeviceInfo getDevice() {
        return device;
    }

    public static Storage getStorage() {
        return storage;
    }

    public static ViewFactory getConnector() {
        return connector;
    }
}
