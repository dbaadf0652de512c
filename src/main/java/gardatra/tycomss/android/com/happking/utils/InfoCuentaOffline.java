/*
 * An account record with five fields that saves itself to a private text file, one field per line.
 * guardarDatos writes the fields in a fixed order, loadDatos reads them back in that same order,
 * and clearInformacion overwrites the file with one empty line. After a clear, loadDatos reads an
 * empty id, then finds no alias line and returns null. So a cleared file and a missing file both
 * behave as if nothing had been saved.
 */
package gardatra.tycomss.android.com.happking.utils;

import android.content.Context;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public class InfoCuentaOffline {
    String idusuario;
    String alias;
    int score;
    boolean disponible;
    Uri photourl;

    public InfoCuentaOffline(String idusuario, String alias, int score, boolean disponible, Uri photourl) {
        this.idusuario = idusuario;
        this.alias = alias;
        this.score = score;
        this.disponible = disponible;
        this.photourl = photourl;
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

    public void setPhotourl(Uri photourl) {
        this.photourl = photourl;
    }

    /**
     * This name differs from InfoCuenta's file, so clearing one class's file leaves the other's
     * untouched.
     */
    static final String FILE_NAMEUSER = "userAccountOfflin435e.txt";

    /**
     * Line order here must match loadDatos: id, alias, score, 1 or 0 for disponible, photo address
     * (an empty line when there is no photo).
     */
    public static void guardarDatos(Context context, InfoCuentaOffline infoCuenta){
        // MODE_PRIVATE truncates the file, so each save replaces the whole record instead of
        // appending to it.
        PrintWriter out = null;
        try {
            FileOutputStream fos = context.openFileOutput(FILE_NAMEUSER, Context.MODE_PRIVATE);
            out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(fos)));
            // The id and alias must not contain line breaks, or loadDatos would read the later
            // fields from the wrong lines. A null value is printed as the text "null" and comes
            // back as that string.
            out.println(infoCuenta.idusuario);
            out.println(infoCuenta.alias);
            out.println(infoCuenta.score);
            if(infoCuenta.disponible)
                out.println("1");
            else
                out.println("0");
            // A missing photo is written as an empty line, so a saved record always has five
            // lines. loadDatos turns that empty line back into null.
            out.println(infoCuenta.photourl == null ? "" : infoCuenta.photourl.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(out != null)
                out.close();
        }
    }

    /**
     * Returns null when the file is missing, has fewer than five lines, or cannot be read. A score
     * line that is not a decimal integer makes Integer.valueOf throw NumberFormatException, which
     * is not caught here and reaches the caller.
     */
    public static InfoCuentaOffline loadDatos(Context context) {
        // Try-with-resources closes the reader on every path, including the early returns of null.
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.openFileInput(FILE_NAMEUSER)))) {

            String idUsuario = reader.readLine();
            if(idUsuario == null)
                return null;

            String alias = reader.readLine();
            if(alias == null)
                return null;

            String strScore = reader.readLine();
            if(strScore == null)
                return null;
            int score = Integer.valueOf(strScore);

            String strDisponible = reader.readLine();
            if(strDisponible == null)
                return null;
            // Only the exact text "1" counts as available, so "0", "true" or " 1" all read as
            // false.
            boolean disponible = "1".equals(strDisponible);

            String photoStr = reader.readLine();
            if(photoStr == null)
                return null;

            Uri photoUri = photoStr.isEmpty() ? null : Uri.parse(photoStr);

            return new InfoCuentaOffline(idUsuario, alias, score, disponible, photoUri);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Leaves only a line break in the file, so the next loadDatos returns null when it finds no
     * alias line.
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
            if(out != null)
                out.close();
        }
    }
}
