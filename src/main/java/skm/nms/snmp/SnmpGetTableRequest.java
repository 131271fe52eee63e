/*
 * Describes a table poll for an annotated entity class. The constructor looks up the entity model,
 * and getOIDs derives the column OIDs from its poll nodes plus the index prefix. Building the
 * request from an instance uses that instance's class, and its entity index becomes the prefix.
 * lastChange only holds a value that callers set and read back.
 */
package skm.nms.snmp;

import org.apache.log4j.Logger;
import org.snmp4j.smi.OID;

import skm.nms.snmp.annotations.SnmpAnnotationUtils;
import skm.nms.snmp.annotations.SnmpEntityModel;

public class SnmpGetTableRequest<T> extends BasicSnmpRequest {
	private static Logger logger = Logger.getLogger(SnmpGetTableRequest.class);
	protected Class<T> claz;
	private SnmpEntityModel sem;
	private Long lastChange;
	
	/**
	 * index prefix for table entity
	 */
	protected String index = "";
	
	public SnmpGetTableRequest(Class<T> claz) {
		this.claz = claz;
		sem = SnmpAnnotationUtils.getSnmpEntity(claz);
	}
	
	@SuppressWarnings("unchecked")
	public SnmpGetTableRequest(T entity) {
		this((Class<T>) entity.getClass());
		index = SnmpAnnotationUtils.getEntityIndex(entity);
	}
	
	public T newEntity() {
		try {
			// newInstance needs an accessible no-argument constructor. Any failure is logged and
			// rethrown as an SnmpException, which that constructor marks SENDERROR.
			return claz.newInstance();
		} catch (Exception e) {
			logger.error("create new entity error,", e);
			throw new SnmpException("need a default constructor method for the entity " + claz.getSimpleName());
		}
	}
		
	public OID[] getOIDs() {
		return SnmpAnnotationUtils.getOIDs(index, sem.getPollNodes());
	}
	
	public int[] getInitIndex() {
		return new OID(index).getValue();
	}
	
	public SnmpEntityModel getSnmpEntityModel() {
		return sem;
	}

	public void setLastChange(Long lastChange) {
		this.lastChange = lastChange;
	}
	
	public Long getLastChange() {
		return this.lastChange;
	}
	
}
