/*
 * Fills the shared operator list from a raw JSON resource when a DthHelper is built, then looks up
 * codes by a linear search over that list. A later instance loads again only while the list is
 * still empty, for example after a load that failed before it added anything. Lookups return ""
 * when nothing matches.
 */
package unnamed;

import android.content.Context;

import com.oli2020.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * Loads the operators shipped in res/raw/operators.json into AppData.operatorList and looks up
 * their codes.
 */
public class DthHelper {

    public DthHelper(Context context) {
        if (AppData.operatorList.isEmpty()) {
            loadOperators(context);
        }
    }

    private void loadOperators(Context context) {
        try {
            InputStream in = context.getResources().openRawResource(R.raw.operators);
            // The "\\A" delimiter makes Scanner return the whole stream as one token. An empty
            // resource makes next() throw, and the catch below logs it.
            JSONArray operators = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            in.close();
            // Every entry needs all five keys. A missing key throws and ends the loop, but the
            // operators already added stay in the list.
            for (int i = 0; i < operators.length(); i++) {
                JSONObject operator = operators.getJSONObject(i);
                OperatorBean operatorBean = new OperatorBean();
                operatorBean.setName(operator.getString("name"));
                operatorBean.setCode(operator.getString("code"));
                operatorBean.setServiceType(operator.getString("service_type"));
                operatorBean.setActive(operator.getString("active"));
                operatorBean.setImage(operator.getString("image"));
                AppData.operatorList.add(operatorBean);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * The code of the operator with this name and service type, or "" when there is none.
     */
    public String getOperatorCode(Context context, String name, String serviceType) {
        // Both fields must match exactly, including case, and the first match in list order wins.
        for (OperatorBean operator : AppData.operatorList) {
            if (operator.getName().equals(name) && operator.getServiceType().equals(serviceType)) {
                return operator.getCode();
            }
        }
        return "";
    }

    /**
     * The code of the first operator with this name, or "" when there is none.
     */
    public String getOperatorCodeByName(Context context, String name) {
        // The service type is ignored here, so when two operators share a name, the one loaded
        // first gives the code.
        for (OperatorBean operator : AppData.operatorList) {
            if (operator.getName().equals(name)) {
                return operator.getCode();
            }
        }
        return "";
    }
}
