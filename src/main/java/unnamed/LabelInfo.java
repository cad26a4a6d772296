/*
 * Mutable record of title, subtitle, description and a latitude and longitude pair, all held in
 * public fields.
 */
package unnamed;

public final class LabelInfo {
    public String title;
    public String subtitle;
    public double latitude;
    public double longitude;
    public String description;
}
