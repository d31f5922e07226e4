package unnamed;

import android.os.IInterface;

/** Stand-in for the Custom Tabs callback AIDL interface (ICustomTabsCallback). */
public interface ServiceCallback extends IInterface {
}
