/*
 * Keeps an in-memory copy of ask groups and asks and rebuilds derived views whenever an
 * AskGroupApi call succeeds. Every refresh method follows the same steps. It replaces groups and
 * asks from the response, rebuilds the per-group map, and rebuilds the group list without a
 * leading blank-id entry. Finally it reports the flag and message to the optional callback. On
 * failure the cached lists keep their previous contents, but the callback still runs. filteredAsks
 * changes only through filterAsksByGroup, so it is not refreshed by any of these calls.
 */
package unnamed;

import android.text.TextUtils;

import com.raldelor.android.air.connect.business.ask.GetAllAskGPAndAskResponse;
import com.raldelor.android.air.db.business.ask.AirAskGroupManagerInfo;
import com.raldelor.android.air.db.business.ask.AirAskManageInfo;
import com.raldelor.android.pos.db.business.menu.bean.NoteItemModel;
import com.raldelor.android.pos.db.business.menu.bean.NoteModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AskRepository {
    /**
     * Groups from the last successful response, in the order the response listed them.
     */
    public ArrayList<AirAskGroupManagerInfo> groups = new ArrayList<>();
    /**
     * Copy of groups, minus the first entry when that entry's fsAskGpId equals the empty string.
     */
    public ArrayList<AirAskGroupManagerInfo> filteredGroups = new ArrayList<>();
    /**
     * Asks from the last successful response; this list is the source for both asksByGroup and
     * filterAsksByGroup.
     */
    public ArrayList<AirAskManageInfo> asks = new ArrayList<>();
    /**
     * Asks for the current group selection; filled only by filterAsksByGroup.
     */
    public ArrayList<AirAskManageInfo> filteredAsks = new ArrayList<>();
    /**
     * Asks keyed by fsAskGpId, rebuilt by groupAsks. Each list keeps the order the asks have in
     * the asks field.
     */
    public HashMap<String, List<AirAskManageInfo>> asksByGroup = new HashMap<>();

    public void refreshAll(final ResultCallback6 callback) {
        AskGroupApi.queryAllAsks(new QrCallback<GetAllAskGPAndAskResponse>() {
            @Override
            public void onResult(boolean bSuccess, int errCode, String errMsg, GetAllAskGPAndAskResponse result) {
                // result is non-null here because AskGroupApi reports success only when the
                // response data is present.
                if (bSuccess) {
                    groups.clear();
                    groups.addAll(result.airAskGroupManagerInfos);
                    asks.clear();
                    asks.addAll(result.airAskManageInfos);
                    // groupAsks reads asks and filterGroups reads groups, so both must run after
                    // the two lists are replaced.
                    groupAsks();
                    filterGroups();
                }
                if (callback != null) {
                    callback.onResult(bSuccess, errMsg);
                }
            }
        });
    }

    /**
     * Only the first element is examined, so a blank-id group later in the list stays. Example:
     * ids "", A, B become A, B, while A, "" is left as is. A null id at the front is also kept,
     * because TextUtils.equals treats null and the empty string as different.
     */
    private void filterGroups() {
        filteredGroups.clear();
        filteredGroups.addAll(groups);
        if (filteredGroups.size() > 0) {
            if (TextUtils.equals(filteredGroups.get(0).fsAskGpId, "")) {
                filteredGroups.remove(0);
            }
        }
    }

    /**
     * Creates each bucket the first time its group id is seen. Asks with a null fsAskGpId share
     * one bucket under the null key, which HashMap permits.
     */
    private void groupAsks() {
        asksByGroup.clear();
        for (AirAskManageInfo ask : asks) {
            // A single get-then-put per new id keeps every ask of one group in the same list
            // instance.
            List<AirAskManageInfo> subList = asksByGroup.get(ask.fsAskGpId);
            if (subList == null) {
                subList = new ArrayList<>();
                asksByGroup.put(ask.fsAskGpId, subList);
            }
            subList.add(ask);
        }
    }

    /**
     * A null or empty groupId selects every ask. An id with no bucket, or an empty bucket, leaves
     * filteredAsks empty.
     */
    public void filterAsksByGroup(String groupId) {
        filteredAsks.clear();
        if (TextUtils.isEmpty(groupId)) {
            filteredAsks.addAll(asks);
        } else {
            List<AirAskManageInfo> askList = asksByGroup.get(groupId);
            if (!ListUtils.isNullOrEmpty(askList)) {
                filteredAsks.addAll(askList);
            }
        }
    }

    /**
     * Runs AskGroupApi.queryAsksByGroup and, on success, applies the returned lists exactly as
     * refreshAll does.
     */
    public void refreshAsksByGroup(String group, final ResultCallback6 callback) {
        AskGroupApi.queryAsksByGroup(group, new QrCallback<GetAllAskGPAndAskResponse>() {
            @Override
            public void onResult(boolean bSuccess, int errCode, String errMsg, GetAllAskGPAndAskResponse result) {
                if (bSuccess) {
                    groups.clear();
                    groups.addAll(result.airAskGroupManagerInfos);
                    asks.clear();
                    asks.addAll(result.airAskManageInfos);
                    groupAsks();
                    filterGroups();
                }
                if (callback != null) {
                    callback.onResult(bSuccess, errMsg);
                }
            }
        });
    }

    /**
     * Runs AskGroupApi.queryAsksFiltered with the same arguments and rebuilds the caches from its
     * reply.
     */
    public void refreshAsksFiltered(String group, String content, boolean isShow, List<String> printList,
                                    final ResultCallback6 callback) {
        AskGroupApi.queryAsksFiltered(group, content, isShow, printList, new QrCallback<GetAllAskGPAndAskResponse>() {
            @Override
            public void onResult(boolean bSuccess, int errCode, String errMsg, GetAllAskGPAndAskResponse result) {
                if (bSuccess) {
                    groups.clear();
                    groups.addAll(result.airAskGroupManagerInfos);
                    asks.clear();
                    asks.addAll(result.airAskManageInfos);
                    groupAsks();
                    filterGroups();
                }
                if (callback != null) {
                    callback.onResult(bSuccess, errMsg);
                }
            }
        });
    }

    /**
     * Runs AskGroupApi.queryAsksWithFlag and rebuilds the caches from its reply.
     */
    public void refreshAsksWithFlag(String group, boolean isShow, List<String> printList,
                                    final ResultCallback6 callback) {
        AskGroupApi.queryAsksWithFlag(group, isShow, printList, new QrCallback<GetAllAskGPAndAskResponse>() {
            @Override
            public void onResult(boolean bSuccess, int errCode, String errMsg, GetAllAskGPAndAskResponse result) {
                if (bSuccess) {
                    groups.clear();
                    groups.addAll(result.airAskGroupManagerInfos);
                    asks.clear();
                    asks.addAll(result.airAskManageInfos);
                    groupAsks();
                    filterGroups();
                }
                if (callback != null) {
                    callback.onResult(bSuccess, errMsg);
                }
            }
        });
    }

    /**
     * Runs AskGroupApi.queryAsksByPrice and rebuilds the caches from its reply.
     */
    public void refreshAsksByPrice(String group, BigDecimal price, String mark,
                                   final ResultCallback6 callback) {
        AskGroupApi.queryAsksByPrice(group, price, mark, new QrCallback<GetAllAskGPAndAskResponse>() {
            @Override
            public void onResult(boolean bSuccess, int errCode, String errMsg, GetAllAskGPAndAskResponse result) {
                if (bSuccess) {
                    groups.clear();
                    groups.addAll(result.airAskGroupManagerInfos);
                    asks.clear();
                    asks.addAll(result.airAskManageInfos);
                    groupAsks();
                    filterGroups();
                }
                if (callback != null) {
                    callback.onResult(bSuccess, errMsg);
                }
            }
        });
    }

    /**
     * Runs AskGroupApi.queryAsksByAmount and rebuilds the caches from its reply.
     */
    public void refreshAsksByAmount(String group, String dataId, BigDecimal price, String mark,
                                    final ResultCallback6 callback) {
        AskGroupApi.queryAsksByAmount(group, dataId, price, mark, new QrCallback<GetAllAskGPAndAskResponse>() {
            @Override
            public void onResult(boolean bSuccess, int errCode, String errMsg, GetAllAskGPAndAskResponse result) {
                if (bSuccess) {
                    groups.clear();
                    groups.addAll(result.airAskGroupManagerInfos);
                    asks.clear();
                    asks.addAll(result.airAskManageInfos);
                    groupAsks();
                    filterGroups();
                }
                if (callback != null) {
                    callback.onResult(bSuccess, errMsg);
                }
            }
        });
    }

    /**
     * Runs AskGroupApi.queryAsksByIds and rebuilds the caches from its reply.
     */
    public void refreshAsksByIds(List<String> ids,
                                 final ResultCallback6 callback) {
        AskGroupApi.queryAsksByIds(ids, new QrCallback<GetAllAskGPAndAskResponse>() {
            @Override
            public void onResult(boolean bSuccess, int errCode, String errMsg, GetAllAskGPAndAskResponse result) {
                if (bSuccess) {
                    groups.clear();
                    groups.addAll(result.airAskGroupManagerInfos);
                    asks.clear();
                    asks.addAll(result.airAskManageInfos);
                    groupAsks();
                    filterGroups();
                }
                if (callback != null) {
                    callback.onResult(bSuccess, errMsg);
                }
            }
        });
    }

    /**
     * Passes straight through to AskGroupApi.queryNotes. Nothing from the note reply is stored in
     * this repository.
     */
    public void loadNotes(int noteType, String getGpId, QrCallback<List<NoteModel>> callback) {
        AskGroupApi.queryNotes(noteType, getGpId, callback);
    }

    /**
     * Builds the placeholder row for a group. NoteListAdapter checks id -1000 in getView to draw
     * the add-note cell, and in its click listener to call NoteAddListener.
     */
    public NoteItemModel createHeaderItem(String gpId) {
        NoteItemModel headerItem = new NoteItemModel();
        headerItem.groupIDFather = gpId;
        headerItem.id = -1000;
        return headerItem;
    }

    /**
     * Runs AskGroupApi.deleteAsks and, on success, replaces the caches with the lists it returns.
     */
    public void deleteAsksAndRefresh(String group, final ResultCallback6 callback) {
        AskGroupApi.deleteAsks(group, new QrCallback<GetAllAskGPAndAskResponse>() {
            @Override
            public void onResult(boolean bSuccess, int errCode, String errMsg, GetAllAskGPAndAskResponse result) {
                if (bSuccess) {
                    groups.clear();
                    groups.addAll(result.airAskGroupManagerInfos);
                    asks.clear();
                    asks.addAll(result.airAskManageInfos);
                    groupAsks();
                    filterGroups();
                }
                if (callback != null) {
                    callback.onResult(bSuccess, errMsg);
                }
            }
        });
    }
}
