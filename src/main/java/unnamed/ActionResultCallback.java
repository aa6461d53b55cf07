/*
 * Callback interface that receives a success flag and a message once an operation ends.
 */
package unnamed;

/**
 * 操作结果回调：成功与否及提示信息。ResultCallback6 是它的另一个名字（子接口），两种写法的回调都可传入
 */
public interface ActionResultCallback {
    void onResult(boolean success, String message);
}
