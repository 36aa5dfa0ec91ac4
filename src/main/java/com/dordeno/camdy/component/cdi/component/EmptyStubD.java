/*
 * Declares an empty package-private class holding no state or behavior.
 */
package com.dordeno.camdy.component.cdi.component;

class EmptyStubD {
}
