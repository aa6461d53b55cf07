package unnamed;

import com.raldelor.android.pos.db.business.UserDBModel;

/**
 * Result of an authorization; code 0 means approved, reason is the chosen reason or empty,
 * operator is who authorized.
 */
public interface AuthCallback {
    void onAuthResult(int code, String reason, UserDBModel operator);
}
