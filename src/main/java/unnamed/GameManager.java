/*
 * Singleton that owns the active scene, the input element list, tick listeners, the profile, the
 * saved model and the localized UI strings. The MIDlet constructor calls createInstance first.
 * initGame then loads strings, fills the profile from screen and device, and picks the first scene
 * from what storage holds. Each running update ticks listeners, input and scene, then performs any
 * switch queued by setNextScene or startGame. Key and pointer events reach the input list before
 * the scene, and a handled event sets the dirty flag that draw requires before it repaints. The
 * profile title and the model persist as byte records through Engine.getStorage().
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class GameManager implements PointListener, CollisionTest {
    /**
     * Set once by createInstance; getInstance returns null before that call.
     */
    private static GameManager instance;
    private int frameCount;
    /**
     * Gates both update and draw. It starts true, is set by resume, and is cleared by pause and
     * stopUpdates.
     */
    private boolean running;
    private ArticleInfo profile;
    public AdSpec viewport;
    private ModelReader state;
    public Timeline sound;
    /**
     * Both counters are created in initGame and are null until it runs.
     */
    private BoundedCounter pendingA;
    private BoundedCounter pendingB;
    /**
     * Scene class queued for the next running update; null means no switch is pending.
     */
    private Class nextScene;
    /**
     * Forwarded to the composer when it is built; set together with nextScene.
     */
    private boolean replaceMode;
    private AbstractScreen scene;
    /**
     * Arguments held by startGame until update builds the composer. Afterwards pendingTarget
     * returns to null and pendingId to -999.
     */
    private RequestParams pendingTarget;
    private int seed;
    private int pendingId;
    private int offsetX;
    private int offsetY;
    private int variant;
    /**
     * Null until initGame. The key, pointer and draw paths call it without a null check, so they
     * need initGame to have run.
     */
    private ElementList input;
    private TextTimers timers;
    /**
     * Reset to 0 whenever update builds any scene other than the composer.
     */
    public int transition;
    private IntKeyTable stats;
    /**
     * Maps a language code to that language's string Hashtable, filled from ConfigLoader's locale.
     */
    private Hashtable langTables;
    private Hashtable strings;
    private String language;
    /**
     * Set by handled input, handleBack and markDirty; draw repaints only while it is set, and
     * clears it.
     */
    private boolean dirty;
    private FormStack renderer;
    private Navigator uiController;
    /**
     * UI texts cached by setLanguage from the current string table and handed to the composer and
     * the loading screen.
     */
    private String exitText;
    private String startText;
    private String backText;
    private String cancelText;
    private String connecting0Text;
    private String connecting1Text;
    private String connecting2Text;
    private String connecting3Text;
    private String loading0Text;
    private String loading1Text;
    private String loading2Text;
    private String loading3Text;
    private String errorText;
    private String loadingMessage;
    private int idCounter;
    private boolean consumed;
    /**
     * Its map is keyed by profile source and yields the SceneConfig used when building scenes;
     * created in initGame.
     */
    private ThemeRegistry bundles;
    public long lastTime;
    public long elapsed;
    public byte mode;

    /**
     * TickListener objects, ticked each running update in insertion order.
     */
    private Vector listeners;

    /**
     * Idempotent: a second call keeps the first instance.
     */
    public static void createInstance() {
        if (instance == null) {
            instance = new GameManager();
        }
    }

    public static GameManager getInstance() {
        return instance;
    }

    public final FormStack getRenderer() {
        return this.renderer;
    }

    public final ArticleInfo getProfile() {
        return this.profile;
    }

    public final ModelReader getState() {
        return this.state;
    }

    /**
     * Stores the model in state, then writes it as record "rp". The layout is kind as one byte,
     * offset and size as ints, then points, lines and polygons. Each of these is an int count
     * followed by its fields as ints: two per point, one per line, twelve per polygon. Example:
     * two points, one line and no polygons give 9 + 4 + 16 + 4 + 4 + 4 = 41 bytes.
     */
    public final void saveModel(ModelData model) {


        // Assigned before writing, so the in-memory model changes even when serialization or
        // saving fails.
        this.state.model = model;
        try {
            ModelReader states = this.state;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeByte(states.model.header.kind);
            dos.writeInt(states.model.header.offset);
            dos.writeInt(states.model.header.size);
            dos.writeInt(states.model.points.length);
            int i = 0;
            while (i < states.model.points.length) {
                dos.writeInt(states.model.points[i].angle);
                dos.writeInt(states.model.points[i].id);
                i++;
            }
            dos.writeInt(states.model.lines.length);
            i = 0;
            while (i < states.model.lines.length) {
                dos.writeInt(states.model.lines[i].value);
                i++;
            }
            dos.writeInt(states.model.polygons.length);
            i = 0;
            while (i < states.model.polygons.length) {
                dos.writeInt(states.model.polygons[i].type);
                dos.writeInt(states.model.polygons[i].start);
                dos.writeInt(states.model.polygons[i].end);
                dos.writeInt(states.model.polygons[i].flags);
                dos.writeInt(states.model.polygons[i].color);
                dos.writeInt(states.model.polygons[i].x1);
                dos.writeInt(states.model.polygons[i].y1);
                dos.writeInt(states.model.polygons[i].x2);
                dos.writeInt(states.model.polygons[i].y2);
                dos.writeInt(states.model.polygons[i].x3);
                dos.writeInt(states.model.polygons[i].y3);
                dos.writeInt(states.model.polygons[i].extra);
                i++;
            }

            // A BadDataException from save is dropped. Any other failure, such as a null array
            // above, falls to the outer catch, so the caller never learns of it.
            try {
                Engine.getStorage().save(baos.toByteArray(), "rp");
            } catch (BadDataException e) {
            }
        } catch (Exception e2) {
        }
    }

    /**
     * Merges the event's parameters into the locale, reloads the tables, and reapplies the current
     * language so every cached text reflects the merge.
     */
    public final void applyConfig(ResponseEvent event) {

        ConfigLoader.getLocale().merge(event.params);

        this.langTables = ConfigLoader.getLocale().getTables();
        setLanguage(this.language);
    }

    /**
     * Sets the title and writes it as a single UTF string into the record named by the profile
     * source, which hasSavedProfile reads back at startup; errors are swallowed.
     */
    public final void saveProfile(String title) {

        this.profile.setTitle(title);
        String source = this.profile.getSource();
        try {
            ByteArrayOutputStream baos;
            DataOutputStream dos;

            (dos = new DataOutputStream(baos = new ByteArrayOutputStream())).writeUTF(title);
            Engine.getStorage().save(baos.toByteArray(), source);
            dos.close();
        } catch (Exception e) {
        }

    }

    /**
     * Only queues the switch: update performs it after the current scene's tick, and a second call
     * before then replaces the first.
     */
    public final void setNextScene(Class next, boolean replace) {

        this.nextScene = next;
        this.replaceMode = replace;
    }

    /**
     * Runs only while running. Each frame goes: optional throttle, frame count, listeners, input
     * list, scene tick, then the queued scene switch. The outgoing scene therefore completes its
     * tick before it is reset. Any exception escaping these steps has its text drawn at the
     * screen's top-left.
     */
    public final void update(long delta) {

        try {
            if (this.running) {
                // Sleeps 20 ms per frame on a real device while the composer is submitting.
                if (this.scene != null && (this.scene instanceof TwitterComposer) && !Engine.getDevice().isWtkEmulator() && ((TwitterComposer) this.scene).isSubmitting()) {
                    Engine.getDevice().sleep(20);
                }
                this.frameCount++;
                if (this.listeners != null) {
                    // Size is read once, so listeners added during this loop wait for the next
                    // frame. Each listener's failure, including an index past a shrunk vector, is
                    // caught separately.
                    int n = this.listeners.size();
                    int i = 0;
                    while (i < n) {
                        try {
                            ((TickListener) this.listeners.elementAt(i)).onTick(delta);
                        } catch (Throwable th) {
                        }
                        i++;
                    }
                }
                if (this.input != null) {
                    this.input.onTick(delta);
                }
                if (this.scene != null) {
                    this.scene.onTick(delta);
                }
                if (this.nextScene != null) {
                    // Captured before the old scene is dropped, so the new composer learns whether
                    // it replaces a composer.
                    boolean prevTwitter = this.scene instanceof TwitterComposer;
                    if (this.scene != null) {
                        // The old scene is reset and the screen cleared to white before the next
                        // scene exists.
                        this.scene.reset();
                        this.scene = null;
                        Engine.getGraphics().resetClip();
                        Engine.getGraphics().fillScreen(0xffffff);
                    }
                    // A SceneConfig must be registered for the profile source, because both the
                    // composer and loading branches read it.
                    SceneConfig sceneConfig = (SceneConfig) this.bundles.map.get(this.profile.getSource());
                    Class target = this.nextScene;
                    if (target == TwitterComposer.class) {
                        String[][] progressText = new String[2][4];
                        progressText[0][0] = this.connecting0Text;
                        progressText[0][1] = this.connecting1Text;
                        progressText[0][2] = this.connecting2Text;
                        progressText[0][3] = this.connecting3Text;
                        progressText[1][0] = this.loading0Text;
                        progressText[1][1] = this.loading1Text;
                        progressText[1][2] = this.loading2Text;
                        progressText[1][3] = this.loading3Text;
                        // The action label is exitText when the config sets exitFirst, otherwise
                        // startText.
                        String actionText = sceneConfig.exitFirst ? this.exitText : this.startText;
                        this.scene = new TwitterComposer(this.seed, this.pendingTarget, this.pendingId, this.offsetX, this.offsetY, sceneConfig.logoPath, sceneConfig.textColor, sceneConfig.spare, sceneConfig.headerPath, actionText, this.backText, this.cancelText, progressText, sceneConfig.padding, sceneConfig.highlightColor, sceneConfig.footerPath, this.errorText, prevTwitter, this.replaceMode, this.variant);
                        // Clearing these means a composer queued later through setNextScene alone
                        // gets a null target and id -999.
                        this.pendingTarget = null;
                        this.pendingId = -999;
                    } else {
                        // Every scene other than the composer clears the ad banner.
                        this.transition = 0;
                        this.viewport = null;
                        if (target == LoadingScreen.class) {
                            // The first flag is true when no title is loaded and the second when
                            // no "rp" record exists, matching the flags initGame builds.
                            this.scene = new LoadingScreen(new RegisterRequest((this.profile.getTitle() != null) == false, Engine.getStorage().exists("rp") ^ true), sceneConfig.title, 0, sceneConfig.limit, this.loadingMessage, sceneConfig.sceneImpl);
                        } else {
                            try {
                                // Needs a public no-argument constructor; a failure leaves scene
                                // null and is ignored.
                                this.scene = (AbstractScreen) this.nextScene.newInstance();
                                if (DefaultScreen.class.isInstance(this.scene)) {
                                    // Screens of type DefaultScreen start with an empty input
                                    // list.
                                    instance.input.clear();
                                }
                            } catch (Exception ex) {
                            }
                        }
                    }
                    // Cleared even when construction failed, so a failing class is not retried
                    // every frame.
                    this.nextScene = null;
                    if (this.scene != null) {
                        this.scene.start();
                    }
                }
            }
        } catch (Exception e) {
            String err = e.toString();
            new StringBuffer().append("EXCEPTION: ").append(err).toString();
            e.printStackTrace();
            // The text is drawn at 0,0 over whatever is already on screen.
            Engine.getGraphics().drawString(err, 0, 0);
        }
    }

    public final void markDirty() {

        this.dirty = true;
    }

    /**
     * Refreshes the selected actor's decor if there is one. dirty is set in finally, so a redraw
     * follows even when that fails.
     */
    public final void handleBack() {

        try {
            Actor selected = Navigator.getSelected();
            ScrollList decor = (selected != null) ? selected.getDecor() : null;
            if (decor != null) {
                decor.refresh();
            }
        } catch (Exception e) {
        } finally {
            this.dirty = true;
        }
    }

    /**
     * The input list gets first refusal, and the scene sees the key only if input did not handle
     * it. Either handler's true sets dirty and is returned.
     */
    public final boolean keyPressed(int keyCode) {
        if (this.input.keyPressed(keyCode) != false) {
            this.dirty = true;
            return true;
        } else if (this.scene != null && this.scene.keyPressed(keyCode) != false) {
            this.dirty = true;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same precedence and dirty rule as keyPressed.
     */
    public final boolean keyReleased(int keyCode) {
        if (this.input.keyReleased(keyCode) != false) {
            this.dirty = true;
            return true;
        } else if (this.scene != null && this.scene.keyReleased(keyCode) != false) {
            this.dirty = true;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same precedence and dirty rule as keyPressed.
     */
    public final boolean keyRepeated(int keyCode) {
        if (this.input.keyRepeated(keyCode) != false) {
            this.dirty = true;
            return true;
        } else if (this.scene != null && this.scene.keyRepeated(keyCode) != false) {
            this.dirty = true;
            return true;
        } else {
            return false;
        }
    }

    /**
     * The scene always receives the event, even after input handled it, and its result is ignored.
     * Only an input hit sets dirty, and the method always returns false.
     */
    public final boolean onPointerPressed(int x, int y) {
        if (this.input.onPointerPressed(x, y)) {
            this.dirty = true;
        }
        if (this.scene != null) {
            this.scene.onPointerPressed(x, y);
        }
        return false;
    }

    public final boolean onPointerReleased(int x, int y) {
        if (this.input.onPointerReleased(x, y)) {
            this.dirty = true;
        }
        if (this.scene != null) {
            this.scene.onPointerReleased(x, y);
        }
        return false;
    }

    /**
     * Unlike onPointerPressed and onPointerReleased, a hit reported by the scene also sets dirty here.
     */
    public final boolean onPointerDragged(int pressX, int pressY, int x, int y) {
        if (this.input.onPointerDragged(pressX, pressY, x, y)) {
            this.dirty = true;
        }
        if (this.scene != null) {
            if (this.scene.onPointerDragged(pressX, pressY, x, y)) {
                this.dirty = true;
            }
        }
        return false;
    }

    /**
     * Resumes the scene before enabling updates, so the first tick afterwards sees a resumed
     * scene.
     */
    public final void resume() {
        if (this.scene != null) {
            this.scene.resume();
        }
        this.running = true;
    }

    /**
     * Unlike stopUpdates, this also notifies the scene.
     */
    public final void pause() {
        if (this.scene != null) {
            this.scene.pause();
        }
        this.running = false;
    }

    public final void stopUpdates() {
        this.running = false;
    }

    /**
     * Resets and drops the scene but leaves running and the listeners as they are.
     */
    public final void dispose() {
        if (this.scene != null) {
            this.scene.reset();
            this.scene = null;
        }
    }

    /**
     * Returns true only when it painted, which needs running and dirty both set. The flag is
     * cleared before painting, so input arriving mid-paint schedules another frame. The input list
     * is painted after the scene, on top of it.
     */
    public final boolean draw(long timeDelta) {

        if (this.running == false || this.dirty == false) {
            return false;
        }
        this.dirty = false;
        // Sleeps 30 ms on a real device while the composer is submitting.
        if (this.scene != null && (this.scene instanceof TwitterComposer) && !Engine.getDevice().isWtkEmulator() && ((TwitterComposer) this.scene).isSubmitting()) {
            Engine.getDevice().sleep(30);
        }
        if (this.scene != null) {
            this.scene.draw();
        }
        this.input.paint(timeDelta);
        return true;
    }

    /**
     * Stores the composer's arguments and queues it; nothing is built until the next running
     * update.
     */
    public final void startGame(RequestParams target, int seed, int pendingId, int offsetX, int offsetY, boolean replaceMode, int variant) {

        this.pendingTarget = target;
        this.pendingId = pendingId;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.seed = seed;
        this.variant = variant;
        setNextScene(TwitterComposer.class, replaceMode);
    }

    public final TextTimers getTimers() {
        return this.timers;
    }

    /**
     * Must run after createInstance and Engine.init. It loads language tables and default strings,
     * then fills the profile with screen size, platform, IMEI, font heights, source and core
     * version. Finally it starts either the configured scene or a LoadingScreen.
     */
    public final void initGame(String source) {

        bundles = new ThemeRegistry();
        langTables = ConfigLoader.getLocale().getTables();
        // Outside the try: a missing default language table or text key throws out of initGame
        // before input is created.
        setLanguage(ConfigLoader.lookup("default_language"));
        try {
            this.input = new ElementList();
            DeviceInfo device = Engine.getDevice();
            Renderer graphics = Engine.getGraphics();
            this.profile.setWidth(graphics.getWidth());
            this.profile.setHeight(graphics.getHeight());
            this.profile.enable(true);
            this.profile.setPlatform(device.getPlatform());
            this.profile.setImei(device.getImei());
            // Rows 0 to 2 and columns 1 to 15 are filled from the renderer's fonts; column 0 of
            // each row stays 0.
            int[][] heights = new int[3][16];
            byte row = 0;
            while (row < 3) {
                byte col = 1;
                while (col < 16) {
                    TextMetrics clip = graphics.getFont(row, col);
                    heights[row][col] = clip.getHeight();
                    col++;
                }
                row++;
            }
            this.profile.setFontHeights(heights);
            this.profile.setSource(source);
            this.profile.setCoreVersion(ConfigLoader.lookup("core_version"));
            SceneConfig sceneConfig = (SceneConfig) this.bundles.map.get(this.profile.getSource());
            this.pendingA = new BoundedCounter();
            this.pendingB = new BoundedCounter();
            // These checks also load the saved title and model into profile and state as they go.
            boolean profile = hasSavedProfile();
            boolean state = hasSavedState();
            // When both records load, the game goes straight to the configured scene. Otherwise,
            // for example with a profile present but no model, RegisterRequest(false, true) marks
            // only the model as missing.
            if (profile && state) {
                this.scene = (AbstractScreen) sceneConfig.sceneImpl.newInstance();
            } else {
                this.scene = new LoadingScreen(new RegisterRequest(profile ^ true, state ^ true), sceneConfig.title, 0, sceneConfig.limit, this.loadingMessage, sceneConfig.sceneImpl);
            }
            if (this.scene != null) {
                this.scene.start();
            }
        } catch (Exception e) {
            new StringBuffer().append("EXCEPTION: ").append(e.toString()).toString();
            e.printStackTrace();
        }
    }

    /**
     * True when the record named by the profile source opens and its UTF title reads. A missing
     * record or an IOException gives false, while other exceptions propagate, unlike
     * hasSavedState, which catches all.
     */
    private boolean hasSavedProfile() {

        try {
            ByteArrayInputStream bis;
            DataInputStream dis;
            if ((bis = Engine.getStorage().open(this.profile.getSource())) != null) {
                dis = new DataInputStream(bis);
                this.profile.setTitle(dis.readUTF());
                dis.close();
                return true;
            }
        } catch (IOException ioe) {
        }
        return false;
    }

    /**
     * True when "rp" opens and readModel succeeds; any exception gives false.
     */
    private boolean hasSavedState() {
        try {
            ByteArrayInputStream bis;
            DataInputStream dis;
            if ((bis = Engine.getStorage().open("rp")) != null) {
                dis = new DataInputStream(bis);
                this.state.readModel(dis);
                dis.close();
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public final ElementList getInput() {
        return this.input;
    }

    public final IntKeyTable getStats() {
        return this.stats;
    }

    public final int getIdCounter() {
        return this.idCounter;
    }

    /**
     * Post-increment: the first call returns 1 and the counter then holds 2.
     */
    public final int nextId() {
        return this.idCounter++;
    }

    /**
     * Private, so only createInstance calls it. The scene, input and language tables stay unset
     * until initGame.
     */
    private GameManager() {
        this.frameCount = 0;
        this.running = true;
        this.profile = new ArticleInfo();
        this.state = new ModelReader();
        this.nextScene = null;
        this.scene = null;
        this.seed = 1234567890;
        // -999 is the same value update restores after building the composer.
        this.pendingId = -999;
        this.variant = -1;
        this.input = null;
        this.timers = new TextTimers();
        this.stats = new IntKeyTable();
        this.dirty = true;
        this.idCounter = 1;
        this.consumed = false;
        this.listeners = new Vector();
        this.renderer = new FormStack();
        // The navigator gets the same stats table that getStats returns.
        this.uiController = new Navigator(this.stats);
    }

    public final BoundedCounter getPendingA() {
        return this.pendingA;
    }

    public final BoundedCounter getPendingB() {
        return this.pendingB;
    }

    public final Navigator getUiController() {
        return this.uiController;
    }

    /**
     * Forwards to the scene, then the input list, swallowing failures, and always reports true.
     */
    public final boolean sizeChanged(int width, int height) {
        this.consumed = false;
        try {
            if (this.scene != null) {
                this.scene.sizeChanged(width, height);
            }
            if (this.input != null) {
                this.input.sizeChanged(width, height);
            }
        } catch (Exception e) {
        }
        return true;
    }

    public final Hashtable getStrings() {
        return this.strings;
    }

    /**
     * lang must key a table in langTables; otherwise strings becomes null and the key loop below
     * throws.
     */
    public final void setLanguage(String lang) {

        // Goes through instance, which in this singleton is the same object as this.
        instance.profile.setLanguage(lang);
        this.strings = (Hashtable) this.langTables.get(lang);
        this.language = lang;
        String val = "";
        String key = lang;
        for (Enumeration k = this.strings.keys(); k.hasMoreElements();) {
            String temp = (String) k.nextElement();
            if (temp.endsWith("lang") && temp.indexOf(key) != -1) {
                val = this.strings.get(temp).toString();
                break;
            }
        }

        Vector keys = new Vector();
        for (Enumeration k = this.strings.keys(); k.hasMoreElements();) {
            String temp = (String) k.nextElement();
            if (temp.endsWith("lang")) {
                keys.addElement(this.strings.get(temp).toString());
            }
        }
        String[] names = new String[keys.size()];
        int index = 0;
        while (index < names.length) {
            names[index] = (String) keys.elementAt(index);
            index++;
        }
        // Each listed key must be present, or toString on null throws, leaving the fields set
        // before it already changed.
        this.exitText = this.strings.get("_lsz_exit_txt").toString();
        this.startText = this.strings.get("_lsz_start_txt").toString();
        this.backText = this.strings.get("_lsz_back_txt").toString();
        this.cancelText = this.strings.get("_lsz_cancel_txt").toString();
        this.connecting0Text = this.strings.get("_lsz_connecting0_txt").toString();
        this.connecting1Text = this.strings.get("_lsz_connecting1_txt").toString();
        this.connecting2Text = this.strings.get("_lsz_connecting2_txt").toString();
        this.connecting3Text = this.strings.get("_lsz_connecting3_txt").toString();
        this.loading0Text = this.strings.get("_lsz_loading0_txt").toString();
        this.loading1Text = this.strings.get("_lsz_loading1_txt").toString();
        this.loading2Text = this.strings.get("_lsz_loading2_txt").toString();
        this.loading3Text = this.strings.get("_lsz_loading3_txt").toString();
        this.errorText = this.strings.get("_lsz_error_message_txt").toString();
        this.loadingMessage = this.strings.get("_lsz_loading_message_txt").toString();
    }

    public final void onAction(int x, int y) {
        if (this.scene != null) {
            this.scene.onAction(x, y);
        }
    }

    public final void clearListeners() {
        try {
            this.listeners.removeAllElements();
        } catch (Throwable th) {
        }
    }

    /**
     * An addition during update's loop takes effect from the next frame; errors are swallowed.
     */
    public final void addListener(TickListener x) {
        try {
            this.listeners.addElement(x);
        } catch (Throwable th) {
        }
    }

    public final ThemeRegistry getBundles() {
        return this.bundles;
    }
}
