package skm.nms.snmp.service;

/**
 * One varbind of a received trap: its OID and its value, both as text.
 */
public class TrapBinding {
	private final String oid;
	private final String value;

	public TrapBinding(String oid, String value) {
		this.oid = oid;
		this.value = value;
	}

	public String getOid() {
		return oid;
	}

	public String getValue() {
		return value;
	}
}
