/*
 * Fills a list with offer rows showing name, description, price and an icon fetched over HTTP.
 * Callers add ItemOferta objects with addItem. getView inflates a row and fills its text at once.
 * It then builds an image URL from the JSON in the item's image path and starts a DownloadImgTask.
 * That task downloads the bitmap off the UI thread and sets it on the row's ImageView when it
 * finishes.
 */
package gardatra.tycomss.android.com.happking.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gardatra.tycomss.android.com.happking.R;
import gardatra.tycomss.android.com.happking.celdas.ItemOferta;
import gardatra.tycomss.android.com.happking.utils.Enlaces;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterOfertas extends BaseAdapter {
    /**
     * Rows are shown in insertion order, and position indexes straight into this list.
     */
    ArrayList<ItemOferta> items = new ArrayList<ItemOferta>();
    private final Context mContext;

    public AdapterOfertas(Context context) {
        mContext = context;
    }

    public void addItem(ItemOferta um_item) {
        items.add(um_item);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View v;
        ItemOferta oferta = items.get(position);

        LayoutInflater layout = LayoutInflater.from(mContext);
        // A fresh row is inflated on every call, so each call also starts its own image download.
        v = layout.inflate(R.layout.row_oferta,null);

        TextView nombre = v.findViewById(R.id.row_txt_name);
        nombre.setText(oferta.getNombre());

        TextView descrip = v.findViewById(R.id.row_txt_descripcion);
        descrip.setText(oferta.getDescripcion());

        TextView precio = v.findViewById(R.id.row_txt_precio);
        // The value is shown as given with a dollar sign in front, for example 12.50 becomes
        // "$12.50".
        precio.setText("$"+oferta.getValor());

        ImageView icon = v.findViewById(R.id.row_img_icon);
        try {
            // The image path holds JSON with "nameIcono" and "formatImageicono"; a missing key or
            // bad JSON skips the download and leaves the layout's default icon.
            JSONObject json = new JSONObject(oferta.getPathimg());
            String nameIcono = json.getString("nameIcono");
            String formatImageIcono = json.getString("formatImageicono");
            String nombre_img = "/" + nameIcono;
            nombre_img = nombre_img + "." + formatImageIcono;
            String urlImg = Enlaces.urlBase+Enlaces.imgCarpet;
            String url = urlImg+nombre_img;
            // With base, folder, name "combo uno" and format "png", the URL ends in
            // "/combo%20uno.png"; only spaces are escaped.
            url = url.replaceAll(" ", "%20");


            new DownloadImgTask(icon).execute(url);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return v;
    }

    /**
     * Holds the row's ImageView so the decoded bitmap goes to the row that asked for it.
     */
    private class DownloadImgTask extends  AsyncTask<String, Void, Bitmap>{
        ImageView imageView;

        public DownloadImgTask(ImageView i) {
            imageView = i;
        }


        @Override
        protected Bitmap doInBackground(String... params) {
            String url = params[0];
            Bitmap bmp = getBitmapFromURL(url);
            return bmp;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the UI thread; a null bitmap from a failed download clears the image.
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Returns null both on IO failure and when the bytes cannot be decoded as an image.
     */
    public static Bitmap getBitmapFromURL(String src) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(src);
            connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                Bitmap myBitmap = BitmapFactory.decodeStream(input);
                return myBitmap;
            }

        } catch (IOException e) {
            // Any IO failure yields null instead of throwing.
            return null;
        } finally {
            if (connection != null) {
                // Disconnecting in finally releases the connection on success and failure alike.
                connection.disconnect();
            }
        }
    }
}
