package unnamed;

import android.os.IInterface;

/** Stand-in for the Custom Tabs service AIDL interface (ICustomTabsService). */
public interface ServiceInterface extends IInterface {
    String DESCRIPTOR = "android.support.customtabs.ICustomTabsService";
}
