package unnamed;

/**
 * 同 PreferenceStore 的按编号设置
 */
public class MetaStore extends PreferenceStore {
}
