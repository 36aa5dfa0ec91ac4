/*
 * Empty class with no fields or methods.
 */
package com.dordeno.socialframework.productservice.huanxin;

public class HuanxinServiceDef {
}
