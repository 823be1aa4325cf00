/*
 * Builds one export table row per configured cost entry, pricing each entry against the whole
 * scaled consumption reported by the tariff row creator passed in. createRows walks the cost list
 * and adds every row amount to a running total that getTotalAmount reports. That total stays 0
 * until createRows runs, and a second call adds the same amounts again.
 */
package de.telranix.sharedplugins.consumption.export.rowcreator;

import de.telranix.sharedplugins.consumption.export.CostEntryData;
import de.telranix.sharedplugins.consumption.export.IRowCreator;
import de.telranix.sharedplugins.consumption.export.ITariffRowCreator;
import de.telranix.sharedplugins.consumption.export.TableRowFormatter;
import de.telranix.sharedplugins.consumption.export.jaxb.TableEntry;

import java.util.ArrayList;
import java.util.List;

public class ExtendedRowCreator implements IRowCreator {
    private double m_TotalAmount = 0d;
    private final List<CostEntryData> m_CostData;
    private final ITariffRowCreator m_TariffRowBuilder;

    public ExtendedRowCreator(List<CostEntryData> costData, ITariffRowCreator tariffRowBuilder) {
        m_CostData = costData;
        m_TariffRowBuilder = tariffRowBuilder;
    }

    @Override
    public List<TableEntry> createRows() {
        List<TableEntry> costRows = new ArrayList<>();
        m_CostData.forEach((entry) -> {
                // the price is applied to the total scaled consumption
                String desc = entry.getCaption();
                String unit = entry.getUnit();
                // Only the first value of the cost map is used. With assertions disabled, extra
                // values are ignored, and an empty map makes next() throw NoSuchElementException.
                assert entry.getCost().size() == 1 : "CostMap per flat price entry should only have one entry!";
                Double cost = entry.getCost().values().iterator().next();
                
                // Every entry is applied to the same whole consumption, not to a share of it. For
                // example, a scaled total consumption of 1500 and a cost of 0.25 give an amount of
                // 375.
                Double amount = m_TariffRowBuilder.getTotalConsumptionScaled() * cost;
                TableEntry row = new TableEntry(desc,
                        TableRowFormatter.formatCost(cost, unit),
                        m_TariffRowBuilder.getTotalConsumptionScaledAsString(),
                        TableRowFormatter.formatAmount(amount, unit));
                costRows.add(row);
                m_TotalAmount += amount;
            });

        return costRows;
    }
    
    @Override
    public double getTotalAmount() {
        return m_TotalAmount;
    }
}
