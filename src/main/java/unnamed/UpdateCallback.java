/*
 * Receives the user's answer on the upgrade prompt, either cancel or confirm.
 */
package unnamed;

/**
 * 升级提示框的用户选择
 */
public interface UpdateCallback {
    void onCancel();

    void onConfirm();
}
