package unnamed;

/**
 * Base of every item read from the stream. It has no members; callers only test and cast it.
 */
public abstract class Component {
}
