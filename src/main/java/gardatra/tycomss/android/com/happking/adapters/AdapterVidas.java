/*
 * Shows a list of coin-to-life packages, one row per ItemVida, as text like "100 coins" and "3
 * lifes". Callers fill the list with addItem and can empty it with clearItems.
 */
package gardatra.tycomss.android.com.happking.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import gardatra.tycomss.android.com.happking.R;
import gardatra.tycomss.android.com.happking.celdas.ItemVida;

import java.util.ArrayList;

public class AdapterVidas extends BaseAdapter {
    ArrayList<ItemVida> items = new ArrayList<ItemVida>();
    private final Context mContext;

    public AdapterVidas(Context context) {
        mContext = context;
    }

    public void addItem(ItemVida um_item) {
        items.add(um_item);
    }

    public void clearItems(){
        // Only empties the backing list; the view shows the change only after the adapter is told
        // its data changed.
        items.clear();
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
        // Every row has id 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View v;
        ItemVida vida = items.get(position);


        LayoutInflater layout = LayoutInflater.from(mContext);
        // A new row is inflated for each call rather than reusing the view passed in.
        v = layout.inflate(R.layout.row_vida,null);

        TextView coins = v.findViewById(R.id.row_vida_txt_coins);
        // The string is shown as given, so coins "100" displays as "100 coins".
        coins.setText(vida.getCoins() + " coins");

        TextView lifes = v.findViewById(R.id.row_vida_txt_lifes);
        lifes.setText(vida.getLifes() + " lifes");



        return v;
    }


}
