/*
 * Holds the state of one game room: a deck of Carta objects, a list of Myplayer entries, the
 * chosen dealer id and a fixed pool of player display names. The constructor fills the name pool.
 * loadBaraja then builds the 52-card deck and shuffles it in place. setIdDealer draws the dealer
 * from the players added so far, so players must be added before it is called. The getters hand
 * out the live lists, so changes made through them change this object's state.
 */
package gardatra.tycomss.android.com.happking.juego;

import java.util.ArrayList;
import java.util.Random;

public class Assets {

    /**
     * Room number, 0 until setIdroom is called.
     */
    int idroom=0;
    /**
     * Identifier of the dealer, empty until one of the two dealer setters runs; setIdDealer copies
     * it from a player's getIdpg value.
     */
    String iddealer="";
    /**
     * Deck in draw order. loadBaraja appends to it rather than replacing it, so a second call
     * leaves 104 cards and reshuffles them all.
     */
    ArrayList<Carta> baraja=new ArrayList<>();
    /**
     * Players in the order agregarPlayer added them; setIdDealer picks from this list by index.
     */
    ArrayList<Myplayer> jugadores=new ArrayList<>();
    /**
     * Pool of display names read by getNameplayer. The constructor fills it with 101 entries,
     * indices 0 to 100.
     */
    ArrayList<String> pos_nombres=new ArrayList<>();


    /**
     * Returns the deck list itself, not a copy, so callers that remove or reorder cards change
     * this deck.
     */
    public ArrayList<Carta> getBaraja() {
        return baraja;
    }

    public int getIdroom() {
        return idroom;
    }

    public String getIddealer() {
        return iddealer;
    }

    /**
     * Returns the player list itself; adding through it has the same effect as agregarPlayer.
     */
    public ArrayList<Myplayer> getJugadores() {
        return jugadores;
    }

    public void setIdroom(int idroom) {
        this.idroom = idroom;
    }

    /**
     * Sets the dealer id directly, unlike setIdDealer below, which draws it at random.
     */
    public void setIddealer(String iddealer) {
        this.iddealer = iddealer;
    }

    public void agregarToBaraja(Carta carta_add){
        baraja.add(carta_add);
    }
    public void agregarPlayer(Myplayer myplayer_add){
        jugadores.add(myplayer_add);
    }

    /**
     * Chooses a dealer uniformly among the current players and stores that player's getIdpg value.
     * The player list must not be empty, because Aleatorio.getDealer passes its size to
     * Random.nextInt, which throws IllegalArgumentException for 0. Example: with 4 players, an
     * index from 0 to 3 is drawn and that player's id becomes iddealer.
     */
    public void setIdDealer(){
        //obtener id aleatorio de todos los jugadores
        int id =Aleatorio.getDealer(jugadores.size());
        this.iddealer=jugadores.get(id).getIdpg();
    }

    /**
     * Appends 52 cards, values 1 to 13 for each of the four suits, all created face down, then
     * shuffles them. Before the shuffle the suits run corazon, espada, rombo, trebol, each from 1
     * up to 13.
     */
    public void loadBaraja(){
        //Cargar
        agregarToBaraja(new Carta(Carta.tipocarta.corazon,true,1));
        agregarToBaraja(new Carta(Carta.tipocarta.corazon,true,2));
        agregarToBaraja(new Carta(Carta.tipocarta.corazon,true,3));
        agregarToBaraja(new Carta(Carta.tipocarta.corazon,true,4));
        agregarToBaraja(new Carta(Carta.tipocarta.corazon,true,5));
        agregarToBaraja(new Carta(Carta.tipocarta.corazon,true,6));
        agregarToBaraja(new Carta(Carta.tipocarta.corazon,true,7));
        agregarToBaraja(new Carta(Carta.tipocarta.corazon,true,8));
        agregarToBaraja(new Carta(Carta.tipocarta.corazon,true,9));
        agregarToBaraja(new Carta(Carta.tipocarta.corazon,true,10));
        agregarToBaraja(new Carta(Carta.tipocarta.corazon,true,11));
        agregarToBaraja(new Carta(Carta.tipocarta.corazon,true,12));
        agregarToBaraja(new Carta(Carta.tipocarta.corazon,true,13));

        agregarToBaraja(new Carta(Carta.tipocarta.espada,true,1));
        agregarToBaraja(new Carta(Carta.tipocarta.espada,true,2));
        agregarToBaraja(new Carta(Carta.tipocarta.espada,true,3));
        agregarToBaraja(new Carta(Carta.tipocarta.espada,true,4));
        agregarToBaraja(new Carta(Carta.tipocarta.espada,true,5));
        agregarToBaraja(new Carta(Carta.tipocarta.espada,true,6));
        agregarToBaraja(new Carta(Carta.tipocarta.espada,true,7));
        agregarToBaraja(new Carta(Carta.tipocarta.espada,true,8));
        agregarToBaraja(new Carta(Carta.tipocarta.espada,true,9));
        agregarToBaraja(new Carta(Carta.tipocarta.espada,true,10));
        agregarToBaraja(new Carta(Carta.tipocarta.espada,true,11));
        agregarToBaraja(new Carta(Carta.tipocarta.espada,true,12));
        agregarToBaraja(new Carta(Carta.tipocarta.espada,true,13));

        agregarToBaraja(new Carta(Carta.tipocarta.rombo,true,1));
        agregarToBaraja(new Carta(Carta.tipocarta.rombo,true,2));
        agregarToBaraja(new Carta(Carta.tipocarta.rombo,true,3));
        agregarToBaraja(new Carta(Carta.tipocarta.rombo,true,4));
        agregarToBaraja(new Carta(Carta.tipocarta.rombo,true,5));
        agregarToBaraja(new Carta(Carta.tipocarta.rombo,true,6));
        agregarToBaraja(new Carta(Carta.tipocarta.rombo,true,7));
        agregarToBaraja(new Carta(Carta.tipocarta.rombo,true,8));
        agregarToBaraja(new Carta(Carta.tipocarta.rombo,true,9));
        agregarToBaraja(new Carta(Carta.tipocarta.rombo,true,10));
        agregarToBaraja(new Carta(Carta.tipocarta.rombo,true,11));
        agregarToBaraja(new Carta(Carta.tipocarta.rombo,true,12));
        agregarToBaraja(new Carta(Carta.tipocarta.rombo,true,13));

        agregarToBaraja(new Carta(Carta.tipocarta.trebol,true,1));
        agregarToBaraja(new Carta(Carta.tipocarta.trebol,true,2));
        agregarToBaraja(new Carta(Carta.tipocarta.trebol,true,3));
        agregarToBaraja(new Carta(Carta.tipocarta.trebol,true,4));
        agregarToBaraja(new Carta(Carta.tipocarta.trebol,true,5));
        agregarToBaraja(new Carta(Carta.tipocarta.trebol,true,6));
        agregarToBaraja(new Carta(Carta.tipocarta.trebol,true,7));
        agregarToBaraja(new Carta(Carta.tipocarta.trebol,true,8));
        agregarToBaraja(new Carta(Carta.tipocarta.trebol,true,9));
        agregarToBaraja(new Carta(Carta.tipocarta.trebol,true,10));
        agregarToBaraja(new Carta(Carta.tipocarta.trebol,true,11));
        agregarToBaraja(new Carta(Carta.tipocarta.trebol,true,12));
        agregarToBaraja(new Carta(Carta.tipocarta.trebol,true,13));

        //LLamar desorden
        this.fisherYatesDisord();
    }

    /**
     * Walks from the last index down to 1 and swaps each slot with an index from getRandom(0,i+1),
     * which is 0 to i, so a card can stay where it is. Example: with 52 cards, the first pass draws
     * from 0..51 for slot 51.
     */
    private void fisherYatesDisord(){
        // Starts at the last index. For an empty deck this is -1 and for one card it is 0, so the
        // loop below does not run and the list is left unchanged.
        int i=baraja.size()-1;
        //Variables auxuliares
        Carta swap = new Carta();

        // Stops at 1 because slot 0 could only be swapped with itself.
        while (i>=1){
            int random=getRandom(0,i+1);

            // Swaps by copying tipo, oculto and valor through the scratch card instead of swapping
            // list entries. Each Carta object stays in its slot and only its contents move, so any
            // reference held to a card from this deck sees its values change. All three fields
            // must be saved before slot random is overwritten in the next step.
            swap.setTipo(baraja.get(random).getTipo());
            swap.setOculto(baraja.get(random).isOculto());
            swap.setValor(baraja.get(random).getValor());

            // When random equals i, these copies write the slot's own values back onto itself and
            // the card is unchanged.
            baraja.get(random).setTipo(baraja.get(i).getTipo());
            baraja.get(random).setOculto(baraja.get(i).isOculto());
            baraja.get(random).setValor(baraja.get(i).getValor());

            baraja.get(i).setTipo(swap.getTipo());
            baraja.get(i).setOculto(swap.isOculto());
            baraja.get(i).setValor(swap.getValor());

            i--;
        }
    }

    //Genera un numero aleatorio con max y min
    public static int getRandom(int min, int max){
        // Returns a value from min up to max minus one; max must be greater than min, or nextInt
        // throws IllegalArgumentException. Example: getRandom(0,52) gives 0 to 51, and
        // getRandom(3,5) gives 3 or 4.
        Random rnd=new Random();
        return rnd.nextInt(max-min)+min;
    }

    //DATA para nombres de los player
    public Assets(){
        // The field initializers have already created the empty lists before this body runs. The
        // order of these calls fixes the index each name has in getNameplayer.
        pos_nombres.add("Courtney");
        pos_nombres.add("Kurt");
        pos_nombres.add("FearLeSS");
        pos_nombres.add("Slug-em-dog");
        pos_nombres.add("RawSkills");
        pos_nombres.add("Danqqqqq");
        pos_nombres.add("3P-own");
        pos_nombres.add("VileHero");
        pos_nombres.add("Predator");
        pos_nombres.add("Freaky Ratbuster");
        pos_nombres.add("NeoGermal");
        pos_nombres.add("FireBrang");
        pos_nombres.add("Fatsy Bear");
        pos_nombres.add("HolyCombo");
        pos_nombres.add("ThickSKN");
        pos_nombres.add("Dark Matter");
        pos_nombres.add("BuffFreak");
        pos_nombres.add("HOV");
        pos_nombres.add("2nd Hand Joe");
        pos_nombres.add("ThermalMode");
        pos_nombres.add("Flotsams54");
        pos_nombres.add("Redneck Giorgio");
        pos_nombres.add("CodeExia");
        pos_nombres.add("Roadspike");
        pos_nombres.add("Mechani-Man");
        pos_nombres.add("Kazami of Truth");
        pos_nombres.add("Gbbledgoodk");
        pos_nombres.add("High Beam");
        pos_nombres.add("Eye Devil");
        pos_nombres.add("Swing Setter");
        pos_nombres.add("Tea Kettle");
        pos_nombres.add("MrOnsTr");
        pos_nombres.add("Wrangler Jim");
        pos_nombres.add("Flint Cast-Iron");
        pos_nombres.add("Kinged");
        pos_nombres.add("Lucifurious");
        pos_nombres.add("Lewd Dice");
        pos_nombres.add("RZR");
        pos_nombres.add("LerveDr");
        pos_nombres.add("Flyswat Briggs");
        pos_nombres.add("Legacy");
        pos_nombres.add("Shade Nightman");
        pos_nombres.add("PP Dubs");
        pos_nombres.add("Prone");
        pos_nombres.add("Hemingway Mirmillone");
        pos_nombres.add("Scooby Did");
        pos_nombres.add("Stealth");
        pos_nombres.add("Slinger");
        pos_nombres.add("Preach Man");
        pos_nombres.add("Unseen");
        pos_nombres.add("Crossing Guard");
        pos_nombres.add("Bad Bond");
        pos_nombres.add("FRMhndshk");
        pos_nombres.add("Easy Mac");
        pos_nombres.add("Sky");
        pos_nombres.add("SkyGod");
        pos_nombres.add("Toxic-oxide");
        pos_nombres.add("Silent");
        pos_nombres.add("GiddeeUP");
        pos_nombres.add("Irish Dze");
        pos_nombres.add("Apex");
        pos_nombres.add("DragonBlood");
        pos_nombres.add("Hairpin");
        pos_nombres.add("Clover Dragon");
        pos_nombres.add("Teeder");
        pos_nombres.add("Queen Bee");
        pos_nombres.add("Ladysmith");
        pos_nombres.add("Snapdragon");
        pos_nombres.add("Mother Night");
        pos_nombres.add("Heartbreaker");
        pos_nombres.add("The Beekeeper");
        pos_nombres.add("Racy Lady");
        pos_nombres.add("Lightweight");
        pos_nombres.add("Abiss");
        pos_nombres.add("Sneaky Lady");
        pos_nombres.add("Moxie");
        pos_nombres.add("Heavenly Connection");
        pos_nombres.add("Contrary Mary");
        pos_nombres.add("Tomcat");
        pos_nombres.add("Raggedy Ann");
        pos_nombres.add("Acid Queen");
        pos_nombres.add("Soiled Dove");
        pos_nombres.add("Necessary Momentum");
        pos_nombres.add("Hemlock");
        pos_nombres.add("Cool Whip");
        pos_nombres.add("Toy Town");
        pos_nombres.add("Roller Girl");
        pos_nombres.add("Loot");
        pos_nombres.add("Easy Street");
        pos_nombres.add("Alley Cat");
        pos_nombres.add("Solitaire");
        pos_nombres.add("New York Mood");
        pos_nombres.add("Cream");
        pos_nombres.add("Romance Princess");
        pos_nombres.add("Low Voltage");
        pos_nombres.add("Emerald Goddess");
        pos_nombres.add("All Natural");
        pos_nombres.add("Spellbinder");
        pos_nombres.add("Hoboken Nightingale");
        pos_nombres.add("Crumb Cake");
        pos_nombres.add("Treasure Devil");
    }

    public String getNameplayer(int pos){
        // pos must be 0 to 100, the positions the constructor fills; any other value makes
        // ArrayList.get throw IndexOutOfBoundsException.
        return pos_nombres.get(pos);
    }

}
