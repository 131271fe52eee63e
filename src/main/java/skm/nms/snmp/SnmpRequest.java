package skm.nms.snmp;

/**
 * The generic return value is unchecked, so a wrong type shows up as a ClassCastException at the
 * caller.
 */
public interface SnmpRequest {
	/**
	 * Get property
	 */
	<T> T getProperty(String key);
	
	/**
	 * set property
	 */
	void setProperty(String key, Object obj);
}
