package unnamed;

public interface TickListener
{
	/**
	 * Called on every tick with a long count; MapView ignores it.
	 */
	void onTick (long timeDelta);
}
