/*
 * One-argument callback over Object values that is also a Kotlin Function type.
 */
package unnamed;

public interface ValueCallback extends kotlin.Function {
    Object invoke(Object value);
}
