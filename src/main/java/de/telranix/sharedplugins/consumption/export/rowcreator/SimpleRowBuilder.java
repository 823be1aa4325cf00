/*
 * Builds one row per cost entry, where the configured cost is itself the row amount, independent
 * of any consumption. createRows sums those costs into the total that getTotalAmount returns, so
 * it must be called first. A second call adds the same costs again.
 */
package de.telranix.sharedplugins.consumption.export.rowcreator;

import com.google.common.collect.Lists;

import de.telranix.sharedplugins.consumption.export.CostEntryData;
import de.telranix.sharedplugins.consumption.export.IRowCreator;
import de.telranix.sharedplugins.consumption.export.TableRowFormatter;
import de.telranix.sharedplugins.consumption.export.jaxb.TableEntry;

import java.util.ArrayList;
import java.util.List;

public class SimpleRowBuilder implements IRowCreator {
    private double m_TotalAmount = 0d;
    private final List<CostEntryData> m_CostData;

    public SimpleRowBuilder(List<CostEntryData> costData) {
        m_CostData = costData;
    }
    @Override
    public List<TableEntry> createRows() {
        List<TableEntry> costRows = new ArrayList<>();
        
        m_CostData.forEach((entry) -> {
                // the cost itself is the amount of the row
                String desc = entry.getCaption();
                String unit = entry.getUnit();

                assert entry.getCost().size() == 1 : "CostMap per flat price entry should only have one entry!";
                // Only the first cost value counts. An empty map makes get(0) throw
                // IndexOutOfBoundsException.
                Double cost = Lists.newArrayList(entry.getCost().values()).get(0);

                // No consumption applies, so the quantity column is left as an empty string.
                TableEntry row = new TableEntry(desc,
                        TableRowFormatter.formatCost(cost, unit),
                        "",
                        TableRowFormatter.formatAmount(cost, unit));
                costRows.add(row);
                // For example, costs of 12.5 and 7.5 give rows of 12.5 and 7.5 and a total of 20.
                m_TotalAmount += cost;
            });
        return costRows;
    }

    @Override
    public double getTotalAmount() {
        return m_TotalAmount;
    }

}
