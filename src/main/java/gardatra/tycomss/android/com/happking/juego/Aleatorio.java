/*
 * Returns a random index from 0 to dimension minus one, using a new Random on each call.
 */
package gardatra.tycomss.android.com.happking.juego;

import java.util.Random;

public class Aleatorio {
    public Aleatorio() {
    }

    public static int getDealer(int dimension){
        int num=0;
        Random rnd = new Random();
        num=rnd.nextInt(dimension);

        return num;
    }
}
