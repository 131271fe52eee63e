package skm.nms.snmp;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the SNMP requests: keeps the request properties in a map.
 */
@SuppressWarnings("serial")
public abstract class BasicSnmpRequest implements SnmpRequest, Serializable {
	private Map<String, Object> properties = new HashMap<String, Object>();

	@SuppressWarnings("unchecked")
	public <T> T getProperty(String key) {
		return (T) properties.get(key);
	}

	public void setProperty(String key, Object obj) {
		properties.put(key, obj);
	}
}
