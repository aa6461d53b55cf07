/*
 * Adds nothing to PrintMonitorPresenter; its constructor only passes the view up to the parent.
 */
package unnamed;

/**
 * 打印监控页使用的 presenter（即 PrintMonitorPresenter）；构造时把自己交给页面。
 */
public class PrintMonitorPresenterImpl extends PrintMonitorPresenter {

    public PrintMonitorPresenterImpl(PrintMonitorContract.PrintMonitorView view) {
        super(view);
    }
}
