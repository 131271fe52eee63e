/*
 * Turns one annotated entity, or a Collection of them, into the bindings of a single SNMP GET. For
 * a collection, getPollVariables concatenates each element's bindings from SnmpAnnotationUtils in
 * iteration order.
 */
package skm.nms.snmp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.snmp4j.smi.VariableBinding;

import skm.nms.snmp.annotations.SnmpAnnotationUtils;
import skm.nms.snmp.annotations.SnmpEntityModel;

public class SnmpGetEntityRequest<T> extends BasicSnmpRequest {
	private T entity;
	private SnmpEntityModel sem;
	
	public SnmpGetEntityRequest(T entity) {
		if (null == entity)
			throw new IllegalArgumentException("entity can't be null");
		this.entity = entity;
		// A collection has no single entity model, so sem stays null and getSnmpEntityModel
		// returns null for it.
		this.sem = entity instanceof Collection ? null : SnmpAnnotationUtils.getSnmpEntity(entity);
	}
	
	public T getEntity() {
		return entity;
	}
	
	@SuppressWarnings("rawtypes")
	public VariableBinding[] getPollVariables() {
		if (entity instanceof Collection) {
			List<VariableBinding> ret = new ArrayList<VariableBinding>();
			for (Object e : ((Collection)entity)) {
				ret.addAll(Arrays.asList(SnmpAnnotationUtils.getVariableBindings(e)));
			}
			return ret.toArray(new VariableBinding[ret.size()]);
		}
		return SnmpAnnotationUtils.getVariableBindings(entity);
	}
	
	public SnmpEntityModel getSnmpEntityModel() {
		return sem;
	}

}
