/*
 * Returns the poll nodes that SnmpAnnotationUtils finds on a class, keeping only those whose name
 * is in the field set given at construction.
 */
package skm.nms.snmp.ex;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import skm.nms.snmp.annotations.SnmpAnnotationUtils;
import skm.nms.snmp.annotations.SnmpNode;

public class SnmpTablePollingNodeGatherer<T>{
	
	private Set<String> fieldset;
	public SnmpTablePollingNodeGatherer(Set<String> fieldset) {
		this.fieldset = fieldset;
	}
	public List<SnmpNode> gatherPollingNodes(Class<T> claz) {
		List<SnmpNode> nds =  SnmpAnnotationUtils.getAllPollNode(claz);
		List<SnmpNode> ret = new ArrayList<SnmpNode>();
		for(SnmpNode nd : nds){
			// A null field set throws NullPointerException here on the first node; an empty set
			// yields an empty list.
			if(fieldset.contains(nd.name())){
				ret.add(nd);
			}
		}
		return ret;
	}

}
