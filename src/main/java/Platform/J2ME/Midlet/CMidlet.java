package Platform.J2ME.Midlet;

import javax.microedition.midlet.MIDlet;

import unnamed.Engine;
import unnamed.GameManager;
import unnamed.GameView;
import unnamed.MidletHolder;

/**
 * Base MIDlet that builds the single GameManager and GameView when constructed. Subclasses do
 * their game setup after calling super().
 */
public abstract class CMidlet extends MIDlet {



/**
* The main game view
*/
public GameView engine = null;

/**
* Is the game launched
*/
private boolean started = false;

/**
* Init the MIDLET, creating the {@link GameManager} and the {@link GameView}
* and registering them
*/
protected CMidlet() {

	// Must come first, because subclass constructors call GameManager.getInstance(), which returns
	// null until this runs.
	GameManager.createInstance();
	engine = new GameView(this);
	MidletHolder.setMidlet(this, engine);
	Engine.init(engine);
}

/**
* Launch the application on the first call
*/
protected void startApp() {

	// The platform may call startApp again after a pause, but only the first call resumes the
	// view.
	if (started == false) {
		engine.resume();
		this.started = true;
	}
}

/**
* Destroy the application
* @param unconditional not used
*/
protected void destroyApp(boolean unconditional) {

	GameManager.getInstance().dispose();

	// Cleanup runs before notifyDestroyed, which tells the platform the MIDlet has ended.
	Engine.shutdown();

	notifyDestroyed();
}

/**
* Pause the MIDLET
*/
protected void pauseApp() {}

/**
* Quit the application
*/
public final void quit() {

	destroyApp(true);
}
}
