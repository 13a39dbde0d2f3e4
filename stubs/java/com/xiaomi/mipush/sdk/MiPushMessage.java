// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk): a push message as PushMessageReceiver
// reads it from the received broadcast.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MiPushMessage implements Serializable {

    private final String content;
    private final String title;
    private final String description;
    private final String alias;
    private final HashMap<String, String> extra;

    MiPushMessage(String content, String title, String description, String alias, Map<String, String> extra) {
        this.content = content;
        this.title = title;
        this.description = description;
        this.alias = alias;
        this.extra = new HashMap<>(extra);
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "MiPushMessage{content=" + content + ", title=" + title + ", description=" + description
                + ", alias=" + alias + ", extra=" + extra + "}";
    }
}
