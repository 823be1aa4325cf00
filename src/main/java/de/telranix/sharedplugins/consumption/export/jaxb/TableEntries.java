/*
 * Wraps a list of table entries so JAXB writes each one as a repeated tableEntry element, and
 * reports whether there are any entries.
 */
package de.telranix.sharedplugins.consumption.export.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

public class TableEntries {

    @XmlElement(name = "tableEntry")
    private final List<TableEntry> m_TableEntries;

    public TableEntries() {
        this.m_TableEntries = new ArrayList<>(0);
    }

    public TableEntries(List<TableEntry> entries) {
        // Stores the caller's list itself, not a copy, so later changes to that list show up here.
        this.m_TableEntries = entries;
    }

    public boolean isEmpty() {
        return m_TableEntries.isEmpty();
    }

}
