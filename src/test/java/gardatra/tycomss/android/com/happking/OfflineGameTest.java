/*
 * End-to-end offline games: sign in offline, choose a type and a number of machine players, then
 * go through LoadGameActivity to the Mesajuego table. playToEnd presses panel buttons picked by a
 * seeded Random and accepts each dialog until the congratulations popup gives the result. The
 * tests then check the finishing table and the score and coins saved under "info_username". Other
 * tests check that resuming the loading screen again opens only one table, and that the back
 * button ends the game early.
 */
package gardatra.tycomss.android.com.happking;

import static gardatra.tycomss.android.com.happking.AppTestSupport.idleFor;
import static gardatra.tycomss.android.com.happking.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import gardatra.tycomss.android.com.happking.juego.Myplayer;

import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OfflineGameTest {
    /**
     * A fixed seed gives the same sequence of button picks on every run.
     */
    final Random random = new Random(7);

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    /** From the menu's game-type tap, through LoadGameActivity and the Engine, to the table. */
    Mesajuego openTable(String user, int imagen, int machines) throws Exception {
        MainActivity menu = AppTestSupport.signInToMenu(user, false).get();
        // The spinner is zero-based, so 2 machines is position 1.
        menu.spinmachineplayers.setSelection(machines - 1);
        menu.findViewById(imagen).performClick();
        Intent toLoad = shadowOf(menu).getNextStartedActivity();
        LoadGameActivity load = Robolectric.buildActivity(LoadGameActivity.class, toLoad).setup().get();
        // The loading screen starts the table after background work, so the looper is idled until
        // it does.
        idleUntil(() -> shadowOf(load).peekNextStartedActivity() != null);
        Mesajuego mesa = Robolectric.buildActivity(Mesajuego.class, shadowOf(load).getNextStartedActivity()).setup().get();
        // Switched on only after setup, so the table's animations then run frame by frame against
        // its timers.
        AppTestSupport.realFrames();
        return mesa;
    }

    String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Plays as a person would: presses an enabled panel button, accepts each dialog. */
    String playToEnd(Mesajuego mesa) throws Exception {
        // 4000 steps of 250 ms cap a game at about 1000 seconds of looper time.
        for (int step = 0; step < 4000; step++) {
            idleFor(250);
            // The short real sleep lets background threads move on between looper steps.
            Thread.sleep(2);
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            if (alert != null && alert.isShowing()) {
                alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only popups with a title view are result messages; each one is accepted, and the
            // congratulations title ends the game.
            if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tltpopup) != null) {
                String title = text(dialog, R.id.tltpopup);
                String msg = text(dialog, R.id.txtmsg);
                dialog.findViewById(R.id.btnaceptaroferta).performClick();
                if (title.equals("!CONGRATULATIONS!")) {
                    return msg;
                }
            }
            Button[] panel = {mesa.btnrepartir, mesa.btnquedarsebaraja, mesa.btnsacarbarajadearriba};
            Button pick = panel[random.nextInt(3)];
            // A disabled pick is skipped, so a step may press nothing.
            if (pick.isEnabled()) {
                pick.performClick();
            }
        }
        throw new AssertionError("the game did not end");
    }

    @Test
    public void offlineGamePlaysToItsWinner() throws Exception {
        Mesajuego mesa = openTable("offline1", R.id.img_basico, 2);
        assertEquals("Basic", mesa.tipojuegoronda.getText().toString());
        // Two machine players plus the local one give three seats.
        assertEquals(3, mesa.jugadores.size());

        String winner = playToEnd(mesa);
        assertTrue(winner, winner.startsWith("THE WINNER IS: ") || winner.equals("MATCH TIE!!!"));
        boolean localWon = winner.equals("THE WINNER IS: Player offline1");
        idleFor(1500);
        assertTrue(mesa.isFinishing());

        // 3 lives cost 3 coins; the end of the game is worth 10 points, 5 more to the winner
        idleUntil(() -> new Myplayer(mesa.getSharedPreferences("info_username", 0)).getScore() == (localWon ? 15 : 10));
        // Starting from 100 coins, the three lives cost 3, leaving 97.
        assertEquals(97, new Myplayer(mesa.getSharedPreferences("info_username", 0)).getMonedas());
    }

    @Test
    public void loadingResumedAgainOpensOneTable() throws Exception {
        MainActivity menu = AppTestSupport.signInToMenu("offline3", false).get();
        menu.findViewById(R.id.img_basico).performClick();
        ActivityController<LoadGameActivity> load = Robolectric.buildActivity(LoadGameActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup();
        // A second resume must not start a second table.
        load.pause().resume();
        idleUntil(() -> shadowOf(load.get()).peekNextStartedActivity() != null);
        shadowOf(load.get()).getNextStartedActivity();
        // The real sleep plus idling gives a duplicate start time to appear; none may.
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(load.get()).getNextStartedActivity());
    }

    @Test
    public void backButtonForcesTheEnd() throws Exception {
        Mesajuego mesa = openTable("offline2", R.id.img_extreme, 1);
        // Three seconds into the game, the back button forces the end; the forced end saves a
        // score of 1.
        idleFor(3000);
        mesa.onBackPressed();
        assertEquals("Thank you for playing", ShadowToast.getTextOfLatestToast());
        idleFor(1500);
        assertTrue(mesa.isFinishing());
        idleUntil(() -> new Myplayer(mesa.getSharedPreferences("info_username", 0)).getScore() == 1);
    }
}
