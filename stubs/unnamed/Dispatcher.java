// Stand-in for an unidentified library dispatcher (R8-merged); dispatch is not modelled.
package unnamed;

import java.util.ArrayList;

public final class Dispatcher {
    public static void dispatch(int kind, ArrayList items) {
    }
}
