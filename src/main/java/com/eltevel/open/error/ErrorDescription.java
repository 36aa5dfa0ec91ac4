/*
 * Runtime-visible marker that attaches a description text to a field, readable through reflection.
 */
package com.eltevel.open.error;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ErrorDescription {
	String description() ;

}
