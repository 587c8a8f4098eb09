package tr.com.ixtenia.ybpb2b.config;

/**
 * Build-wide switches.
 */
public class AppConfig {
    /**
     * When true, ApiClient pins the bundled server certificate instead of using its own trust
     * manager.
     */
    public static boolean pinningEnabled = false;
}
