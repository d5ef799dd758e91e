/*
 * Slotless class bound to the GetApplicationLIst action schema.
 */
package PhdOnto2.impl;

import PhdOnto2.GetApplicationLIst;

public class DefaultGetApplicationLIst implements GetApplicationLIst {
}
