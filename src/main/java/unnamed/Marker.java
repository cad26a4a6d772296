package unnamed;

public final class Marker extends Component implements Labeled, ReadyCheck, Holder
{

    /**
     * hidd only makes isReady return false. setValue ignores its argument. owner stays null until
     * setOwner is called.
     */
    public Marker(String _name, String _value, boolean vis, boolean hidd, boolean active)
    {
        name = _name;
        value = _value;
        visible = vis;
        hidden = hidd;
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

    public final void setVisible(boolean flag)
    {
        visible = flag;
    }

    public final void setOwner(FormRequest form)
    {
        owner = form;
    }

    public final FormRequest getOwner()
    {
        return owner;
    }

    public final boolean isReady()
    {
        if(hidden)
            return false;
        else
            return true;
    }

    public final Rect getBounds()
    {
        return bounds;
    }

    public final boolean isActive()
    {
        return active;
    }

    private FormRequest owner;
    private String value;
    private String name;
    private boolean visible;
    private boolean hidden;
    private boolean active;
    private Rect bounds;
}
