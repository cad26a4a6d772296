package unnamed;

/**
 * Shown while the profile title or the model is missing. It sends the registration request,
 * stores what the server answers (title, model, strings) and moves on to the next scene when the
 * stream ends. A server or connection error stays on screen.
 */
public final class LoadingScreen extends AbstractScreen {
    /**
     * Milliseconds between two steps of the loading dots.
     */
    private static final int STEP_TIME = 400;

    private RegisterRequest request;
    private String title;
    private int first;
    private int limit;
    private String loadingMessage;
    private Class next;
    private RingBuffer events;
    private ItemLoader loader;
    private int step;
    private long stepTime;
    private String error;

    /**
     * The loading dots count from first to limit and start again.
     */
    public LoadingScreen(RegisterRequest request, String title, int first, int limit, String loadingMessage, Class next) {
        this.request = request;
        this.title = title;
        this.first = first;
        this.limit = limit;
        this.loadingMessage = loadingMessage;
        this.next = next;
        this.step = first;
    }

    public void start() {
        this.events = new RingBuffer(100);
        this.loader = new ItemLoader(0, this.request, this.events, 3);
        GameManager.getInstance().markDirty();
    }

    public void pause() {
        if (this.loader != null) {
            this.loader.pause();
        }
    }

    public void resume() {
        if (this.loader != null) {
            this.loader.resume();
        }
        GameManager.getInstance().markDirty();
    }

    public void reset() {
        if (this.loader != null) {
            this.loader.cancel();
            this.loader = null;
        }
        this.events = null;
        this.request = null;
    }

    /**
     * Draws the title and, below it, the loading message with its dots or the error.
     */
    public boolean draw() {
        Renderer graphics = Engine.getGraphics();
        int width = graphics.getWidth();
        graphics.resetClip();
        graphics.fillScreen(0xFFFFFF);
        graphics.setTextAlign(2);
        TextMetrics titleFont = graphics.getFont((byte) 2, (byte) 2);
        TextMetrics textFont = graphics.getFont((byte) 1, (byte) 1);
        int y = graphics.getHeight() / 3;
        if (this.title != null) {
            graphics.setColor(0x2A7FC1);
            graphics.setFont(titleFont);
            graphics.drawString(this.title, width / 2, y);
            y += titleFont.getHeight() * 2;
        }
        graphics.setFont(textFont);
        if (this.error != null) {
            graphics.setColor(0xCC0000);
            String[] lines = StringUtil.split(this.error, "\n");
            for (int i = 0; i < lines.length; i++) {
                // each line is wrapped to the screen width; a break is the last index of its line
                short[] breaks = StringUtil.wrapLines(lines[i], textFont, 0, true, width, 0, 0);
                int start = 0;
                for (int j = 0; breaks != null && j < breaks.length - 1; j++) {
                    graphics.drawString(lines[i].substring(start, breaks[j] + 1).trim(), width / 2, y);
                    y += textFont.getHeight();
                    start = breaks[j] + 1;
                }
                graphics.drawString(lines[i].substring(start).trim(), width / 2, y);
                y += textFont.getHeight();
            }
        } else if (this.loadingMessage != null) {
            graphics.setColor(0x000000);
            graphics.drawString(this.loadingMessage + StringUtil.repeat('.', this.step), width / 2, y);
        }
        graphics.setTextAlign(0);
        return false;
    }

    /**
     * Routes what the loader has read and steps the loading dots.
     */
    public void onTick(long timeDelta) {
        if (this.events == null) {
            return;
        }
        Object event;
        while (this.events != null && (event = this.events.poll()) != null) {
            handle(event);
        }
        if (this.error == null && this.loader != null && this.loader.getStatus() == 7) {
            showError(this.loader.getErrorMessage());
        }
        if (this.error == null) {
            this.stepTime += timeDelta;
            if (this.stepTime >= STEP_TIME) {
                this.stepTime = 0;
                this.step = this.step >= this.limit ? this.first : this.step + 1;
                GameManager.getInstance().markDirty();
            }
        }
    }

    private void handle(Object event) {
        GameManager manager = GameManager.getInstance();
        if (event instanceof LabelItem) {
            manager.saveProfile(((LabelItem) event).getText());
        } else if (event instanceof ModelData) {
            manager.saveModel((ModelData) event);
        } else if (event instanceof ResponseEvent) {
            manager.applyConfig((ResponseEvent) event);
            manager.markDirty();
        } else if (event instanceof ErrorEvent) {
            showError(((ErrorEvent) event).getMessage());
        } else if (event instanceof GroupEntity) {
            this.events = null;
            manager.setNextScene(this.next, false);
        }
    }

    private void showError(String message) {
        this.error = message != null && message.length() > 0 ? message : " ";
        GameManager.getInstance().markDirty();
    }

    /**
     * Receives the new canvas size: everything is drawn again.
     */
    public boolean sizeChanged(int width, int height) {
        GameManager.getInstance().markDirty();
        return false;
    }

    public void onAction(int x, int y) {
    }

    public boolean onPointerPressed(int x, int y) {
        return false;
    }

    public boolean onPointerReleased(int x, int y) {
        return false;
    }

    public boolean onPointerDragged(int pressX, int pressY, int x, int y) {
        return false;
    }
}
