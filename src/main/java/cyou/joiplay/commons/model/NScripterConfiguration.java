package cyou.joiplay.commons.model;

/**
 * Defaults used when a configuration JSON leaves a key out.
 */
public class NScripterConfiguration {
    /** Minutes without input after which the game closes; 0 keeps it open. */
    public int screenTimeout = 0;
}
