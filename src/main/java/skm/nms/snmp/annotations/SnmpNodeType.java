package skm.nms.snmp.annotations;

/**
 * The first flag keeps a node out of polling; the second stores it as an index whose value builds
 * the OID suffix. Every index type is also ignored.
 */
public enum SnmpNodeType {
    INTEGER_INDEX            (true,  true),  // Ignored and index with integer type
    STRING_INDEX             (true,  true),  // Ignored and index with string type
    FIXED_OID_INDEX   (true,  true),  // Ignored and index with fixed oid type
    MAC_INDEX               (true,  true),  // Ignored and index with mac address type
    
    SHELF_INDEX              (true,  true),  // Ignored and index with shelf type
    CARD_INDEX               (true,  true), //ignored index with card type
    ROW_STATUS               (true, false),  // Ignored
    ACTION                   (true, false),  // Ignored
    /**
     * Polled like VALUE; getLastChangeNode picks the first one.
     */
    LAST_CHANGE              (false, false), // Polled
    VALUE                    (false, false); // Polled

    private final boolean ignoredValue;
    private final boolean indexValue;

    SnmpNodeType(boolean ignoredValue, boolean indexValue) {
        this.ignoredValue = ignoredValue;
        this.indexValue   = indexValue;
    }

    public final boolean isIgnoredValue() {
        return ignoredValue;
    }

    public final boolean isIndexValue() {
        return indexValue;
    }
}
