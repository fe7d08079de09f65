/*
 * Runtime-retained marker for fields that names the request parameter each field maps to.
 */
package com.pelvolio.network;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注结构体字段在网络请求中使用的参数名
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ParamName {
    /**
     * The parameter name; it has no default, so every use must give one.
     */
    String value();
}
