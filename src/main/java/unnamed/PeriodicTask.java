/*
 * A one-method callback interface whose onTick holds the periodic work.
 */
package unnamed;

/**
 * TaskScheduler 的周期任务，每隔所登记的节拍数在调度线程上执行一次
 */
public interface PeriodicTask {
    void onTick();
}
