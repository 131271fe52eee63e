/*
 * Base for asynchronous SNMP response handlers. It holds the request and the observer that
 * receives the outcome, and it maps exceptions to error codes.
 */
package skm.nms.snmp.callback;

import skm.nms.constants.NmsErrorCode;
import skm.nms.snmp.SnmpException;
import skm.nms.snmp.SnmpObserver;
import skm.nms.snmp.SnmpRequest;

public abstract class SnmpCallback {
	
	
	private SnmpRequest request;
	private SnmpObserver observer;
	
	public SnmpCallback(SnmpRequest request,SnmpObserver observer){
		this.request=request;
		this.observer=observer;
	}
	
	protected SnmpObserver getObserver(){
		return this.observer;
	}
	
	protected SnmpRequest getRequest(){
		return this.request;
	}
	/**
	 * A null exception, or one typed NOERROR, becomes SNMPERROR, so a failure is never reported
	 * with the success code. Any other type passes through unchanged.
	 */
	protected NmsErrorCode getErrorCode(SnmpException e) {
		if (e == null
				|| e.getType() == NmsErrorCode.NOERROR) {
			return NmsErrorCode.SNMPERROR;
		} else {
			return e.getType();
		}
	}
	
	
}
