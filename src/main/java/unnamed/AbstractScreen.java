/*
 * Abstract screen that takes the pointer, collision and tick listener roles and requires
 * subclasses to implement start, pause, reset, resume, draw, onTick, sizeChanged and onAction. The
 * three key handlers are the only methods given bodies here, and each returns false.
 */
package unnamed;

public abstract class AbstractScreen implements PointListener, CollisionTest, TickListener {
    public abstract void start();
    public abstract void pause();
    public abstract void reset();

    public boolean keyPressed(int code) {
        return false;
    }

    public boolean keyReleased(int code) {
        return false;
    }

    public boolean keyRepeated(int code) {
        return false;
    }

    public abstract void resume();

    public abstract boolean draw();

    public abstract void onTick(long timeDelta);

    public abstract boolean sizeChanged(int width, int height);

    public abstract void onAction(int x, int y);

}
