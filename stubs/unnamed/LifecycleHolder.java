// Stand-in for lifecycle-process's ProcessLifecycleOwner (its counters, flags and registry are private there).
package unnamed;

import androidx.lifecycle.LifecycleRegistry;

public class LifecycleHolder {
    public LifecycleRegistry registry;
    public int resumedCounter;
    public int startedCounter;
    public boolean pauseSent;
    public boolean stopSent;
}
