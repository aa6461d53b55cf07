/*
 * Callback that takes a success flag and a single String result.
 */
package unnamed;

/**
 * 绑定/驱动调用结果：成功与否及返回内容(或提示)
 */
public interface BindCallback {
    void onResult(boolean success, String result);
}
