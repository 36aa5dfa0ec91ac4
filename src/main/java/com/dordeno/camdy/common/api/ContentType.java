package com.dordeno.camdy.common.api;

/**
 * The content type of a request or its body.
 */
public class ContentType {
}
