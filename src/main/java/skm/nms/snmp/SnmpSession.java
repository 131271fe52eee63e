/*
 * Sends asynchronous SNMP requests to one agent, which is addressed by community, IP, port,
 * version, timeout and retries. All sessions share one static Snmp instance, which listen opens
 * once over UDP. Each operation builds a PDU or a table walk from a request object and attaches a
 * callback that later reports to the SnmpObserver. createTarget builds a fresh CommunityTarget for
 * every send from the current fields.
 */
package skm.nms.snmp;

import java.io.IOException;

import org.apache.log4j.Logger;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseListener;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;
import org.snmp4j.util.DefaultPDUFactory;
import org.snmp4j.util.TableUtils;

import skm.nms.snmp.annotations.SnmpNode;
import skm.nms.snmp.callback.SnmpCheckConnectionCallback;
import skm.nms.snmp.callback.SnmpGetEntityCallback;
import skm.nms.snmp.callback.SnmpGetLastChangeCallback;
import skm.nms.snmp.callback.SnmpGetTableCallback;
import skm.nms.snmp.callback.SnmpSetCallback;

/**
 * Handles the SNMP requests against an agent. All methods are asynchronous;
 * results are delivered to the given {@link SnmpObserver}.
 */
public class SnmpSession {
	private static Logger logger = Logger.getLogger(SnmpSession.class);

	private String community;
	private int port;
	private String ipAddress;
	private int timeout;
	/**
	 * The default is version2c, which getTable's GETBULK needs.
	 */
	private int version = SnmpConstants.version2c;	
	private int retries=3;
	/**
	 * Shared by every session and created lazily by listen. All requests from all sessions go
	 * through this single transport.
	 */
	private static Snmp globalSnmp;
	private boolean ignoreNoSuchNameError = true;
	
	protected static synchronized void listen() {
		// Class-level synchronization plus this check means only the first successful call opens
		// the transport.
		if (null != globalSnmp) return;
		try {
			DefaultUdpTransportMapping transport = new DefaultUdpTransportMapping();
			Snmp snmp = new Snmp(transport);
			snmp.listen();
			globalSnmp = snmp;
		} catch (IOException e) {
			logger.error("SnmpSession listen error.",e);
		}
	}
	
	
	public SnmpSession() {
		listen();
	}

	public SnmpSession(String community, int port, String ipAddress,int timeout,int version,int retries) {
		this();
		this.community = community;
		this.port = port;
		this.ipAddress = ipAddress;
		this.timeout = timeout;
		this.version = version;
		this.retries = retries;
	}
	
	/**
	 * Synchronized on this session only. The send returns at once and the response arrives later
	 * on the listener.
	 */
	private synchronized void sendPDU(PDU pdu, Object userObject, ResponseListener callback) throws SnmpException  {
		try {
			globalSnmp.send(pdu, createTarget(), userObject, callback);
		} catch (IOException e) {
			if (logger.isDebugEnabled()) {
				logger.debug("SnmpSession send pdu fail. " + e.getMessage() );
			}
			// An IOException from the transport becomes an SnmpException of type SENDERROR, with
			// the IOException kept as its cause.
			throw new SnmpException("send pdu error", e);
		}
	}
	
	protected CommunityTarget createTarget() {
		CommunityTarget target = new CommunityTarget();
		target.setCommunity(new OctetString(community));
		target.setVersion(version);
		UdpAddress targetaddress = new UdpAddress(ipAddress + "/" + port);
		target.setAddress(targetaddress);
		target.setRetries(retries);
		// timeout is held in seconds and snmp4j expects milliseconds. For example, 5 becomes 5000.
		target.setTimeout(timeout * 1000);
		
		return target;
	}
			
	public boolean isIgnoreNoSuchNameError() {
		return ignoreNoSuchNameError;
	}

	public void setIgnoreNoSuchNameError(boolean ignoreNoSuchNameError) {
		this.ignoreNoSuchNameError = ignoreNoSuchNameError;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("NE: ").append(this.ipAddress).append("; ");
		sb.append("Port: ").append(this.port).append("; ");
		sb.append("community: ").append(this.community).append("; ");
		sb.append("timeout: ").append(this.timeout).append("; ");
		
		return sb.toString();
	}

	@SuppressWarnings("rawtypes")
	public void get(SnmpGetEntityRequest request, SnmpObserver callback) throws SnmpException {
		PDU pdu = new PDU();
		pdu.addAll(request.getPollVariables());
		pdu.setType(PDU.GET);
		// The current ignoreNoSuchNameError value is handed to the callback, so changing it later
		// does not affect requests already sent.
		sendPDU(pdu, this, new SnmpGetEntityCallback(request,callback,ignoreNoSuchNameError));
	}
	
	@SuppressWarnings("rawtypes")
	public void getTable(SnmpGetTableRequest request, SnmpObserver callback) {
		// A partial request walks only between its bounds. Any other request passes null bounds,
		// so the whole table is read.
		if (request instanceof SnmpGetPartialTableRequest) {
			SnmpGetPartialTableRequest req = (SnmpGetPartialTableRequest) request;
			getTable(request, callback, req.getLowerBoundIndex(),req.getUpperBoundIndex());
		}
		else getTable(request, callback, null, null);
	}
	
	@SuppressWarnings("rawtypes")
	private void getTable(SnmpGetTableRequest request, SnmpObserver callback, OID lower, OID upper) {
		if (logger.isDebugEnabled()) {
			logger.debug("SnmpSession.getTable: " + request.getSnmpEntityModel().getSnmpEntity().name() + " start");
		}
		OID[] columnOIDs = request.getOIDs();
		SnmpGetTableCallback tableCallback = new SnmpGetTableCallback(request,callback,ignoreNoSuchNameError);
		// Each PDU is a GETBULK. The maximum rows per PDU comes from the entity annotation's
		// maxRepeat.
		TableUtils utils = new TableUtils(globalSnmp, new DefaultPDUFactory(PDU.GETBULK));
//		TODO figure out the max repeation
		utils.setMaxNumRowsPerPDU(request.getSnmpEntityModel().getSnmpEntity().maxRepeat());
		// getDenseTable runs asynchronously and delivers rows to tableCallback, with this session
		// as the user object.
		utils.getDenseTable(createTarget(), columnOIDs, tableCallback, this,lower,upper);
	}
	
	/**
	 * Sends a GET for the entity's lastChange scalar only; SnmpGetLastChangeCallback handles the
	 * reply.
	 */
	public void getUpdatedTable(SnmpGetTableRequest request, SnmpObserver callback) throws SnmpException {
		PDU pdu = new PDU();
		pdu.setType(PDU.GET);
		SnmpNode lastChangeNode = request.getSnmpEntityModel().getSnmpEntity().lastChange();
		pdu.addOID(new VariableBinding(new OID(lastChangeNode.oid())));
		sendPDU(pdu, this, new SnmpGetLastChangeCallback(request, callback));
	}
	
	@SuppressWarnings("rawtypes")
	public void set(SnmpSetRequest request,SnmpObserver callback) {
		PDU pdu = new PDU();
		pdu.addAll(request.getSetVariables());
		pdu.setType(PDU.SET);
		sendPDU(pdu, this, new SnmpSetCallback(request,callback));
		
	}
	/**
	 * Reads sysUpTime.0, a MIB-II scalar, so a reply shows the agent is reachable with this
	 * community.
	 */
	public void checkConnection(SnmpObserver callback) throws SnmpException {
		PDU pdu = new PDU();
		pdu.setType(PDU.GET);
		pdu.addOID(new VariableBinding(new OID("1.3.6.1.2.1.1.3.0")));
		sendPDU(pdu, this, new SnmpCheckConnectionCallback(callback));
	}
	
	/**
	 * Always returns 0.
	 */
	public Long getNeId() {
		return 0L;
	}
}
