package unnamed;

final class Slot {
    int x;
    int spacing;

    Slot(int x, int spacing) {
        this.x = x;
        this.spacing = spacing;
    }
}
