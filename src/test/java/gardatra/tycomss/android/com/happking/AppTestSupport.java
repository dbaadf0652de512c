package gardatra.tycomss.android.com.happking;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import gardatra.tycomss.android.com.happking.utils.Enlaces;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Runs the game server stand-in (stubs/gameserver.py) on loopback, points Enlaces.urlBase at it,
 * and drives the app's looper the way the device would.
 */
public class AppTestSupport {
    static Process server;
    static String serverBase;

    public static void startServer() throws Exception {
        // Started once per JVM and shared by every test class.
        if (server == null) {
            // Stderr is merged into stdout, so the first line read must be the stub's port line.
            // The port is its second space-separated word.
            server = new ProcessBuilder("python3", new File("stubs/gameserver.py").getAbsolutePath(), "0")
                    .redirectErrorStream(true).start();
            String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
            serverBase = "http://127.0.0.1:" + line.split(" ")[1] + "/admin_crazyking";
            // Kills the stub when the test JVM exits.
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        }
        // Set on every call, so each test points at the shared server.
        Enlaces.urlBase = serverBase;
    }

    /** Idles the main looper, letting background requests finish, until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Gives the condition 10 seconds of wall time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs main-looper tasks that are due. The short sleep gives background request
            // threads time to deliver.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Animation frames come every 16 ms of the looper's clock, as on a device; by default
     * Robolectric runs an animation to its end at once, moving the clock past the table's timers.
     */
    public static void realFrames() {
        // A paused choreographer with a 16 ms delay makes frames advance only as the looper clock
        // moves.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static Intent signInResult(String id) {
        // The display name "Player <id>" is what the menu later shows as the alias.
        return new Intent().putExtra(GoogleSignInAccount.EXTRA_SIGN_IN_ACCOUNT,
                new GoogleSignInAccount(id, id + "@example.com", "Player " + id));
    }

    /** Signs in as the host would answer; the login request is then on its way to the server. */
    static SignupActivity answerSignIn(String id, boolean multiplayer) {
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        if (multiplayer) {
            // The multiplayer choice has to be set before the sign-in button is pressed.
            signup.rd_multiplayer.setChecked(true);
        }
        signup.findViewById(R.id.signin_gmail).performClick();
        ShadowActivity shadow = shadowOf(signup);
        Intent request = shadow.getNextStartedActivity();
        // Answers the started sign-in request as a successful host result.
        shadow.receiveResult(request, Activity.RESULT_OK, signInResult(id));
        return signup;
    }

    /** Signs in as the host would answer, and follows the app to the intent it starts next. */
    static Intent signIn(String id, boolean multiplayer) throws InterruptedException {
        ShadowActivity shadow = shadowOf(answerSignIn(id, multiplayer));
        // Waits until the server's login answer makes the app start its next screen.
        idleUntil(() -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }

    /** Signs in and goes through the loading screen to the main menu. */
    static ActivityController<MainActivity> signInToMenu(String id, boolean multiplayer) throws InterruptedException {
        Intent toLoad = signIn(id, multiplayer);
        LoadMainActivity load = Robolectric.buildActivity(LoadMainActivity.class, toLoad).setup().get();
        // Advances the looper clock far enough for the loading screen to start MainActivity.
        idleFor(1500);
        Intent toMain = shadowOf(load).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, toMain).setup();
    }
}
