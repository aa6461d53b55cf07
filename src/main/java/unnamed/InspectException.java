package unnamed;

/**
 * Checked failure of an inspection. errorCode stays 0 unless set after construction, and detail
 * repeats the message.
 */
public class InspectException extends Exception {
    // 错误信息
    public String detail;
    // 错误code
    public int errorCode = 0;

    public InspectException(String detail) {
        super(detail);
        this.detail = detail;
    }
}
