/*
 * Wires the click handlers for the game's option buttons and runs the server round trips behind
 * them. A click on the coins or shop button, the lives button or the gift button calls getMonedas,
 * getVidas or requestGetRegaloDiario. Requests go through AsyncRequestServer with one of the
 * InterfaceOnFinishGet callbacks held in fields, and each callback parses the JSON reply and shows
 * a TranslucentDialog. Buying coins takes two steps: picking a row stores it in seleccItemOferta
 * and calls requestComprar, and then finishRequest reads that same field to pass the price, the
 * name and the server's purchase id to the activity's PayPal step. No button handled here reacts
 * until setEstadoBtnExt has run.
 */
package gardatra.tycomss.android.com.happking.juego;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import gardatra.tycomss.android.com.happking.MainActivity;
import gardatra.tycomss.android.com.happking.Mesajuego;
import gardatra.tycomss.android.com.happking.R;
import gardatra.tycomss.android.com.happking.adapters.AdapterOfertas;
import gardatra.tycomss.android.com.happking.adapters.AdapterVidas;
import gardatra.tycomss.android.com.happking.celdas.ItemOferta;
import gardatra.tycomss.android.com.happking.celdas.ItemVida;
import gardatra.tycomss.android.com.happking.hilos.AsyncRequestServer;
import gardatra.tycomss.android.com.happking.hilos.InterfaceOnFinishGet;
import gardatra.tycomss.android.com.happking.utils.Enlaces;
import gardatra.tycomss.android.com.happking.utils.GlobalVar;
import gardatra.tycomss.android.com.happking.utils.TranslucentDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the option buttons, the hosting activity and the state that is shared between a list
 * selection and the server reply that comes later.
 */
public class ManageBtnopcionesjuego {
    Button             btnmonedas;
    Button             btnvidas;
    Button             btnscore;
    Button             btnconfig;
    Button             btntienda;
    Button             btnregalo;
    Button             btnofertas;
    Button             btnsalir;
    Button             btnfacebook;
    ManageOffline      manageoffline;
    MainActivity       activity;
    ArrayList<String>  gamestiposenabled;
    /**
     * Written by a row click in the offers or coins list and read later by finishRequest, so it
     * must still hold the clicked item when the purchase reply arrives.
     */
    public ItemOferta  seleccItemOferta;
    /**
     * Points to the list dialog built most recently by getVidas, finishGetOfertas or
     * finishGetMonedas; building a new one replaces the reference without dismissing the old
     * dialog.
     */
    public Dialog      currDialog;
    /**
     * Title shown by finishGetOfertas; the popup title stays empty unless a caller assigns this
     * first.
     */
    String             currTitleOfertas = "";
    public int         tiporequestOferta = 0;
    /**
     * Coin count of the last purchase started, parsed in requestComprar from the item's
     * description, so an item described as "500" stores 500.
     */
    public int         cantidadMonedas = 0;

    public ManageBtnopcionesjuego(Button btnmonedas,
                                  Button btnvidas,
                                  Button btnscore,
                                  Button btnconfig,
                                  Button btntienda,
                                  Button btnregalo,
                                  Button btnofertas,
                                  Button btnsalir,
                                  Button btnfacebook,
                                  ManageOffline manageoffline,
                                  MainActivity activity)
    {
        this.btnmonedas = btnmonedas;
        this.btnvidas = btnvidas;
        this.btnscore = btnscore;
        this.btnconfig = btnconfig;
        this.btntienda = btntienda;
        this.btnregalo = btnregalo;
        this.btnofertas = btnofertas;
        this.btnsalir = btnsalir;
        this.btnfacebook = btnfacebook;
        this.manageoffline = manageoffline;
        this.activity = activity;
    }

    /**
     * Always delegates to the online setup; the offline flag object is not consulted here.
     */
    public void    setEstadoBtnExt(){
      setEstadoBtnExtOnline();
    }

    /**
     * Registers one listener per button. The shop and coins buttons both open the coin list, while
     * the config and offers buttons only show a toast; btnscore and btnfacebook get no listener
     * here.
     */
    private void setEstadoBtnExtOnline(){
        btnsalir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.signOut();
            }
        });
        btnconfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(activity, "Coming soon", Toast.LENGTH_SHORT).show();
            }
        });
        btntienda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMonedas();
            }
        });
        btnregalo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestGetRegaloDiario();
            }
        });
        btnofertas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(activity, "No promotional video", Toast.LENGTH_SHORT).show();
            }
        });
        btnmonedas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMonedas();
            }
        });
        btnvidas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVidas();
            }
        });
    }

    /**
     * Asks the admin script for shop items filtered to coins; the JSON reply is handled by
     * finishGetMonedas, which builds the list dialog.
     */
    void getMonedas(){
        String urlServerScript = Enlaces.urlBase + "/" + Enlaces.urlAdmin;
        Uri.Builder builder = new Uri.Builder();
        builder.appendQueryParameter("tag","gettienda");
        builder.appendQueryParameter("filtro","coins");
        new AsyncRequestServer(activity, urlServerScript, builder, finishGetMonedas, true).execute();
    }

    /**
     * Builds the lives picker locally from three fixed entries with no server call, and keeps the
     * dialog in currDialog.
     */
    void getVidas(){
        final AdapterVidas adapter = new AdapterVidas(activity);
        adapter.addItem(new ItemVida("1","1"));
        adapter.addItem(new ItemVida("2","2"));
        adapter.addItem(new ItemVida("3","3"));

        adapter.notifyDataSetChanged();
        final Dialog dialog = new TranslucentDialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.popup_vidas);
        ListView mylist=dialog.findViewById(R.id.listavidas);
        mylist.setAdapter(adapter);
        currDialog = dialog;
        mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The list position is zero-based, so tapping the third row requests 3 lives (2 +
                // 1).
                activity.getvidas(i+1);
                dialog.dismiss();
            }
        });
        Button btnaceptar = dialog.findViewById(R.id.btnaceptaroferta);
        btnaceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void showMsgOffline()
    {
        Toast.makeText(activity, "No disponible en modo offline", Toast.LENGTH_SHORT).show();
    }
    //------------------------------------------------------------------------------------------
    //-- mostrar lista de ofertas
    //------------------------------------------------------------------------------------------
    InterfaceOnFinishGet finishGetOfertas = new InterfaceOnFinishGet() {
        @Override
        public void onFinishGet(final String error, JSONObject requestRetorno) {
            // A non-empty error string means the request failed; the toast shows that code and no
            // dialog is built.
            if (!error.equals("")) {
                Toast.makeText(activity,"Someting is wrong with communication," +
                                        " please try later. code = " + error,Toast.LENGTH_SHORT).show();
                return ;
            }
            if(error.equals("")) {
                try {
                    final AdapterOfertas adapter = new AdapterOfertas(activity);
                    // A missing "row" array throws JSONException, which the catch below reports as
                    // "List empty"; an empty array, by contrast, still opens an empty dialog here.
                    JSONArray rows = requestRetorno.getJSONArray("row");
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject c = rows.getJSONObject(i);
                        // Each getString throws when a field is missing, so one incomplete row
                        // aborts the whole list and no dialog appears.
                        String idproducto = c.getString("idproducto");
                        String nombre = c.getString("nombre");
                        String descripcion = c.getString("descripcion");
                        String precio = c.getString("precio");
                        String pathimg = c.getString("pathimg");
                        adapter.addItem(new ItemOferta(idproducto, nombre, descripcion, precio, pathimg));
                    }
                    adapter.notifyDataSetChanged();
                    final Dialog dialog = new TranslucentDialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.popup_ofertas);
                    TextView tltPopup = dialog.findViewById(R.id.tltpopup);
                    tltPopup.setText(currTitleOfertas);
                    ListView mylist=dialog.findViewById(R.id.listaofertas);
                    mylist.setAdapter(adapter);
                    currDialog = dialog;
                    mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // Offers skip the server purchase step and go straight to payment with
                            // "0" as the purchase id, unlike coins, which go through
                            // requestComprar.
                            seleccItemOferta = (ItemOferta) adapter.getItem(i);
                            activity.preparePagopaypal(seleccItemOferta.getValor(), seleccItemOferta.getNombre(), "0");
                        }
                    });
                    Button btnaceptar = dialog.findViewById(R.id.btnaceptaroferta);
                    btnaceptar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    dialog.show();

                } catch (JSONException e) {e.printStackTrace();Toast.makeText(activity,  "List empty", Toast.LENGTH_SHORT).show();return;}
            }
        }
    };
    //------------------------------------------------------------------------------------------
    //-- get Monedas
    //------------------------------------------------------------------------------------------
    InterfaceOnFinishGet finishGetMonedas = new InterfaceOnFinishGet() {
        @Override
        public void onFinishGet(final String error, JSONObject requestRetorno) {
            // Same error gate as the offers callback: any non-empty code stops the flow before
            // parsing.
            if (!error.equals("")) {
                Toast.makeText(activity,"Someting is wrong with communication," +
                        " please try later. code = " + error,Toast.LENGTH_SHORT).show();
                return ;
            }
            if(error.equals("")) {
                try {
                    final AdapterOfertas adapter = new AdapterOfertas(activity);
                    JSONArray rows = requestRetorno.getJSONArray("row");
                    // Unlike the offers list, an empty coin list only gives a toast and never
                    // opens a dialog.
                    if(rows.length() == 0) {
                        Toast.makeText(activity,  "List empty", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject c = rows.getJSONObject(i);
                        String idproducto = c.getString("idproducto");
                        String nombre = c.getString("nombre");
                        String descripcion = c.getString("descripcion");
                        String precio = c.getString("precio");
                        String pathimg = c.getString("pathimg");
                        adapter.addItem(new ItemOferta(idproducto, nombre, descripcion, precio, pathimg));
                    }
                    adapter.notifyDataSetChanged();
                    final Dialog dialog = new TranslucentDialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.popup_ofertas);
                    TextView tlt = dialog.findViewById(R.id.tltpopup);
                    tlt.setText("COINS");
                    ListView mylist=dialog.findViewById(R.id.listaofertas);
                    mylist.setAdapter(adapter);
                    currDialog = dialog;
                    mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // The item's description is passed as the third argument, and
                            // requestComprar parses it as the number of coins to buy.
                            seleccItemOferta = (ItemOferta) adapter.getItem(i);
                            requestComprar(seleccItemOferta.getValor(), seleccItemOferta.getNombre(),seleccItemOferta.getDescripcion());
                        }
                    });
                    Button btnaceptar = dialog.findViewById(R.id.btnaceptaroferta);
                    btnaceptar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } catch (JSONException e) {e.printStackTrace();Toast.makeText(activity,  "List empty", Toast.LENGTH_SHORT).show();}
            }
        }
    };
    //------------------------------------------------------------------------------------------
    //-- send to Request Comprar
    //------------------------------------------------------------------------------------------
    InterfaceOnFinishGet finishRequest = new InterfaceOnFinishGet() {
        @Override
        public void onFinishGet(final String error, JSONObject requestRetorno) {
            // A transport error shows fixed code 152; a missing JSON reply below shows code 153,
            // so the two failure kinds can be told apart.
            if (!error.equals("")) {
                Toast.makeText(activity, "Error with server comunnication" +
                        ", code 152, please try later", Toast.LENGTH_SHORT).show();
                Log.i(Mesajuego.TAG,"Hubo un error en request");
                return ;
            }
            if(requestRetorno != null) {
                try {
                    // The server's purchase id is passed to the payment step together with the
                    // price and name of the item still held in seleccItemOferta; a reply without
                    // "idcompra" throws and payment is not started.
                    String idcompra = requestRetorno.getString("idcompra");

                    activity.preparePagopaypal(seleccItemOferta.getValor(),
                                            seleccItemOferta.getNombre(),
                                            idcompra);
                } catch (JSONException e) {e.printStackTrace();}
            } else {
                Toast.makeText(activity, "Error with server comunnication" +
                        ", code 153, please try later", Toast.LENGTH_SHORT).show();
                Log.i(Mesajuego.TAG,"Hubo un error en request");
            }
        }
    };
    //------------------------------------------------------------------------------------------
    //-- Iniciar compra
    //------------------------------------------------------------------------------------------
    public void requestComprar(String valor, String nombre, String descripcion){
        //-- almacenar num de monedas a comprar
        cantidadMonedas = Integer.valueOf(descripcion);

        // The timestamp pattern gives a 24-hour "yyyy-MM-dd HH:mm:ss" string, 19 characters long,
        // that is sent as the purchase date.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The formatter's zone resolves to GMT, so the date sent does not depend on the device's
        // own time zone.
        sdf.setTimeZone(TimeZone.getTimeZone("gmt"));
        String currDateandTime = sdf.format(new Date());
        // Reads the stored player profile to get the user id sent with the purchase.
        SharedPreferences infoplayer = activity.getSharedPreferences(GlobalVar.UserPrefName, Context.MODE_PRIVATE);
        Myplayer mplayer = new Myplayer(infoplayer);
        String urlServerScript = Enlaces.urlBase + "/" + Enlaces.urlAdmin;
        Uri.Builder builder = new Uri.Builder();
        // The query carries the user id, the item price as "total", the item name and the GMT
        // date; the reply goes to finishRequest.
        builder.appendQueryParameter("tag","iniciarCompra")
               .appendQueryParameter("idusuario",mplayer.getIdusuario())
               .appendQueryParameter("total", valor)
               .appendQueryParameter("nombre",nombre)
               .appendQueryParameter("fecha", currDateandTime);
        new AsyncRequestServer(activity,urlServerScript, builder, finishRequest,false).execute();
    }
    //-----------------------------------------------------------------------------------
    //-- actualiza y muestra en el boton
    //-----------------------------------------------------------------------------------
    public void updateShowMonedas(int cant){
        // Only changes the button label; the stored coin total is not touched.
        btnmonedas.setText(String.valueOf(cant));
    }

    //------------------------------------------------------------------------------------------
    //-- Obtener regalo diario
    //------------------------------------------------------------------------------------------
    public void requestGetRegaloDiario() {
        // The player id comes from the stored profile, while the alias parameter is filled from
        // the activity's current player object.
        SharedPreferences infoplayer = activity.getSharedPreferences(GlobalVar.UserPrefName, Context.MODE_PRIVATE);
        Myplayer mplayer = new Myplayer(infoplayer);

        String urlServerScript = Enlaces.urlBase + "/" + Enlaces.urlAdmin;
        Uri.Builder builder = new Uri.Builder();
        builder.appendQueryParameter("tag","getgiftsdaily");
        builder.appendQueryParameter("idplayergame", mplayer.getIdusuario());
        builder.appendQueryParameter("alias", activity.mCurrPlayer.getIdusuario());

        new AsyncRequestServer(activity, urlServerScript, builder, finishgetGiftDaily, true).execute();
    }

    /**
     * Coin amount of the last daily gift, set by finishgetGiftDaily just before iniciarRuleta
     * reads it; it starts at 0.
     */
    int launchgift;
    InterfaceOnFinishGet finishgetGiftDaily = new InterfaceOnFinishGet() {
        @Override
        public void onFinishGet(final String error, JSONObject requestRetorno) {
            if (!error.equals("")) {
                Toast.makeText(activity,"Someting is wrong with communication," +
                        " please try later. code = " + error,Toast.LENGTH_SHORT).show();
                return ;
            }
            if(error.equals("")) {
                try {
                    // The server returns the current balance and the gift separately, so the new
                    // total is their sum: 120 coins plus a gift of 30 saves 150.
                    int monedas = requestRetorno.getInt("monedas");
                    int coinsgift = requestRetorno.getInt("coinsgift");

                    activity.mCurrPlayer.setMonedas(monedas + coinsgift);
                    // The new total is written to shared preferences before any dialog is shown,
                    // so it is kept even when no popup follows.
                    activity.mCurrPlayer.saveOnSharedPreferences(activity);
                    launchgift = coinsgift;
                    iniciarRuleta();
                } catch (JSONException e) {e.printStackTrace();Toast.makeText(activity,  "List empty", Toast.LENGTH_SHORT).show();return;}
            }
        }
    };

    void iniciarRuleta() {
        // A gift of 0 or less shows no popup and does not refresh the displayed coins, although
        // the summed total was already saved.
        if(launchgift > 0) {
            //-- actualiza monedas mostradas
            activity.updateShowMonedas();

            final Dialog dialog = new TranslucentDialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setContentView(R.layout.popupwin2);
            TextView txttitulo = dialog.findViewById(R.id.tltpopup);
            txttitulo.setText("Daily Gifts!");
            TextView txtmsg = dialog.findViewById(R.id.txtmsg);
            // With launchgift at 30 the message reads "You win 30 coins of gift!".
            txtmsg.setText("You win " + String.valueOf(launchgift) + " coins of gift!");
            Button btnaceptar = dialog.findViewById(R.id.btnaceptaroferta);
            btnaceptar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

}
