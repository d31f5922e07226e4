package unnamed;

/** A pair of values, mostly the form field names and values (paired by index) of a carrier request. */
public final class CarrierCredentials {
    public Object names;
    public Object values;

    public CarrierCredentials() {
    }

    public CarrierCredentials(int unused) {
    }
}
