/*
 * Component subtype that adds no members of its own.
 */
package unnamed;

public final class PlainEntity extends Component {
}
