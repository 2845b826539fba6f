/*
 * Fetches the recipient list and turns each entry of data.recipient_list into a RecipientBean,
 * published as AppData.recipientList. Every parsed reply replaces that shared list: with the full
 * list on success (status "0", type id "23", status id "0") and with an empty list otherwise.
 * Empty bodies, parse failures and network errors leave the previous list in place. request()
 * sends each call through a fresh handler that holds its listener, and every path except a
 * successful-but-silent one reports to it.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shared instance that loads the recipient list into AppData.recipientList and then reports to the
 * request's listener.
 */
public class RecipientListApi implements Response.ErrorListener, Response.Listener<String> {
	private static UserSession session;
	private static RecipientListApi instance;
	RequestQueue requestQueue;
	public static final String TAG = "bhy";
	Context context;
	InfoListener listener;

	/**
	 * Replaced with an empty list at the start of each reply, so the branches other than success
	 * publish an empty list, not a stale one.
	 */
	List<RecipientBean> list;

	private RecipientListApi(Context context) {
		this.context = context;
		requestQueue = RequestManager.getInstance(context).getRequestQueue();
	}

	public static RecipientListApi getInstance(Context context) {

		if (instance == null) {
			instance = new RecipientListApi(context);
			session = new UserSession(context);
		}

		return instance;
	}

	public void request(InfoListener listener, String url,
			Map<String, String> parameters) {
		// The per-call handler keeps both the listener and the list apart from other requests in
		// flight.
		RecipientListApi handler = new RecipientListApi(context);
		handler.listener = listener;
		ParamsStringRequest jsObjRequest = new ParamsStringRequest(
				url, parameters, handler, handler);
		if (ApiConstants.DEBUG) {
			Log.e(TAG, url + parameters.toString());
		}
		jsObjRequest
				.setRetryPolicy(new DefaultRetryPolicy(
						300000, 1,
						DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		// Adding request to request queue
		requestQueue.add(jsObjRequest);
	}

	@Override
	public void onResponse(String response) {
		try {
			list = new ArrayList<RecipientBean>();
			String message;
			String status;

			if (response.equals("null") || response.equals("")
					|| response.equals("[]")) {
				// No list is published on this path, so AppData.recipientList keeps its previous
				// contents.
				listener.onResult("ELSE", "Server not Responding!");
			} else {
				JSONObject beneficiary = new JSONObject(response);
				status = beneficiary.getString("status");
				message = beneficiary.getString("message");
				String response_type_id = beneficiary
						.getString("response_type_id");
				String response_status_id = beneficiary
						.getString("response_status_id");

				// Matched on status alone, whatever the type ids. The listener is called before
				// the empty list is published, so during the call it still sees the old
				// AppData.recipientList.
				if (status.equals("463")) {
					listener.onResult(status, message);
					AppData.recipientList = list;

				} else if (status.equals("0") && response_type_id.equals("23")
						&& response_status_id.equals("0")) {

					// Each recipient needs all seventeen keys read below. One missing key throws
					// before publishing, which keeps the previous list and yields "ERROR".
					String data = beneficiary.getString("data");
					JSONObject json_data = new JSONObject(data);
					JSONArray recipients = json_data.getJSONArray("recipient_list");
					for (int i = 0; i < recipients.length(); i++) {
						JSONObject benData = recipients.getJSONObject(i);

						RecipientBean recipientBean = new RecipientBean();
						recipientBean.setIsVerified(benData.getString("is_verified"));
						recipientBean.setIsOtpRequired(benData.getString("is_otp_required"));
						recipientBean.setRecipientId(benData.getString("recipient_id"));
						recipientBean.setRecipientMobile(benData.getString("recipient_mobile"));
						recipientBean.setRecipientName(benData.getString("recipient_name"));
						recipientBean.setRecipientIdType(benData.getString("recipient_id_type"));
						recipientBean.setAllowedChannel(benData.getString("allowed_channel"));
						recipientBean.setIsSelfAccount(benData.getString("is_self_account"));
						recipientBean.setIsRblbcRecipient(benData.getString("is_rblbc_recipient"));
						recipientBean.setAccount(benData.getString("account"));
						recipientBean.setIfscStatus(benData.getString("ifsc_status"));
						recipientBean.setBank(benData.getString("bank"));
						recipientBean.setChannel(benData.getString("channel"));
						recipientBean.setIsImpsScheduled(benData.getString("is_imps_scheduled"));
						recipientBean
								.setAvailableChannel(benData.getString("available_channel"));
						recipientBean.setIfsc(benData.getString("ifsc"));
						recipientBean.setAccountType(benData.getString("account_type"));
						list.add(recipientBean);
					}
					// Published before the listener runs, so the listener can read the new list
					// straight away.
					AppData.recipientList = list;
					listener.onResult(status, message);

				} else {
					// Any other reply, e.g. status "0" with type id "24", clears the shared list
					// to empty and then forwards the status.
					AppData.recipientList = list;
					listener.onResult(status, message);
				}

			}
		} catch (Exception ex) {
			AppLogger.log(response);
			AppLogger.logException(ex);
			listener.onResult("ERROR", "Something wrong happening!!");
			if (ApiConstants.DEBUG) {
				Log.e(TAG, ex.toString());
			}

		}
		if (ApiConstants.DEBUG) {
			Log.e(TAG, "Response  :: " + response);
		}

	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Volley errors leave AppData.recipientList as it was.
		listener.onResult("ERROR", "Please Check The Internet Connection.. Internet Connection is slow.");
		if (ApiConstants.DEBUG) {
			Log.e(TAG, "onErrorResponse  :: " + error.toString());
		}
	}
}
