/*
 * Callback for limit updates, carrying the session, a data object, a type and a status.
 */
package unnamed;

public interface LimitUpdateListener {
    void onLimitUpdated(UserSession session, Object data, String type, String status);
}
