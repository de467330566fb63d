package refresh;

import tokens.TokenData;

/** The server's answer to a token refresh: a new pair of tokens. */
public class RefreshResult extends TokenData {
}
