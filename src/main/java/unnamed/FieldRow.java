/*
 * Mutable record of text and numeric fields for one row; note starts as null and the other fields
 * start with Java defaults.
 */
package unnamed;

public final class FieldRow {
    public int count;
    public String detail;
    public String hint;
    public String label;
    public String note = null;
    public String summary;
    public String value;
    public float weight;
}
