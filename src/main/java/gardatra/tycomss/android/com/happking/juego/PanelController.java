/*
 * Switches three in-game action buttons on or off together, or in the two partial sets chosen by
 * habilitartodoswithKiller.
 */
package gardatra.tycomss.android.com.happking.juego;

import android.widget.Button;

public class PanelController {
     Button btnquedarsebaraja;
     Button btnchange;
     Button btnsacarbarajadearriba;
     Gamecontroller gamecontroller;
    public PanelController(Button btnchange, Button btnquedarsebaraja, Button btnsacarbarajadearriba){
        this.btnchange=btnchange;
        this.btnquedarsebaraja=btnquedarsebaraja;
        this.btnsacarbarajadearriba=btnsacarbarajadearriba;
    }
    public void setGameController(Gamecontroller gamecontroller) {
        this.gamecontroller = gamecontroller;
    }
    public void habilitartodos(){
        btnchange.setEnabled(true);
        btnquedarsebaraja.setEnabled(true);
        btnsacarbarajadearriba.setEnabled(true);
    }
    public void deshabilitartodos(){
        btnchange.setEnabled(false);
        btnquedarsebaraja.setEnabled(false);
        btnsacarbarajadearriba.setEnabled(false);
    }

    /**
     * When withKiller is true, the draw-from-top and keep buttons are enabled. Otherwise the
     * change and keep buttons are. The keep button is enabled in both cases. The button not named
     * is left as it was, not disabled, so call deshabilitartodos first if it must be off.
     */
    public void habilitartodoswithKiller(boolean withKiller){
        if(withKiller){
            btnsacarbarajadearriba.setEnabled(true);
            btnquedarsebaraja.setEnabled(true);
        }else{
            btnchange.setEnabled(true);
            btnquedarsebaraja.setEnabled(true);
        }
    }


}
