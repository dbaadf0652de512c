/*
 * Online table tests in which this device creates the room. openTable signs in with multiplayer,
 * taps basic, and expects the loading screen to start the table within 2300 ms of looper time, as
 * the room creator. Opponent moves are injected as real-time messages from "p_opponent1", and the
 * first two deck cards are fixed beforehand so dealt values are known. The tests check seats,
 * cards, lives, toasts, game states and the end dialog.
 */
package gardatra.tycomss.android.com.happking;

import static gardatra.tycomss.android.com.happking.AppTestSupport.idleFor;
import static gardatra.tycomss.android.com.happking.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.games.InvitationsClient;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;

import gardatra.tycomss.android.com.happking.juego.Carta;
import gardatra.tycomss.android.com.happking.juego.Gamecontroller;
import gardatra.tycomss.android.com.happking.juego.Myplayer;
import gardatra.tycomss.android.com.happking.juego.TableAccess;
import gardatra.tycomss.android.com.happking.juego.Action.NotificarSalidaJuego;
import gardatra.tycomss.android.com.happking.juego.Action.SendChangeMediacion;
import gardatra.tycomss.android.com.happking.juego.Action.SendEstadoFinronda;
import gardatra.tycomss.android.com.happking.juego.Action.SendEstadoRepartir;
import gardatra.tycomss.android.com.happking.juego.Action.SendEstadoSaliorey;
import gardatra.tycomss.android.com.happking.juego.Action.SendEstadoSelectDealer;
import gardatra.tycomss.android.com.happking.juego.Action.SendMediacionEstado;
import gardatra.tycomss.android.com.happking.juego.Action.SendPlayerPresKillBtn;
import gardatra.tycomss.android.com.happking.juego.Action.SendPlayerPresStayBtn;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Online play through the Play Games stand-in: this device creates the room, and the test sends
 * what the opponents' devices would.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineGameTest {
    Mesajuego mesa;
    Gamecontroller game;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    /** From the menu, online, to the table that the creator's LoadGame opens. */
    void openTable(String user, int opponents) throws Exception {
        MainActivity menu = AppTestSupport.signInToMenu(user, true).get();
        menu.spinmachineplayers.setSelection(opponents - 1);
        menu.findViewById(R.id.img_basico).performClick();
        Intent toLoad = shadowOf(menu).getNextStartedActivity();
        LoadGameActivity load = Robolectric.buildActivity(LoadGameActivity.class, toLoad).setup().get();
        // 2300 ms of looper time is what the creator's loading screen gets to start the table.
        idleFor(2300);
        Intent toTable = shadowOf(load).getNextStartedActivity();
        // A null intent means the loading screen did not open the table as the room's creator.
        assertNotNull("LoadGame was not received as own", toTable);
        mesa = Robolectric.buildActivity(Mesajuego.class, toTable).setup().get();
        game = mesa.gamecontroller;
        AppTestSupport.realFrames();
    }

    void fromOpponent(String description, JSONObject action) throws Exception {
        // Each message is one JSON object keyed by the action's description, holding the action's
        // JSON as bytes, sent as participant "p_opponent1".
        Mesajuego.messageManager.onRealTimeMessageReceived(new RealTimeMessage("p_opponent1",
                new JSONObject().put(description, action).toString().getBytes()));
    }

    String seatName(int seat) {
        return mesa.arrUiPlayer.get(seat).getTxtNombre().getText().toString();
    }

    /** The opponent deals: this device deals the same deck, my card from the second place. */
    void opponentDeals(int dealerCard, int myCard) throws Exception {
        // A deal takes the first two cards off the deck, so setting them fixes both dealt values.
        game.baraja.set(0, new Carta(Carta.tipocarta.trebol, true, dealerCard));
        game.baraja.set(1, new Carta(Carta.tipocarta.rombo, true, myCard));
        fromOpponent(SendEstadoRepartir.description, new SendEstadoRepartir().toJSON());
        // 1100 ms lets the deal finish before the test reads the cards.
        idleFor(1100);
    }

    @Test
    public void onlineStartSeatsEveryParticipant() throws Exception {
        // Two opponents plus the local player fill seats 0 to 2 and hide seat 3; the local id is
        // "p_" followed by the user name.
        openTable("online1", 2);
        assertEquals(3, mesa.jugadores.size());
        assertEquals("Player online1", seatName(0));
        assertEquals("Opponent 1", seatName(1));
        assertEquals("Opponent 2", seatName(2));
        assertEquals(View.INVISIBLE, mesa.arrUiPlayer.get(3).getLayout().getVisibility());
        assertEquals("p_online1", mesa.game.getLocalPlayerIdentifier());
    }

    @Test
    public void opponentMessagesDriveARound() throws Exception {
        openTable("online2", 1);
        // Three seconds lets the round start, with the opponent in seat 1 as dealer.
        idleFor(3000);
        Myplayer me = mesa.jugadores.get(0);
        Myplayer dealer = mesa.jugadores.get(1);
        assertEquals("p_opponent1", dealer.getIdpg());
        int deck = game.baraja.size();

        // The deal takes two cards: the dealer gets 9 and the local player 4.
        opponentDeals(9, 4);
        assertEquals(deck - 2, game.baraja.size());
        assertEquals(4, me.getCarta().getValor());
        assertEquals(9, dealer.getCarta().getValor());

        // Mediation begins and the turn passes to the local player, not yet started, which enables
        // stay and deal.
        fromOpponent(SendMediacionEstado.description, new SendMediacionEstado().toJSON());
        SendChangeMediacion turn = new SendChangeMediacion();
        turn.idturno = me.getIdpg();
        turn.iniciado = false;
        fromOpponent(SendChangeMediacion.description, turn.toJSON());
        idleFor(3500);
        assertTrue(mesa.btnquedarsebaraja.isEnabled());
        assertTrue(mesa.btnrepartir.isEnabled());

        // Pressing deal swaps cards with the dealer: local 4 becomes 9, dealer 9 becomes 4, and
        // stay is disabled.
        mesa.btnrepartir.performClick();
        idleFor(2000);
        assertFalse(mesa.btnquedarsebaraja.isEnabled());
        assertEquals(9, me.getCarta().getValor());
        assertEquals(4, dealer.getCarta().getValor());

        // The turn moves to the dealer; with the deck top set to 2, the dealer's kill press draws
        // that 2.
        turn.idturno = dealer.getIdpg();
        turn.iniciado = true;
        fromOpponent(SendChangeMediacion.description, turn.toJSON());
        idleFor(500);
        game.baraja.set(0, new Carta(Carta.tipocarta.corazon, true, 2));
        fromOpponent(SendPlayerPresKillBtn.description, new SendPlayerPresKillBtn().toJSON());
        idleFor(2500);
        assertEquals(2, dealer.getCarta().getValor());

        // At round end the dealer's 2 loses to the local 9, so the dealer drops from 3 lives to 2
        // and the loser toast names the dealer.
        fromOpponent(SendEstadoFinronda.description, new SendEstadoFinronda().toJSON());
        assertEquals("LOOSER Opponent 1\n", ShadowToast.getTextOfLatestToast());
        assertEquals(2, dealer.getNumvidas());
        assertEquals("2", mesa.arrUiPlayer.get(1).getTxtVidasPlayer().getText().toString());

        fromOpponent(SendEstadoSelectDealer.description, new SendEstadoSelectDealer().toJSON());
        assertEquals(Gamecontroller.tipojuego.selectdealer, game.getEstadogame());
    }

    @Test
    public void opponentDealerStays() throws Exception {
        openTable("online6", 1);
        idleFor(3000);
        Myplayer dealer = mesa.jugadores.get(1);
        opponentDeals(8, 5);
        fromOpponent(SendMediacionEstado.description, new SendMediacionEstado().toJSON());
        SendChangeMediacion turn = new SendChangeMediacion();
        turn.idturno = dealer.getIdpg();
        turn.iniciado = true;
        fromOpponent(SendChangeMediacion.description, turn.toJSON());
        idleFor(500);
        // The dealer's turn shows its timer background; the stay message hides it and keeps the
        // card at 8.
        assertEquals(View.VISIBLE, mesa.arrUiPlayer.get(1).getTimebg().getVisibility());

        fromOpponent(SendPlayerPresStayBtn.description, new SendPlayerPresStayBtn().toJSON());
        idleFor(600);
        assertEquals(View.INVISIBLE, mesa.arrUiPlayer.get(1).getTimebg().getVisibility());
        assertEquals(8, dealer.getCarta().getValor());
    }

    @Test
    public void kingRoundEndsFromTheDealersDevice() throws Exception {
        openTable("online3", 1);
        idleFor(3000);
        // Makes the local player the dealer, so the deal's king lands on this device's card.
        TableAccess.setDealer(game, mesa.game.getLocalPlayerIdentifier());
        opponentDeals(13, 6);
        fromOpponent(SendEstadoSaliorey.description, new SendEstadoSaliorey().toJSON());
        assertEquals(Gamecontroller.tipojuego.saliorey, game.getEstadogame());
        // Up to 60 steps of 250 ms, 15 seconds in all, for the king state to reach round end on
        // its own; the local player is then named loser.
        for (int i = 0; i < 60 && game.getEstadogame() != Gamecontroller.tipojuego.finronda; i++) {
            idleFor(250);
        }
        assertEquals(Gamecontroller.tipojuego.finronda, game.getEstadogame());
        assertEquals("LOOSER Player online3\n", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lastPlayerStandingWinsAndLeaversAreRemoved() throws Exception {
        openTable("online4", 2);
        idleFor(3000);
        Myplayer leaver = mesa.jugadores.get(2);
        // The exit notice removes the leaver from the players and hides that seat.
        fromOpponent(NotificarSalidaJuego.description, new NotificarSalidaJuego(leaver.getIdpg()).toJSON());
        assertEquals(2, mesa.jugadores.size());
        assertFalse(mesa.jugadores.contains(leaver));
        assertEquals(View.INVISIBLE, mesa.arrUiPlayer.get(2).getLayout().getVisibility());

        // With one life left and a 3 against the opponent's 10, the local player is out, so the
        // end dialog names the opponent as winner.
        mesa.jugadores.get(0).setNumvidas(1);
        opponentDeals(10, 3);
        fromOpponent(SendEstadoFinronda.description, new SendEstadoFinronda().toJSON());
        idleFor(1000);
        Dialog end = ShadowDialog.getLatestDialog();
        assertEquals("THE WINNER IS: Opponent 1", ((TextView) end.findViewById(R.id.txtmsg)).getText().toString());
    }

    @Test
    public void upsAndDownNearTieIsNotScored() throws Exception {
        openTable("online7", 1);
        // Type "4" is ups and down; cards 8 and 7 differ by one, and neither player loses a life.
        mesa.strtipodejuego = "4";
        idleFor(3000);
        opponentDeals(8, 7);
        fromOpponent(SendEstadoFinronda.description, new SendEstadoFinronda().toJSON());
        idleFor(2000);
        assertEquals(3, mesa.jugadores.get(0).getNumvidas());
        assertEquals(3, mesa.jugadores.get(1).getNumvidas());
    }

    @Test
    public void invitationPopupAcceptGoesToLoading() throws Exception {
        Intent toLoad = AppTestSupport.signIn("online5", true);
        assertNotNull(toLoad);
        // The invitation callback registered at sign-in shows a toast and a popup; accepting it
        // starts the loading main activity from the application context.
        InvitationsClient.registeredCallback.onInvitationReceived(
                new Invitation("inv1", new Participant("p_ana", "ana", "Ana")));
        assertEquals("Incoming invitation from Ana", ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().findViewById(R.id.button_accept_popup_invitation).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoadMainActivity.class.getName(), next.getComponent().getClassName());
    }
}
