/*
 * Marks a method parameter as a dynamically set argument, with a key name (empty by default) and a
 * KeyType conversion (String by default).
 */
package com.norlerio.enterprise.net.core;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 动态设置参数时使用这个注解
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface KEY {
    String value() default "";

    /**
     * 参数值的转换方式
     */
    KeyType type() default KeyType.String;

}
