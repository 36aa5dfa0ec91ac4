// Stand-in for the video engine (not available): the engine instance, keeping the properties set on
// it and resolving templates through the app's template adapter (property 25).
package jallarix.engine;

import java.util.HashMap;
import java.util.Map;

import jallarix.engine.base.IQTemplateAdapter;

public class QEngine {
    private final Map<Integer, Object> properties = new HashMap<Integer, Object>();
    private boolean created = false;

    public int create() {
        created = true;
        return 0;
    }

    public void destory() {
        created = false;
        synchronized (properties) {
            properties.clear();
        }
    }

    /**
     * Returns 2 before create().
     */
    public int setProperty(int id, Object value) {
        if (!created) {
            return 2;
        }
        synchronized (properties) {
            properties.put(id, value);
        }
        return 0;
    }

    private IQTemplateAdapter templateAdapter() {
        synchronized (properties) {
            Object adapter = properties.get(25);
            return adapter instanceof IQTemplateAdapter ? (IQTemplateAdapter) adapter : null;
        }
    }

    /**
     * 0 when no adapter is set.
     */
    public long GetTemplateID(String templateFile) {
        IQTemplateAdapter adapter = templateAdapter();
        return adapter == null ? 0 : adapter.getTemplateID(templateFile);
    }

    /**
     * Null when no adapter is set.
     */
    public String GetTemplateFile(long templateId) {
        IQTemplateAdapter adapter = templateAdapter();
        return adapter == null ? null : adapter.getTemplateFile(templateId);
    }
}
