package com.galdetec.saleassistant.widget.tree;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 树形列表数据：节点ID字段，字段类型为 int 或 Integer。BaseItemAdapter 通过反射读取。
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface IdColumn {
}
