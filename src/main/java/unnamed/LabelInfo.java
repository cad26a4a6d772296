package unnamed;

public final class LabelInfo {
    public String title;
    public String subtitle;
    public double x;
    public double y;
    public String description;
}
