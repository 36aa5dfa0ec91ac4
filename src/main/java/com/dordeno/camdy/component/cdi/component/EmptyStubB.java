/*
 * Declares an empty package-private class that has no members at all.
 */
package com.dordeno.camdy.component.cdi.component;

class EmptyStubB {
}
