package e2;

import java.util.List;

/**
 * Splash config: the url opened on a tap, else the uris tried in order.
 */
public class SplashConfig {
    /**
     * Null when absent from the json, as is us.
     */
    public String url;
    public List<String> us;
}
