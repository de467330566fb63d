// Stand-in: okhttp3.ResponseBody under the obfuscated name the code uses; a ResponseBody itself.
package fm;

import okhttp3.ResponseBody;

public abstract class e0_2 extends ResponseBody {
}
