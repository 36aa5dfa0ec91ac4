/*
 * Empty public class with no constants, fields or methods.
 */
package com.dordeno.socialframework.productservice.banner;

public class BannerServiceDef {
}
