package unnamed;

public final class Widget extends Indexed implements ItemHolder  {
    private RequestParams parent;
    private Registry layout;
    private Actor target;
    private byte kind;
    private int flags;
    private int homeId;

    public Widget(int id, RequestParams parent, String title, byte kind, int flags, int homeId) {
        super(id);

        // layout is still null at this point, so the call has no effect. The layout is created two
        // lines below.
        releaseLayout();
        this.parent = parent;
        layout = new Registry(true);
        this.kind = kind;
        this.flags = flags;
        this.homeId = homeId;
    }

    public final int getHomeId() {
        return homeId;
    }

    public final RequestParams getParent() {
        return parent;
    }

    public final boolean hasFlag(int flag) {
        return ((flags & flag) != 0);
    }

    /**
     * Afterwards getItems returns null, and the layout is not recreated.
     */
    public final void releaseLayout() {

        if (layout != null) {
            layout.clear();
            layout = null;
        }

    }

    public final Registry getItems() {
        return layout;
    }

     public final void setTarget(Actor target) {

        // A null target clears it. A non-null target is accepted only if its key is found in the
        // layout; otherwise, or once the layout is released, the previous target stays.
        if (target == null || (
                layout != null && layout.getById(target.getId()) != null
                )) {
            this.target = target;
        }

    }

    public final Actor getTarget() {
        return target;
    }

    public final int getKind() {
        return kind;
    }

    public final void onShow() {}

	public final void addItem(Component component) {
	}

}
