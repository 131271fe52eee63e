/*
 * Builds the bindings of an SNMP SET from an annotated entity. getSetVariables takes the entity's
 * settable nodes and index string and asks SnmpUtils for one binding per node. It skips any node
 * that yields null, so the array can be shorter than the node list or empty. getUpdateNodes and
 * getIndexString are protected, so a subclass can narrow the nodes or change the index.
 */
package skm.nms.snmp;

import java.util.ArrayList;
import java.util.List;

import org.snmp4j.smi.VariableBinding;

import skm.nms.snmp.annotations.SnmpAnnotationUtils;
import skm.nms.snmp.annotations.SnmpNode;
import skm.nms.snmp.utils.SnmpUtils;

public class SnmpSetRequest<T> extends BasicSnmpRequest {
	
	private T sourceEntity;
	
	public SnmpSetRequest(T sourceEntity) {
		if (sourceEntity == null) throw new IllegalArgumentException("null is not allowed for entity.");
		this.sourceEntity = sourceEntity;
		
	}
	
	public VariableBinding[] getSetVariables() {
		List<SnmpNode> nodes = getUpdateNodes();
		String indexStr = getIndexString();
		List<VariableBinding> vars = new ArrayList<VariableBinding>();
		VariableBinding vb;
		for (SnmpNode node : nodes) {
			vb = SnmpUtils.getVariableBinding(sourceEntity, node, indexStr);
			if (vb == null) continue;
			vars.add(vb);
		}
		return vars.toArray(new VariableBinding[vars.size()]);
	}

	protected List<SnmpNode> getUpdateNodes() {
		return SnmpAnnotationUtils.getAllSetNode(sourceEntity);
	}
	
	protected String getIndexString() {
		return SnmpAnnotationUtils.getEntityIndex(sourceEntity);
	}
	
	public T getEntity() {
		return this.sourceEntity;
	}

}
