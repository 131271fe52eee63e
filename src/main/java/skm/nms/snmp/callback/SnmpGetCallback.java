/*
 * Common base for GET-style callbacks that stores whether a noSuchName error in the response may
 * be tolerated. SnmpGetEntityCallback passes this flag to the response check.
 */
package skm.nms.snmp.callback;

import skm.nms.snmp.SnmpObserver;
import skm.nms.snmp.SnmpRequest;

public abstract class SnmpGetCallback extends SnmpCallback {
	protected boolean ignoreNoSuchNameError = false;
	public SnmpGetCallback(SnmpRequest request, SnmpObserver observer,
			boolean ignoreNoSuchNameError) {
		super(request, observer);
		this.ignoreNoSuchNameError = ignoreNoSuchNameError;
	}

}
