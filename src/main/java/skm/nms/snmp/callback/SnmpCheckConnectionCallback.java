/*
 * Handles the reply to a connectivity probe. It checks the response, reads the first variable
 * binding as a number and reports it to the observer as the device's system time. On an
 * SnmpException it reports a failure code instead.
 */
package skm.nms.snmp.callback;

import org.apache.log4j.Logger;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.event.ResponseListener;

import skm.nms.snmp.SnmpException;
import skm.nms.snmp.SnmpObserver;
import skm.nms.snmp.utils.SnmpUtils;

/**
 * callback of SnmpSession.checkConnection(...)
 * 
 *
 */
public class SnmpCheckConnectionCallback extends SnmpCallback implements ResponseListener {
	private static final Logger logger=Logger.getLogger(SnmpCheckConnectionCallback.class);
	
	public SnmpCheckConnectionCallback(SnmpObserver observer){
		// No request object is kept, so getRequest returns null for this callback.
		super(null,observer);
	}
	
	public void onResponse(ResponseEvent event) {
		((Snmp) event.getSource()).cancel(event.getRequest(), this);
		PDU pdu=event.getResponse();
		try{
			SnmpUtils.checkResponse(pdu,true,false);
			// This assumes the response holds at least one binding, and its value is converted
			// with toLong.
			Long sysTime=pdu.getVariableBindings().get(0).getVariable().toLong();
			getObserver().onSuccess(sysTime);
						
		}catch(SnmpException e){
			// An exception thrown by the observer's failure handler is logged here, so it does not
			// propagate out of onResponse.
			try{
				getObserver().onFailure(getErrorCode(e));
			}catch(Exception ex){
				logger.error("Run SnmpCheckConnectionCallback.onResponse(ObserverObject) error. Message:" + ex.getMessage());
			}
			
		}
		
	}

}
