/*
 * Inspector that returns NetworkChecker's reachability summary for all checked sites.
 */
package unnamed;

/**
 * @Description: 网络状态
 */
public class NetworkStatusFetcher implements Inspector {
    @Override
    public String inspect() throws InspectException {
        return NetworkChecker.checkAll();
    }
}
