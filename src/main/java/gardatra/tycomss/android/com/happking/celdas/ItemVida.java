/*
 * Holds one package's coin amount and life count, both as strings shown as given.
 */
package gardatra.tycomss.android.com.happking.celdas;

public class ItemVida {
    String coins;
    String lifes;

    public ItemVida(String coins, String lifes) {
        this.coins = coins;
        this.lifes = lifes;
    }

    public String getCoins() {
        return coins;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    public String getLifes() {
        return lifes;
    }

    public void setLifes(String lifes) {
        this.lifes = lifes;
    }
}
