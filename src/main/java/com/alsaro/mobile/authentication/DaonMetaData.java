/*
 * Runtime-visible, inherited annotation for types, carrying one required flag, isFullScreen, that
 * can be read through reflection.
 */
package com.alsaro.mobile.authentication;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DaonMetaData {
    boolean isFullScreen();
}
