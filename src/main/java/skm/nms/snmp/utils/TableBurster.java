/*
 * Supplies the lower and upper index bounds of a table, both as strings.
 */
package skm.nms.snmp.utils;

public interface TableBurster<T> {

	public String getLowerBoundIndex();

	public String getUpperBoundIndex();

}
