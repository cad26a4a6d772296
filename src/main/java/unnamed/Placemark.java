package unnamed;

public final class Placemark extends Component implements Labeled, ReadyCheck, Holder
{
	
	
	/**
	 * hidden is used only by isReady, which returns false when it was true. setValue ignores its
	 * argument, so value is fixed at construction.
	 */
	public Placemark(String name, String value, boolean visible, boolean hidden, boolean active)
	{
		this.name = name;
		this.value = value;
		this.visible = visible;
		this.hidden = hidden;
		bounds = new Rect();
		this.active = active;
	}

	public final String getName()
	{
		return name;
	}

	public final String getValue()
	{
		return value;
	}

	public final void setValue(String string)
	{
		
	}

	public final boolean isVisible()
	{
		return visible;
	}

	public final boolean isReady()
	{
		if(hidden)
			return false;
		else
			return true;
	}

	public final void setVisible(boolean newVisible)
	{
		visible = newVisible;
	}

	public final Rect getBounds()
	{
		return bounds;
	}

	public final boolean isActive()
	{
		return active;
	}


	private String value;
	private String name;
	private boolean visible;
	private boolean hidden;
	private boolean active;
	private Rect bounds;
}
