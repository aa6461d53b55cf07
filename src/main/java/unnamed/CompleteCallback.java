package unnamed;

/**
 * 操作完成的回调
 */
public interface CompleteCallback {
    void onComplete();
}
