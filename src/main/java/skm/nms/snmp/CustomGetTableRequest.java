/*
 * Polls a table for only the named columns of an entity class. init keeps the poll nodes whose
 * name is in the field set, or every poll node when the set is null or empty. getOIDs then builds
 * one column OID per kept node, in the order SnmpAnnotationUtils lists them.
 */
package skm.nms.snmp;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.snmp4j.smi.OID;

import skm.nms.snmp.annotations.SnmpAnnotationUtils;
import skm.nms.snmp.annotations.SnmpNode;

@SuppressWarnings("serial")
public class CustomGetTableRequest<T> extends SnmpGetTableRequest<T> {
	private Set<String> fieldset;
	private List<SnmpNode> pollingNodes;
	
	public CustomGetTableRequest(Class<T> claz, Set<String> fieldset) {
		super(claz);
		init(fieldset);
	}
	
	public CustomGetTableRequest(T entity, Set<String> fieldset) {
		super(entity);
		init(fieldset);
	}
	
	private void init(Set<String> fieldset) {
		this.fieldset = fieldset;
		List<SnmpNode> nds = SnmpAnnotationUtils.getAllPollNode(claz);
		if (null == fieldset || 0 == this.fieldset.size()) {
			pollingNodes = nds;
		}
		else {
			pollingNodes = new ArrayList<SnmpNode>();
			for (SnmpNode nd : nds) {
				// A field name that matches no node is ignored, so an unknown name never fails
				// here.
				if (fieldset.contains(nd.name())) {
					pollingNodes.add(nd);
				}
			}
		}
	}
	
	@Override
	public OID[] getOIDs() {
		OID[] ret = new OID[pollingNodes.size()];
		int i = 0;
		for (SnmpNode nd : pollingNodes) {
			// The index prefix is appended as text to the node's OID string. With the default
			// empty index, the column OID is the node's own OID.
			ret[i++] = new OID(nd.oid() + index);
		}
		return ret;
	}
	
	public List<SnmpNode> getPollingNodes() {
		return pollingNodes;
	}

}
