/*
 * Holds the views that make up one seat at the table, so a seat can be shown, hidden or marked as
 * one unit. The constructor takes every view. ocultar and mostrar switch all seven views together
 * and reset the animation index, so a seat that is brought back always starts its animation from
 * step 0. Smaller methods toggle only the countdown bar or the king-position label.
 */
package gardatra.tycomss.android.com.happking.juego;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PlayerenMesa {


        TextView txtNombre;
        ImageView imgPlayer;
        TextView txtVidasPlayer;
        RelativeLayout layout;
        LinearLayout bg;
        /**
         * Animation step counter for this seat; this class only ever sets it to 0, and other
         * values arrive through setIdxAnim.
         */
        int idxAnim;
        ProgressBar timebg;
        TextView txtaddposKing;

    /**
     * None of the views is checked for null, so ocultar, mostrar and the toggles would throw on a
     * null one.
     */
    public PlayerenMesa(RelativeLayout layout,TextView txtNombremesa, ImageView imgplayermesa, TextView txtvidas,LinearLayout bg, ProgressBar timebg,TextView txtaddposKing) {

        this.txtNombre = txtNombremesa;
        this.imgPlayer=imgplayermesa;
        this.txtVidasPlayer = txtvidas;
        this.layout=layout;
        this.bg=bg;
        this.idxAnim=0;
        this.timebg=timebg;
        this.txtaddposKing=txtaddposKing;
    }

    public TextView getTxtNombre() {
        return txtNombre;
    }

    public ImageView getImgPlayer() {
        return imgPlayer;
    }

    public RelativeLayout getLayout() {
        return layout;
    }

    public TextView getTxtVidasPlayer() {
        return txtVidasPlayer;
    }

    /**
     * Setters only swap the stored reference; the new view keeps whatever visibility it already
     * had.
     */
    public void setTxtNombre(TextView txtNombre) {
        this.txtNombre = txtNombre;
    }

    public void setImgPlayer(ImageView imgPlayer) {
        this.imgPlayer = imgPlayer;
    }

    public void setLayout(RelativeLayout layout) {
        this.layout = layout;
    }

    public void setTxtVidasPlayer(TextView txtVidasPlayer) {
        this.txtVidasPlayer = txtVidasPlayer;
    }

    public LinearLayout getBg() {
        return bg;
    }

    public void setBg(LinearLayout bg) {
        this.bg = bg;
    }

    public int getIdxAnim() {
        return idxAnim;
    }

    public void setIdxAnim(int idxAnim) {
        this.idxAnim = idxAnim;
    }

    public ProgressBar getTimebg() {
        return timebg;
    }

    public void setTimebg(ProgressBar timebg) {
        this.timebg = timebg;
    }

    public TextView getTxtaddposKing() {
        return txtaddposKing;
    }

    public void setTxtaddposKing(TextView txtaddposKing) {
        this.txtaddposKing = txtaddposKing;
    }

    /**
     * INVISIBLE keeps each view's space in the layout, so the surrounding views do not shift when
     * this seat is hidden.
     */
    public void ocultar(){

        this.txtNombre.setVisibility(View.INVISIBLE);
        this.imgPlayer.setVisibility(View.INVISIBLE);
        this.layout.setVisibility(View.INVISIBLE);
        this.txtVidasPlayer.setVisibility(View.INVISIBLE);
        this.bg.setVisibility(View.INVISIBLE);
        this.timebg.setVisibility(View.INVISIBLE);
        this.txtaddposKing.setVisibility(View.INVISIBLE);
        this.idxAnim=0;
    }

    public void mostrar(){

        this.txtNombre.setVisibility(View.VISIBLE);
        this.imgPlayer.setVisibility(View.VISIBLE);
        this.layout.setVisibility(View.VISIBLE);
        this.txtVidasPlayer.setVisibility(View.VISIBLE);
        this.bg.setVisibility(View.VISIBLE);
        this.timebg.setVisibility(View.VISIBLE);
        this.txtaddposKing.setVisibility(View.VISIBLE);
        this.idxAnim=0;
    }

    /**
     * The value goes straight to View.setBackgroundColor on the outer layout, which reads it as a
     * packed ARGB colour.
     */
    public void setBackgroundColor(int rid){
        this.layout.setBackgroundColor(rid);
    }

    public void showContador (){
        this.timebg.setVisibility(View.VISIBLE);
    }

    public void hideContador (){
        this.timebg.setVisibility(View.INVISIBLE);
    }


    /**
     * Shows the label that SalioReyController.getRandomKingbyExtremetipe fills with a "+n" seat
     * offset.
     */
    public void showTxtKing() {
        this.txtaddposKing.setVisibility(View.VISIBLE);
    }

    public void hideTxtKing() {
        this.txtaddposKing.setVisibility(View.INVISIBLE);
    }


}
