package unnamed;

import java.util.Vector;

/**
 * values and indices are null until reset(), so call it before any of the list methods.
 */
public final class Accumulator extends Component implements ItemHolder
{
	private Registry state;
	private int width, height;
	private int count;
	private int total;
	private Vector values, indices;
	private int selected, sum;
	
	
	public Accumulator (int width, int height)
	{
		this.state = new Registry(false);
		count = 0;
		total = 0;
		this.width = width;
		this.height = height;
	}
	
	public Registry getItems ()
	{
		return state;
	}
	
	public void addItem (Component item)
	{
		
	}

	public void onShow ()
	{
		
	}
	
	public void increment ()
	{
		count++;
	}
	
	public void add (int value)
	{
		total += value;
	}
	
	public int getWidth ()
	{
		return width;
	}
	
	public int getHeight ()
	{
		return height;
	}
	
	public int getTotal ()
	{
		return total;
	}
	
	public int getCount ()
	{
		return count;
	}
	
	public void addIndex (int index)
	{
		indices.addElement (new Integer (0));
	}
	
	/**
	 * Stores find at position replace. That position must already exist, for example from
	 * addIndex.
	 */
	public void setIndex (int find, int replace)
	{
		indices.setElementAt (new Integer (find), replace);
	}
	
	/**
	 * Appends count zero entries for setValue to fill.
	 */
	public void appendValues (int value, int count)
	{
		for (int i = 0; i < count; i++) {
			values.addElement (new Integer (0));
		}
	}
	
	/**
	 * Stores find at position replace, which must already exist.
	 */
	public void setValue (int find, int replace)
	{
		values.setElementAt (new Integer (find), replace);
	}
	
	public Vector getValues ()
	{
		return values;
	}
	
	public int getIndex (int at)
	{
		return ((Integer) indices.elementAt(at)).intValue();
	}
	
	public int getValue (int at)
	{
		return ((Integer) values.elementAt(at)).intValue();
	}
	
	public void reset ()
	{
		count = 0;
		total = 0;
		values = new Vector();
		indices = new Vector();
	}
	
	public void setSelected (int selected)
	{
		this.selected = selected;
	}
	
	public void setSum (int sum)
	{
		this.sum = sum;
	}
	
	
	public int getSelected ()
	{
		return selected;
	}
	
	/**
	 * Sums every stored value.
	 */
	public int computeSum ()
	{
		sum = 0;
		for (int i = 0; i < values.size(); i++) {
			sum += getValue(i);
		}
		return sum;
	}
}
