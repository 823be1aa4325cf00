/*
 * Turns the per-device cost configuration into report tables and totals on a
 * ConsumptionExportData. For each device that is marked as configured, it builds the energy tariff
 * rows first. That builder is reused by the duty and key-figure rows. Fixed costs and duties are
 * added to the net total, and the tax rows are computed from that net. Each pass overwrites the
 * same target fields, so with several configured devices the last one processed wins.
 */
package de.telranix.sharedplugins.consumption.export;

import de.telranix.pasw.database.DeviceInformation;
import de.telranix.pasw.device.impl.base.times.TimeRange;
import de.telranix.sharedplugins.consumption.export.configurationitem.spi.IConfigurationItemCost;
import de.telranix.sharedplugins.consumption.export.configurationitem.spi.IConfigurationItemCostTariff;
import de.telranix.sharedplugins.consumption.export.configurationitem.spi.IConfigurationItemDeviceSingle;
import de.telranix.sharedplugins.consumption.export.jaxb.ConsumptionExportData;
import de.telranix.sharedplugins.consumption.export.jaxb.TableEntry;
import de.telranix.sharedplugins.consumption.export.rowcreator.ExtendedRowCreator;
import de.telranix.sharedplugins.consumption.export.rowcreator.PercentOnTotalRowCreator;
import de.telranix.sharedplugins.consumption.export.rowcreator.SimpleRowBuilder;
import de.telranix.sharedplugins.consumption.export.rowcreator.TariffRowCreator;

import java.util.List;

/**
 * Collects the cost tables and totals for the report.
 */
public class CostCollector {
    final IConfigurationItemDeviceSingle m_ConfigPerDev;
    /**
     * Handed only to the energy TariffRowCreator, which limits the consumption to this range.
     */
    private final TimeRange m_TimeRange;

    public CostCollector(IConfigurationItemDeviceSingle configPerDev, TimeRange timeRange) {
        m_ConfigPerDev = configPerDev;
        m_TimeRange = timeRange;
    }

    /**
     * Collect the information about electrical energies and prices and stores them into the
     * given {@code ConsumptionExportData} object.
     * 
     * @param target Place to write data for the subsequent report generation.
     */
    public void storeCost(ConsumptionExportData target) {
        // Devices whose isSetFor returns false produce no rows and leave the target untouched.
        m_ConfigPerDev.getDevicesToSaveDataFor().stream().filter(dev -> m_ConfigPerDev.isSetFor(dev)).forEach(dev -> {
            // The totals start at zero for every device, so amounts never carry over between
            // devices.
            double totalNetAmount = 0.0;
            double totalGrossAmount = 0.0;

            // The device info comes from the selected device, not from the loop element dev, while
            // the cost settings below are read for dev.
            DeviceInformation device = m_ConfigPerDev.getSelectedDevice().getValue();
            target.setDeviceInfo(device);
            // prepare and store the costs for energy consumption
            IConfigurationItemCostTariff enCost = m_ConfigPerDev.getEnergyPrices(dev);
            // Kept in its own variable because the duty and key-figure builders below receive it
            // as well.
            ITariffRowCreator actEnRowBuilder = new TariffRowCreator(enCost, device, TargetTariff.ActiveEnergy, m_TimeRange);
            final List<TableEntry> enRows = actEnRowBuilder.createRows();
            target.setActiveEnergyCost(enRows);
            target.setTotalConsumption(actEnRowBuilder.getTotalConsumptionScaledAsString());
            // getTotalAmount follows createRows, since it reports the total of rows already
            // created.
            totalNetAmount += actEnRowBuilder.getTotalAmount();

            // prepare and store fixed costs
            IConfigurationItemCost fixedCost = m_ConfigPerDev.getFixedCost(dev);
            IRowCreator fixedRowBuilder = new SimpleRowBuilder(getCost(fixedCost));
            final List<TableEntry> costRows = fixedRowBuilder.createRows();
            target.setFixedCost(costRows);
            totalNetAmount += fixedRowBuilder.getTotalAmount();

            // prepare and store duties
            IConfigurationItemCost dutyCost = m_ConfigPerDev.getDutyCost(dev);
            // Receives the energy row creator, so duty rows can draw on the energy tariff data.
            final IRowCreator dutyRowBuilder = new ExtendedRowCreator(getCost(dutyCost), actEnRowBuilder);
            List<TableEntry> dutyRows = dutyRowBuilder.createRows();
            target.setDuties(dutyRows);
            totalNetAmount += dutyRowBuilder.getTotalAmount();

            // The net total formatted here covers energy, fixed costs and duties; for example,
            // 100.0 + 20.0 + 5.0 gives 125.0.
            target.setTotalNetAmount(TableRowFormatter.getNumberFormat().format(totalNetAmount));

            // prepare and store taxes on total amount
            IConfigurationItemCost taxesOfTotalAmount = m_ConfigPerDev.getTaxesOfTotalAmount(dev);
            // Taxes are built on the finished net total, so this step must come after all net
            // contributions.
            final IRowCreator percentageRowBuilder = new PercentOnTotalRowCreator(getCost(taxesOfTotalAmount), totalNetAmount);
            final List<TableEntry> totalRows = percentageRowBuilder.createRows();
            target.setTaxesOnTotalAmount(totalRows);
            // For example, with a net of 125.0 and tax rows totalling 23.75, the gross is 148.75.
            totalGrossAmount = totalNetAmount + percentageRowBuilder.getTotalAmount();

            target.setTotalGrossAmount(TableRowFormatter.getNumberFormat().format(totalGrossAmount));

            // prepare and store key figures
            IConfigurationItemCost keyFigures = m_ConfigPerDev.getKeyFigures(dev);
            // Key figures are not added to either total.
            final IRowCreator keyFiguresRowBuilder = new ExtendedRowCreator(getCost(keyFigures), actEnRowBuilder);
            List<TableEntry> keyRows = keyFiguresRowBuilder.createRows();
            target.setFigures(keyRows);
        });
    }

    /**
     * Because of type erasure, the cast does not check elements; a wrong element type surfaces as
     * a ClassCastException only when a row creator reads it.
     */
    @SuppressWarnings("unchecked")
    private List<CostEntryData> getCost(IConfigurationItemCost cfgItem) {
        return (List<CostEntryData>) cfgItem.getCostData().getValue();
    }

}
