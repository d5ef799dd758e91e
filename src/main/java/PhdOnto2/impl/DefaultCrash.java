/*
 * Slotless class bound to the Crash schema; prints as "Crash".
 */
package PhdOnto2.impl;

import PhdOnto2.Failure;

public class DefaultCrash implements Failure {
	public String toString() {
		return "Crash";
	}
}
