/*
 * A callback with no argument; onDataChanged forwards to onResult, so implementing onResult covers
 * both.
 */
package unnamed;

/**
 * 无参数的结果回调
 */
public interface ResultCallback3 {
    void onResult();

    /** 数据变化通知（ThirdOrderDishAdapter 的叫法），同 onResult */
    default void onDataChanged() {
        onResult();
    }
}
