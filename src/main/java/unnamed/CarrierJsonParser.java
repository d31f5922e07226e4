/*
 * Returns a ResponseStatus holding the reply's "code" string. Bad JSON or a missing key is
 * printed, and the status keeps its defaults.
 */
package unnamed;

import org.json.JSONObject;

/** Reads the code of a carrier JSON reply. */
public final class CarrierJsonParser {
    public static ResponseStatus parseResult(String json) {
        ResponseStatus status = new ResponseStatus();
        try {
            JSONObject obj = new JSONObject(json);
            status.code = obj.getString("code");
            status.failed = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }
}
