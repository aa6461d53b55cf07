/*
 * Callers call onResult, which forwards to onSelected; implementing neither leaves the callback
 * doing nothing.
 */
package unnamed;

/**
 * 选择结果的回调（一种 ResultCallback5），实现可写 onSelected 或 onResult；调用方调用 onResult
 */
public interface SelectCallback<T> extends ResultCallback5<T> {

    @Override
    default void onResult(T item) {
        onSelected(item);
    }

    default void onSelected(T item) {
    }
}
