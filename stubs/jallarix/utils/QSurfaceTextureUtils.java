// Stand-in for the video engine (not available): the handler and payload its message threads post.
package jallarix.utils;

import android.os.Handler;

public class QSurfaceTextureUtils {
    Handler handler;
    Object payload;
}
