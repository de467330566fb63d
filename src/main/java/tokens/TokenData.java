package tokens;

import java.util.Date;

/** The session tokens the server hands out on login, registration and refresh, with their expiries. */
public class TokenData {
    public String accessToken;
    public Date accessTokenExpired;
    public String refreshToken;
    public Date refreshTokenExpired;
}
