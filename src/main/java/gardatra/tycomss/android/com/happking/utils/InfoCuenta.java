/*
 * A mutable holder for account data, with a getter and setter for each field. The only logic is
 * clearInformacion, which empties a private app file. Nothing in this class writes account data to
 * that file or reads it back.
 */
package gardatra.tycomss.android.com.happking.utils;

import android.content.Context;
import android.net.Uri;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;

public class InfoCuenta {
    String idusuario;
    String alias;
    int score;
    boolean disponible;
    Uri photourl;
    String correo;
    int monedas;
    String idpg;
    /**
     * The constructor and setter keep the caller's list itself and the getter returns that same
     * list, so changes made through any of these references show up in all of them.
     */
    ArrayList<String> tipoJuegos;

    public InfoCuenta(String idusuario, String alias, int score, boolean disponible, Uri photourl, String correo, int monedas, String idpg, ArrayList<String> tipoJuegos) {
        this.idusuario = idusuario;
        this.alias = alias;
        this.score = score;
        this.disponible = disponible;
        this.photourl = photourl;
        this.correo = correo;
        this.monedas = monedas;
        this.idpg = idpg;
        this.tipoJuegos = tipoJuegos;
    }

    public String getIdusuario() {
        return idusuario;
    }

    public String getAlias() {
        return alias;
    }

    public int getScore() {
        return score;
    }

    public boolean isDisponible() {
        return disponible;
    }

    public Uri getPhotourl() {
        return photourl;
    }

    public void setPhotourl(Uri photourl) {
        this.photourl = photourl;
    }

    public String getCorreo() {
        return correo;
    }

    public void setCorreo(String correo) {
        this.correo = correo;
    }

    public int getMonedas() {
        return monedas;
    }

    public void setMonedas(int monedas) {
        this.monedas = monedas;
    }

    public String getIdpg() {
        return idpg;
    }

    public void setIdpg(String idpg) {
        this.idpg = idpg;
    }

    public ArrayList<String> getTipoJuegos() {
        return tipoJuegos;
    }

    public void setTipoJuegos(ArrayList<String> tipoJuegos) {
        this.tipoJuegos = tipoJuegos;
    }

    public void setIdusuario(String idusuario) {
        this.idusuario = idusuario;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setDisponible(boolean disponible) {
        this.disponible = disponible;
    }

    /**
     * The file lives in the app's internal storage and is opened by name through
     * Context.openFileOutput.
     */
    static final String FILE_NAMEUSER = "usera32ccount343.txt";

    /**
     * Opening in MODE_PRIVATE truncates the file, so its old contents are lost and it ends up
     * holding a single line break. If opening fails, the stack trace is printed and the method
     * returns without throwing.
     */
    public static void clearInformacion(Context context) {
        PrintWriter out = null;
        try {
            FileOutputStream fos = context.openFileOutput(FILE_NAMEUSER, Context.MODE_PRIVATE);
            out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(fos)));
            out.println("");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // out is still null when openFileOutput threw. Closing flushes the buffered writer,
            // and until then the line break may not have reached the file.
            if(out != null)
                out.close();
        }
    }
}
