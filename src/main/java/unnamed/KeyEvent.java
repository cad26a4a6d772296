package unnamed;

/**
 * Input queued by GameView for its game thread. Types: 0 key pressed, 1 released, 2 repeated
 * (keyCode), 3 pointer pressed, 4 released (x, y), 5 dragged (press point in pressX/pressY,
 * current point in x, y).
 */
final class KeyEvent {
    int type;
    int keyCode;
    int x;
    int y;
    int pressX;
    int pressY;

    KeyEvent(GameView src, int type, int keyCode) {
        this.type = type;
        this.keyCode = keyCode;
    }

    KeyEvent(GameView src, int type, int x, int y) {
        this.type = type;
        this.x = x;
        this.y = y;
    }

    KeyEvent(GameView src, int type, int x0, int y0, int x, int y) {
        this.type = type;
        this.pressX = x0;
        this.pressY = y0;
        this.x = x;
        this.y = y;
    }
}
