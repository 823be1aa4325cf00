/*
 * Builds tax-style rows, each taking a percentage of a fixed net amount given at construction.
 * createRows adds every row's amount to a running total read back through getTotalAmount. That
 * total stays 0 until createRows runs and grows again on each further call.
 */
package de.telranix.sharedplugins.consumption.export.rowcreator;

import com.google.common.collect.Lists;

import de.telranix.sharedplugins.consumption.export.CostEntryData;
import de.telranix.sharedplugins.consumption.export.IRowCreator;
import de.telranix.sharedplugins.consumption.export.TableRowFormatter;
import de.telranix.sharedplugins.consumption.export.jaxb.TableEntry;

import java.util.ArrayList;
import java.util.List;

public class PercentOnTotalRowCreator implements IRowCreator {
    private double m_TotalAmount = 0d;
    private final double m_TotalNetAmount;
    private final List<CostEntryData> m_CostData;

    public PercentOnTotalRowCreator(List<CostEntryData> costData, double totalNetAmount) {
        m_CostData = costData;
        m_TotalNetAmount = totalNetAmount;
    }
    
    @Override
    public List<TableEntry> createRows() {
        List<TableEntry> costRows = new ArrayList<>();
        m_CostData.forEach((entry) -> {
                assert entry.getCost().size() == 1 : "CostMap per flat price entry should only have one entry!";
                Double cost = Lists.newArrayList(entry.getCost().values()).get(0);
                // The cost is held as a whole percent, so it is divided by 100 before percent
                // formatting. A NaN cost yields an empty string here, leaving the caption followed
                // by a blank.
                String costStr = ValueParserExporter.formatPercent(cost / 100.0);
                String desc = String.format("%s %s", entry.getCaption(), costStr);

                // For example, a net amount of 200 and a cost of 19 give 200 * 19 / 100 = 38. A
                // NaN cost makes both this row amount and the running total NaN.
                double taxAmount = m_TotalNetAmount * cost / 100.0;
                TableEntry row = new TableEntry(desc,
                        costStr,
                        "",
                        TableRowFormatter.getNumberFormat().format(taxAmount));
                costRows.add(row);
                m_TotalAmount += taxAmount;
            });
        return costRows;
    }

    @Override
    public double getTotalAmount() {
        return m_TotalAmount;
    }

}
