// Stand-in for the GeTui SDK's Tag (not available): one tag name for PushManager.setTag.
package com.igexin.sdk;

public class Tag {
    String name;

    public void setName(String name) {
        this.name = name;
    }
}
