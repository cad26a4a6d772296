package unnamed;

public abstract class AbstractEntity extends Item2 {
}
