/*
 * Volley string request sent as POST; Volley calls getParams to build the form-encoded body from
 * the stored map.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * A POST request whose form fields are the given params; the reply body comes back as a string.
 */
public class ParamsStringRequest extends StringRequest {
    private final Map<String, String> params;

    public ParamsStringRequest(String url, Map<String, String> params,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, listener, errorListener);
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        // The same map reference is returned on every call, so a change made to the map before
        // Volley reads it also changes the body.
        return params;
    }
}
