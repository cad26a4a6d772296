/*
 * Builds the table of profile sources once, in the constructor; the only entry put here starts on
 * HomeScene, returns to it and runs standalone.
 */
package unnamed;

import java.util.Hashtable;

/**
 * Profile source -> SceneConfig. It must hold the source the MIDlet starts with.
 */
public final class ThemeRegistry {
    public Hashtable map = new Hashtable();

    public ThemeRegistry() {
        SceneConfig config = new SceneConfig();
        config.logoPath = "/logo.png";
        config.textColor = 0xFFFFFF;
        config.spare = 0;
        config.headerPath = "/header.png";
        config.padding = 4;
        config.highlightColor = 0x2A7FC1;
        config.footerPath = "/footer.png";
        config.exitFirst = true;
        // The title is looked up once, when the registry is built, not each time a scene shows it.
        config.title = ConfigLoader.lookup("app.name");
        config.limit = 3;
        config.sceneImpl = HomeScene.class;
        config.homeScreen = HomeScene.class;
        config.standalone = true;
        config.exitAllowed = true;
        config.barColor = 0x2A7FC1;
        this.map.put("TUOTROMEDICO", config);
    }
}
