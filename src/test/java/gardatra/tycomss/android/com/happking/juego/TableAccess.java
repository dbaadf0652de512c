package gardatra.tycomss.android.com.happking.juego;

/**
 * Lets tests outside this package move the dealer's seat, as a finished round would.
 */
public class TableAccess {
    /**
     * This is in Gamecontroller's package so it can reach id_dealer. Only the id changes; no cards
     * are dealt.
     */
    public static void setDealer(Gamecontroller game, String idpg) {
        game.id_dealer = idpg;
    }
}
