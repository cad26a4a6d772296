package unnamed;

public final class PlainEntity extends Item2 {
}
