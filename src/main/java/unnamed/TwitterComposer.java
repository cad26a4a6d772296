/*
 * Runs a scene that builds pages from components an ItemLoader streams into a RingBuffer, and
 * draws them under a header bar, above a status bar with three soft buttons. onTick is the
 * heartbeat. It animates the ad strip, drains queued events into handleItem, follows the loader
 * status to rotate loading texts or finish, and steps scroll timelines on the shared pendingA and
 * pendingB counters. Key, pointer and onAction input mostly ends in activate, which picks
 * navigation, form submission, text editing in a MIDP TextBox, URL launch or a new scene by the
 * action's type. Navigation history is the shared TextTimers stack: switchTo, showWidget and
 * handleItem push entries and goBack pops them. reset releases the loader, queue and progress bar
 * and should be the last call.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public class TwitterComposer extends AbstractScreen implements CommandListener, ItemStateListener
{
    /**
     * Font picked in setup. layoutActor measures button labels with it and draw centres the status
     * text with it, so setup must run before the first layout.
     */
    private TextMetrics metrics;
    private TextItem primaryButton;
    private TextItem secondaryButton;
    private TextItem centerButton;
    private String bodyText;
    private Bitmap logo;
    /**
     * Content rectangle below the header and above the reserved bottom strip. The constructor
     * passes this object to setClip and setViewport, and layoutActor changes it in place with set
     * rather than assigning a new Rect.
     */
    private Rect screenArea = new Rect();
    /**
     * Created in start and handed to the ProgressBar. layoutActor moves it to the thin strip right
     * of the content area.
     */
    private Rect dialogRect;
    private IntKeyTable intKeys;
    /**
     * Record name for the saved user and token, stored as two UTF strings. handleItem rewrites it,
     * and processEvents deletes it when an error message equals badUserPwdText.
     */
    private static String PROFILE_FILE = "twitter.kcf";
    /**
     * Counter values when the current scroll animation began. onTick adds the timeline's
     * cumulative offset to these, so the animation stays relative to where it started.
     */
    private int scrollStartB;
    private int scrollStartA;
    private Timeline scrollAnimA;
    private Timeline scrollAnimB;
    /**
     * Set by scrollVertical when a wrapping scroll starts at a limit of pendingA. When the counter
     * then refuses a value, onTick selects the last item (scrollForward) or the first, and clears
     * this flag.
     */
    private boolean scrollPending;
    private boolean scrollForward;
    private Form form;
    private TextBox textBox;
    private Command okCommand;
    private Command backCommand;
    /**
     * The field whose text is in textBox. closeTextBox writes the edited string back to it unless
     * the edit was cancelled, then clears it.
     */
    private Labeled textTarget;
    /**
     * URL and launch flag held while the follow-link Form is on screen; commandAction passes both
     * to launchUrl when the accept command fires.
     */
    private String pendingUrl;
    private boolean pendingExternal;
    private Command cancelCommand;
    private Command acceptCommand;
    /**
     * Stack of open ItemHolders. handleItem pushes each ItemHolder that arrives and appends later
     * components to the top one. A TextEntity in processEvents pops it, so opens and closes from
     * the loader must pair.
     */
    private Vector screenStack = new Vector();
    /**
     * Column into rotationTexts, advanced once rotatePeriod (1000 ms) of ticks has passed while
     * the loader is busy.
     */
    private int rotationIndex = 0;
    private long rotatePeriod = 1000L;
    private long rotateElapsed = 0L;
    /**
     * Set when the loader ends or a GroupEntity arrives. Once set and the queue is empty,
     * processEvents drops eventQueue, so no later events are read.
     */
    private boolean finished = false;
    private RingBuffer eventQueue;
    private RequestParams requestParams;
    private ProgressBar progressBar;
    /**
     * The return fields use -999 for unset. With returnId set, the page opens on that actor and
     * restores pendingA and pendingB to returnX and returnY. processEvents uses returnIndex as a
     * list filter type unless it is -1.
     */
    private int returnId = -999;
    private int returnX = -999;
    private int returnY = -999;
    private int returnIndex = -999;
    private int textColor;
    private Bitmap headerBitmap;
    private Bitmap headerIcon;
    /**
     * Loading texts, row by row. setup reads row 0, column 0, and onTick reads rotationRow and
     * rotationIndex, so the array must be non-null with every used row at least four long.
     */
    private String[][] rotationTexts = null;
    private int rotationRow = 0;
    private int highlightColor;
    private String headerText;
    private Widget widget;
    private Actor currentActor;
    private FormRequest formRequest;
    private Option optionField;
    private Component focusedItem;
    private boolean singleScreen;
    private int inputChanges = -1;
    /**
     * Becomes true when a Holder arrives while a ReadyCheck is focused and the current actor is
     * selected. It lets activate run while the loader reports status 9, and makes updateButtons
     * show the back label instead of the cancel label.
     */
    private boolean menuOpen = false;
    /**
     * dragActive gates onPointerDragged. dragStartX and dragStartY hold pendingA and pendingB at
     * press time. dragThreshold is the minimum move in pixels.
     */
    private boolean dragActive = true;
    private int dragStartX = 0;
    private int dragStartY = 0;
    private int dragThreshold;
    private String secondaryLabel;
    private String primaryLabel;
    private String primaryAltLabel;
    private String followTitle;
    private String followMessage;
    private String statusErrorText;
    private String okText;
    private String sendText;
    private String backText;
    private String deletePhotoText;
    private String cancelText;
    private String acceptText;
    private String badUserPwdText;
    private String yesText;
    private String noText;
    private String sendSmsText;
    /**
     * Extra offset subtracted from the header icon's x in draw. start sets it to -20 when there is
     * an icon, and every layoutActor call sets it back to 0.
     */
    private int headerIconGap;
    private boolean dragged = false;
    /**
     * formSlot addresses the option picker screen 666 and homeSlot the confirmation screen 667.
     * Both are built in handleItem when a Widget arrives.
     */
    private ScreenAddress formSlot;
    private ScreenAddress homeSlot;
    private ItemLoader loader;
    /**
     * Loader status from the previous and the current tick. updateBanner and the button refresh in
     * onTick act only on a change between them.
     */
    private int prevStatus;
    private int status;
    /**
     * Initialised true and not reassigned in this class. While it is true, the constructor shows
     * the status bar at header height from the start, and updateBanner, the timed hide in onTick,
     * the scroll nudge in handleLabel and the bar collapse in handlePrimaryKey are skipped.
     */
    private boolean adsDisabled = true;
    /**
     * Bottom strip reserved by layoutActor and drawn by draw. bannerState is 0 for hidden, 1 for
     * shown, and 2 for shown after an error until bannerTimer runs out.
     */
    private int bannerHeight;
    private long bannerTimer;
    private byte bannerState;
    /**
     * Property waiting for the user to confirm. The yes row's confirm_pending key calls activate
     * on it again with confirmed set to true.
     */
    private ReadyCheck pendingAction;
    /**
     * Shared manager. Its viewport, mode, elapsed, sound, lastTime and transition fields hold the
     * ad strip's animation state that onTick advances and draw reads.
     */
    private GameManager game = GameManager.getInstance();

    /**
     * Returns "" when no string table is loaded. A missing key makes get return null, and the
     * toString call then throws, which also ends in "". Callers never receive null.
     */
    private static String lookup(String key) {
        Hashtable strings;
        if ((strings = GameManager.getInstance().getStrings()) == null) {
            return "";
        }
        try {
            return strings.get(key).toString();
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Fills the label fields from the current language. Keys read without storing the result have
     * no effect on state. It runs again after a language switch, so the label fields and the
     * cancel and accept commands are replaced then.
     */
    private void loadStrings() {
        lookup("_lsz_tweet_form_title_txt");
        lookup("_lsz_direct_message_form_title_txt");
        lookup("_lsz_in_reply_to_title_form_txt");
        lookup("_lsz_preview_txt");
        followTitle = lookup("_lsz_follow_link_txt");
        followMessage = lookup("_lsz_follow_link_message_txt");
        statusErrorText = lookup("_lsz_status_error_txt");
        okText = lookup("_lsz_ok_txt");
        lookup("_lsz_too_long_tweet_txt");
        lookup("_lsz_empty_tweet_txt");
        sendText = lookup("_lsz_send_tweet_txt");
        backText = lookup("_lsz_back_txt");
        deletePhotoText = lookup("_lsz_delete_photo_txt");
        cancelText = lookup("_lsz_cancel_txt");
        acceptText = lookup("_lsz_accept_txt");
        lookup("_lsz_photo_txt");
        lookup("_lsz_capture_txt");
        lookup("_lsz_use_this_txt");
        lookup("_lsz_retake_txt");
        lookup("_lsz_alert_too_big_title");
        lookup("_lsz_alert_too_big_txt");
        lookup("_lsz_alert_empty_title");
        lookup("_lsz_alert_empty_txt");
        lookup("_lsz_cancel_back_txt");
        lookup("_lsz_confirm_back_txt");
        lookup("_lsz_confirm_back_form_title");
        lookup("_lsz_confirm_back_form_txt");
        lookup("_lsz_save_draft_txt");
        badUserPwdText = lookup("_lsz_bad_user_pwd_txt");
        lookup("_lsz_bb_select_item_txt");
        lookup("_lsz_exit_app_txt");
        yesText = lookup("_lsz_yes");
        noText = lookup("_lsz_no");
        sendSmsText = lookup("_lsz_send_sms");
        new Command(sendText, 4, 1);
        new Command(backText, 2, 1);
        new Command(deletePhotoText, 4, 1);
        // createTextBox reads okText and backText, so it has to come after they are looked up.
        // Each call replaces textBox, okCommand and backCommand.
        this.createTextBox();
        new Command(acceptText, 4, 1);
        // MIDP command types: 3 is CANCEL and 4 is OK. commandAction tells the commands apart by
        // identity, so only these stored instances count.
        this.cancelCommand = new Command(cancelText, 3, 1);
        this.acceptCommand = new Command(acceptText, 4, 1);
    }

    /**
     * Order matters. loadStrings supplies okText to setup. The field assignments must come before
     * setup, which reads rotationTexts and the labels. setup must come before updateButtons,
     * because it creates or adopts the buttons. The loader is created last, writing into a fresh
     * 100-slot queue.
     */
    public TwitterComposer(int sceneId, RequestParams params, int returnIdParam, int returnXParam, int returnYParam, String logoPath, int textColorParam, int spare, String headerPath, String secondaryLabelParam, String primaryLabelParam, String primaryAltLabelParam, String[][] rotationTextsParam, int padding, int highlightColorParam, String headerIconPath, String headerTextParam, boolean rebuild, boolean singleScreenParam, int returnIndexParam) {
        this.loadStrings();
        Renderer graphics = Engine.getGraphics();
        this.intKeys = GameManager.getInstance().getStats();
        // The header strip is tiled to the larger of width and height, so it still spans the
        // screen after a rotation.
        this.headerBitmap = graphics.tileHorizontally(graphics.loadBitmap(headerPath), 0, Math.max(graphics.getWidth(), graphics.getHeight()), 0, 0);
        this.headerText = headerTextParam;
        if (headerIconPath != null) {
            this.headerIcon = graphics.loadBitmap(headerIconPath);
        }
        this.singleScreen = singleScreenParam;
        this.textColor = textColorParam;
        this.rotationTexts = rotationTextsParam;
        this.highlightColor = highlightColorParam;
        this.logo = graphics.loadBitmap(logoPath);
        this.returnId = returnIdParam;
        this.returnIndex = returnIndexParam;
        this.returnX = returnXParam;
        this.returnY = returnYParam;
        this.secondaryLabel = secondaryLabelParam;
        this.primaryLabel = primaryLabelParam;
        this.primaryAltLabel = primaryAltLabelParam;
        this.setup(rebuild);
        // The viewport gets the screenArea object and starts at the counters' current offsets:
        // pendingA feeds the x offset and pendingB the y offset, matching what onTick does each
        // tick.
        graphics.setClip(this.screenArea);
        GameManager.getInstance().getUiController().setViewport(this.screenArea);
        GameManager.getInstance().getUiController().setOffsetX(GameManager.getInstance().getPendingA().getValue());
        GameManager.getInstance().getUiController().setOffsetY(GameManager.getInstance().getPendingB().getValue());
        this.requestParams = params;
        this.eventQueue = new RingBuffer(100);
        this.finished = false;
        this.loader = new ItemLoader(sceneId, this.requestParams, this.eventQueue, 3);
        this.prevStatus = 0;
        // The first sample lets onTick and updateBanner detect the first status change.
        this.status = this.loader.getStatus();
        // With ads disabled the bar starts shown at header height, and bannerState 1 also keeps
        // the soft buttons enabled via isBannerVisible.
        if (this.adsDisabled) {
            this.bannerState = 1;
            this.bannerHeight = this.headerBitmap.getHeight();
        } else {
            this.bannerState = 0;
            this.bannerHeight = 0;
        }
        this.updateBanner();
        this.updateButtons(null);
    }

    private void createTextBox() {
        // Empty TextBox with a 1000-character limit and constraints 0. activate sets the title,
        // text and constraints before each use.
        this.textBox = new TextBox("", "", 1000, 0);
        this.okCommand = new Command(okText, 4, 1);
        this.backCommand = new Command(backText, 3, 1);
        this.textBox.addCommand(backCommand);
        this.textBox.addCommand(okCommand);
        this.textBox.setCommandListener(this);
    }

    /**
     * A new Form on each call, showing followTitle and followMessage. Accept launches pendingUrl
     * through commandAction and cancel returns to the engine canvas.
     */
    private Form createForm() {
        Form form = new Form(this.followTitle);
        form.append(new StringItem("", this.followMessage));
        form.addCommand(cancelCommand);
        form.addCommand(acceptCommand);
        form.setCommandListener(this);
        return form;
    }

    /**
     * homeSlot points at confirmation screen 667, whose list has no filter. dragThreshold is one
     * text line height.
     */
    public final void start() {
        this.homeSlot = new ScreenAddress(-999, 667, -1);
        // Scene config for the active profile source. The progress bar takes its colour from it.
        SceneConfig style = (SceneConfig) GameManager.getInstance().getBundles().map.get(GameManager.getInstance().getProfile().getSource());
        this.headerIconGap = 0;
        if (this.headerIcon != null) {
            this.headerIconGap -= 20;
        }
        Renderer graphics = Engine.getGraphics();
        ElementList input = GameManager.getInstance().getInput();
        this.dialogRect = new Rect();
        // The progress bar shares dialogRect, so later layoutActor calls move it along with
        // dialogRect.
        this.progressBar = new ProgressBar(60, this, this.dialogRect, style.barColor);
        input.add(this.progressBar, true);
        this.progressBar.setVisible(true);
        if (graphics.getFont() != null) {
            this.dragThreshold = graphics.getFont().getHeight();
        } else {
            // Fallback font when the renderer has no current font.
            this.dragThreshold = graphics.getFont((byte) 1, (byte) 1).getHeight();
        }
        // A first layout with no actor sizes screenArea, the progress bar strip and the three
        // buttons. It needs metrics and the buttons from setup.
        this.layoutActor((Actor) null);
    }

    /**
     * Routes element events by source id. setup gives 20, 30 and 35 to the secondary, primary and
     * center buttons, and every ScrollList built in handleItem uses 50. Any other id is handled
     * only if it belongs to a MapView. Any exception ends the call quietly, leaving whatever state
     * changes had already happened.
     */
    public final void onAction(int sourceId, int action) {
        Navigator navigator = GameManager.getInstance().getUiController();
        try {
            switch (sourceId) {
                case 20:
                    // The secondary button first tries to follow the NamedItem keyed 17 on the
                    // selected actor. It exits the scene only when no link matched, no loader is
                    // running and the button is visible.
                    if (action == 10 && !this.dispatchKey(17) && this.loader == null && this.secondaryButton.isVisible()) {
                        this.exitScreen(true);
                    }
                    return;
                case 30:
                    if (action == 10) {
                        this.handlePrimaryKey();
                    }
                    return;
                case 35:
                    if (action == 10) {
                        // When the selected actor has a list, the center button acts like a tap on
                        // that list, so the highlighted row runs rather than the focused
                        // component.
                        if (Navigator.getSelected().getDecor() != null) {
                            this.onAction(50, 10);
                            return;
                        }
                        this.activate(navigator.getCurrent(), false);
                    }
                    return;
                case 40:
                    if (action == 10) {
                        this.activate(navigator.getCurrent(), false);
                    }
                    return;
                case 50:
                    switch (action) {
                        // Actions 0 and 10 from a list turn dragging back on after
                        // onPointerDragged switched it off.
                        case 0:
                            this.dragActive = true;
                            break;
                        case 10: {
                            this.dragActive = true;
                            ScrollList list;
                            if ((list = Navigator.getSelected().getDecor()) != null) {
                                // Activates the target of the highlighted row, for example a
                                // CellHolder that switches to another actor.
                                this.activate(list.getItem(list.getSelectedIndex()).getTarget(), false);
                            }
                            return;
                        }
                        case 20:
                            this.goBack();
                            return;
                        default:
                            break;
                    }
                    return;
                default: {
                    Element element;
                    // MapView ids come from countMapViews at creation, so they run upward from 0
                    // and can overlap the button ids only on a very busy page.
                    if ((element = GameManager.getInstance().getInput().findById(sourceId)) != null && element instanceof MapView) {
                        MapView map = (MapView) element;
                        switch (action) {
                            case 10: {
                                String text = map.getSelectedMarker().getText();
                                // Action 10 loads the selected marker's text as a new page request
                                // through handleLabel.
                                this.handleLabel(new TextLabel(text));
                                return;
                            }
                            case 20: {
                                int type = map.getType();
                                FormStack renderer = GameManager.getInstance().getRenderer();
                                int level = map.getSelectedMarker().getIndex();
                                Widget current = renderer.getCurrent();
                                // Action 20 opens the screen whose id is the map's type, with the
                                // marker index as slot.index. switchTo then applies that index as
                                // the target list's filter type.
                                ScreenAddress slot = new ScreenAddress(current.getId(), type, 0);
                                slot.index = level;
                                this.activate(new CellHolder(slot), false);
                                return;
                            }
                            default:
                                return;
                        }
                    }
                    return;
                }
            }
        } catch (Exception ex) {
            return;
        }
    }

    public final boolean keyPressed(int key) {
        if (key == 15) {
            // First scrolls pendingB by half the area width. Only if that counter cannot move does
            // it move the selection. With no next item it scrolls 3/4 of the area height with
            // wrapping, e.g. 180 px on a 240 px tall area.
            if (!this.scrollHorizontal(this.screenArea.getWidth() / 2) && !GameManager.getInstance().getUiController().selectNext()) {
                this.scrollVertical(3 * this.screenArea.getHeight() / 4, true);
            }
            return true;
        }
        if (key == 14) {
            if (!this.scrollHorizontal(-this.screenArea.getWidth() / 2) && !GameManager.getInstance().getUiController().selectPrevious()) {
                this.scrollVertical(-3 * this.screenArea.getHeight() / 4, true);
            }
            return true;
        }
        // Key 13 moves the selection, then scrolls pendingA so the first Block, NamedGroup or
        // Caret of the new item comes into view; only the first such child counts. With no next
        // item it scrolls half a page.
        if (key == 13) {
            if (GameManager.getInstance().getUiController().selectNext()) {
                Navigator navigator = GameManager.getInstance().getUiController();
                ReadyCheck current = (ReadyCheck) navigator.getFocusables().elementAt(navigator.getCurrentIndex());
                if (current instanceof Menu) {
                    Vector items = ((ItemHolder) current).getItems().getItems();
                    int size = items.size();
                    for (int i = 0; i < size; i++) {
                        Component item;
                        if ((item = (Component) items.elementAt(i)) instanceof Block) {
                            Rect region = ((Block) item).getRegion();
                            int height = region.getBottom() - region.getTop();
                            int bottom = region.getBottom();
                            // An item whose bottom row is already visible needs no scroll.
                            if (this.screenArea.containsRow(bottom)) {
                                return true;
                            }
                            // Scrolls only when an item of this height still fits inside the area,
                            // aligning its bottom with the area bottom. With the area spanning 40
                            // to 300 and a block spanning 280 to 340, 300 - 60 = 240 lies inside,
                            // so the scroll is 340 - 300 = 40.
                            if (this.screenArea.containsRow(this.screenArea.getBottom() - height)) {
                                this.scrollVertical(bottom - this.screenArea.getBottom(), false);
                            }
                            return true;
                        }
                        if (item instanceof NamedGroup) {
                            NamedGroup group = (NamedGroup) item;
                            int order = group.getAttributes().getLineHeight();
                            // For a text group the target is the first line's top plus one line
                            // height, so only the first line is brought into view.
                            int target = ((Rect) group.getItems().firstElement()).getTop() + order;
                            if (this.screenArea.containsRow(target)) {
                                return true;
                            }
                            if (this.screenArea.containsRow(this.screenArea.getBottom() - order)) {
                                this.scrollVertical(target - this.screenArea.getBottom(), false);
                            }
                            return true;
                        }
                        if (item instanceof Caret) {
                            Caret caret = (Caret) item;
                            int width = caret.getWidth();
                            // A Caret's width is used as its height when computing the row to
                            // reveal.
                            int target = caret.getTop() + caret.getWidth();
                            if (this.screenArea.containsRow(target)) {
                                return true;
                            }
                            if (this.screenArea.containsRow(this.screenArea.getBottom() - width)) {
                                this.scrollVertical(target - this.screenArea.getBottom(), false);
                            }
                            return true;
                        }
                    }
                    return true;
                }
                return true;
            }
            this.scrollVertical(this.screenArea.getHeight() / 2, false);
        } else if (key == 12) {
            if (GameManager.getInstance().getUiController().selectPrevious()) {
                Navigator navigator = GameManager.getInstance().getUiController();
                ReadyCheck current = (ReadyCheck) navigator.getFocusables().elementAt(navigator.getCurrentIndex());
                if (current instanceof Menu) {
                    Vector items = ((ItemHolder) current).getItems().getItems();
                    int size = items.size();
                    for (int i = 0; i < size; i++) {
                        Component item;
                        if ((item = (Component) items.elementAt(i)) instanceof Block) {
                            Rect region = ((Block) item).getRegion();
                            int height = region.getBottom() - region.getTop();
                            int top = region.getTop();
                            // Moving up mirrors key 13 but aligns item tops with the area top.
                            // With the area top at 40 and a block top at 10, the scroll is 10 - 40
                            // = -30.
                            if (this.screenArea.containsRow(top)) {
                                return true;
                            }
                            if (this.screenArea.containsRow(this.screenArea.getTop() + height)) {
                                this.scrollVertical(-this.screenArea.getTop() + top, false);
                            }
                            return true;
                        }
                        if (item instanceof NamedGroup) {
                            NamedGroup group = (NamedGroup) item;
                            int order = group.getAttributes().getLineHeight();
                            // The last line's bottom minus one line height, so the bottom line of
                            // the group is revealed.
                            int target = ((Rect) group.getItems().lastElement()).getBottom() - order;
                            if (this.screenArea.containsRow(target)) {
                                return true;
                            }
                            if (this.screenArea.containsRow(this.screenArea.getTop() + order)) {
                                this.scrollVertical(-this.screenArea.getTop() + target, false);
                            }
                            return true;
                        }
                        if (item instanceof Caret) {
                            Caret caret = (Caret) item;
                            int width = caret.getWidth();
                            int left = caret.getTop();
                            if (this.screenArea.containsRow(left)) {
                                return true;
                            }
                            if (this.screenArea.containsRow(this.screenArea.getTop() + width)) {
                                this.scrollVertical(-this.screenArea.getTop() + left, false);
                            }
                            return true;
                        }
                    }
                    return true;
                }
                return true;
            }
            this.scrollVertical(-this.screenArea.getHeight() / 2, false);
        } else if (MaskedTextField.isPrintable(key) && GameManager.getInstance().getUiController().getCurrent() instanceof TextInput) {
            this.activate(GameManager.getInstance().getUiController().getCurrent(), false);
            return true;
        }
        return false;
    }

    public final boolean keyReleased(int key) {
        boolean handled;
        // A NamedItem link keyed by this key code takes precedence over every other release
        // handling.
        if (handled = this.dispatchKey(key)) {
            return handled;
        }
        if (key != 13 && key != 12) {
            if (key == 16) {
                // Key 16 is the center button's key from setup. It activates the focused
                // component, and a release that activates nothing falls through to false.
                if (this.activate(GameManager.getInstance().getUiController().getCurrent(), false)) {
                    return true;
                }
            } else if (key == 20) {
                // The label test compares references, so it matches only when updateButtons
                // assigned this.primaryLabel itself. Key 20 is reported as handled even when no
                // back happens.
                if (this.primaryButton.isVisible() && this.primaryButton.getLabel() == this.primaryLabel) {
                    this.goBack();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Content moves only once the pointer has travelled dragThreshold, which is one text line
     * height set in start(). The axes are crossed: horizontal movement drives pendingB and
     * vertical movement drives pendingA, each measured from the value saved in onPointerPressed. For
     * example, moving x from 100 to 70 gives deltaX 30 and pendingB = dragStartY + 30.
     */
    public final boolean onPointerDragged(int startX, int startY, int x, int y) {
        if (this.dragActive) {
            // Leaving the content area ends the drag until onPointerPressed or onAction re-enables it.
            if (!this.screenArea.contains(x, y)) {
                this.dragActive = false;
            } else {
                // Deltas are start minus current, so dragging up or left gives positive values and
                // moves the counters forward.
                int deltaX = startX - x;
                int deltaY = startY - y;
                boolean moved = false;
                if (Math.abs(deltaX) >= this.dragThreshold) {
                    this.dragged = true;
                    GameManager.getInstance().getPendingB().setValue(this.dragStartY - (x - startX));
                    moved = true;
                }
                if (Math.abs(deltaY) >= this.dragThreshold) {
                    this.dragged = true;
                    GameManager.getInstance().getPendingA().setValue(this.dragStartX - (y - startY));
                    moved = true;
                }
                if (moved) {
                    this.dragged = true;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Saves both counters as the drag origin and focuses the item under the pointer. A press
     * outside screenArea returns false and leaves dragging as it was.
     */
    public final boolean onPointerPressed(int x, int y) {
        this.dragged = false;
        if (this.screenArea.contains(x, y)) {
            this.dragStartX = GameManager.getInstance().getPendingA().getValue();
            this.dragStartY = GameManager.getInstance().getPendingB().getValue();
            this.dragActive = true;
            GameManager.getInstance().markDirty();
            GameManager.getInstance().getUiController().selectAt(x, y);
            return true;
        }
        return false;
    }

    /**
     * A release counts as a tap only if no drag moved the content since onPointerPressed, and a tap
     * activates the item under the pointer.
     */
    public final boolean onPointerReleased(int x, int y) {
        this.dragActive = false;
        if (!this.dragged) {
            this.activate(GameManager.getInstance().getUiController().findAt(x, y), false);
        }
        this.dragged = false;
        return false;
    }

    /**
     * Only keys 13, 12, 8, 15, 2, 14, 32 and 31 repeat, each by re-running keyPressed. keyPressed
     * has no branch for 8, 2, 32 or 31, so those reach only its printable-text test.
     */
    public final boolean keyRepeated(int key) {
        if (key == 13) {
            return this.keyPressed(key);
        }
        if (key == 12) {
            return this.keyPressed(key);
        }
        if (key != 8 && key != 15) {
            if (key != 2 && key != 14) {
                if (key == 32) {
                    return this.keyPressed(key);
                }
                if (key == 31) {
                    return this.keyPressed(key);
                }
                return false;
            }
            return this.keyPressed(key);
        }
        return this.keyPressed(key);
    }

    /**
     * The loader is paused on pause and resumed in resume.
     */
    public final void pause() {
        if (this.loader != null) {
            this.loader.pause();
        }
    }

    public final void resume() {
        if (this.loader != null) {
            this.loader.resume();
        }
    }

    /**
     * Closes any overlay first, then lays out the current page with the new size and refits its
     * background to the new area. Always reports the change as handled.
     */
    public final boolean sizeChanged(int width, int height) {
        this.closeDialogs();
        Widget current;
        Actor target = (current = GameManager.getInstance().getRenderer().getCurrent()) != null ? current.getTarget() : null;
        this.layoutActor(target, width, height);
        this.fitBackground(target);
        GameManager.getInstance().nextId();
        GameManager.getInstance().handleBack();
        return true;
    }

    /**
     * Cancels the loader before dropping it, so it stops feeding the queue. The buttons are only
     * dereferenced, not removed from the input list, so a later instance built with rebuild true
     * finds them there by id and key.
     */
    public final void reset() {
        if (this.loader != null) {
            this.loader.cancel();
            this.loader = null;
        }
        this.intKeys = null;
        this.logo = null;
        this.primaryButton = null;
        this.secondaryButton = null;
        this.centerButton = null;
        this.requestParams = null;
        if (this.eventQueue != null) {
            this.eventQueue.clear();
        }
        this.eventQueue = null;
        this.screenStack = null;
        this.headerBitmap = null;
        this.headerIcon = null;
        this.rotationTexts = null;
        this.headerText = null;
        this.currentActor = null;
        this.widget = null;
        this.formRequest = null;
        this.optionField = null;
        this.secondaryLabel = null;
        this.primaryLabel = null;
        this.primaryAltLabel = null;
        ElementList input;
        if ((input = GameManager.getInstance().getInput()) != null) {
            input.remove(this.progressBar);
        }
        this.progressBar = null;
    }

    /**
     * Stores the text only when it differs. draw calls length on bodyText, so callers pass
     * non-null strings.
     */
    private void setBodyText(String text) {
        if (this.bodyText == null || !this.bodyText.equals(text)) {
            this.bodyText = text;
        }
    }

    public final void onTick(long delta) {
        // The source is compared by reference with a literal. For this one source the screen is
        // marked dirty on every tick.
        if (GameManager.getInstance().getProfile().getSource() == "TUOTROMEDICO") {
            GameManager.getInstance().markDirty();
        }
        Actor selected = Navigator.getSelected();
        // ad banner slides in, stays, slides out, then waits for the next round
        if (this.game.viewport != null && (selected == null || !selected.hasMask(1))) {
            switch (this.game.mode) {
                case 0:
                    this.game.elapsed -= delta;
                    if (this.game.elapsed < 0L) {
                        int height = this.game.viewport.getImage().getHeight();
                        Timeline timeline = new Timeline(0, false, null);
                        // Cumulative heights of the slide-in. A 50 px image gives 3, 5, 8, 16, 26,
                        // 40, 45 and 50.
                        timeline.addEntry(0L, new Integer((int) (height * 0.06F)));
                        timeline.addEntry(20L, new Integer((int) (height * 0.1F)));
                        timeline.addEntry(40L, new Integer((int) (height * 0.16F)));
                        timeline.addEntry(80L, new Integer((int) (height * 0.33F)));
                        timeline.addEntry(100L, new Integer((int) (height * 0.53F)));
                        timeline.addEntry(140L, new Integer((int) (height * 0.8F)));
                        timeline.addEntry(160L, new Integer((int) (height * 0.9F)));
                        timeline.addEntry(200L, new Integer(height));
                        this.game.sound = timeline;
                        this.game.mode = 1;
                    }
                    break;
                case 1: {
                    this.game.sound.onTick(delta);
                    int offset = ((Integer) this.game.sound.getCurrent()).intValue();
                    boolean changed = this.game.transition != offset;
                    this.game.transition = offset;
                    if (this.game.sound.isDone()) {
                        this.game.lastTime = 0L;
                        this.game.mode = 2;
                        this.game.sound = null;
                    }
                    if (changed) {
                        new StringBuffer("New ad banner position = ").append(Integer.toString(this.game.transition)).toString();
                        // layoutActor subtracts transition from the bottom of an unmasked actor's
                        // area, so each change of the strip's height shrinks or grows the content
                        // area.
                        this.layoutActor(Navigator.getSelected());
                        GameManager.getInstance().handleBack();
                    }
                    break;
                }
                case 2:
                    this.game.lastTime += delta;
                    if (this.game.lastTime >= this.game.viewport.getDuration()) {
                        int height = this.game.viewport.getImage().getHeight();
                        Timeline timeline = new Timeline(0, false, null);
                        timeline.addEntry(0L, new Integer(height));
                        timeline.addEntry(20L, new Integer((int) (height * 0.9F)));
                        timeline.addEntry(40L, new Integer((int) (height * 0.8F)));
                        timeline.addEntry(80L, new Integer((int) (height * 0.53F)));
                        timeline.addEntry(100L, new Integer((int) (height * 0.33F)));
                        timeline.addEntry(140L, new Integer((int) (height * 0.16F)));
                        timeline.addEntry(160L, new Integer((int) (height * 0.1F)));
                        timeline.addEntry(200L, new Integer((int) (height * 0.06F)));
                        this.game.sound = timeline;
                        this.game.mode = 3;
                    }
                    break;
                case 3: {
                    this.game.sound.onTick(delta);
                    int offset = ((Integer) this.game.sound.getCurrent()).intValue();
                    boolean changed = this.game.transition != offset;
                    this.game.transition = offset;
                    if (this.game.sound.isDone()) {
                        this.game.elapsed = this.game.viewport.getDelay();
                        this.game.mode = 0;
                        this.game.sound = null;
                        this.game.transition = 0;
                    }
                    if (changed) {
                        new StringBuffer("New ad banner position = ").append(Integer.toString(this.game.transition)).toString();
                        this.layoutActor(Navigator.getSelected());
                        GameManager.getInstance().handleBack();
                    }
                    break;
                }
                default:
                    break;
            }
        }

        this.processEvents();

        if (this.loader != null) {
            this.prevStatus = this.status;
            this.status = this.loader.getStatus();
            boolean changed = this.prevStatus != this.status;
            // Statuses 2, 3, 4 and 9 count as busy, the same set as isBannerState. Status 7 is the
            // error path. Statuses 5 and 8 finish without error. Any other status leaves
            // everything as it is.
            if (this.status != 2 && this.status != 4 && this.status != 9 && this.status != 3) {
                if (this.status == 7) {
                    this.setBodyText(this.statusErrorText);
                    if (this.centerButton != null) {
                        this.centerButton.setEnabled(false);
                        this.centerButton.setVisible(false);
                    }
                    // With nothing on the renderer, the loader's error text is shown before the
                    // loader is released and dropped, so getErrorMessage must come before release.
                    if (GameManager.getInstance().getRenderer().size() == 0) {
                        this.showError(this.loader.getErrorMessage(), true);
                    }
                    this.loader.release();
                    // Dropping the loader makes the next tick take the else branch below, which
                    // refreshes the buttons and resets status to 0.
                    this.loader = null;
                    this.finished = true;
                } else if (this.status == 5 || this.status == 8) {
                    this.setBodyText("");
                    if (this.centerButton != null) {
                        this.centerButton.setEnabled(false);
                        this.centerButton.setVisible(true);
                    }
                    this.loader.release();
                    this.loader = null;
                    this.finished = true;
                }
            } else {
                // rotate the loading messages while the loader is busy
                this.rotateElapsed += delta;
                if (this.rotateElapsed > this.rotatePeriod) {
                    this.rotateElapsed = 0L;
                    this.rotationIndex++;
                    // The index runs 0 to 3, so every used row of rotationTexts needs at least
                    // four entries. Row 0 is used first, and row 1 after a LineEntity.
                    if (this.rotationIndex > 3) {
                        this.rotationIndex = 0;
                    }
                    GameManager.getInstance().markDirty();
                }
                this.setBodyText(this.rotationTexts[this.rotationRow][this.rotationIndex]);
                if (this.centerButton != null) {
                    this.centerButton.setEnabled(false);
                    this.centerButton.setVisible(false);
                }
            }
            // Only while the loader survives the tick. After release, the loader-less branch does
            // the refresh on the next tick.
            if (changed && this.loader != null) {
                this.updateButtons(null);
                GameManager.getInstance().markDirty();
            }
        } else {
            // Runs once after the loader goes away: status is nonzero only on the first
            // loader-less tick and then set to 0.
            if (this.status != 0) {
                this.updateButtons(null);
                GameManager.getInstance().markDirty();
            }
            this.prevStatus = this.status;
            this.status = 0;
        }

        this.updateBanner();

        // The error bar from updateBanner's state 2 stays for bannerTimer (5000 ms), then hides
        // and the content grows back.
        if (!this.adsDisabled && this.bannerState == 2) {
            this.bannerTimer -= delta;
            if (this.bannerTimer <= 0L) {
                this.bannerState = 0;
                this.bannerHeight = 0;
                this.layoutActor(Navigator.getSelected());
                GameManager.getInstance().markDirty();
            }
        }

        if (this.scrollAnimA != null) {
            BoundedCounter counter = GameManager.getInstance().getPendingA();
            this.scrollAnimA.onTick(delta);
            GameManager.getInstance().markDirty();
            // setValue returns false when it cannot take the value, which here means a limit was
            // reached. If a wrapping scroll was pending, the selection then jumps to the last or
            // first item instead.
            if (!counter.setValue(this.scrollStartA + ((Integer) this.scrollAnimA.getCurrent()).intValue()) && this.scrollPending) {
                if (this.scrollForward) {
                    GameManager.getInstance().getUiController().selectLast();
                } else {
                    GameManager.getInstance().getUiController().selectFirst();
                }
                this.scrollPending = false;
            }
            // The animation also stops early at either limit, so a scroll cannot keep pushing
            // against a clamped counter.
            if (this.scrollAnimA.isDone() || counter.isAtMax() || counter.isAtMin()) {
                this.scrollAnimA = null;
                GameManager.getInstance().handleBack();
            }
        }

        if (this.scrollAnimB != null) {
            BoundedCounter counter = GameManager.getInstance().getPendingB();
            this.scrollAnimB.onTick(delta);
            GameManager.getInstance().markDirty();
            counter.setValue(this.scrollStartB + ((Integer) this.scrollAnimB.getCurrent()).intValue());
            if (this.scrollAnimB.isDone() || counter.isAtMax() || counter.isAtMin()) {
                this.scrollAnimB = null;
                GameManager.getInstance().handleBack();
            }
        }

        // The counters are copied into the navigator every tick, pendingA into the x offset and
        // pendingB into the y offset, whatever changed them.
        GameManager.getInstance().getUiController().setOffsetX(GameManager.getInstance().getPendingA().getValue());
        GameManager.getInstance().getUiController().setOffsetY(GameManager.getInstance().getPendingB().getValue());
    }

    /**
     * Resizes the background sprite from intKeys for the current screenArea and stores the result
     * with setImage, which draw then reuses. Flag 8 stretches when both alignment codes match.
     * Otherwise the aspect ratio is kept.
     */
    private void fitBackground(Actor actor) {
        Renderer graphics = Engine.getGraphics();
        BackgroundSpec background;
        if ((background = actor.getBackground()) != null) {
            Caret sprite;
            Bitmap image = (sprite = background.getSprite()) != null ? this.intKeys.get(sprite.getImageId()) : null;
            if (image == null) {
                return;
            }
            boolean stretch = (background.getFlags() & 8) != 0;
            int hAlign = background.getHAlign();
            int vAlign = background.getVAlign();
            int width = image.getWidth();
            int height = image.getHeight();
            float ratio = (float) width / height;
            if (hAlign == 4) {
                if (vAlign == 3) {
                    if (stretch) {
                        width = this.screenArea.getWidth();
                        height = this.screenArea.getHeight();
                    } else if (ratio > 1.0F) {
                        height = this.screenArea.getHeight();
                        width = (int) (ratio * height);
                    } else {
                        width = this.screenArea.getWidth();
                        height = (int) (width / ratio);
                    }
                } else {
                    width = this.screenArea.getWidth();
                    height = (int) (width / ratio);
                }
            } else if (vAlign == 3) {
                height = this.screenArea.getHeight();
                width = (int) (ratio * height);
            }
            background.setImage(graphics.resizeBitmap(image, width, height, 1));
        }
    }

    /**
     * Draws the frame in order: background, layout and counter limits, header with logo and
     * icon, status bar, then the ad strip. Always returns true. Failures in background or layout
     * are caught so the header and bars are still drawn.
     */
    public final boolean draw() {
        try {
            Renderer graphics = Engine.getGraphics();
            Widget current;
            Actor target = (current = GameManager.getInstance().getRenderer().getCurrent()) != null ? current.getTarget() : null;
            try {
                Navigator navigator = GameManager.getInstance().getUiController();
                int areaWidth = this.screenArea.getWidth();
                int areaHeight = this.screenArea.getHeight();
                graphics.setClip(this.screenArea);
                // The page background is painted only when the target has no list or its list is
                // hidden.
                if (target != null && (target.getDecor() == null || !target.getDecor().isVisible())) {
                    BackgroundSpec background;
                    if ((background = target.getBackground()) != null) {
                        try {
                            graphics.fillScreen(background.getColor());
                            Bitmap image = background.getImage();
                            Caret sprite;
                            if ((sprite = background.getSprite()) != null) {
                                if ((background.getFlags() & 4) != 0) {
                                    // tiled background
                                    Bitmap tile = this.intKeys.get(sprite.getImageId());
                                    int tileWidth = tile.getWidth();
                                    int tileHeight = tile.getHeight();
                                    for (int y = this.screenArea.getTop(); y < this.screenArea.getBottom(); y += tileHeight) {
                                        for (int x = this.screenArea.getLeft(); x < this.screenArea.getRight(); x += tileWidth) {
                                            graphics.drawBitmap(tile, x, y);
                                        }
                                    }
                                } else {
                                    // The first draw after a page or size change fits the image
                                    // lazily.
                                    if (image == null) {
                                        this.fitBackground(target);
                                        image = background.getImage();
                                    }
                                    if (image != null) {
                                        int hAlign = background.getHAlign();
                                        int imageWidth = image.getWidth();
                                        int x;
                                        // hAlign 1 puts the image at the right, 2 centres it,
                                        // anything else puts it at the left. Centring 100 px in an
                                        // area from 0 to 239 gives x = 0 + 119 - 50 = 69.
                                        if (hAlign == 1) {
                                            x = this.screenArea.getRight() - imageWidth;
                                        } else if (hAlign == 2) {
                                            x = this.screenArea.getLeft() + (this.screenArea.getRight() - this.screenArea.getLeft()) / 2 - imageWidth / 2;
                                        } else {
                                            x = this.screenArea.getLeft();
                                        }
                                        int vAlign = background.getVAlign();
                                        int imageHeight = image.getHeight();
                                        int y;
                                        // vAlign 1 is bottom, 2 is centre, anything else is top.
                                        if (vAlign == 1) {
                                            y = this.screenArea.getBottom() - imageHeight;
                                        } else if (vAlign == 2) {
                                            y = this.screenArea.getTop() + (this.screenArea.getBottom() - this.screenArea.getTop()) / 2 - imageHeight / 2;
                                        } else {
                                            y = this.screenArea.getTop();
                                        }
                                        graphics.drawBitmap(image, x, y);
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            new StringBuffer("Error drawing background: ").append(ex.toString()).toString();
                        }
                    } else {
                        graphics.fillScreen(16777215);
                    }
                }
                // When layoutRun reports true, pendingA's range becomes the content height
                // (getStartX) minus the area height, never below 0. A 900 px page in a 260 px area
                // gives a max of 640.
                if (target != null && target.layoutRun(this.screenArea)) {
                    int max = Math.max(0, target.getStartX() - areaHeight);
                    GameManager.getInstance().getPendingA().setEnabled(true);
                    GameManager.getInstance().getPendingA().setMax(max);
                }
                navigator.layout(this.screenArea);
                // -1 means the navigator has no horizontal content, and pendingB is then held at
                // 0. Otherwise the overflow also becomes the selected actor's end x.
                if (navigator.getContentWidth() > -1) {
                    int max = Math.max(0, navigator.getContentWidth() - areaWidth);
                    GameManager.getInstance().getPendingB().setEnabled(true);
                    GameManager.getInstance().getPendingB().setMax(max);
                    Navigator.getSelected().setEndX(max);
                } else {
                    GameManager.getInstance().getPendingB().setEnabled(true);
                    GameManager.getInstance().getPendingB().setMax(0);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // header
            int screenWidth = graphics.getWidth();
            graphics.setClip(0, 0, screenWidth, graphics.getHeight());
            graphics.drawBitmap(this.headerBitmap, 0, 0);
            // The logo is centred both ways in the header strip.
            graphics.drawBitmap(this.logo, (screenWidth - this.logo.getWidth()) / 2, (this.headerBitmap.getHeight() - this.logo.getHeight()) / 2);
            if (this.headerIcon != null) {
                // The icon's right inset equals its vertical margin. With a 40 header and a 24
                // icon that margin is 8.
                graphics.drawBitmap(this.headerIcon, screenWidth - this.headerIconGap - this.headerIcon.getWidth() - (this.headerBitmap.getHeight() - this.headerIcon.getHeight()) / 2, (this.headerBitmap.getHeight() - this.headerIcon.getHeight()) / 2);
            }

            // status bar
            int screenHeight = graphics.getHeight();
            int barHeight = this.bannerHeight;
            int barTop = screenHeight - barHeight;
            // The text is centred with the header height, which matches the bar whenever the bar
            // is shown, since both banner states set bannerHeight to that height.
            int textY = barTop + this.headerBitmap.getHeight() / 2 - this.metrics.getHeight() / 2;
            // The clip keeps all bar drawing inside the reserved strip, so with bannerHeight 0
            // nothing of it appears.
            graphics.setClip(0, barTop, screenWidth, barHeight);
            if (this.isBannerVisible()) {
                graphics.drawBitmap(this.headerBitmap, 0, barTop);
                if (this.bodyText.length() > 0) {
                    graphics.setTextAlign(2);
                    graphics.setFont(this.metrics);
                    graphics.setColor(this.textColor);
                    graphics.drawString(this.bodyText, screenWidth / 2, textY);
                    graphics.setTextAlign(0);
                }
            }

            // ad banner above the status bar
            Bitmap adImage;
            // The ad strip sits just above the status bar and is transition pixels tall. With a
            // 320 px screen, a 40 px bar and transition 30, bottom is 279, top is 250 and the
            // height is 30.
            if (this.game.mode != 0 && (adImage = this.game.viewport != null ? this.game.viewport.getImage() : null) != null && this.game.transition > 0) {
                int bottom = graphics.getHeight() - this.bannerHeight - 1;
                int top = bottom - this.game.transition + 1;
                int height = bottom - top + 1;
                graphics.setClip(0, top, graphics.getWidth(), height);
                graphics.setColor(13553358);
                graphics.fillRect(0, top, graphics.getWidth(), height);
                graphics.drawBitmap(adImage, (graphics.getWidth() - adImage.getWidth()) / 2, top);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }

    /**
     * Only loader status 4 counts as submitting.
     */
    public final boolean isSubmitting() {
        if (this.loader != null && this.loader.getStatus() == 4) {
            return true;
        }
        return false;
    }

    /**
     * Updates history for the page being left when a new widget arrives, or when showError passes
     * null. A flagged widget, outside single-screen mode, only pops entries of the current widget.
     * Single-screen mode pops one entry. Otherwise the current page's state is saved.
     */
    private void showWidget(Widget next) {
        GameManager manager = GameManager.getInstance();
        Widget current = manager.getRenderer().getCurrent();
        TextTimers history = GameManager.getInstance().getTimers();
        if (current != null && next != null && next.hasFlag(1) && !this.singleScreen) {
            int id = current.getId();
            TextTimers timers;
            for (Tile entry = (timers = GameManager.getInstance().getTimers()).peek(); timers.size() > 0 && entry != null && entry.getScreenId() == id; entry = timers.peek()) {
                timers.pop();
            }
            return;
        }
        if (this.singleScreen) {
            history.pop();
            return;
        }
        Navigator navigator = manager.getUiController();
        Actor selected = current != null ? Navigator.getSelected() : null;
        int index = navigator.getCurrentIndex();
        if (current != null && selected != null) {
            // With an overlay selected, only transient entries are dropped and nothing is
            // recorded, so the page under the overlay stays the return point.
            if (selected.hasMask(1)) {
                dismissMask();
                return;
            }
            ScrollList decor = selected.getDecor();
            int scrollOffset = -1;
            int selectedIndex = -1;
            int filterType = -1;
            if (decor != null) {
                filterType = decor.getFilterType();
            }
            if (decor != null && decor.isVisible()) {
                scrollOffset = decor.getScrollOffset();
                selectedIndex = decor.getSelectedIndex();
            }
            // Saves everything goBack restores: both counters, the list's scroll and selection (-1
            // when the list is hidden), the focus index and the filter type.
            history.setWindow(current.getId(), current.getKind(), selected.getId(), GameManager.getInstance().getPendingA().getValue(), GameManager.getInstance().getPendingB().getValue(), scrollOffset, selectedIndex, current.getParent(), selected.hasMask(1), index, filterType);
        }
    }

    /**
     * Lays out and selects an actor. Opening an overlay over a plain page without keepBackground
     * first dims the content with a translucent fill. Layout happens before the border is drawn,
     * so the border follows the overlay's inset area.
     */
    private void selectScreen(Actor actor, boolean resetFocus, int index, boolean keepBackground) {
        Navigator navigator = GameManager.getInstance().getUiController();
        Actor selected = Navigator.getSelected();
        Renderer graphics = Engine.getGraphics();
        if (actor != null && actor.hasMask(1)) {
            graphics.setClip(0, this.screenArea.getTop(), graphics.getWidth(), this.screenArea.getHeight());
            if (selected != null && !selected.hasMask(1) && !keepBackground) {
                graphics.fillArgbRect(0, this.screenArea.getTop(), graphics.getWidth(), this.screenArea.getHeight(), -791818803);
            }
        }
        this.layoutActor(actor);
        if (actor != null && selected != null && !selected.hasMask(1) && actor.hasMask(1)) {
            ScrollList decor;
            Rect frame;
            if ((decor = actor.getDecor()) != null) {
                // The border surrounds the overlay's list, inflated 3 px on each side, plus the
                // progress bar width on the right so the bar sits inside it.
                frame = decor.getBounds().inflate(3, 3, 3 + this.progressBar.getBounds().getWidth(), 3);
            } else {
                frame = this.screenArea.inflate(3, 3, 3 + this.progressBar.getBounds().getWidth(), 3);
            }
            graphics.setColor(7829367);
            graphics.drawRoundBorder(frame, 3, 7);
        }
        navigator.select(actor, resetFocus);
        navigator.setCurrentIndex(index);
        navigator.setWrap(true);
    }

    /**
     * Takes one loader component and files it according to its type. The result depends on arrival
     * order: currentActor, formRequest, optionField and the top of screenStack decide where later
     * components go.
     */
    private void handleItem(Component component) {
        Navigator navigator = GameManager.getInstance().getUiController();
        if (!this.menuOpen && component instanceof Holder && this.focusedItem != null) {
            if (this.currentActor == Navigator.getSelected()) {
                this.menuOpen = true;
            }
        }
        if (component instanceof ReadyCheck) {
            this.focusedItem = component;
        }
        // IconItems are never added to a holder; their images go into intKeys instead.
        if (!(component instanceof IconItem)) {
            if (this.screenStack.size() > 0) {
                ItemHolder parent = (ItemHolder) this.screenStack.lastElement();
                // The component is both appended to the open holder's registry and passed to its
                // addItem.
                parent.getItems().add(component);
                parent.addItem(component);
                ItemHolder top = this.screenStack.size() > 0 ? (ItemHolder) this.screenStack.lastElement() : null;
                // top is still the parent here, because the component has not been pushed yet. An
                // enabled ListPanel parent shows its value and label on the open Option as the
                // preset choice.
                if (top instanceof ListPanel && ((ListPanel) top).isEnabled()) {
                    this.optionField.setValue(((ListPanel) top).getValue());
                    this.optionField.setHint(((ListPanel) top).getLabelText());
                }
                if (this.currentActor != null && component instanceof Holder) {
                    this.currentActor.step();
                }
            }
            // An ItemHolder becomes the parent of the components that follow until a TextEntity
            // closes it.
            if (component instanceof ItemHolder) {
                this.screenStack.addElement(component);
            }
        }
        if (Navigator.getSelected() == this.currentActor && this.currentActor != null) {
            GameManager.getInstance().markDirty();
        }
        if (component instanceof Widget) {
            this.widget = (Widget) component;
            ElementList input = GameManager.getInstance().getInput();
            FormStack renderer = GameManager.getInstance().getRenderer();
            // Source strings are compared by reference. For this source the saved user and token
            // are read, the token alone is written to a record named after the user plus ".twa",
            // and the profile record is rewritten.
            if (GameManager.getInstance().getProfile().getSource() == "TWITTER") {
                String file = "twitter.kcf";
                try {
                    ByteArrayInputStream stream;
                    if ((stream = Engine.getStorage().open(file)) != null) {
                        DataInputStream in = new DataInputStream(stream);
                        String user = in.readUTF();
                        String token = in.readUTF();
                        in.close();
                        ByteArrayOutputStream tokenBytes = new ByteArrayOutputStream();
                        DataOutputStream tokenOut = new DataOutputStream(tokenBytes);
                        tokenOut.writeUTF(token);
                        Engine.getStorage().save(tokenBytes.toByteArray(), new StringBuffer(String.valueOf(user)).append(".twa").toString());
                        tokenOut.close();
                        ByteArrayOutputStream profileBytes = new ByteArrayOutputStream();
                        DataOutputStream profileOut = new DataOutputStream(profileBytes);
                        profileOut.writeUTF(user);
                        profileOut.writeUTF(token);
                        Engine.getStorage().save(profileBytes.toByteArray(), PROFILE_FILE);
                        profileOut.close();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (GameManager.getInstance().getProfile().getSource() == "EROSKIMOVIL") {
                try {
                    ByteArrayInputStream stream;
                    if ((stream = Engine.getStorage().open(PROFILE_FILE)) != null) {
                        DataInputStream in = new DataInputStream(stream);
                        String user = in.readUTF();
                        in.close();
                        Engine.getStorage().save(new byte[0], new StringBuffer(String.valueOf(user)).append(".twa").toString());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // The previous page's lists and maps leave the input list, its images are cleared and
            // transient history is dropped. Only then does showWidget record the old page, before
            // the renderer switches to the new widget.
            input.removeAllOfClass(ScrollList.class);
            input.removeAllOfClass(MapView.class);
            input.setFocus((Element) null);
            if (this.intKeys != null) {
                this.intKeys.clear();
            }
            dismissMask();
            this.showWidget((Widget) component);
            Renderer graphics = Engine.getGraphics();
            // Clears the band between the header and a strip of header height at the bottom.
            graphics.setClip(0, this.headerBitmap.getHeight(), graphics.getWidth(), graphics.getHeight() - 2 * this.headerBitmap.getHeight());
            graphics.fillScreen(16777215);
            this.intKeys.reset();
            renderer.clear();
            renderer.add((Widget) component);
            renderer.setCurrent((Widget) component);

            // screen used to pick an option value
            Actor selectScreen = new Actor(666, "FORM_SELECT_SCREEN", 1);
            ((Widget) component).getItems().add(selectScreen);
            // Screen 666 starts with an empty list and panel. showOption fills them each time an
            // Option is opened.
            int rowHeight = this.metrics.getHeight() / 2;
            ScrollList selectList = new ScrollList(50, this, 0, 16777215, rowHeight, 0, 0, 0, 0, this.intKeys, navigator, this.highlightColor);
            ContentPanel selectPanel = new ContentPanel(true, false);
            selectList.disableFirstFocus(false);
            selectList.setWrapEnabled(true);
            selectScreen.getItems().add(selectPanel);
            selectScreen.setDecor(selectList);
            input.add(selectList, true);
            selectList.setVisible(false);
            this.formSlot = new ScreenAddress(((Widget) component).getId(), 666, 0);

            // yes/no confirmation screen
            Actor confirmation = new Actor(667, "CONFIRMATION", 1);
            ((Widget) component).getItems().add(confirmation);
            int confirmRowHeight = this.metrics.getHeight() / 2;
            ScrollList confirmList = new ScrollList(50, this, 0, 16777215, confirmRowHeight, 0, 0, 0, 0, this.intKeys, navigator, this.highlightColor);
            ContentPanel confirmPanel = new ContentPanel(true, true);
            confirmList.disableFirstFocus(false);
            confirmList.setWrapEnabled(true);
            Registry panelItems = confirmPanel.getItems();
            // Three rows: the message at index 0, yes at 1 running confirm_pending, and no at 2
            // going back. activate selects index 2, so no is highlighted first.
            Menu message = new Menu(0, null, null, -1, false, -1, false, true, 0, 0, 0, null);
            panelItems.add(message);
            message.getItems().add(new NamedGroup(this.sendSmsText, 0, 0, (byte) 2, false, 0));
            message.onShow();
            confirmList.addItem(message);
            Menu yes = new Menu(0, new KeyValue("confirm_pending", null), null, -1, false, -1, true, true, 0, 0, 0, null);
            panelItems.add(yes);
            yes.getItems().add(new NamedGroup(this.yesText, 0, 0, (byte) 1, false, 0));
            yes.onShow();
            confirmList.addItem(yes);
            Menu no = new Menu(0, new KeyValue("back", null), null, -1, false, -1, true, true, 0, 0, 0, null);
            panelItems.add(no);
            no.getItems().add(new NamedGroup(this.noText, 0, 0, (byte) 1, false, 0));
            no.onShow();
            confirmList.addItem(no);
            confirmation.getItems().add(confirmPanel);
            confirmation.setDecor(confirmList);
            input.add(confirmList, true);
            confirmList.setVisible(false);
            this.updateButtons(null);
        } else if (component instanceof BackgroundSpec) {
            if (this.currentActor != null) {
                this.currentActor.setBackground((BackgroundSpec) component);
                this.fitBackground(this.currentActor);
            }
        } else if (component instanceof Actor) {
            Widget current;
            Actor selected;
            ScrollList decor;
            // If the selected screen's list has a row linking to this actor's id, that row is
            // activated so the list reflects the new screen.
            if ((decor = (selected = (current = GameManager.getInstance().getRenderer().getCurrent()) != null ? Navigator.getSelected() : null) != null ? selected.getDecor() : null) != null) {
                for (int i = 0; i < decor.getItemCount(); i++) {
                    Menu menu;
                    ReadyCheck target;
                    if ((target = (menu = decor.getItem(i)).getTarget()) instanceof CellHolder && ((CellHolder) target).getCell().id == ((Actor) component).getId()) {
                        menu.activate();
                        break;
                    }
                }
            }
            this.currentActor = (Actor) component;
            // The first actor shown is the first unmasked one when there is no returnId, or the
            // actor whose id equals returnId.
            if (Navigator.getSelected() == null && !this.currentActor.hasMask(1) && (!this.currentActor.hasMask(1) || this.returnId != -999)
                    && (this.returnId == -999 || this.currentActor.getId() == this.returnId)) {
                TextTimers history = GameManager.getInstance().getTimers();
                boolean show = true;
                // In a flagged widget without returnId, an actor other than the home one is not
                // shown. Instead a history entry pointing at it is pushed, unless the top entry
                // already belongs to this widget.
                if (this.returnId == -999 && this.widget.hasFlag(1) && this.currentActor.getId() != this.widget.getHomeId()) {
                    if (history.size() == 0 || history.peek().getScreenId() != this.widget.getId()) {
                        ScrollList actorDecor = this.currentActor.getDecor();
                        int scrollOffset = actorDecor != null ? actorDecor.getScrollOffset() : -1;
                        int selectedIndex = actorDecor != null ? actorDecor.getSelectedIndex() : -1;
                        int filterType = actorDecor != null ? actorDecor.getFilterType() : -1;
                        history.setWindow(this.widget.getId(), this.widget.getKind(), this.currentActor.getId(), GameManager.getInstance().getPendingA().getValue(), GameManager.getInstance().getPendingB().getValue(), scrollOffset, selectedIndex, this.widget.getParent(), this.currentActor.hasMask(1), navigator.getCurrentIndex(), filterType);
                    }
                    show = false;
                }
                if (show) {
                    this.selectScreen(this.currentActor, true, -1, false);
                    GameManager.getInstance().getPendingA().setValue(this.returnX);
                    GameManager.getInstance().getPendingB().setValue(this.returnY);
                    if (this.currentActor.getLabel() != null) {
                        this.setBodyText("");
                        if (this.centerButton != null) {
                            this.centerButton.setEnabled(false);
                            this.centerButton.setVisible(true);
                        }
                    }
                }
            }
        } else if (component instanceof Region) {
            Region spec = (Region) component;
            ElementList input = GameManager.getInstance().getInput();
            int width = this.screenArea.getWidth();
            // The map takes the area's width and its height minus three lines of the small font,
            // placed directly under the header.
            int height = this.screenArea.getHeight() - 3 * Engine.getGraphics().getFont((byte) 0, (byte) 1).getHeight();
            int kind = ((Region) component).getLevel();
            // The next map's id is the count of maps already registered, so maps get ids 0, 1, 2
            // and so on.
            int index = countMapViews();
            MapView map = new MapView(index, this, 0, this.headerBitmap.getHeight(), width, height, spec, kind);
            this.currentActor.setMapView(map);
            input.add(map, false);
            boolean visible = Navigator.getSelected() == this.currentActor;
            map.setVisible(visible);
            if (visible) {
                this.layoutActor(this.currentActor);
            }
        } else if (component instanceof FormRequest) {
            // The form and the option stay current, receiving fields, until their TextEntity close
            // clears them.
            this.formRequest = (FormRequest) component;
        } else if (component instanceof Option) {
            this.optionField = (Option) component;
        } else if (!(component instanceof TextInput)) {
            if (component instanceof Entity) {
                ((Entity) component).setParent(this.formRequest);
            } else if (component instanceof Menu) {
                // A SubmitButton target inside a Menu row belongs to the open form and is
                // registered as one of its fields.
                if (((Menu) component).getTarget() instanceof SubmitButton) {
                    ((SubmitButton) ((Menu) component).getTarget()).setParent(this.formRequest);
                    this.formRequest.addField((Labeled) ((Menu) component).getTarget());
                }
            } else if (component instanceof Marker) {
                Marker marker = (Marker) component;
                marker.setOwner(this.formRequest);
                if (marker.isVisible()) {
                    // only one marker of a name stays selected
                    Vector items = this.formRequest.getItems().getItems();
                    // Starts at size - 2 to skip the last entry, which is this marker when the
                    // form is the open holder. Only the nearest earlier visible marker with the
                    // same name is hidden.
                    for (int i = items.size() - 2; i >= 0; i--) {
                        Component other;
                        if ((other = (Component) items.elementAt(i)) instanceof Marker && ((Marker) other).isVisible() && ((Marker) other).getName().equals(marker.getName())) {
                            ((Marker) other).setVisible(false);
                            GameManager.getInstance().handleBack();
                            break;
                        }
                    }
                }
            } else if (!(component instanceof Placemark)) {
                if (component instanceof IconItem) {
                    int index = ((IconItem) component).getIndex();
                    // The image is stored under the item's index, and the selected list is redrawn
                    // so rows that reference it appear.
                    this.intKeys.put(((IconItem) component).getImage(), index);
                    Widget current;
                    Actor selected;
                    ScrollList decor;
                    if ((decor = (selected = (current = GameManager.getInstance().getRenderer().getCurrent()) != null ? Navigator.getSelected() : null) != null ? selected.getDecor() : null) != null) {
                        decor.refreshAndRedraw();
                    }
                } else if (component instanceof ContentPanel) {
                    ContentPanel panel = (ContentPanel) component;
                    ElementList input = GameManager.getInstance().getInput();
                    int rowHeight = this.metrics.getHeight() / 2;
                    // Every list uses source id 50, which onAction routes. Wrapping follows the
                    // panel's enabled flag.
                    ScrollList list = new ScrollList(50, this, 0, 16777215, rowHeight, 0, 0, 0, 0, this.intKeys, navigator, this.highlightColor);
                    if (this.currentActor != null && this.currentActor.hasMask(1)) {
                        list.disableFirstFocus(false);
                    }
                    list.setWrapEnabled(panel.isEnabled());
                    this.currentActor.setDecor(list);
                    input.add(list, true);
                    // Only the selected actor's list is visible at first; switchTo shows the
                    // others when their actor is reached.
                    boolean visible = Navigator.getSelected() == this.currentActor;
                    list.setVisible(visible);
                    if (visible) {
                        this.layoutActor(this.currentActor);
                    }
                } else if (component instanceof NamedItem) {
                    // A NamedItem on the visible screen takes over the secondary button's label.
                    // dispatchKey follows its link when the button's key is released.
                    if (this.currentActor == Navigator.getSelected()) {
                        this.secondaryButton.setLabel(((NamedItem) component).getName());
                        this.secondaryButton.setEnabled(this.isBannerVisible());
                        this.secondaryButton.setVisible(true);
                    }
                } else if (component instanceof AdSpec) {
                    // A new AdSpec restarts the cycle in mode 0, with the strip hidden and 3000 ms
                    // before it slides in.
                    this.game.viewport = (AdSpec) component;
                    this.game.mode = 0;
                    this.game.transition = 0;
                    this.game.elapsed = 3000L;
                }
            }
        }
        // Labeled components, including TextInputs skipped above, register with the open form so
        // build can collect their values.
        if (component instanceof Labeled && this.formRequest != null) {
            this.formRequest.addField((Labeled) component);
        }
    }

    /**
     * Counts MapViews in the input list; handleItem uses the count as the next map's id.
     */
    private static int countMapViews() {
        int count = 0;
        Enumeration elements = GameManager.getInstance().getInput().getItems().elements();
        while (elements.hasMoreElements()) {
            if ((Element) elements.nextElement() instanceof MapView) {
                count++;
            }
        }
        return count;
    }

    private void layoutActor(Actor actor) {
        Renderer graphics = Engine.getGraphics();
        this.layoutActor(actor, graphics.getWidth(), graphics.getHeight());
    }

    /**
     * Derives screenArea for the actor at the given size, then moves the progress bar, buttons and
     * counter ranges to match. Both corner branches compute the same values. With a null actor, no
     * ad height is reserved.
     */
    private void layoutActor(Actor actor, int width, int height) {
        int bannerOffset = 0;
        if (actor != null && !actor.hasMask(1)) {
            bannerOffset = this.game.transition;
        }
        int bottomReserve = bannerOffset + this.bannerHeight;
        Rect area = new Rect();
        boolean masked = actor != null && actor.hasMask(1);
        float widthScale;
        float heightScale;
        // An overlay gets 92% of the width and 70% of the height, centred. On 240x320 that is
        // 220x224 with offsets 10 and 48.
        if (masked) {
            widthScale = 0.92F;
            heightScale = 0.7F;
        } else {
            widthScale = 1.0F;
            heightScale = 1.0F;
        }
        int scaledWidth = (int) (width * widthScale);
        int scaledHeight = (int) (height * heightScale);
        int offsetX = 0;
        int offsetY = 0;
        if (masked) {
            offsetX = (width - scaledWidth) / 2;
            offsetY = (height - scaledHeight) / 2;
        }
        Actor selected = GameManager.getInstance().getUiController() != null ? Navigator.getSelected() : null;
        ScrollList selectedDecor = selected != null ? selected.getDecor() : null;
        int left;
        int right;
        int top;
        int bottom;
        if (actor != null && actor.getDecor() != null || actor == null && selectedDecor != null) {
            right = (left = offsetX + (int) (scaledWidth * 0.0F)) + (int) (scaledWidth * 0.97F);
            top = offsetY + this.headerBitmap.getHeight();
            bottom = height - offsetY - 1;
        } else {
            right = (left = offsetX + (int) (scaledWidth * 0.0F)) + (int) (scaledWidth * 0.97F);
            top = offsetY + this.headerBitmap.getHeight();
            bottom = height - offsetY - 1;
        }
        // Unmasked on 240x320 with a 40 px header, a 40 px bar and no ad: left 0, right 232, top
        // 40, bottom 319 - 40 = 279.
        area.setCorners(left, top, right, bottom - bottomReserve);
        ScrollList decor = actor != null ? actor.getDecor() : null;
        this.screenArea.set(area);
        if (decor != null) {
            // The actor's list takes the same rectangle and re-clamps its scroll to the new size.
            decor.getBounds().set(area);
            decor.reclampScroll();
            decor.refresh();
        }

        // progress bar to the right of the content area
        int barLeft = this.screenArea.getRight() + 1;
        // The bar is 3% of the width: on a 240 px screen, x runs from 233 to 239.
        int barRight = barLeft + (int) (width * 0.03F) - 1;
        int barTop = this.screenArea.getTop();
        int barBottom = this.screenArea.getBottom();
        if (this.dialogRect != null) {
            this.dialogRect.setCorners(barLeft, barTop, barRight, barBottom);
        }
        if (this.progressBar != null) {
            this.progressBar.getBounds().setCorners(barLeft, barTop, barRight, barBottom);
        }

        // soft buttons in the bottom bar
        int textHeight = this.metrics.getHeight();
        int secondaryWidth = this.metrics.stringWidth(this.secondaryButton.getLabel());
        int primaryWidth = this.metrics.stringWidth(this.primaryButton.getLabel());
        int centerWidth = this.metrics.stringWidth(this.centerButton.getLabel());
        int lineHeight = this.metrics.getHeight();
        // Buttons sit barCenter above the bottom edge. With a 40 px header and a 16 px font,
        // barCenter is 28, so y is 292 on a 320 px screen. Side buttons are inset by barCenter /
        // 4, here 7 px.
        int barCenter = this.headerBitmap.getHeight() / 2 + textHeight / 2;
        int primaryX = width - primaryWidth - barCenter / 4;
        int primaryY = height - barCenter;
        int secondaryX = barCenter / 4;
        int secondaryY = height - barCenter;
        int centerX = width / 2 - centerWidth / 2;
        int centerY = height - barCenter;
        this.secondaryButton.getBounds().setCorners(secondaryX, secondaryY, secondaryX + secondaryWidth - 1, secondaryY + lineHeight - 1);
        this.primaryButton.getBounds().setCorners(primaryX, primaryY, primaryX + primaryWidth - 1, primaryY + lineHeight - 1);
        this.centerButton.getBounds().setCorners(centerX, centerY, centerX + centerWidth - 1, centerY + lineHeight - 1);
        this.secondaryButton.layout();
        this.primaryButton.layout();
        this.centerButton.layout();

        if (actor != null) {
            BoundedCounter vertical = GameManager.getInstance().getPendingA();
            // getStartX is taken as the content height. A zero or negative value turns vertical
            // scrolling off.
            if (actor.getStartX() > 0) {
                vertical.setEnabled(true);
                vertical.setMax(Math.max(0, actor.getStartX() - this.screenArea.getHeight()));
            } else {
                vertical.setEnabled(false);
            }
            BoundedCounter horizontal = GameManager.getInstance().getPendingB();
            if (actor.getEndX() > 0) {
                horizontal.setEnabled(true);
                horizontal.setMax(Math.max(0, actor.getEndX() - this.screenArea.getWidth()));
            } else {
                horizontal.setEnabled(false);
            }
        }
        this.updateButtons(actor);
        this.headerIconGap = 0;
    }

    /**
     * Ignored while a vertical animation runs or for a zero distance. The timeline is created even
     * when a wrap is pending, and onTick then acts when the counter refuses the first value.
     */
    private void scrollVertical(int distance, boolean wrap) {
        if (this.scrollAnimA == null && distance != 0) {
            BoundedCounter counter = GameManager.getInstance().getPendingA();
            this.scrollStartA = counter.getValue();
            this.scrollAnimA = createScrollTimeline(distance);
            GameManager.getInstance().getUiController().setWrap(distance >= 0);
            if (wrap) {
                if (distance > 0 && counter.isAtMax()) {
                    this.scrollPending = true;
                    this.scrollForward = true;
                    return;
                }
                if (distance < 0 && counter.isAtMin()) {
                    this.scrollPending = true;
                    this.scrollForward = false;
                }
            }
        }
    }

    /**
     * Returns false only when pendingB cannot move in that direction. While an animation runs it
     * reports true without starting another, so the key counts as used.
     */
    private boolean scrollHorizontal(int distance) {
        if (this.scrollAnimB == null && distance != 0) {
            BoundedCounter counter;
            if (!(counter = GameManager.getInstance().getPendingB()).canMove(distance > 0)) {
                return false;
            }
            this.scrollStartB = counter.getValue();
            this.scrollAnimB = createScrollTimeline(distance);
        }
        return true;
    }

    /**
     * Follows the link of the item in the selected actor whose id equals the key code. Only the
     * secondary button being visible enables this. A missing item, a failed switch or a thrown
     * exception, such as a cast failure, gives false.
     */
    private boolean dispatchKey(int key) {
        try {
            Widget current;
            Actor selected = (current = GameManager.getInstance().getRenderer().getCurrent()) != null && GameManager.getInstance().getUiController() != null ? Navigator.getSelected() : null;
            if (!this.secondaryButton.isVisible()) {
                return false;
            }
            NamedItem item;
            if (current == null || selected == null || (item = (NamedItem) selected.getItems().getById(key)) == null || !this.switchTo(item.getSlot(), -1, false)) {
                return false;
            }
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Carries out a focused or tapped action according to its type. It returns false for null, for
     * an unknown type, or while the loader reports status 2 or 3, or status 9 with no menu open.
     * Any type it handles counts as true, even if nothing visible happened.
     */
    private boolean activate(ReadyCheck action, boolean confirmed) {
        if (action == null) {
            return false;
        }
        int loaderStatus;
        if (this.loader != null && ((loaderStatus = this.loader.getStatus()) == 2 || loaderStatus == 3 || loaderStatus == 9 && !this.menuOpen)) {
            return false;
        }
        if (action instanceof TitledItem) {
            TitledItem item = (TitledItem) action;
            switch (item.getId()) {
                case 0:
                    try {
                        ConfigLoader.lookup("app.name");
                        // Id 0 builds the share link but does not use it. Id 1 builds the same
                        // link and launches it.
                        new StringBuffer("https://twitter.com/share?url=").append(StringUtil.urlEncode(item.getDescription())).append("&text=")
                                .append(StringUtil.urlEncode(item.getTitle())).append("&via=sampleuser").toString();
                        break;
                    } catch (Exception ex) {
                        break;
                    }
                case 1: {
                    // Description and title are URL-encoded into the url and text parameters of
                    // the share link.
                    String url = new StringBuffer("https://twitter.com/share?url=").append(StringUtil.urlEncode(item.getDescription()))
                            .append("&text=").append(StringUtil.urlEncode(item.getTitle())).append("&via=sampleuser").toString();
                    Engine.getDevice().launchUrl(url, false);
                    break;
                }
                default:
                    break;
            }
        } else if (action instanceof CellHolder) {
            this.switchTo(((CellHolder) action).getCell(), -1, false);
        } else if (action instanceof TextLabel) {
            this.handleLabel((TextLabel) action);
        } else if (action instanceof UrlLink) {
            UrlLink item = (UrlLink) action;
            // The URL waits in pendingUrl until the user accepts the follow-link Form.
            this.pendingUrl = item.getUrl();
            this.pendingExternal = item.isExitAfter();
            Form form = this.createForm();
            Display.getDisplay(MidletHolder.getMidlet()).setCurrent(form);
        } else if (action instanceof PhoneCall) {
            Engine.getDevice().callNumber(((PhoneCall) action).getNumber());
        } else if (action instanceof Property) {
            Property property = (Property) action;
            // A required property first opens the confirmation screen and selects its no row.
            // Accepting there calls activate again with confirmed true, which launches it.
            if (!confirmed && property.isRequired()) {
                // ask for confirmation first
                Widget current;
                Actor confirmation;
                ScrollList decor;
                if ((decor = (confirmation = (current = GameManager.getInstance().getRenderer().getCurrent()) != null ? (Actor) current.getItems().getById(this.homeSlot.id) : null)
                        != null ? confirmation.getDecor() : null) != null) {
                    this.pendingAction = property;
                    if (confirmation != null) {
                        this.switchTo(this.homeSlot, -1, false);
                        decor.setSelectedIndex(2);
                        confirmation.step();
                        GameManager.getInstance().nextId();
                        GameManager.getInstance().handleBack();
                        confirmation.layoutRun(this.screenArea);
                    }
                }
            } else if (Engine.getDevice().launchUrl(property.getKey(), property.getValue())) {
                this.pendingAction = null;
                this.closeDialogs();
                Widget current;
                Actor target = (current = GameManager.getInstance().getRenderer().getCurrent()) != null ? (Actor) current.getItems().getById(123456) : null;
                if (current != null && target != null) {
                    this.switchTo(new ScreenAddress(current.getId(), target.getId(), -1), -1, true);
                }
            }
        } else if (action instanceof Button) {
            Engine.getDevice().shutdown();
        } else if (action instanceof Spacer) {
            this.exitScreen(true);
        } else if (action instanceof ChoiceItem) {
            ChoiceItem link = (ChoiceItem) action;
            Widget current;
            Actor selected = (current = GameManager.getInstance().getRenderer().getCurrent()) != null ? Navigator.getSelected() : null;
            if (current != null && selected != null) {
                this.closeDialogs();
                // Choice items start a new scene with the link name, choices and aliases as
                // command parameters.
                this.pushScene(new CommandParams(link.getName(), link.getChoices(), link.getAliases()), -1, -999, 0, 0, false, -1);
            }
        } else if (action instanceof KeyValue) {
            KeyValue entry = (KeyValue) action;
            String key;
            if ((key = entry.getKey()).equals("back")) {
                this.goBack();
            } else if (key.equals("ok")) {
                this.closeDialogs();
                this.onAction(35, 10);
            } else if (key.equals("confirm_pending")) {
                this.activate(this.pendingAction, true);
            } else if (key.startsWith("setlang:")) {
                // The language code is whatever follows the prefix, e.g. "setlang:es" gives "es".
                // loadStrings then also replaces the TextBox and the confirm commands.
                String language = key.substring("setlang:".length());
                GameManager.getInstance().setLanguage(language);
                this.loadStrings();
                this.closeDialogs();
                if (entry.getValue() != null) {
                    this.pushScene(new HttpRequest(entry.getValue(), null), -1, -999, 0, 0, false, -1);
                }
            }
        } else if (action instanceof TextInput) {
            TextInput item = (TextInput) action;
            this.textTarget = item;
            this.textBox.setString(item.getText());
            // 65536 is TextField.PASSWORD and 0 is ANY. Constraints are set on every use because
            // the same TextBox serves all fields until closeTextBox replaces it.
            if (item.getKind() == TextInput.KIND_PASSWORD) {
                this.textBox.setConstraints(65536);
            } else {
                this.textBox.setConstraints(0);
            }
            this.textBox.setTitle(item.getTitle());
            Display.getDisplay(MidletHolder.getMidlet()).setCurrent(this.textBox);
        } else if (action instanceof MenuItem) {
            MenuItem item = (MenuItem) action;
            this.textTarget = item;
            // Menu items are always edited with constraints 0, unlike password inputs.
            this.textBox.setString(item.getValue());
            this.textBox.setConstraints(0);
            Display.getDisplay(MidletHolder.getMidlet()).setCurrent(this.textBox);
        } else if (action instanceof Entity) {
            Entity entity = (Entity) action;
            FormRequest request;
            if ((request = entity.getParent()) != null) {
                // The entity is the trigger passed to build. Only when no field is invalid is a
                // scene started, named by the form's name or, failing that, its method.
                request.build((Callback) entity);
                if (!request.hasInvalid()) {
                    String[] keys = request.getKeys();
                    String[] values = request.getValues();
                    String name;
                    if ((name = request.getName()) == null) {
                        name = request.getMethod();
                    }
                    this.pushScene(new CommandParams(name, keys, values), -1, -999, 0, 0, false, -1);
                }
            }
        } else if (action instanceof Option) {
            this.showOption((Option) action);
        } else if (action instanceof Binding) {
            Binding binding = (Binding) action;
            ListPanel source = binding.getSource();
            Option option;
            (option = binding.getOption()).setHint(source.getLabelText());
            option.setValue(source.getValue());
            this.goBack();
            GameManager.getInstance().getUiController().advance();
        } else if (action instanceof Placemark) {
            Placemark placemark = (Placemark) action;
            placemark.setVisible(!placemark.isVisible());
        } else if (action instanceof Marker) {
            selectMarker((Marker) action);
        } else if (action instanceof SubmitButton) {
            SubmitButton submit = (SubmitButton) action;
            FormRequest request;
            if ((request = submit.getParent()) != null) {
                request.build((Callback) submit);
                if (!request.hasInvalid()) {
                    String[] keys = request.getKeys();
                    String[] values = request.getValues();
                    String name;
                    if ((name = request.getName()) == null) {
                        name = request.getMethod();
                    }
                    this.pushScene(new CommandParams(name, keys, values), -1, -999, 0, 0, false, -1);
                }
            }
        } else {
            if (!(action instanceof Event)) {
                return false;
            }
            Event event = (Event) action;
            // An Event's title is the URL, and its enabled flag is the launch flag.
            this.pendingUrl = event.getTitle();
            this.pendingExternal = event.isEnabled();
            Form form = this.createForm();
            Display.getDisplay(MidletHolder.getMidlet()).setCurrent(form);
        }
        return true;
    }

    /**
     * Requests a new page for the label text. It needs a current widget and a selected actor, and
     * closes any overlay first so the request starts from the page underneath.
     */
    private void handleLabel(TextLabel label) {
        Widget current;
        Actor selected = (current = GameManager.getInstance().getRenderer().getCurrent()) != null ? Navigator.getSelected() : null;
        if (current != null && selected != null) {
            if (!this.adsDisabled) {
                GameManager manager = GameManager.getInstance();
                ScrollList decor;
                if ((decor = selected.getDecor()) != null) {
                    Menu item;
                    // Bottom of the highlighted row plus an 8 px margin, compared with the area
                    // bottom minus 8.
                    int itemBottom = (item = decor.getItem(decor.getSelectedIndex())).getMode() + item.getLastIndex() + 8;
                    int areaBottom = this.screenArea.getBottom() - 8;
                    if (decor.getSelectedIndex() == decor.getItemCount() - 1 && decor.getBounds().getHeight() > this.screenArea.getHeight() - 22 || itemBottom >= areaBottom) {
                        decor.setScrollOffset(decor.getScrollOffset());
                    }
                    GameManager.getInstance().handleBack();
                }
                if (manager.getUiController().hasStatusRow()) {
                    manager.getPendingA().setValue(manager.getPendingA().getValue() + 22);
                }
            }
            this.closeDialogs();
            this.pushScene(new HttpRequest(label.getText(), null), -1, -999, 0, 0, false, -1);
        }
    }

    /**
     * Fills the option picker (screen 666) with one row per ListPanel choice, each bound to the
     * Option through a Binding, then switches to it. Locked options and pages without a picker are
     * ignored.
     */
    private void showOption(Option option) {
        if (option.isLocked()) {
            return;
        }
        Widget current;
        if ((current = GameManager.getInstance().getRenderer().getCurrent()) == null) {
            return;
        }
        this.formSlot = new ScreenAddress(current.getId(), 666, -1);
        Actor screen;
        ScrollList decor;
        if ((decor = (screen = (Actor) current.getItems().getById(this.formSlot.id)) != null ? screen.getDecor() : null) == null) {
            return;
        }
        decor.clearItems();
        Vector items = option.getItems().getItems();
        if (screen != null) {
            Registry panelItems = ((ContentPanel) screen.getItems().getItems().firstElement()).getItems();
            int size = items.size();
            for (int i = 0; i < size; i++) {
                Component item;
                if ((item = (Component) items.elementAt(i)) instanceof ListPanel) {
                    Menu menu = new Menu(0, new Binding((ListPanel) item, option), null, -1, false, -1, true, false, 0, 0, 0, null);
                    panelItems.add(menu);
                    Registry menuItems;
                    (menuItems = menu.getItems()).add(item);
                    menuItems.addAll(((ListPanel) item).getItems().getItems());
                    menu.onShow();
                    decor.addItem(menu);
                }
            }
            // step, nextId and handleBack follow the same order as the confirmation path in
            // activate before the picker lays out.
            this.switchTo(this.formSlot, -1, false);
            screen.step();
            GameManager.getInstance().nextId();
            GameManager.getInstance().handleBack();
            screen.layoutRun(this.screenArea);
        }
    }

    /**
     * Moves from the selected actor to the actor with id slot.id in the current widget. It returns
     * true only when that is a different actor; updateButtons runs either way. slot.index becomes
     * the target list's filter type.
     */
    private boolean switchTo(ScreenAddress slot, int index, boolean keepBackground) {
        GameManager manager = GameManager.getInstance();
        Navigator navigator = manager.getUiController();
        Widget current;
        Actor selected = (current = manager.getRenderer().getCurrent()) != null ? Navigator.getSelected() : null;
        Renderer graphics = Engine.getGraphics();
        boolean switched = false;
        if (current == null) {
            return false;
        }
        ScrollList selectedDecor = selected != null ? selected.getDecor() : null;
        MapView selectedMap = selected != null ? selected.getOwner() : null;
        Actor target;
        ScrollList targetDecor = (target = (Actor) current.getItems().getById(slot.id)) != null ? target.getDecor() : null;
        MapView targetMap = target != null ? target.getOwner() : null;
        if (targetDecor != null) {
            targetDecor.setFilterType(slot.index);
        }
        // Only a plain target clears the old content to white. An overlay target leaves it visible
        // underneath.
        if (target != null && !target.hasMask(1)) {
            if (selectedDecor != null) {
                graphics.setClip(selectedDecor.getBounds());
                graphics.fillScreen(16777215);
            } else {
                graphics.setClip(this.screenArea);
                graphics.fillScreen(16777215);
            }
        }
        if (selected != null && target != null && selected != target) {
            if (selectedDecor != null) {
                selectedDecor.setVisible(false);
            }
            if (selectedMap != null) {
                selectedMap.setVisible(false);
            }
            if (targetMap != null) {
                targetMap.setVisible(true);
            }
            if (targetDecor != null) {
                targetDecor.setVisible(true);
                targetDecor.setScrollOffset(0);
                targetDecor.refreshAndRedraw();
            }
            // History is recorded only when leaving a plain page, so closing an overlay returns to
            // that page and not to the overlay.
            if (!selected.hasMask(1)) {
                TextTimers history = GameManager.getInstance().getTimers();
                int scrollOffset = selectedDecor != null ? selectedDecor.getScrollOffset() : -1;
                int selectedIndex = selectedDecor != null ? selectedDecor.getSelectedIndex() : -1;
                int filterType = selectedDecor != null ? selectedDecor.getFilterType() : -1;
                history.setWindow(current.getId(), current.getKind(), selected.getId(), GameManager.getInstance().getPendingA().getValue(), GameManager.getInstance().getPendingB().getValue(), scrollOffset, selectedIndex, current.getParent(), selected.hasMask(1), navigator.getCurrentIndex(), filterType);
            }
            this.selectScreen(target, false, -1, keepBackground);
            // Counters restart at 0 on a new plain page but keep their values after leaving an
            // overlay.
            if (!selected.hasMask(1)) {
                GameManager.getInstance().getPendingA().setValue(0);
                GameManager.getInstance().getPendingB().setValue(0);
                GameManager.getInstance().getUiController().setOffsetX(0);
            }
            switched = true;
        }
        this.updateButtons(target);
        return switched;
    }

    /**
     * Sets button labels and visibility from the loader state, the history and the screens. With
     * no loader, primary shows the back label when history is non-empty. While loading without an
     * open menu, it shows the cancel label. With a menu open, it shows back only after an error
     * with history, or when the top entry belongs to the current widget.
     */
    private void updateButtons(Actor actor) {
        int loaderStatus = this.loader != null ? this.loader.getStatus() : -1;
        TextTimers history = GameManager.getInstance().getTimers();
        GameManager.getInstance().getBundles().map.get(GameManager.getInstance().getProfile().getSource());
        if (this.primaryButton != null) {
            if (this.loader == null) {
                this.primaryButton.setLabel(this.primaryLabel);
                this.primaryButton.setVisible(history.size() > 0);
            } else if (!this.menuOpen) {
                this.primaryButton.setLabel(this.primaryAltLabel);
                this.primaryButton.setVisible(true);
            } else {
                Tile entry;
                int entryId = (entry = history.peek()) != null ? entry.getScreenId() : -1;
                Widget current;
                int currentId = (current = GameManager.getInstance().getRenderer().getCurrent()) != null ? current.getId() : -1;
                this.primaryButton.setLabel(this.primaryLabel);
                this.primaryButton.setVisible(loaderStatus == 7 && history.size() > 0 || entryId == currentId && entryId != -1);
            }
        }
        Widget current;
        Actor target = (current = GameManager.getInstance().getRenderer().getCurrent()) != null ? current.getTarget() : null;
        NamedItem named = null;
        if (actor != null) {
            // A NamedItem on the given actor wins over one on the widget's target.
            named = (NamedItem) actor.getItems().findByClass(NamedItem.class);
        }
        if (named == null && target != null) {
            named = (NamedItem) target.getItems().findByClass(NamedItem.class);
        }
        boolean alternate = this.primaryButton.getLabel().equals(this.primaryAltLabel);
        if (named != null) {
            this.secondaryButton.setLabel(named.getName());
            this.secondaryButton.setVisible(!alternate);
            this.secondaryButton.setEnabled(this.isBannerVisible());
        } else {
            boolean masked = actor != null && actor.hasMask(1);
            if (masked || alternate) {
                this.secondaryButton.setVisible(false);
            } else {
                this.secondaryButton.setLabel(this.secondaryLabel);
                Actor home = current != null ? current.getTarget() : null;
                if (home != null && home.hasMask(1)) {
                    this.secondaryButton.setVisible(false);
                } else {
                    this.secondaryButton.setEnabled(this.isBannerVisible());
                    // The default secondary button shows with no loader, after status 7 or 5, or
                    // whenever the widget has a target.
                    this.secondaryButton.setVisible(this.loader == null || loaderStatus == 7 || loaderStatus == 5 || home != null);
                }
            }
        }
        if (this.secondaryButton != null && loaderStatus != -1 && (loaderStatus == 2 || loaderStatus == 3)) {
            this.secondaryButton.setVisible(false);
        }
        // A hidden status bar (bannerState 0) disables both side buttons while leaving their
        // visibility as set.
        if (!this.isBannerVisible()) {
            this.secondaryButton.setEnabled(false);
            this.primaryButton.setEnabled(false);
        }
    }

    /**
     * Acts on the label updateButtons set, compared by reference: the back label calls goBack, and
     * the cancel label stops loading.
     */
    private void handlePrimaryKey() {
        if (this.primaryButton.isVisible()) {
            if (this.primaryButton.getLabel() == this.primaryLabel) {
                this.goBack();
                return;
            }
            if (this.primaryButton.getLabel() == this.primaryAltLabel) {
                // cancel the running load
                if (this.loader != null) {
                    if (!this.adsDisabled) {
                        this.bannerHeight = 0;
                        this.bannerState = 0;
                        this.layoutActor(Navigator.getSelected());
                        GameManager.getInstance().markDirty();
                    }
                    // Cancelling drops the loader and the queue, so pending components are
                    // discarded along with them.
                    this.loader.cancel();
                    this.loader = null;
                    this.eventQueue.clear();
                    this.eventQueue = null;
                }
                this.setBodyText("");
                if (this.centerButton != null) {
                    this.centerButton.setEnabled(false);
                    this.centerButton.setVisible(true);
                }
                this.updateButtons(null);
                Widget current;
                // Exits when nothing usable remains: no widget, a widget of kind 0, no target, or
                // a target without children.
                if ((current = GameManager.getInstance().getRenderer().getCurrent()) == null || current.getKind() == 0 || current.getTarget() == null || current.getTarget().getChildCount() == 0) {
                    this.exitScreen(true);
                }
            }
        }
    }

    /**
     * Returns to the top history entry. An entry for the current widget is restored in place: list
     * state, map, or counters, then focus. An entry for another widget reloads that scene when no
     * loader is active. Empty history exits the scene as not user-initiated. Any exception also
     * exits.
     */
    private void goBack() {
        Actor selected = Navigator.getSelected();
        Widget current = GameManager.getInstance().getRenderer().getCurrent();
        try {
            TextTimers history;
            if ((history = GameManager.getInstance().getTimers()).size() <= 0) {
                this.exitScreen(false);
                return;
            }
            Tile entry;
            RequestParams params;
            if ((params = (entry = history.peek()).getParams()) == null) {
                return;
            }
            if (current != null && current.getId() == entry.getScreenId()) {
                ScrollList selectedDecor = selected != null ? selected.getDecor() : null;
                MapView selectedMap = selected != null ? selected.getOwner() : null;
                Actor target;
                ScrollList targetDecor = (target = (Actor) current.getItems().getById(entry.getFormId())) != null ? target.getDecor() : null;
                MapView targetMap = target != null ? target.getOwner() : null;
                if (targetDecor != null) {
                    targetDecor.setFilterType(entry.getFilterType());
                }
                if (selectedMap != null) {
                    selectedMap.setVisible(false);
                }
                if (selectedDecor != null) {
                    selectedDecor.setVisible(false);
                }
                if (targetDecor != null) {
                    targetDecor.setVisible(true);
                    int scrollOffset = entry.getScrollOffset();
                    int selectedIndex = entry.getSelectedIndex();
                    // -1 for both means no list state was saved, so the list opens at the top with
                    // row 0 selected.
                    if (scrollOffset == -1 && selectedIndex == -1) {
                        scrollOffset = 0;
                        selectedIndex = 0;
                    }
                    targetDecor.setScrollOffset(scrollOffset);
                    targetDecor.setSelectedIndex(selectedIndex);
                    targetDecor.refreshAndRedraw();
                } else if (targetMap != null) {
                    targetMap.setVisible(true);
                } else if (target != null) {
                    GameManager.getInstance().getPendingA().setMax(target.getStartX());
                    GameManager.getInstance().getPendingA().setValue(entry.getScrollA());
                    GameManager.getInstance().getPendingB().setMax(target.getEndX());
                    GameManager.getInstance().getPendingB().setValue(entry.getScrollB());
                }
                if (target != null) {
                    // Focus is reset unless the user is leaving an overlay.
                    boolean resetFocus = selected == null || !selected.hasMask(1);
                    this.selectScreen(target, resetFocus, entry.getFocusIndex(), false);
                    history.pop();
                }
            } else if (this.loader == null || !this.loader.isActive()) {
                if (params instanceof Placeholder) {
                    GameManager.getInstance().startGame(params, -1, -999, 0, 0, true, -1);
                } else if (params instanceof CommandParams || params instanceof HttpRequest) {
                    dismissMask();
                    this.pushScene(params, entry.getScreenId(), entry.getFormId(), entry.getScrollA(), entry.getScrollB(), true, entry.getFilterType());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            this.exitScreen(false);
        }
        this.updateButtons(null);
    }

    /**
     * With an overlay selected, transient entries are dropped and goBack returns to the page
     * below. Otherwise it does nothing.
     */
    private void closeDialogs() {
        Actor selected;
        if ((selected = Navigator.getSelected()) != null && selected.hasMask(1)) {
            dismissMask();
            this.goBack();
        }
    }

    /**
     * Pops transient entries from the top of history until a lasting entry or an empty stack is
     * reached.
     */
    private static void dismissMask() {
        TextTimers history;
        for (Tile entry = (history = GameManager.getInstance().getTimers()).peek(); history.size() > 0 && entry != null && entry.isTransient(); entry = history.peek()) {
            history.pop();
        }
    }

    /**
     * Starts the scene, then unwinds transient entries by pressing the primary button. If any were
     * unwound and history remains, it presses once more.
     */
    private void pushScene(RequestParams params, int screenId, int formId, int scrollA, int scrollB, boolean back, int filterType) {
        GameManager.getInstance().startGame(params, screenId, formId, scrollA, scrollB, back, filterType);
        TextTimers history = GameManager.getInstance().getTimers();
        int count = 0;
        // An entry that handlePrimaryKey leaves on top is popped here, so the loop always ends.
        while (history.size() > 0 && history.peek().isTransient()) {
            Tile top = history.peek();
            this.handlePrimaryKey();
            if (history.peek() == top) {
                history.pop();
            }
            count++;
        }
        if (history.size() > 0 && count > 0) {
            this.handlePrimaryKey();
        }
    }

    private void processEvents() {
        if (this.eventQueue == null) {
            return;
        }
        DeviceInfo platform;
        long start = (platform = Engine.getDevice()).now();
        // handle queued events for at most 10 ms per tick
        while (this.eventQueue.size() > 0 && platform.now() - start <= 10L) {
            Object event;
            if ((event = this.eventQueue.poll()) != null) {
                if (event instanceof AbstractEntity) {
                    AbstractEntity queued = (AbstractEntity) event;
                    if (queued instanceof ErrorEvent) {
                        // An error equal to the bad-credentials text also deletes the saved
                        // profile record.
                        String message = ((ErrorEvent) queued).getMessage();
                        this.showError(message, true);
                        if (message.equals(this.badUserPwdText)) {
                            Engine.getStorage().delete(PROFILE_FILE);
                        }
                        continue;
                    }
                    if (queued instanceof LineEntity) {
                        // From here on, the loading texts come from row 1.
                        this.rotationRow = 1;
                        continue;
                    }
                    if (queued instanceof FrameEntity) {
                        GameManager.getInstance().getProfile().clearTitle();
                        GameManager.getInstance().setNextScene(LoadingScreen.class, false);
                        continue;
                    }
                    if (queued instanceof TextEntity) {
                        // A TextEntity closes the holder on top of screenStack, which
                        // handleItem pushed when that ItemHolder arrived, so opens and closes must
                        // pair up.
                        ItemHolder closed = this.screenStack.size() > 0 ? (ItemHolder) this.screenStack.lastElement() : null;
                        if (this.focusedItem != null && closed.getClass().isAssignableFrom(this.focusedItem.getClass())) {
                            this.focusedItem = null;
                        }
                        closed.onShow();
                        if (closed instanceof Menu) {
                            Menu menu = (Menu) closed;
                            ScrollList decor;
                            if ((decor = this.currentActor != null ? this.currentActor.getDecor() : null) != null) {
                                if (this.returnIndex != -1) {
                                    decor.setFilterType(this.returnIndex);
                                }
                                decor.addItem(menu);
                                decor.refreshAndRedraw();
                                GameManager.getInstance().markDirty();
                            }
                        } else if (closed instanceof FormRequest) {
                            this.formRequest = null;
                        } else if (closed instanceof Option) {
                            this.optionField = null;
                        } else {
                            String label;
                            if (closed instanceof ListPanel && this.optionField != null && this.optionField.getHint() == null && (label = ((ListPanel) closed).getLabelText()) != null) {
                                this.optionField.setValue(((ListPanel) closed).getValue());
                                this.optionField.setHint(label);
                            }
                        }
                        int size;
                        if ((size = this.screenStack.size()) > 0) {
                            this.screenStack.removeElementAt(size - 1);
                        }
                        continue;
                    }
                    if (queued instanceof GroupEntity) {
                        this.setBodyText("");
                        if (this.centerButton != null) {
                            this.centerButton.setEnabled(false);
                            this.centerButton.setVisible(true);
                        }
                        // At the end of the page, the return actor is selected with its counters
                        // restored. If it is missing, the actor with id -1 is used and its list is
                        // made visible.
                        if (this.returnId != -999 && Navigator.getSelected() == null) {
                            Widget current;
                            Actor target;
                            if ((target = (current = GameManager.getInstance().getRenderer().getCurrent()) != null ? (Actor) current.getItems().getById(this.returnId) : null) == null) {
                                (target = current != null ? (Actor) current.getItems().getById(-1) : null).getDecor().setVisible(true);
                            } else {
                                GameManager.getInstance().getPendingA().setMax(target.getStartX());
                                GameManager.getInstance().getPendingA().setValue(this.returnX);
                                GameManager.getInstance().getPendingB().setMax(target.getEndX());
                                GameManager.getInstance().getPendingB().setValue(this.returnY);
                            }
                            this.selectScreen(target, true, -1, false);
                        }
                        Vector elements = GameManager.getInstance().getInput().getItems();
                        MapView map = null;
                        // The loop keeps the last MapView in the input list, and only that map
                        // reloads.
                        for (int i = 0; i < elements.size(); i++) {
                            if (elements.elementAt(i) instanceof MapView) {
                                map = (MapView) elements.elementAt(i);
                            }
                        }
                        if (map != null) {
                            map.reload();
                        }
                        this.finished = true;
                        continue;
                    }
                    if (queued instanceof LabelItem) {
                        GameManager.getInstance().saveProfile(((LabelItem) queued).getText());
                        continue;
                    }
                    if (queued instanceof ResponseEvent) {
                        GameManager.getInstance().applyConfig((ResponseEvent) queued);
                        continue;
                    }
                    if (queued instanceof ModelData) {
                        GameManager.getInstance().saveModel((ModelData) queued);
                    }
                    continue;
                }
                if (event instanceof Component) {
                    this.handleItem((Component) event);
                }
            }
        }
        // Once finished and emptied, the queue is dropped, and later processEvents calls return at
        // once.
        if (this.finished && this.eventQueue.size() == 0) {
            this.eventQueue.clear();
            this.eventQueue = null;
        }
    }

    /**
     * Radio selection: showing a hidden marker hides every other visible marker with the same name
     * in its owner. A marker that is already visible is left alone.
     */
    private static void selectMarker(Marker marker) {
        if (!marker.isVisible()) {
            Vector markers = marker.getOwner().getMarkers();
            int size = markers.size();
            for (int i = 0; i < size; i++) {
                Marker other;
                if ((other = (Marker) markers.elementAt(i)) != marker && other.isVisible() && other.getName().equals(marker.getName())) {
                    other.setVisible(false);
                }
            }
            marker.setVisible(true);
            GameManager.getInstance().handleBack();
        }
    }

    /**
     * Clears the image table and all history, cancels the loader, then leaves. A standalone config
     * shuts down only on a user-initiated exit that the config allows, and does nothing otherwise.
     * Other configs move to their home screen.
     */
    private void exitScreen(boolean userInitiated) {
        GameManager.getInstance().getStats().reset();
        TextTimers history;
        if ((history = GameManager.getInstance().getTimers()) != null) {
            history.clear();
        }
        if (this.loader != null) {
            this.loader.cancel();
        }
        SceneConfig config;
        if ((config = (SceneConfig) GameManager.getInstance().getBundles().map.get(GameManager.getInstance().getProfile().getSource())).standalone) {
            if (config.exitAllowed && userInitiated) {
                Engine.getDevice().shutdown();
            }
        } else {
            GameManager.getInstance().setNextScene(config.homeScreen, false);
        }
    }

    /**
     * Replaces the renderer's content with a generated error page and selects it. With keepHistory
     * false, the current page is recorded first through showWidget(null). Every ScrollList is
     * hidden so none covers the error page.
     */
    private void showError(String message, boolean keepHistory) {
        TextTimers history = GameManager.getInstance().getTimers();
        // The same rule applies here: a kind-1 entry that handlePrimaryKey leaves on top is popped.
        while (history.size() > 0 && history.peek().getKind() == 1) {
            Tile top = history.peek();
            this.handlePrimaryKey();
            if (history.peek() == top) {
                history.pop();
            }
        }
        if (!keepHistory) {
            this.showWidget((Widget) null);
        }
        Vector elements = GameManager.getInstance().getInput().getItems();
        for (int i = 0; i < elements.size(); i++) {
            Object element;
            if ((element = elements.elementAt(i)) instanceof ScrollList) {
                ((ScrollList) element).setVisible(false);
            }
        }
        // One text line per newline-separated part, so "A\nB" gives two NamedGroups, each followed
        // by a line break.
        String[] lines = StringUtil.split(message, "\n");
        Widget errorWidget = new Widget(305419896, null, "", (byte) 1, 0, -1);
        // The actor is masked, so layoutActor shows it as the inset overlay.
        Actor errorActor = new Actor(0, "Error!", 0);
        errorActor.setMask(1);
        addToHolder(errorWidget, errorActor);
        NamedGroup title = new NamedGroup(this.headerText, 0, 0, (byte) 2, false, 0);
        LineBreak lineBreak = new LineBreak();
        // Title and message are separated by style items and shared LineBreak instances.
        addToHolder(errorActor, new StyleItem(2, 16777215, 0));
        addToHolder(errorActor, lineBreak);
        addToHolder(errorActor, title);
        addToHolder(errorActor, lineBreak);
        addToHolder(errorActor, new StyleItem(0, 8421504, 0));
        addToHolder(errorActor, lineBreak);
        addToHolder(errorActor, new StyleItem(2, 16777215, 0));
        addToHolder(errorActor, lineBreak);
        for (int i = 0; i < lines.length; i++) {
            addToHolder(errorActor, new NamedGroup(lines[i], 0, 0, (byte) 1, false, 0));
            addToHolder(errorActor, new LineBreak());
        }
        this.intKeys.reset();
        GameManager.getInstance().getRenderer().clear();
        GameManager.getInstance().getRenderer().add(errorWidget);
        GameManager.getInstance().getRenderer().setCurrent(errorWidget);
        this.selectScreen(errorActor, true, -1, false);
    }

    /**
     * Adds the item to the holder. A Holder added to an Actor also advances the actor with step,
     * as handleItem does.
     */
    private static void addToHolder(ItemHolder holder, Component item) {
        if (holder instanceof Actor && item instanceof Holder) {
            ((Actor) holder).step();
        }
        holder.getItems().add(item);
    }

    private void setup(boolean rebuild) {
        ElementList input = GameManager.getInstance().getInput();
        this.metrics = Engine.getGraphics().getFont((byte) 0, (byte) 1);
        // rotationTexts must already hold row 0 with a column 0, since bodyText starts from it.
        this.setBodyText(this.rotationTexts[this.rotationRow][this.rotationIndex]);
        // A rebuild adopts every element already in the input list. It recognises the buttons by
        // their id and key pairs and redraws visible lists instead of creating new ones.
        if (rebuild) {
            // reuse the buttons already registered
            Vector elements = input.getItems();
            for (int i = 0; i < elements.size(); i++) {
                Element element;
                if ((element = (Element) elements.elementAt(i)).getOwner() != this) {
                    element.setOwner(this);
                }
                if (element instanceof TextItem) {
                    TextItem button;
                    if ((button = (TextItem) element).getId() == 30 && button.getKey() == 18) {
                        this.primaryButton = button;
                    } else if (button.getId() == 20 && button.getKey() == 17) {
                        this.secondaryButton = button;
                    } else if (button.getId() == 35) {
                        this.centerButton = button;
                        if (this.bodyText.length() > 0) {
                            this.centerButton.setEnabled(false);
                            this.centerButton.setVisible(false);
                        } else {
                            this.centerButton.setEnabled(false);
                            this.centerButton.setVisible(true);
                        }
                    }
                } else {
                    ScrollList list;
                    if (element instanceof ScrollList && (list = (ScrollList) element).isVisible()) {
                        list.refreshAndRedraw();
                    }
                }
            }
            return;
        }
        // Ids 30, 20 and 35 are what onAction routes. Keys 18, 17 and 16 match dispatchKey(17) and
        // key 16 in keyReleased.
        this.primaryButton = new TextItem(30, 18, this, this.primaryLabel, this.textColor, this.metrics, 0, 0, 0, 0, 1);
        this.secondaryButton = new TextItem(20, 17, this, this.secondaryLabel, this.textColor, this.metrics, 0, 0, 0, 0, 0);
        this.centerButton = new TextItem(35, 16, this, this.okText, this.textColor, this.metrics, 0, 0, 0, 0, 0);
        input.add(this.primaryButton, false);
        input.add(this.secondaryButton, false);
        input.add(this.centerButton, false);
        this.secondaryButton.setVisible(false);
        // The center button starts hidden and disabled. onTick and processEvents show it when
        // loading ends.
        this.centerButton.setEnabled(false);
        this.centerButton.setVisible(false);
    }

    /**
     * Ease-out curve over 200 ms. Each key time holds the cumulative share of the distance, not a
     * step, and the value is added to scrollStartA or scrollStartB. A distance of 200 gives 12,
     * 20, 32, 66, 106, 160, 180, 200. The int cast truncates toward zero, so -50 starts at -3.
     */
    private static Timeline createScrollTimeline(int distance) {
        Timeline timeline = new Timeline(0, false, null);
        timeline.addEntry(0L, new Integer((int) (distance * 0.06F)));
        timeline.addEntry(20L, new Integer((int) (distance * 0.1F)));
        timeline.addEntry(40L, new Integer((int) (distance * 0.16F)));
        timeline.addEntry(80L, new Integer((int) (distance * 0.33F)));
        timeline.addEntry(100L, new Integer((int) (distance * 0.53F)));
        timeline.addEntry(140L, new Integer((int) (distance * 0.8F)));
        timeline.addEntry(160L, new Integer((int) (distance * 0.9F)));
        timeline.addEntry(200L, new Integer(distance));
        return timeline;
    }

    /**
     * Returns the display to the engine canvas in full screen and refreshes the selected list. The
     * text is copied back unless cancelled, a fresh TextBox replaces the used one, and focus moves
     * on.
     */
    private void closeTextBox(boolean cancelled) {
        Display.getDisplay(MidletHolder.getMidlet()).setCurrent(MidletHolder.getMidlet().engine);
        Engine.getGraphics().setFullScreen(true);
        GameManager.getInstance().markDirty();
        ScrollList decor;
        if ((decor = Navigator.getSelected().getDecor()) != null) {
            decor.refresh();
        }
        if (!cancelled && this.textTarget != null && this.textBox != null) {
            this.textTarget.setValue(this.textBox.getString());
        }
        this.textTarget = null;
        this.createTextBox();
        GameManager.getInstance().getUiController().advance();
    }

    /**
     * Commands are told apart by identity, so only those from the latest createTextBox or
     * loadStrings call are recognised.
     */
    public void commandAction(Command command, Displayable displayable) {
        if (command == this.okCommand) {
            this.closeTextBox(false);
            return;
        }
        if (command == this.backCommand) {
            this.closeTextBox(true);
            return;
        }
        if (command == this.acceptCommand) {
            Display.getDisplay(MidletHolder.getMidlet()).setCurrent(MidletHolder.getMidlet().engine);
            Engine.getGraphics().setFullScreen(true);
            GameManager.getInstance().markDirty();
            ScrollList decor;
            if ((decor = Navigator.getSelected().getDecor()) != null) {
                decor.refresh();
            }
            // Launches the URL stored when the follow-link Form was opened, with its stored flag.
            Engine.getDevice().launchUrl(this.pendingUrl, this.pendingExternal);
            return;
        }
        if (command == this.cancelCommand) {
            Display.getDisplay(MidletHolder.getMidlet()).setCurrent(MidletHolder.getMidlet().engine);
            Renderer graphics;
            if ((graphics = Engine.getGraphics()) != null) {
                graphics.setFullScreen(true);
            }
            GameManager.getInstance().markDirty();
            ScrollList decor = Navigator.getSelected().getDecor();
            this.form = null;
            if (decor != null) {
                decor.refresh();
            }
        }
    }

    public void itemStateChanged(Item item) {
        int remaining = 140 - ((TextField) ((Form) null).get(0)).size();
        this.inputChanges++;
        ((TextField) ((Form) null).get(0)).setLabel(Integer.toString(remaining));
        if (remaining <= 0) {
            ((TextField) ((Form) null).get(0)).setMaxSize(((TextField) ((Form) null).get(0)).getMaxSize() + 1);
        }
    }

    /**
     * Moves the status bar between states only when ads are on and the status crosses between busy
     * and idle. For example, going from 4 to 7 in state 1 enters state 2 with a 5000 ms timer, and
     * 5 or 8 hide the bar. Same-side changes such as 2 to 3 do nothing.
     */
    private void updateBanner() {
        if (!this.adsDisabled && this.prevStatus != this.status) {
            boolean wasLoading = isBannerState(this.prevStatus);
            boolean loading = isBannerState(this.status);
            if (wasLoading == loading) {
                return;
            }
            switch (this.bannerState) {
                case 0:
                    if (loading) {
                        this.bannerState = 1;
                        this.bannerHeight = this.headerBitmap.getHeight();
                        this.layoutActor(Navigator.getSelected());
                        GameManager.getInstance().handleBack();
                        return;
                    }
                    break;
                case 1:
                    if (wasLoading) {
                        switch (this.status) {
                            case 5:
                            case 8:
                                this.bannerState = 0;
                                this.bannerHeight = 0;
                                this.layoutActor(Navigator.getSelected());
                                GameManager.getInstance().handleBack();
                                break;
                            case 7:
                                this.bannerState = 2;
                                this.bannerHeight = this.headerBitmap.getHeight();
                                this.bannerTimer = 5000L;
                                this.layoutActor(Navigator.getSelected());
                                GameManager.getInstance().handleBack();
                                return;
                            default:
                                break;
                        }
                        return;
                    }
                    break;
                case 2:
                    if (loading) {
                        this.bannerState = 1;
                        GameManager.getInstance().handleBack();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * True for the busy statuses 2, 3, 4 and 9, the set onTick uses for rotating texts.
     */
    private static boolean isBannerState(int value) {
        if (value != 2 && value != 3 && value != 4 && value != 9) {
            return false;
        }
        return true;
    }

    /**
     * Any nonzero bannerState counts as shown, including state 2 after an error.
     */
    private boolean isBannerVisible() {
        if (this.bannerState != 0) {
            return true;
        }
        return false;
    }
}
