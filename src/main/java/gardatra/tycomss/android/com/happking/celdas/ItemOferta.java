package gardatra.tycomss.android.com.happking.celdas;

/**
 * One store row as the server sends it; the price is shown and paid as getValor, and pathimg
 * holds the icon's JSON text.
 */
public class ItemOferta {
    String idproducto;
    String nombre;
    String descripcion;
    String precio;
    String pathimg;

    /**
     * Arguments follow the field order. precio stays as the server's text and is never parsed into
     * a number.
     */
    public ItemOferta(String idproducto, String nombre, String descripcion, String precio, String pathimg) {
        this.idproducto = idproducto;
        this.nombre = nombre;
        this.descripcion = descripcion;
        this.precio = precio;
        this.pathimg = pathimg;
    }

    public String getNombre() {
        return nombre;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getValor() {
        return precio;
    }

    public String getPathimg() {
        return pathimg;
    }
}
