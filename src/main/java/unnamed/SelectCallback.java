package unnamed;

/**
 * 选择结果的回调，实现可写 onSelected 或 onResult；调用方调用 onSelected
 */
public interface SelectCallback<T> {

    default void onSelected(T item) {
        onResult(item);
    }

    default void onResult(T item) {
    }
}
