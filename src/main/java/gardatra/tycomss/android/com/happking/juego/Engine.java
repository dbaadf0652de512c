/*
 * Builds a new offline match in the background and then opens the table screen with it.
 * doInBackground loads the deck and sets the room id. It adds the local player from shared
 * preferences with the chosen number of lives, adds numjugmachine machine players with distinct
 * random ids and random names, and then asks Assets to pick the dealer. Short sleeps separate the
 * progress reports. onPostExecute runs on the UI thread: it passes the deck, room, players, dealer
 * id, game type and online status to Mesajuego as intent extras, then finishes the loading
 * activity.
 */
package gardatra.tycomss.android.com.happking.juego;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import gardatra.tycomss.android.com.happking.LoadGameActivity;
import gardatra.tycomss.android.com.happking.Mesajuego;
import gardatra.tycomss.android.com.happking.SignupActivity;
import gardatra.tycomss.android.com.happking.utils.GlobalVar;

public class Engine extends AsyncTask <Void,Integer,Assets > {
    /**
     * Divisor for the progress values; at 100 each report equals the percentage given.
     */
    int count = 100;
    LoadGameActivity contexto;
    int numjugmachine;
    String strtipodejuego;
    int numlifeschoose;
    /**
     * Keys for the intent extras written in onPostExecute; the receiving screen has to use the
     * same strings to read them.
     */
    public static String EXTRA_BARAJA="extrabaraja";
    public static String EXTRA_ROOM="extraroom";
    public static String EXTRA_PLAYERS="extraplayers";
    public static String EXTRA_DEALER="extraiddealer";
    public  Engine(int numjugmachines, LoadGameActivity activity, String tipodejuego, int numlifeselected)
    {
        contexto  = activity;
        numjugmachine = numjugmachines;
        strtipodejuego = tipodejuego;
        numlifeschoose = numlifeselected;
    }
    @Override
    protected Assets doInBackground(Void... voids) {
        double percent = 3;
        // With count at 100, (percent / count) * 100 gives the percent back, so 3 reports 3 and 30
        // reports 30.
        publishProgress((int) ((percent / count) * 100.0));


        Assets nuevapartida = new Assets();
        nuevapartida.loadBaraja();

        publishProgress((int) ((30.0 / count) * 100.0));
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        nuevapartida.setIdroom(1433);
        //40%
            publishProgress((int) ((40.0/count) * 100.0));
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // The local player is built from the user preferences file, and only this player takes the
        // lives count passed to the constructor.
        SharedPreferences prefs = contexto.getApplicationContext().getSharedPreferences(
                GlobalVar.UserPrefName, Context.MODE_PRIVATE);

        Myplayer myplayer = new Myplayer(prefs);
        Carta micarta = new Carta();
        myplayer.setCarta(micarta);
        myplayer.setNumvidas(numlifeschoose);
        nuevapartida.agregarPlayer(myplayer);

        //50%
        publishProgress((int) ((50.0/count) * 100.0));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // jugadores controlados por la máquina
        for (int i = 0; i < numjugmachine; i++) {
            // Ids come from a range of only about a hundred values; the table finds players by id,
            // so an id already at the table is drawn again.
            int idplayer = Assets.getRandom(1000000,1000100);
            for (int j = 0; j < nuevapartida.jugadores.size(); j++) {
                if (String.valueOf(idplayer).equals(nuevapartida.jugadores.get(j).getIdpg())) {
                    idplayer = Assets.getRandom(1000000,1000100);
                    // Setting j to -1 restarts the scan at 0 after the loop's increment, so a
                    // redrawn id is checked against every player again.
                    j = -1;
                }
            }
            String strid_player = String.valueOf(idplayer);
            String nombrejugador = nuevapartida.getNameplayer(Assets.getRandom(0,100+1));
            Myplayer newplayer = new Myplayer(strid_player,"",nombrejugador,strid_player,1000,1000,3,"","");
            Carta micarta1 = new Carta();
            newplayer.setCarta(micarta1);
            nuevapartida.agregarPlayer(newplayer);
        }

        publishProgress((int) ((90.0 / count) * 100.0));
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The dealer is picked only after every player has been added.
        nuevapartida.setIdDealer();

        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        publishProgress((int) ((100.0 / count) * 100.0));

        return nuevapartida;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Assets s) {
        super.onPostExecute(s);

        Intent  myintent = new Intent(contexto, Mesajuego.class);
        myintent.putExtra(EXTRA_BARAJA, s.baraja);
        myintent.putExtra(EXTRA_ROOM, s.idroom);
        myintent.putExtra(EXTRA_PLAYERS ,s.jugadores);
        myintent.putExtra(EXTRA_DEALER ,s.iddealer);
        // The game type goes under a literal key rather than a constant, and the online status is
        // taken from the loading activity's mManageoffline field.
        myintent.putExtra("extra_tipodejuego" ,strtipodejuego);
        myintent.putExtra(SignupActivity.EXTRA_STATUS_ONLINE ,contexto.mManageoffline);
        contexto.startActivity(myintent);

        // Finishing the loading activity removes it from the back stack once the table screen has
        // been started.
        contexto.finish();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }
}
