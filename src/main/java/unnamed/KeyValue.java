/*
 * Holds a key string and a value string, both set in the constructor and read through getters.
 */
package unnamed;

public final class KeyValue extends BaseForm
{
	private String key;
	private String value;
	
	public KeyValue (String key, String value)
	{
		super();
		this.key = key;
		this.value = value;
	}
	
	public String getKey ()
	{
		return key;
	}
	
	public String getValue ()
	{
		return value;
	}
}
