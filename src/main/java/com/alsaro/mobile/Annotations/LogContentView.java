package com.alsaro.mobile.Annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LogContentView {
    /**
     * Whether content views of the annotated type are logged.
     */
    boolean enabled();
}
