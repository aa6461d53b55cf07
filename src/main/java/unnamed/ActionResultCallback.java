package unnamed;

/**
 * 操作结果回调，同 ResultCallback6
 */
public interface ActionResultCallback extends ResultCallback6 {
}
