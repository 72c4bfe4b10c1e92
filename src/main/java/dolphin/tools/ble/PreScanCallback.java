/*
 * Declares one no-argument, no-result method for callers to implement.
 */
package dolphin.tools.ble;

public interface PreScanCallback {

	public void callback();
}
