/*
 * Holds a name, a label, an enabled flag and an empty Rect as its bounds, and always reports
 * ready.
 */
package unnamed;

public final class MenuItem extends Component implements Labeled, ReadyCheck, Holder
{
	private String name;
	private String label;
	private Rect bounds;
	private boolean enabled;
	
	public MenuItem (int x, int y, String name, String label, boolean rtl,
							   boolean secondary, boolean enabled)
	{
		super();
		this.name = name;
		this.label = label;
		this.bounds = new Rect();
		this.enabled = enabled;
	}
	
	public boolean isReady ()
	{
		return true;
	}
	
	public String getName ()
	{
		return this.name;
	}
	
	/**
	 * The label is what getValue returns and setValue replaces, so callers see the constructor's
	 * label until it is changed.
	 */
	public String getValue ()
	{
		return this.label;
	}

	public Rect getBounds ()
	{
		return this.bounds;
	}

	public void setValue (String value)
	{
		this.label = value;
	}
	
	public boolean isEnabled ()
	{
		return this.enabled;
	}
	
}
