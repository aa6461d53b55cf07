/*
 * Starts a BackgroundThread that calls SettingsApi.bindShop with the device context and shop id;
 * the caller gets no result.
 */
package unnamed;

/**
 * 把本机登记到业务中心的门店下
 */
public class HostBinder {

    public static void bindShop(final String shopId) {
        new BackgroundThread(new Runnable() {
            @Override
            public void run() {
                ApiProxyFactory.create(SettingsApi.class).bindShop(DeviceInfo.getContext(), shopId);
            }
        }).start();
    }
}
