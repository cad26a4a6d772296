/*
 * Collects Labeled fields in the order addField receives them. build walks those fields against a
 * callback and fills parallel key and value arrays, which getKeys and getValues then return.
 * hasInvalid reports on the fields counted invalid during that same build, so build has to run
 * first: before it, getKeys and getValues return null and hasInvalid returns false. addItem keeps
 * Marker components in a separate vector that getMarkers exposes.
 */
package unnamed;

import java.util.Vector;

public final class FormRequest extends Indexed implements ItemHolder
{

    public FormRequest(int index, String name, String method, String action)
    {
        super(index);
        children = new Registry(false);
        this.name = name;
        this.method = method;
        this.action = action;
        markers = new Vector();
        this.fields = new Vector();
    }

    /**
     * The answer reflects only the most recent build, because build resets the count before
     * walking the fields.
     */
    public final boolean hasInvalid()
    {
        if(invalidCount > 0)
            return true;
        else
            return false;
    }

    public final void addField(Labeled field)
    {
        fields.addElement(field);
    }

    /**
     * Fields with an empty or null name are skipped. A field with no value is counted as invalid
     * when it is a checked Option or a required TextInput. Otherwise Entity and SubmitButton fields are kept
     * only when they are the callback, and Markers and Placemarks only when they are visible and
     * ready. Two fixed pairs are appended last, so keys and values always match in length and
     * order.
     */
    public final void build(Callback formCallback)
    {
        Vector nameVector = new Vector();
        Vector valueVector = new Vector();
        // The reset stops invalid counts from piling up when build is called again after fields
        // change.
        invalidCount = 0;
        int numFields = fields.size();
        for(int i = 0; i < numFields; i++)
        {
            Component formComponent;
            // Each element is cast to both Component and Labeled, so a field that is not also a
            // Component throws ClassCastException here.
            String fieldName = ((Labeled) (formComponent = (Component)fields.elementAt(i))).getName();
            String fieldValue = ((Labeled) (formComponent)).getValue();
            if(fieldName != null && fieldName.length() != 0)
            {
                // A checked Option with an empty value goes to the invalid count. An unchecked
                // Option with an empty value passes this test and moves on to the next filter.
                if(fieldValue != null && fieldValue.length() != 0 || (!(formComponent instanceof Option) || !((Option)formComponent).isChecked()) && (!(formComponent instanceof TextInput) || !((TextInput)formComponent).isRequired()))
                {
                    // A SubmitButton that is not formCallback is dropped, and so is an invisible
                    // Marker even when its value is set. A plain Labeled field with a non-empty
                    // name passes.
                    if((!(formComponent instanceof Entity) || formComponent == formCallback)
                            && (formComponent instanceof Marker ? ((Marker)formComponent).isVisible() && ((Marker)formComponent).isReady()
                            : formComponent instanceof Placemark ? ((Placemark)formComponent).isVisible() && ((Placemark)formComponent).isReady()
                            : !(formComponent instanceof SubmitButton) || formComponent == formCallback))
                    {
                        nameVector.addElement(fieldName);
                        valueVector.addElement(fieldValue);
                    }
                } else
                    invalidCount++;
            }
        }

        // Method and action are appended even when null. With no fields kept, keys and values each
        // have length 2.
        nameVector.addElement("j1ck_method");
        valueVector.addElement(method);
        nameVector.addElement("j1ck_action");
        valueVector.addElement(this.action);
        // Fresh arrays are built on each call, so arrays returned by an earlier getKeys or
        // getValues keep their old contents.
        keys = new String[nameVector.size()];
        for(int j = 0; j < keys.length; j++)
            keys[j] = (String)nameVector.elementAt(j);

        values = new String[valueVector.size()];
        for(int k = 0; k < values.length; k++)
            values[k] = (String)valueVector.elementAt(k);

    }

    public final String[] getKeys()
    {
        return keys;
    }

    public final String[] getValues()
    {
        return values;
    }

    public final String getName()
    {
        return name;
    }

    public final String getMethod()
    {
        return method;
    }

    public final Registry getItems()
    {
        return children;
    }

    public final void onShow()
    {
    }

    /**
     * Only Marker components are stored. Anything else is ignored, and the children registry is
     * never touched.
     */
    public final void addItem(Component component)
    {
        if(component instanceof Marker)
            markers.addElement(component);
    }

    public final Vector getMarkers()
    {
        return markers;
    }

    private String name;
    private String method;
    private int invalidCount;
    private Registry children;
    private String keys[];
    private String values[];
    private String action;
    private Vector markers;
    private Vector fields;
}
