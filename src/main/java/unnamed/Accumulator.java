/*
 * Collects integer state for an item holder: a counter, a running total, two vectors of Integer
 * objects read back by position, a selected value and a sum. The constructor sets the fixed width
 * and height and an item registry, and starts count and total at zero.
 */
package unnamed;

import java.util.Vector;

public final class Accumulator extends Component implements ItemHolder
{
	private Registry items;
	private int width, height;
	private int count;
	private int total;
	/**
	 * Both vectors are created only in reset, so reset must run before any method that reads or
	 * writes them.
	 */
	private Vector values, indices;
	private int selected, sum;
	
	
	public Accumulator (int width, int height)
	{
		this.items = new Registry(false);
		count = 0;
		total = 0;
		this.width = width;
		this.height = height;
	}
	
	public Registry getItems ()
	{
		return items;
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
	 * Stores value at position. That position must already exist, for example from
	 * addIndex.
	 */
	public void setIndex (int value, int position)
	{
		indices.setElementAt (new Integer (value), position);
	}
	
	public void appendValues (int value, int count)
	{
		for (int i = 0; i < count; i++) {
			values.addElement (new Integer (0));
		}
	}
	
	/**
	 * Stores value at position, which must already exist.
	 */
	public void setValue (int value, int position)
	{
		values.setElementAt (new Integer (value), position);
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
		// Recomputes the sum from scratch and stores it in the sum field, replacing any value
		// given to setSum. For values 2, 5 and 3 it returns 10, and for an empty vector it returns
		// 0.
		sum = 0;
		for (int i = 0; i < values.size(); i++) {
			sum += getValue(i);
		}
		return sum;
	}
}
