package e2;

import java.util.List;

/**
 * The app config, read by Gson from assets/lt.json.
 */
public class a_2 {
    /** Splash seconds. */
    public int sd;
    /** Skip button text. */
    public String sp_skip;
    public f_2 splash;
    public c_2 guide;
    public List<Integer> flags;

    /** Whether flag n is set. */
    public boolean ʽ(int n) {
        return flags != null && flags.contains(n);
    }
}
