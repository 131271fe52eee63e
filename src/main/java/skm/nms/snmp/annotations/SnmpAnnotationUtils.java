/*
 * Reads SnmpEntity and SnmpNode annotations by reflection into SnmpEntityModel objects, and builds
 * SNMP OIDs and VariableBindings from them. getSnmpEntity collects annotated fields across the
 * class hierarchy, splits them into index nodes and value nodes sorted by order, and caches the
 * model per class in a static map. getEntityIndex turns a table entity's index field values into
 * an OID suffix, which the builders append to each node's oid string. The poll, set and
 * last-change helpers pick subsets of the value nodes by node type or by the editable flag.
 */
package skm.nms.snmp.annotations;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

import skm.nms.snmp.utils.SnmpUtils;

public class SnmpAnnotationUtils {

    private static Logger logger = Logger.getLogger(SnmpAnnotationUtils.class);
    /**
     * Filled on the first getSnmpEntity call for each class, and entries are only ever added, so
     * each model is built once per class and then shared.
     */
    private static Map<Class<?>, SnmpEntityModel> annotationMap = new HashMap<Class<?>, SnmpEntityModel>();

    static class SnmpNodeComparator implements java.util.Comparator<SnmpNode> {

        @Override
        public int compare(SnmpNode o1, SnmpNode o2) {
            // Ascending by order(), computed as the difference of the two values.
            return o1.order() - o2.order();
        }
    }

    public static SnmpEntityModel getSnmpEntity(Class<?> claz) {
        // A cache hit returns the same model object every time, so callers share its lists.
        SnmpEntityModel ret = annotationMap.get(claz);
        if (null != ret) {
            return ret;
        }
        SnmpEntity snmpEntity = claz.getAnnotation(SnmpEntity.class);
        if (null == snmpEntity) {
            throw new IllegalArgumentException("Parameter entity is not a SnmpEntity.");
        }
        ret = new SnmpEntityModel();
        // Fields of the class itself come first, followed by those of each superclass in turn.
        List<Field> fields = getAllFields(claz, new ArrayList<Field>());

        List<SnmpNode> indexes = new ArrayList<SnmpNode>(1);
        List<SnmpNode> nodeArr = new ArrayList<SnmpNode>(1);
        for (Field field : fields) {
            SnmpNode node = field.getAnnotation(SnmpNode.class);
            if (null == node) {
                continue;
            }
            // Index nodes and value nodes both go into the OID map, and if two fields have the
            // same oid, only the one met later is kept.
            ret.getOidMap().put(new OID(node.oid()), node);
            // The *_INDEX types go to indexes; ROW_STATUS, ACTION, LAST_CHANGE and VALUE go to the
            // node array.
            if (node.nodeType().isIndexValue()) {
                indexes.add(node);
            } else {
                nodeArr.add(node);
            }
        }
        if (null != indexes) {
            // Collections.sort is stable, so nodes with equal order keep the order in which the
            // fields were collected.
            Collections.sort(indexes, new SnmpNodeComparator());
            Collections.sort(nodeArr, new SnmpNodeComparator());
        }
        ret.setSnmpEntity(snmpEntity);
        ret.setNodeArray(nodeArr);
        ret.setIndexes(indexes);

        annotationMap.put(claz, ret);

        return ret;
    }

    private static List<Field> getAllFields(Class<?> claz, List<Field> fields) {
        for (Field fd : claz.getDeclaredFields()) {
            fields.add(fd);
        }
        // Recursion stops once the superclass is Object, so Object's own fields are never
        // collected.
        if (claz.getSuperclass() != Object.class) {
            return getAllFields(claz.getSuperclass(), fields);
        }
        return fields;
    }

    public static <T> SnmpEntityModel getSnmpEntity(T entity) {
        if (null == entity) {
            throw new NullPointerException("Parameter entity can't be null.");
        }
        // Either a Class object or an instance is accepted, and both end at the Class-based
        // lookup.
        Class<?> claz = (entity instanceof java.lang.Class) ? (Class<?>) entity : entity.getClass();
        return getSnmpEntity(claz);
    }

    /**
     * 获取SnmpNode看呢个影射的成员变量的snmp value
     *
     * @param <T>
     * @param entity
     * @return
     */
    public static <T> VariableBinding[] getVariableBindings(T entity) {
        return getVariableBindings(entity, getAllPollNode(entity.getClass()));
    }

    /**
     * 获取SnmpNode看呢个影射的成员变量的snmp value
     *
     * @param <T>
     * @param <?> entity or index(String);
     * @param nodes
     * @return
     */
    public static <T> VariableBinding[] getVariableBindings(T entity, List<SnmpNode> nodes) {

        String index = null;
        // A String argument is taken as a ready-made index suffix and is appended as it is.
        if (entity instanceof String) {
            index = (String) entity;
        } else {
            index = getEntityIndex(entity);
        }
        return getVariableBindings(index, nodes);
    }

    /**
     * 获取SnmpNode看呢个影射的成员变量的snmp oid
     *
     * @param <T>
     * @param <?> entity or index(String);
     * @param nodes
     * @return
     */
    public static <T> OID[] getOIDs(T entity, List<SnmpNode> nodes) {
        String index = null;
        if (entity instanceof String) {
            index = (String) entity;
        } else {
            index = getEntityIndex(entity);
        }
        return getOIDs(index, nodes);
    }

    /**
     * 获取SnmpNode看呢个影射的成员变量的snmp oid
     *
     * @param <T>
     * @param entity
     * @return
     */
    public static <T> OID[] getOIDs(T entity) {
        return getOIDs(entity, getAllPollNode(entity.getClass()));
    }

    /**
     * 获取SnmpNode看呢个影射的成员变量的snmp oid
     *
     * @param nodes
     * @return
     */
    public static <T> OID[] getOIDs(List<SnmpNode> nodes) {
        // With an empty index, each OID is just the node's oid.
        return getOIDs("", nodes);
    }

    public static <T> String getEntityIndex(T entity) {
        SnmpEntityModel model = getSnmpEntity(entity);
        String index = "";
        // For a table entity whose sorted index fields hold 1 and 3, the loop builds ".1" and then
        // ".1.3"; a non-table entity gets "".
        if (model.isTable()) {
            for (SnmpNode node : model.getIndexes()) {
                Object idxVal = getSnmpValue(entity, node);
                if (idxVal != null) {
                    index = (index + "." + idxVal);
                } else {
                    // The first index that reads as null ends the suffix, so any later indexes are
                    // left out.
                    break;
                }
            }
        }
        return index;
    }

    private static VariableBinding[] getVariableBindings(String index, List<SnmpNode> nodes) {
        VariableBinding[] ret = new VariableBinding[nodes.size()];
        int i = 0;
        for (SnmpNode node : nodes) {
            // The OID is built by string concatenation: oid "1.3.6.1.2.1.2.2.1.2" with index ".5"
            // gives "1.3.6.1.2.1.2.2.1.2.5".
            ret[i++] = new VariableBinding(new OID(node.oid() + index));
        }
        return ret;
    }

    private static OID[] getOIDs(String index, List<SnmpNode> nodes) {
        OID[] ret = new OID[nodes.size()];
        int i = 0;
        for (SnmpNode node : nodes) {
            ret[i++] = new OID(node.oid() + index);
        }
        return ret;
    }

    /**
     * 获取一个snmp绑定的OID数组
     *
     * @param <T>
     * @param claz
     * @return
     */
    public static <T> VariableBinding[] getVariableBindings(Class<T> claz) {
        return getVariableBindings(getAllPollNode(claz));
    }

    /**
     * 获取一个snmp绑定的OID数组
     *
     * @param <T>
     * @param nodes
     * @return
     */
    public static <T> VariableBinding[] getVariableBindings(List<SnmpNode> nodes) {
        VariableBinding[] ret = new VariableBinding[nodes.size()];
        int i = 0;
        for (SnmpNode node : nodes) {
            // No index is appended here, so these bindings use the node oids exactly as annotated.
            ret[i++] = new VariableBinding(new OID(node.oid()));
        }
        return ret;
    }

    /**
     * 根据配置去读取与index匹配的SnmpNode的值
     *
     * @param <T>
     * @param entity
     * @param node
     * @return
     */
    protected static <T> Object getSnmpValue(T entity, SnmpNode node) {
        try {
            // BeanUtils reads the property named by node.name() and converts it to a String, so
            // that name must match a readable bean property.
            String val = BeanUtils.getProperty(entity, node.name());
            if (null == val) {
                return null;
            } else {
                switch (node.dataType()) {
                    case SnmpEnum: {
                        // The default enumClass, SnmpNullEnumType, is itself an enum, so it passes
                        // this check.
                        if (node.enumClass() != null && node.enumClass().isEnum()) {
                            EnumProcessor enumWrap = new EnumProcessor(node);
                            // The string is the enum constant's name, which is turned into its
                            // SNMP integer here.
                            return enumWrap.constantNameToSnmpInt(val);
                        } else {
                            throw new IllegalArgumentException(node.name() + " enumClass is empty or not a valid enum class");
                        }
                    }
                    default:
                        // Every other data type returns the property value as a string.
                        return val;
                }
            }
        } catch (IllegalAccessException e) {
            logger.error("SnmpAnnotationUtils.getSnmpValue(T entity, SnmpNode node), get bean property "
                    + node.name() + " error.", e);
        } catch (InvocationTargetException e) {
            logger.error("SnmpAnnotationUtils.getSnmpValue(T entity, SnmpNode node), get bean property "
                    + node.name() + " error.", e);
        } catch (NoSuchMethodException e) {
            logger.error("SnmpAnnotationUtils.getSnmpValue(T entity, SnmpNode node), get bean property "
                    + node.name() + " error.", e);
        }
        // Reflection failures are logged and give null, which getEntityIndex treats as the end of
        // the index.
        return null;
    }

    public static List<SnmpNode> getAllPollNode(Class<?> claz) {
        // The poll nodes are the value nodes whose type is not ignored, that is LAST_CHANGE and
        // VALUE.
        return SnmpAnnotationUtils.getSnmpEntity(claz).getPollNodes();

    }

    public static List<SnmpNode> getAllSetNode(Object obj) {
        SnmpEntityModel sm = SnmpAnnotationUtils.getSnmpEntity(obj);
        List<SnmpNode> ret = new ArrayList<SnmpNode>();
        for (SnmpNode node : sm.getNodeArray()) {
            // editable defaults to true, so every value node is included unless it opts out; index
            // nodes are never included because only the node array is scanned.
            if (!node.editable()) {
                continue;
            } else {
                ret.add(node);
            }
        }
        return ret;
    }

    public static <T> VariableBinding[] getSetVariableBinding(T source, List<SnmpNode> nodes) {
        VariableBinding[] ret = new VariableBinding[nodes.size()];
        // The index is worked out once and shared by every binding.
        String index = getEntityIndex(source);
        int i = 0;
        for (SnmpNode node : nodes) {
            ret[i++] = SnmpUtils.getVariableBinding(source, node, index);
        }

        return ret;
    }

    /**
     * last change及修改，增加，删除最后更新时间节点
     * @param claz
     * @return 
     */
    public static SnmpNode getLastChangeNode(Class<?> claz) {
        SnmpEntityModel sm = SnmpAnnotationUtils.getSnmpEntity(claz);
        // Only value nodes are searched, and the first LAST_CHANGE node in sorted order wins; the
        // result is null when there is none.
        for (SnmpNode node : sm.getNodeArray()) {
            if (node.nodeType() == SnmpNodeType.LAST_CHANGE) {
                return node;
            }

        }
        return null;
    }
}
