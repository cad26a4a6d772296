/*
 * Entity subtype that adds no members to AbstractEntity.
 */
package unnamed;

public final class FrameEntity extends AbstractEntity {
}
