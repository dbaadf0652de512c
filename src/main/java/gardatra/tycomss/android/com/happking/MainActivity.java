/*
 * Main menu screen that starts either an offline game or an online real-time room. onCreate reads
 * the online mode and the sign-in account from the intent extras, loads the player from shared
 * preferences and hands the buttons to two managers. A tap on a game-type image records the type;
 * offline it starts LoadGameActivity at once, online it creates a room. When the room connects,
 * the callback fills the static LoadGameActivity.partida and the static Mesajuego.messageManager,
 * and only then starts LoadGameActivity. onResume rebuilds the player from preferences, so values
 * changed elsewhere show up when the menu comes back.
 */
package gardatra.tycomss.android.com.happking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.RealTimeMultiplayerClient;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import billing.PagoStandIn;
import gardatra.tycomss.android.com.happking.juego.Game;
import gardatra.tycomss.android.com.happking.juego.ManageBtnopcionesjuego;
import gardatra.tycomss.android.com.happking.juego.ManageBtntipojuego;
import gardatra.tycomss.android.com.happking.juego.ManageOffline;
import gardatra.tycomss.android.com.happking.juego.Myplayer;
import gardatra.tycomss.android.com.happking.juego.OpcTipojuego;
import gardatra.tycomss.android.com.happking.juego.Partida;
import gardatra.tycomss.android.com.happking.juego.PlayerBD;
import gardatra.tycomss.android.com.happking.utils.GlobalVar;

import java.util.ArrayList;

/**
 * Main menu: coins, lives and score, the option buttons and the five game types.
 */
public class MainActivity extends Activity {
    /**
     * Replaced by a fresh object in onResume, so other code must read this field again rather than
     * keep an old reference; tests read it directly.
     */
    public Myplayer mCurrPlayer;
    /**
     * Parcelable passed on from the signup screen; the tap handler asks it whether to play online,
     * and it is forwarded unchanged to LoadGameActivity.
     */
    ManageOffline mManageoffline;
    GoogleSignInAccount googleSignInAccount;
    ManageBtnopcionesjuego mManageBtnopciones;
    ManageBtntipojuego mManageBtntipojuego;
    /**
     * Set only in crearSalaOnline and passed to the message manager once the room connects.
     */
    RealTimeMultiplayerClient mRealTimeMultiplayerClient;

    Button btnmonedas;
    Button btnvidas;
    Button btnscore;
    /**
     * Position plus one is the number of machine players offline, or of opponents online.
     */
    Spinner spinmachineplayers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // With no extras the mode and account stay null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mManageoffline = extras.getParcelable(SignupActivity.EXTRA_STATUS_ONLINE);
            googleSignInAccount = extras.getParcelable(SignupActivity.EXTRA_SIGNIN_ACCOUNT);
        }
        // Preferences file GlobalVar.UserPrefName in private mode holds coins, lives, score and
        // the player's ids.
        mCurrPlayer = new Myplayer(getSharedPreferences(GlobalVar.UserPrefName, Context.MODE_PRIVATE));

        btnmonedas = findViewById(R.id.btnmonedas);
        btnvidas = findViewById(R.id.btnvidas);
        btnscore = findViewById(R.id.btnscore);
        spinmachineplayers = findViewById(R.id.spin_machine_players);

        mManageBtnopciones = new ManageBtnopcionesjuego(btnmonedas, btnvidas, btnscore,
                findViewById(R.id.btnconfig),
                findViewById(R.id.btntienda),
                findViewById(R.id.btnregalo),
                findViewById(R.id.btnofertas),
                findViewById(R.id.btnsalir),
                findViewById(R.id.btnfacebook),
                mManageoffline, this);
        mManageBtnopciones.setEstadoBtnExt();

        // Each click listener reads mManageBtntipojuego when it runs, not when it is built, so
        // assigning the field after the five wrappers exist is enough; the argument order is not
        // the type-number order.
        mManageBtntipojuego = new ManageBtntipojuego(opcTipojuego(R.id.img_basico, 1),
                opcTipojuego(R.id.img_crazyking, 5),
                opcTipojuego(R.id.img_upsanddown, 4),
                opcTipojuego(R.id.img_happyace, 3),
                opcTipojuego(R.id.img_extreme, 2), this);
        mManageBtntipojuego.configurarEstadoBtnTipoJuego(mCurrPlayer);
    }

    /**
     * Wraps one game-type image; a tap chooses type n (basico 1, extreme 2, happyace 3,
     * upsanddown 4, crazyking 5).
     */
    OpcTipojuego opcTipojuego(int idimagen, final int n) {
        ImageView imagen = findViewById(idimagen);
        imagen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is stored first because the online path reads it back later, in
                // onRoomConnected.
                mManageBtntipojuego.setTipoJuegoChoose(n);
                if (mManageoffline.getisonline()) {
                    crearSalaOnline();
                } else {
                    Intent mIntent = new Intent(MainActivity.this, LoadGameActivity.class);
                    mIntent.putExtra(SignupActivity.EXTRA_STATUS_ONLINE, mManageoffline);
                    // Sent as text, so happyace arrives as "3".
                    mIntent.putExtra("extra_tipodejuego", String.valueOf(n));
                    // Spinner position 2 gives 3 machine players.
                    mIntent.putExtra("extra_num_players_machine", numJugadoresElegidos());
                    mIntent.putExtra("extra_num_lifes", mCurrPlayer.getNumvidas());
                    startActivity(mIntent);
                }
            }
        });
        return new OpcTipojuego(imagen, this);
    }

    int numJugadoresElegidos() {
        // Position 0 means one player.
        return spinmachineplayers.getSelectedItemPosition() + 1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The table changes coins, lives and score in the preferences, so they are read again.
        mCurrPlayer = new Myplayer(getSharedPreferences(GlobalVar.UserPrefName, Context.MODE_PRIVATE));
        updateShowMonedas();
        // Shown as, for example, "3 lives" and "Score 0".
        btnvidas.setText(mCurrPlayer.getNumvidas() + " lives");
        btnscore.setText("Score " + mCurrPlayer.getScore());
    }

    public void updateShowMonedas() {
        mManageBtnopciones.updateShowMonedas(mCurrPlayer.getMonedas());
    }

    /**
     * The lives popup's choice: the player plays the next game with n lives.
     */
    public void getvidas(int n) {
        // The value is saved before the label changes, so a later onResume reads back the same
        // count.
        mCurrPlayer.setNumvidas(n);
        mCurrPlayer.saveOnSharedPreferences(this);
        btnvidas.setText(n + " lives");
    }

    public void signOut() {
        // Signs out with the default games sign-in options; the signup screen is opened, and this
        // menu finished, only after the sign-out task completes.
        GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).signOut()
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        startActivity(new Intent(MainActivity.this, SignupActivity.class));
                        finish();
                    }
                });
    }

    /**
     * Hands the payment to the billing service; a paid purchase adds the pending coins.
     */
    public void preparePagopaypal(String valor, String nombre, String idcompra) {
        // pagar returns whether the purchase was paid; cantidadMonedas must have been set by the
        // store popup before this call.
        if (PagoStandIn.pagar(valor, nombre, idcompra)) {
            // Adds the pending pack to the current coins, so 100 coins and a pack of 100 give 200,
            // then saves and refreshes the label.
            mCurrPlayer.setMonedas(mCurrPlayer.getMonedas() + mManageBtnopciones.cantidadMonedas);
            mCurrPlayer.saveOnSharedPreferences(this);
            updateShowMonedas();
        } else {
            // Nothing is stored on an unpaid result; the coins stay as they were.
            Toast.makeText(this, "The payment was not completed", Toast.LENGTH_SHORT).show();
        }
    }

    ///// parte multijugador online

    void crearSalaOnline() {
        mRealTimeMultiplayerClient = Games.getRealTimeMultiplayerClient(this, googleSignInAccount);
        // The same count is the minimum and the maximum of auto-matched opponents, with an
        // exclusive bit mask of 0.
        int oponentes = numJugadoresElegidos();
        // Incoming room messages go to the static message manager, which also keeps this config.
        RoomConfig config = RoomConfig.builder(mRoomUpdateCallback)
                .setOnMessageReceivedListener(Mesajuego.messageManager)
                .setAutoMatchCriteria(RoomConfig.createAutoMatchCriteria(oponentes, oponentes, 0))
                .build();
        Mesajuego.messageManager.setmRoomConfig(config);
        // Creation is asynchronous; the result comes through mRoomUpdateCallback.
        mRealTimeMultiplayerClient.create(config);
    }

    RoomUpdateCallback mRoomUpdateCallback = new RoomUpdateCallback() {
        @Override
        public void onRoomConnected(int statusCode, Room room) {
            // Maps the player's stored games id to this room's participant id.
            String myId = room.getParticipantId(mCurrPlayer.getIdpg());
            ArrayList<PlayerBD> jugadores = new ArrayList<>();
            ArrayList<String> otros = new ArrayList<>();
            // Every participant, the local one included, gets a seat in jugadores; only the others
            // go into otros.
            for (Participant participant : room.getParticipants()) {
                jugadores.add(new PlayerBD(participant.getDisplayName(), participant.getParticipantId()));
                if (!participant.getParticipantId().equals(myId)) {
                    otros.add(participant.getParticipantId());
                }
            }
            // The match is handed over through a static field rather than the intent.
            LoadGameActivity.partida = new Partida(room.getCreatorId(), myId, jugadores);
            // Client, room and own id let the table send messages to the other participants.
            Mesajuego.messageManager.setRealTimeMultiplayerClient(mRealTimeMultiplayerClient);
            Mesajuego.messageManager.setRoom(room);
            Mesajuego.messageManager.setParticipantId(myId);

            Intent mIntent = new Intent(MainActivity.this, LoadGameActivity.class);
            mIntent.putExtra(SignupActivity.EXTRA_STATUS_ONLINE, mManageoffline);
            mIntent.putExtra("extra_idroom", room.getRoomId());
            // The type comes from the earlier tap, stored by setTipoJuegoChoose.
            mIntent.putExtra("extra_tipodejuego", String.valueOf(mManageBtntipojuego.getTipoJuegoChoose()));
            mIntent.putExtra("extra_num_lifes", mCurrPlayer.getNumvidas());
            // Game carries the local id and the ids of the other participants.
            mIntent.putExtra("extra_game", new Game(myId, otros));
            startActivity(mIntent);
        }
    };
}
