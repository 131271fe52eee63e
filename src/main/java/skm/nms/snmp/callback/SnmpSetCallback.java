/*
 * Completes an asynchronous SET. After the response check, the bindings returned by the agent are
 * written back into the request's entity, which then goes to the observer. An SnmpException
 * becomes a failure code and is logged at error level.
 */
package skm.nms.snmp.callback;

import java.util.Vector;

import org.apache.log4j.Logger;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.event.ResponseListener;
import org.snmp4j.smi.VariableBinding;

import skm.nms.snmp.SnmpException;
import skm.nms.snmp.SnmpObserver;
import skm.nms.snmp.SnmpSetRequest;
import skm.nms.snmp.utils.SnmpUtils;

public class SnmpSetCallback extends SnmpCallback implements ResponseListener{
	private Logger logger = Logger.getLogger(SnmpSetCallback.class);
	
	public SnmpSetCallback(SnmpSetRequest request, SnmpObserver observer) {
		super(request, observer);
	}
	
	public void onResponse(ResponseEvent event) {  
		((Snmp)event.getSource()).cancel(event.getRequest(), this);
		PDU pdu = event.getResponse();
		Exception error = null;
		try{
			// Unlike the GET callbacks, both flags are fixed to false here, so the ignore option
			// is never used for a SET.
			SnmpUtils.checkResponse(pdu, false, false);
			Vector<? extends VariableBinding> vbs = pdu.getVariableBindings(); 
			Object entity = getRequest().getEntity();
			// The entity ends up holding what the agent returned, which can differ from the values
			// that were sent.
			SnmpUtils.fillEntityByResult(entity, vbs); 
			getObserver().onSuccess(entity);
		}catch(SnmpException e){
			getObserver().onFailure(getErrorCode(e));
			logger.error("Error occurs in SnmpSetCallback.onResponse. Message:" + e.getMessage());
		}
	}
	
	protected SnmpSetRequest getRequest(){ 
		return (SnmpSetRequest)super.getRequest();
	}
	
}
