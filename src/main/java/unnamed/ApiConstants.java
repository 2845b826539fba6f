/*
 * Fixed strings for the server endpoints, the POST field names and the text pieces that screens
 * join into messages, plus one static listener slot. Every URL is BASE_URL with a path appended,
 * so changing BASE_URL moves all endpoints together.
 */
package unnamed;

/**
 * Server addresses, request field names and labels shared by the screens and the API classes.
 */
public class ApiConstants {

    /**
     * When true, ApiClient and InfoRequester log each URL with its parameters and each network
     * error.
     */
    public static final boolean DEBUG = false;

    // The app's server. Here it is the stand-in server of stubs/ on this machine.
    public static final String BASE_URL = "http://localhost:8085/";
    public static final String PLAN_INFO_URL = BASE_URL + "dth/plans";
    public static final String RECHARGE_URL = BASE_URL + "dth/recharge";
    public static final String TRANSFER_LIMIT_URL = BASE_URL + "customer/details";

    /**
     * These names become the form fields of the POST body that ParamsStringRequest sends.
     */
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_AMOUNT = "amount";
    public static final String KEY_OPERATOR = "operator_code";
    public static final String KEY_PLAN_ID = "plan_id";
    public static final String KEY_CUSTOMER_INFO = "customer_info";
    public static final String KEY_FORMAT = "format";
    public static final String RESPONSE_FORMAT = "json";

    public static final String PARAM_USER_NAME = "user_name";
    public static final String PARAM_CUSTOMER_ID = "customer_id";
    public static final String PARAM_TYPE = "type";
    public static final String REQUEST_TYPE = "limit";

    /**
     * The recharge confirmation in the test puts box name, box description, pack description and
     * AMOUNT_LABEL plus the amount on separate lines, for example "Amount: 899".
     */
    public static final String SEPARATOR = "\n";
    public static final String AMOUNT_LABEL = "Amount: ";
    public static final String LOADING_MESSAGE = "Please wait...";

    // Told by TransferLimitApi when fresh limits are stored in AppData.limitList.
    public static LimitUpdateListener limitUpdateListener;
}
