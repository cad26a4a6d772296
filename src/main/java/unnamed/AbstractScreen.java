package unnamed;

public abstract class AbstractScreen implements PointListener, CollisionTest, TickListener {
    public abstract void start();
    public abstract void stop();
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

    public abstract void paint();

    public abstract boolean isFinished();

    public abstract void onTick(long timeDelta);

    public abstract boolean pointerPressed(int width, int height);

    public abstract void onPoint(int x, int y);

}
