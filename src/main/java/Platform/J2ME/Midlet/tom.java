/*
 * Concrete MIDlet whose constructor, after base setup, sets profile language and initializes one
 * game source.
 */
package Platform.J2ME.Midlet;

import unnamed.GameManager;

public class tom extends CMidlet {

	public tom ()
	{
		super();
		GameManager.getInstance().getProfile().setLanguage("es");
		GameManager.getInstance().initGame("TUOTROMEDICO");
	}

}
