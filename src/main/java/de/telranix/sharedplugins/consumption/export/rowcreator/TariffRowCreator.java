package de.telranix.sharedplugins.consumption.export.rowcreator;

import com.google.common.base.Strings;
import com.google.common.collect.TreeMultimap;

import de.telranix.pasw.database.DeviceInformation;
import de.telranix.pasw.device.core.api.storage.StorageException;
import de.telranix.pasw.device.impl.base.times.TimeRange;
import de.telranix.pasw.value.core.api.IValue;
import de.telranix.sharedplugins.consumption.export.CostEntryData;
import de.telranix.sharedplugins.consumption.export.ITariffRowCreator;
import de.telranix.sharedplugins.consumption.export.TableRowFormatter;
import de.telranix.sharedplugins.consumption.export.TargetTariff;
import de.telranix.sharedplugins.consumption.export.TariffLoader;
import de.telranix.sharedplugins.consumption.export.configurationitem.spi.IConfigurationItemCostTariff;
import de.telranix.sharedplugins.consumption.export.jaxb.TableEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.IntStream;
import java.util.stream.Stream;

 /**
  * Cost entries are paired with tariffs by list position. Consumptions and their total are read
  * once, at construction.
  */
 public class TariffRowCreator implements ITariffRowCreator{
        
    private final IConfigurationItemCostTariff m_Cfg;
    private final Map<IValue, Float> m_TariffsToConsumptions;
    private final TariffLoader m_TariffData;
    private double m_TotalAmount = 0d;
    private double m_TotalConsumption = 0d;
        
    public TariffRowCreator(IConfigurationItemCostTariff cfg,
            DeviceInformation devInfo,
            TargetTariff targetTariff,
            TimeRange trNano) {
        m_Cfg = cfg;
        m_TariffData = new TariffLoader();

        Integer tCount = m_Cfg.getTariffCount().getValue();
        m_TariffData.loadTariffs(devInfo, tCount, targetTariff);
        if(m_TariffData.getTariffs().isEmpty() && tCount > 0) {
            //did not find any to export with the configured count, so we try again with -1.
            m_TariffData.loadTariffs(devInfo, -1, targetTariff);
        }

        // This also fills m_TotalConsumption, so it must run after the tariffs are loaded.
        m_TariffsToConsumptions = getConsumptions(devInfo, m_TariffData.getTariffs(), trNano);
    }
    
    private Map<IValue, Float> getConsumptions(DeviceInformation devInfo,
            List<IValue> tariffs,
            TimeRange trNano) {

        Map<IValue, Float> consumptionMap = new HashMap<>();
        tariffs.stream()
            .forEach((t) -> {
                try {
                    float consumption = TariffLoader.getConsumption(devInfo, t, trNano.getStartTime(), trNano.getEndTime());
                    consumptionMap.put(t, consumption);
                    // Tariffs whose read fails are left out of the total consumption.
                    m_TotalConsumption += consumption;
                } catch (StorageException ex) {
                    // NaN marks an unreadable consumption. Rows for this tariff then get an amount
                    // of 0.
                    consumptionMap.put(t, Float.NaN);
                    Logger.getLogger(TariffRowCreator.class.getName()).log(Level.FINE, "{0}", ex);
                }
                
            });

        return consumptionMap;
    }
    
    @Override
    public List<TableEntry> createRows() {
        List<TableEntry> tableRows = new ArrayList<>();
        List<CostEntryData> costData = m_Cfg.getCostData().getValue();
        List<IValue> tariffs = m_TariffData.getTariffs();
        if (tariffs == null || tariffs.isEmpty() || costData.isEmpty()) {
            //nothing to export
            return tableRows;
        }
        // Cost entry i goes with tariff i. Surplus cost entries, surplus tariffs and null tariffs
        // produce no rows.
        IntStream.range(0, costData.size())
                .forEach((idx) -> {
                    if (tariffs.size() > idx) {
                        IValue tariff = tariffs.get(idx);
                        if (tariff != null) {
                            List<TableEntry> rowsPerTariff = createTariffRows(tariff, costData.get(idx));
                            tableRows.addAll(rowsPerTariff);
                        }
                    }
                });
        return tableRows;
    }
    
    public List<TableEntry> createTariffRows(IValue tariff, CostEntryData entry) {
        List<TableEntry> rowsPerTariff = new ArrayList<>();
        // The tariff must be one loaded in the constructor. Otherwise the lookup is null and
        // unboxing throws.
        double consumption = m_TariffsToConsumptions.get(tariff);
        String tariffName = m_Cfg.getNameForTariff(tariff);

        // With no symbol the unit is empty, and no prefix is added.
        String unit = tariff.getSymbol()
                .map((u) -> TableRowFormatter.FIXED_SCALE.getPrefix() + u)
                .orElse("");
        String userDefName = entry.getUserDefName();
        String caption = Strings.isNullOrEmpty(userDefName) ? tariffName : userDefName;
        // TreeMultimap sorts keys ascending, so stepped prices visit thresholds from lowest to
        // highest. The step calculation relies on this order.
        TreeMultimap<Double, Double> costEntries
                = clearDataForZeroConsumption(entry, consumption);
        // For stepped prices this shrinks with each step. For flat prices it stays the full
        // consumption.
        double remaining = TableRowFormatter.scaleValue(m_Cfg.getProject(), tariff,
                TableRowFormatter.FIXED_SCALE, consumption);
        double lastScale = 0d;
        for (Map.Entry<Double, Collection<Double>> costEntry : costEntries.asMap().entrySet()) {
            Double scale = costEntry.getKey();
            assert costEntry.getValue().size() == 1 : "At this point, there should remain exactly 1 cost!";
            Double cost = costEntry.getValue().iterator().next();
            String displCostStr;
            double amount;
            String formattedAmount;
            double consumptionPerRow;
            // A NaN cost gives a placeholder row with zero amount. It does not advance lastScale
            // or remaining.
            if (Double.isNaN(cost)) {
                displCostStr = TableRowFormatter.EMPTY_PLACEHOLDER;
                amount = 0d;
                formattedAmount = TableRowFormatter.EMPTY_PLACEHOLDER;
                consumptionPerRow = 0d;
            } else { 
                displCostStr = ValueParserExporter.formatToDisplay(cost);
                //we now have to check if we have normal price where all consumption is set,
                //or if we have a stepped price where the consumption
                //for the current scale is leftover, so parts of it have been used by a lower scale
                //and only the rest is left for the current scale.
                boolean scaled = isScaledPrice(entry.getPriceType());
                double calcBase;
                if(scaled) {
                    // Example: thresholds 100 and 300 with consumption 250. The first step takes
                    // min(250, 100) = 100, leaving 150. The next takes min(150, 200) = 150,
                    // leaving 0.
                    consumptionPerRow = Math.min(remaining, scale - lastScale);
                    calcBase = consumptionPerRow;
                    lastScale = scale;
                    remaining = remaining - calcBase;
                } else {
                    // Flat price: every cost entry is applied to the whole consumption.
                    consumptionPerRow = remaining;
                    calcBase = remaining;
                }
                
                // A NaN base gives 0 instead of NaN, so the total stays a number.
                amount = cost * (Double.isNaN(calcBase)? 0 : calcBase);
                Logger.getLogger(TariffRowCreator.class.getName())
                        .log(Level.FINE, "***{0} --> {1}: Amount is {2} * {3} = {4}",
                                new Object[]{caption, entry.getPriceType(), calcBase, cost, amount});
                formattedAmount = TableRowFormatter.getNumberFormat().format(amount);
            }
            // The size counts all key/value pairs in the map.
            if (shouldInsertRow(consumptionPerRow, entry.getPriceType(), costEntries.size() == 1)) {
                String scaledConsumptionStr
                        = TableRowFormatter.formatAmount(consumptionPerRow, unit);
                TableEntry row = new TableEntry(caption,
                        displCostStr,
                        scaledConsumptionStr,
                        formattedAmount);
                rowsPerTariff.add(row);
            }
            // A suppressed row has zero or NaN consumption, so it adds 0 here.
            m_TotalAmount += amount;
        }

        return rowsPerTariff;
    }
    
    /**
     * Creates a modifyable copy of the costs if we have a scale price and the
     * consumption is not available or is equal to 0.
     *
     * @param entry the data to check/copy
     * @param consumption the consumption for that tariff, this is checked
     * @return a modifyable copy of the cost (multimap) if we have scaled price
     * and no consumption, the actual data in all other cases.
     */
    private TreeMultimap<Double, Double> clearDataForZeroConsumption(final CostEntryData entry,
            double consumption) {

        TreeMultimap<Double, Double> result;
        
        if (isScaledPrice(entry.getPriceType())
                && !consumptionAvailable(consumption)) {

            // This copies the entry's map. The other branch returns the entry's own map, which
            // callers must not modify.
            result = Stream.of(entry.getCost())
                    .findFirst()
                    .map((e) -> TreeMultimap.create(e))
                    .orElse(TreeMultimap.create());
        
        } else {
            result = entry.getCost();
        }
        
        return result;
    }
    
    /**
     * Should we insert a row into the export. <br>
     * If the price is a scaled price, a row is only inserted if its consumption
     * is available or there is only 1 price entry available. For flat
     * prices we always insert the row.
     *
     * @param consumption consumption to check
     * @param pt the kind of price we have
     * @param onlyOneCostEntry if we have only one entry in the cost map
     * @return true if the row should be inserted
     */
    private boolean shouldInsertRow(double consumption, CostEntryData.PriceType pt,
            boolean onlyOneCostEntry) {
        // Flat prices always get a row.
        return isScaledPrice(pt) ? consumptionAvailable(consumption) || onlyOneCostEntry : true;
    }

    private boolean consumptionAvailable(double consumption) {
        // Zero and NaN both count as no consumption.
        return !Double.isNaN(consumption) && consumption != 0;
    }

    private boolean isScaledPrice(CostEntryData.PriceType pt) {
        return CostEntryData.PriceType.Scale.equals(pt);
    }

    @Override
    public double getTotalAmount() {
        return m_TotalAmount;
    }

    @Override
    public double getTotalConsumption() {
        return m_TotalConsumption;
    }

    @Override
    public String getTotalConsumptionScaledAsString() {
        return getTarget() == null ? TableRowFormatter.EMPTY_PLACEHOLDER :
                TableRowFormatter.formatByScale(m_Cfg.getProject(), getTarget(),
                TableRowFormatter.FIXED_SCALE, m_TotalConsumption);
    }
    
    @Override
    public double getTotalConsumptionScaled() {
        // The value is derived by formatting and then reparsing the display string, so it carries
        // display rounding. A failed parse yields NaN.
        return getTarget() == null ? 0d
                : ValueParserExporter.parseFromDisplay(getTotalConsumptionScaledAsString(), Double.NaN);
    }

    @Override
    public IValue getTarget() {
        return m_TariffData.getEnergyTarget();
    }
}
