/*
 * Declares a final RequestParams subtype that adds no members.
 */
package unnamed;

public final class Placeholder extends RequestParams  {
}
