package unnamed;

import java.util.Collections;
import java.util.Set;

/** Stand-in for the default allowed-provider set (empty: any provider). */
public final class ProviderSets {
    public static final Set<String> DEFAULT = Collections.emptySet();
}
