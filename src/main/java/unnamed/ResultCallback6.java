package unnamed;

/**
 * 成功与否及提示信息的回调，同 ActionResultCallback
 */
public interface ResultCallback6 extends ActionResultCallback {
}
