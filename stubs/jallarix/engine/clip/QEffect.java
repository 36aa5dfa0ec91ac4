// Stand-in for the video engine (not available): an effect on a clip, a bag of properties by id
// with its track (1 primal video, 2 video, 3 audio), group and layer (property 4100).
package jallarix.engine.clip;

import java.util.HashMap;
import java.util.Map;

import jallarix.engine.QEngine;
import jallarix.engine.base.QRange;

public class QEffect {
    private final Map<Integer, Object> properties = new HashMap<Integer, Object>();
    int trackType;
    int groupId;
    boolean created = false;

    /**
     * Returns 2 without an engine.
     */
    public synchronized int create(QEngine engine, int effectType, int trackType, int groupId, float layer) {
        if (engine == null) {
            return 2;
        }
        this.trackType = trackType;
        this.groupId = groupId;
        created = true;
        properties.put(4100, layer);
        return 0;
    }

    public synchronized void destory() {
        created = false;
        properties.clear();
    }

    /**
     * Unset properties read as their defaults: the whole clip (0, -1) for the time range 4098,
     * 100 for the volume 4114, 0 for the track mode 4113 and configuration 4120, 0.0 for the
     * rotation 4121, shown (4125) and false for the other flags.
     */
    public synchronized Object getProperty(int id) {
        Object value = properties.get(id);
        if (value != null) {
            return value;
        }
        switch (id) {
            case 4098:
                return new QRange(0, -1);
            case 4113:
            case 4120:
                return 0;
            case 4114:
                return 100;
            case 4121:
                return 0.0f;
            case 4125:
                return Boolean.TRUE;
            case 4118:
            case 4122:
            case 4123:
            case 4126:
            case 4128:
                return Boolean.FALSE;
            default:
                return null;
        }
    }

    /**
     * Returns 2 when the effect was not created. Setting null removes the property.
     */
    public synchronized int setProperty(int id, Object value) {
        if (!created) {
            return 2;
        }
        if (value == null) {
            properties.remove(id);
        } else {
            properties.put(id, value instanceof QRange ? new QRange((QRange) value) : value);
        }
        return 0;
    }

    synchronized QEffect copy() {
        QEffect copy = new QEffect();
        copy.trackType = trackType;
        copy.groupId = groupId;
        copy.created = created;
        for (Map.Entry<Integer, Object> entry : properties.entrySet()) {
            Object value = entry.getValue();
            copy.properties.put(entry.getKey(), value instanceof QRange ? new QRange((QRange) value) : value);
        }
        return copy;
    }
}
