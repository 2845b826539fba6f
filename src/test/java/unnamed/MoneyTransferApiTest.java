/*
 * Drives each request class of the app against the in-memory server that ServerTestBase starts
 * fresh for every test. Each test checks the status and message handed to an InfoListener, and the
 * lists and preferences left in AppData and the user session. A request made through result()
 * clears status, starts the call, and runs the main looper until the listener sets status again;
 * tests that check stored data alone wait on that data instead. The static AppData lists,
 * ApiConstants.limitUpdateListener and the two instances reset in freshSessions carry over between
 * tests, so a test that reads one of them sets or clears it first.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoneyTransferApiTest extends ServerTestBase {
    private static final String CUSTOMER = "9000000001";
    private String status, message;
    /**
     * Shared by every request made through result(); it only copies the last status and message
     * into the fields, so two calls in flight at once need listeners of their own.
     */
    private final InfoListener listener = (status, message) -> {
        this.status = status;
        this.message = message;
    };

    @Before
    public void freshSessions() throws Exception {
        // Each test is a new start of the app: the session-holding shared instances are made anew.
        for (Class<?> api : new Class<?>[] {BalanceLimitApi.class, TransferLimitApi.class}) {
            // The field is private, hence reflection; if it is renamed, getDeclaredField throws
            // NoSuchFieldException and every test fails in setup.
            Field instance = api.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /**
     * Pairs the arguments as key, value, key, value; an odd count throws
     * ArrayIndexOutOfBoundsException, a repeated key keeps its later value, and no arguments give
     * an empty map.
     */
    private static Map<String, String> params(String... keysAndValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    private static String url(String path) {
        return ApiConstants.BASE_URL + path;
    }

    private String result(Runnable request) throws InterruptedException {
        // Cleared first so that a status left from an earlier call cannot end the wait at once;
        // waitFor fails after ten seconds if the listener never sets a non-null status.
        status = null;
        request.run();
        waitFor(() -> status != null);
        return status;
    }

    private String verifyAccount(String bankId, String account, String ifsc) throws InterruptedException {
        return result(() -> AccountVerifyApi.getInstance(context()).request(listener, url("account/verify"),
                params("bank_id", bankId, "account", account, "ifsc", ifsc)));
    }

    private String listRecipients(String customer) throws InterruptedException {
        return result(() -> RecipientListApi.getInstance(context()).request(listener, url("recipient/list"),
                params("customer_id", customer)));
    }

    private static SharedPreferences session() {
        return context().getSharedPreferences(UserSession.PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Kept in list order as name=remaining strings, so one equals check covers names, amounts and
     * order, e.g. IMPS=25000.00 then NEFT=50000.00.
     */
    private static List<String> limitNames() {
        List<String> names = new ArrayList<>();
        for (LimitBean limit : AppData.limitList) {
            names.add(limit.getName() + "=" + limit.getRemaining());
        }
        return names;
    }

    @Test
    public void accountVerifyReportsHolderOfKnownAccount() throws Exception {
        // Bank 1 has code SBIN and holds account 11112222 as recipient R1, so the server sends
        // ifsc_status 2, isverificationavailable 1 and the holder's name in its message.
        assertEquals("1", verifyAccount("1", "11112222", "SBIN0000001"));
        assertEquals("Account holder Mohan Lal", message);
    }

    @Test
    public void accountVerifyCombinesIfscStatusAndVerificationFlag() throws Exception {
        // The server sends ifsc_status 2 when the IFSC begins with the bank's code and 4
        // otherwise, and isverificationavailable 1 for bank 1 and 0 for bank 2: here 4 and 1, then
        // 4 and 0, then 2 and 0.
        assertEquals("41", verifyAccount("1", "11112222", "CITY0000002"));
        assertEquals("4", verifyAccount("2", "33334444", "SBIN0000001"));
        assertEquals("PP", verifyAccount("2", "33334444", "CITY0000002"));
    }

    @Test
    public void balanceLimitStoresLimitsAndCustomerDetails() throws Exception {
        assertEquals("00", result(() -> BalanceLimitApi.getInstance(context()).request(listener,
                url("customer/details"), params("customer_id", CUSTOMER))));
        assertEquals(List.of("IMPS=25000.00", "NEFT=50000.00"), limitNames());
        assertEquals("Ravi Kumar", session().getString(UserSession.KEY_CUSTOMER_NAME, null));
        assertEquals(CUSTOMER, session().getString(UserSession.KEY_CUSTOMER_ID, null));
    }

    @Test
    public void bankListIsStoredSilently() throws Exception {
        AppData.bankList = new ArrayList<>();
        BankListApi.getInstance(context()).request(listener, url("banks"), params());
        // The wait is on the list, not on status, because the test then asserts that the listener
        // was never called.
        waitFor(() -> AppData.bankList.size() == 2);
        assertEquals("City Bank", AppData.bankList.get(1).getBankName());
        assertNull(status);
    }

    @Test
    public void otpIsSentAndCheckedAgainstWhatTheServerIssued() throws Exception {
        assertEquals("OTP", result(() -> OtpApi.getInstance(context()).request(listener, url("otp/send"),
                params("customer_id", CUSTOMER))));
        // The server draws six random digits per send, so the code is read back from it instead of
        // being fixed.
        String otp = server.otpFor(CUSTOMER);
        assertNotNull(otp);
        // Picks one of two fixed codes, whichever cannot equal the issued one.
        String wrong = otp.equals("000000") ? "111111" : "000000";
        assertEquals("00", result(() -> MessageApi.getInstance(context()).request(listener, url("otp/verify"),
                params("customer_id", CUSTOMER, "otp", wrong))));
        assertEquals("0", result(() -> MessageApi.getInstance(context()).request(listener, url("otp/verify"),
                params("customer_id", CUSTOMER, "otp", otp))));
    }

    @Test
    public void overlappingRequestsEachReachTheirOwnCaller() throws Exception {
        // One-element arrays because lambdas capture only effectively final locals, yet each
        // listener must record its own status.
        String[] first = new String[1], second = new String[1];
        // Both sends start before any wait, so both are in flight on the same OtpApi instance at
        // once.
        OtpApi.getInstance(context()).request((status, message) -> first[0] = status, url("otp/send"),
                params("customer_id", CUSTOMER));
        OtpApi.getInstance(context()).request((status, message) -> second[0] = status, url("otp/send"),
                params("customer_id", "9000000002"));
        waitFor(() -> first[0] != null && second[0] != null);
        assertEquals("OTP", first[0]);
        assertEquals("OTP", second[0]);
        String otp = server.otpFor(CUSTOMER);
        // Cleared so the next wait covers only the two verify replies.
        first[0] = second[0] = null;
        MessageApi.getInstance(context()).request((status, message) -> first[0] = status, url("otp/verify"),
                params("customer_id", CUSTOMER, "otp", otp.equals("000000") ? "111111" : "000000"));
        MessageApi.getInstance(context()).request((status, message) -> second[0] = status, url("otp/verify"),
                params("customer_id", CUSTOMER, "otp", otp));
        waitFor(() -> first[0] != null && second[0] != null);
        assertEquals("00", first[0]);
        assertEquals("0", second[0]);
    }

    @Test
    public void recipientListAndDelete() throws Exception {
        assertEquals("0", listRecipients(CUSTOMER));
        assertEquals(2, AppData.recipientList.size());
        assertEquals("R1", AppData.recipientList.get(0).getRecipientId());

        assertEquals("DEL", result(() -> RecipientDeleteApi.getInstance(context()).request(listener,
                url("recipient/delete"), params("customer_id", CUSTOMER, "recipient_id", "R1"))));
        // Its status is not checked; the list is fetched again only to see that R1 is gone on the
        // server and R2 remains.
        listRecipients(CUSTOMER);
        assertEquals(1, AppData.recipientList.size());
        assertEquals("R2", AppData.recipientList.get(0).getRecipientId());
    }

    @Test
    public void registrationStatusIsForwarded() throws Exception {
        // Each test gets a new server, so 9000000009 is unregistered at the first call; the second
        // call finds it registered and gets 302.
        Runnable register = () -> StatusCodeApi.getInstance(context()).request(listener, url("customer/register"),
                params("customer_id", "9000000009", "name", "New Customer"));
        assertEquals("0", result(register));
        assertEquals("302", result(register));
        assertEquals("Customer 9000000009 is already registered", message);
    }

    @Test
    public void transferLimitOfSessionCustomerTellsListener() throws Exception {
        // commit writes synchronously, so the id is stored before request(), which takes no
        // customer argument, is made.
        session().edit().putString(UserSession.KEY_CUSTOMER_ID, CUSTOMER).commit();
        AppData.limitList = new ArrayList<>();
        List<UserSession> told = new ArrayList<>();
        // A static hook, so it stays set after this test unless a later test replaces it.
        ApiConstants.limitUpdateListener = (session, data, type, status) -> told.add(session);
        TransferLimitApi.getInstance(context()).request();
        waitFor(() -> !told.isEmpty());
        assertEquals(List.of("IMPS=25000.00", "NEFT=50000.00"), limitNames());
    }

    @Test
    public void transferLimitWithoutListenerStillStoresLimits() throws Exception {
        session().edit().putString(UserSession.KEY_CUSTOMER_ID, CUSTOMER).commit();
        AppData.limitList = new ArrayList<>();
        // The wait alone is the check: if the two limits are never stored it ends in an
        // AssertionError.
        ApiConstants.limitUpdateListener = null;
        TransferLimitApi.getInstance(context()).request();
        waitFor(() -> AppData.limitList.size() == 2);
    }

    @Test
    public void errorRepliesAndNetworkFailures() throws Exception {
        assertEquals("ERROR", result(() -> StatusCodeApi.getInstance(context()).request(listener,
                "http://localhost:1/", params())));

        // Pre-filled with one entry to show that the unknown-customer reply, status 463, empties
        // the list.
        AppData.recipientList = new ArrayList<>(List.of(new RecipientBean()));
        assertEquals("463", listRecipients("9999999999"));
        assertTrue(AppData.recipientList.isEmpty());

        // customer/details answers with a JSON object, not the array that banks returns; the
        // failed request must leave the same list object in AppData.bankList.
        List<BankBean> banks = new ArrayList<>(List.of(new BankBean()));
        AppData.bankList = banks;
        assertEquals("ERROR", result(() -> BankListApi.getInstance(context()).request(listener,
                url("customer/details"), params("customer_id", CUSTOMER))));
        assertSame(banks, AppData.bankList);
    }
}
