/*
 * Declares a two-argument `Object` callback that is typed as a Kotlin `Function`.
 */
package unnamed;

public interface TwoArgInvoker extends kotlin.Function {
    Object invoke(Object first, Object second);
}
