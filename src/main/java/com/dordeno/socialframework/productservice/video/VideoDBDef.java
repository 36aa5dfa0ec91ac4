/*
 * Declares no fields or methods; the class body is empty.
 */
package com.dordeno.socialframework.productservice.video;

public class VideoDBDef {
}
