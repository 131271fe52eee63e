/*
 * A single-constant enum that serves as SnmpNode's default enumClass, so that element always names
 * an enum even when a node declares none; its one constant holds a null string and the SNMP value
 * 0.
 */
package skm.nms.snmp.annotations;

public enum SnmpNullEnumType {

    NULL(null, 0);

    SnmpNullEnumType(String valueString, int snmpValueInt) {
        this.valueString = valueString;
        this.snmpValueInt = snmpValueInt;
    }
    private final String valueString;
    private final int snmpValueInt;

    /**
     * 获取
     *
     * @return
     */
    public final String getValueString() {
        return valueString;
    }

    /**
     * 获取
     *
     * @return
     */
    public final int getSnmpValueInt() {
        return snmpValueInt;
    }
}
