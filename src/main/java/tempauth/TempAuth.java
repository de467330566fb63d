package tempauth;
public class TempAuth { public static String token; public static boolean isLoggedIn() { return token != null; } }
