package unnamed;

/**
 * The number is fixed at construction and has no setter.
 */
public final class TitledItem2 extends BaseForm
{

    public TitledItem2(String number)
    {
        this.number = number;
    }

    public final String getTitle()
    {
        return number;
    }

    private String number;
}
