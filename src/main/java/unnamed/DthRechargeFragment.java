/*
 * Runs a DTH connection booking screen: the user picks an operator, then a set-top box plan, then
 * fills in customer details and confirms a paid request. Picking an operator clears the form,
 * looks up its code through DthHelper and, for a usable code, asks for plan info; the reply in
 * onResult fills the set-top box spinner from AppData.dthPlanList. Picking a box copies that
 * plan's details into the form and reveals the input sections. Proceed runs the validators in
 * order, shows a confirm dialog and posts the request, whose reply comes back to
 * onRechargeResponse. A shared progress dialog is shown before each request and hidden at the
 * start of each reply handler.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.oli2020.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Fragment that is its own click, recharge-reply and plan-info listener; onCreate stores itself in
 * rechargeListener and infoListener so both request paths report back here.
 */
public class DthRechargeFragment extends BaseFragment implements View.OnClickListener, ResponseListener, InfoListener {



    private View rootView;
    private final static String logTag = "bik";
    /**
     * Operator entries for the spinner; index 0 is always the placeholder built from
     * defaultOperatorLabel, and active operators of serviceType follow in list order.
     */
    private ArrayList<OperatorItem> operators;
    /**
     * Label of the placeholder operator entry; isOperatorSelected compares the current choice
     * against this same string, so changing one changes both.
     */
    private String defaultOperatorLabel = "--Select Operator--";
    private UserSession userSession;
    private DthHelper dthHelper;

    private CoordinatorLayout coordinatorLayout;
    private LinearLayout setTopBoxLayout, boxDescLayout, nameLayout,  mobileLayout, pinLayout, addressLayout, amountLayout, proceedLayout;

    private Spinner operatorSpinner, setTopBoxSpinner;
    private TextView boxName, boxDesc, packDesc, marqueeText;
    private EditText nameField, mobileField, pinField, addressField, amountField;
    private TextInputLayout nameInputLayout, mobileInputLayout, pinInputLayout, addressInputLayout, amountInputLayout;
    private ProgressDialog progressDialog;
    private ArrayList<String> setTopBoxNames;

    /**
     * Current choices kept between callbacks; selectedSetTopBox has no initial value and stays
     * null until the box spinner first reports a selection.
     */
    private String selectedOperator = "", selectedSetTopBox, selectedOperatorCode = "", selectedPlanId= "";
    /**
     * Filters AppData.operatorList in loadOperators and is passed to DthHelper when resolving an
     * operator's code.
     */
    private String  serviceType = "DTH CONNECTION";

    private ResponseListener rechargeListener;
    private InfoListener infoListener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Hides the soft keyboard on entry; focusView later switches it to always visible when a
        // field fails validation.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        rootView = inflater.inflate(R.layout.fragment_dthcon, container, false);

        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinatordthc);

        //marquee text view
        marqueeText = (TextView) rootView.findViewById(R.id.marqueetext);
        marqueeText.setSingleLine(true);
        // Needs userSession, which onCreate creates; the lifecycle runs onCreate before
        // onCreateView, so the session already exists here.
        marqueeText.setText(Html.fromHtml(userSession.getMarqueeText()));
        marqueeText.setSelected(true);

        //settop box section
        setTopBoxLayout = (LinearLayout) rootView.findViewById(R.id.show_drop_field_box);
        setTopBoxSpinner = (Spinner) rootView.findViewById(R.id.drop_field_box);

        boxDescLayout = (LinearLayout) rootView.findViewById(R.id.show_drop_field_desc);

        boxName = (TextView) rootView.findViewById(R.id.box_name);
        boxDesc = (TextView) rootView.findViewById(R.id.box_desc);
        packDesc = (TextView) rootView.findViewById(R.id.pack_desc);

        //name input setup
        nameLayout = (LinearLayout) rootView.findViewById(R.id.show_text_field_name);
        nameInputLayout = (TextInputLayout) rootView.findViewById(R.id.input_layout_field_name);
        nameField = (EditText) rootView.findViewById(R.id.text_field_name);

        //mobile input setup
        mobileLayout = (LinearLayout) rootView.findViewById(R.id.show_text_field_mobile);
        mobileInputLayout = (TextInputLayout) rootView.findViewById(R.id.input_layout_field_mobile);
        mobileField = (EditText) rootView.findViewById(R.id.text_field_mobile);

        //pin input setup
        pinLayout = (LinearLayout) rootView.findViewById(R.id.show_text_field_pin);
        pinInputLayout = (TextInputLayout) rootView.findViewById(R.id.input_layout_field_pin);
        pinField = (EditText) rootView.findViewById(R.id.text_field_pin);

        //address input setup
        addressLayout = (LinearLayout) rootView.findViewById(R.id.show_text_field_add);
        addressInputLayout = (TextInputLayout) rootView.findViewById(R.id.input_layout_field_add);
        addressField = (EditText) rootView.findViewById(R.id.text_field_add);

        //amount input setup
        amountLayout = (LinearLayout) rootView.findViewById(R.id.dth_amt);
        amountInputLayout = (TextInputLayout) rootView.findViewById(R.id.input_layout_amount);
        amountField = (EditText) rootView.findViewById(R.id.input_amount);

        //proceed layout
        proceedLayout = (LinearLayout) rootView.findViewById(R.id.proceed);

        //operator spinner
        operatorSpinner = (Spinner) rootView.findViewById(R.id.operator);
        // Fills the operator spinner before its listener is attached, so the adapter is in place
        // by the time selection callbacks can arrive.
        loadOperators();
        operatorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                try {

                    // Every dependent section is hidden and emptied first, so a box, plan or
                    // customer details from the last operator cannot carry over to the new one.
                    setTopBoxLayout.setVisibility(View.GONE);
                    boxDescLayout.setVisibility(View.GONE);
                    boxDesc.setText("");
                    packDesc.setText("");
                    nameLayout.setVisibility(View.GONE);
                    mobileLayout.setVisibility(View.GONE);
                    pinLayout.setVisibility(View.GONE);
                    addressLayout.setVisibility(View.GONE);
                    nameField.setText("");
                    mobileField.setText("");
                    pinField.setText("");
                    addressField.setText("");
                    amountLayout.setVisibility(View.GONE);
                    amountField.setText("");
                    proceedLayout.setVisibility(View.GONE);
                    selectedOperator = operators.get(position).getName();
                    // Uses the operator-plus-service-type lookup when the operator list exists and
                    // the name-only lookup otherwise.
                    if (operators != null)
                    {
                        selectedOperatorCode = dthHelper.getOperatorCode(getActivity(), selectedOperator, serviceType);
                    } else {
                        selectedOperatorCode = dthHelper.getOperatorCodeByName(getActivity(), selectedOperator);
                    }
                    // Plan info is requested only for a non-empty code that differs from the
                    // operator name. The reply arrives in onResult.
                    if (selectedOperatorCode != null && !selectedOperatorCode.equals("") && !selectedOperatorCode.equals(selectedOperator))
                    {
                        requestOperatorInfo(selectedOperatorCode);
                    }
                } catch (Exception e) {
                    AppLogger.log(logTag);
                    AppLogger.logException(e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        setTopBoxSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                try
                {
                    selectedSetTopBox = setTopBoxSpinner.getSelectedItem().toString();
                    // The placeholder row, matched by its resource string, only records the
                    // choice; it reveals nothing and changes no fields.
                    if (selectedSetTopBox != null && !selectedSetTopBox.equals(getActivity().getResources().getString(R.string.Select_Set_Top_Box)))
                    {
                        //bill details
                        if (AppData.dthPlanList != null && AppData.dthPlanList.size() > 0) {
                            // Matches plans by box description and does not stop at the first hit,
                            // so when two plans share a description the later one's fields and
                            // plan id are the ones kept.
                            for (int i =0; i< AppData.dthPlanList.size(); i++)
                            {
                                if (AppData.dthPlanList.get(i).getBoxDesc().equals(selectedSetTopBox))
                                {
                                    boxName.setText(AppData.dthPlanList.get(i).getBoxName());
                                    boxDesc.setText(AppData.dthPlanList.get(i).getBoxDesc());
                                    packDesc.setText(AppData.dthPlanList.get(i).getPackDesc());
                                    amountField.setText(AppData.dthPlanList.get(i).getAmount());
                                    selectedPlanId = AppData.dthPlanList.get(i).getPlanId();
                                }
                            }
                        }

                        // Sections are shown even when no plan matched, in which case the fields
                        // keep whatever text they last had.
                        boxDescLayout.setVisibility(View.VISIBLE);
                        nameLayout.setVisibility(View.VISIBLE);
                        mobileLayout.setVisibility(View.VISIBLE);
                        pinLayout.setVisibility(View.VISIBLE);
                        addressLayout.setVisibility(View.VISIBLE);
                        amountLayout.setVisibility(View.VISIBLE);
                        proceedLayout.setVisibility(View.VISIBLE);

                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    AppLogger.log(logTag+" ONSELEITEMLIST");
                    AppLogger.logException(e);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The fragment is the click listener; onClick reacts only to this button's id.
        rootView.findViewById(R.id.proceed_btn).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and again in onCreateView, keeping the keyboard hidden
        // whenever the screen is rebuilt.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);

        infoListener = this;
        rechargeListener = this;
        userSession = new UserSession(getActivity());
        dthHelper = new DthHelper(getActivity());
        // One non-cancelable progress dialog is shared by both request types; showProgress and
        // hideProgress guard it so it is never shown or dismissed twice.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
    }

    /**
     * Plan-info reply handler; the progress dialog is dismissed first so it never stays up after
     * an error, a plan list or a thrown exception.
     */
    @Override
    public void onResult(String viewType, String message) {
        try {
            hideProgress();
            if (viewType.equals("PLAN"))
            {

                try {
                    // The set-top box section appears only when the shared plan list has entries;
                    // an empty or null list leaves it hidden from the operator reset.
                    if (AppData.dthPlanList != null && AppData.dthPlanList.size() > 0)
                    {
                        //display set top box section
                        setTopBoxLayout.setVisibility(View.VISIBLE);

                        //set set top box list in spinner
                        setTopBoxNames = new ArrayList<String>();
                        setTopBoxNames.add(0, getActivity().getResources().getString(R.string.Select_Set_Top_Box));
                        for (int i =0; i< AppData.dthPlanList.size(); i++)
                        {
                            // Each description is inserted at index 1, pushing earlier ones down,
                            // so the spinner lists boxes in reverse plan-list order under the
                            // placeholder; plans A, B, C give [placeholder, C, B, A].
                            setTopBoxNames.add(1, AppData.dthPlanList.get(i).getBoxDesc());
                        }
                        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_single_choice, setTopBoxNames);
                        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                        setTopBoxSpinner.setAdapter(spinnerArrayAdapter);
                    }

                } catch (Exception e)
                {
                    e.printStackTrace();
                    AppLogger.log(logTag+" PLAN");
                    AppLogger.logException(e);
                }
            }else {
                // Any other view type shows the reply message in a type 3 dialog with the oops
                // title.
                StatusDialog sd;
                if (viewType.equals("ERROR")) {
                    sd = new StatusDialog(getActivity(), 3).setTitleText(getString(R.string.oops)).setContentText(message);
                } else {
                    sd = new StatusDialog(getActivity(), 3).setTitleText(getString(R.string.oops)).setContentText(message);
                }
                sd.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.log(logTag+" ONST");
            AppLogger.logException(e);
        }
    }

    @Override
    public void onRechargeResponse(String viewType, String message, RechargeResponse response) {

        try{
            hideProgress();
            StatusDialog sd;
            if (viewType.equals("RECHARGE") && response != null)
            {
                // SUCCESS and PENDING update the stored balance and use dialog type 2, FAILED
                // updates it and uses type 1, and any other status uses type 1 without touching
                // the balance.
                if(response.getStatus().equals("SUCCESS")) {

                    userSession.setBalance(response.getBalance());
                    sd = new StatusDialog(getActivity(), 2).setTitleText(response.getStatus()).setContentText(response.getMessage());

                } else if(response.getStatus().equals("PENDING")) {

                    userSession.setBalance(response.getBalance());
                    sd = new StatusDialog(getActivity(), 2).setTitleText(response.getStatus()).setContentText(response.getMessage());

                } else if(response.getStatus().equals("FAILED")) {

                    userSession.setBalance(response.getBalance());
                    sd = new StatusDialog(getActivity(), 1).setTitleText(response.getStatus()).setContentText(response.getMessage());

                } else {
                    sd = new StatusDialog(getActivity(), 1).setTitleText(response.getStatus()).setContentText(response.getMessage());
                }
                sd.show();
                // After a recharge reply the operator list and adapter are rebuilt from
                // AppData.operatorList.
                loadOperators();
            } else {

                if(viewType.equals("ERROR")) {
                    sd = new StatusDialog(getActivity(), 3).setTitleText(getString(R.string.oops)).setContentText(message);
                } else {
                    // Non-ERROR view types show the generic server string rather than the message
                    // passed in.
                    sd = new StatusDialog(getActivity(), 3).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.server));
                }
                sd.show();
            }
        } catch (Exception e) {
            AppLogger.log(logTag);
            AppLogger.logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {

        try {

            int id = view.getId();

            if(id == R.id.proceed_btn) {
                try {

                    // Checks run left to right and stop at the first false, so only the first
                    // failing check shows its error; for example an empty name flags only the name
                    // field even if the mobile number is also short.
                    if (isOperatorSelected() && isSetTopBoxSelected() && selectedPlanId != null && validateName() &&  validateMobile() && validatePin() && validateAddress() && validateAmount())
                    {
                        //confirm dialog
                        StatusDialog sd = new StatusDialog(getActivity(), 0).setTitleText(selectedOperator).setContentText(boxName.getText().toString().trim()+ApiConstants.SEPARATOR+boxDesc.getText().toString().trim()+ApiConstants.SEPARATOR+packDesc.getText().toString().trim()+ApiConstants.SEPARATOR+ApiConstants.AMOUNT_LABEL+amountField.getText().toString().trim()).setCancelText(getActivity().getString(R.string.cancel)).setConfirmText(getActivity().getString(R.string.confirm)).showCancelButton(true).setCancelClickListener(new StatusDialog.ButtonClickListener() {
                            @Override
                            public void onClick(StatusDialog statusDialog) {
                                statusDialog.dismiss();
                            }

                        }).setConfirmClickListener(new StatusDialog.ButtonClickListener() {
                            @Override
                            public void onClick(StatusDialog statusDialog) {
                                statusDialog.dismiss();

                                // Customer info is pin, encoded name and encoded address, each
                                // followed by a pipe; pin 110001, name "A B" and address "X" give
                                // "110001|A+B|X|". Only name and address are URL-encoded, so a
                                // pipe typed into the pin stays raw.
                                sendRechargeRequest(mobileField.getText().toString().trim(), selectedOperatorCode, amountField.getText().toString().trim(), selectedPlanId, pinField.getText().toString().trim()+"|"+urlEncode(nameField.getText().toString().trim())+"|"+urlEncode(addressField.getText().toString().trim())+"|");

                            }
                        });
                        sd.show();
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

            }

        } catch (Exception e) {
            AppLogger.log(logTag);
            AppLogger.logException(e);
            e.printStackTrace();
        }
    }


    /**
     * Posts the confirmed recharge when the device is online; the reply goes to rechargeListener,
     * which is this fragment. Offline, it shows a network dialog and sends nothing.
     */
    private void sendRechargeRequest(String mobile, String operatorCode, String amount, String planId, String customerInfo) {
        try {
            if (NetworkUtil.instance.isConnected(getActivity())) {
                progressDialog.setMessage(ApiConstants.LOADING_MESSAGE);
                // The progress dialog is shown before the call and stays up until a reply handler
                // dismisses it.
                showProgress();
                Map<String, String> postData = new HashMap<>();
                postData.put(ApiConstants.KEY_USER_ID, userSession.getUserId());
                postData.put(ApiConstants.KEY_MOBILE, mobile);
                postData.put(ApiConstants.KEY_AMOUNT, amount);
                postData.put(ApiConstants.KEY_OPERATOR, operatorCode);
                postData.put(ApiConstants.KEY_PLAN_ID, planId);
                postData.put(ApiConstants.KEY_CUSTOMER_INFO, customerInfo);
                postData.put(ApiConstants.KEY_FORMAT, ApiConstants.RESPONSE_FORMAT);
                ApiClient.getInstance(getActivity()).sendRequest(rechargeListener, ApiConstants.RECHARGE_URL, postData);
            } else {
                StatusDialog sd = new StatusDialog(getActivity(), 3).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn));
                sd.show();
            }
        } catch (Exception e) {
            AppLogger.log(logTag);
            AppLogger.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * False, with a dialog, only while the placeholder entry is chosen; an exception also gives
     * false but shows no dialog.
     */
    private boolean isOperatorSelected() {
        try {

            if (selectedOperator.equals(defaultOperatorLabel))
            {
                StatusDialog sd = new StatusDialog(getActivity(), 3).setTitleText(getActivity().getResources().getString(R.string.oops)).setContentText(getActivity().getResources().getString(R.string.select_op));
                sd.show();
                return false;
            }
        } catch (Exception e) {
            AppLogger.log(logTag);
            AppLogger.logException(e);
            e.printStackTrace();
            return  false;
        }
        return true;
    }

    private boolean isSetTopBoxSelected() {
        try {

            // Compares against the placeholder's resource string; while selectedSetTopBox is still
            // null this call throws, and the catch returns false with no dialog.
            if (selectedSetTopBox.equals(getActivity().getResources().getString(R.string.Select_Set_Top_Box)))
            {

                StatusDialog sd = new StatusDialog(getActivity(), 3).setTitleText(getActivity().getResources().getString(R.string.oops)).setContentText(getActivity().getResources().getString(R.string.Select_Set_Top_Box));
                sd.show();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.log(logTag+" VDB");
            AppLogger.logException(e);
            return false;
        }
        return true;
    }

    /**
     * Passes any name that is non-empty after trimming and clears a previous error on success; a
     * whitespace-only name fails.
     */
    private boolean validateName() {
        try {
            if (nameField.getText().toString().trim().length() < 1)
            {
                nameInputLayout.setError(getString(R.string.err_msg_fullname));
                focusView(nameField);
                return false;
            } else {
                nameInputLayout.setErrorEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.log(logTag+" VN");
            AppLogger.logException(e);
            return false;
        }
        return true;
    }

    /**
     * Two checks on the trimmed number: empty gives the missing-number error, and 1 to 9
     * characters gives the invalid-number error. Only length is checked, so "12345" fails but any
     * 10 or more characters pass.
     */
    private boolean validateMobile() {
        try {

            if (mobileField.getText().toString().trim().length() < 1)
            {
                mobileInputLayout.setError(getString(R.string.err_msg_mobile));
                focusView(mobileField);
                return false;
            } if (mobileField.getText().toString().trim().length() <= 9)
            {
                mobileInputLayout.setError(getString(R.string.err_msg_vmobile));
                focusView(mobileField);
                return false;
            } else {
                mobileInputLayout.setErrorEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.log(logTag+" VNO");
            AppLogger.logException(e);
            return false;
        }
        return true;
    }


    /**
     * Passes any non-empty trimmed pin; its length and characters are not checked.
     */
    private boolean validatePin() {
        try {
            if (pinField.getText().toString().trim().length() < 1)
            {
                pinInputLayout.setError(getString(R.string.err_msg_pin));
                focusView(pinField);
                return false;
            } else {
                pinInputLayout.setErrorEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.log(logTag+" VPIN");
            AppLogger.logException(e);
            return false;
        }
        return true;
    }

    private boolean validateAddress() {
        try {
            if (addressField.getText().toString().trim().length() < 1)
            {
                addressInputLayout.setError(getString(R.string.err_msg_dthaddress));
                focusView(addressField);
                return false;
            } else {
                addressInputLayout.setErrorEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.log(logTag+" VA");
            AppLogger.logException(e);
            return false;
        }
        return true;
    }

    /**
     * Only checks that the trimmed amount is non-empty; it is not parsed, and a box choice
     * normally fills it from the plan.
     */
    private boolean validateAmount() {
        try {
            if (amountField.getText().toString().trim().length() < 1)
            {
                amountInputLayout.setError(getString(R.string.err_msg_amount));
                focusView(amountField);
                return false;
            } else {
                amountInputLayout.setErrorEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.log(logTag+" VA");
            AppLogger.logException(e);
            return false;
        }
        return true;
    }

    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    /**
     * Rebuilds the operator list with the placeholder first; for example an operator list of three
     * where only the second matches serviceType and has active "true" gives [placeholder, second].
     */
    private void loadOperators() {
        try {
            if (AppData.operatorList != null && AppData.operatorList.size() > 0)
            {
                operators = new ArrayList();
                operators.add(0, new OperatorItem(defaultOperatorLabel, ""));
                // Next insert position; starts at 1 to leave the placeholder at index 0 and rises
                // only for kept operators, so the entries stay packed.
                int opTemp = 1;
                for (int i =0; i< AppData.operatorList.size(); i++)
                {
                    if (AppData.operatorList.get(i).getServiceType().equals(serviceType) && AppData.operatorList.get(i).getActive().equals("true"))
                    {
                        operators.add(opTemp, new OperatorItem(AppData.operatorList.get(i).getName(), AppData.operatorList.get(i).getImage()));
                        opTemp++;
                    }
                }

                OperatorAdapter opAdapter = new OperatorAdapter(getActivity(), R.id.txt, operators);
                operatorSpinner.setAdapter(opAdapter);

            } else {
                // With no operator data only the placeholder is kept, and no adapter is set on the
                // spinner.
                operators = new ArrayList();
                operators.add(0, new OperatorItem(defaultOperatorLabel, ""));
            }
        } catch (Exception e) {
            AppLogger.log(logTag);
            AppLogger.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Moves focus to the failing field and, when focus succeeds, sets the window to always show
     * the keyboard.
     */
    private void focusView(View view) {
        if (view.requestFocus())
        {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Asks for plan info for one operator code when online; the reply goes to infoListener, which
     * is this fragment's onResult. Offline, it shows a network dialog and sends nothing.
     */
    private void requestOperatorInfo(String info) {
        try {
            if (NetworkUtil.instance.isConnected(getActivity()))
            {
                progressDialog.setMessage(ApiConstants.LOADING_MESSAGE);
                showProgress();
                Map<String, String> op = new HashMap<>();
                op.put(ApiConstants.KEY_USER_ID, userSession.getUserId());
                op.put(ApiConstants.KEY_OPERATOR, info);
                op.put(ApiConstants.KEY_FORMAT, ApiConstants.RESPONSE_FORMAT);
                InfoRequester.getInstance(getActivity()).sendRequest(infoListener, ApiConstants.PLAN_INFO_URL, op);
            } else {
                StatusDialog sd = new StatusDialog(getActivity(), 3).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn));
                sd.show();
            }
        } catch (Exception  e) {
            e.printStackTrace();
            AppLogger.log(logTag);
            AppLogger.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Returns "" for null or empty input and also when encoding throws, so a caller cannot tell an
     * empty field from a failed encode; otherwise returns the UTF-8 form encoding, where a space
     * becomes "+".
     */
    private String urlEncode(String str) {

        String encoded = "";

        try  {

            if (str != null && str.length() > 0) {
                encoded = URLEncoder.encode(str, "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.log(logTag);
            AppLogger.logException(e);
        }
        return encoded;
    }
}
