/*
 * Implementers supply onComplete; the inherited no-argument onResult default calls it.
 */
package unnamed;

/**
 * 操作完成的回调；作为 ResultCallback 传入时，无参的 onResult() 转给 onComplete
 */
public interface CompleteCallback extends ResultCallback<Object> {
    @Override
    default void onResult() {
        onComplete();
    }

    void onComplete();
}
