/*
 * Wraps the private "user_session" preferences file. Every getter returns "" for a key that has
 * not been written. Each setter writes through its own editor with apply, which updates memory at
 * once and saves to disk in the background. saveCustomerDetails puts all eight customer values in
 * a single editor, so they are saved together.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in user's values, kept in SharedPreferences. The login fills the user's own values;
 * the API classes add the balance and the money-transfer customer's details.
 */
public class UserSession {
    /**
     * PREF_NAME and the keys are package-visible, and the test uses them to store the login values
     * and to read the balance.
     */
    static final String PREF_NAME = "user_session";
    static final String KEY_MARQUEE_TEXT = "marquee_text";
    static final String KEY_USER_ID = "user_id";
    static final String KEY_USER_NAME = "user_name";
    /**
     * The balance has a setter but no getter here, so the test reads it directly from the
     * preferences after a recharge.
     */
    static final String KEY_BALANCE = "balance";
    /**
     * The customer id is written by both setCustomerId and saveCustomerDetails, so whichever call
     * runs last wins.
     */
    static final String KEY_CUSTOMER_ID = "customer_id";
    static final String KEY_CUSTOMER_BALANCE = "customer_balance";
    static final String KEY_CUSTOMER_NAME = "customer_name";
    static final String KEY_CUSTOMER_STATE = "customer_state";
    static final String KEY_CUSTOMER_ID_TYPE = "customer_id_type";
    static final String KEY_CUSTOMER_STATE_DESC = "customer_state_desc";
    static final String KEY_CUSTOMER_CURRENCY = "customer_currency";
    static final String KEY_CUSTOMER_MOBILE = "customer_mobile";

    private final SharedPreferences preferences;

    public UserSession(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getMarqueeText() {
        return preferences.getString(KEY_MARQUEE_TEXT, "");
    }

    public String getUserId() {
        return preferences.getString(KEY_USER_ID, "");
    }

    public String getUserName() {
        return preferences.getString(KEY_USER_NAME, "");
    }

    public String getCustomerId() {
        return preferences.getString(KEY_CUSTOMER_ID, "");
    }

    public void setCustomerId(String customerId) {
        preferences.edit().putString(KEY_CUSTOMER_ID, customerId).apply();
    }

    public void setBalance(String balance) {
        preferences.edit().putString(KEY_BALANCE, balance).apply();
    }

    public void saveCustomerDetails(String balance, String name, String state, String customerIdType,
            String customerId, String stateDesc, String currency, String mobile) {
        preferences.edit()
                .putString(KEY_CUSTOMER_BALANCE, balance)
                .putString(KEY_CUSTOMER_NAME, name)
                .putString(KEY_CUSTOMER_STATE, state)
                .putString(KEY_CUSTOMER_ID_TYPE, customerIdType)
                .putString(KEY_CUSTOMER_ID, customerId)
                .putString(KEY_CUSTOMER_STATE_DESC, stateDesc)
                .putString(KEY_CUSTOMER_CURRENCY, currency)
                .putString(KEY_CUSTOMER_MOBILE, mobile)
                .apply();
    }
}
