package unnamed;

/**
 * Look and start-up settings of one profile source.
 */
public final class SceneConfig {
    /** Path of the logo drawn centred on the header. */
    public String logoPath;
    /** Colour of the text on the header and the buttons. */
    public int textColor;
    /** Spare composer argument. */
    public int spare;
    /** Path of the header image, a strip repeated across the screen. */
    public String headerPath;
    /** Composer padding. */
    public int padding;
    /** Highlight colour of the lists. */
    public int highlightColor;
    /** Path of the image at the right of the header, or null. */
    public String footerPath;
    /** The secondary button says exit rather than start. */
    public boolean exitFirst;
    /** Title shown while registering. */
    public String title;
    /** Steps of the loading animation shown while registering. */
    public int limit;
    /** First scene once the profile and the model are there. */
    public Class sceneImpl;
    /** Scene shown when the composer is left and the source is not standalone. */
    public Class homeScreen;
    /** Leaving the composer ends the application instead of showing homeScreen. */
    public boolean standalone;
    /** A standalone source may be ended by the user. */
    public boolean exitAllowed;
    /** Colour of the progress bar. */
    public int barColor;
}
