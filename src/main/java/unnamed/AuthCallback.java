package unnamed;

import com.raldelor.android.pos.db.business.UserDBModel;

/**
 * Result of an authorization; code 0 means approved, reason is the chosen reason or empty,
 * operator is who authorized.
 * Callers implement whichever of the names they use; each name passes on to the next one.
 */
public interface AuthCallback {
    default void onResult(int code, String reason, UserDBModel operator) {
        onAuthResult(code, reason, operator);
    }

    default void onAuthResult(int code, String reason, UserDBModel operator) {
        onAuthorized(code, reason, operator);
    }

    default void onAuthorized(int code, String reason, UserDBModel operator) {
        onAuthSuccess(code, reason, operator);
    }

    default void onAuthSuccess(int code, String reason, UserDBModel operator) {
        onAuth(code, reason, operator);
    }

    default void onAuth(int code, String reason, UserDBModel operator) {
    }
}
