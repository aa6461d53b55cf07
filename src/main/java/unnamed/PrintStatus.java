/*
 * Holds the outcome of a print attempt: a numeric status, a message for the user and an optional
 * cause.
 */
package unnamed;

public class PrintStatus {
    public int status = 0;
    public String message = "";

    public Throwable cause = null;

    /**
     * Codes 1 to 4 get fixed messages; any other status leaves message unchanged.
     */
    public void resolveMessage() {
        switch (this.status) {
            case 1:
                message = "没有数据需要打印";
                break;
            case 2:
                message = "打印机配置连接失败";
                break;
            case 3:
                message = "打印机连接失败";
                break;
            case 4:
                message = "打印机异常";
                break;
        }
    }

    public void setCause(Throwable cause) {
        this.cause = cause;
    }
}
