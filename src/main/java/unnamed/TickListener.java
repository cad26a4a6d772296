package unnamed;

public interface TickListener
{
	/**
	 * Called on every tick with the milliseconds since the previous one; MapView ignores it.
	 */
	void onTick (long timeDelta);
}
