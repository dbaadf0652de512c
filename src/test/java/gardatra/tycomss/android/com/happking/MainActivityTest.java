/*
 * Robolectric tests that sign in through the app's own flow against the local game server, reach
 * the main menu and press its buttons. Each test then checks button labels, dialogs, toasts,
 * started intents or the preferences stored under "info_username". Popups that depend on a server
 * request are awaited with idleUntil. The payment result is a static flag, so tearDown sets it
 * back to unpaid.
 */
package gardatra.tycomss.android.com.happking;

import static gardatra.tycomss.android.com.happking.AppTestSupport.idleUntil;
import static gardatra.tycomss.android.com.happking.AppTestSupport.signInToMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import billing.PagoStandIn;
import gardatra.tycomss.android.com.happking.juego.ManageOffline;
import gardatra.tycomss.android.com.happking.juego.Myplayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Set by each test before button() is used.
     */
    MainActivity menu;

    @Before
    public void setUp() throws Exception {
        // Starts the server process once per JVM and points Enlaces.urlBase at it for every test.
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        // The flag is static and outlives the test, so it is reset here to keep later tests
        // unpaid.
        PagoStandIn.setPaid(false);
    }

    Button button(int id) {
        return menu.findViewById(id);
    }

    /**
     * Without a measure and layout the list has no size; the row view comes fresh from the
     * adapter, and performItemClick fires the list's item listener.
     */
    void clickRow(ListView list, int row) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
    }

    @Test
    public void signInReachesMenuWithServerCoinsAndScore() throws Exception {
        // A new user starts with 100 coins, score 0 and three lives, as the server and the default
        // prefs give them.
        menu = signInToMenu("menu1", false).get();
        assertEquals("100", button(R.id.btnmonedas).getText().toString());
        assertEquals("Score 0", button(R.id.btnscore).getText().toString());
        assertEquals("3 lives", button(R.id.btnvidas).getText().toString());
        assertEquals("Player menu1", menu.mCurrPlayer.getAlias());
    }

    @Test
    public void storePackIsBoughtThroughPurchaseIdAndPaymentAnswersUnpaid() throws Exception {
        menu = signInToMenu("menu2", false).get();
        button(R.id.btntienda).performClick();
        // The store list arrives from the server, so the looper is idled until a dialog containing
        // the list exists.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.listaofertas) != null);
        Dialog store = ShadowDialog.getLatestDialog();
        assertEquals("COINS", ((TextView) store.findViewById(R.id.tltpopup)).getText().toString());
        ListView list = store.findViewById(R.id.listaofertas);
        assertEquals(3, list.getAdapter().getCount());

        // Unpaid row 1: the pending pack becomes 500, but the coins stay 100 and the failure toast
        // appears.
        clickRow(list, 1);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The payment was not completed", ShadowToast.getTextOfLatestToast());
        assertEquals(500, menu.mManageBtnopciones.cantidadMonedas);
        assertEquals("100", button(R.id.btnmonedas).getText().toString());

        // Paid row 0 raises 100 coins to 200, both on the button and in the saved preferences.
        PagoStandIn.setPaid(true);
        clickRow(list, 0);
        idleUntil(() -> "200".equals(button(R.id.btnmonedas).getText().toString()));
        assertEquals(200, new Myplayer(menu.getSharedPreferences("info_username", 0)).getMonedas());
    }

    @Test
    public void livesPopupChoiceSetsLives() throws Exception {
        menu = signInToMenu("menu3", false).get();
        button(R.id.btnvidas).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        // Row 1 of the lives list means 2 lives; the popup closes and the choice is saved.
        clickRow(popup.findViewById(R.id.listavidas), 1);
        assertFalse(popup.isShowing());
        assertEquals("2 lives", button(R.id.btnvidas).getText().toString());
        assertEquals(2, new Myplayer(menu.getSharedPreferences("info_username", 0)).getNumvidas());
    }

    @Test
    public void dailyGiftOnceADay() throws Exception {
        menu = signInToMenu("menu4", false).get();
        // The first gift of the day adds 50 coins, taking 100 to 150.
        button(R.id.btnregalo).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.txtmsg) != null);
        Dialog gift = ShadowDialog.getLatestDialog();
        assertEquals("You win 50 coins of gift!", ((TextView) gift.findViewById(R.id.txtmsg)).getText().toString());
        assertEquals("150", button(R.id.btnmonedas).getText().toString());
        gift.findViewById(R.id.btnaceptaroferta).performClick();

        // Clearing the shown dialogs leaves only the second request's dialogs to check: none has a
        // gift message, and the coins stay 150.
        ShadowDialog.reset();
        button(R.id.btnregalo).performClick();
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(150, new Myplayer(menu.getSharedPreferences("info_username", 0)).getMonedas());
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.findViewById(R.id.txtmsg) != null));
    }

    @Test
    public void signOutReturnsToSignup() throws Exception {
        menu = signInToMenu("menu5", false).get();
        // The exit button signs out; after the sign-out completes, the signup screen starts and
        // the menu is finishing.
        button(R.id.btnsalir).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(SignupActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void configAndOffersShowTheirToasts() throws Exception {
        menu = signInToMenu("menu6", false).get();
        button(R.id.btnconfig).performClick();
        assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());
        button(R.id.btnofertas).performClick();
        assertEquals("No promotional video", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gameTypeTapStartsLoadGameWithExtras() throws Exception {
        menu = signInToMenu("menu7", false).get();
        // Position 2 means 3 machine players, and happyace is type "3".
        menu.spinmachineplayers.setSelection(2);
        menu.findViewById(R.id.img_happyace).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(LoadGameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("extra_tipodejuego"));
        assertEquals(3, next.getIntExtra("extra_num_players_machine", 0));
        assertEquals(3, next.getIntExtra("extra_num_lifes", 0));
        // The mode is read under its literal key, and it must still say offline.
        ManageOffline mode = next.getParcelableExtra("extra_estado_online");
        assertNotNull(mode);
        assertFalse(mode.getisonline());
        // Runs tasks still pending on the main looper before the test ends.
        ShadowLooper.idleMainLooper();
    }
}
