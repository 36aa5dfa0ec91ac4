/*
 * Declares an empty package-private class without fields, constructors or methods.
 */
package com.dordeno.camdy.component.cdi.component;

class EmptyStubC {
}
