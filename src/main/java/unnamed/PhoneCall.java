/*
 * Stores a number at construction and returns it unchanged from getNumber.
 */
package unnamed;

public final class PhoneCall extends BaseForm
{

    public PhoneCall(String number)
    {
        title = number;
    }

    public final String getNumber()
    {
        return title;
    }

    private String title;
}
