/*
 * Extends SocketCallback with a method that receives a SocketResponse carrying T.
 */
package unnamed;

import com.raldelor.android.pos.connect.framework.SocketResponse;

public interface SocketResponseListener<T> extends SocketCallback<T> {
    void onResponse(SocketResponse<T> response);
}
