/*
 * Declares a cost table kept in configuration, whose entries live in an Element holding a list of
 * CostEntryData and are added or removed one entry at a time. Besides set, validity and error
 * checks, it can copy itself into a requested subtype and take over another table's content.
 */
package de.telranix.sharedplugins.consumption.export.configurationitem.spi;

import de.telranix.pasw.configuration.Element;
import de.telranix.pasw.configuration.spi.IConfigurationItem;
import de.telranix.sharedplugins.consumption.export.CostEntryData;
import de.telranix.sharedplugins.consumption.export.ErrorCase;

import java.util.EnumSet;
import java.util.List;

public interface IConfigurationItemCost extends IConfigurationItem {

    final static public String PROP_DATA_CHANGED =  "data changed";

    public Element<List<CostEntryData>> getCostData();
    public void putCostEntry(final CostEntryData ced);
    public void removeCostEntry(final CostEntryData ced);
    public boolean isSet();
    public boolean isStateValid();
    public String getCostId();

    public List<String> getCaptions();
    public <C extends IConfigurationItemCost> C copy(final Class<C> type);
    public void importOther(final IConfigurationItemCost other);

    public EnumSet<ErrorCase> checkForErrors();

}
