package skm.nms.snmp.service;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the last change value of each table per network element.
 */
public class TableLastChangeService {

    /**
     * Static, so every instance of the service shares one table of values per NE.
     */
    private static final ConcurrentHashMap<Long, ConcurrentHashMap<String, Long>> lastChangesMap = new ConcurrentHashMap<Long, ConcurrentHashMap<String, Long>>();

    /**
     * After a reset, the next updateLastChange for that table reports a change.
     */
    public void resetTableLastChange(Long neId, String tableName) {
        ConcurrentHashMap<String, Long> neLastChanges = lastChangesMap.get(neId);
        if (neLastChanges != null) {
            neLastChanges.remove(tableName);
        }
    }

    /**
     * Update last change.
     * @param neId neId
     * @param tableName tableName
     * @param lastChange lastChange
     * @return True if the value was not known before or has changed. False if it is unchanged
     */
    public static synchronized boolean updateLastChange(Long neId, String tableName, Long lastChange) {
        ConcurrentHashMap<String, Long> neLastChanges = lastChangesMap.get(neId);
        // The first call for an NE always returns true, even when nothing is stored because
        // tableName or lastChange is null.
        if (neLastChanges == null) {
            neLastChanges = new ConcurrentHashMap<String, Long>();
            if (tableName != null && lastChange != null) {
                neLastChanges.put(tableName, lastChange);
            }
            lastChangesMap.put(neId, neLastChanges);
            return true;
        }
        else {
            // A table not seen before counts as changed; only a stored value equal to lastChange
            // returns false.
            if (neLastChanges.containsKey(tableName)) {
                Long oldChange = neLastChanges.get(tableName);
                if (oldChange.equals(lastChange)) {

                    return false;
                }
            }

            neLastChanges.put(tableName, lastChange);
            return true;
        }
    }

    public void removeNe(Long neId) {
        lastChangesMap.remove(neId);
    }
}
