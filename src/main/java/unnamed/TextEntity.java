/*
 * Entity subtype that adds no members to AbstractEntity.
 */
package unnamed;

public final class TextEntity extends AbstractEntity {
}
