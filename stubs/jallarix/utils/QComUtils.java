// Stand-in for the video engine (not available): clears an object's reference fields so what they
// held can be collected.
package jallarix.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class QComUtils {

    /**
     * Sets every non-static, non-final reference field declared by the object's class to null.
     */
    public static void resetInstanceMembers(Object obj) {
        if (obj == null) {
            return;
        }
        for (Field field : obj.getClass().getDeclaredFields()) {
            int mod = field.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || field.getType().isPrimitive()) {
                continue;
            }
            try {
                field.setAccessible(true);
                field.set(obj, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
