/*
 * Traces updateLastChange per network element and table. A first value or a new one reports true
 * and a repeat reports false; tables are tracked apart, and a reset makes the current value count
 * as new once more.
 */
package skm.nms.snmp.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TableLastChangeServiceTest {

	@Test
	public void reportsFirstAndNewValuesAsChangesUntilReset() {
		TableLastChangeService service = new TableLastChangeService();
		assertTrue(service.updateLastChange(77L, "ifTable", 5L));
		assertFalse(service.updateLastChange(77L, "ifTable", 5L));
		assertTrue(service.updateLastChange(77L, "ifTable", 6L));
		assertTrue(service.updateLastChange(77L, "entPhysicalTable", 6L));
		service.resetTableLastChange(77L, "ifTable");
		assertTrue(service.updateLastChange(77L, "ifTable", 6L));
		assertFalse(service.updateLastChange(77L, "ifTable", 6L));
	}
}
