/*
 * Declares a final Component subtype that adds no members.
 */
package unnamed;

public final class DefaultLayer extends Component {
}
