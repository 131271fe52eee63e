/*
 * A runtime type-level annotation that marks a class as an SNMP entity;
 * SnmpAnnotationUtils.getSnmpEntity rejects any class without it. Of its elements, the shown code
 * reads only isTable, which decides whether getEntityIndex builds an index suffix from the index
 * fields.
 */
package skm.nms.snmp.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.TYPE})
@Retention(value = RetentionPolicy.RUNTIME)
public @interface SnmpEntity {

    /**
     * 实体名称
     *
     * @return
     */
    String name();

    /**
     * SnmpGroup OID
     *
     * @return
     */
    String oid() default "";

    /**
     * Table的参数，默认无
     *
     * @return
     */
    String entry() default "";

    /**
     * last change时间
     *
     * @return
     */
    SnmpNode lastChange() default @SnmpNode;
    
    /**
     * 被管理后是否可插入
     * 
     * @return
     */
    boolean insertable() default false;
    
    /**
     * 判断是否是XX Table
     *
     * @return
     */
    boolean isTable() default false;

    /**
     * 最大迭代获的结果数
     *
     * @return
     */
    int maxRepeat() default 5;
   
    
}
