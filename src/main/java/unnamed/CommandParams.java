/*
 * Builds request parameters for a command by storing c as cmd and cn as the command name, then
 * optional name/value pairs.
 */
package unnamed;

public final class CommandParams extends RequestParams {


	public CommandParams(String command, String[] names, String[] values) {
		this.putValue("c", "cmd");
		this.putValue("cn", command);

		// Pairs are added only when both arrays exist and have the same non-zero length; otherwise
		// only the two fixed entries remain.
		if (names == null || values == null || names.length != values.length || values.length <= 0) {
			return;
		}
		for (int i = 0; i < names.length; i++) {
			this.putValue(names[i], values[i]);
		}
	}
}
