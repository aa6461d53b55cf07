package unnamed;

import com.raldelor.android.pos.connect.framework.SocketParam;
import com.raldelor.android.pos.connect.framework.SocketRoute;

/**
 * tv call service
 */
public interface TvCallService {

    /**
     * @param num 点单号
     * @param prefix 号码前缀
     * @param subfix 号码后缀
     */
    @SocketRoute(value = "tvcall/callnum")
    String callNumber(@SocketParam(name = "num") String num, @SocketParam(name = "prefix") String prefix, @SocketParam(name = "subfix") String subfix);

}
