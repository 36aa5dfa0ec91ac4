/*
 * Empty class with no definitions for the barrage service.
 */
package com.dordeno.socialframework.productservice.barrage;

public class BarrageServiceDef {
}
