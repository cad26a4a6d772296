/*
 * Abstract base for entity types that adds no members to Component.
 */
package unnamed;

public abstract class AbstractEntity extends Component {
}
