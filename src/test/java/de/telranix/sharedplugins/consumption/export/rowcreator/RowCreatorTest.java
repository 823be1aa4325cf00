/*
 * Tests how recorded energy becomes bill rows. device builds a device whose records lie inside a
 * fixed time range, prices builds the energy price table the script offers for it, and rows reads
 * the four text fields of each produced row. TariffLoader picks which energy and tariffs a device
 * records, and TariffRowCreator charges each tariff by flat or scale prices. SimpleRowBuilder,
 * ExtendedRowCreator and PercentOnTotalRowCreator charge fixed costs, per-kWh amounts on the
 * energy creator's consumption, and percentages of a net total.
 */
package de.telranix.sharedplugins.consumption.export.rowcreator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.google.common.collect.TreeMultimap;

import de.telranix.pasw.database.DeviceInformation;
import de.telranix.pasw.device.impl.base.times.TimeRange;
import de.telranix.pasw.scripting.gridvis.script.HostRunner;
import de.telranix.pasw.value.core.api.IValue;
import de.telranix.pasw.value.core.common.values.Energy;
import de.telranix.pasw.value.core.legacy.api.Types;
import de.telranix.pasw.value.core.legacy.api.ValueType;
import de.telranix.pasw.value.core.legacy.api.Values;
import de.telranix.sharedplugins.consumption.export.ConsumptionExport;
import de.telranix.sharedplugins.consumption.export.CostEntryData;
import de.telranix.sharedplugins.consumption.export.CostEntryData.PriceType;
import de.telranix.sharedplugins.consumption.export.TargetTariff;
import de.telranix.sharedplugins.consumption.export.TariffLoader;
import de.telranix.sharedplugins.consumption.export.configurationitem.ConfigurationItemDeviceSingle;
import de.telranix.sharedplugins.consumption.export.configurationitem.spi.IConfigurationItemCostTariff;
import de.telranix.sharedplugins.consumption.export.jaxb.TableEntry;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.openide.util.NbBundle;

class RowCreatorTest {

    /**
     * Every creator here bills the range NOVEMBER, and IN_NOVEMBER lies inside it, so every record
     * made by device counts.
     */
    private static final TimeRange NOVEMBER = new TimeRange(1_761_955_200_000_000_000L, 1_764_547_200_000_000_000L);
    private static final long IN_NOVEMBER = 1_762_000_000_000_000_000L;

    @BeforeAll
    static void brandAsTheApplication() {
        NbBundle.setBranding("gridvis");
    }

    /**
     * A device with the given records in November: energy, tariff index and kWh, in threes.
     */
    private static DeviceInformation device(Object... records) {
        DeviceInformation device = new DeviceInformation(7, "UMG 604");
        for (int i = 0; i < records.length; i += 3) {
            // Each record stores the given kWh times 1000, so 1200 becomes 1,200,000, and the
            // totals read back later are in that unit.
            device.addRecord(ValueType.valueOf(new Values((Energy) records[i], (Integer) records[i + 1]), Types.SUM13),
                    IN_NOVEMBER, ((Number) records[i + 2]).doubleValue() * 1000);
        }
        return device;
    }

    /**
     * The energy prices of the items that the script creates, with the given tariff count and entries.
     */
    static IConfigurationItemCostTariff prices(DeviceInformation device, int tariffCount, CostEntryData... entries) {
        // The device item is at index 2 of the created items, and the device passed in is the only
        // one offered.
        ConfigurationItemDeviceSingle item = (ConfigurationItemDeviceSingle) new ConsumptionExport()
                .createConfigurationItems(HostRunner.provider(Arrays.asList(device))).get(2);
        // The tariff count creates entries keyed 0 to count − 1, and the given entries then
        // replace them by key.
        item.getTariffCount(device).setValue(tariffCount);
        IConfigurationItemCostTariff prices = item.getEnergyPrices(device);
        Arrays.stream(entries).forEach(prices::putCostEntry);
        return prices;
    }

    static CostEntryData flat(String key, String name, double price) {
        return new CostEntryData(key, name, PriceType.Flat, CostEntryData.createCostMapForFlatPrice(price));
    }

    static List<String> rows(List<TableEntry> entries) throws Exception {
        // These private fields hold a row's name, price, consumption and amount text. They are
        // joined with " | ", so an empty field shows as two spaces between separators.
        String[] fields = {"m_Key", "m_Cost", "m_Consumption", "m_Amount"};
        return entries.stream().map(e -> Arrays.stream(fields).map(f -> {
            try {
                Field field = TableEntry.class.getDeclaredField(f);
                field.setAccessible(true);
                return (String) field.get(e);
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException(ex);
            }
        }).collect(Collectors.joining(" | "))).collect(Collectors.toList());
    }

    @Test
    void theTariffsComeFromTheFirstEnergyOfThePriorityListThatTheDeviceRecords() {
        // The first device records both energies, the second records only ActiveEnergy in tariff
        // 2, and the third records only tariff 0.
        DeviceInformation consumedAndActive = device(Energy.ActiveEnergy, 1, 5, Energy.ActiveEnergyConsumed, 2, 5);
        DeviceInformation activeOnly = device(Energy.ActiveEnergy, 2, 5);
        DeviceInformation totalOnly = device(Energy.ActiveEnergyConsumed, 0, 5);

        TariffLoader loader = new TariffLoader();
        loader.loadTariffs(consumedAndActive, 2, TargetTariff.ActiveEnergy);
        // The target is the earliest entry of the priority list that the device records, so with
        // both energies recorded, entry 0 wins.
        assertEquals(TargetTariff.ActiveEnergy.getPriorityList().get(0), loader.getEnergyTarget());
        assertEquals(2, loader.getTariffs().size());
        assertEquals(2, TariffLoader.findTariffs(consumedAndActive, 2, TargetTariff.ActiveEnergy).size());

        loader = new TariffLoader();
        loader.loadTariffs(activeOnly, 2, TargetTariff.ActiveEnergy);
        assertEquals(TargetTariff.ActiveEnergy.getPriorityList().get(1), loader.getEnergyTarget());
        // Although only tariff 2 is recorded, the loader lists a tariff for each index up to the
        // count, all of the chosen energy.
        assertEquals(Arrays.asList(Energy.ActiveEnergy, Energy.ActiveEnergy),
                loader.getTariffs().stream().map(t -> t.lookup(Energy.class).get()).collect(Collectors.toList()));

        loader = new TariffLoader();
        loader.loadTariffs(totalOnly, 2, TargetTariff.ActiveEnergy);
        // A tariff 0 record matches neither tariff 1 nor tariff 2, so no target is chosen. With −1
        // as the count, one tariff is found.
        assertNull(loader.getEnergyTarget(), "no tariff 1 or 2 is recorded");
        assertEquals(0, TariffLoader.findTariffs(totalOnly, 2, TargetTariff.ActiveEnergy).size());
        assertEquals(1, TariffLoader.findTariffs(totalOnly, -1, TargetTariff.ActiveEnergy).size());
    }

    @Test
    void flatPricesChargeEachTariffAndFallBackToTheTotal() throws Exception {
        DeviceInformation tariffs = device(Energy.ActiveEnergyConsumed, 1, 1200, Energy.ActiveEnergyConsumed, 2, 800);
        // A huge value recorded exactly at the range's end time leaves the totals unchanged, so
        // the range excludes its end.
        tariffs.addRecord(ValueType.valueOf(new Values(Energy.ActiveEnergyConsumed, 1), Types.SUM13), NOVEMBER.getEndTime(), 1e9);
        TariffRowCreator creator = new TariffRowCreator(prices(tariffs, 2, flat("0", "High", 0.3), flat("1", "", 0.25)),
                tariffs, TargetTariff.ActiveEnergy, NOVEMBER);

        // 1200 × 0.3 = 360 and 800 × 0.25 = 200. Tariff 2 has no name, so its caption is generated
        // from the energy and the tariff number. The total is 560, and the consumption of
        // 2,000,000 stored units shows as 2,000.00 kWh.
        assertEquals(Arrays.asList("High | 0.30 | 1,200.00 kWh | 360.00",
                "Active energy consumed, tariff 2 | 0.25 | 800.00 kWh | 200.00"), rows(creator.createRows()));
        assertEquals(560.0, creator.getTotalAmount(), 1e-9);
        assertEquals(2_000_000.0, creator.getTotalConsumption(), 1e-3);
        assertEquals("2,000.00 kWh", creator.getTotalConsumptionScaledAsString());

        DeviceInformation total = device(Energy.ActiveEnergyConsumed, 0, 1500);
        // With only a tariff 0 record, the price of entry 0 is charged on the total: 1500 × 0.3 =
        // 450. Entry 1 is not used.
        creator = new TariffRowCreator(prices(total, 2, flat("0", "", 0.3), flat("1", "", 0.25)), total, TargetTariff.ActiveEnergy, NOVEMBER);
        assertEquals(Arrays.asList("Active energy consumed, total | 0.30 | 1,500.00 kWh | 450.00"), rows(creator.createRows()));

        DeviceInformation nothing = device();
        creator = new TariffRowCreator(prices(nothing, 1, flat("0", "", 0.3)), nothing, TargetTariff.ActiveEnergy, NOVEMBER);
        // A device with no records gives no rows and "--" in place of a consumption.
        assertEquals(Arrays.asList(), creator.createRows());
        assertEquals("--", creator.getTotalConsumptionScaledAsString());
    }

    /**
     * Builds a one-tariff device with the given consumption and a single scale price made from
     * limit/price pairs.
     */
    private static TariffRowCreator scaled(double kWh, double... limitsAndPrices) {
        DeviceInformation device = device(Energy.ActiveEnergyConsumed, 1, kWh);
        TreeMultimap<Double, Double> steps = TreeMultimap.create();
        for (int i = 0; i < limitsAndPrices.length; i += 2) {
            steps.put(limitsAndPrices[i], limitsAndPrices[i + 1]);
        }
        return new TariffRowCreator(prices(device, 1, new CostEntryData("0", "Energy", PriceType.Scale, steps)),
                device, TargetTariff.ActiveEnergy, NOVEMBER);
    }

    @Test
    void scalePricesChargeOnlyTheConsumptionInEachStep() throws Exception {
        double infinity = Double.POSITIVE_INFINITY;
        // Limits are cumulative upper bounds of consumption. 600 stays under 1000, so there is one
        // row at 0.30: 600 × 0.30 = 180.
        TariffRowCreator below = scaled(600, 1000, 0.30, infinity, 0.25);
        assertEquals(Arrays.asList("Energy | 0.30 | 600.00 kWh | 180.00"), rows(below.createRows()));
        assertEquals(180.0, below.getTotalAmount(), 1e-9);

        // 1500 fills the first step with 1000 × 0.30 = 300 and puts the remaining 500 into the
        // second step at 0.28, which is 140. The total is 440, and the unused third step produces
        // no row.
        TariffRowCreator across = scaled(1500, 1000, 0.30, 2000, 0.28, infinity, 0.25);
        assertEquals(Arrays.asList("Energy | 0.30 | 1,000.00 kWh | 300.00", "Energy | 0.28 | 500.00 kWh | 140.00"),
                rows(across.createRows()));
        assertEquals(440.0, across.getTotalAmount(), 1e-9);

        // Exactly 1000 fills the first step and leaves nothing for the next one, which then
        // produces no row.
        TariffRowCreator onTheLimit = scaled(1000, 1000, 0.30, infinity, 0.25);
        assertEquals(Arrays.asList("Energy | 0.30 | 1,000.00 kWh | 300.00"), rows(onTheLimit.createRows()));
        assertEquals(300.0, onTheLimit.getTotalAmount(), 1e-9);
    }

    @Test
    void theOtherRowCreatorsChargeFixedCostsConsumptionAndPercentages() throws Exception {
        DeviceInformation tariffs = device(Energy.ActiveEnergyConsumed, 1, 2000);
        TariffRowCreator energy = new TariffRowCreator(prices(tariffs, 1, flat("0", "", 0.3)), tariffs, TargetTariff.ActiveEnergy, NOVEMBER);

        // Fixed costs have no consumption. Each row charges its flat price once, so 23 + 2.5 =
        // 25.5.
        SimpleRowBuilder fixed = new SimpleRowBuilder(Arrays.asList(flat("0", "Base price", 23), flat("1", "Meter", 2.5)));
        assertEquals(Arrays.asList("Base price | 23.00 |  | 23.00", "Meter | 2.50 |  | 2.50"), rows(fixed.createRows()));
        assertEquals(25.5, fixed.getTotalAmount(), 1e-9);

        CostEntryData co2 = flat("0", "CO2", 0.38);
        co2.setUnit("kg");
        // Per-kWh entries multiply by the energy creator's 2000 kWh: 0.0205 × 2000 = 41 and 0.38 ×
        // 2000 = 760. The price keeps four decimals where it needs them. A unit turns the price
        // into unit/kWh and is appended to the amount.
        ExtendedRowCreator perKwh = new ExtendedRowCreator(Arrays.asList(flat("0", "Duty", 0.0205), co2), energy);
        assertEquals(Arrays.asList("Duty | 0.0205 | 2,000.00 kWh | 41.00", "CO2 | 0.38 kg/kWh | 2,000.00 kWh | 760.00 kg"),
                rows(perKwh.createRows()));
        // The total adds both amounts whatever their units: 41 + 760 = 801.
        assertEquals(801.0, perKwh.getTotalAmount(), 1e-9);

        // A percent row charges its value as a percentage of the given total, so 19% of 600 is
        // 114. The percentage is also appended to the row's name.
        PercentOnTotalRowCreator taxes = new PercentOnTotalRowCreator(Arrays.asList(flat("0", "VAT", 19)), 600);
        assertEquals(Arrays.asList("VAT 19.00% | 19.00% |  | 114.00"), rows(taxes.createRows()));
        assertEquals(114.0, taxes.getTotalAmount(), 1e-9);
    }
}
