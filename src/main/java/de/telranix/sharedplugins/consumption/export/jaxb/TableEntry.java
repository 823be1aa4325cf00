/*
 * Holds one row of an exported cost table as four preformatted strings, which JAXB writes from the
 * annotated fields as caption, cost, consumption and amount.
 */
package de.telranix.sharedplugins.consumption.export.jaxb;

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
     * JAXB needs a no-argument constructor; it leaves all four values null.
     */
    public TableEntry() {
        this.m_Key = null;
        this.m_Cost = null;
        this.m_Consumption = null;
        this.m_Amount = null;
    }

    /**
     * For example, ("Base", "5.00") sets consumption and amount to "", so they export as empty
     * elements rather than being left out.
     */
    public TableEntry(String key, String cost) {
        this(key, cost, "", "");
    }

    public TableEntry(String key, String cost, String consumption, String amount) {
        this.m_Key = key;
        this.m_Cost = cost;
        this.m_Consumption = consumption;
        this.m_Amount = amount;
    }

}
