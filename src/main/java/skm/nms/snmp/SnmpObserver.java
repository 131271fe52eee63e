package skm.nms.snmp;

import skm.nms.constants.NmsErrorCode;

/**
 * Exactly one of these is expected per request. onFailure gets only the error code, not the
 * exception.
 */
public interface SnmpObserver {
	
	/**
	 * handling of the response from the agent
	 */
	public void onSuccess(Object result);
	
	/**
	 * handling of errors during send or receive of the SNMP traffic or
	 * processing of the response PDU
	 */
	public void onFailure(NmsErrorCode result);
}
