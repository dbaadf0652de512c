/*
 * Drives one card-game table through its round states and works out each round's card comparison.
 * setEstadogame and updateView are the two dispatchers: each stores a state in estadogame and
 * hands control to the matching per-state controller's lanzarestado. Those controllers call back
 * into this class, so all of them share jugadores, baraja, id_dealer and id_tocamediacion. Offline
 * play is moved on by AI timers posted on Handlers, while online play is moved on by JSON messages
 * parsed in analizarMensaje and broadcast through Mesajuego.messageManager. Most transitions are
 * chained through delayed Runnables, so their millisecond delays set the order in which
 * animations, card data changes and the next state happen.
 */
package gardatra.tycomss.android.com.happking.juego;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import gardatra.tycomss.android.com.happking.Mesajuego;
import gardatra.tycomss.android.com.happking.R;
import gardatra.tycomss.android.com.happking.SignupActivity;
import gardatra.tycomss.android.com.happking.hilos.AsyncRequestServer;
import gardatra.tycomss.android.com.happking.hilos.InterfaceOnFinishGet;
import gardatra.tycomss.android.com.happking.juego.Action.ActionListoPlayGame;
import gardatra.tycomss.android.com.happking.juego.Action.NotificarSalidaJuego;
import gardatra.tycomss.android.com.happking.juego.Action.SendChangeMediacion;
import gardatra.tycomss.android.com.happking.juego.Action.SendEstadoFinronda;
import gardatra.tycomss.android.com.happking.juego.Action.SendEstadoIniciado;
import gardatra.tycomss.android.com.happking.juego.Action.SendEstadoRepartir;
import gardatra.tycomss.android.com.happking.juego.Action.SendEstadoSaliorey;
import gardatra.tycomss.android.com.happking.juego.Action.SendEstadoSelectDealer;
import gardatra.tycomss.android.com.happking.juego.Action.SendMediacionEstado;
import gardatra.tycomss.android.com.happking.juego.Action.SendPlayerPresChangeBtn;
import gardatra.tycomss.android.com.happking.juego.Action.SendPlayerPresKillBtn;
import gardatra.tycomss.android.com.happking.juego.Action.SendPlayerPresStayBtn;
import gardatra.tycomss.android.com.happking.utils.Enlaces;
import gardatra.tycomss.android.com.happking.utils.GlobalVar;
import gardatra.tycomss.android.com.happking.utils.TaskRunnable;
import gardatra.tycomss.android.com.happking.utils.TranslucentProgressDialog;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hub between the panel, the card and player view controllers and the per-state controllers.
 * Methods that touch views or call new Handler() without a Looper need a thread with a Looper, in
 * practice the main thread.
 */
public class Gamecontroller {
	
	/**
	 * When true, setEstadogame drops every state except finjuego, and managefinjuego takes its
	 * short path: it requests a final score of 0 and closes the table without a dialog.
	 */
	public boolean forceEnd;
	boolean isfirstdealer = true;
	PanelController panel;
	/**
	 * Seated players in table order. The index lists returned by the result searches and stored in
	 * idxLoosers are positions in this list, and getNextPlayer wraps around it.
	 */
	ArrayList<Myplayer> jugadores;
	Cuartojuego cuartojuego;
	/**
	 * Deck. cogerCarta and receiveJugadorKillCartaOnline draw from position 0 and remove that
	 * card, so it must not be empty when they run.
	 */
	public ArrayList<Carta> baraja;
	/**
	 * idpg of the dealer. coloresnormales highlights this player, and online only the device whose
	 * localPlayerIdentifier equals it broadcasts the next selectdealer state.
	 */
	String id_dealer;
	public Mesajuego contexto;
	CartasMesaController cartasmesacontroller;
	public PlayerMesaController playermesacontroller;
	/**
	 * Current state. analizarMensaje may write it directly, without the dispatch done by
	 * setEstadogame, before calling updateView.
	 */
	public tipojuego estadogame;
	/**
	 * Dealing mode, set just before every switch to repartir made in this class.
	 */
	FormaReparto formaRepartirBaraja;
	
	
	/**
	 * Each per-state controller is built with this instance and started through its lanzarestado
	 * when its state is dispatched.
	 */
	public InicioController inicioController;
	public DealerController dealerController;
	public RepartirController repartirController;
	public SalioReyController salioreyController;
	public MediacionController mediacionController;
	public FinRondaController finderondaController;
	
	
	/**
	 * modoespera moves a player from jugadores into this list, and showallplayers seats all of
	 * them again with one life each.
	 */
	ArrayList<Myplayer>  temp_jugadores = new ArrayList<Myplayer>(); //jugadores en modo espera
	/**
	 * Used by the game type 4 rule: if exactly two players remain after a round that began with
	 * more than two, both are reset to two lives.
	 */
	int numjugadoresantes; //jugadores en mesa antes de quitar a los que perdieron en la ronda
	
	/**
	 * In game type 2, when true, analizaResultadoRep picks the players holding the highest card
	 * instead of looking for sets. The draw and swap paths in this class clear it.
	 */
	public boolean badlucky;
	
	/**
	 * Registers this instance on the panel, card and player controllers, stores the shared table
	 * objects, starts in loading and builds the per-state controllers. contexto.strtipodejuego
	 * must parse as an integer, or Integer.valueOf throws NumberFormatException here.
	 */
	public Gamecontroller(Mesajuego contexto,PanelController panel,
			ArrayList<Myplayer> jugadores,Cuartojuego cuartojuego,ArrayList<Carta> baraja
			,CartasMesaController cartasmesacontroller,String id_dealer,PlayerMesaController playercontroller) {
		
		super();
		panel.setGameController(this);
		cartasmesacontroller.setGameController(this);
		playercontroller.setGameController(this);
		estadogame = tipojuego.loading;
		
		this.panel = panel;
		this.jugadores = jugadores;
		this.cuartojuego = cuartojuego;
		this.baraja = baraja;
		this.id_dealer = id_dealer;
		this.contexto = contexto;
		this.cartasmesacontroller = cartasmesacontroller;
		playermesacontroller = playercontroller;
		
		formaRepartirBaraja = new FormaReparto();
		
		//Instanciamos las clases necesarias
		inicioController = new InicioController(this);
		dealerController = new DealerController(this);
		repartirController = new RepartirController(this);
		salioreyController = new SalioReyController(this);
		mediacionController= new MediacionController(this);
		finderondaController = new FinRondaController(this);
		// Game type 5 sets crazyking mode.
		crazyking = Integer.valueOf(contexto.strtipodejuego) == 5;
	}
	
	/**
	 * States of the table. setEstadogame dispatches finjuego, finronda, inicio, mediacion,
	 * repartir, saliorey and selectdealer. updateView dispatches the same set without inicio, plus
	 * jugadorlisto and iniciado. Any other state is only stored.
	 */
	public enum tipojuego{
		loading,notStarted,iniciarjuego,jugadorlisto,iniciado,inicio,
		selectdealer,repartir,mediacion,llegodealer,mostrarcartas,finronda,saliorey,finjuego
	};
	
	public tipojuego getEstadogame() {
		return estadogame;
	}


	public PanelController getPanel() {
		return panel;
	}


	public ArrayList<Myplayer> getJugadores() {
		return jugadores;
	}

	/**
	 * Linear search by idpg that returns the first match, or null when no seated player has that
	 * id. Callers that dereference the result need the player to still be in jugadores.
	 */
	public Myplayer getJugador(String idpg){
		for(int x=0;x<jugadores.size();x++){
			if(jugadores.get(x).getIdpg().equals(idpg))return jugadores.get(x);
		}
		return null;
	}

	public Cuartojuego getCuartojuego() {
		return cuartojuego;
	}


	/**
	 * Stores the state first, then runs that state's handler. While forceEnd is set, only finjuego
	 * still runs. States without a case, such as llegodealer, are stored and nothing else happens.
	 */
	public void setEstadogame(tipojuego estadogame) {
		this.estadogame = estadogame;
		switch (estadogame) {
		case finjuego:
			Log.i(Mesajuego.TAG, "Estado, finjuego");
			managefinjuego();
			break;
		case finronda:
			if(forceEnd)break;
			Log.i(Mesajuego.TAG, "Estado, finronda");
			managefinronda();
			break;
		case inicio:
			if(forceEnd)break;
			Log.i(Mesajuego.TAG, "Estado, inicio");
			manageinicio();
			break;
		case mediacion:
			if(forceEnd)break;
			Log.i(Mesajuego.TAG, "Estado, mediacion");
			managemediacion();
			break;
		case repartir:
			if(forceEnd)break;
			Log.i(Mesajuego.TAG, "Estado, repartir");
			managerepartir();
			break;
		case saliorey:
			if(forceEnd)break;
			Log.i(Mesajuego.TAG, "Estado, saliorey");
			managesaliorey();
			break;
		case selectdealer:
			if(forceEnd)break;
			Log.i(Mesajuego.TAG, "Estado, selectdealer");
			managedealer();
			break;
		}
		
	}
	
	// ******************************************
	// Implementaciones de cada evento del juego
	// ******************************************
	
	public void managesaliorey(){
		salioreyController.lanzarestado();
	}
	
	public void managemediacion(){
		mediacionController.lanzarestado();
	}
	
	/**
	 * Online, the id comes from the current match. Offline, it is rebuilt from the user
	 * preferences on every call, so it reflects whatever was last saved there.
	 */
	public String getMyId(){
		if(contexto.mManageoffline.getisonline()){
			return contexto.partida.getIdLocal();
		}else{
			SharedPreferences pref = contexto.getSharedPreferences(GlobalVar.UserPrefName,Context.MODE_PRIVATE);
			Myplayer temp = new Myplayer(pref);
			return temp.getIdpg();
		}
		
	}
	
	public void manageinicio(){
		inicioController.lanzarestado();
	}
	
	/**
	 * Mutable holder for how the deck is dealt. It starts as normal, and the dealing buttons and
	 * the AI switch it.
	 */
	static class FormaReparto{
		
		formasreparticion formarepartir;
		public FormaReparto() {
			formarepartir = formasreparticion.normal;
		}
		
		public formasreparticion getFormarepartir() {
			return formarepartir;
		}
		public void setFormarepartir(formasreparticion formarepart) {
			this.formarepartir = formarepart;
		}


		public enum formasreparticion{
			normal,desdearriba
		};
	}
	
	View.OnClickListener onclickvidas = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
		}
	};
	/**
	 * Only tells the user to pick an adjacent player; this listener swaps nothing itself.
	 */
	View.OnClickListener oncambiarcartas = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Toast.makeText(contexto, "Seleccione un jugador de a lado", Toast.LENGTH_SHORT).show();
		}
	};
	
	/**
	 * Deals in normal mode. The mode is set before the state change, so it is in place when the
	 * repartir handler runs.
	 */
	View.OnClickListener onchange = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			formaRepartirBaraja.setFormarepartir(FormaReparto.formasreparticion.normal);
			setEstadogame(tipojuego.repartir);
		}
	};
	
	View.OnClickListener onquedarsebaraja = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		}
	};
	
	/**
	 * Same as onchange, but deals from the top (desdearriba).
	 */
	View.OnClickListener onsacarbarajadearriba = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			formaRepartirBaraja.setFormarepartir(FormaReparto.formasreparticion.desdearriba);
			setEstadogame(tipojuego.repartir);
		}
	};
	
	/**
	 * After the dealing animation, moves to mediacion unless some player holds a card of value 13;
	 * in that case the state is left unchanged here.
	 */
	public Animation.AnimationListener listenerAnimrepartirCarta = new Animation.AnimationListener() {
		@Override
		public void onAnimationEnd(Animation animation) {
			if(!buscarreyes()){
				setEstadogame(tipojuego.mediacion);
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	};
	
	/**
	 * After the king animation, restores the dealer and local-player highlights. 3000 ms later,
	 * and only offline, the AI deals the next hand.
	 */
	public Animation.AnimationListener listenerAnimarKing = new Animation.AnimationListener() {
		@Override
		public void onAnimationEnd(Animation animation) {
			coloresnormales();
			new Handler().postDelayed(new Runnable(){
			    public void run() {
			    	if(!contexto.mManageoffline.isonline){
			    		ai_repartir();
			    	}
			    }
			}, 3000);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	};
	
	/**
	 * Handles the server reply to the mediation request. Tag "1" with a body runs the result
	 * analysis again; any other tag, or a null body, shows the tag in an error toast. Either way
	 * it ends in llegodealer, a state that setEstadogame only stores.
	 */
	InterfaceOnFinishGet mCallbackMediacion = new InterfaceOnFinishGet() {
		@Override
		public void onFinishGet(String tag, JSONObject json) {
			if(json!=null){
				if("1".equals(tag)){
					analizaResultadoRep();
				}else{
					Toast.makeText(contexto, "Ocurrio un error de comunicacion, intente mas tarde ("+tag+")", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(contexto, "Ocurrio un error de comunicacion, intente mas tarde ("+tag+")", Toast.LENGTH_SHORT).show();
			}
			setEstadogame(tipojuego.llegodealer);
		}
	};
	
	public void managefinronda() {
		finderondaController.lanzarestado();

	}
	/**
	 * Clears all player highlights first, then marks the dealer again (if still seated) and the
	 * local player.
	 */
	public void coloresnormales(){
		playermesacontroller.resetcolores();
		Myplayer temp = getJugador(id_dealer);
		if(temp!=null)playermesacontroller.indicardealer(temp);
		temp = getJugador(getMyId());
		playermesacontroller.indicarmiusuario(temp);
	}

	
	public void managedealer(){
		dealerController.lanzarestado();
	}
	public void managerepartir() {
		repartirController.lanzarestado();
	}

	/**
	 * Returns positions in jugadores chosen by the rules of the current game type. Types 1 and 4
	 * try three of a kind, then a pair, then the lowest card. Type 2 does the same unless badlucky
	 * is set, which switches it to the highest card. Type 3 uses the ace-high searches and falls
	 * back to the highest card. Any other type takes the lowest card. Example, type 1 with values
	 * 5, 5, 9, 2: there is no triple, and the pair search returns position 3.
	 */
	public ArrayList<Integer> analizaResultadoRep(){
		ArrayList<Integer> ganadores = new ArrayList<Integer>();
		int tipojuego = Integer.valueOf(contexto.strtipodejuego);
		switch (tipojuego) {
		case 1:
			ganadores = buscar3iguales();
			if(ganadores.size()==0){
				ganadores = buscar2iguales();
				if(ganadores.size()==0){
					ganadores = getPlayersWithCartaMinima();
				}
			}
			break;
		case 2:
			if(badlucky){
				ganadores = getPlayersWithCartaMaxima();
			}else{
				ganadores = buscar3iguales();
				if(ganadores.size()==0){
					ganadores = buscar2iguales();
					if(ganadores.size()==0){
						ganadores = getPlayersWithCartaMinima();
					}
				}
			}
			break;
		case 3: //HappyAce
			ganadores = buscar3iguales_happyace();
			if(ganadores.size()==0){
				ganadores = buscar2iguales_happyace();
				if(ganadores.size()==0){
					ganadores = getPlayersWithCartaMaxima();
				}
			}
			break;
		case 4:
			ganadores = buscar3iguales();
			if(ganadores.size()==0){
				ganadores = buscar2iguales();
				if(ganadores.size()==0){
					ganadores = getPlayersWithCartaMinima();
				}
			}
			
			break;
		default:
			ganadores = getPlayersWithCartaMinima();
			break;
		}
		return ganadores;
	}
	/**
	 * Players whose card values getPlayersWithCartaMinima leaves out when finding the minimum.
	 */
	ArrayList<Myplayer> currplayersking = new ArrayList<Myplayer>();
	/**
	 * First finds the lowest value among players whose value matches no entry of currplayersking,
	 * then returns every position holding that value. Example: values 4, 13, 4 with a 13 excluded
	 * give min 4 and positions 0 and 2. If every player is excluded or no one is seated, min stays
	 * 1000000 and the list is empty.
	 */
	ArrayList<Integer> getPlayersWithCartaMinima(){
		
		ArrayList<Integer> ganadores = new ArrayList<Integer>();
		int min = 1000000;
		for(int x=0;x<jugadores.size();x++){
			boolean isking = false;
			if(currplayersking.size()>0){
				for(int y=0;y<currplayersking.size();y++){
					if(jugadores.get(x).carta.valor == currplayersking.get(y).carta.valor){
						isking = true;
						break;
					}
				}
			}
			if(isking){
				continue;
			}
			if(jugadores.get(x).getCarta().valor<min){
				min = jugadores.get(x).getCarta().valor;
			}
		}
		for(int x=0;x<jugadores.size();x++){
			if(jugadores.get(x).carta.valor == min){
				ganadores.add(x);
			}
		}
		return ganadores;
	}
	/**
	 * Returns every position holding the highest value, so a tie gives several positions. The
	 * maximum starts from position 0, so jugadores must not be empty.
	 */
	public ArrayList<Integer> getPlayersWithCartaMaxima(){
		ArrayList<Integer> ganadores = new ArrayList<Integer>();
		int max = jugadores.get(0).carta.valor;
		for(int x=0;x<jugadores.size();x++){
			if(jugadores.get(x).getCarta().valor>max){
				max = jugadores.get(x).getCarta().valor;
			}
		}
		for(int x=0;x<jugadores.size();x++){
			if(jugadores.get(x).getCarta().valor == max){
				ganadores.add(x);
			}
		}
		return ganadores;
	}
	/**
	 * Online, only a reminder toast is shown. Offline, the AI deals through runnable after a
	 * random wait between 1000 and 7000 ms.
	 */
	public void ai_repartir(){
		coloresnormales();
		if(contexto.mManageoffline.getisonline()){
			Toast.makeText(contexto, "Espera a que el dealer reparta la baraja", Toast.LENGTH_SHORT).show();
		}else{
			int msdelay = Assets.getRandom(1000, 7000);
			Handler handler = new Handler();
			handler.postDelayed(runnable, msdelay);
		}
		
	}
	/**
	 * AI dealing choice: a random draw from getRandom(0, 10) below 8 deals normally, otherwise
	 * from the top. It then enters repartir.
	 */
	Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			
			int probabilidadsacararriba = Assets.getRandom(0, 10);
			if(probabilidadsacararriba<8){
				formaRepartirBaraja.setFormarepartir(FormaReparto.formasreparticion.normal);
			}else{
				formaRepartirBaraja.setFormarepartir(FormaReparto.formasreparticion.desdearriba);
			}
			
			setEstadogame(tipojuego.repartir);
			
		}
	};
	/**
	 * Ends the match. Without forceEnd, one remaining player is announced as winner, and a winner
	 * score request is sent if that player is the local user; no players left shows a tie. With
	 * fewer than two players it requests a final score of 10 and shows that dialog. With two or
	 * more it instead offers staying for coins or leaving.
	 */
	public void managefinjuego(){
		if(forceEnd){
			contexto.requestFinalScore(0);
			Toast.makeText(contexto, "Thank you for playing", Toast.LENGTH_SHORT).show();
			requestPerdio(getMyId());
			salirjuego();
			return;
		}
		final Dialog dialog= new Dialog(contexto);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popupwin2);
		TextView titulo = dialog.findViewById(R.id.tltpopup);
		titulo.setText("!CONGRATULATIONS!");
		TextView txtmsg = dialog.findViewById(R.id.txtmsg);
		if(jugadores.size()==1){
			txtmsg.setText("THE WINNER IS: "+jugadores.get(0).getAlias());
			if(jugadores.get(0).getIdpg().equals(getMyId())){
				requestWinner(jugadores.get(0).getIdusuario());
			}
		}else if(jugadores.size()==0){
			txtmsg.setText("MATCH TIE!!!");
		}
		Button aceptar = dialog.findViewById(R.id.btnaceptaroferta);
		aceptar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				salirjuego();
			}
		});
		
		// The dialog is built on every path but shown only when fewer than two players remain.
		if(jugadores.size()<2){
			contexto.requestFinalScore(10);
			dialog.show();
		}else{
			final String[] opciones= {"Stay in room (5 coins)","Logout room"};
			AlertDialog.Builder builder = new AlertDialog.Builder(contexto);
			builder.setTitle("GAME OVER!");
			builder.setItems(opciones, new DialogInterface.OnClickListener() {
				@Override public void onClick(DialogInterface dialog, int which) {
					if(which==0){
						continuarJuego();
					}else{
						requestPerdio(getMyId());
						salirjuego();
					}
				}
				
			});
			builder.show();
		}
		// Runs after either dialog is shown, so the game buttons are off while the user decides.
		panel.deshabilitartodos();
	}
	
	
	/**
	 * Posts a score change with tag scorevar and amount 1 to the admin endpoint. The user id is
	 * read from the saved preferences, not from idplayer. The reply goes to finishRequestScore.
	 */
	void requestPerdio(final String idplayer){
		SharedPreferences pref = contexto.getSharedPreferences(GlobalVar.UserPrefName,Context.MODE_PRIVATE);
		final Myplayer temp = new Myplayer(pref);
		
		String url = Enlaces.urlBase + "/" +Enlaces.urlAdmin;
		Uri.Builder builder = new Uri.Builder()
		.appendQueryParameter("tag", "scorevar")
		.appendQueryParameter("amount", "1")
		.appendQueryParameter("idusuario", temp.getIdusuario());
		
		AsyncRequestServer idAsyn = new AsyncRequestServer(contexto, url, builder, finishRequestScore,false);
		idAsyn.execute();
	}
	
	/**
	 * Same request as requestPerdio, with amount 3.
	 */
	void requestEmpate(final String idplayer){
		SharedPreferences pref = contexto.getSharedPreferences(GlobalVar.UserPrefName,Context.MODE_PRIVATE);
		final Myplayer temp = new Myplayer(pref);
		
		String url = Enlaces.urlBase + "/" +Enlaces.urlAdmin;
		Uri.Builder builder = new Uri.Builder()
		.appendQueryParameter("tag", "scorevar")
		.appendQueryParameter("amount", "3")
		.appendQueryParameter("idusuario", temp.getIdusuario());
		
		AsyncRequestServer idAsyn = new AsyncRequestServer(contexto, url, builder, finishRequestScore,false);
		idAsyn.execute();
	}
	
	/**
	 * Same request, with amount 5. managefinjuego sends it when the local user is the only player
	 * left.
	 */
	void requestWinner(final String idplayer){
		SharedPreferences pref = contexto.getSharedPreferences(GlobalVar.UserPrefName,Context.MODE_PRIVATE);
		final Myplayer temp = new Myplayer(pref);
		
		String url = Enlaces.urlBase + "/" +Enlaces.urlAdmin;
		Uri.Builder builder = new Uri.Builder()
		.appendQueryParameter("tag", "scorevar")
		.appendQueryParameter("amount", "5")
		.appendQueryParameter("idusuario", temp.getIdusuario());
		
		AsyncRequestServer idAsyn = new AsyncRequestServer(contexto, url, builder, finishRequestScore,false);
		idAsyn.execute();
	}
	
	
	/**
	 * An empty tag means success, and the returned score is written into the player saved in
	 * preferences. A reply without a score field is logged and ignored.
	 */
	InterfaceOnFinishGet finishRequestScore = new InterfaceOnFinishGet() {
		@Override
		public void onFinishGet(String tag, JSONObject json) {
			if(!tag.equals("")){
				Log.i(Mesajuego.TAG, "Hubo un error en request");
				return;
			}
			if(tag.equals("")){
				//actualizamos el score en el jugador local
				int score = 0;
				try {
					score = json.getInt("score");
					SharedPreferences pref = contexto.getSharedPreferences(GlobalVar.UserPrefName,Context.MODE_PRIVATE);
					Myplayer temp = new Myplayer(pref);
					temp.setScore(score);
					temp.saveOnSharedPreferences(contexto);
					
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
				
				Log.i(Mesajuego.TAG, "Request realizado con exito");
			}
		}
	};
	
	/**
	 * Offline only: spends one life through the activity and restarts from finronda. Online it
	 * does nothing.
	 */
	public void continuarJuego(){
		if(contexto.isOffline()){
			contexto.requestUsingLifes("1");
			setEstadogame(tipojuego.finronda);
		}
	}
	/**
	 * Shows a wait dialog. 1500 ms later, on the main looper, it dismisses the dialog and finishes
	 * the activity; both branches finish it the same way.
	 */
	public void salirjuego(){
		
		final TranslucentProgressDialog mDialog  =new TranslucentProgressDialog(contexto);
		mDialog.setMessage("wait please...");
		Runnable runnable = new Runnable(){
		    public void run() {
		    	mDialog.dismiss();
		    	if(contexto.isOffline()){
		    		contexto.finish();
		    	}else{
		    		contexto.finish();
		    	}
		    }
		};
		Handler handler = new Handler(contexto.getMainLooper() );
		handler.postDelayed(runnable, 1500);
		mDialog.show();
		
		
	}
		
	//******************************************
	//Metodos de utilidad
	//******************************************
	

	boolean crazyking;

	/**
	 * True as soon as any seated player holds a card of value 13.
	 */
	public boolean buscarreyes(){
		boolean check = false;
		for(int x=0;x<jugadores.size();x++){
			if(jugadores.get(x).getCarta().getValor()==13){
				check = true;
				break;
			}
		}
		return check;
	}
	boolean dealerToKill;
	/**
	 * idpg of the player whose mediation turn it is. Online it is set from SendChangeMediacion,
	 * and it decides which device disables its panel and broadcasts the next state.
	 */
	public String id_tocamediacion="";
	/**
	 * Looks for values 1 to 12 held by exactly three players and returns the position of every
	 * such holder, grouped by value in ascending order. Value 13 and four of a kind never match.
	 * Example: values 7, 7, 7, 2 give positions 0, 1 and 2.
	 */
	private ArrayList<Integer> buscar3iguales(){
		ArrayList<Integer> indices = new ArrayList<Integer>();
		
		for(int x=1;x<13;x++){
			int cont=0;
			for(int y=0;y<jugadores.size();y++){
				if(jugadores.get(y).getCarta().getValor()==x){
					cont++;
				}
			}
			if(cont==3){
				indices.add(x);
			}
		}
		if(indices.size()==0){
			return new ArrayList<Integer>();
		}
		ArrayList<Integer> temp = new ArrayList<Integer>();
		for(int z=0;z<indices.size();z++){
			for(int x=0;x<jugadores.size();x++){
				if(jugadores.get(x).getCarta().valor==indices.get(z)){
					temp.add(x);
				}
			}
		}
		if(temp.size()==0){
			return new ArrayList<Integer>();
		}
		return temp;
	}
	ArrayList<String> idNoNoNo = new ArrayList<String>();
	/**
	 * Takes the highest value from 1 to 13 held by exactly two players, then returns the positions
	 * holding the lowest value different from it. Example: values 3, 3, 9, 7 give pair 3 and
	 * return the position of 7. If every card equals the pair value, the search value stays 100
	 * and the list is empty.
	 */
	private ArrayList<Integer> buscar2iguales(){
		ArrayList<Integer> indices = new ArrayList<Integer>();
		
		for(int x=1;x<14;x++){
			int cont=0;
			for(int y=0;y<jugadores.size();y++){
				if(jugadores.get(y).getCarta().getValor()==x){
					cont++;
				}
			}
			if(cont==2){
				indices.add(x);
			}
		}
		if(indices.size()==0){
			return new ArrayList<Integer>();
		}
		int valorgrandedelosdos = indices.get(0);
		for(int x=0;x<indices.size();x++){
			if(valorgrandedelosdos<indices.get(x)){
				valorgrandedelosdos = indices.get(x);
			}
		}
		int valorbuscarpareja = 100;
		for(int x=0;x<jugadores.size();x++){
			if(jugadores.get(x).getCarta().valor<valorbuscarpareja){
				if(jugadores.get(x).getCarta().valor!=valorgrandedelosdos){
					valorbuscarpareja = jugadores.get(x).getCarta().valor;
				}
			}
		}
		ArrayList<Integer> temp = new ArrayList<Integer>();
		for(int x=0;x<jugadores.size();x++){
			if(jugadores.get(x).getCarta().valor==valorbuscarpareja){
				temp.add(x);
			}
		}
		if(temp.size()==0){
			return new ArrayList<Integer>();
		}
		return temp;
	}
	/**
	 * index is a position in jugadores. The lives shown on screen are refreshed right after one is
	 * removed.
	 */
	private void quitarvida(int index){
		Myplayer playertemp = jugadores.get(index);
		playertemp.quitarVida();
		playermesacontroller.actualizarshownumvidas(playertemp);
	}
	/**
	 * Offline elimination check. Remote players with no lives are taken off both table controllers
	 * and out of jugadores at once. If the local player is out, a dialog decides. In game type 4,
	 * Ok restores one life; in other types, Ok removes the local player, who stays to watch. Both
	 * paths then continue with finalizadoverificarsijugadorperdio. Cancel forces the end of the
	 * match.
	 */
	private void verificarsijugadorperdio(final boolean continuarviendo){
		Log.i(Mesajuego.TAG, "GameController: verificarsijugadorperdio arg1="+String.valueOf(continuarviendo));
		Iterator<Myplayer> it =  jugadores.iterator();
		final boolean[] continuarjuego = new boolean[1]; continuarjuego[0] = true;
		boolean jugadorlocalperdio = false;
		while(it.hasNext()){
			final Myplayer temp = it.next();
			// Removal goes through the iterator, so the list can shrink while it is walked.
			if(temp.getNumvidas()<1 ){
				if(temp.getIdpg().equals(getMyId())){
					//verificar si el jugador perdio, el es local
					jugadorlocalperdio = true;
				}else{
					Log.i(Mesajuego.TAG, "GameController: verificarsijugadorperdio, jugador que perdio no es local");
					Log.i(Mesajuego.TAG , "GameController: verificarsijugadorperdio, retirar jugador cartasmesacontroller: "+temp.getIdpg());
					cartasmesacontroller.retirarJugador(temp);
					Log.i(Mesajuego.TAG , "GameController: verificarsijugadorperdio, retirar jugador playermesacontroller: "+temp.getIdpg());
					playermesacontroller.retirarJugador(temp);
					if(jugadores.contains(temp)){
						it.remove();
					}
					
				}
			}
		}
		// The round continues only from the dialog buttons; the loop stops after showing the
		// dialog for the local entry.
		if(jugadorlocalperdio){
			final Iterator<Myplayer> it2 =  jugadores.iterator();
			while(it2.hasNext()){
				final Myplayer localplayer = it2.next();
				if(localplayer.getIdpg().equals(getMyId())){
					final int currtipojuego = Integer.valueOf(contexto.strtipodejuego);
					String mensajealterta = "Do you like continue to see the match";
					if(currtipojuego==4){
						Log.i(Mesajuego.TAG, "GameController: verificarsijugadorperdio, pregunta para continuar, tipo juego 4: ");
						mensajealterta = "Do you like continue into the match?, required 2 coins";
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(contexto);
					builder.setMessage(mensajealterta)
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							if(currtipojuego==4){
								Log.i(Mesajuego.TAG, "GameController: verificarsijugadorperdio, jugador decide continuar, compra de vidas");
								// One life keeps the local player seated through the next check.
								localplayer.setNumvidas(1);
							}else{
								Log.i(Mesajuego.TAG, "GameController: verificarsijugadorperdio, retirar jugador cartasmesacontroller: "+localplayer.getIdpg());
								cartasmesacontroller.retirarJugador(localplayer);			
								Log.i(Mesajuego.TAG, "GameController: verificarsijugadorperdio, retirar jugador playermesacontroller: "+localplayer.getIdpg());
								playermesacontroller.retirarJugador(localplayer);		
								Log.i(Mesajuego.TAG, "GameController: verificarsijugadorperdio, local decidio ver el juego");
								if(jugadores.contains(localplayer)){
									Log.i(Mesajuego.TAG, "GameController: verificarsijugadorperdio, juagores contiene al local2, estonces jugadores lo quita del array");
									// it2 is still just past the local entry because the loop
									// broke there, so remove() drops that player, as long as
									// jugadores was not changed in the meantime.
									it2.remove();
								}
								
							}
							finalizadoverificarsijugadorperdio();
						}
					})
					.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							Log.i(Mesajuego.TAG, "GameController: verificarsijugadorperdio, local decidio no volver a jugar mas");
							continuarjuego[0] = false;
							forceEnd = true;
							setEstadogame(tipojuego.finjuego);
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
					break;
				}
			}
		}else{
			finalizadoverificarsijugadorperdio();
		}
		
	}
	/**
	 * In game type 4, when exactly two players remain after a round that began with more than two,
	 * both are reset to two lives. For example, three players with one eliminated leaves two
	 * players with two lives each. Then, after 1000 ms, the match ends if fewer than two players
	 * remain; otherwise a new dealer is selected.
	 */
	void finalizadoverificarsijugadorperdio(){
		Log.i(Mesajuego.TAG, "GameController: actualizar label de numero de vidas");
		int currtipojuego = Integer.valueOf(contexto.strtipodejuego);
		if(currtipojuego==4){
			if(jugadores.size()==2 && numjugadoresantes>2){
				for(int x=0;x<jugadores.size();x++){
					jugadores.get(x).setNumvidas(2);
					playermesacontroller.actualizarshownumvidas(jugadores.get(x));
				}
			}
		}
			
		if(jugadores.size()<2){
			Runnable runnable = new Runnable(){
			    public void run() {
			    	setEstadogame(tipojuego.finjuego);
			    }
			};
			Log.i(Mesajuego.TAG, "GameController: hay en finalizado verificar si jugador perdio, find ejuego");
			Handler handler = new Handler();
			handler.postDelayed(runnable, 1000);
		}else{
			Runnable runnable = new Runnable(){
			    public void run() {
			    	setEstadogame(tipojuego.selectdealer);
			    }
			};
			Handler handler = new Handler();
			handler.postDelayed(runnable, 1000);
			Log.i(Mesajuego.TAG, "GameController: hay en finalizado verificar si jugador perdio, find ejuego");
		}
	}
	
	/**
	 * Returns the idpg of the player after idplayer, wrapping from the last position to the first.
	 * Example with A, B, C: C gives A. An unknown id counts as position 0 and gives B. jugadores
	 * must not be empty.
	 */
	public String getNextPlayer(String idplayer){
		int index = 0;
		for(int x=0;x<jugadores.size();x++){
			if(jugadores.get(x).getIdpg().equals(idplayer)){
				index = x;
				break;
			}
		}
		int idxnext;
		if(index==jugadores.size()-1)idxnext = 0;
		else idxnext = index + 1;
		return jugadores.get(idxnext).getIdpg();
	}
	
	/**
	 * Dealer's mediation turn is done. The turn holder's buttons are disabled on the local device,
	 * and finronda starts after 250 ms.
	 */
	public void finalizadoTurnoMediacionDealer(){
		if(id_tocamediacion.equals(getMyId())){
			panel.deshabilitartodos();
		}
		Runnable runnable = new Runnable(){
		    public void run() {
		    	setEstadogame(tipojuego.finronda);
		    }
		};
		Handler handler = new Handler();
		handler.postDelayed(runnable, 250);
	}
	/**
	 * Timeout tasks for a mediation turn. The swap and draw paths cancel them when a turn ends
	 * through those paths.
	 */
	public TaskRunnable taskEndMediacionOffline;
	public TaskRunnable taskEndMediacionDealerOffline;
	/**
	 * A non-dealer turn finished offline. It clears that player's turn marker and re-enters
	 * managemediacion after 500 ms.
	 */
	public void finalizadoMediacionJugadorOffline(final Myplayer tocaintercambiar){
		if(id_tocamediacion.equals(getMyId())){
			panel.deshabilitartodos();
		}
		playermesacontroller.finalizadoIndicarTocaIntercambiar(tocaintercambiar);
		Runnable runnable = new Runnable(){
		    public void run() {
		    	managemediacion();
		    }
		};
		Handler handler = new Handler();
		handler.postDelayed(runnable, 500);
		
	}
	/**
	 * Logs each seated player's card value.
	 */
	void printCartas(){
		for(int z=0;z<jugadores.size();z++){
			Log.i(SignupActivity.TAG, ""+jugadores.get(z).carta.valor);
			Log.i(SignupActivity.TAG, ", ");
		}
	}
	void coloreardealer(){
		Myplayer temp=null;
		temp = getJugador(id_dealer);
		if(temp!=null){
			playermesacontroller.indicardealer(temp);
		}
	}

	/**
	 * Seats every waiting player with one life. Each one's card view is paired with the figcartas
	 * entry, and its UI slot with the arrUiPlayer entry, at the same index it had in the waiting
	 * list. It then empties the list and selects a dealer after 1000 ms.
	 */
	void showallplayers(){

		for(int x=0;x<temp_jugadores.size();x++){
			Myplayer temp = temp_jugadores.get(x);
			temp.setNumvidas(1);
			jugadores.add(temp);
			
			cartasmesacontroller.cartasenmesa.put(temp_jugadores.get(x), contexto.figcartas.get(x));
			
			contexto.arrUiPlayer.get(x).mostrar();
			playermesacontroller.agregarJugador(temp, contexto.arrUiPlayer.get(x));
		}
		temp_jugadores = new ArrayList<Myplayer>();
		Runnable runnable = new Runnable(){
		    public void run() {
		    	setEstadogame(tipojuego.selectdealer);
		    }
		};
		
		Handler handler = new Handler();
		handler.postDelayed(runnable, 1000);
	}
	/**
	 * Positions in jugadores that lose a life in getMsginroom; it must be set before that call.
	 */
	ArrayList<Integer> idxLoosers;
	String idSleeperJack;
	/**
	 * Closes a round. continuarviendo forces finronda. In finronda, the player count is saved,
	 * each listed position loses one life, and the offline or online elimination check runs. Any
	 * other state goes straight to finjuego.
	 */
	void getMsginroom(boolean continuarviendo){
		if(continuarviendo){
			Log.i(Mesajuego.TAG, "GameController: getMsginroom, continuarviendo");
			estadogame = tipojuego.finronda;
		}
		if(estadogame==tipojuego.finronda ){
			Log.i(Mesajuego.TAG, "GameController: getMsginroom, quita vida ");
			// Saved before anyone is removed, so the type 4 rule compares against the table size
			// at the start of the round.
			numjugadoresantes = jugadores.size();
			// Lives are removed before any player leaves jugadores, so the stored positions still
			// point at the right players.
			for(int x=0;x<idxLoosers.size();x++){
				Log.i(Mesajuego.TAG, "GameController: getMsginroom, quitar vida: "+String.valueOf(idxLoosers.get(x)));
				quitarvida(idxLoosers.get(x));
			}
			
			
			if(contexto.isOffline()){
				Log.i(Mesajuego.TAG, "GameController: getMsginroom, verificar si jugador perdio offline");
				verificarsijugadorperdio(continuarviendo);
			}else{
				Log.i(Mesajuego.TAG, "GameController: getMsginroom, verificar si jugador perdio online");
				verificarsijugadorperdioOnline(continuarviendo);
			}
			
		}else{
			Log.i(Mesajuego.TAG, "GameController: getMsginroom, enviando estado de finde juego");
			setEstadogame(tipojuego.finjuego);
		}
	}
	/**
	 * Online elimination. Every player with no lives, the local one included, leaves the table
	 * controllers and jugadores without a prompt; continuarviendo plays no part here.
	 */
	void verificarsijugadorperdioOnline(final boolean continuarviendo){
		Iterator<Myplayer> it =  jugadores.iterator();

		Log.i(Mesajuego.TAG, "GameController: verificarsijugadorperdioOnline, init loop");
		while(it.hasNext()){
			final Myplayer temp = it.next();
			if(temp.getNumvidas()<1 ){
			
					cartasmesacontroller.retirarJugador(temp);		
					playermesacontroller.retirarJugador(temp);		
					if(jugadores.contains(temp)){
						it.remove();
					}	
			}
			
		}
		Log.i(Mesajuego.TAG, "GameController: finalizado verificar si jugador perdio online 2");
		finalizadoverificarsijugadorperdioOnline();
		
	}
	/**
	 * Same type 4 life rule as offline. With fewer than two players the match ends after 1000 ms.
	 * Otherwise only the device whose local id equals id_dealer broadcasts SendEstadoSelectDealer.
	 */
	void finalizadoverificarsijugadorperdioOnline(){
		int currtipojuego = Integer.valueOf(contexto.strtipodejuego);
		if(currtipojuego==4){
			if(jugadores.size()==2 && numjugadoresantes>2){
				for(int x=0;x<jugadores.size();x++){
					jugadores.get(x).setNumvidas(2);
					playermesacontroller.actualizarshownumvidas(jugadores.get(x));
				}
			}
		}
	
		
		if(jugadores.size()<2){
			 new Handler().postDelayed(new Runnable(){
			    public void run() {
			    	setEstadogame(tipojuego.finjuego);
			    	
			    }
			}, 1000);
		}else{
			Log.i(Mesajuego.TAG, "nuevo dealer envia cambio de estado a dealer");
			if(id_dealer.equals(contexto.game.localPlayerIdentifier)){
				SendEstadoSelectDealer action = new SendEstadoSelectDealer();
				JSONObject json = new JSONObject();
				try {
					json.put(SendEstadoSelectDealer.description, action.toJSON());
				} catch (JSONException e) {
					e.printStackTrace();
					Log.e(Mesajuego.TAG,"Error al codificar json loadgame");
					return;
				}
				Mesajuego.messageManager.sendToAllReliably(json.toString().getBytes());
			}
		
		}
	}
	/**
	 * Moves a player from the table to the waiting list. The waiting list gets the player even if
	 * it was not seated.
	 */
	void modoespera(Myplayer temp){
		temp_jugadores.add(temp);
		if(jugadores.contains(temp)){
			int idx = jugadores.indexOf(temp);
			jugadores.remove(idx);
		}
	}
	public TaskRunnable taskEndMediacionOnline;
	public TaskRunnable taskEndMediacionDealerOnline;
	/**
	 * Online swap of two players' cards. After sec seconds, the other player's card is hidden if
	 * it belongs to the local user. 300 ms later, both views animate toward each other's spot.
	 * 1000 ms after that, the card data is swapped, the views return to their starting points, and
	 * the local user's new card is shown. This method does not end the turn;
	 * receiveJugadorChangeCarta does that 2000 ms after the call, after this 1300 ms chain.
	 */
	void intercambiarCartasOnline(final Myplayer tocaelegir,final Myplayer playerOther,int sec){
		Runnable actionOcultarCarta = new Runnable(){
		    public void run() {
		    	if(playerOther.getIdpg().equals(getMyId())){
			    	cartasmesacontroller.ocultarCarta(playerOther);
			    }

				Runnable action1 = new Runnable(){
			    public void run() {
			    	mediacionController.checkIfMediacionEsDealer(id_tocamediacion);
			    	playermesacontroller.stopShowAnimRelojTocaIntercambiar(tocaelegir);
			    	
			    	// Both positions are read before either animation starts, so each card targets
			    	// the other's original spot.
			    	final PointF temp1 = new PointF();
			    	temp1.x = cartasmesacontroller.getCarta(playerOther).getX();
			    	temp1.y = cartasmesacontroller.getCarta(playerOther).getY();
			    	final PointF temp2 = new PointF();
			    	temp2.x = cartasmesacontroller.getCarta(tocaelegir).getX();
			    	temp2.y = cartasmesacontroller.getCarta(tocaelegir).getY();
			    	
			    	cartasmesacontroller.animarcarta(tocaelegir,temp1);
			    	cartasmesacontroller.animarcarta(playerOther,temp2);
		
			    	
					Runnable action2 = new Runnable(){
				    public void run() {
				    	
				    	// Copy of playerOther's card, because its fields are overwritten before
				    	// tocaelegir receives them.
				    	Carta temp = new Carta(playerOther.carta.tipo,playerOther.carta.oculto,playerOther.carta.valor);
				    	//intercambiar cartas
				    	playerOther.carta.oculto = tocaelegir.carta.oculto;
				    	playerOther.carta.tipo = tocaelegir.carta.tipo;
				    	playerOther.carta.valor = tocaelegir.carta.valor;
				    	tocaelegir.carta.oculto = temp.oculto;
				    	tocaelegir.carta.tipo = temp.tipo;
				    	tocaelegir.carta.valor = temp.valor;
				    	
				    	//cambiar cartas en Myplayers en gamecontroller
				    	getJugador(playerOther.getIdpg()).carta.oculto = playerOther.carta.oculto;
				    	getJugador(playerOther.getIdpg()).carta.tipo = playerOther.carta.tipo;
				    	getJugador(playerOther.getIdpg()).carta.valor = playerOther.carta.valor;
				    	getJugador(tocaelegir.getIdpg()).carta.oculto = tocaelegir.carta.oculto;
				    	getJugador(tocaelegir.getIdpg()).carta.tipo = tocaelegir.carta.tipo;
				    	getJugador(tocaelegir.getIdpg()).carta.valor = tocaelegir.carta.valor;
				    	
				    	//devolver animacion
				    	cartasmesacontroller.getCarta(tocaelegir).setX(temp2.x);
		    			cartasmesacontroller.getCarta(tocaelegir).setY(temp2.y);
		    			cartasmesacontroller.getCarta(playerOther).setX(temp1.x);
		    			cartasmesacontroller.getCarta(playerOther).setY(temp1.y);
				    	//mostrar la carta al jugador local
				    	if(tocaelegir.getIdpg().equals(getMyId())){
				    		cartasmesacontroller.mostrarCarta(tocaelegir);
				    	}
				    	if(playerOther.getIdpg().equals(getMyId())){
				    		cartasmesacontroller.mostrarCarta(playerOther);
				    	}
				    }
				};
				Handler handler2 = new Handler();
				handler2.postDelayed(action2, 1000);
			    	
			    }
			};
			Handler handler1 = new Handler();
			handler1.postDelayed(action1, 300);
		  }
		};
		Handler handler0 = new Handler();
		handler0.postDelayed(actionOcultarCarta, sec*1000);
	}
	
	
	/**
	 * Ace-high variant of the triple search. It checks values 2 to 13, so aces (value 1) never
	 * form the triple.
	 */
	ArrayList<Integer> buscar3iguales_happyace(){
		ArrayList<Integer> indices = new ArrayList<Integer>();
		
		for(int x=2;x<14;x++){
			int cont=0;
			for(int y=0;y<jugadores.size();y++){
				if(jugadores.get(y).carta.valor==x){
					cont++;
				}
			}
			if(cont==3){
				indices.add(x);
			}
		}
		if(indices.size()==0){
			return new ArrayList<Integer>();
		}
		ArrayList<Integer> temp = new ArrayList<Integer>();
		for(int z=0;z<indices.size();z++){
			for(int x=0;x<jugadores.size();x++){
				if(jugadores.get(x).getCarta().valor==indices.get(z)){
					temp.add(x);
				}
			}
		}
		if(temp.size()==0){
			return new ArrayList<Integer>();
		}
		return temp;
	}
	/**
	 * True as soon as a seated player holds an ace, value 1.
	 */
	boolean buscarreyes_happyace(){
		boolean check = false;
		for(int x=0;x<jugadores.size();x++){
			if(jugadores.get(x).carta.valor==1){
				check = true;
				break;
			}
		}
		return check;
	}
	
	/**
	 * Mirror of buscar2iguales: takes the lowest value held by exactly two players and returns the
	 * positions holding the highest value different from it. Example: 9, 9, 4, 11 gives pair 9 and
	 * returns position 3. Values 4, 4, 9, 9 give pair 4 and return positions 2 and 3.
	 */
	ArrayList<Integer> buscar2iguales_happyace(){
		ArrayList<Integer> indices = new ArrayList<Integer>();
		
		for(int x=1;x<14;x++){
			int cont=0;
			for(int y=0;y<jugadores.size();y++){
				if(jugadores.get(y).getCarta().valor==x){
					cont++;
				}
			}
			if(cont==2){
				indices.add(x);
			}
		}
		if(indices.size()==0){
			return new ArrayList<Integer>();
		}
		int valorpequeñodelosdos = indices.get(0);
		for(int x=0;x<indices.size();x++){
			if(valorpequeñodelosdos>indices.get(x)){
				valorpequeñodelosdos = indices.get(x);
			}
		}
		int valorbuscarpareja = -100;
		for(int x=0;x<jugadores.size();x++){
			if(jugadores.get(x).carta.valor>valorbuscarpareja){
				if(jugadores.get(x).carta.valor!=valorpequeñodelosdos){
					valorbuscarpareja = jugadores.get(x).carta.valor;
				}
			}
		}
		ArrayList<Integer> temp = new ArrayList<Integer>();
		for(int x=0;x<jugadores.size();x++){
			if(jugadores.get(x).carta.valor==valorbuscarpareja){
				temp.add(x);
			}
		}
		if(temp.size()==0){
			return new ArrayList<Integer>();
		}
		return temp;
	}
	
	/**
	 * Online end of the dealer's mediation turn. Every device disables its panel. Only the turn
	 * holder's device, after 2500 ms, picks the new dealer and broadcasts finronda; other devices
	 * only log.
	 */
	void finalizadoTurnoMediacionDealerOnline() {
		Log.i(Mesajuego.TAG, "GameController: finalizadoturnmediaciondealeronline");
		panel.deshabilitartodos();
		if(id_tocamediacion.equals(contexto.game.localPlayerIdentifier)){
			Log.i(Mesajuego.TAG, "GameController: jugador actual envia cambio de esado finronda");
			Runnable action = new Runnable(){
			    public void run() {
			    	Log.i(Mesajuego.TAG, "GameController: enviando id del nuevo dealer");
			    	dealerController.getNewDealer();
			    	
			    	SendEstadoFinronda action1 = new SendEstadoFinronda();
			    	JSONObject json = new JSONObject();
			    	try {
			    		json.put(SendEstadoFinronda.description, action1.toJSON());
			    	} catch (JSONException e) {
			    		e.printStackTrace();
			    		Log.e(Mesajuego.TAG,"Error al codificar json SendEstadoSaliorey");
			    		return;
			    	}
			    	Mesajuego.messageManager.sendToAllReliably(json.toString().getBytes());
			    }
			};
			
			Handler handler = new Handler();
			handler.postDelayed(action, 2500);	
		}else{
			Log.i(Mesajuego.TAG, "GameController: Esperando estado desde id_tocamediacion");
		}
	}
	
	/**
	 * Online end of a non-dealer turn. It clears the turn marker, and only on the turn holder's
	 * device it broadcasts SendMediacionEstado after 2500 ms.
	 */
	void finalizadoMediacionJugadorOnline(final Myplayer tocaintercambiar){
		Log.d(Mesajuego.TAG, "MediacionController: finalizadoMediacionJugadorOnline");
		panel.deshabilitartodos();
		playermesacontroller.finalizadoIndicarTocaIntercambiar(tocaintercambiar);
		if(id_tocamediacion.equals(contexto.game.localPlayerIdentifier)){
			Runnable actionEscogerSiguiente = new Runnable(){
			    public void run() {
					SendMediacionEstado action1 = new SendMediacionEstado();
					JSONObject json = new JSONObject();
					try {
						json.put(SendMediacionEstado.description, action1.toJSON());
					} catch (JSONException e) {
						e.printStackTrace();
						Log.e(Mesajuego.TAG,"Error al codificar json SendEstadoSaliorey");
						return;
					}
					Mesajuego.messageManager.sendToAllReliably(json.toString().getBytes());
			    }
			};	
			
			Handler handlerEscogerSiguiente = new Handler();
			handlerEscogerSiguiente.postDelayed(actionEscogerSiguiente, 2500);
			
		}
	}
	

	
	/**
	 * Offline swap, with the same 300 ms and 1000 ms chain as intercambiarCartasOnline, posted on
	 * the main looper. It also ends the turn. If the turn holder is the dealer, it cancels the
	 * dealer timeout and ends the round; otherwise it cancels the player timeout and moves
	 * mediation on.
	 */
	public void intercambiarCartas(final Myplayer tocaelegir,final Myplayer playerOther,int sec){
		Log.d(Mesajuego.TAG, "MediacionController: intercambiarCartas");
		Runnable actionOcultarCarta = new Runnable(){
		    public void run() {
		    	Log.d(Mesajuego.TAG, "MediacionController: intercambiarCartas, primer runnable");
		    	
		    	if(playerOther.getIdpg().equals(getMyId())){
			    	cartasmesacontroller.ocultarCarta(playerOther);
			    }

				Runnable action1 = new Runnable(){
			    public void run() {
			    	Log.d(Mesajuego.TAG, "MediacionController: intercambiarCartas, segundo runnable");
			    	
			    	// Checked before the swap, while id_tocamediacion still names this turn's
			    	// player.
			    	final boolean eslast = mediacionController.checkIfMediacionEsDealer(id_tocamediacion);
			    	playermesacontroller.stopShowAnimRelojTocaIntercambiar(tocaelegir);
			    	
			    	final PointF temp1 = new PointF();
			    	final PointF temp2 = new PointF();
    	
			    	temp1.x = cartasmesacontroller.getCarta(playerOther).getX();
			    	temp1.y = cartasmesacontroller.getCarta(playerOther).getY();
			    	temp2.x = cartasmesacontroller.getCarta(tocaelegir).getX();
			    	temp2.y = cartasmesacontroller.getCarta(tocaelegir).getY();

			    	cartasmesacontroller.animarcarta(tocaelegir,temp1);
			    	cartasmesacontroller.animarcarta(playerOther,temp2);
		
			    	
					Runnable action2 = new Runnable(){
				    public void run() {
				    	Log.d(Mesajuego.TAG, "MediacionController: intercambiarCartas, tercer runnable");
				    	
				    	Carta temp = new Carta(playerOther.carta.tipo,playerOther.carta.oculto,playerOther.carta.valor);
				    	//intercambiar cartas
				    	playerOther.getCarta().setOculto(tocaelegir.getCarta().oculto);
				    	playerOther.getCarta().setTipo(tocaelegir.getCarta().tipo);
				    	playerOther.getCarta().setValor(tocaelegir.getCarta().valor);
				    	tocaelegir.getCarta().setOculto(temp.oculto);
				    	tocaelegir.getCarta().setTipo(temp.tipo);
				    	tocaelegir.getCarta().setValor(temp.valor);
				    	
				    	//cambiar cartas en Myplayers en gamecontroller
				    	getJugador(playerOther.getIdpg()).getCarta().setOculto(playerOther.carta.oculto);
				    	getJugador(playerOther.getIdpg()).getCarta().setTipo(playerOther.carta.tipo);
				    	getJugador(playerOther.getIdpg()).getCarta().setValor(playerOther.carta.valor);
				    	getJugador(tocaelegir.getIdpg()).getCarta().setOculto(tocaelegir.carta.oculto);
				    	getJugador(tocaelegir.getIdpg()).getCarta().setTipo(tocaelegir.carta.tipo);
				    	getJugador(tocaelegir.getIdpg()).getCarta().setValor(tocaelegir.carta.valor);
				    	
				    	//devolver animacion
				    	cartasmesacontroller.getCarta(tocaelegir).setX(temp2.x);
		    			cartasmesacontroller.getCarta(tocaelegir).setY(temp2.y);
		    			cartasmesacontroller.getCarta(playerOther).setX(temp1.x);
		    			cartasmesacontroller.getCarta(playerOther).setY(temp1.y);
				    	//mostrar la carta al jugador local
				    	if(tocaelegir.getIdpg().equals(getMyId())){
				    		cartasmesacontroller.mostrarCarta(tocaelegir);
				    	}
				    	if(playerOther.getIdpg().equals(getMyId())){
				    		cartasmesacontroller.mostrarCarta(playerOther);
				    	}
				    	if(eslast){
				    		Log.d(Mesajuego.TAG, "MediacionController: intercambiarCartas, finalizadoTurnoMediacionDealer");
				    		if(taskEndMediacionDealerOffline!=null){
				    			taskEndMediacionDealerOffline.cancel();
				    		}
				    		finalizadoTurnoMediacionDealer();
				    	}else{
				    		Log.d(Mesajuego.TAG, "MediacionController: intercambiarCartas, finalizadoMediacionJugadorOffline");
				    		if(taskEndMediacionOffline!=null){
				    			taskEndMediacionOffline.cancel();
				    		}
				    		finalizadoMediacionJugadorOffline(tocaelegir);
				    	}
				    
				    }
				};
				new Handler(contexto.getMainLooper()).postDelayed(action2, 1000);
			    	
			    }
			};
			new Handler(contexto.getMainLooper()).postDelayed(action1, 300);
		  }
		};
		Log.i(Mesajuego.TAG, "GameController: intercambiarCartas");
		new Handler(contexto.getMainLooper()).postDelayed(actionOcultarCarta, sec*1000);
	}


	/**
	 * Offline AI choice between drawing from the deck and keeping the card. idxresta, from
	 * getRandom(1, 4), is the delay in seconds, and idx comes from getRandom(1, 13). It draws only
	 * when the card value is under 10 and idx divided by that value truncates above 1, so idx must
	 * be at least twice the value. Example: value 3 and idx 7 give 2.33, truncated to 2, so it
	 * draws. Value 5 and idx 9 give 1.8, truncated to 1, so it keeps the card.
	 */
	void tomarCartaBaraja(final Myplayer tocaelegir){
		Log.d(Mesajuego.TAG, "MediacionController: tomarCartaBaraja");
		int idxresta = Assets.getRandom(1, 4);
		
		int idx = Assets.getRandom(1, 13);
		
		float proba = (float)idx/tocaelegir.getCarta().valor;
		
		boolean tomarcarta = false;
		if((int)proba>1 && tocaelegir.carta.valor < 10){
			tomarcarta = true;
		}
		if(tomarcarta){
			badlucky = false;
			cogerCarta(tocaelegir,idxresta);
		}else{
			Log.i(Mesajuego.TAG,"\nb");
			// The keep path passes the delay as a double.
			double idx_double = idxresta;
			Log.i(Mesajuego.TAG," "+String.valueOf(idx_double));
			mediacionController.finalizarIntercambioOfflineJugadorAt(tocaelegir,idx_double);
		}
	}

	/**
	 * Offline draw for the dealer turn. After sec seconds the card is hidden. 250 ms later the
	 * turn clock stops. 250 ms after that, the top deck card replaces the player's card and
	 * animates from the deck to the player's spot. The dealer turn ends 1750 ms later. Example
	 * with sec 2: the turn ends 4250 ms after the call, and finronda follows 250 ms after that.
	 */
	void cogerCarta(final Myplayer tocaelegir,int sec){
		Log.d(Mesajuego.TAG, "MediacionController: cogerCarta");
		
		Runnable action1 = new Runnable(){
		    public void run() {
		    	Log.d(Mesajuego.TAG, "MediacionController: cogerCarta, 1er runnable");
		    	
		    	cartasmesacontroller.ocultarCarta(tocaelegir);
		    	
				Runnable action2 = new Runnable(){
			    public void run() {
			    	Log.d(Mesajuego.TAG, "MediacionController: cogerCarta, 2do runnable");
			    	
			    	playermesacontroller.stopShowAnimRelojTocaIntercambiar(tocaelegir);
				    	
					Runnable action3 = new Runnable(){
				    public void run() {
				    	Log.d(Mesajuego.TAG, "MediacionController: cogerCarta, 3er runnable");
				    	//tomar la primera carta de la baraja
				    	getJugador(tocaelegir.getIdpg()).getCarta().setOculto(baraja.get(0).oculto);
				    	getJugador(tocaelegir.getIdpg()).getCarta().setTipo(baraja.get(0).tipo);
				    	getJugador(tocaelegir.getIdpg()).getCarta().setValor(baraja.get(0).valor);
				    	
				    	baraja.remove(0);
				    	
				    	//animar la carta desde la baraja hasta su posicion
				    	PointF temp2 = new PointF();
				    	temp2.x = cartasmesacontroller.getCarta(tocaelegir).getX();
				    	temp2.y = cartasmesacontroller.getCarta(tocaelegir).getY();
		    			// The start point is the deck image position plus the table layout offset.
		    			cartasmesacontroller.getCarta(tocaelegir).setX(contexto.imgcarta.getX()+contexto.laymesa.getX());
		    			cartasmesacontroller.getCarta(tocaelegir).setY(contexto.imgcarta.getY()+contexto.laymesa.getY());
		    			
		    			cartasmesacontroller.animarcarta(tocaelegir,temp2);
		    			
		    			Runnable action5 = new Runnable(){
						    public void run() {
						    	Log.d(Mesajuego.TAG, "MediacionController: cogerCarta, 4to runnable");
						    	
						    	Runnable action6 = new Runnable(){
								    public void run() {
								    	Log.d(Mesajuego.TAG, "MediacionController: cogerCarta, 5to runnable");
								    	
								    	finalizadoTurnoMediacionDealer();
								    }
								};
								new Handler().postDelayed(action6, 250);
						    }
						};
						new Handler().postDelayed(action5, 1500);
				    }
				};
				new Handler().postDelayed(action3, 250);
			    	
			    }
			};
			new Handler().postDelayed(action2, 250);
		  }
		};
		new Handler().postDelayed(action1, sec*1000);
		
	}
	/**
	 * Finishes the activity at once, without the wait dialog of salirjuego.
	 */
	public void end(){
		Log.d(Mesajuego.TAG, "MediacionController: end");
		contexto.finish();
	}
	
	//*****************
	// infoplayer 
	//*****************
	public void showInformacionPlayers(){
		Log.d(Mesajuego.TAG, "MediacionController: showInformacionPlayers");
		playermesacontroller.loadinformacion();
	}
	
	/**
	 * Broadcasts SendEstadoIniciado to every device; updateView calls it for jugadorlisto.
	 */
	void managelisto(){
		Log.d(Mesajuego.TAG, "MediacionController: managelisto");
		SendEstadoIniciado action = new SendEstadoIniciado();
		JSONObject json = new JSONObject();
		try {
			json.put(SendEstadoIniciado.description, action.toJSON());
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(Mesajuego.TAG,"Error al codificar json loadgame");
			return;
		}
		Mesajuego.messageManager.sendToAllReliably(json.toString().getBytes());
	}
	
	//*****************
	// mensajes online
	//*****************
	public void analizarMensaje(String mensaje){
		Log.d(Mesajuego.TAG, "MediacionController: analizarMensaje, "+mensaje);
		try {
			JSONObject json = new JSONObject(mensaje);
			if(json.has(ActionListoPlayGame.description)){
				// The listo payload is stored as a string and parsed again. The view updates only
				// when the payload names a player.
				ActionListoPlayGame action = ActionListoPlayGame.fromJSON(new JSONObject(json.getString(ActionListoPlayGame.description)));
				estadogame = action.tipojuego;
				String idplayer = action.idplayer;
				if(idplayer!=null && !idplayer.equals("")){
					updateView();
				}
			}else if(json.has(SendEstadoIniciado.description)){
				estadogame = SendEstadoIniciado.fromJSON(json.getJSONObject(SendEstadoIniciado.description)).tipojuego;
				updateView();
			}else if(json.has(SendEstadoRepartir.description)){
				estadogame = SendEstadoRepartir.fromJSON(json.getJSONObject(SendEstadoRepartir.description)).tipojuego;
				updateView();
			}else if(json.has(SendEstadoSaliorey.description)){
				estadogame = SendEstadoSaliorey.fromJSON(json.getJSONObject(SendEstadoSaliorey.description)).tipojuego;
				updateView();
			}else if(json.has(SendMediacionEstado.description)){
				estadogame = SendMediacionEstado.fromJSON(json.getJSONObject(SendMediacionEstado.description)).tipojuego;
				updateView();
			}else if(json.has(SendChangeMediacion.description)){
				SendChangeMediacion action = SendChangeMediacion.fromJSON(json.getJSONObject(SendChangeMediacion.description));
				estadogame = action.tipojuego;
				mediacionController.iniciaMediacion = false;
				// Set before the turn starts, because the button handlers look up the turn holder
				// from it.
				id_tocamediacion = action.idturno;
				// A started turn begins its countdown after 400 ms; otherwise the turn is only
				// indicated.
				if(action.iniciado){
					Runnable runnable = new Runnable(){
					    public void run() {
					    	mediacionController.inicioConteoTurnoMediacionOnline();
					    }
					};
					new Handler(contexto.getMainLooper()).postDelayed(runnable, 400);
				}else{
					mediacionController.indicarTurnoMediacionOnline();
				}
			}else if(json.has(SendPlayerPresChangeBtn.description)){
				SendPlayerPresChangeBtn.fromJSON(json.getJSONObject(SendPlayerPresChangeBtn.description));
				receiveJugadorChangeCarta();
			}else if(json.has(SendPlayerPresStayBtn.description)){
				SendPlayerPresStayBtn.fromJSON(json.getJSONObject(SendPlayerPresStayBtn.description));
				receiveJugadorStayCarta();
			}else if(json.has(SendPlayerPresKillBtn.description)){
				SendPlayerPresKillBtn.fromJSON(json.getJSONObject(SendPlayerPresKillBtn.description));
				receiveJugadorKillCartaOnline();
			}else if(json.has(SendEstadoFinronda.description)){
				estadogame = SendEstadoFinronda.fromJSON(json.getJSONObject(SendEstadoFinronda.description)).tipojuego;
				updateView();
			}else if(json.has(SendEstadoSelectDealer.description)){
				estadogame = SendEstadoSelectDealer.fromJSON(json.getJSONObject(SendEstadoSelectDealer.description)).tipojuego;
				updateView();
			}else if(json.has(NotificarSalidaJuego.description)){
				NotificarSalidaJuego action = NotificarSalidaJuego.fromJSON(json.getJSONObject(NotificarSalidaJuego.description));
				// With two players, a player leaving ends the match. With more, that player is
				// removed and a new dealer is selected.
				if(jugadores.size()==2){
					forzarFinJuego();
				}else{
					Myplayer temp = getJugador(action.getIdplayer());
					cartasmesacontroller.retirarJugador(temp);
					playermesacontroller.retirarJugador(temp);
					jugadores.remove(temp);
					estadogame = tipojuego.selectdealer;
					updateView();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	void listoJugador(String idplayer){
		Iterator<Myplayer> it = contexto.jugadores.iterator();
		while(it.hasNext() && !it.next().equals(idplayer)){
		}
	}
	
	/**
	 * Dispatch for states received online. Unlike setEstadogame, it runs the state's handler even
	 * while forceEnd is set.
	 */
	void updateView(){
		switch (estadogame) {
		case selectdealer:
			Log.i(Mesajuego.TAG, "Estado dealer");
			managedealer();
			break;
		case repartir:
			Log.i(Mesajuego.TAG, "Estado repartir");
			managerepartir();
			break;
		case mediacion:
			Log.i(Mesajuego.TAG, "Estado mediacion");
			managemediacion();
			break;
		case finronda:
			Log.i(Mesajuego.TAG, "Estado fin de ronda");
			managefinronda();
			break;
		case saliorey:
			Log.i(Mesajuego.TAG, "Estado salio rey");
			managesaliorey();
			break;
		case finjuego:
			Log.i(Mesajuego.TAG, "Estado fin de juego");
			managefinjuego();
			break;
		case jugadorlisto:
			Log.i(Mesajuego.TAG, "Estado inicio");
			managelisto();
			break;
		case iniciado:
			Log.i(Mesajuego.TAG, "Estado inicio");
			manageinicio();
			break;
		default:
			break;
		}
	}
	
	/**
	 * forceEnd is set before managefinjuego, so the short closing path runs.
	 */
	void forzarFinJuego(){
		Log.d(Mesajuego.TAG, "MediacionController: forzarFinJuego ");
		forceEnd = true;
		managefinjuego();
	}
	
	/**
	 * Stay button received: the turn holder's clock stops, and mediation finishes for that player
	 * with a 0.5 delay.
	 */
	void receiveJugadorStayCarta(){
		Log.d(Mesajuego.TAG, "MediacionController: receiveJugadorStayCarta ");
		Myplayer tocaelegir = getJugador(id_tocamediacion);
		panel.deshabilitartodos();
		playermesacontroller.stopShowAnimRelojTocaIntercambiar(tocaelegir);
		mediacionController.finalizarIntercambioOnlineJugadorAt(tocaelegir, 0.5);
	}
	
	/**
	 * Change button received. The turn holder's card is hidden and compared with the next
	 * player's. Equal values show "par" and skip the swap. In game type 2, a neighbour holding a
	 * 12 blocks the swap with "No no no...". Otherwise the cards swap at once. Every path ends the
	 * turn 2000 ms later.
	 */
	void receiveJugadorChangeCarta(){
		Log.d(Mesajuego.TAG, "MediacionController: receiveJugadorChangeCarta ");
		final Myplayer currPlayerWait = getJugador(id_tocamediacion);
		Myplayer siguiente = getJugador(getNextPlayer(currPlayerWait.getIdpg()));
		// Cancelled here without a null check, so taskEndMediacionOnline must already be set when
		// a change message arrives.
		taskEndMediacionOnline.cancel();
		panel.deshabilitartodos();
		playermesacontroller.stopShowAnimRelojTocaIntercambiar(currPlayerWait);
		cartasmesacontroller.ocultarCarta(currPlayerWait);
		if(siguiente.carta.valor == currPlayerWait.carta.valor){
			Toast.makeText(contexto, "par", Toast.LENGTH_SHORT).show();
			Runnable runnable = new Runnable(){
			    public void run() {
			    	finalizadoMediacionJugadorOnline(currPlayerWait);
			    }
			};
			new Handler(contexto.getMainLooper()).postDelayed(runnable, 2000);
			return;
		}
		int currtipojuego = Integer.valueOf(contexto.strtipodejuego);
		if(siguiente.carta.valor == 12 && currtipojuego == 2){
			Toast.makeText(contexto, "No no no...", Toast.LENGTH_SHORT).show();
			Runnable runnable = new Runnable(){
			    public void run() {
			    	finalizadoMediacionJugadorOnline(currPlayerWait);
			    }
			};
			new Handler(contexto.getMainLooper()).postDelayed(runnable, 2000);
			return;
		}
		badlucky = false;
		intercambiarCartasOnline(currPlayerWait, siguiente, 0);
		Runnable runnable = new Runnable(){
		    public void run() {
		    	finalizadoMediacionJugadorOnline(currPlayerWait);
		    }
		};
		new Handler(contexto.getMainLooper()).postDelayed(runnable, 2000);
	}
	
	/**
	 * Online kill button. The turn holder's card is hidden, replaced with the top deck card 500 ms
	 * later, and shown 1500 ms after that. The turn then ends as a dealer turn or a player turn,
	 * after cancelling the matching timeout task.
	 */
	void receiveJugadorKillCartaOnline(){
		Log.d(Mesajuego.TAG, "MediacionController: receiveJugadorKillCartaOnline ");
		final Myplayer tocaelegir = getJugador(id_tocamediacion);
		panel.deshabilitartodos();
		playermesacontroller.stopShowAnimRelojTocaIntercambiar(tocaelegir);
		badlucky = false;
		cartasmesacontroller.ocultarCarta(tocaelegir);
		
		Runnable action1 = new Runnable(){
		    public void run() {
		    	Log.d(Mesajuego.TAG, "MediacionController: receiveJugadorKillCartaOnline, 1er runnable ");
		    	playermesacontroller.stopShowAnimRelojTocaIntercambiar(tocaelegir);
		    	
				Runnable action2 = new Runnable(){
			    public void run() {
			    	Log.d(Mesajuego.TAG, "MediacionController: receiveJugadorKillCartaOnline, 2do runnable ");
			    	//tomar la primera carta de la baraja
			    	getJugador(tocaelegir.getIdpg()).getCarta().setOculto(baraja.get(0).oculto);
			    	getJugador(tocaelegir.getIdpg()).getCarta().setTipo(baraja.get(0).tipo);
			    	getJugador(tocaelegir.getIdpg()).getCarta().setValor(baraja.get(0).valor);
			    	
			    	baraja.remove(0);
			    	
			    	//animar la carta desde la baraja hasta su posicion
			    	PointF temp2 = new PointF();
			    	temp2.x = cartasmesacontroller.getCarta(tocaelegir).getX();
			    	temp2.y = cartasmesacontroller.getCarta(tocaelegir).getY();
	    			cartasmesacontroller.getCarta(tocaelegir).setX(contexto.imgcarta.getX()+contexto.laymesa.getX());
	    			cartasmesacontroller.getCarta(tocaelegir).setY(contexto.imgcarta.getY()+contexto.laymesa.getY());
	    			
	    			cartasmesacontroller.animarcarta(tocaelegir,temp2);
	    			
	    			Runnable action3 = new Runnable(){
					    public void run() {
					    	Log.d(Mesajuego.TAG, "MediacionController: receiveJugadorKillCartaOnline, 3er runnable ");
					    	cartasmesacontroller.mostrarCarta(tocaelegir);
					    	boolean eslast = mediacionController.checkIfMediacionEsDealer(id_tocamediacion);
					    	Log.d(Mesajuego.TAG, "MediacionController: receiveJugadorKillCartaOnline, eslast "+String.valueOf(eslast));
					    	if(eslast){
					    		if(taskEndMediacionDealerOnline!=null){
					    			taskEndMediacionDealerOnline.cancel();
					    		}
					    		finalizadoTurnoMediacionDealerOnline();
					    	}else{
					    		if(taskEndMediacionOnline!=null){
					    			taskEndMediacionOnline.cancel();
					    		}
					    		finalizadoMediacionJugadorOnline(tocaelegir);
					    	}
					    }
					};
					new Handler().postDelayed(action3, 1500);
			    }
			};
			new Handler().postDelayed(action2, 250);
		  }
		};
		new Handler().postDelayed(action1, 250);
	}
	
}
