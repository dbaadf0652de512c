/*
 * Runs the card-table screen of a multiplayer card game, both for online rooms and for offline
 * play. The activity reads the deck, players, room, dealer and game type from its launching
 * intent. It binds eight seat views in a fixed order, builds the table controllers and hands them
 * to a Gamecontroller that drives the game. Offline, the three panel buttons act directly on the
 * Gamecontroller. Online, they send a JSON action through the shared static MessageManager, which
 * delivers every message, including the sender's own after a short delay, to analizarMensaje.
 * Server requests for using lives and for the final score go through AsyncRequestServer, and their
 * replies are saved to the player's shared preferences.
 */
package gardatra.tycomss.android.com.happking;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.games.RealTimeMultiplayerClient;
import com.google.android.gms.games.multiplayer.realtime.OnRealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import gardatra.tycomss.android.com.happking.hilos.AsyncRequestServer;
import gardatra.tycomss.android.com.happking.hilos.InterfaceOnFinishGet;
import gardatra.tycomss.android.com.happking.juego.Action.SendPlayerPresChangeBtn;
import gardatra.tycomss.android.com.happking.juego.Action.SendPlayerPresKillBtn;
import gardatra.tycomss.android.com.happking.juego.Action.SendPlayerPresStayBtn;
import gardatra.tycomss.android.com.happking.juego.Carta;
import gardatra.tycomss.android.com.happking.juego.CartasMesaController;
import gardatra.tycomss.android.com.happking.juego.Cuartojuego;
import gardatra.tycomss.android.com.happking.juego.Engine;
import gardatra.tycomss.android.com.happking.juego.Game;
import gardatra.tycomss.android.com.happking.juego.Gamecontroller;
import gardatra.tycomss.android.com.happking.juego.ManageOffline;
import gardatra.tycomss.android.com.happking.juego.Myplayer;
import gardatra.tycomss.android.com.happking.juego.PanelController;
import gardatra.tycomss.android.com.happking.juego.Partida;
import gardatra.tycomss.android.com.happking.juego.PlayerMesaController;
import gardatra.tycomss.android.com.happking.juego.PlayerenMesa;
import gardatra.tycomss.android.com.happking.utils.DataJuegoReceiver;
import gardatra.tycomss.android.com.happking.utils.Enlaces;
import gardatra.tycomss.android.com.happking.utils.GlobalVar;
import gardatra.tycomss.android.com.happking.utils.InicioJuegoReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself with the static messageManager as the DataJuegoReceiver, so every game message,
 * whether remote or its own, reaches analizarMensaje and from there the Gamecontroller.
 */
public class Mesajuego extends Activity  implements DataJuegoReceiver{

    public static String TAG = "CrazyKing";

    /**
     * Bridges Google Play Games real-time messaging and the game screens. The private constructor
     * leaves the static messageManager field as the only instance, so the room, local participant
     * id, client and receivers set here are shared by whichever screen registers. setRoom,
     * setParticipantId and setRealTimeMultiplayerClient must be called before sendToAllReliably,
     * which reads all three.
     */
    public static class MessageManager implements RealTimeMultiplayerClient.ReliableMessageSentCallback,
            OnRealTimeMessageReceivedListener {
        private RoomConfig mRoomConfig;
        private Room mRoom = null;

        public void setmRoomConfig(RoomConfig mRoomConfig) {
            this.mRoomConfig = mRoomConfig;
        }

        private String mMyParticipantId = null;

        public void setRealTimeMultiplayerClient(RealTimeMultiplayerClient mRealTimeMultiplayerClient) {
            this.mRealTimeMultiplayerClient = mRealTimeMultiplayerClient;
        }

        private RealTimeMultiplayerClient mRealTimeMultiplayerClient = null;

        /**
         * Holds tokens of sends whose task completed until onRealTimeMessageSent removes them;
         * both the add and the remove happen under this object's lock.
         */
        private HashSet<Integer> pendingMessageSet = new HashSet<>();

        /**
         * Only one receiver of each kind is held, so registering a second replaces the first; a
         * null receiver is skipped whenever a message is dispatched.
         */
        private InicioJuegoReceiver inicioJuegoReceiver;
        private DataJuegoReceiver dataJuegoReceiver;

        private MessageManager() {
        }

        public void setRoom(Room room) {
            this.mRoom = room;
        }

        public void setParticipantId(String participantId) {
            this.mMyParticipantId = participantId;
        }

        /**
         * Sends the bytes to every other participant in the room and then replays them locally, so
         * the sender goes through the same handling path as the receivers. If mMyParticipantId is
         * null, no id matches it and this device's own participant is sent the message as well.
         */
        public void sendToAllReliably(final byte[] message) {

            Log.i(Mesajuego.TAG,"Estado de juego al enviar mensaje a otros: "+String.valueOf(mRoom.getStatus()));


                // Skips the local participant, whose copy comes from the delayed runnable below
                // instead of the network.
                for (String participantId : mRoom.getParticipantIds()) {
                    if (!participantId.equals(mMyParticipantId)) {
                        // Passes this manager as the ReliableMessageSentCallback, so
                        // onRealTimeMessageSent later gets the delivery status and token for each
                        // recipient.
                        mRealTimeMultiplayerClient.sendReliableMessage(message,
                                mRoom.getRoomId(), participantId, this)
                                .addOnCompleteListener(new OnCompleteListener<Integer>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Integer> task) {
                                        // A failed send is only logged; it is not retried and no
                                        // token is recorded for it.
                                        if (!task.isSuccessful()) {
                                            Log.e(TAG, "Reliable message not sent", task.getException());
                                            return;
                                        }
                                        // Goes through the static instance, which is this same
                                        // object because the constructor is private.
                                        Mesajuego.messageManager.recordMessageToken(task.getResult());
                                        // Decoded with the platform default charset, the same one
                                        // getBytes() uses in the online button handlers of this
                                        // activity.
                                        String datamessage =new String(message);
                                        Log.d(TAG, "Local lanzando mensaje received ( " + message.length + " bytes ): " + datamessage);
                                        Log.i(Mesajuego.TAG,"Estado de juego: "+String.valueOf(mRoom.getStatus()));

                                    }
                                });
                    }
                }
            // The sender also processes its own message, as if received
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    String datamessage =new String(message);
                    Log.d(TAG, "Message simulated received as own: " + datamessage);
                    // The receivers are read when the runnable runs, 200 ms after the sends are
                    // issued, so a receiver unregistered in between does not get the local copy.
                    if (inicioJuegoReceiver != null) {
                        inicioJuegoReceiver.loaddatos(datamessage);
                    }
                    if (dataJuegoReceiver != null) {
                        dataJuegoReceiver.analizarMensaje(datamessage);
                    }
                }
            };
            // new Handler() binds to the calling thread's Looper, so this method must be called on
            // a thread that has one, such as the main thread.
            new Handler().postDelayed(runnable, 200);

        }

        /**
         * Shares this object's lock with the removal in onRealTimeMessageSent, so the set is never
         * changed by both at once.
         */
        synchronized public void recordMessageToken(int tokenId) {
            pendingMessageSet.add(tokenId);
        }

        @Override
        public void onRealTimeMessageReceived(@NonNull RealTimeMessage realTimeMessage) {
            byte[] tempmesage = realTimeMessage.getMessageData();
            realTimeMessage.getSenderParticipantId();
            Log.d(TAG, "Message received: " + tempmesage);
            String datamessage =new String(tempmesage);
            if (inicioJuegoReceiver != null) {
                inicioJuegoReceiver.loaddatos(datamessage);
            }
            if (dataJuegoReceiver!=null){
                dataJuegoReceiver.analizarMensaje(datamessage);
            }

        }

        @Override
        public void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId) {
            Log.d(TAG, "RealTime message sent");
            Log.d(TAG, "  statusCode: " + statusCode);
            Log.d(TAG, "  tokenId: " + tokenId);
            Log.d(TAG, "  recipientParticipantId: " + recipientParticipantId);
            // Removes the token under the same lock as recordMessageToken; removing a token that
            // was never recorded leaves the set unchanged.
            synchronized (this) {
                pendingMessageSet.remove(tokenId);
            }
        }

        public void registerInicioJuegoReceiver(InicioJuegoReceiver inicioReceiver) {
            Log.d(TAG, "MessageManager messageManager registerInicioJuegoReceiver");
            inicioJuegoReceiver = inicioReceiver;
        }

        public void registerDataJuegoReceiver(DataJuegoReceiver juegoReceiver) {
            Log.d(TAG, "MessageManager messageManager registerDataJuegoReceiver");
            dataJuegoReceiver = juegoReceiver;
        }

        /**
         * Setting the field to null makes every later dispatch skip this receiver until a new one
         * is registered.
         */
        public void unregisterInicioJuegoReceiver() {
            Log.d(TAG, "MessageManager messageManager unregisterInicioJuegoReceiver");
            inicioJuegoReceiver = null;
        }

        public void unregisterDataJuegoReceiver() {
            Log.d(TAG, "MessageManager messageManager unregisterDataJuegoReceiver");
            dataJuegoReceiver = null;
        }
    }
    /**
     * The single shared manager; because it is static it outlives this activity, which is why
     * onDestroy unregisters the activity as its data receiver.
     */
    public static MessageManager messageManager = new MessageManager();

    /**
     * Filled from the intent extras in onCreate and passed on to the Gamecontroller in
     * preparegame, together with idroom and iddealer.
     */
    public ArrayList<Carta> baraja;
    public ArrayList<Myplayer> jugadores;
    public String idroom;
    String iddealer;

    /**
     * Maps each seated player to its seat views; only the first eight players of jugadores get an
     * entry.
     */
    public HashMap<Myplayer, PlayerenMesa> uiplayerenmesa;
    /**
     * Maps each player to the card ImageView at the same index in figcartas; built in preparegame.
     */
    public HashMap<Myplayer, ImageView> cartasenmesa;
    public ArrayList<ImageView> figcartas;

    /**
     * The eight seat view groups, in the same seat order as figplayers and figcartas.
     */
    public ArrayList<PlayerenMesa>arrUiPlayer;

    public String mRoomId;

    RelativeLayout layoutplayer1;
    RelativeLayout layoutplayer2;
    RelativeLayout layoutplayer3;
    RelativeLayout layoutplayer4;
    RelativeLayout layoutplayer5;
    RelativeLayout layoutplayer6;
    RelativeLayout layoutplayer7;
    RelativeLayout layoutplayer8;

    LinearLayout Figbg1;
    LinearLayout Figbg2;
    LinearLayout Figbg3;
    LinearLayout Figbg4;
    LinearLayout Figbg5;
    LinearLayout Figbg6;
    LinearLayout Figbg7;
    LinearLayout Figbg8;

    ProgressBar Progressfig1;
    ProgressBar Progressfig2;
    ProgressBar Progressfig3;
    ProgressBar Progressfig4;
    ProgressBar Progressfig5;
    ProgressBar Progressfig6;
    ProgressBar Progressfig7;
    ProgressBar Progressfig8;

    TextView nombreplayer1;
    TextView nombreplayer2;
    TextView nombreplayer3;
    TextView nombreplayer4;
    TextView nombreplayer5;
    TextView nombreplayer6;
    TextView nombreplayer7;
    TextView nombreplayer8;
    TextView vidasplayer1;
    TextView vidasplayer2;
    TextView vidasplayer3;
    TextView vidasplayer4;
    TextView vidasplayer5;
    TextView vidasplayer6;
    TextView vidasplayer7;
    TextView vidasplayer8;
    TextView txtaddKing1;
    TextView txtaddKing2;
    TextView txtaddKing3;
    TextView txtaddKing4;
    TextView txtaddKing5;
    TextView txtaddKing6;
    TextView txtaddKing7;
    TextView txtaddKing8;

    Button btnrepartir;
    Button btnquedarsebaraja;
    Button btnsacarbarajadearriba;
    Button btnMonedas;
    public ImageView imgcarta;

    ArrayList<ImageView> figplayers;

    public RelativeLayout laymesa;
    public TextView tipojuegoronda;

    public Cuartojuego cuartodejuego;

    public Game game;

    public Gamecontroller gamecontroller;
    PlayerMesaController playermesacontroller;

    CartasMesaController cartasmesacontroller;
    PanelController panelcontroller;

    public ManageOffline mManageoffline;
    public String strtipodejuego;
    /**
     * Static, so it is shared across instances; checkifIamdealerOnline reads its local id, so it
     * must be set before that call.
     */
    public static Partida partida;
    Button salir;


    /**
     * Handles the reply to the uselifes request. When error is empty, it reads the integer monedas
     * from the result, stores it on a Myplayer loaded from the user preferences, saves it and
     * refreshes the coin button. A non-empty error is only logged. A missing monedas key throws
     * JSONException, which is printed and leaves the saved coins as they were.
     */
    InterfaceOnFinishGet finishRequestMonedas = new InterfaceOnFinishGet() {
        @Override
        public void onFinishGet(String error, JSONObject result) {
            if (!error.equals("")) {
                Log.i(TAG, "Hubo un error en request");

            }
            else if (error.equals("")) {
                try {
                    int monedero = result.getInt("monedas");
                    SharedPreferences prefs = getApplicationContext().getSharedPreferences(GlobalVar.UserPrefName, Context.MODE_PRIVATE);
                    Myplayer myplayer = new Myplayer(prefs);
                    myplayer.setMonedas(monedero);
                    myplayer.saveOnSharedPreferences(getBaseContext());
                    updateMonedas();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.i(TAG, "Request realizado con exito");
            }
        }
    };
    /**
     * Same flow for the scorevar reply: the integer score is saved to preferences, but unlike the
     * coin reply nothing on screen is refreshed.
     */
    InterfaceOnFinishGet finishRequestScore = new InterfaceOnFinishGet() {
        @Override
        public void onFinishGet(String error, JSONObject result) {
            if (!error.equals("")) {
                Log.i(TAG, "Hubo un error en request");

            }
            else if (error.equals("")) {
                try {
                    int score = result.getInt("score");
                    SharedPreferences prefs = getApplicationContext().getSharedPreferences(GlobalVar.UserPrefName, Context.MODE_PRIVATE);
                    Myplayer myplayer = new Myplayer(prefs);
                    myplayer.setScore(score);
                    myplayer.saveOnSharedPreferences(getBaseContext());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.i(TAG, "Request realizado con exito");
            }
        }
    };

    /**
     * The order here matters: the activity registers as data receiver first, then reads the
     * extras, binds the views, seats the players, wires the buttons, and only then builds the
     * Gamecontroller in preparegame. Messages that arrive before that point are dropped by the
     * null check in analizarMensaje.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mesajuego);
        messageManager.registerDataJuegoReceiver(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            baraja = extras.getParcelableArrayList(Engine.EXTRA_BARAJA);
            jugadores = extras.getParcelableArrayList(Engine.EXTRA_PLAYERS);
            idroom = extras.getString(Engine.EXTRA_ROOM);
            iddealer = extras.getString(Engine.EXTRA_DEALER);
            mManageoffline = extras.getParcelable(SignupActivity.EXTRA_STATUS_ONLINE);
            strtipodejuego = extras.getString("extra_tipodejuego");
            game = extras.getParcelable("extra_game");
        }
        // The toast appears only for an online launch that carried no game extra.
        if (game == null && mManageoffline.getisonline()) {
            Toast.makeText(this, "Mesa de juego", Toast.LENGTH_SHORT).show();
        }
        // Reports the stored number of lives to the server as soon as the table opens; the reply
        // updates the coins through finishRequestMonedas.
        requestUsingLifes();


        imgcarta = findViewById(R.id.imgcarta);
        laymesa = findViewById(R.id.laymesa);
        tipojuegoronda = findViewById(R.id.tipojuegoronda);
        btnMonedas = findViewById(R.id.btnmonedas);

        // Seat fields 1 to 8 are bound to layout ids 1, 2, 4, 8, 7, 6, 5, 3, so seat index i walks
        // the table in that order. Every other per-seat view below uses the same order.
        layoutplayer1 = findViewById(R.id.layoutplayer1);
        layoutplayer2 = findViewById(R.id.layoutplayer2);
        layoutplayer3 = findViewById(R.id.layoutplayer4);
        layoutplayer4 = findViewById(R.id.layoutplayer8);
        layoutplayer5 = findViewById(R.id.layoutplayer7);
        layoutplayer6 = findViewById(R.id.layoutplayer6);
        layoutplayer7 = findViewById(R.id.layoutplayer5);
        layoutplayer8 = findViewById(R.id.layoutplayer3);

        Figbg1 = findViewById(R.id.Figbg1);
        Figbg2 = findViewById(R.id.Figbg2);
        Figbg3 = findViewById(R.id.Figbg4);
        Figbg4 = findViewById(R.id.Figbg8);
        Figbg5 = findViewById(R.id.Figbg7);
        Figbg6 = findViewById(R.id.Figbg6);
        Figbg7 = findViewById(R.id.Figbg5);
        Figbg8 = findViewById(R.id.Figbg3);

        Progressfig1 = findViewById(R.id.Progressfig1);
        Progressfig2 = findViewById(R.id.Progressfig2);
        Progressfig3 = findViewById(R.id.Progressfig4);
        Progressfig4 = findViewById(R.id.Progressfig8);
        Progressfig5 = findViewById(R.id.Progressfig7);
        Progressfig6 = findViewById(R.id.Progressfig6);
        Progressfig7 = findViewById(R.id.Progressfig5);
        Progressfig8 = findViewById(R.id.Progressfig3);

        // All progress bars start hidden before they are handed to the seat objects below.
        Progressfig1.setVisibility(View.INVISIBLE);
        Progressfig2.setVisibility(View.INVISIBLE);
        Progressfig3.setVisibility(View.INVISIBLE);
        Progressfig4.setVisibility(View.INVISIBLE);
        Progressfig5.setVisibility(View.INVISIBLE);
        Progressfig6.setVisibility(View.INVISIBLE);
        Progressfig7.setVisibility(View.INVISIBLE);
        Progressfig8.setVisibility(View.INVISIBLE);

        nombreplayer1 = findViewById(R.id.nombreplayer1);
        nombreplayer2 = findViewById(R.id.nombreplayer2);
        nombreplayer3 = findViewById(R.id.nombreplayer4);
        nombreplayer4 = findViewById(R.id.nombreplayer8);
        nombreplayer5 = findViewById(R.id.nombreplayer7);
        nombreplayer6 = findViewById(R.id.nombreplayer6);
        nombreplayer7 = findViewById(R.id.nombreplayer5);
        nombreplayer8 = findViewById(R.id.nombreplayer3);
        vidasplayer1 = findViewById(R.id.vidasplayer1);
        vidasplayer2 = findViewById(R.id.vidasplayer2);
        vidasplayer3 = findViewById(R.id.vidasplayer4);
        vidasplayer4 = findViewById(R.id.vidasplayer8);
        vidasplayer5 = findViewById(R.id.vidasplayer7);
        vidasplayer6 = findViewById(R.id.vidasplayer6);
        vidasplayer7 = findViewById(R.id.vidasplayer5);
        vidasplayer8 = findViewById(R.id.vidasplayer3);
        txtaddKing1 = findViewById(R.id.txtaddKing1);
        txtaddKing2 = findViewById(R.id.txtaddKing2);
        txtaddKing3 = findViewById(R.id.txtaddKing4);
        txtaddKing4 = findViewById(R.id.txtaddKing8);
        txtaddKing5 = findViewById(R.id.txtaddKing7);
        txtaddKing6 = findViewById(R.id.txtaddKing6);
        txtaddKing7 = findViewById(R.id.txtaddKing5);
        txtaddKing8 = findViewById(R.id.txtaddKing3);


        figplayers = new ArrayList<>();

        // add(index, ...) with increasing indices keeps this list in the same seat order as the
        // layouts, for example index 2 is figplayer4 and index 7 is figplayer3.
        figplayers.add(0, findViewById(R.id.figplayer1));
        figplayers.add(1, findViewById(R.id.figplayer2));
        figplayers.add(2, findViewById(R.id.figplayer4));
        figplayers.add(3, findViewById(R.id.figplayer8));
        figplayers.add(4, findViewById(R.id.figplayer7));
        figplayers.add(5, findViewById(R.id.figplayer6));
        figplayers.add(6, findViewById(R.id.figplayer5));
        figplayers.add(7, findViewById(R.id.figplayer3));

        figcartas = new ArrayList<>();
        figcartas.add(0, findViewById(R.id.imgcarta1));
        figcartas.add(1, findViewById(R.id.imgcarta2));
        figcartas.add(2, findViewById(R.id.imgcarta4));
        figcartas.add(3, findViewById(R.id.imgcarta8));
        figcartas.add(4, findViewById(R.id.imgcarta7));
        figcartas.add(5, findViewById(R.id.imgcarta6));
        figcartas.add(6, findViewById(R.id.imgcarta5));
        figcartas.add(7, findViewById(R.id.imgcarta3));

        // Each PlayerenMesa bundles one seat's layout, name text, figure, lives text, background,
        // progress bar and add-king text.
        PlayerenMesa arrUiPlayer1=new PlayerenMesa(layoutplayer1,nombreplayer1,figplayers.get(0),vidasplayer1,Figbg1,Progressfig1,txtaddKing1);
        PlayerenMesa arrUiPlayer2=new PlayerenMesa(layoutplayer2,nombreplayer2,figplayers.get(1),vidasplayer2,Figbg2,Progressfig2,txtaddKing2);
        PlayerenMesa arrUiPlayer3=new PlayerenMesa(layoutplayer3,nombreplayer3,figplayers.get(2),vidasplayer3,Figbg3,Progressfig3,txtaddKing3);
        PlayerenMesa arrUiPlayer4=new PlayerenMesa(layoutplayer4,nombreplayer4,figplayers.get(3),vidasplayer4,Figbg4,Progressfig4,txtaddKing4);
        PlayerenMesa arrUiPlayer5=new PlayerenMesa(layoutplayer5,nombreplayer5,figplayers.get(4),vidasplayer5,Figbg5,Progressfig5,txtaddKing5);
        PlayerenMesa arrUiPlayer6=new PlayerenMesa(layoutplayer6,nombreplayer6,figplayers.get(5),vidasplayer6,Figbg6,Progressfig6,txtaddKing6);
        PlayerenMesa arrUiPlayer7=new PlayerenMesa(layoutplayer7,nombreplayer7,figplayers.get(6),vidasplayer7,Figbg7,Progressfig7,txtaddKing7);
        PlayerenMesa arrUiPlayer8=new PlayerenMesa(layoutplayer8,nombreplayer8,figplayers.get(7),vidasplayer8,Figbg8,Progressfig8,txtaddKing8);

        arrUiPlayer=new ArrayList<>();
        arrUiPlayer.add(arrUiPlayer1);
        arrUiPlayer.add(arrUiPlayer2);
        arrUiPlayer.add(arrUiPlayer3);
        arrUiPlayer.add(arrUiPlayer4);
        arrUiPlayer.add(arrUiPlayer5);
        arrUiPlayer.add(arrUiPlayer6);
        arrUiPlayer.add(arrUiPlayer7);
        arrUiPlayer.add(arrUiPlayer8);

        uiplayerenmesa = new HashMap<>();
        // Seats the first numjugadores players in list order and hides every unused seat. For
        // example, with three players seats 0 to 2 are mapped and seats 3 to 7 are hidden.
        int numjugadores = jugadores.size();

        if(numjugadores>0)
            uiplayerenmesa.put(jugadores.get(0),arrUiPlayer.get(0));
        else
            arrUiPlayer.get(0).ocultar();
        if(numjugadores>1)
            uiplayerenmesa.put(jugadores.get(1),arrUiPlayer.get(1));
        else
            arrUiPlayer.get(1).ocultar();
        if(numjugadores>2)
            uiplayerenmesa.put(jugadores.get(2),arrUiPlayer.get(2));
        else
            arrUiPlayer.get(2).ocultar();
        if(numjugadores>3)
            uiplayerenmesa.put(jugadores.get(3),arrUiPlayer.get(3));
        else
            arrUiPlayer.get(3).ocultar();
        if(numjugadores>4)
            uiplayerenmesa.put(jugadores.get(4),arrUiPlayer.get(4));
        else
            arrUiPlayer.get(4).ocultar();
        if(numjugadores>5)
            uiplayerenmesa.put(jugadores.get(5),arrUiPlayer.get(5));
        else
            arrUiPlayer.get(5).ocultar();
        if(numjugadores>6)
            uiplayerenmesa.put(jugadores.get(6),arrUiPlayer.get(6));
        else
            arrUiPlayer.get(6).ocultar();
        if(numjugadores>7)
            uiplayerenmesa.put(jugadores.get(7),arrUiPlayer.get(7));
        else
            arrUiPlayer.get(7).ocultar();


        btnrepartir = findViewById(R.id.btnrepartir);
        btnquedarsebaraja = findViewById(R.id.btnquedarsebaraja);
        btnsacarbarajadearriba = findViewById(R.id.btnsacarbarajaarriba);

        // Each panel button chooses its offline or online handler at click time, so a mode
        // restored in onRestoreInstanceState applies to later clicks.
        btnrepartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isOffline()){
                    btnChangeOffline();
                }else{
                    btnChangeOnline();
                }

            }
        });
        btnquedarsebaraja.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isOffline()){
                    btnStayOffline();
                }else{
                    btnStayOnline();
                }

            }
        });
        btnsacarbarajadearriba.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isOffline()){
                    btnSacarBarajaOffline();
                }else{
                    btnSacarBarajaOnline();
                }

            }
        });

        salir = findViewById(R.id.btnsalir);
        // The exit button goes through onBackPressed, which forces the end of the game instead of
        // closing the activity directly.
        salir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // preparegame reads uiplayerenmesa and figcartas, so it must run after the seat setup
        // above.
        preparegame();

        setnamejuego();



    }
    /**
     * Sends the lives count stored for the local player under tag uselifes. The overload below
     * sends a count chosen by the caller, and both share finishRequestMonedas, so either reply
     * overwrites the stored coins.
     */
    void requestUsingLifes(){
        SharedPreferences prefs = getApplicationContext().getSharedPreferences(GlobalVar.UserPrefName, Context.MODE_PRIVATE);
        Myplayer myplayer = new Myplayer(prefs);
        String URL = Enlaces.urlBase + "/" + Enlaces.urlAdmin;
        Uri.Builder builder = new Uri.Builder().appendQueryParameter("tag", "uselifes")
                .appendQueryParameter("numlifes", String.valueOf(myplayer.getNumvidas()))
                .appendQueryParameter("idusuario", myplayer.getIdusuario());
        AsyncRequestServer asyncRequestServer = new AsyncRequestServer(this, URL, builder, finishRequestMonedas, false);
        asyncRequestServer.execute();
    }
    /**
     * numlifes is sent exactly as given, as the numlifes query parameter, without being parsed or
     * checked.
     */
    public void requestUsingLifes(String numlifes){
        SharedPreferences prefs = getApplicationContext().getSharedPreferences(GlobalVar.UserPrefName, Context.MODE_PRIVATE);
        Myplayer myplayer = new Myplayer(prefs);
        String URL = Enlaces.urlBase + "/" + Enlaces.urlAdmin;
        Uri.Builder builder = new Uri.Builder().appendQueryParameter("tag", "uselifes")
                .appendQueryParameter("numlifes", numlifes)
                .appendQueryParameter("idusuario", myplayer.getIdusuario());
        AsyncRequestServer asyncRequestServer = new AsyncRequestServer(this, URL, builder, finishRequestMonedas, false);
        asyncRequestServer.execute();
    }
    /**
     * Reads the coins back from preferences rather than from the reply, so it shows whatever
     * finishRequestMonedas has just saved.
     */
    void updateMonedas(){
        SharedPreferences prefs = getApplicationContext().getSharedPreferences(GlobalVar.UserPrefName, Context.MODE_PRIVATE);
        Myplayer myplayer = new Myplayer(prefs);
        btnMonedas.setText(String.valueOf(myplayer.getMonedas()));
    }
    /**
     * Sends puntaje as the amount under tag scorevar; the score in the reply is saved by
     * finishRequestScore.
     */
    public  void requestFinalScore(int puntaje){
        SharedPreferences prefs = getApplicationContext().getSharedPreferences(GlobalVar.UserPrefName, Context.MODE_PRIVATE);
        Myplayer myplayer = new Myplayer(prefs);
        String URL = Enlaces.urlBase + "/" + Enlaces.urlAdmin;
        Uri.Builder builder = new Uri.Builder().appendQueryParameter("tag", "scorevar")
                .appendQueryParameter("amount", String.valueOf(puntaje))
                .appendQueryParameter("idusuario", myplayer.getIdusuario());
        AsyncRequestServer asyncRequestServer = new AsyncRequestServer(this, URL, builder, finishRequestScore, false);
        asyncRequestServer.execute();
    }

    /**
     * Maps the numeric game type from the intent to the round label. For example "3" shows Happy
     * Ace, and any number outside 1 to 5 falls back to Basic. strtipodejuego must hold a decimal
     * integer, since Integer.valueOf parses it.
     */
    void setnamejuego(){
        switch (Integer.valueOf(strtipodejuego)){
            case 1:
                tipojuegoronda.setText("Basic");
                break;
            case 2:
                tipojuegoronda.setText("Extreme");
                break;
            case 3:
                tipojuegoronda.setText("Happy Ace");
                break;
            case 4:
                tipojuegoronda.setText("Ups and Down");
                break;
            case 5:
                tipojuegoronda.setText("Crazy King");
                break;
            default:
                tipojuegoronda.setText("Basic");
                break;
        }
    }

    /**
     * Builds the table controllers from the seat maps and hands them, with the deck, players, room
     * and dealer, to a new Gamecontroller, then shows the player information. The loop needs at
     * most eight players, because figcartas holds eight views and get(i) beyond that throws.
     */
    private void preparegame(){

        int numjugadores = jugadores.size();

        cartasenmesa = new HashMap<>();
        for (int i = 0; i < numjugadores; i++) {
            cartasenmesa.put(jugadores.get(i), figcartas.get(i));
        }

        playermesacontroller = new PlayerMesaController(uiplayerenmesa);
        cartasmesacontroller = new CartasMesaController(cartasenmesa, this);
        panelcontroller = new PanelController(btnrepartir, btnquedarsebaraja, btnsacarbarajadearriba);
        cuartodejuego = new Cuartojuego(idroom, true);


        gamecontroller = new Gamecontroller(this, panelcontroller, jugadores, cuartodejuego, baraja, cartasmesacontroller, iddealer,playermesacontroller);
        gamecontroller.showInformacionPlayers();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if(gamecontroller.getEstadogame()== Gamecontroller.tipojuego.loading)
            gamecontroller.setEstadogame(Gamecontroller.tipojuego.inicio);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("extra_save_estado_online",mManageoffline.getisonline());
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        boolean isOnline=savedInstanceState.getBoolean("extra_save_estado_online");
        mManageoffline=new ManageOffline(isOnline);
    }
    public boolean isOffline() {
        return !mManageoffline.getisonline();
    }
    /**
     * True only when the dealer id from the intent equals the local id of the static partida.
     */
    public boolean checkifIamdealerOnline(){
        if (iddealer.equals(partida.getIdLocal())) {
            return true;
        }else{
            return false;
        }

    }

    /**
     * Cancels each of the four mediation timers that has been created, so none of them fires after
     * the forced end, and then sets forceEnd. Offline, the state is switched straight to finjuego;
     * online, managefinjuego handles the end.
     */
    public void forzarFinJuego(){

        if(gamecontroller.taskEndMediacionDealerOffline != null){
            gamecontroller.taskEndMediacionDealerOffline.cancel();
        }

        if(gamecontroller.taskEndMediacionOffline != null){
            gamecontroller.taskEndMediacionOffline.cancel();
        }

        if(gamecontroller.taskEndMediacionDealerOnline != null){
            gamecontroller.taskEndMediacionDealerOnline.cancel();
        }

        if(gamecontroller.taskEndMediacionOnline != null){
            gamecontroller.taskEndMediacionOnline.cancel();
        }
        gamecontroller.forceEnd = true;

        if(isOffline()){
            gamecontroller.setEstadogame(Gamecontroller.tipojuego.finjuego);
        }else{
            gamecontroller.managefinjuego();
        }
    }
    @Override
    public void onBackPressed() {

        forzarFinJuego();

    }

    @Override
    public void analizarMensaje(String message) {
        if(gamecontroller!=null){
            gamecontroller.analizarMensaje(message);
        }
    }

    @Override
    protected void onDestroy() {
        messageManager.unregisterDataJuegoReceiver();
        super.onDestroy();
    }

    /*
    Funciones de los botones del panel, en modo online y offline
     */

    void btnChangeOnline(){
        // Online, the change action is only broadcast, as JSON keyed by
        // SendPlayerPresChangeBtn.description. Every device, this one included through the delayed
        // local copy, applies it when the message reaches analizarMensaje. An encoding error is
        // logged and nothing is sent.
        SendPlayerPresChangeBtn sendPlayerPresChangeBtn = new SendPlayerPresChangeBtn();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(SendPlayerPresChangeBtn.description, sendPlayerPresChangeBtn.toJSON());
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "Error al codificar json SendChangeMediacion");
            return;
        }
        messageManager.sendToAllReliably(jsonObject.toString().getBytes());

    }
    /**
     * Offline swap: the player whose mediation turn it is tries to exchange cards with the next
     * player. The turn timer is cancelled, and the panel, the player's clock animation and card
     * are disabled or hidden before the outcome is chosen.
     */
    void btnChangeOffline(){
        final Myplayer tocaelegir = gamecontroller.getJugador(gamecontroller.id_tocamediacion);
        final String nextplayer = gamecontroller.getNextPlayer(tocaelegir.getIdpg());

        final Myplayer mplayermano = gamecontroller.getJugador(nextplayer);
        // Cancelled without a null check, so this timer must exist whenever this button is enabled
        // offline.
        gamecontroller.taskEndMediacionOffline.cancel();
        panelcontroller.deshabilitartodos();
        gamecontroller.playermesacontroller.stopShowAnimRelojTocaIntercambiar(tocaelegir);
        cartasmesacontroller.ocultarCarta(tocaelegir);
                /*
                Si el siguiente jugador tiene una carta del mismo valor (par), no se intercambia
                 */

        if (mplayermano.carta.valor == tocaelegir.carta.valor) {
            // Equal values end the turn without an exchange, through the same finishing call and
            // argument as the blocked case below.
            Toast.makeText(this,"par",Toast.LENGTH_SHORT).show();
            gamecontroller.mediacionController.finalizarIntercambioOfflineJugadorAt(tocaelegir,2.2);
        }else if(mplayermano.carta.valor == 12 && Integer.valueOf(strtipodejuego)==2){
            Toast.makeText(this,"No no no...",Toast.LENGTH_SHORT).show();
            gamecontroller.mediacionController.finalizarIntercambioOfflineJugadorAt(tocaelegir,2.2);
        } else {
            // Otherwise badlucky is reset and the Gamecontroller exchanges the two cards.
            gamecontroller.badlucky = false;
            gamecontroller.intercambiarCartas(tocaelegir,mplayermano,0);

        }
    }
    /**
     * Offline stay: disables the panel, stops the clock animation and ends the turn for the player
     * whose turn it is, leaving the cards as they are.
     */
    void btnStayOffline(){
        final Myplayer tocaelegir = gamecontroller.getJugador(gamecontroller.id_tocamediacion);


        panelcontroller.deshabilitartodos();
        gamecontroller.playermesacontroller.stopShowAnimRelojTocaIntercambiar(tocaelegir);
        gamecontroller.mediacionController.finalizarIntercambioOfflineJugadorAt(tocaelegir,0.5);
    }
    /**
     * Broadcasts the stay action the same way btnChangeOnline broadcasts a change, so all devices
     * apply it through analizarMensaje.
     */
    void btnStayOnline(){
        SendPlayerPresStayBtn sendPlayerPresStayBtn = new SendPlayerPresStayBtn();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(SendPlayerPresStayBtn.description, sendPlayerPresStayBtn.toJSON());
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "Error al codificar json SendChangeMediacion");
            return;
        }
        messageManager.sendToAllReliably(jsonObject.toString().getBytes());

    }
    /**
     * Offline draw for the local player: replaces its card with the top card of the deck and
     * animates it in. The steps are chained with delays of 250, 250 and 1500 ms, so the card is
     * hidden at once, replaced 500 ms after the click, and shown again at 2000 ms, when the turn
     * is closed.
     */
    void btnSacarBarajaOffline(){
        final Myplayer tocaelegir = gamecontroller.getJugador(gamecontroller.getMyId());
        panelcontroller.deshabilitartodos();
        gamecontroller.playermesacontroller.stopShowAnimRelojTocaIntercambiar(tocaelegir);
        gamecontroller.badlucky=false;
        cartasmesacontroller.ocultarCarta(tocaelegir);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                Runnable runnable1 = new Runnable() {
                    @Override
                    public void run() {
                        // Take the top card of the deck
                        gamecontroller.getJugador(tocaelegir.getIdpg()).getCarta().setOculto(gamecontroller.baraja.get(0).isOculto());
                        // The fields are copied into the player's existing Carta instead of
                        // replacing the object, so every holder of that Carta sees the new values.
                        gamecontroller.getJugador(tocaelegir.getIdpg()).getCarta().setTipo(gamecontroller.baraja.get(0).getTipo());
                        gamecontroller.getJugador(tocaelegir.getIdpg()).getCarta().setValor(gamecontroller.baraja.get(0).getValor());
                        // Removing index 0 after the copies moves the next card to the top; the
                        // deck must hold at least one card, or get(0) throws.
                        gamecontroller.baraja.remove(0);

                        // Animate the card from the deck back to its place on the table
                        PointF pointForigen = new PointF();
                        // Saves the card view's current position as the target, moves the view
                        // onto the deck image, offset by the table layout's position, and animates
                        // it back to where it was.
                        pointForigen.x = cartasmesacontroller.getCarta(tocaelegir).getX();
                        pointForigen.y = cartasmesacontroller.getCarta(tocaelegir).getY();
                        cartasmesacontroller.getCarta(tocaelegir).setX(imgcarta.getX() + laymesa.getX());
                        cartasmesacontroller.getCarta(tocaelegir).setY(imgcarta.getY() + laymesa.getY());
                        cartasmesacontroller.animarcarta(tocaelegir, pointForigen);
                        Runnable runnable2 = new Runnable() {
                            @Override
                            public void run() {
                                cartasmesacontroller.mostrarCarta(tocaelegir);
                                // The mediation turn id decides which timer is cancelled and which
                                // finisher closes the turn: the dealer's or a regular player's.
                                if (gamecontroller.mediacionController.checkIfMediacionEsDealer(gamecontroller.id_tocamediacion)) {
                                    gamecontroller.taskEndMediacionDealerOffline.cancel();
                                    gamecontroller.finalizadoTurnoMediacionDealer();
                                } else {
                                    gamecontroller.taskEndMediacionOffline.cancel();
                                    gamecontroller.finalizadoMediacionJugadorOffline(tocaelegir);
                                }
                            }
                        };
                        new Handler().postDelayed(runnable2,1500);
                    }
                };
                new Handler().postDelayed(runnable1, 250);

            }
        };
        new Handler().postDelayed(runnable,250);


    }
    void btnSacarBarajaOnline(){
        // Broadcasts the draw action keyed by SendPlayerPresKillBtn.description. The local effect
        // happens only when the delayed own copy reaches analizarMensaje, as with the other online
        // buttons.
        SendPlayerPresKillBtn sendPlayerPresKillBtn = new SendPlayerPresKillBtn();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(SendPlayerPresKillBtn.description, sendPlayerPresKillBtn.toJSON());
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "Error al codificar json SendChangeMediacion");
            return;
        }
        messageManager.sendToAllReliably(jsonObject.toString().getBytes());

    }

}
