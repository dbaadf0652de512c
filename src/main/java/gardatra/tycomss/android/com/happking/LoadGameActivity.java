/*
 * Loads a match and opens the table screen Mesajuego with its deck, players, dealer and room.
 * onCreate reads the mode, room, counts and Game from the intent and registers this activity as
 * the InicioJuegoReceiver, and onResume starts loading. Offline play hands off to an Engine task.
 * Online, the creator's device builds a deck and picks a dealer, then broadcasts them as a
 * LoadGame message after two seconds; loaddatos turns a received message into Mesajuego's extras
 * and finishes. mCallbackAssets does the same hand-off from a server JSON reply.
 */
package gardatra.tycomss.android.com.happking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import gardatra.tycomss.android.com.happking.hilos.InterfaceOnFinishGet;
import gardatra.tycomss.android.com.happking.juego.Action.LoadGame;
import gardatra.tycomss.android.com.happking.juego.Assets;
import gardatra.tycomss.android.com.happking.juego.Carta;
import gardatra.tycomss.android.com.happking.juego.Engine;
import gardatra.tycomss.android.com.happking.juego.Game;
import gardatra.tycomss.android.com.happking.juego.ManageOffline;
import gardatra.tycomss.android.com.happking.juego.Myplayer;
import gardatra.tycomss.android.com.happking.juego.Partida;
import gardatra.tycomss.android.com.happking.juego.PlayerBD;
import gardatra.tycomss.android.com.happking.utils.InicioJuegoReceiver;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadGameActivity extends Activity implements InicioJuegoReceiver {

    public Game game;
    ArrayList<Myplayer> listajugadores;
    ArrayList<Carta> barajas;
    String iddealeresc;
    public ManageOffline mManageoffline;
    String mIdRoom = "";
    /**
     * Shared static match; this class reads it but never assigns it, and cargarDatosjuego hands it
     * on to Mesajuego.partida.
     */
    public static Partida partida;
    String strtipodejuego = "";
    /**
     * These defaults survive only when the intent has no extras; with extras, Bundle.getInt
     * returns 0 for a missing key and overwrites them.
     */
    int numjugmachine = 1;
    int numlifeschoose = 3;
    boolean cargado = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_game);

        // Registered here and removed in onDestroy, so loaddatos can receive the LoadGame
        // broadcast while this screen exists.
        Mesajuego.messageManager.registerInicioJuegoReceiver(this);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            mManageoffline = extras.getParcelable(SignupActivity.EXTRA_STATUS_ONLINE);
            // Bundle.getString gives null for a missing key, so mIdRoom and strtipodejuego can end
            // up null rather than empty.
            mIdRoom = extras.getString("extra_idroom");
            strtipodejuego = extras.getString("extra_tipodejuego");
            numjugmachine = extras.getInt("extra_num_players_machine");
            numlifeschoose = extras.getInt("extra_num_lifes");
            game = extras.getParcelable("extra_game");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        loadRoomAssets();
    }

    private void loadRoomAssets() {
        // Called on every resume, but the offline Engine or the online broadcast starts only once.
        if (cargado) {
            return;
        }
        cargado = true;
        // Online: only the device whose local id equals the match creator's id builds and sends
        // the setup, and the rest wait for loaddatos. Offline: an Engine task starts with the
        // machine-player count, game type and lives.
        if (mManageoffline.getisonline()) {
            //si el juego es online entonces carga el juego
            if (partida.getIdCreador().equals(partida.getIdLocal())) {
                //Este solo se ejecuta una vez en uno de los dispositivos
                generarInfoJuego();
            }
        } else {
            //si el jugador es offline, carga los primeros datos
            new Engine(numjugmachine, this, strtipodejuego, numlifeschoose).execute();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the online flag is saved; onRestoreInstanceState builds a new ManageOffline from
        // it, replacing the one onCreate read from the intent.
        outState.putBoolean("extra_save_estado_online", mManageoffline.getisonline());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        boolean haveestado_online = savedInstanceState.getBoolean("extra_save_estado_online");
        mManageoffline = new ManageOffline(haveestado_online);
    }

    @Override
    protected void onDestroy() {
        // Removes the receiver registered in onCreate before the activity is torn down.
        Mesajuego.messageManager.unregisterInicioJuegoReceiver();
        super.onDestroy();
    }

    /**
     * Builds the table from a server reply. A non-empty error or a result without contenido ends
     * with nothing done. Otherwise the deck, room id, player names and dealer become the same
     * extras cargarDatosjuego sends, but Mesajuego.partida is not set here.
     */
    InterfaceOnFinishGet mCallbackAssets = new InterfaceOnFinishGet() {
        @Override
        public void onFinishGet(String error, JSONObject result) {
            if (!error.equals(""))
                return;
            if (error.equals("")) {
                try {
                    ArrayList<Carta> barajator = new ArrayList<>();
                    String iddealer = "";
                    ArrayList<Myplayer> mjugador = new ArrayList<>();

                    if (!result.has("contenido"))
                        return;
                    JSONObject contenido = result.getJSONObject("contenido");
                    if (contenido.has("baraja")) {
                        // baraja holds a string that is itself a JSON object with a baraja array;
                        // without that inner array the deck stays empty.
                        JSONObject jsoncontenidobaraja = new JSONObject(contenido.getString("baraja"));
                        if (jsoncontenidobaraja.has("baraja")) {
                            JSONArray jsonbaraja = jsoncontenidobaraja.getJSONArray("baraja");
                            barajator = new ArrayList<>();
                            for (int x = 0; x < jsonbaraja.length(); x++) {
                                // Each card has value v and suit code t; codes 1 to 4 map to
                                // corazon, espada, rombo and trebol, and any other code falls back
                                // to corazon, so {"v":7,"t":9} becomes a 7 of corazon.
                                int valorcarta = jsonbaraja.getJSONObject(x).getInt("v");
                                Carta.tipocarta tipocarta;
                                switch (jsonbaraja.getJSONObject(x).getInt("t")) {
                                    case 1:
                                        tipocarta = Carta.tipocarta.corazon;
                                        break;
                                    case 2:
                                        tipocarta = Carta.tipocarta.espada;
                                        break;
                                    case 3:
                                        tipocarta = Carta.tipocarta.rombo;
                                        break;
                                    case 4:
                                        tipocarta = Carta.tipocarta.trebol;
                                        break;
                                    default:
                                        tipocarta = Carta.tipocarta.corazon;
                                        break;
                                }
                                barajator.add(new Carta(tipocarta, true, valorcarta));
                            }
                        }

                    }
                    String idroom = "";
                    if (contenido.has("idroom")) {
                        idroom = contenido.getString("idroom");
                    }
                    if (contenido.has("jugadores")) {
                        // jugadores is also a string holding a JSON array, here of player names;
                        // only the names come from the server.
                        JSONArray jugadores = new JSONArray(contenido.getString("jugadores"));
                        for (int x = 0; x < jugadores.length(); x++) {
                            // Sleeps 300 ms per player on the calling thread, so four players add
                            // 1.2 s before the table starts; an interrupt goes to the catch below
                            // and nothing is launched.
                            Thread.sleep(300);
                            // nropkj, score, coins and code are random per player; the code, a
                            // number from 1000000 upward, becomes the player's id text.
                            int nropkj = Assets.getRandom(1, 3);
                            int puntaje = Assets.getRandom(10, 100);
                            int monedas = Assets.getRandom(1000, 10000);
                            int codjugador = Assets.getRandom(1000000, 1000100);

                            String nameplayer = jugadores.getString(x);
                            Myplayer jugadoresgg = new Myplayer(String.valueOf(codjugador), "", "", nameplayer, puntaje, monedas, nropkj, "", "");
                            mjugador.add(jugadoresgg);
                        }
                    }
                    if (contenido.has("iddealer")) {
                        iddealer = contenido.getString("iddealer");
                    }

                    // Starting the table and finishing removes this screen from the back stack;
                    // idroom and iddealer stay empty strings when absent.
                    Intent mIntent = new Intent(LoadGameActivity.this, Mesajuego.class);
                    mIntent.putExtra(Engine.EXTRA_BARAJA, barajator);
                    mIntent.putExtra(Engine.EXTRA_ROOM, idroom);
                    mIntent.putExtra(Engine.EXTRA_PLAYERS, mjugador);
                    mIntent.putExtra(Engine.EXTRA_DEALER, iddealer);
                    mIntent.putExtra("extra_tipodejuego", strtipodejuego);
                    mIntent.putExtra(SignupActivity.EXTRA_STATUS_ONLINE, mManageoffline);
                    mIntent.putExtra("extra_game", game);
                    startActivity(mIntent);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    ///// parte multijugador online


    ArrayList<Carta> getCartasFromMatch(Partida partida) {
        ArrayList<Carta> baraja = new ArrayList<Carta>();
        Assets m = new Assets();
        m.loadBaraja();
        baraja = m.getBaraja();

        return baraja;
    }

    String getIdDealerFromMatch(Partida partida) {
        int ln = partida.getCurrentPlayers().size();
        Random rd = new Random();
        // Picks an index from 1 to ln-1, so the player at index 0 is never dealer; with 4 players
        // nextInt(3) gives 0 to 2, shifted to 1 to 3. Needs at least two players, since nextInt
        // throws IllegalArgumentException for a bound of 0.
        int nro = rd.nextInt(ln - 1) + 1;//entre [1 y N-1]
        String idplayer = partida.getCurrentPlayers().get(nro).getId();
        return idplayer;
    }

    void generarInfoJuego() {
        barajas = getCartasFromMatch(partida);
        iddealeresc = getIdDealerFromMatch(partida);


        if (partida == null) {
            Toast.makeText(this, "Error al obtener informacion de la partida", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        Runnable enviarreliable = new Runnable() {
            @Override
            public void run() {

                ArrayList<PlayerBD> playersinfo = new ArrayList<>();
                // Players are read from partida when the runnable runs, two seconds after posting,
                // not when generarInfoJuego is called.
                for (int x = 0; x < partida.getCurrentPlayers().size(); x++) {
                    playersinfo.add(partida.getCurrentPlayers().get(x));
                }

                LoadGame load = new LoadGame(barajas, iddealeresc, playersinfo);

                JSONObject jobj = new JSONObject();

                try {
                    // The payload is one JSON object keyed by LoadGame.description, the shape
                    // loaddatos parses; a JSON error logs and sends nothing.
                    jobj.put(LoadGame.description, load.toJSON());
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(Mesajuego.TAG, "Error al codificar json loadgame");
                    return;
                }
                Mesajuego.messageManager.sendToAllReliably(jobj.toString().getBytes());
            }

        };

        Handler h = new Handler();
        // The Handler binds to the calling thread's looper, the main thread when reached from
        // onResume, so the send runs there after 2000 ms.
        h.postDelayed(enviarreliable, 2000);
    }

    @Override
    public void loaddatos(String datajson) {

        try {
            JSONObject object = new JSONObject(datajson);
            // Messages without the LoadGame.description key are ignored, as are ones
            // LoadGame.fromJSON turns into null; bad JSON only prints a stack trace.
            if (object.has(LoadGame.description)) {
                // The value is read as text and parsed again; Android's getString converts a
                // nested object to its JSON text, so both forms work.
                JSONObject object1 = new JSONObject(object.getString(LoadGame.description));
                LoadGame loadGame = LoadGame.fromJSON(object1);
                if (loadGame == null) {
                    return;
                }
                cargarDatosjuego(loadGame);//abrir el tablero
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /// en este, se carga los datos para el jugador que se une luego que alguien inicie el juego/// los demas jugadores estarian esperando la conexion.
    //entonces inica el menu juego y se cargan los datos

    void cargarDatosjuego(LoadGame loadGame) {

        // The room id comes from this activity's extras, not the message, and the static match
        // goes to Mesajuego.partida before the table starts.
        listajugadores = getJugadoresFromMatch(loadGame);
        barajas = loadGame.getValue();
        iddealeresc = loadGame.getIddealer();

        // launch mesa
        Intent mIntent = new Intent(this, Mesajuego.class);
        mIntent.putExtra(Engine.EXTRA_BARAJA, barajas);
        mIntent.putExtra(Engine.EXTRA_ROOM, mIdRoom);
        mIntent.putExtra(Engine.EXTRA_PLAYERS, listajugadores);
        mIntent.putExtra(Engine.EXTRA_DEALER, iddealeresc);
        Mesajuego.partida = partida;
        mIntent.putExtra("extra_tipodejuego", strtipodejuego);
        mIntent.putExtra(SignupActivity.EXTRA_STATUS_ONLINE, mManageoffline);
        mIntent.putExtra("extra_game", game);
        startActivity(mIntent);
        finish();
    }

    ArrayList<Myplayer> getJugadoresFromMatch(LoadGame loadGame) {
        ArrayList<Myplayer> jugadores = new ArrayList<Myplayer>();
        for (int x = 0; x < loadGame.getJugadores().size(); x++) {
            PlayerBD playerbd = loadGame.getJugadores().get(x);
            // The PlayerBD id fills both the first and fourth argument and the name the third; the
            // other numbers are fixed at 1000, 1000 and 3 for every player.
            Myplayer myplayer = new Myplayer(playerbd.getId(), "", playerbd.getNombre(), playerbd.getId(), 1000, 1000, 3, "", "");

            jugadores.add(myplayer);
        }
        return jugadores;
    }
}
