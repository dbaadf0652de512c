/*
 * A short splash between sign-in and the main menu: it takes the online status and Google account
 * from its intent and, once the delayed runnable fires, passes both to MainActivity and finishes.
 */
package gardatra.tycomss.android.com.happking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import gardatra.tycomss.android.com.happking.juego.ManageOffline;
import gardatra.tycomss.android.com.happking.juego.Myplayer;

public class LoadMainActivity extends Activity {
    private ManageOffline mManageoffline;
    Myplayer currMyplayer;

    GoogleSignInAccount googleSignInAccount;
    /**
     * Created with the activity on the main thread, so cargando runs on that thread.
     */
    Handler handler = new Handler();
    public static final String EXTRA_CURR_PLAYER = "extra_currplayer";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_main);

        Bundle extras = getIntent().getExtras();

        // With no extras both fields stay null and are passed on to MainActivity as null.
        if (extras != null) {
            mManageoffline = extras.getParcelable(SignupActivity.EXTRA_STATUS_ONLINE);
            googleSignInAccount =extras.getParcelable(SignupActivity.EXTRA_SIGNIN_ACCOUNT);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("extra_save_estado_online", mManageoffline.getisonline());

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, replacing the ManageOffline read from the intent with a new one
        // built from the saved flag; a missing key gives false, meaning offline.
        boolean haveestado_online = savedInstanceState.getBoolean("extra_save_estado_online");
        mManageoffline = new ManageOffline(haveestado_online);
    }

    @Override
    protected void onResume() {
        super.onResume();
        whenAppearOnline();
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(cargando);
    }

    void whenAppearOnline() {
        // Waits 1.5 s after each resume, then opens MainActivity. Leaving the screen within that
        // delay removes the launch, and the next resume posts it again.
        handler.postDelayed(cargando, 1500);
    }


    Runnable cargando = new Runnable() {
        @Override
        public void run() {
            launchIntent();

        }
    };

    private void launchIntent() {
        Intent mIntent = new Intent(this, MainActivity.class);
        // CLEAR_TOP drops activities above an existing MainActivity in the task, and finish
        // removes this splash, so Back does not return to it.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mIntent.putExtra(SignupActivity.EXTRA_STATUS_ONLINE, mManageoffline);
        mIntent.putExtra(SignupActivity.EXTRA_SIGNIN_ACCOUNT,googleSignInAccount);
        startActivity(mIntent);
        finish();
    }
}
