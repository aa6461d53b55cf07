/*
 * Exposes ask group, ask and note operations on an AskManagerDriver proxy as static methods that
 * turn each SocketResponse into a QrCallback result. The eight ask methods all expect a
 * GetAllAskGPAndAskResponse, so each of these calls hands the caller full group and ask lists,
 * which AskRepository uses to rebuild its caches. The translation is the same in every method.
 * Success needs code 0 and non-null data; anything else gives false, the response code, the
 * message and null. queryNotes differs only by unwrapping the noteModels list from a
 * NoteListResponse.
 */
package unnamed;

import com.raldelor.android.air.connect.business.ask.GetAllAskGPAndAskResponse;
import com.raldelor.android.pos.connect.business.bean.NoteListResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.menu.bean.NoteModel;

import java.math.BigDecimal;
import java.util.List;

public class AskGroupApi {
    /**
     * Invokes optAllAsk with no arguments. AskRepository.refreshAll loads its complete group and
     * ask lists through this method.
     */
    public static void queryAllAsks(QrCallback<GetAllAskGPAndAskResponse> callback) {
        ApiProxyFactory.createWithCallback(AskManagerDriver.class, new SocketCallback<GetAllAskGPAndAskResponse>() {
            @Override
            public void onResponse(SocketResponse<GetAllAskGPAndAskResponse> socketResponse) {
                // Success needs both code 0 and a non-null payload, and errCode is passed as 0 on
                // this path.
                if (socketResponse.code == 0) {
                    if (callback != null) {
                        if (socketResponse.data != null) {
                            callback.onResult(true, 0, socketResponse.message, socketResponse.data);
                        } else {
                            // This branch is reached only with code 0, so a caller gets bSuccess
                            // false together with errCode 0 when the reply has no data. The flag,
                            // not the code, is what tells this failure apart.
                            callback.onResult(false, socketResponse.code, socketResponse.message, null);
                        }
                    }
                } else {
                    // Any nonzero code is forwarded unchanged with null data, and a null callback
                    // means the result is dropped.
                    if (callback != null) {
                        callback.onResult(false, socketResponse.code, socketResponse.message, null);
                    }
                }
            }
        }).optAllAsk();
    }

    /**
     * Passes groupId to the driver's deleteAskGroup and reports the full group and ask lists from
     * the reply. It uses the same success rule as queryAllAsks.
     */
    public static void queryAsksByGroup(String groupId, QrCallback<GetAllAskGPAndAskResponse> callback) {
        ApiProxyFactory.createWithCallback(AskManagerDriver.class, new SocketCallback<GetAllAskGPAndAskResponse>() {
            @Override
            public void onResponse(SocketResponse<GetAllAskGPAndAskResponse> socketResponse) {
                if (socketResponse.code == 0) {
                    if (callback != null) {
                        if (socketResponse.data != null) {
                            callback.onResult(true, 0, socketResponse.message, socketResponse.data);
                        } else {
                            callback.onResult(false, socketResponse.code, socketResponse.message, null);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(false, socketResponse.code, socketResponse.message, null);
                    }
                }
            }
        }).deleteAskGroup(groupId);
    }

    /**
     * Forwards groupId, content, isShow and printList to updateAskGroup in that order. printList
     * goes straight into the driver call with no null or empty check here.
     */
    public static void queryAsksFiltered(String groupId, String content, boolean isShow, List<String> printList, QrCallback<GetAllAskGPAndAskResponse> callback) {
        ApiProxyFactory.createWithCallback(AskManagerDriver.class, new SocketCallback<GetAllAskGPAndAskResponse>() {
            @Override
            public void onResponse(SocketResponse<GetAllAskGPAndAskResponse> socketResponse) {
                if (socketResponse.code == 0) {
                    if (callback != null) {
                        if (socketResponse.data != null) {
                            callback.onResult(true, 0, socketResponse.message, socketResponse.data);
                        } else {
                            callback.onResult(false, socketResponse.code, socketResponse.message, null);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(false, socketResponse.code, socketResponse.message, null);
                    }
                }
            }
        }).updateAskGroup(groupId, content, isShow, printList);
    }

    /**
     * Calls addAskGroup with groupId, isShow and printList, without a content argument, and
     * returns the lists carried in the reply.
     */
    public static void queryAsksWithFlag(String groupId, boolean isShow, List<String> printList, QrCallback<GetAllAskGPAndAskResponse> callback) {
        ApiProxyFactory.createWithCallback(AskManagerDriver.class, new SocketCallback<GetAllAskGPAndAskResponse>() {
            @Override
            public void onResponse(SocketResponse<GetAllAskGPAndAskResponse> socketResponse) {
                if (socketResponse.code == 0) {
                    if (callback != null) {
                        if (socketResponse.data != null) {
                            callback.onResult(true, 0, socketResponse.message, socketResponse.data);
                        } else {
                            callback.onResult(false, socketResponse.code, socketResponse.message, null);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(false, socketResponse.code, socketResponse.message, null);
                    }
                }
            }
        }).addAskGroup(groupId, isShow, printList);
    }

    /**
     * Calls addAsk with groupId, the BigDecimal price and mark. The price is neither scaled nor
     * range-checked before the call.
     */
    public static void queryAsksByPrice(String groupId, BigDecimal price, String mark, QrCallback<GetAllAskGPAndAskResponse> callback) {
        ApiProxyFactory.createWithCallback(AskManagerDriver.class, new SocketCallback<GetAllAskGPAndAskResponse>() {
            @Override
            public void onResponse(SocketResponse<GetAllAskGPAndAskResponse> socketResponse) {
                if (socketResponse.code == 0) {
                    if (callback != null) {
                        if (socketResponse.data != null) {
                            callback.onResult(true, 0, socketResponse.message, socketResponse.data);
                        } else {
                            callback.onResult(false, socketResponse.code, socketResponse.message, null);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(false, socketResponse.code, socketResponse.message, null);
                    }
                }
            }
        }).addAsk(groupId, price, mark);
    }

    /**
     * Calls updateAsk with groupId, dataId, price and mark in that order. It applies the same
     * reply handling as the other ask methods.
     */
    public static void queryAsksByAmount(String groupId, String dataId, BigDecimal price, String mark, QrCallback<GetAllAskGPAndAskResponse> callback) {
        ApiProxyFactory.createWithCallback(AskManagerDriver.class, new SocketCallback<GetAllAskGPAndAskResponse>() {
            @Override
            public void onResponse(SocketResponse<GetAllAskGPAndAskResponse> socketResponse) {
                if (socketResponse.code == 0) {
                    if (callback != null) {
                        if (socketResponse.data != null) {
                            callback.onResult(true, 0, socketResponse.message, socketResponse.data);
                        } else {
                            callback.onResult(false, socketResponse.code, socketResponse.message, null);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(false, socketResponse.code, socketResponse.message, null);
                    }
                }
            }
        }).updateAsk(groupId, dataId, price, mark);
    }

    /**
     * Calls batchDeleteAsk with the id list. No size check is made, so an empty list is still
     * passed to the driver.
     */
    public static void queryAsksByIds(List<String> ids, QrCallback<GetAllAskGPAndAskResponse> callback) {
        ApiProxyFactory.createWithCallback(AskManagerDriver.class, new SocketCallback<GetAllAskGPAndAskResponse>() {
            @Override
            public void onResponse(SocketResponse<GetAllAskGPAndAskResponse> socketResponse) {
                if (socketResponse.code == 0) {
                    if (callback != null) {
                        if (socketResponse.data != null) {
                            callback.onResult(true, 0, socketResponse.message, socketResponse.data);
                        } else {
                            callback.onResult(false, socketResponse.code, socketResponse.message, null);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(false, socketResponse.code, socketResponse.message, null);
                    }
                }
            }
        }).batchDeleteAsk(ids);
    }

    /**
     * Calls loadAskGroupToTop with groupId. AskRepository.deleteAsksAndRefresh reaches the driver
     * through this method.
     */
    public static void deleteAsks(String groupId, QrCallback<GetAllAskGPAndAskResponse> callback) {
        ApiProxyFactory.createWithCallback(AskManagerDriver.class, new SocketCallback<GetAllAskGPAndAskResponse>() {
            @Override
            public void onResponse(SocketResponse<GetAllAskGPAndAskResponse> socketResponse) {
                if (socketResponse.code == 0) {
                    if (callback != null) {
                        if (socketResponse.data != null) {
                            callback.onResult(true, 0, socketResponse.message, socketResponse.data);
                        } else {
                            callback.onResult(false, socketResponse.code, socketResponse.message, null);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(false, socketResponse.code, socketResponse.message, null);
                    }
                }
            }
        }).loadAskGroupToTop(groupId);
    }

    /**
     * Calls optNoteList with noteType and getGpId and returns socketResponse.data.noteModels. Only
     * data itself is null-checked, so a null noteModels list arrives as a successful null result.
     */
    public static void queryNotes(int noteType, String getGpId, QrCallback<List<NoteModel>> callback) {
        ApiProxyFactory.createWithCallback(AskManagerDriver.class, new SocketCallback<NoteListResponse>() {
            @Override
            public void onResponse(SocketResponse<NoteListResponse> socketResponse) {
                if (socketResponse.code == 0) {
                    if (callback != null) {
                        if (socketResponse.data != null) {
                            callback.onResult(true, 0, socketResponse.message, socketResponse.data.noteModels);
                        } else {
                            callback.onResult(false, socketResponse.code, socketResponse.message, null);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(false, socketResponse.code, socketResponse.message, null);
                    }
                }
            }
        }).optNoteList(noteType, getGpId);
    }
}
