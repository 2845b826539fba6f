/*
 * Loads the bank list as a top-level JSON array, turns each entry into a BankBean and publishes
 * the result as AppData.bankList. A successful or empty reply is not reported to the InfoListener
 * at all. The listener hears only "ERROR", either from a parse failure or from a Volley error.
 * request() sends each call through a fresh handler that holds that listener.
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

public class BankListApi implements Response.ErrorListener, Response.Listener<String> {
	private static UserSession session;
	private static BankListApi instance;
	RequestQueue requestQueue;
	public static final String TAG = "bia";
	Context context;
	InfoListener listener;
	List<BankBean> list;

	private BankListApi(Context context) {
		this.context = context;
		requestQueue = RequestManager.getInstance(context).getRequestQueue();
	}

	public static BankListApi getInstance(Context context) {

		if (instance == null) {
			instance = new BankListApi(context);
			session = new UserSession(context);
		}

		return instance;
	}

	public void request(InfoListener listener, String url,
			Map<String, String> parameters) {
		// A separate handler per call keeps each request's listener for its own error reports.
		BankListApi handler = new BankListApi(context);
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
			list = new ArrayList<BankBean>();

			// An empty marker body leaves AppData.bankList untouched and tells no one.
			if (response.equals("null") || response.equals("")
					|| response.equals("[]")) {

			} else {
				// The body must be an array; an object body throws here and yields "ERROR".
				JSONArray bankList = new JSONArray(response);
				for (int i = 0; i < bankList.length(); i++) {
					JSONObject banks = bankList.getJSONObject(i);

					BankBean bankBean = new BankBean();
					// Keys are case-sensitive and must match exactly as written, e.g. "Bank_Name"
					// next to "bank_code". One missing key stops the loop before publishing.
					bankBean.setBankName(banks.getString("Bank_Name"));
					bankBean.setBankCode(banks.getString("bank_code"));
					bankBean.setBankId(banks.getString("bank_id"));
					bankBean.setNeftAvailability(banks.getString("NEFT_availability"));
					bankBean.setImpsAvailability(banks.getString("IMPS_availability"));
					bankBean.setAccountVerificationAvailable(banks.getString("Account_VerficationAvailable"));
					list.add(bankBean);
				}
				// The list is replaced only after every entry has parsed, so a failure keeps the
				// previous list.
				AppData.bankList = list;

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
		// This is the only path, besides a parse failure, on which the listener is called.
		listener.onResult("ERROR", "Please Check The Internet Connection.. Internet Connection is slow.");
		if (ApiConstants.DEBUG) {
			Log.e(TAG, "onErrorResponse  :: " + error.toString());
		}
	}
}
