/*
 * An empty package-private class with no members.
 */
package com.dordeno.camdy.page.videoshow.danmaku;

class DanmakuStub {
}
