package com.dordeno.camdy.common.event;

/**
 * 清理UI事件
 */
public final class CleanUIEvent {
}
