/*
 * Both constructors call setDaemon(true) at once, since daemon status can only be changed before
 * start().
 */
package unnamed;

/**
 * 后台线程（守护线程），不阻止进程退出
 */
public class BackgroundThread extends Thread {

    public BackgroundThread() {
        setDaemon(true);
    }

    public BackgroundThread(Runnable runnable) {
        super(runnable);
        setDaemon(true);
    }
}
