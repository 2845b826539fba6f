/*
 * Robolectric tests that drive the DTH recharge screen through MainActivity and check the fields,
 * spinners, StatusDialog texts and stored balance. Each test stores login values, launches the
 * activity from the launch intent, picks an operator and a box, fills the form and taps proceed.
 * Server replies arrive asynchronously, so steps that depend on them wait with waitFor before
 * asserting.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.oli2020.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DthRechargeTest extends ServerTestBase {
    private MainActivity activity;

    @Before
    public void setUp() {
        // Every test starts as user U1001 with a balance of 1000.00; a test may log in again
        // before launching to change this.
        login("U1001", "1000.00");
    }

    /** The session values that the app's login would have stored. */
    private void login(String userId, String balance) {
        // commit saves synchronously, so the values are in place before the activity reads them.
        context().getSharedPreferences(UserSession.PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString(UserSession.KEY_MARQUEE_TEXT, "<b>Welcome</b> to DTH recharge")
                .putString(UserSession.KEY_USER_ID, userId)
                .putString(UserSession.KEY_BALANCE, balance).commit();
    }

    private void launch() {
        Intent launcher = context().getPackageManager().getLaunchIntentForPackage("com.oli2020");
        activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        return (T) activity.findViewById(id);
    }

    private void select(int spinnerId, int position) {
        Spinner spinner = view(spinnerId);
        // Idling first lets the spinner finish its layout; idling afterwards runs the posted
        // item-selected callback, which is when the screen reacts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void pickOperatorAndBox(String operator) throws Exception {
        launch();
        Spinner operators = view(R.id.operator);
        // Selects the operator whose name matches; with no match, the spinner stays on its hint.
        for (int i = 0; i < operators.getCount(); i++) {
            if (((OperatorItem) operators.getItemAtPosition(i)).getName().equals(operator)) {
                select(R.id.operator, i);
            }
        }
        // More than one entry means the plans have arrived, because position 0 is the hint;
        // position 1 is then the first plan.
        waitFor(() -> ((Spinner) view(R.id.drop_field_box)).getCount() > 1);
        select(R.id.drop_field_box, 1);
    }

    private void fill(String name, String mobile) {
        ((EditText) view(R.id.text_field_name)).setText(name);
        ((EditText) view(R.id.text_field_mobile)).setText(mobile);
        ((EditText) view(R.id.text_field_pin)).setText("1234");
        ((EditText) view(R.id.text_field_add)).setText("12 Main St|Pune");
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The latest StatusDialog, or null when the latest dialog is none or the progress dialog. */
    private static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof StatusDialog ? dialog : null;
    }

    private String balance() {
        // Returns null when no balance has been stored.
        return context().getSharedPreferences(UserSession.PREF_NAME, Context.MODE_PRIVATE)
                .getString(UserSession.KEY_BALANCE, null);
    }

    @Test
    public void launcherShowsMarqueeAndActiveDthOperators() {
        assertEquals(MainActivity.class.getName(), context().getPackageManager()
                .getLaunchIntentForPackage("com.oli2020").getComponent().getClassName());
        launch();
        // The stored marquee contains HTML tags; the view renders them, so only the plain text
        // remains.
        assertEquals("Welcome to DTH recharge", ((TextView) view(R.id.marqueetext)).getText().toString());
        Spinner operators = view(R.id.operator);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < operators.getCount(); i++) {
            names.append(((OperatorItem) operators.getItemAtPosition(i)).getName()).append(';');
        }
        // The hint comes first, followed only by the active DTH operators.
        assertEquals("--Select Operator--;Alpha DTH;Beta Dish;Gamma TV;", names.toString());
    }

    @Test
    public void pickingOperatorListsItsPlansAndBoxFillsTheForm() throws Exception {
        pickOperatorAndBox("Alpha DTH");
        Spinner boxes = view(R.id.drop_field_box);
        // Three entries: the hint plus two plans. Picking the first plan fills the box name, the
        // pack description and the amount 199.
        assertEquals(3, boxes.getCount());
        assertEquals(activity.getString(R.string.Select_Set_Top_Box), boxes.getItemAtPosition(0));
        assertEquals("Alpha SD Box with 1 month pack", boxes.getItemAtPosition(1));
        assertEquals("Alpha SD Box", ((TextView) view(R.id.box_name)).getText().toString());
        assertEquals("Basic Pack: 150 channels", ((TextView) view(R.id.pack_desc)).getText().toString());
        assertEquals("199", ((EditText) view(R.id.input_amount)).getText().toString());
        for (int id : new int[] {R.id.show_text_field_name, R.id.show_text_field_mobile, R.id.show_text_field_pin,
                R.id.show_text_field_add, R.id.dth_amt, R.id.proceed}) {
            assertEquals(View.VISIBLE, view(id).getVisibility());
        }
    }

    @Test
    public void confirmedRechargeShowsSuccessUpdatesBalanceAndResetsForm() throws Exception {
        pickOperatorAndBox("Beta Dish");
        fill("Ravi Kumar", "9876543210");
        view(R.id.proceed_btn).performClick();
        Dialog confirm = latestDialog();
        // The title is the operator name, and the content joins box name, box description, pack
        // description and "Amount: 899" with SEPARATOR.
        assertEquals("Beta Dish", text(confirm, R.id.title_text));
        assertEquals("Beta Smart Box\nBeta Smart Box with 3 month pack\nSports Pack: 180 channels\nAmount: 899",
                text(confirm, R.id.content_text));
        // Cancelling only closes the dialog, so the balance check below reflects just the one
        // confirmed recharge.
        confirm.findViewById(R.id.cancel_button).performClick();
        assertFalse(confirm.isShowing());

        view(R.id.proceed_btn).performClick();
        latestDialog().findViewById(R.id.confirm_button).performClick();
        // The test waits for the SUCCESS dialog, since the progress dialog comes first.
        waitFor(() -> latestDialog() != null && "SUCCESS".equals(text(latestDialog(), R.id.title_text)));
        assertEquals("Recharge of 899.00 for 9876543210 successful", text(latestDialog(), R.id.content_text));
        // 1000.00 minus 899.00 leaves 101.00, the value expected under KEY_BALANCE.
        assertEquals("101.00", balance());
        // Lets the posted form reset run, which puts the operator back on its hint and hides the
        // proceed area.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, ((Spinner) view(R.id.operator)).getSelectedItemPosition());
        assertEquals(View.GONE, view(R.id.proceed).getVisibility());
    }

    @Test
    public void formChecksStopAtTheFirstBadField() throws Exception {
        pickOperatorAndBox("Alpha DTH");
        // An empty name with a valid mobile must set only the name error and open no dialog.
        fill("", "9876543210");
        view(R.id.proceed_btn).performClick();
        assertEquals(activity.getString(R.string.err_msg_fullname),
                ((TextInputLayout) view(R.id.input_layout_field_name)).getError());
        assertNull(((TextInputLayout) view(R.id.input_layout_field_mobile)).getError());
        assertNull(latestDialog());

        // A five-digit mobile now gets its error, and still no dialog opens.
        fill("Ravi Kumar", "98765");
        view(R.id.proceed_btn).performClick();
        assertEquals(activity.getString(R.string.err_msg_vmobile),
                ((TextInputLayout) view(R.id.input_layout_field_mobile)).getError());
        assertNull(latestDialog());
    }

    @Test
    public void planErrorReplyShowsOopsWithServerMessage() throws Exception {
        launch();
        // Position 3 is the third operator after the hint, and its plan request gets an error
        // reply.
        select(R.id.operator, 3);
        waitFor(() -> latestDialog() != null);
        assertEquals(activity.getString(R.string.oops), text(latestDialog(), R.id.title_text));
        assertEquals("No plans available for operator GTV", text(latestDialog(), R.id.content_text));
        assertEquals(View.GONE, view(R.id.show_drop_field_box).getVisibility());
    }

    @Test
    public void noNetworkShowsNetworkDialogAndSendsNothing() {
        launch();
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, NetworkUtil.isConnected returns false, so the network dialog
        // appears and no box section opens.
        shadowOf(manager).setActiveNetworkInfo(null);
        select(R.id.operator, 1);
        assertEquals(activity.getString(R.string.network_conn), text(latestDialog(), R.id.content_text));
        assertEquals(View.GONE, view(R.id.show_drop_field_box).getVisibility());
    }

    @Test
    public void rechargeAboveBalanceFailsAndKeepsBalance() throws Exception {
        // 50.00 is less than the 199 plan amount, so the reply is FAILED and the stored balance
        // must stay at 50.00.
        login("U1002", "50.00");
        pickOperatorAndBox("Alpha DTH");
        fill("Asha Devi", "9876543210");
        view(R.id.proceed_btn).performClick();
        latestDialog().findViewById(R.id.confirm_button).performClick();
        waitFor(() -> latestDialog() != null && "FAILED".equals(text(latestDialog(), R.id.title_text)));
        assertEquals("Insufficient balance for recharge of 199.00", text(latestDialog(), R.id.content_text));
        assertEquals("50.00", balance());
    }
}
