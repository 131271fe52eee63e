/*
 * A runtime field annotation describing one SNMP object of an entity. SnmpAnnotationUtils uses
 * name as the bean property to read, appends an index suffix to oid, sorts nodes by order, and
 * picks them by nodeType, editable and, for enum data, enumClass.
 */
package skm.nms.snmp.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface SnmpNode {

    String name() default ""; //实体名

    String description() default ""; //实体描述

    String oid() default ""; // 实体对应OID

    SnmpNodeType nodeType() default SnmpNodeType.VALUE; //被注释对象在实体中的位置

    SnmpDataType dataType() default SnmpDataType.SnmpInt; //被注释对象的类型

    boolean editable() default true; //被注释对象是否可编辑

    Class<?> enumClass() default SnmpNullEnumType.class;

    int order() default Integer.MAX_VALUE; //被注释对象顺序

    boolean implied() default true; //被注释对象索引值是否为implied类型

    int size() default 0;  //被注释对象在实体对应的OID的长度
}
