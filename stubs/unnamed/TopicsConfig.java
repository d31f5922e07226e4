package unnamed;

/** Stand-in for the Topics request settings. */
public class TopicsConfig {
    public boolean shouldRecordObservation;
}
