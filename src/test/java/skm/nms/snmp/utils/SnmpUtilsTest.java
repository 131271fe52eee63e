/*
 * Tests the conversions in SnmpUtils and SnmpAnnotationUtils on Row, a table bean whose five index
 * nodes cover each index kind and whose last three nodes are columns of different data types.
 * parseVariable turns SNMP4J variables into Java values and getVariableBinding does the reverse
 * for one node. fillIndexes splits index values into the index fields in order, and checkResponse
 * sorts a response into success or a kind of SnmpException.
 */
package skm.nms.snmp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.Test;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Opaque;
import org.snmp4j.smi.VariableBinding;

import skm.nms.snmp.SnmpException;
import skm.nms.snmp.annotations.SnmpAnnotationUtils;
import skm.nms.snmp.annotations.SnmpDataType;
import skm.nms.snmp.annotations.SnmpEntity;
import skm.nms.snmp.annotations.SnmpNode;
import skm.nms.snmp.annotations.SnmpNodeType;

public class SnmpUtilsTest {
	static final String ENTRY = "1.3.6.1.4.1.44217.9.1.";

	@SnmpEntity(name = "rowTable", isTable = true)
	public static class Row {
		@SnmpNode(name = "id", oid = ENTRY + 1, nodeType = SnmpNodeType.INTEGER_INDEX, order = 1)
		private Integer id;
		/**
		 * implied = false means the index holds the name's length before its values; tail, left at
		 * the default, has no length and takes the remaining values.
		 */
		@SnmpNode(name = "name", oid = ENTRY + 2, nodeType = SnmpNodeType.STRING_INDEX, implied = false, order = 2)
		private String name;
		@SnmpNode(name = "mac", oid = ENTRY + 3, nodeType = SnmpNodeType.MAC_INDEX, order = 3)
		private String mac;
		@SnmpNode(name = "ref", oid = ENTRY + 4, nodeType = SnmpNodeType.FIXED_OID_INDEX, size = 2, order = 4)
		private String ref;
		@SnmpNode(name = "tail", oid = ENTRY + 5, nodeType = SnmpNodeType.STRING_INDEX, order = 5)
		private String tail;
		@SnmpNode(name = "enabled", oid = ENTRY + 6, dataType = SnmpDataType.SnmpBoolean)
		private Boolean enabled;
		@SnmpNode(name = "label", oid = ENTRY + 7, dataType = SnmpDataType.DisplayString)
		private String label;
		@SnmpNode(name = "count", oid = ENTRY + 8, dataType = SnmpDataType.SnmpCounter)
		private Long count;
		public Integer getId() { return id; }
		public void setId(Integer id) { this.id = id; }
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public String getMac() { return mac; }
		public void setMac(String mac) { this.mac = mac; }
		public String getRef() { return ref; }
		public void setRef(String ref) { this.ref = ref; }
		public String getTail() { return tail; }
		public void setTail(String tail) { this.tail = tail; }
		public Boolean getEnabled() { return enabled; }
		public void setEnabled(Boolean enabled) { this.enabled = enabled; }
		public String getLabel() { return label; }
		public void setLabel(String label) { this.label = label; }
		public Long getCount() { return count; }
		public void setCount(Long count) { this.count = count; }
	}

	private static SnmpNode node(String name) {
		return SnmpAnnotationUtils.getSnmpEntity(Row.class).findNodeByName(name);
	}

	/**
	 * Builds an Opaque from a fixed first byte, the tag and the length, followed by the first
	 * length bytes of the buffer's array.
	 */
	private static Opaque opaque(int tag, int length, ByteBuffer value) {
		byte[] bytes = new byte[3 + length];
		bytes[0] = (byte) 0x9f;
		bytes[1] = (byte) tag;
		bytes[2] = (byte) length;
		System.arraycopy(value.array(), 0, bytes, 3, length);
		return new Opaque(bytes);
	}

	@Test
	public void parseVariableByDataType() throws Exception {
		assertEquals(Boolean.TRUE, SnmpUtils.parseVariable(SnmpDataType.SnmpBoolean, null, new Integer32(1)));
		// For SnmpBoolean, 1 is true and 2 is false, and getVariableBinding below writes them back
		// the same way.
		assertEquals(Boolean.FALSE, SnmpUtils.parseVariable(SnmpDataType.SnmpBoolean, null, new Integer32(2)));
		assertEquals("10.0.0.1", SnmpUtils.parseVariable(SnmpDataType.SnmpIpAddress, null,
				new OctetString(new byte[] {10, 0, 0, 1})));
		assertEquals("h\u00e9llo", SnmpUtils.parseVariable(SnmpDataType.DisplayString, null,
				new OctetString("h\u00e9llo".getBytes("UTF-8"))));
		// Per these assertions, four bytes with tag 0x78 parse as a Float and eight bytes with tag
		// 0x79 as a Double.
		assertEquals(1.5f, SnmpUtils.parseVariable(SnmpDataType.SnmpOpaque, null,
				opaque(0x78, 4, ByteBuffer.allocate(4).putFloat(1.5f))));
		assertEquals(-2.25d, SnmpUtils.parseVariable(SnmpDataType.SnmpOpaque, null,
				opaque(0x79, 8, ByteBuffer.allocate(8).putDouble(-2.25d))));
	}

	@Test
	public void variableBindingsOfABean() {
		Row row = new Row();
		row.setEnabled(false);
		row.setLabel("");
		row.setCount(3L);
		assertEquals(new Integer32(2), SnmpUtils.getVariableBinding(row, node("enabled"), ".1").getVariable());
		row.setEnabled(true);
		assertEquals(new Integer32(1), SnmpUtils.getVariableBinding(row, node("enabled"), ".1").getVariable());
		// An empty label is sent as a single zero byte rather than an empty string, while a null
		// label yields no binding at all.
		assertEquals(new OctetString(new byte[] {0}), SnmpUtils.getVariableBinding(row, node("label"), ".1").getVariable());
		row.setLabel(null);
		assertEquals(null, SnmpUtils.getVariableBinding(row, node("label"), ".1"));
		try {
			// getVariableBinding does not handle SnmpCounter and throws SnmpException.
			SnmpUtils.getVariableBinding(row, node("count"), ".1");
			fail("an unhandled data type must throw");
		} catch (SnmpException expected) {
		}

		row.setId(7);
		row.setLabel("x");
		// Only id is set among the index fields, and the entity index is ".7"; each set binding is
		// the node's OID followed by 7.
		assertEquals(".7", SnmpAnnotationUtils.getEntityIndex(row));
		VariableBinding[] set = SnmpAnnotationUtils.getSetVariableBinding(row, Arrays.asList(node("enabled"), node("label")));
		assertEquals(new VariableBinding(new OID(ENTRY + "6.7"), new Integer32(1)), set[0]);
		assertEquals(new VariableBinding(new OID(ENTRY + "7.7"), new OctetString("x")), set[1]);
	}

	@Test
	public void fillIndexesOfEachKind() {
		Row row = new Row();
		// The 14 values split in node order. 7 is id; 2 is name's length, so 97 and 98 give "ab";
		// the next six form the MAC; ref takes exactly its size of 2, giving 1 and 3; and tail
		// takes what is left.
		SnmpUtils.fillIndexes(row, new int[] {7, 2, 97, 98, 0, 17, 34, 51, 68, 85, 1, 3, 120, 121});
		assertEquals(Integer.valueOf(7), row.getId());
		assertEquals("ab", row.getName());
		assertEquals("00:11:22:33:44:55", row.getMac());
		assertEquals("1.3", row.getRef());
		assertEquals("xy", row.getTail());
	}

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
		// A null PDU, as for a request that got no response, is reported as a timeout.
		assertTrue(failure(null, true).isTimeout());

		PDU error = new PDU();
		error.add(new VariableBinding(new OID("1.3.6.1.2.1.1.4.0"), new OctetString("x")));
		error.setErrorStatus(PDU.noSuchName);
		error.setErrorIndex(1);
		SnmpException e = failure(error, true);
		assertTrue(e.isResponseError());
		assertFalse(e.isSendError());
		// noSuchName in the error status also sets isEndOfMib, and getErrVarbind returns the
		// binding at the 1-based error index.
		assertTrue(e.isEndOfMib());
		assertTrue(e.isNoSuchName());
		assertEquals(PDU.noSuchName, e.getErrstat());
		assertEquals("1.3.6.1.2.1.1.4.0", e.getErrVarbind().getOid().toString());

		PDU missing = new PDU();
		missing.add(new VariableBinding(new OID("1.3.6.1.2.1.1.1.0"), new OctetString("d")));
		missing.add(new VariableBinding(new OID("1.3.6.1.2.1.1.99.0"), Null.noSuchObject));
		// A noSuchObject value passes when noSuchName errors are ignored; otherwise it is reported
		// as noSuchName with the binding's 1-based position, 2 here.
		assertEquals(null, failure(missing, true));
		e = failure(missing, false);
		assertTrue(e.isNoSuchName());
		assertEquals(2, e.getmErrindex());

		PDUv1 v1 = new PDUv1();
		v1.add(new VariableBinding(new OID("1.3.6.1.2.1.1.99.0"), Null.noSuchObject));
		// In a v1 PDU the noSuchObject value passes even with ignoring off.
		assertEquals(null, failure(v1, false));
	}
}
