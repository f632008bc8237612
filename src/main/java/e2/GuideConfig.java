package e2;

import java.util.List;

/**
 * Guide config: its version and page image urls.
 */
public class GuideConfig {
    /**
     * Saved once the guide finishes. The guide doesn't show again while the saved value matches.
     */
    public int verCode;
    public List<String> imgs;
}
