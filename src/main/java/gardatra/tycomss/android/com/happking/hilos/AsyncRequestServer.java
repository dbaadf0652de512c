/*
 * Sends a form-encoded POST built from a Uri.Builder's query parameters and hands the result to a
 * callback. onPreExecute may show a progress dialog. doInBackground sends the request, and
 * parseContenido reads either the normal or the error stream. A reply counts as success only if it
 * is JSON whose "rpta" is "1". Each failure path records a code in mCodeError on the background
 * thread. onPostExecute then dismisses the dialog and passes that code and the object, or null, to
 * the callback.
 */
package gardatra.tycomss.android.com.happking.hilos;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import gardatra.tycomss.android.com.happking.utils.TranslucentProgressDialog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncRequestServer extends AsyncTask<Void, Void, JSONObject> {

    static final String TAG = "litteapp";

    Context mContext;
    String mUrlString;
    Uri.Builder mBuilder;

    TranslucentProgressDialog mDialog;
    /**
     * Stays empty on success; otherwise holds a local negative code or the server's own "code"
     * value.
     */
    String mCodeError = "";

    InterfaceOnFinishGet mCallback;

    /**
     * Empty means the default wait message is used.
     */
    String mMsgWait = "";

    boolean showDialog = true;

    public AsyncRequestServer(Context context, String urlString,
                              Uri.Builder builder, InterfaceOnFinishGet callback,
                              boolean dialog) {
        mContext = context;
        mUrlString = urlString;
        mBuilder = builder;
        mCallback = callback;
        showDialog = dialog;

        if (showDialog) {
            // The dialog only exists when requested, which is why onPreExecute returns early and
            // onPostExecute checks for null.
            mDialog = new TranslucentProgressDialog(mContext);
        }
    }

    public void setMessageWait(String msg) {
        mMsgWait = msg;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (!showDialog) {
            return;
        }

        if (mMsgWait.equals("")) {
            mDialog.setMessage("wait please...");
        } else {
            mDialog.setMessage(mMsgWait);
        }

        mDialog.show();
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        HttpURLConnection httpConn = null;

        try {
            URL url = new URL(mUrlString);

            // The builder's parameters become the body, for example "user=ana%20p&id=3", already
            // percent-encoded.
            String query = mBuilder.build().getEncodedQuery();
            byte[] postData = query.getBytes(StandardCharsets.UTF_8);
            int length = postData.length;


            Log.d(TAG, "CrazyKing, enviando al servidor: " + mUrlString + "?" + query);

            httpConn = (HttpURLConnection) url.openConnection();
            httpConn.setRequestMethod("POST");
            httpConn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            httpConn.setRequestProperty("charset", "utf-8");
            // The length is the UTF-8 byte count, which is what the server reads, not the
            // character count.
            httpConn.setRequestProperty("Content-Length", Integer.toString(length));
            httpConn.setDoOutput(true);
            httpConn.setDoInput(true);
            httpConn.setUseCaches(false);

            DataOutputStream wr = new DataOutputStream(httpConn.getOutputStream());
            wr.write(postData);

            // Reading the response sends the request; an error HTTP status makes getInputStream
            // throw, which leads to the error-stream branch below.
            JSONObject jsonObject = parseContenido(httpConn.getInputStream());

            return  jsonObject;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            Log.e(TAG, "error url mal formado: " + e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            // without a server response there is no error stream to read
            InputStream errorStream = httpConn != null ? httpConn.getErrorStream() : null;
            JSONObject jsonObject = null;
            if (errorStream != null) {
                // The error body is judged by the same rules, so a JSON reply with "code" passes
                // the server's code on.
                jsonObject = parseContenido(errorStream);
            } else {
                mCodeError = "-10004"; // error al leer datos
            }
            Log.e(TAG, "error io exception: " + e.toString());

            return  jsonObject;
        } finally {
            if (httpConn != null) {
                httpConn.disconnect();
            }
        }

        // Reached only after a malformed URL, which leaves mCodeError as it was, so the callback
        // gets null and an empty code unless one was set earlier.
        return  null;
    }


    private JSONObject parseContenido(InputStream stream) {

        try {
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(stream, "UTF-8"));


            // Lines are joined without separators, which is harmless for JSON.
            StringBuilder responseOutput = new StringBuilder();

            String inputLine;
            while ((inputLine = in.readLine()) != null) {
                responseOutput.append(inputLine);
            }

            Log.d(TAG, "CrazyKing, recibido del servidor: " + responseOutput);

            if (responseOutput.length() == 0) {
                mCodeError = "-10008"; // respuesta vacia
                return null;
            }

            JSONObject jsonobject = new JSONObject(responseOutput.toString());

            // A reply without "rpta" fails even when it is valid JSON.
            if (!jsonobject.has("rpta")) {
                mCodeError = "-10002"; // sin parametro response
                return null;
            }

            // Given {"rpta":"0","code":"E12"}, the code becomes "E12"; given {"rpta":"0"}, it
            // becomes -10003; either way null is returned.
            if (!jsonobject.getString("rpta").equals("1")) {
                if (jsonobject.has("code")) {
                    mCodeError = jsonobject.getString("code");
                } else {
                    mCodeError = "-10003"; // error en el servidor al procesar
                }
               return null;

            } else {
                return jsonobject;
            }

        } catch (IOException e) {
            e.printStackTrace();
            mCodeError = "-10004"; // error al leer datos
            Log.v(TAG, "Location Error io exception: " +
                    e.toString());

        } catch (JSONException e) {
            e.printStackTrace();
            mCodeError = "-10005"; // error al parsear ao json object

            Log.v(TAG, "Location, error jsonesxception: " +
                    e.toString());
        }

        return null;
    }

    @Override
    protected void onPostExecute(JSONObject response) {
        super.onPostExecute(response);

        // When showDialog was false, mDialog is null and there is nothing to dismiss.
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }

        if (mCallback != null) {
            // Runs on the UI thread; a non-null response always comes with an empty code.
            mCallback.onFinishGet(mCodeError, response);
        }
    }

}
