package unnamed;

/**
 * Untyped one-argument function, so implementations cast input and result themselves.
 */
public interface Mapper
{
    Object apply(final Object input);
}
