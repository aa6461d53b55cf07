package unnamed;

/**
 * 同 ResultCallback6
 */
public interface SuccessCallback extends ResultCallback6 {
}
