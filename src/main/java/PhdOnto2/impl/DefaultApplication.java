/*
 * Holds the Application slots in plain fields that are read and written through the get and set
 * methods. toString prints the name, then the failure list.
 */
package PhdOnto2.impl;

import PhdOnto2.Application;
import PhdOnto2.Failure;

import jade.util.leap.ArrayList;
import jade.util.leap.List;

public class DefaultApplication implements Application {
	private String hasApplicationName;
	/**
	 * Starts empty so addHas_failures works before any set; setHas_failures replaces the list
	 * object itself.
	 */
	private List has_failures = new ArrayList();

	public void setHasApplicationName(String value) {
		hasApplicationName = value;
	}

	public String getHasApplicationName() {
		return hasApplicationName;
	}

	public void addHas_failures(Failure elem) {
		has_failures.add(elem);
	}

	public void setHas_failures(List l) {
		has_failures = l;
	}

	public List getHas_failures() {
		return has_failures;
	}

	public String toString() {
		return "[" + hasApplicationName + " " + has_failures + "]";
	}
}
