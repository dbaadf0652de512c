/*
 * Keeps five game-type option controls and the game type the player has chosen.
 * configurarEstadoBtnTipoJuego puts every option into its online state, pairing each with the
 * number that the comment below calls the server's game type (1 basico, 2 extreme, 3 happyace, 4
 * upsanddown, 5 crazyking). The chosen type starts at -1 and changes only through
 * setTipoJuegoChoose.
 */
package gardatra.tycomss.android.com.happking.juego;

import gardatra.tycomss.android.com.happking.MainActivity;

public class ManageBtntipojuego {
    OpcTipojuego basico;
    OpcTipojuego crazyking;
    OpcTipojuego upsanddown;
    OpcTipojuego happyace;
    OpcTipojuego extreme;
    MainActivity activity;
    /**
     * Starts at -1 and holds whatever value setTipoJuegoChoose last stored.
     */
    int          currtipojuego;

    public ManageBtntipojuego(OpcTipojuego basico,
                              OpcTipojuego crazyking,
                              OpcTipojuego upsanddown,
                              OpcTipojuego happyace,
                              OpcTipojuego extreme,
                              MainActivity activity)
    {
        this.basico = basico;
        this.crazyking = crazyking;
        this.upsanddown = upsanddown;
        this.happyace = happyace;
        this.extreme = extreme;
        this.activity = activity;
        currtipojuego = -1;
    }

    public int getTipoJuegoChoose(){ return currtipojuego; }

    /**
     * Stores the value with no range check, so any int, including -1, is accepted.
     */
    public void setTipoJuegoChoose(int tipojuego){
         currtipojuego = tipojuego;
    }

    public void configurarEstadoBtnTipoJuego(final Myplayer mplayer){
        manageEstadoBtnTipoJuegoOnline(mplayer);
    }

    /**
     * Applies the online state to all five options in a fixed order, each paired with its game
     * type number.
     */
    private void manageEstadoBtnTipoJuegoOnline (final Myplayer mplayer){
        setEstadoBtnTipoJuegoOnline(basico,1);
        setEstadoBtnTipoJuegoOnline(crazyking,5);
        setEstadoBtnTipoJuegoOnline(upsanddown,4);
        setEstadoBtnTipoJuegoOnline(happyace,3);
        setEstadoBtnTipoJuegoOnline(extreme,2);
    }
    //---------------------------------------------------------------------------------------
    // n es numero de tipo juego en servidor
    //---------------------------------------------------------------------------------------
    private void setEstadoBtnTipoJuegoOnline(OpcTipojuego target, final int n){
        // Only switches the option's visual state; n is not read in this body.
        target.setestadoonline();
    }

    private void manageEstadoBtnTipoJuegoOffline(final Myplayer mplayer){
        setEstadoBtnTipoJuegoOffline(basico,1);
        setEstadoBtnTipoJuegoOffline(crazyking,5);
        setEstadoBtnTipoJuegoOffline(upsanddown,4);
        setEstadoBtnTipoJuegoOffline(happyace,3);
        setEstadoBtnTipoJuegoOffline(extreme,2);
    }

    private void setEstadoBtnTipoJuegoOffline(OpcTipojuego target, final int n){
        target.setestadooffline();
    }
}
