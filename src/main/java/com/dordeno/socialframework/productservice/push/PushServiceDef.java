/*
 * Empty class with no fields or methods.
 */
package com.dordeno.socialframework.productservice.push;

public class PushServiceDef {
}
