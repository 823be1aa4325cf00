/*
 * One table row of the export, written by JAXB as caption, cost, consumption and amount child
 * elements taken straight from its private final fields.
 */
package de.telranix.sharedplugins.consumption.export.fop;

import javax.xml.bind.annotation.XmlElement;

public class TableEntry {

	@XmlElement(name = "caption")
	private final String m_Key;

	@XmlElement(name = "cost")
	private final String m_Cost;

	@XmlElement(name = "consumption")
	private final String m_Consumption;

	@XmlElement(name = "amount")
	private final String m_Amount;

	/**
	 * Default ctor for initiating object when used in {@link TableEntries}.
	 */
	public TableEntry() {
		m_Key = null;
		m_Cost = null;
		m_Consumption = null;
		m_Amount = null;
	}

	/**
	 * Two-value rows set consumption and amount to empty strings, so those elements appear empty
	 * instead of being left out.
	 */
	public TableEntry(String key, String cost) {
		this(key, cost, "", "");
	}

	public TableEntry(String key, String cost, String consumption, String amount) {
		m_Key = key;
		m_Cost = cost;
		m_Consumption = consumption;
		m_Amount = amount;
	}
}
