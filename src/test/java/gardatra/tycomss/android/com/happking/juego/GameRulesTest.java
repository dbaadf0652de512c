/*
 * Builds a Mesajuego table from an intent carrying a loaded deck, a player list and a dealer id,
 * and only creates the activity. The tests then call Gamecontroller steps directly: loser
 * selection per game type, dealing, dealer rotation, king detection, life loss and match end.
 * table() must run before the other helpers. losers() and scoreRound() rewrite fields of the
 * current game and call a single step, so later assertions depend on the state left behind by
 * earlier ones. setUp starts the shared server, which the reward test reaches through
 * Enlaces.urlBase.
 */
package gardatra.tycomss.android.com.happking.juego;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import gardatra.tycomss.android.com.happking.AppTestSupport;
import gardatra.tycomss.android.com.happking.LoadGameActivity;
import gardatra.tycomss.android.com.happking.Mesajuego;
import gardatra.tycomss.android.com.happking.R;
import gardatra.tycomss.android.com.happking.utils.Enlaces;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The rules a round rests on, on a table the app builds but has not started.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
    /**
     * Both fields are replaced on each table() call, so a test that builds several tables works
     * only on the latest.
     */
    Mesajuego mesa;
    Gamecontroller game;

    /**
     * The local player's id; the reward test replaces it with one issued by the server before
     * building the table.
     */
    String idusuario = "1";

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    /** Seats the local player "me" and machine players m1..m(n-1); m1 deals. */
    void table(String tipo, int players) {
        Myplayer me = new Myplayer(idusuario, "", "Me", "me", 0, 100, 3, "", "");
        // The local player is written to shared preferences so account reads during the game find
        // it.
        me.saveOnSharedPreferences(RuntimeEnvironment.getApplication());
        ArrayList<Myplayer> jugadores = new ArrayList<>();
        jugadores.add(me);
        for (int i = 1; i < players; i++) {
            // Machine ids run m1, m2 and so on, matching the "m1" dealer extra, so the seat after
            // the local player deals.
            jugadores.add(new Myplayer("m" + i, "", "M" + i, "m" + i, 0, 0, 3, "", ""));
        }
        Assets assets = new Assets();
        assets.loadBaraja();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Mesajuego.class)
                .putExtra(Engine.EXTRA_BARAJA, assets.getBaraja())
                .putExtra(Engine.EXTRA_PLAYERS, jugadores)
                .putExtra(Engine.EXTRA_DEALER, "m1")
                .putExtra("extra_tipodejuego", tipo)
                .putExtra("extra_estado_online", new ManageOffline(false));
        // Only create() runs, so no round has started and each test drives the steps itself.
        mesa = Robolectric.buildActivity(Mesajuego.class, intent).create().get();
        game = mesa.gamecontroller;
    }

    /**
     * Card values go to seats in list order, and analizaResultadoRep returns the losers as seat
     * indexes.
     */
    List<Integer> losers(String tipo, int... valores) {
        mesa.strtipodejuego = tipo;
        for (int i = 0; i < valores.length; i++) {
            game.jugadores.get(i).carta.valor = valores[i];
        }
        return game.analizaResultadoRep();
    }

    @Test
    public void losersPerGameType() {
        table("1", 4);
        // For type 1, a value held by three seats (6,6,2,6) makes those three lose. A pair
        // (9,9,4,11) does not, and the lowest card, 4 at seat 2, loses. Types 4 and 5 give the
        // same result as type 1 on 7,10,12,3.
        assertEquals(Arrays.asList(0, 1, 3), losers("1", 6, 6, 2, 6));
        assertEquals(Arrays.asList(2), losers("1", 9, 9, 4, 11));
        assertEquals(Arrays.asList(3), losers("1", 7, 10, 12, 3));
        assertEquals(Arrays.asList(3), losers("4", 7, 10, 12, 3));
        assertEquals(Arrays.asList(3), losers("5", 7, 10, 12, 3));

        // For type 2, badlucky flips the outcome on the same cards: true makes seat 2 (12,
        // highest) lose, and false makes seat 3 (3, lowest) lose.
        game.badlucky = true;
        assertEquals(Arrays.asList(2), losers("2", 7, 10, 12, 3));
        game.badlucky = false;
        assertEquals(Arrays.asList(3), losers("2", 7, 10, 12, 3));

        // For type 3, three equal values still lose together (8,2,8,8 gives seats 0, 2 and 3).
        // Otherwise the highest card loses: 12 at seat 3, then 12 at seat 2.
        assertEquals(Arrays.asList(0, 2, 3), losers("3", 8, 2, 8, 8));
        assertEquals(Arrays.asList(3), losers("3", 5, 5, 9, 12));
        assertEquals(Arrays.asList(2), losers("3", 7, 10, 12, 3));
    }

    @Test
    public void dealGivesEverySeatAFreshCard() {
        // A fresh table is built for each dealer, so dealing is checked starting from two
        // different seats.
        for (String dealer : new String[]{"m1", "m3"}) {
            table("1", 4);
            game.id_dealer = dealer;
            for (Myplayer jugador : game.jugadores) {
                // Zero marks a seat as not dealt yet. After dealing, every seat must hold a card
                // and the deck must be four cards shorter, one per seat.
                jugador.carta.valor = 0;
            }
            int antes = game.baraja.size();
            game.repartirController.lanzarOffline();
            for (Myplayer jugador : game.jugadores) {
                assertNotEquals(0, jugador.carta.valor);
            }
            assertEquals(antes - 4, game.baraja.size());
        }

        // a deck with no more cards than seats is replaced first, so the dealer can still draw
        table("1", 4);
        // Leaving exactly four cards, one per seat, must make the deal start from a new deck; 52
        // minus the four dealt gives 48.
        game.baraja.subList(4, game.baraja.size()).clear();
        game.repartirController.lanzarOffline();
        assertEquals(48, game.baraja.size());
    }

    @Test
    public void dealerRotatesAndCrazyKingChangesTheRule() {
        table("5", 3);
        // The dealer starts as m1, at seat 1. Each getNewDealer moves to the next seat, going m1,
        // then m2, then wrapping to the local player.
        assertEquals(2, game.repartirController.getIndexdealer() + 1);
        game.dealerController.getNewDealer();
        assertEquals("m2", game.id_dealer);
        assertEquals(0, game.repartirController.getIndexdealer());
        game.dealerController.getNewDealer();
        assertEquals("me", game.id_dealer);

        // Type "5" shows "Crazy King" until lanzarOffline picks type 1, 2 or 3 for the round and
        // the label changes.
        assertEquals("Crazy King", mesa.tipojuegoronda.getText().toString());
        game.dealerController.lanzarOffline();
        assertTrue(Arrays.asList("1", "2", "3").contains(mesa.strtipodejuego));
        assertNotEquals("Crazy King", mesa.tipojuegoronda.getText().toString());
    }

    @Test
    public void kingsPerGameType() {
        table("1", 3);
        // With cards 13, 1 and 13, buscarreyes finds kings and seats 0 and 2 are collected. Under
        // type 3 the same cards make seat 1 (value 1) the only holder. Changing that card to 4
        // leaves buscarreyes_happyace with nothing to find.
        game.jugadores.get(0).carta.valor = 13;
        game.jugadores.get(1).carta.valor = 1;
        game.jugadores.get(2).carta.valor = 13;
        assertTrue(game.buscarreyes());
        game.salioreyController.getPlayersconKing();
        assertEquals(Arrays.asList(game.jugadores.get(0), game.jugadores.get(2)), game.currplayersking);

        mesa.strtipodejuego = "3";
        assertTrue(game.buscarreyes_happyace());
        game.salioreyController.getPlayersconKing();
        assertEquals(Arrays.asList(game.jugadores.get(1)), game.currplayersking);

        game.jugadores.get(1).carta.valor = 4;
        assertFalse(game.buscarreyes_happyace());

        // Extreme adds one player who holds no king, whichever seat that is
        table("2", 2);
        // Seat 0 holds the only king, so the extra player can only be seat 1.
        game.jugadores.get(0).carta.valor = 13;
        game.jugadores.get(1).carta.valor = 5;
        game.salioreyController.getPlayersconKing();
        game.salioreyController.getRandomKingbyExtremetipe();
        assertEquals(Arrays.asList(game.jugadores.get(0), game.jugadores.get(1)), game.currplayersking);

        // the first king in the last seat: the "+N" counts the seats from there to the extra king
        table("2", 3);
        // The king sits in the last seat, seat 2. The extra seat, 0 or 1, is reached by counting
        // forward with wraparound: seat 0 is +1 and seat 1 is +2, which equals index + 1.
        game.jugadores.get(0).carta.valor = 5;
        game.jugadores.get(1).carta.valor = 6;
        game.jugadores.get(2).carta.valor = 13;
        game.salioreyController.getPlayersconKing();
        game.salioreyController.getRandomKingbyExtremetipe();
        int extra = game.jugadores.indexOf(game.currplayersking.get(1));
        assertEquals("+" + (extra + 1), game.playermesacontroller.getPlayerenmesa(game.jugadores.get(2))
                .getTxtaddposKing().getText().toString());
    }

    @Test
    public void kingAnimationEndDoesNotHoldTheScreen() {
        table("1", 3);
        // The animation-end callback must return in under a second. After 10 seconds of looper
        // time, the game must have left the loading state.
        long start = System.currentTimeMillis();
        game.listenerAnimarKing.onAnimationEnd(null);
        assertTrue(System.currentTimeMillis() - start < 1000);
        AppTestSupport.idleFor(10000);
        assertNotEquals(Gamecontroller.tipojuego.loading, game.getEstadogame());
    }

    @Test
    public void shuffleCanLeaveACardInPlace() {
        // a fair shuffle leaves some card where it was about two times in three
        List<Carta.tipocarta> loadOrder = Arrays.asList(Carta.tipocarta.corazon, Carta.tipocarta.espada,
                Carta.tipocarta.rombo, Carta.tipocarta.trebol);
        // Cards load in suit order corazon, espada, rombo, trebol, with values 1 to 13. A card's
        // load index is therefore suit index × 13 + value − 1; for example, espada 3 gives 13 + 2
        // = 15.
        boolean inPlace = false;
        for (int deck = 0; deck < 20; deck++) {
            Assets assets = new Assets();
            assets.loadBaraja();
            for (int i = 0; i < 52; i++) {
                Carta carta = assets.getBaraja().get(i);
                inPlace |= loadOrder.indexOf(carta.getTipo()) * 13 + carta.getValor() - 1 == i;
            }
        }
        // The check needs at least one card still at its load index across the 20 decks. For a
        // fair shuffle, the chance that all 20 decks miss is about 0.368^20, near 2e-9.
        assertTrue(inPlace);
    }

    /**
     * Puts the game in finronda with the given loser indexes, then getMsginroom(false) applies the
     * round's outcome.
     */
    void scoreRound(Integer... losers) {
        game.estadogame = Gamecontroller.tipojuego.finronda;
        game.idxLoosers = new ArrayList<>(Arrays.asList(losers));
        game.getMsginroom(false);
    }

    @Test
    public void playerWithNoLivesLeavesTheTable() {
        table("1", 3);
        Myplayer m2 = game.jugadores.get(2);
        // The seat and card views are taken before scoring, since they are looked up by player and
        // must still be checked after the player is removed.
        View seat = game.playermesacontroller.uiplayerenmesa.get(m2).getLayout();
        View card = game.cartasmesacontroller.cartasenmesa.get(m2);
        // With one life left, losing removes m2: the list drops to two players, the seat becomes
        // INVISIBLE and the card becomes GONE.
        m2.setNumvidas(1);
        scoreRound(2);

        assertEquals(2, game.jugadores.size());
        assertFalse(game.jugadores.contains(m2));
        assertEquals(View.INVISIBLE, seat.getVisibility());
        assertEquals(View.GONE, card.getVisibility());
    }

    @Test
    public void lastTwoLosingTogetherIsATie() {
        table("1", 2);
        game.jugadores.get(0).setNumvidas(1);
        game.jugadores.get(1).setNumvidas(1);
        // The last two players both lose their final life at once. After the alert's positive
        // button is clicked and the looper idles for 1.5 seconds, the list is empty and the tie
        // message shows.
        scoreRound(0, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idleFor(1500);

        assertTrue(game.jugadores.isEmpty());
        assertEquals("MATCH TIE!!!", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtmsg)).getText().toString());
    }

    @Test
    public void upsAndDownDuelGetsTwoLivesOnceAndEnds() {
        table("4", 3);
        // For type 4, when seat 2 drops out and two players remain, each survivor gets 2 lives.
        // Seat 1 then loses twice, going from 2 to 1 to out, and the lives are not reset in
        // between.
        game.jugadores.get(2).setNumvidas(1);
        scoreRound(2);
        assertEquals(2, game.jugadores.get(0).getNumvidas());
        assertEquals(2, game.jugadores.get(1).getNumvidas());

        scoreRound(1);
        assertEquals(1, game.jugadores.get(1).getNumvidas());
        scoreRound(1);
        AppTestSupport.idleFor(1500);

        assertEquals(1, game.jugadores.size());
        assertEquals("THE WINNER IS: Me", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtmsg)).getText().toString());
    }

    @Test
    public void machinePlayersGetDistinctIds() throws Exception {
        // with 7 machine players about one game in five drew a shared id; 60 games would show it
        LoadGameActivity load = Robolectric.buildActivity(LoadGameActivity.class).get();
        List<Callable<Assets>> games = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            // Sixty Engine builds run in parallel, and each must give 8 distinct idpg values: the
            // 7 machine players plus the local player.
            games.add(() -> new Engine(7, load, "5", 3).doInBackground());
        }
        // A pool as large as the task list lets all 60 builds run at once.
        ExecutorService pool = Executors.newFixedThreadPool(60);
        for (Future<Assets> built : pool.invokeAll(games)) {
            Set<String> ids = new HashSet<>();
            for (Myplayer jugador : built.get().getJugadores()) {
                ids.add(jugador.getIdpg());
            }
            assertEquals(8, ids.size());
        }
        pool.shutdown();
    }

    @Test
    public void localWinnerIsRewarded() throws Exception {
        // Logs in directly with tag logingamer, so the server issues an id that the local player
        // then uses.
        HttpURLConnection login = (HttpURLConnection) new URL(Enlaces.urlBase + "/listenlogin.php").openConnection();
        login.setDoOutput(true);
        try (OutputStream out = login.getOutputStream()) {
            out.write("tag=logingamer&a1=winner&a2=w&a3=W".getBytes());
        }
        idusuario = new JSONObject(new Scanner(login.getInputStream()).useDelimiter("\\A").next()).getString("idusuario");
        table("1", 2);
        // Removing seat 1 leaves the local player alone, so managefinjuego declares them the
        // winner. The wait then polls the saved preferences until the stored score reads 15.
        game.jugadores.remove(1);

        game.managefinjuego();

        assertEquals("THE WINNER IS: Me", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtmsg)).getText().toString());
        AppTestSupport.idleUntil(() -> new Myplayer(mesa.getSharedPreferences("info_username", 0)).getScore() == 15);
    }
}
