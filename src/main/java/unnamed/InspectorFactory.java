package unnamed;

/**
 * Builds a new inspector on every call from a numeric type between 0 and 3, so two calls never
 * share an instance.
 */
public class InspectorFactory {
    public static Inspector create(final int type) {
        Inspector inspector;
        switch (type) {
            case 0:
                // 网络连接
                inspector = new NetworkStatusFetcher();
                break;
            case 1:
                // app版本
                inspector = new VersionInfoFetcher();
                break;
            case 2:
                // 硬件连接状态
                inspector = new DeviceConnectInspector();
                break;
            case 3:
                // 系统信息
                inspector = new SystemInfoInspector();
                break;
            default:
                // Any other type throws an unchecked exception, so callers never receive null.
                throw new IllegalArgumentException("not support Inspect type:" + type);
        }
        return inspector;
    }
}
