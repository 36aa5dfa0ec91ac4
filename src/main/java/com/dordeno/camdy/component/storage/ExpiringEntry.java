/*
 * Holds a value together with its creation time, so a cache can tell when the value's lifetime has
 * run out.
 */
package com.dordeno.camdy.component.storage;

/**
 * 可以设置过期时间的Entry
 */

class ExpiringEntry<E> {
    final E value;
    final int durationMillis;
    final long startTimeMillis;

    /**
     * @param value    缓存数据
     * @param duration 过期时长，单位秒， <code>{@code duration} <= 0</code>则表示 不会过期
     */
    public ExpiringEntry(E value, int duration) {
        this.value = value;
        durationMillis = duration * 1000;
        startTimeMillis = System.currentTimeMillis();
    }

    /**
     * Example: a duration of 60 becomes 60000 ms, so the entry reports expired once 60000 ms have
     * passed since construction.
     */
    public boolean isExpired() {
        return durationMillis > 0 && (System.currentTimeMillis() - startTimeMillis >= durationMillis);
    }
}
