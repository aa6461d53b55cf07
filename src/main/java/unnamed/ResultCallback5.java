/*
 * A single-method callback taking one result, usable as a lambda target.
 */
package unnamed;

/**
 * 单个结果的回调
 */
public interface ResultCallback5<T> {
    void onResult(T result);
}
