// Stand-in for the video engine (not available): the base of clips and storyboards, a bag of
// properties by id.
package jallarix.engine.base;

import java.util.HashMap;
import java.util.Map;

public class QSession {
    private final Map<Integer, Object> properties = new HashMap<Integer, Object>();

    /**
     * Null when the property was never set.
     */
    public synchronized Object getProperty(int id) {
        return properties.get(id);
    }

    /**
     * Setting null removes the property. Always succeeds with 0.
     */
    public synchronized int setProperty(int id, Object value) {
        if (value == null) {
            properties.remove(id);
        } else {
            properties.put(id, value);
        }
        return 0;
    }

    /**
     * Takes a copy of every property of the other session; time ranges are copied, not shared.
     */
    protected void copyProperties(QSession from) {
        Map<Integer, Object> copy;
        synchronized (from) {
            copy = new HashMap<Integer, Object>(from.properties);
        }
        synchronized (this) {
            for (Map.Entry<Integer, Object> entry : copy.entrySet()) {
                Object value = entry.getValue();
                properties.put(entry.getKey(), value instanceof QRange ? new QRange((QRange) value) : value);
            }
        }
    }

    protected synchronized void clearProperties() {
        properties.clear();
    }
}
