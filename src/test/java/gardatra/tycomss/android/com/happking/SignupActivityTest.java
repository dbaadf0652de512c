/*
 * Drives SignupActivity under Robolectric. It checks that the two radio buttons exclude each other
 * and that a cancelled sign-in shows a toast without opening another screen. It also checks that
 * the login reply decides whether the app moves on to LoadMainActivity. Two tests rely on
 * AppTestSupport's shared server and sign-in helper. The last test runs its own local HTTP server
 * and points Enlaces.urlBase at it before signing in.
 */
package gardatra.tycomss.android.com.happking;

import static gardatra.tycomss.android.com.happking.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import gardatra.tycomss.android.com.happking.utils.Enlaces;

import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignupActivityTest {

    @Test
    public void machineIsCheckedAndMultiplayerUnchecksIt() {
        // setup() takes the activity through create, start and resume, so the radio state asserted
        // next is the one the activity shows on screen.
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        assertTrue(signup.rd_maquina.isChecked());
        assertFalse(signup.rd_multiplayer.isChecked());

        // Checking one button is expected to clear the other, as in a RadioGroup, and both
        // directions are tested.
        signup.rd_multiplayer.setChecked(true);
        assertFalse(signup.rd_maquina.isChecked());
        signup.rd_maquina.setChecked(true);
        assertFalse(signup.rd_multiplayer.isChecked());
    }

    @Test
    public void cancelledSignInShowsMessageAndGoesNowhere() {
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        // The click is expected to start a sign-in screen; getNextStartedActivity removes that
        // start, so the later null check sees only starts made after the result.
        signup.findViewById(R.id.signin_gmail).performClick();
        ShadowActivity shadow = shadowOf(signup);
        Intent request = shadow.getNextStartedActivity();

        // receiveResult hands RESULT_CANCELED to onActivityResult as if the sign-in screen had
        // returned; idling the main looper then runs posted work such as the toast.
        shadow.receiveResult(request, Activity.RESULT_CANCELED, new Intent());
        ShadowLooper.idleMainLooper();

        assertEquals("Canceled by the user", ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void playerWithoutIconStillLogsIn() throws Exception {
        // The shared server must be running before sign-in so the login request has somewhere to
        // go.
        AppTestSupport.startServer();
        SignupActivity signup = AppTestSupport.answerSignIn("noicon", false);
        // The photo URL is cleared before the wait, so the path to LoadMainActivity has to work
        // with a null photo.
        signup.photourl = null; // what Play Games gives for a player with no icon image
        // peekNextStartedActivity leaves the start queued, so the assertion can still pop it and
        // read its component.
        idleUntil(() -> shadowOf(signup).peekNextStartedActivity() != null);
        assertEquals(LoadMainActivity.class.getName(), shadowOf(signup).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginReplyMissingAFieldStaysOnSignup() throws Exception {
        // Port 0 lets the system pick a free port, which getAddress reports when urlBase is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The reply reports success but carries only idusuario, so the expected outcome is the
            // failure toast and no new screen.
            byte[] body = "{\"rpta\":\"1\",\"idusuario\":\"5\"}".getBytes();
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        Enlaces.urlBase = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            SignupActivity signup = AppTestSupport.answerSignIn("nofields", false);
            idleUntil(() -> "Login system failled, please try later".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(signup).getNextStartedActivity());
        } finally {
            server.stop(0);
        }
    }
}
