package skm.nms.util.enums;

/**
 * Maps enum constants to and from their SNMP integers, read through each constant's
 * getSnmpValueInt() method.
 */
public class EnumUtilities {

	/**
	 * Returns the constant with the given name, or null when the enum has none.
	 */
	public static <E extends Enum<E>> E constantNameToEnum(Class<E> enumClass, String name) {
		for (E e : enumClass.getEnumConstants()) {
			if (e.name().equals(name)) {
				return e;
			}
		}
		return null;
	}

	public static int getSnmpValueIntFromEnum(Enum<?> e) {
		try {
			return (Integer) e.getDeclaringClass().getMethod("getSnmpValueInt").invoke(e);
		} catch (Exception ex) {
			throw new IllegalArgumentException(e.getDeclaringClass() + " has no getSnmpValueInt()", ex);
		}
	}

	/**
	 * Throws EnumConstantNotPresentException when no constant has the given integer.
	 */
	public static <E extends Enum<E>> E snmpIntToEnum(Class<E> enumClass, int snmpValue) {
		for (E e : enumClass.getEnumConstants()) {
			if (getSnmpValueIntFromEnum(e) == snmpValue) {
				return e;
			}
		}
		throw new EnumConstantNotPresentException(enumClass, String.valueOf(snmpValue));
	}
}
