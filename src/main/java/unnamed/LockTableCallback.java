package unnamed;

/**
 * 锁台结果回调
 */
public interface LockTableCallback extends ActionResultCallback {
}
