package unnamed;

/**
 * 系统设置标志，同 ConfigFlags
 */
public class SystemConfig extends ConfigFlags {
}
