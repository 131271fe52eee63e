/*
 * Table request limited to a row index range; SnmpSession.getTable passes both bounds to the table
 * walk. Each getter parses its dotted string into a new OID on every call.
 */
package skm.nms.snmp;

import org.snmp4j.smi.OID;

public class SnmpGetPartialTableRequest<T> extends SnmpGetTableRequest {
	private String lowerIndex;
	private String upperIndex;
	
	public SnmpGetPartialTableRequest(Class<T> claz, String lowerIndex, String upperIndex) {
		super(claz);
		this.lowerIndex = lowerIndex;
		this.upperIndex = upperIndex;
	}
	
	public OID getLowerBoundIndex() {
		return new OID(lowerIndex);
	}
	
	public OID getUpperBoundIndex() {
		return new OID(upperIndex);
	}

}
