/*
 * Handles the reply to a query for a table's last-change value and uses it to skip walks of
 * unchanged tables. The value is stored on the table request, then compared through
 * TableLastChangeService with the value kept for this NE and table name. Only when it differs does
 * the session start the full table walk, with the same request and observer. When nothing changed,
 * the observer is not called at all.
 */
package skm.nms.snmp.callback;

import org.apache.log4j.Logger;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.event.ResponseListener;

import skm.nms.snmp.SnmpException;
import skm.nms.snmp.SnmpGetTableRequest;
import skm.nms.snmp.SnmpObserver;
import skm.nms.snmp.SnmpSession;
import skm.nms.snmp.annotations.SnmpEntityModel;
import skm.nms.snmp.service.TableLastChangeService;
import skm.nms.snmp.utils.SnmpUtils;

public class SnmpGetLastChangeCallback extends SnmpCallback implements ResponseListener{

	private Logger logger = Logger.getLogger(SnmpGetLastChangeCallback.class);

	public SnmpGetLastChangeCallback(SnmpGetTableRequest request,
			SnmpObserver observer) {
		super(request, observer);
	}

	public void onResponse(ResponseEvent event) {
		((Snmp) event.getSource()).cancel(event.getRequest(), this);
		PDU pdu = event.getResponse();
		try {
			SnmpUtils.checkResponse(pdu, true, false);
			long lastChange = pdu.getVariableBindings().get(0).getVariable().toLong();
			// The value is stored on the request before the walk, so SnmpGetTableCallback can see
			// it on the request if the walk fails.
			getRequest().setLastChange(lastChange);
			SnmpEntityModel sm = getRequest().getSnmpEntityModel();
			// The session must have been attached as the user object of the sent request, because
			// both the NE id and the later walk come from it.
			SnmpSession session = (SnmpSession)event.getUserObject();
			boolean changed = getLastChangeService().updateLastChange(session.getNeId(),sm.getSnmpEntity().name(), lastChange);
			if(changed){
				logger.debug(sm.getSnmpEntity().name()+" changed, lastchange: "+lastChange);
				session.getTable(getRequest(), getObserver());
		    }else{
		    	logger.debug(sm.getSnmpEntity().name()+" did'nt change, ignore walk!");
		    }
		} catch (SnmpException e) {
			getObserver().onFailure(getErrorCode(e));
			logger.warn("Error occurs in SnmpGetLastChangeCallback.onResponse.Message: " + e.getMessage());
		}

	}

	/**
	 * A new service instance is made on each call, and no state is held in this callback.
	 */
	private TableLastChangeService getLastChangeService() {
		return new TableLastChangeService();
	}

	protected SnmpGetTableRequest getRequest() {     
		return (SnmpGetTableRequest) super.getRequest();
	}

}
