/*
 * Checks that InfoCuentaOffline saves, loads and clears account data through the app context, and
 * that InfoCuenta.clearInformacion leaves its user file holding a single newline.
 */
package gardatra.tycomss.android.com.happking.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InfoCuentaTest {
    Context context = RuntimeEnvironment.getApplication();

    @Test
    public void offlineAccountRoundTripAndClear() {
        // Before anything is saved, loadDatos returns null.
        assertNull(InfoCuentaOffline.loadDatos(context));

        InfoCuentaOffline.guardarDatos(context, new InfoCuentaOffline("7", "Ana", 42, true, Uri.parse("content://x/photo/7")));
        InfoCuentaOffline loaded = InfoCuentaOffline.loadDatos(context);
        assertEquals("7", loaded.getIdusuario());
        assertEquals("Ana", loaded.getAlias());
        assertEquals(42, loaded.getScore());
        assertTrue(loaded.isDisponible());
        assertEquals("content://x/photo/7", loaded.getPhotourl().toString());

        // A second save replaces the first, and a null photo loads back as null.
        InfoCuentaOffline.guardarDatos(context, new InfoCuentaOffline("9", "Cy", 3, true, null));
        assertEquals("9", InfoCuentaOffline.loadDatos(context).getIdusuario());
        assertNull(InfoCuentaOffline.loadDatos(context).getPhotourl());

        // A false availability flag survives the save and load.
        InfoCuentaOffline.guardarDatos(context, new InfoCuentaOffline("8", "Bo", 1, false, Uri.parse("p")));
        assertFalse(InfoCuentaOffline.loadDatos(context).isDisponible());

        InfoCuentaOffline.clearInformacion(context);
        assertNull(InfoCuentaOffline.loadDatos(context));
    }

    @Test
    public void accountClearLeavesOneEmptyLine() throws Exception {
        InfoCuenta.clearInformacion(context);
        // The file is opened by InfoCuenta.FILE_NAMEUSER from the app's private files.
        try (FileInputStream in = context.openFileInput(InfoCuenta.FILE_NAMEUSER)) {
            assertEquals("\n", new String(in.readAllBytes()));
        }
    }
}
