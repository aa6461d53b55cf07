/*
 * Process-wide entry point for printer search. It holds at most one PrinterIpScanTask and forwards
 * observer registration to PrinterEventHub.
 */
package unnamed;

public class PrinterSearchManager {
    private static PrinterSearchManager instance;

    private PrinterIpScanTask searchTask;

    public static PrinterSearchManager getInstance() {
        if (instance == null) {
            instance = new PrinterSearchManager();
        }
        return instance;
    }

    public void startSearch() {

        // A new task, with freshly built address lists, is created only when none exists or the
        // last one was cancelled or finished. A call during a running scan does nothing.
        if (searchTask == null ||
                searchTask.status == PrinterIpScanTask.STATUS_CANCEL ||
                searchTask.status == PrinterIpScanTask.STATUS_FINISH) {
            searchTask = new PrinterIpScanTask();
            searchTask.startScan();
        }
    }

    public void stopSearch() {
        if (searchTask != null) {
            // Stops the current task and marks it cancelled, so a later startSearch builds a new
            // one.
            searchTask.stopScan();
        }
    }

    public void addObserver2(SearchObserver observer) {
        PrinterEventHub.getInstance().addObserver(observer);
    }

    public void removeObserver(SearchObserver observer) {
        PrinterEventHub.getInstance().deleteObserver(observer);
    }

}
