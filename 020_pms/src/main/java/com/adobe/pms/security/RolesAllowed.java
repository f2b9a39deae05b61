/*
 * Kept at run time so it can be read by reflection, and allowed on a resource class or method.
 */
package com.adobe.pms.security;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The roles a user needs to call a resource method; SecurityFilter reads it at run time.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface RolesAllowed {
    // Required role names; there is no default.
    String[] value();
}
