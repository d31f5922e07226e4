package unnamed;

/** Status of a carrier JSON reply: its code, and whether the reply could not be parsed. */
public final class ResponseStatus {
    public String code = "";
    public boolean failed = true;
}
