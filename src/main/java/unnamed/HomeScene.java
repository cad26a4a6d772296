package unnamed;

/**
 * Entry scene: asks for the server's home screen, then hands over to the composer that loads it.
 */
public final class HomeScene extends DefaultScreen {

    public HomeScene() {
    }

    public void start() {
        GameManager.getInstance().startGame(new Placeholder(), -1, -999, 0, 0, false, -1);
    }
}
