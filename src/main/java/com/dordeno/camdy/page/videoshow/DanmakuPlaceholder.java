/*
 * Empty package-private class with no members or behavior.
 */
package com.dordeno.camdy.page.videoshow;

class DanmakuPlaceholder {
}
