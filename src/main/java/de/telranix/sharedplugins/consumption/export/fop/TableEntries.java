package de.telranix.sharedplugins.consumption.export.fop;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

public class TableEntries {

	/**
	 * Each entry is marshalled as a repeated tableEntry element with no wrapper element.
	 */
	@XmlElement(name = "tableEntry")
	private final List<TableEntry> m_TableEntries;

	/**
	 * Default ctor for initiating properly the object when used in
	 * {@link ConsumptionExportData}.
	 */
	public TableEntries() {
		m_TableEntries = new ArrayList<>(0);
	}

	/**
	 * The given list is kept without copying. A null list makes isEmpty throw.
	 */
	public TableEntries(List<TableEntry> entries) {
		m_TableEntries = entries;
	}

	public boolean isEmpty() {
		return m_TableEntries.isEmpty();
	}

}
