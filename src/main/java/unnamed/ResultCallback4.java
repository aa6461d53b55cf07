/*
 * Lets an implementation override either onResult or a; onResult forwards to a, which does nothing
 * by default.
 */
package unnamed;

/**
 * 单个结果的 ResultCallback，实现可写 onResult 或 a；调用方调用 onResult
 */
public interface ResultCallback4<T> extends ResultCallback<T> {

    @Override
    default void onResult(T result) {
        a(result);
    }

    default void a(T result) {
    }
}
