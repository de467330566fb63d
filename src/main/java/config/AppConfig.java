package config;

/** Build settings of the app. */
public final class AppConfig {
    /** The POS server; the start command and the tests point it at the local server stand-in. */
    public static String baseUrl = "http://127.0.0.1:8080/";

    /** The app is unusable without its tenant's main store: with none set it counts as unavailable. */
    public static boolean requireMainStore = false;

    private AppConfig() {
    }
}
