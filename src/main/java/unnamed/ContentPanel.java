/*
 * A component that holds a children registry and an enabled flag, both set once in the constructor
 * and returned by getters. onShow and addItem have empty bodies.
 */
package unnamed;

public final class ContentPanel extends Component implements ItemHolder
{

    public ContentPanel(boolean flag, boolean enabled)
    {
        children = new Registry(false);
        this.enabled = enabled;
    }

    public final Registry getItems()
    {
        return children;
    }

    public final boolean isEnabled()
    {
        return enabled;
    }

    public final void onShow()
    {
    }

    public final void addItem(Component component)
    {
    }

    private Registry children;
    private boolean enabled;
}
