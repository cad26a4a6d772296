package unnamed;

/**
 * The number is fixed at construction and has no setter.
 */
public final class PhoneCall extends BaseForm
{

    public PhoneCall(String number)
    {
        this.number = number;
    }

    public final String getNumber()
    {
        return number;
    }

    private String number;
}
