/*
 * Unchecked exception that reports an SNMP failure as an NmsErrorCode category plus a message. The
 * categories are a send error, a timeout, or an agent error response. An agent error response also
 * carries the varbinds, a 1-based error index and the error status. Each constructor fixes the
 * category, the is* predicates test it, and getErrVarbind maps the stored index back to its
 * varbind.
 */
package skm.nms.snmp;

import java.util.Vector;

import org.snmp4j.PDU;
import org.snmp4j.smi.VariableBinding;

import skm.nms.constants.NmsErrorCode;

public class SnmpException extends RuntimeException {
	
	private static final long serialVersionUID = 2338513721528785156L;
	public enum Type {NO_ERROR, SEND_ERROR, TIMEOUT, RESPONSE_ERROR};
	/**
	 * Only the Throwable-only constructor leaves these defaults, giving NOERROR with an empty
	 * message.
	 */
	private NmsErrorCode mType = NmsErrorCode.NOERROR;
	private String mError = "";
	
	//Used only with SNMPERROR type
	private Vector<? extends VariableBinding> mVbList = null;
	private int mErrindex = 0;
	private int mErrstat = 0;
	
	public SnmpException(String mError) {
		super();
		mType = NmsErrorCode.SENDERROR;
		this.mError = mError;
	}
	
    public SnmpException(String mError, NmsErrorCode errorCode) {
        super();
        mType = errorCode;
        this.mError = mError;
    }
	
	public SnmpException(Throwable cause) {
		super(cause);
	}
	
	public SnmpException(String error,Throwable cause) {
		super(cause);
		mType = NmsErrorCode.SENDERROR;
		mError=error;
	}
	
	/**
	 * The no-argument form always means a timeout and sets a fixed message.
	 */
	public SnmpException() {
		super();
		mType = NmsErrorCode.TIMEOUT;
		mError = "Timeout communicating with Agent.";
	}
	
	/**
	 * errindex is stored as given and read as 1-based by getErrVarbind. For example, errindex 2
	 * selects vbl.get(1).
	 */
	public SnmpException(Vector<? extends VariableBinding> vbl, int errindex, int errstat, String error ) {
		super();
		mType = NmsErrorCode.SNMPERROR;
		mVbList = vbl;
		mErrindex = errindex;
		mErrstat = errstat;
		mError = error;
	}
	
	/**
	 * ndx is 0-based and stored 1-based; for example, ndx 0 gives mErrindex 1. vbl.get throws if
	 * ndx is outside the list.
	 */
	public SnmpException(Vector<? extends VariableBinding> vbl, int ndx) {
		super();
		mType = NmsErrorCode.SNMPERROR;
		mVbList = vbl;
		mErrindex = ndx + 1;
		mErrstat = PDU.noSuchName;
		VariableBinding vb = vbl.get(ndx);
		mError = "Error in response. There is no such variable name in this MIB.\n" + 
				 "Index: " + mErrindex +"\n" +
				 "Errored Object ID: " + vb.getOid() + "\n";
	}
	
	public final int getErrstat() {
		return mErrstat;
	}
	
	public final void setErrstat(int mErrstat) {
		this.mErrstat = mErrstat;
	}

	public final NmsErrorCode getType() {
		return mType;
	}
	
	public final String getError() {
		return mError;
	}
	
	public final Vector<? extends VariableBinding> getVarbinds() {
		return mVbList;
	}
	
	public final int getmErrindex() {
		return mErrindex;
	}
	
	/**
	 * Returns null when the index is 0 or points past the end of the list. For example, index 3
	 * with two varbinds gives null.
	 */
	public VariableBinding getErrVarbind() {
		VariableBinding result = null;
		if (mErrindex > 0) {
			Vector<? extends VariableBinding> list = getVarbinds();
			if (mErrindex <= list.size()) {
				result = list.get(mErrindex-1);
			}
		}
		return result;
	}
	
	public boolean isSendError() {
		return mType == NmsErrorCode.SENDERROR;
	}
	
	public boolean isTimeout() {
		return mType == NmsErrorCode.TIMEOUT;
	}

	public boolean isResponseError() {
		return mType == NmsErrorCode.SNMPERROR;
	}
	
	/**
	 * True only for a noSuchName response error, which is the same test as isNoSuchName.
	 */
	public boolean isEndOfMib() {
		return mType == NmsErrorCode.SNMPERROR && mErrstat == PDU.noSuchName;
	}

	public boolean isNoSuchName() {
		return mType == NmsErrorCode.SNMPERROR && mErrstat == PDU.noSuchName;
	}
	
}
