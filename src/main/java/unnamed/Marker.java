/*
 * A labeled component with a name and value fixed at construction, a visible flag that can change
 * later, an active flag and its own Rect. FormRequest.build includes a Marker only while it is
 * visible and ready. setOwner links it back to a FormRequest.
 */
package unnamed;

public final class Marker extends Component implements Labeled, ReadyCheck, Holder
{

    /**
     * hidden only makes isReady return false. setValue ignores its argument. owner stays null until
     * setOwner is called.
     */
    public Marker(String name, String value, boolean visible, boolean hidden, boolean active)
    {
        this.name = name;
        this.value = value;
        this.visible = visible;
        this.hidden = hidden;
        // Each marker gets its own Rect, and getBounds returns that same instance, so changes a
        // caller makes to it change this marker's bounds.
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

    public final void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    public final void setOwner(FormRequest form)
    {
        owner = form;
    }

    public final FormRequest getOwner()
    {
        return owner;
    }

    /**
     * Readiness is fixed for the marker's lifetime, because hidden is assigned only in the
     * constructor.
     */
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
