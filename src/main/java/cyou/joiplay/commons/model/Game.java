package cyou.joiplay.commons.model;

/** The game that a launcher hands over: its id and the folder that holds it. */
public class Game {
    /**
     * Empty rather than null, so a JSON without the key still leaves a usable string.
     */
    public String id = "";
    public String folder = "";
}
