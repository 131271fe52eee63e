package skm.nms.snmp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;

import skm.nms.snmp.SnmpException;

public class SnmpUtilsTest {

	private static SnmpException failure(PDU pdu, boolean ignoreNoSuchName) {
		try {
			SnmpUtils.checkResponse(pdu, true, ignoreNoSuchName);
		} catch (SnmpException e) {
			return e;
		}
		return null;
	}

	@Test
	public void checkResponseKinds() {
		assertTrue(failure(null, true).isTimeout());

		PDU error = new PDU();
		error.add(new VariableBinding(new OID("1.3.6.1.2.1.1.4.0"), new OctetString("x")));
		error.setErrorStatus(PDU.noSuchName);
		error.setErrorIndex(1);
		SnmpException e = failure(error, true);
		assertTrue(e.isResponseError());
		assertFalse(e.isSendError());
		assertTrue(e.isEndOfMib());
		assertTrue(e.isNoSuchName());
		assertEquals(PDU.noSuchName, e.getErrstat());
		assertEquals("1.3.6.1.2.1.1.4.0", e.getErrVarbind().getOid().toString());

		PDU missing = new PDU();
		missing.add(new VariableBinding(new OID("1.3.6.1.2.1.1.1.0"), new OctetString("d")));
		missing.add(new VariableBinding(new OID("1.3.6.1.2.1.1.99.0"), Null.noSuchObject));
		assertEquals(null, failure(missing, true));
		e = failure(missing, false);
		assertTrue(e.isNoSuchName());
		assertEquals(2, e.getmErrindex());

		PDUv1 v1 = new PDUv1();
		v1.add(new VariableBinding(new OID("1.3.6.1.2.1.1.99.0"), Null.noSuchObject));
		assertEquals(null, failure(v1, false));
	}
}
