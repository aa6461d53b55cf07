// Stand-in for the business-center server's periodic data refresh (every half hour the server
// reloaded its shop data from the cloud): the server is not rebuilt and has no cloud here, so
// refresh() only logs that there was nothing to refresh.
package unnamed;

public class DataRefresher {

    public static void refresh() {
        Logger.log("DataRefresher: 业务中心不在本机，无数据可刷新");
    }
}
