package unnamed;

/**
 * The title is fixed at construction and has no setter.
 */
public final class TitledItem2 extends BaseForm
{

    public TitledItem2(String f2)
    {
        title = f2;
    }

    public final String getTitle()
    {
        return title;
    }

    private String title;
}
