package de.telranix.sharedplugins.consumption.export;

import de.telranix.sharedplugins.consumption.export.jaxb.TableEntry;

import java.util.List;

/**
 * Interface to create the rows for a table.
 */
public interface IRowCreator {

    /**
     * Create the table rows for the table.
     * 
     * @return The rows to use in the JAXB table.
     */
    List<TableEntry> createRows();
    
    /**
     * @return The total amount of the rows that have been created.
     */
    double getTotalAmount();

}
