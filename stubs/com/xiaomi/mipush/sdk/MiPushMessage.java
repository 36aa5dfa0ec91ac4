// Stand-in for the MiPush SDK's MiPushMessage (not available): one message from the push server,
// sent to a topic or to an alias, with its title, content and extra map.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MiPushMessage implements Serializable {
    private final String topic;
    private final String alias;
    private final String title;
    private final String content;
    private final HashMap<String, String> extra;

    MiPushMessage(String topic, String alias, String title, String content, Map<String, String> extra) {
        this.topic = topic;
        this.alias = alias;
        this.title = title;
        this.content = content;
        this.extra = extra == null ? new HashMap<String, String>() : new HashMap<String, String>(extra);
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public Map<String, String> getExtra() {
        return extra;
    }
}
