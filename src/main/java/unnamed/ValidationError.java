/*
 * BaseForm subclass built from a message string and a metric string.
 */
package unnamed;

public final class ValidationError extends BaseForm {
	public ValidationError(String message, String metric) {
	}
}
