/*
 * Declares the remote calls for managing asks and ask groups. Each method pairs a route URI with a
 * response class, and each argument is tagged with the parameter key it is passed under. Every
 * route except optNoteList sits under airAskManagerDriver and names GetAllAskGPAndAskResponse as
 * its response; optNoteList uses a dishes route with NoteListResponse. Every method returns a
 * String.
 */
package unnamed;

import com.raldelor.android.air.connect.business.ask.GetAllAskGPAndAskResponse;
import com.raldelor.android.pos.connect.business.bean.NoteListResponse;
import com.raldelor.android.pos.connect.framework.SocketParam;
import com.raldelor.android.pos.connect.framework.SocketRoute;

import java.math.BigDecimal;
import java.util.List;

public interface AskManagerDriver {

    @SocketRoute(uri = "airAskManagerDriver/optAllAsk", response = GetAllAskGPAndAskResponse.class)
    String optAllAsk();

    @SocketRoute(uri = "airAskManagerDriver/doDeleteAskGp", response = GetAllAskGPAndAskResponse.class)
    String deleteAskGroup(@SocketParam(key = "askgpId") String askgpId);

    /**
     * Takes the ask id with its new name, price and group; price is a BigDecimal here, while the
     * menu routes pass prices as Strings.
     */
    @SocketRoute(uri = "airAskManagerDriver/updateAsk", response = GetAllAskGPAndAskResponse.class)
    String updateAsk(@SocketParam(key = "fsaskId") String fsaskId,
                     @SocketParam(key = "fsaskName") String fsaskName,
                     @SocketParam(key = "price") BigDecimal price,
                     @SocketParam(key = "askGpId") String askGpId);

    /**
     * The group id key changes case across routes: this route uses askgpId, while updateAsk and
     * addAsk use askGpId, so keep each key exactly as declared.
     */
    @SocketRoute(uri = "airAskManagerDriver/doUpdateAskGp", response = GetAllAskGPAndAskResponse.class)
    String updateAskGroup(@SocketParam(key = "askgpId") String askGpId,
                          @SocketParam(key = "askGpName") String askGpName,
                          @SocketParam(key = "all") boolean all,
                          @SocketParam(key = "menuClsIdList") List<String> menuClsIdList);

    @SocketRoute(uri = "airAskManagerDriver/addAsk", response = GetAllAskGPAndAskResponse.class)
    String addAsk(@SocketParam(key = "fsaskName") String fsaskName,
                  @SocketParam(key = "price") BigDecimal price,
                  @SocketParam(key = "askGpId") String askGpId);

    @SocketRoute(uri = "dishes/optNoteList", response = NoteListResponse.class)
    String optNoteList(@SocketParam(key ="fiItemCd") int fiItemCd, @SocketParam(key ="fsMenuClsId") String fsMenuClsId);
    /**
     * Takes the same all flag and menuClsIdList as updateAskGroup, without a group id.
     */
    @SocketRoute(uri = "airAskManagerDriver/doAddAskGp", response = GetAllAskGPAndAskResponse.class)
    String addAskGroup(@SocketParam(key = "askGpName") String askGpName,
                       @SocketParam(key = "all") boolean all,
                       @SocketParam(key = "menuClsIdList") List<String> menuClsIdList);

    @SocketRoute(uri = "airAskManagerDriver/batchDeleteAsk", response = GetAllAskGPAndAskResponse.class)
    String batchDeleteAsk(@SocketParam(key = "askIdLsit") List<String> askIdLsit);

    /**
     * The group id goes under fsAskGpId, a third key spelling besides askgpId and askGpId.
     */
    @SocketRoute(uri = "airAskManagerDriver/loadAskGroupToTop", response = GetAllAskGPAndAskResponse.class)
    String loadAskGroupToTop(@SocketParam(key = "fsAskGpId") String fsAskGpId);
}
