/*
 * Bridges SNMP response PDUs and annotated entity beans. Callers first pass a response through
 * checkResponse or checkResponseIgnoreNoSuchName, which throw SnmpException on timeout or error
 * status. For tables they then use getEntryIndex and fillIndexes to recover a row's index columns
 * from the OID suffix. fillEntityByResult or customFillEntityByResult map each varbind to an
 * SnmpNode and write it through setEntityProperty and parseVariable. getVariableBinding goes the
 * other way, reading a bean property and encoding it as a varbind for a request.
 */
package skm.nms.snmp.utils;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.asn1.BER;
import org.snmp4j.asn1.BERInputStream;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Opaque;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

import skm.nms.snmp.SnmpException;
import skm.nms.snmp.SnmpSession;
import skm.nms.snmp.annotations.EnumProcessor;
import skm.nms.snmp.annotations.SnmpAnnotationUtils;
import skm.nms.snmp.annotations.SnmpDataType;
import skm.nms.snmp.annotations.SnmpEntityModel;
import skm.nms.snmp.annotations.SnmpNode;
import skm.nms.snmp.annotations.SnmpNodeType;

public class SnmpUtils implements BasicParamConstants {
	private static final Logger logger = Logger.getLogger(SnmpUtils.class);

	/**
	 * parseVariable reads a Float or Double from an Opaque payload only when its first byte equals
	 * TAG1 and its second equals TAG_FLOAT or TAG_DOUBLE.
	 */
	private static final byte TAG1 = (byte) 0x9f;
	private static final byte TAG_FLOAT = (byte) 0x78;
	private static final byte TAG_DOUBLE = (byte) 0x79;

	/**
	 * 对responsePDU进行错误处理. 忽略不存在的OID.
	 * 
	 * @param pdu
	 * @throws SnmpException
	 */
	public static void checkResponseIgnoreNoSuchName(PDU pdu)
			throws SnmpException {
		// A null response PDU is treated as a timeout and raised as an SnmpException with no
		// details.
		if (pdu == null) {
			logger.debug("SNMP Timeout");
			throw new SnmpException();
		}
		// Only the PDU-level error status is checked here, so varbinds carrying noSuchObject or
		// noSuchInstance pass through unreported.
		if (pdu.getErrorStatus() != PDU.noError) {
			String error = pdu.getErrorStatusText();
			logger.debug(error);
			throw new SnmpException(pdu.getVariableBindings(),
					pdu.getErrorIndex(), pdu.getErrorStatus(), error);
		}
	}

	/**
	 * check responsePDU of get. 用session中的ignoreNoSuchNameError标记.
	 * 
	 * @param session
	 * @param pdu
	 * @param isGet
	 * @throws SnmpException
	 */
	public static void checkResponse(SnmpSession session, PDU pdu, boolean isGet)
			throws SnmpException {
		checkResponse(pdu, isGet, session.isIgnoreNoSuchNameError());
	}

	/**
	 * check responsePDU of get. 用传来的ignoreNoSuchNameError标记.
	 * 
	 * @param pdu
	 * @param isGet
	 * @param ignoreNoSuchNameError
	 * @throws SnmpException
	 */
	public static void checkResponse(PDU pdu, boolean isGet,
			boolean ignoreNoSuchNameError) throws SnmpException {
		if (logger.isTraceEnabled()) {
			logger.trace("checkResponse(pdu, isGet=" + isGet + ") - start");
		}
		if (pdu == null) {
			logger.debug("SNMP Timeout");
			throw new SnmpException();
		}
		if (pdu.getErrorStatus() != PDU.noError) {
			String error = pdu.getErrorStatusText();
			logger.debug(error);
			throw new SnmpException(pdu.getVariableBindings(),
					pdu.getErrorIndex(), pdu.getErrorStatus(), error);
		}
		// SNMPv1 reports missing names through the error status already checked above, so the
		// per-varbind scan runs only for get responses of later versions.
		if (isGet && !(pdu instanceof PDUv1)) {
			Vector<? extends VariableBinding> vbs = pdu.getVariableBindings();
			if (vbs != null) {
				for (int ndx = 0; ndx < vbs.size(); ndx++) {
					VariableBinding vb = vbs.elementAt(ndx);
					int err = vb.getSyntax();
					// A varbind counts as missing when its value is Null and its syntax is
					// noSuchObject or noSuchInstance.
					if (vb.getVariable() instanceof Null
							&& (err == SMIConstants.EXCEPTION_NO_SUCH_OBJECT || err == SMIConstants.EXCEPTION_NO_SUCH_INSTANCE)) {
						if (logger.isTraceEnabled()) {
							logger.debug("Error in response varbind, vb ="
									+ vb + ", err =" + err);
						}
						// Throws on the first missing varbind, passing its position. When
						// ignoring, the Null value stays in place and setEntityProperty later
						// skips it.
						if (!ignoreNoSuchNameError) {
							throw new SnmpException(vbs, ndx);
						}
					}
				}
			}
		}
		logger.trace("checkResponse() - end");
	}

	/**
	 * 从[response]中获取entry索引.
	 * 
	 * @param snmpNodes 列信息列表
	 * @param vbs
	 * @return
	 */
	public static int[] getEntryIndex(List<SnmpNode> snmpNodes,
			List<? extends VariableBinding> vbs) {
		if (logger.isTraceEnabled()) {
			logger.trace("getEntryIndex(vbs=" + vbs + ") - start");
		}
		// Only lengths are compared: the index is every arc of the first response OID past the
		// first column's length. Example: column OID with 10 arcs, response OID with 11 arcs
		// ending in 5, gives len 1, pos 10, index {5}. A response shorter than the column gives a
		// negative length and the array allocation throws.
		int[] initial = new OID(snmpNodes.get(0).oid()).toIntArray();
		int[] response = vbs.get(0).getOid().toIntArray();
		int len = response.length - initial.length;
		int pos = response.length - len;
		int[] index = new int[len];
		for (int ndx = 0; ndx < len; ndx++) {
			index[ndx] = response[pos++];
		}
		if (logger.isTraceEnabled()) {
			logger.trace("getEntryIndex() - end - return value=" + new OID(index));
		}
		return index;
	}

	/**
	 * 根据返回结果填充entity.
	 * 
	 * @param e
	 * @param vbs
	 */
	public static <T> void fillEntityByResult(T e,
			List<? extends VariableBinding> vbs) {

		SnmpEntityModel sm = SnmpAnnotationUtils.getSnmpEntity(e);
		Map<OID, SnmpNode> nodeMap = sm.getOidMap();
		for (VariableBinding vb : vbs) {
			if (vb == null) {
				continue;
			}
			SnmpNode node = null;
			// Table varbind OIDs carry an index suffix, so an exact lookup would miss them. The
			// first node whose OID is a prefix is taken, in the map's iteration order.
			if (sm.isTable()) {
				OID oid = new OID(vb.getOid());
				for (SnmpNode nd : nodeMap.values()) {
					if (oid.startsWith(new OID(nd.oid()))) {
						node = nd;
						break;
					}
				}
			} else {
				// Scalar entities need the varbind OID to equal a map key exactly.
				node = nodeMap.get(vb.getOid());
			}
			if (null != node) {
				// setEntityProperty throws SnmpException on failure, which stops processing of the
				// remaining varbinds.
				setEntityProperty(e, vb, node);
			} else {
				logger.error("not found snmp node. variableBinding:" + vb);
			}
		}
	}

	/**
	 * 根据返回结果填充entity.
	 * 
	 * @param e
	 * @param vbs
	 * @param nodes
	 */
	public static <T> void customFillEntityByResult(T e,
			List<? extends VariableBinding> vbs, java.util.List<SnmpNode> nodes) {

		SnmpEntityModel sm = SnmpAnnotationUtils.getSnmpEntity(e);
		sm.getOidMap();

		// 判断长度是否相等
		int i = 0;
		// Varbinds are paired with nodes by position. On a size mismatch the entity is left
		// untouched.
		if (vbs.size() != nodes.size()) {
			logger.error("customFillEntityByResult error, result length is not equal request length,"
					+ e.getClass().getSimpleName());
			return;
		}
		for (VariableBinding vb : vbs) {
			// The counter advances before the null check, so a skipped varbind still consumes its
			// node and keeps later pairs aligned.
			SnmpNode node = nodes.get(i++);
			if (vb == null) {
				continue;
			}
			if (null != node) {
				setEntityProperty(e, vb, node);
			} else {
				logger.error("not found snmp node. variableBinding:" + vb);
			}
		}
	}

	/**
	 * 转换Snmp返回值类型为Object
	 * 
	 * @param type
	 * @param enumClass
	 * @param variable
	 * @return
	 */
	public static Object parseVariable(SnmpDataType type, Class enumClass,
			Variable variable) {
		Object objValue = null;

		switch (type) {
		case SnmpEnum:
			EnumProcessor ep = new EnumProcessor();
			ep.setEnumClass(enumClass);
			objValue = ep.snmpIntToEnum(variable.toInt());
			break;
		case SnmpInt:
			objValue = variable.toInt();
			break;
		case SnmpTimeticks:
			objValue = variable.toString();
			break;
		case SnmpBoolean:
			int val = variable.toInt();
			// Only TRUE_INT yields true. Every other value, including unexpected ones, yields
			// false.
			if (TRUE_INT == val) {
				objValue = Boolean.TRUE;
			} else {
				objValue = Boolean.FALSE;
			}
			break;
		case SnmpMACAddress:
			objValue = variable.toString();
			break;
		case SnmpIpAddress:
			// An address may arrive as an IpAddress or as an OctetString. Any other variable type
			// throws ClassCastException.
			if (variable instanceof IpAddress) {
				objValue = variable.toString();
			} else {
				IpAddress ipAddress = new IpAddress(
						((OctetString) variable).toByteArray());
				objValue = ipAddress.toString();
			}
			break;
		case DisplayString:
			try {
				// The raw bytes are decoded as UTF-8 instead of using OctetString.toString.
				objValue = new String(((OctetString) variable).getValue(),
						"UTF-8");
			} catch (UnsupportedEncodingException e) {
				objValue = variable.toString();
			}
			break;
		case SnmpOpaque:
			try {
				Opaque opaque = (Opaque) variable;
				byte[] bytes = opaque.getValue();
				// use byte buffer to read octs value
				ByteBuffer buffer = ByteBuffer.wrap(bytes);
				BERInputStream berInput = new BERInputStream(buffer);

				// The BERInputStream shares this buffer, so after the two tag bytes decodeLength
				// reads the length and leaves the position at the value. A length of 4 followed by
				// four value bytes yields a Float.
				byte t1 = buffer.get();
				byte t2 = buffer.get();
				int length = BER.decodeLength(berInput);

				if (t1 == TAG1) {
					// If the first tag matches but the second tag or the length does not, objValue
					// stays null.
					if (t2 == TAG_FLOAT && length == 4) {
						objValue = Float.valueOf(buffer.getFloat());
					} else if (t2 == TAG_DOUBLE && length == 8) {
						objValue = Double.valueOf(buffer.getDouble());
					}
				} else {
					objValue = variable.toString();
				}
			} catch (Exception e) {
				objValue = variable.toString();
			}
			break;
		case ByteArray:
			objValue = ((OctetString) variable).toByteArray();
			break;
		default:
			objValue = variable.toString();
			break;
		}

		return objValue;
	}

	/**
	 * 设置一个字段到对象中.
	 * 
	 * @param e
	 * @param varbind
	 * @param node
	 * @throws SnmpException
	 */
	private static <T> void setEntityProperty(T e, VariableBinding varbind,
			SnmpNode node) throws SnmpException {
		Variable variable = varbind.getVariable();

		try {

			// Null values, including the noSuchObject and noSuchInstance markers, leave the bean
			// property unchanged.
			if (variable instanceof Null) {
				// 不赋值为null
				return;
			}

			Object objValue = parseVariable(node.dataType(), node.enumClass(),
					variable);
			// BeanUtils converts the parsed value to the property's declared type.
			BeanUtils.setProperty(e, node.name(), objValue);

		} catch (Exception ex) {
			logger.error(
					"setEntityProperty BeanUtils.setProperty error,property: "
							+ node.name() + " value: " + variable, ex);
			// The cause is logged above but not attached to the thrown exception.
			throw new SnmpException("SetEntityProperty("
					+ e.getClass().getSimpleName() + "," + varbind + ","
					+ node.name() + ") fail. ");
		}
	}

	/**
	 * 填充表格索引的值.
	 * 
	 * @param row
	 *            bean对象
	 * @param index
	 *            从vbs中读取的索引值,每个元素表示一个column. (用于有多个同类型索引字段,
	 *            如::hwVandGroupVTrapAlarmDevID.92.1,
	 *            hwVandGroupVTrapAlarmDevID.92.2, ...)
	 */
	@SuppressWarnings("unchecked")
	public static void fillIndexes(Object row, int[] index) {
		SnmpEntityModel sm = SnmpAnnotationUtils.getSnmpEntity(row);
		List<SnmpNode> indexes = sm.getIndexes();
		if (logger.isTraceEnabled()) {
			logger.trace("fillIndexes(row=" + row + ", indexes=" + index
					+ ") - start");
		}
		// paramIndex walks the index arcs. Each index column consumes a type-dependent number of
		// them. The loop ends when either the arcs or the index columns run out.
		int paramIndex = 0;
		for (int nodeIndex = 0; (paramIndex < index.length)
				&& (nodeIndex < indexes.size()); nodeIndex++) {
			SnmpNode column = indexes.get(nodeIndex);
			SnmpNodeType indexType = column.nodeType();
			Object idx = index[paramIndex];
			try {
				switch (indexType) {
				// Consumes exactly one arc.
				case INTEGER_INDEX:
					// 索引
					idx = index[paramIndex];
					paramIndex++;
					break;
				case FIXED_OID_INDEX:
					// OID
					int len = column.size();
					int[] intIdx = Arrays.copyOfRange(index, paramIndex,
							paramIndex + len);
					idx = new OID(intIdx).toDottedString();
					paramIndex += len;
					break;
				case MAC_INDEX:
					// MAC
					len = 6;
					intIdx = Arrays.copyOfRange(index, paramIndex,
							paramIndex + len);
					idx = new OctetString(new OID(intIdx).toByteArray())
							.toString();
					paramIndex += len;
					break;
				case STRING_INDEX:
					// An implied string takes every remaining arc. Otherwise the first arc is a
					// length prefix: arcs 3,97,98,99 give "abc" and advance paramIndex by 4.
					if (column.implied()) {
						intIdx = Arrays.copyOfRange(index, paramIndex,
								index.length);
						paramIndex += intIdx.length;
					} else {
						// 字符串
						len = index[paramIndex];
						intIdx = Arrays.copyOfRange(index, paramIndex + 1,
								paramIndex + len + 1);
						paramIndex += len + 1;
					}
					char[] charIdx = new char[intIdx.length];
					for (int i = 0; i < intIdx.length; i++) {
						// Each arc is cast to a char one by one, with no UTF-8 decoding of
						// multi-byte sequences.
						charIdx[i] = (char) intIdx[i];
					}
					idx = String.valueOf(charIdx);
					break;
				// Other node types keep idx as the current arc without advancing paramIndex, so
				// the next column reads the same arc.
				default:
					break;

				}
				BeanUtils.setProperty(row, column.name(), idx);
			} catch (Exception ex) {
				logger.error(
						"fillIndexes BeanUtils.setProperty error,property: "
								+ column.name() + " value: " + idx, ex);
			}
		}
		if (logger.isTraceEnabled()) {
			logger.trace("fillIndexes() - end");
		}
	}

	/**
	 * The OID is formed by plain string concatenation, so index must include its leading dot, for
	 * example ".5". A null property returns null so callers can leave it out of the request.
	 */
	@SuppressWarnings("unchecked")
	public static VariableBinding getVariableBinding(Object row, SnmpNode node,
			String index) throws SnmpException {

		String oid = node.oid() + index;

		try {
			String valueStr = BeanUtils.getProperty(row, node.name());
			if (valueStr == null) {
				return null;
			}

			Object o = null;

			switch (node.dataType()) {
			case SnmpEnum:
				EnumProcessor ep = new EnumProcessor(node);
				// The enum constant name held in the property is mapped back to its SNMP integer.
				o = new Integer32(ep.constantNameToSnmpInt(valueStr));
				break;
			case SnmpInt:
				o = new Integer32(Integer.parseInt(valueStr));
				break;
			case SnmpBoolean:
				boolean val = Boolean.parseBoolean(valueStr);
				o = new Integer32(val ? TRUE_INT : FALSE_INT);
				break;
			case SnmpIpAddress:
				o = new IpAddress(valueStr);
				break;
			case DisplayString:
				// An empty string is sent as a single zero byte rather than a zero-length octet
				// string.
				if (valueStr == null || valueStr.length() == 0) {
					o = new OctetString(new byte[] { 0 });
				} else {
					o = new OctetString(valueStr.getBytes("UTF-8"));
				}
				break;
			case SnmpString:
				o = new OctetString(valueStr);
				break;

			default:
				break;

			}

			// Types with no case here, such as SnmpOpaque or ByteArray, leave o null. The
			// exception thrown then is caught below and rewrapped.
			if (null == o) {
				throw new SnmpException("Create variable fail, unknown type.");
			}

			return new VariableBinding(new OID(oid), (Variable) o);

		} catch (Exception e) {
			logger.error(
					"fillIndexByResult SnmpUtils.getVariableBinding error. Class:"
							+ row.getClass().getSimpleName() + " property: "
							+ node.name(), e);
			throw new SnmpException("Create variable fail, Class:"
					+ row.getClass().getSimpleName() + " property: "
					+ node.name(), e);
		}
	}
}
