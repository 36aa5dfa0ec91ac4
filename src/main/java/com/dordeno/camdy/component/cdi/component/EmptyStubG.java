/*
 * Declares an empty package-private class; it has no members to call.
 */
package com.dordeno.camdy.component.cdi.component;

class EmptyStubG {
}
