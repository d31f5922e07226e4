// Stand-in for kotlin.jvm.functions.Function2 as a suspend-lambda supertype.
package unnamed;

public interface TwoArgFunction {
    Object invoke(Object value, Object completion);
}
