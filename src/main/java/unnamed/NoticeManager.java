/*
 * Stores system notices in the posclientdb.sqlite database and reads them back through one lazily
 * created shared instance. Callers page through notices by passing the oldest update time they
 * already hold. They can also pick one recent notice that still has to pop up, then record its
 * read and popup flags by row id.
 */
package unnamed;

import android.text.TextUtils;

import com.raldelor.android.pos.db.business.NoticeDBModel;
import com.raldelor.android.sqlite.base.DBModel;
import com.raldelor.android.sqlite.base.SqliteQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统通知管理类
 */

public class NoticeManager {
    private static NoticeManager instance = null;

    private NoticeManager() {

    }

    public static NoticeManager getInstance() {
        if (instance == null) {
            instance = new NoticeManager();
        }
        return instance;
    }

    /**
     * 转义SQL字符串中的单引号
     */
    private static String escapeSql(String value) {
        // Doubles each single quote so the value can sit inside a quoted SQL literal, e.g. it's
        // becomes it''s; null passes through.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 获取最新通知的更新时间
     */
    public String getLatestNoticeTime() {
        String updateTime;
        String sql = "select fsUpdateTime from " + DBModel.getTableName(NoticeDBModel.class) + " order by fsUpdateTime desc limit 1";
        updateTime = SqliteQuery.queryString("posclientdb.sqlite", sql);

        // An empty string stands for no stored notice, so callers need no null check.
        if (updateTime == null) {
            return "";
        }

        return updateTime;

    }

    /**
     * 添加系统通知
     */
    public void saveNotice(NoticeDBModel notice) {
        notice.replaceNoTrans();
    }

    public void saveNotices(List<NoticeDBModel> notices) {
        for (NoticeDBModel dbModel : notices) {
            saveNotice(dbModel);
        }
    }

    /**
     * 获取系统通知
     *
     * @return 早于指定更新时间的有效系统通知，最多20条
     */
    public List<NoticeDBModel> getNotices(String lastUpdateTime) {
        // An empty lastUpdateTime drops the time bound and returns the newest page. Otherwise only
        // notices strictly older than it come back, so passing the last item's time fetches the
        // next page of up to 20 active notices.
        String sql = "select * from tbnotice where "
                + (!TextUtils.isEmpty(lastUpdateTime) ? " fsUpdateTime < '" + escapeSql(lastUpdateTime) + "' and " : "")
                + " fistatus = '1' "
                + "order by fsUpdateTime desc limit 20";
        List<NoticeDBModel> list = SqliteQuery.queryList("posclientdb.sqlite", sql, NoticeDBModel.class);
        // Never returns null: no rows give a new empty list.
        if (ListUtils.isNullOrEmpty(list)) {
            return new ArrayList<>();
        }
        return list;
    }

    /**
     * 获取一条14天内尚未在app内弹出过的消息
     */
    public NoticeDBModel getUnreadAlertNotice(String lastUpdateTime) {
        // julianday differences are in days, so only notices updated less than 14 days before the
        // current time qualify; the result can be null when none match.
        String sql = "select * from tbnotice where "
                + (!TextUtils.isEmpty(lastUpdateTime) ? " fsUpdateTime < '" + escapeSql(lastUpdateTime) + "' and " : "")
                + " alert = '0' and fistatus = '1' and ((julianday('" + DateUtils.formatNow("yyyy-MM-dd HH:mm:ss") + "')-julianday(fsUpdateTime))< 14) "
                + "order by fsUpdateTime desc limit 1";
        NoticeDBModel noticeDBModel = SqliteQuery.queryModel("posclientdb.sqlite", sql, NoticeDBModel.class);
        return noticeDBModel;
    }

    /**
     * 更新消息是否已读及是否已在app内弹出过
     */
    public void updateNoticeReadState(int id, int isRead, int isAlert) {
        // An id of -1 skips the update.
        if (id != -1) {
            SqliteQuery.executeSqls("posclientdb.sqlite", new String[]{"update tbnotice set isRead = '" + isRead + "', alert = '" + isAlert + "' where id = '" + id + "'"});
        }
    }
}
