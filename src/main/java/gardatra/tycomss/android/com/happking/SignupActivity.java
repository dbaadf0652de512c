/*
 * Signs the player in with Google for games and hands off to LoadMainActivity. The user picks
 * rd_maquina or rd_multiplayer, then taps the sign-in button; onActivityResult turns a successful
 * sign-in into a call to launchIntent, which sets the online flag from that choice, registers an
 * invitation callback and asks Play Games for the current player. The player's id, the account
 * email and the display name go to the login server through AsyncRequestServer, and finishLogin
 * saves the returned profile to SharedPreferences before opening LoadMainActivity. Invitations
 * that arrive later show a dialog whose accept button also opens LoadMainActivity.
 */
package gardatra.tycomss.android.com.happking;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.InvitationCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import gardatra.tycomss.android.com.happking.hilos.AsyncRequestServer;
import gardatra.tycomss.android.com.happking.hilos.InterfaceOnFinishGet;
import gardatra.tycomss.android.com.happking.juego.ManageOffline;
import gardatra.tycomss.android.com.happking.juego.Myplayer;
import gardatra.tycomss.android.com.happking.utils.Enlaces;
import gardatra.tycomss.android.com.happking.utils.TranslucentDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signup where you can select offline, singinaccount, estadoonline
 */
public class SignupActivity extends Activity {
    public static final String TAG = "gardatra";
    /**
     * Request code linking startSignInIntent to the branch in onActivityResult.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * Extra keys shared with LoadMainActivity and LoadGameActivity, which read the status and
     * account through these same constants.
     */
    public static final String EXTRA_STATUS_ONLINE = "extra_estado_online";
    public static final String EXTRA_SIGNIN_ACCOUNT = "extra_singinaccount";
    public static final String EXTRA_COINSGIFT = "extra_coinsgift";
    public static final String EXTRA_GAMESTIPOENABLED = "extra_gamestipoenabled";
    // Client used to sign in with Google APIs
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * One ManageOffline for the activity's life; launchIntent only changes its flag, and each
     * LoadMainActivity intent here carries this object.
     */
    private ManageOffline mManageoffline;
    /**
     * Set by launchIntent and read later by the player callback and finishLogin, after the
     * asynchronous steps finish.
     */
    GoogleSignInAccount currentSignInAccount;

    RadioButton rd_maquina;
    RadioButton rd_multiplayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        currentSignInAccount = null;

        // Create the client used to sign in to Google services.
        mGoogleSignInClient = GoogleSignIn.getClient(this,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                        .requestId()
                        .requestProfile()
                        .requestEmail()
                        .build());
        // Starts offline; only launchIntent changes the flag.
        mManageoffline = new ManageOffline(false);

        rd_maquina = findViewById(R.id.rd_maquina);
        rd_multiplayer = findViewById(R.id.rd_multiplayer);

        // rd_maquina starts checked, and each listener unchecks the other button when its own
        // becomes checked, keeping the two choices exclusive.
        rd_maquina.setChecked(true);
        rd_maquina.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    rd_multiplayer.setChecked(false);
                }
            }
        });
        rd_multiplayer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    rd_maquina.setChecked(false);
                }
            }
        });

        // The sign-in button starts the Google sign-in flow through tocorreo.
        signin_gmail = findViewById(R.id.signin_gmail);
        signin_gmail.setOnClickListener(tocorreo);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void startSignInIntent() {
        startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }

    SignInButton signin_gmail;
    View.OnClickListener tocorreo = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startSignInIntent();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == RC_SIGN_IN) {
            // Reads the sign-in outcome from the returned intent with the Google Auth API.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
            // A success leads to launchIntent with online set when rd_multiplayer is the checked
            // choice and offline otherwise; the account is passed either way.
            if (result.isSuccess()) {
                // The signed in account is stored in the result.
                GoogleSignInAccount signedInAccount = result.getSignInAccount();
                if (rd_maquina.isChecked()) {
                    launchIntent(false, signedInAccount);
                } else {
                    launchIntent(true, signedInAccount);
                }
            } else {
                // A failure with a resolution starts it using the status code itself as the
                // request code, and the toast below is shown either way.
                if (result.getStatus().hasResolution()) {
                    try {
                        result.getStatus().startResolutionForResult(this, result.getStatus().getStatusCode());
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
                String message = result.getStatus().getStatusMessage();
                // An empty status message is replaced: code 12501 gets the cancel text and any
                // other code the generic text.
                if (message == null || message.isEmpty()) {
                    if (result.getStatus().getStatusCode() == 12501) {
                        message = "Canceled by the user";
                    } else {
                        message = "Error, please login the game from google play games";
                    }
                }
                Toast.makeText(SignupActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private boolean isSignedIn() {
        // True when getLastSignedInAccount returns an account rather than null.
        return (GoogleSignIn.getLastSignedInAccount(this) != null);
    }

    private void signOut() {
        Log.d(TAG, "signOut()");

        // Without a signed-in account it only logs; otherwise the completion listener logs the
        // result and calls onDisconnected whether sign-out succeeded or not.
        if (!isSignedIn()) {
            Log.w(TAG, "signOut() called, but was not signed in!");
            return;
        }

        mGoogleSignInClient.signOut().addOnCompleteListener(this,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        boolean successful = task.isSuccessful();
                        Log.d(TAG, "signOut(): " + (successful ? "success" : "failed"));

                        onDisconnected();
                    }
                });
    }

    private void onDisconnected() {
    }

    private void onConnected(GoogleSignInAccount googleSignInAccount) {
        Log.d(TAG, "onConnected(): connected to Google APIs");
        // Every connection through this path is treated as online.
        launchIntent(true, googleSignInAccount);
    }

    Uri photourl;

    private void launchIntent(boolean online, final GoogleSignInAccount signInAccount) {
        // Stores the account and online flag, registers mInvitationCallback for this account, then
        // asks Play Games for the current player; the login request goes out only if that lookup
        // succeeds, and a failure ends with a toast.
        currentSignInAccount = signInAccount;
        mManageoffline.setisonline(online);
        Intent mIntent = new Intent(this, LoadMainActivity.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mIntent.putExtra(EXTRA_STATUS_ONLINE, mManageoffline);
        // The invitation callback is registered again on each launchIntent call, tied to the
        // account passed in.
        Games.getInvitationsClient(this, signInAccount).registerInvitationCallback(mInvitationCallback);
        Games.getPlayersClient(this, signInAccount)
                .getCurrentPlayer()
                .addOnCompleteListener(new OnCompleteListener<Player>() {
                    public void onComplete(@NonNull Task<Player> task) {
                        if (task.isSuccessful()) {
                            Log.d(TAG, "getplayerclient: success");
                            Player currentPlayer = task.getResult();
                            String idplayer = currentPlayer.getPlayerId();
                            // Email comes from the Google account, id and display name from the
                            // Play Games player; photourl is kept for finishLogin.
                            String correo = currentSignInAccount.getEmail();
                            String alias = currentPlayer.getDisplayName();
                            photourl = currentPlayer.getIconImageUri();

                            String url = Enlaces.urlBase + "/" + Enlaces.urlLogin;

                            // tag is fixed to logingamer, and a1, a2 and a3 carry the player id,
                            // email and display name in that order.
                            Uri.Builder params = new Uri.Builder();
                            params.appendQueryParameter("tag", "logingamer");
                            params.appendQueryParameter("a1", idplayer);
                            params.appendQueryParameter("a2", correo);
                            params.appendQueryParameter("a3", alias);

                            // The server reply arrives in finishLogin.
                            new AsyncRequestServer(SignupActivity.this, url, params, finishLogin, false)
                                    .execute();
                        } else {
                            Log.d(TAG, "getplayerclient: failure", task.getException());
                            Toast.makeText(SignupActivity.this, "Login system failled, please try later", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    InterfaceOnFinishGet finishLogin = new InterfaceOnFinishGet() {
        @Override
        public void onFinishGet(String response, JSONObject result) {
            // A null result ends the flow with no message to the user. If any field is missing,
            // the login fails with a message and no player is saved.
            if(result == null)
                return;
            // Defaults keep the locals assigned after the try; a missing key jumps to the catch
            // before any of them is used.
            JSONArray jtipojuegos = new JSONArray();
            String idusuario, alias, idplayergame, email;
            idusuario = alias = null;
            idplayergame = email = "";
            int score = 0;
            int monedas = 0;
            try {
                // getString and getInt throw for a missing key, and getInt also when the value is
                // neither a number nor numeric text, so one bad field aborts the whole login.
                idusuario = result.getString("idusuario");
                email = result.getString("correo");
                alias = result.getString("alias");
                idplayergame = result.getString("idplayergame");
                monedas = result.getInt("monedas");
                score = result.getInt("score");
                jtipojuegos = result.getJSONArray("tipojuegos");
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(SignupActivity.this, "Login system failled, please try later", Toast.LENGTH_SHORT).show();
                return;
            }

            // Uses photourl, which the player lookup sets before this request is sent; a player
            // with no icon image has none, and an empty path is saved. Lives are
            // fixed at 3 and the game types are stored as JSON text. LoadMainActivity starts only
            // when saving to SharedPreferences succeeds, and this activity is not finished.
            Myplayer mplayer = new Myplayer(idusuario, email, alias, idplayergame, score, monedas, 3, photourl == null ? "" : photourl.getPath(),
                    jtipojuegos.toString());
            if (mplayer.saveOnSharedPreferences(getApplicationContext())) {
                Intent mIntent = new Intent(SignupActivity.this, LoadMainActivity.class);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mIntent.putExtra(EXTRA_STATUS_ONLINE, mManageoffline);
                mIntent.putExtra(EXTRA_SIGNIN_ACCOUNT, currentSignInAccount);
                startActivity(mIntent);
            } else {
                Toast.makeText(SignupActivity.this, "Some error has ocurred, please try again, code = 745", Toast.LENGTH_SHORT).show();
            }
        }
    };

    //////////////////////////// invitaciones para jugar se define la actividad al recibir invitaciones
    //maquetación de la invitación recibida
    // Incoming invitation ID when we get an invitation to play a game.
    String mIncomingInvitationId = null;

    /**
     * Only the latest invitation id is kept: a newer one overwrites it, and onInvitationRemoved
     * clears it only when the removed id matches.
     */
    private InvitationCallback mInvitationCallback = new InvitationCallback() {
        @Override
        public void onInvitationReceived(@NonNull Invitation invitation) {
            mIncomingInvitationId = invitation.getInvitationId();
            Toast.makeText(SignupActivity.this, "Incoming invitation from " + invitation.getInviter().getDisplayName(), Toast.LENGTH_SHORT).show();
            Log.i(Mesajuego.TAG, "Incoming invitation from " + invitation.getInviter().getDisplayName());

            // Each invitation shows its own dialog; accepting opens LoadMainActivity with only the
            // online flag, no account and no invitation id.
            TranslucentDialog incomingdialog = new TranslucentDialog(SignupActivity.this);
            incomingdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            incomingdialog.setContentView(R.layout.popup_invitacion);
            TextView tvjugador = incomingdialog.findViewById(R.id.incoming_invitation_text);
            Button btnaceptarinvitacion = incomingdialog.findViewById(R.id.button_accept_popup_invitation);
            btnaceptarinvitacion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(SignupActivity.this, LoadMainActivity.class);
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mIntent.putExtra(EXTRA_STATUS_ONLINE, mManageoffline);
                    startActivity(mIntent);
                }
            });

            incomingdialog.show();

        }

        @Override
        public void onInvitationRemoved(@NonNull String invitationId) {
            if (mIncomingInvitationId != null && mIncomingInvitationId.equals(invitationId)) {
                mIncomingInvitationId = null;
                Toast.makeText(SignupActivity.this, "La invitacion fue rechazada", Toast.LENGTH_SHORT).show();
            }
        }
    };
}
