/*
 * Abstract Binder base for the service interface, exposing a transaction code fixed at zero.
 */
package unnamed;

import android.os.Binder;

public abstract class BinderStub extends Binder implements ServiceInterface {
  public static final int transactionCode;

  static {
    transactionCode = 0;
  }
}
