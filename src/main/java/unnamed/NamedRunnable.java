/*
 * Abstract Runnable whose subclasses supply run() and keep a public, mutable task name.
 */
package unnamed;

/**
 * 带名称的任务，线程池拒绝时按名称记日志
 */
public abstract class NamedRunnable implements Runnable {

    public String taskName;

    public NamedRunnable(String taskName) {
        this.taskName = taskName;
    }
}
