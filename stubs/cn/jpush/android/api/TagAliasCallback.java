// Stand-in for the JPush SDK's TagAliasCallback (not available): the SDK's answer to setAlias and
// setTags; status 0 means success.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int status, String alias, Set<String> tags);
}
