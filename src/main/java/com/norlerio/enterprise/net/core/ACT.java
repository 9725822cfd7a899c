/*
 * Marks a method with one string value, empty by default; runtime retention keeps it readable by
 * reflection.
 */
package com.norlerio.enterprise.net.core;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 静态设置可以用注解来完成设置信息，每个实际请求都有这个注解
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ACT {
    String value() default "";
}
