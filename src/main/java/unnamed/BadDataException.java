/*
 * Checked exception with no members of its own, so its type alone distinguishes it.
 */
package unnamed;

public final class BadDataException extends Exception {
}
