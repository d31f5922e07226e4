// Stand-in for kotlin.jvm.functions.Function1 as a suspend-lambda supertype.
package unnamed;

public interface SingleArgInvoker {
    Object invoke(Object value);
}
