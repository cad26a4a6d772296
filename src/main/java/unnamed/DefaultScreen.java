/*
 * Concrete screen in which every lifecycle, input, tick, draw and resize method has an empty body,
 * and each boolean-returning handler returns false.
 */
package unnamed;

public class DefaultScreen extends AbstractScreen {
    /**
     * The constructor is package-private, so only code inside the unnamed package can create
     * instances.
     */
    DefaultScreen() {
    }

    public void start() {
    }

    public boolean keyPressed(int code) {
        return false;
    }

    public boolean keyReleased(int code) {
        return false;
    }

    public boolean keyRepeated(int code) {
        return false;
    }

    public boolean onPointerDragged(int pressX, int pressY, int x, int y) {
        return false;
    }

    public boolean onPointerPressed(int x, int y) {
        return false;
    }

    public boolean onPointerReleased(int x, int y) {
        return false;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void reset() {
    }

    public void onTick(long timeDelta) {
    }


    public boolean draw() {
        return false;
    }

    public void onAction(int x, int y) {
    }


    public boolean sizeChanged(int width, int height) {
        return false;
    }
}
