/*
 * Completes an asynchronous GET for an entity request. Once the response passes the check, the
 * variable bindings are written into the request's entity, or into each of its elements when that
 * entity is a Collection. The filled object is then reported to the observer. Any SnmpException
 * raised in that sequence is turned into a failure code for the observer and logged at debug
 * level.
 */
package skm.nms.snmp.callback;

import java.util.Collection;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.event.ResponseListener;
import org.snmp4j.smi.VariableBinding;

import skm.nms.snmp.SnmpException;
import skm.nms.snmp.SnmpGetEntityRequest;
import skm.nms.snmp.SnmpObserver;
import skm.nms.snmp.annotations.SnmpAnnotationUtils;
import skm.nms.snmp.utils.SnmpUtils;

public class SnmpGetEntityCallback extends SnmpGetCallback implements ResponseListener {
	private Logger logger = Logger.getLogger(SnmpGetEntityCallback.class);
	
	public SnmpGetEntityCallback(SnmpGetEntityRequest request,SnmpObserver observer, boolean ignoreNoSuchNameError){
		super(request, observer, ignoreNoSuchNameError);
	}

	public void onResponse(ResponseEvent event) {
		((Snmp)event.getSource()).cancel(event.getRequest(), this);
		PDU pdu = event.getResponse();
		try{
			// The second argument is true only when the sent PDU was a plain GET, so it is false
			// for GETNEXT, for example. The ignore flag comes from the constructor.
			SnmpUtils.checkResponse(pdu, event.getRequest().getType()==PDU.GET, ignoreNoSuchNameError);
			Vector<? extends VariableBinding> vbs = pdu.getVariableBindings();
			Object entity = getRequest().getEntity();
			// The request's own entity is filled in place and that same object goes to onSuccess;
			// each element of a Collection is filled from its own run of the bindings.
			if (entity instanceof Collection) {
				int from = 0;
				for (Object e : (Collection<?>) entity) {
					// Each element consumes as many consecutive bindings as its class has poll
					// nodes, so the bindings must arrive in element order. For example, elements
					// with 3 and 2 poll nodes take bindings 0 to 3 and 3 to 5.
					int to = from + SnmpAnnotationUtils.getAllPollNode(e.getClass()).size();
					SnmpUtils.fillEntityByResult(e, vbs.subList(from, to));
					from = to;
				}
			} else {
				SnmpUtils.fillEntityByResult(entity, vbs);
			}
			getObserver().onSuccess(entity);
		}catch(SnmpException e){
			getObserver().onFailure(this.getErrorCode(e));
			logger.debug("Error occurs in SnmpCallback.onResponse. Message:" + e.getMessage());
		}
	}
	
	/**
	 * Narrows the stored request to the type accepted by the constructor, so this cast always
	 * holds.
	 */
	protected SnmpGetEntityRequest getRequest(){
		return (SnmpGetEntityRequest)super.getRequest();
	}
}
