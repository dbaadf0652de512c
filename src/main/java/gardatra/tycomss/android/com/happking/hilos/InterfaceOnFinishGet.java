/*
 * Receives a finished request's error code and JSON response on the UI thread.
 */
package gardatra.tycomss.android.com.happking.hilos;

import org.json.JSONObject;

public interface InterfaceOnFinishGet {
    void onFinishGet(String codeError, JSONObject jsonObject);
}
