package unnamed;

public class DefaultScreen extends AbstractScreen {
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

    public boolean overlaps(int pressX, int pressY, int x, int y) {
        return false;
    }

    public boolean isInside(int x, int y) {
        return false;
    }

    public boolean isBlocked(int x, int y) {
        return false;
    }

    public void stop() {
    }

    public void paint() {
    }

    public void reset() {
    }

    public void onTick(long timeDelta) {
    }


    public boolean isFinished() {
        return false;
    }

    public void onPoint(int x, int y) {
    }


    public boolean pointerPressed(int width, int height) {
        return false;
    }
}
