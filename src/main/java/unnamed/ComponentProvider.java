/*
 * Contract for creating an object from a Context and listing its dependencies.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public interface ComponentProvider {
    Object create(Context context);
    List dependencies();
}
