/*
 * Base class that gives subclasses a long lastUpdate field, which is 0 until assigned.
 */
package unnamed;

public abstract class TimedState {
    public long lastUpdate;
}
