/*
 * Holds what SnmpAnnotationUtils extracts from one annotated class: the SnmpEntity annotation, the
 * value nodes and the index nodes in sorted order, and a map from each node's OID to that node. A
 * lookup by name searches the value nodes before the index nodes. The poll list is derived lazily
 * from the node array on the first request and then cached.
 */
package skm.nms.snmp.annotations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.snmp4j.smi.OID;

public final class SnmpEntityModel {

    private SnmpEntity snmpEntity;
    private List<SnmpNode> nodeArray = new ArrayList<SnmpNode>(0);
    private List<SnmpNode> indexes = new ArrayList<SnmpNode>(0);
    /**
     * This stays null until getPollNodes first runs; after that, setNodeArray does not rebuild it,
     * so the node array must be set before any poll request.
     */
    private List<SnmpNode> pollNodes = null;
    private Map<OID, SnmpNode> oidMap = new HashMap<OID, SnmpNode>();

    public Map<OID, SnmpNode> getOidMap() {
        return oidMap;
    }

    /**
     * 获取
     *
     * @return
     */
    public final SnmpEntity getSnmpEntity() {
        return snmpEntity;
    }

    /**
     * 设置
     *
     * @param snmpEntity
     */
    public final void setSnmpEntity(SnmpEntity snmpEntity) {
        this.snmpEntity = snmpEntity;
    }

    /**
     * 获取
     *
     * @return
     */
    public final List<SnmpNode> getNodeArray() {
        return nodeArray;
    }

    /**
     * 设置
     *
     * @param nodeArr
     */
    public final void setNodeArray(List<SnmpNode> nodeArr) {
        this.nodeArray = nodeArr;
    }

    /**
     * 获取
     *
     * @return
     */
    public final List<SnmpNode> getIndexes() {
        return indexes;
    }

    public final void setIndexes(List<SnmpNode> indexes) {
        this.indexes = indexes;
    }

    /**
     * 获取是否是表格
     *
     * @return 是否是表格 true or false
     */
    public final boolean isTable() {
        // Requires setSnmpEntity to have been called, since this reads the annotation directly.
        return snmpEntity.isTable();
    }

    /**
     * 查找SnmpNode
     *
     * @param name
     * @return
     */
    public SnmpNode findNodeByName(String name) {
        // find node at nodeArray at first.
        for (SnmpNode nd : nodeArray) {
            // A value node with the same name as an index node shadows it.
            if (nd.name().equals(name)) {
                return nd;
            }
        }
        // then find at index
        for (SnmpNode nd : indexes) {
            if (nd.name().equals(name)) {
                return nd;
            }
        }
        return null;
    }

    /**
     * @return List<SnmpNode> 
     */
    public List<SnmpNode> getPollNodes() {
        if (null == pollNodes) {
            pollNodes = new ArrayList<SnmpNode>();
            for (SnmpNode node : this.getNodeArray()) {
                // This skips ROW_STATUS and ACTION; index types never reach the node array.
                if (node.nodeType().isIgnoredValue()) {
                    continue;
                }
                pollNodes.add(node);
            }
        }
        return pollNodes;
    }
}
