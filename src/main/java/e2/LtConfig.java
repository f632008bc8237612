package e2;

import java.util.List;

/**
 * The app config, read by Gson from assets/lt.json.
 */
public class LtConfig {
    /** Splash seconds. */
    public int sd;
    /** Skip button text. */
    public String sp_skip;
    public SplashConfig splash;
    public GuideConfig guide;
    /**
     * Null when absent from the json, and hasFlag is then false for every n.
     */
    public List<Integer> flags;

    /** Whether flag n is set. */
    public boolean hasFlag(int n) {
        return flags != null && flags.contains(n);
    }
}
