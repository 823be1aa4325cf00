/*
 * Tests the configuration items that the script creates for the host: their layout, how they load
 * and save the flat key/value configuration, and how they check their own state. The items are
 * built for three fixed devices. Of the five items, the background sits at index 1 and the device
 * with its tariff, price and cost tables at index 2. Loading reads each key through a lookup
 * function and saving writes through a setter, so one Properties object serves both directions.
 * One test also runs the host on a faulty configuration and reads the messages it prints.
 */
package de.telranix.sharedplugins.consumption.export.configurationitem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.TreeMultimap;

import de.telranix.pasw.configuration.spi.IConfigurationItem;
import de.telranix.pasw.database.DeviceInformation;
import de.telranix.pasw.scripting.gridvis.script.HostRunner;
import de.telranix.sharedplugins.consumption.export.BackgroundMode;
import de.telranix.sharedplugins.consumption.export.ConsumptionExport;
import de.telranix.sharedplugins.consumption.export.CostEntryData;
import de.telranix.sharedplugins.consumption.export.CostEntryData.PriceType;
import de.telranix.sharedplugins.consumption.export.ErrorCase;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.util.NbBundle;

class ConfigurationTest {

    private static final Path SAMPLE_CONFIG = Paths.get("stubs/sample/config.properties");
    /**
     * The device item offers only devices 1 and 3 of these three.
     */
    private static final List<DeviceInformation> DEVICES = Arrays.asList(
            new DeviceInformation(1, "UMG 604"), new DeviceInformation(2, "ProconT"), new DeviceInformation(3, "UMG 96RM"));

    @TempDir
    Path m_Dir;

    @BeforeAll
    static void brandAsTheApplication() {
        NbBundle.setBranding("gridvis");
    }

    private static List<IConfigurationItem> createItems() {
        return new ConsumptionExport().createConfigurationItems(HostRunner.provider(DEVICES));
    }

    private static ConfigurationItemDeviceSingle deviceItem(List<IConfigurationItem> items) {
        // The device item sits at index 2 of the created list, and the tests below cast it by that
        // position.
        return (ConfigurationItemDeviceSingle) items.get(2);
    }

    private static Properties saveAll(List<IConfigurationItem> items, Map<?, ?> config) {
        Properties saved = new Properties();
        items.forEach(item -> {
            // Each item reads only the keys it knows. An absent key comes back as null, which the
            // load helpers treat as leaving the current value unchanged.
            item.load(key -> (String) config.get(key));
            // All items write into the same Properties object, so if two items saved under one
            // key, the later one would win.
            item.save(saved::setProperty);
        });
        return saved;
    }

    private static Properties read(Path file) throws Exception {
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            properties.load(reader);
        }
        return properties;
    }

    @Test
    void theConfigurationIsOfferedWithTheDevicesAndOneEnergyPricePerTariff() {
        List<IConfigurationItem> items = createItems();

        assertEquals(5, items.size());
        ConfigurationItemDeviceSingle device = deviceItem(items);
        assertEquals(Arrays.asList(1, 3), device.getAll().stream().map(DeviceInformation::getDeviceId).collect(Collectors.toList()));

        // The tariff count decides how many energy price entries exist, keyed 0 to count − 1, as
        // the three settings below show.
        device.getTariffCount(null).setValue(3);
        assertEquals(Arrays.asList("0", "1", "2"), keys(device.getEnergyPrices(null)));
        device.getTariffCount(null).setValue(1);
        assertEquals(Arrays.asList("0"), keys(device.getEnergyPrices(null)));
        device.getTariffCount(null).setValue(0);
        assertEquals(Arrays.asList(), keys(device.getEnergyPrices(null)));
        // With no tariffs the price table is empty and counts as not set.
        assertFalse(device.getEnergyPrices(null).isSet());
    }

    private static List<String> keys(ConfigurationItemCost item) {
        return item.getCostData().getValue().stream().map(CostEntryData::getKey).collect(Collectors.toList());
    }

    @Test
    void aSavedConfigurationIsRestoredAndSavedAgain() throws Exception {
        Properties config = read(SAMPLE_CONFIG);

        Properties saved = saveAll(createItems(), config);

        // Loading and then saving must reproduce the sample exactly, and a second round trip must
        // change nothing.
        assertEquals(config, saved);
        assertEquals(saved, saveAll(createItems(), saved));
    }

    @Test
    void aConfigurationWithAMistakeIsRefused() throws Exception {
        Properties config = read(SAMPLE_CONFIG);
        // Three mistakes are planted: a fixed cost without a name, a high tariff whose price after
        // #-# is empty, and a Custom background that the background item refuses.
        config.setProperty("-1.Fixed.Cost", "0#,##,#Flat#,##,#Infinity#-#23.0");
        config.setProperty("-1.ActiveEnergy.Cost", "0#,#High tariff#,#Flat#,##,#Infinity#-##;#1#,#Low tariff#,#Flat#,##,#Infinity#-#0.22");
        config.setProperty("BackgroundMode", "Custom");
        Path file = m_Dir.resolve("config.properties");
        try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
            config.store(writer, null);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        int exitCode = HostRunner.run(new String[]{file.toString(), "stubs/sample/devices.csv"}, new PrintStream(out, true, "UTF-8"));

        String printed = out.toString("UTF-8");
        // Exit code 2 marks a refused configuration. The messages name each invalid item and each
        // broken table, and no report is written.
        assertEquals(2, exitCode);
        assertTrue(printed.contains("Invalid: Background"), printed);
        assertTrue(printed.contains("Invalid: Device and prices"), printed);
        assertTrue(printed.contains("Fixed costs: The name is missing."), printed);
        assertTrue(printed.contains("Energy prices: A price is missing or invalid."), printed);
        assertFalse(printed.contains("Report:"), printed);
    }

    @Test
    void theCostStringIsReadAndWrittenInBothPriceTypes() {
        ConfigurationItemActiveEnergyTariffs item = (ConfigurationItemActiveEnergyTariffs) deviceItem(createItems()).getEnergyPrices(null);
        // The fields are key, name, price type, unit and steps. A scale lists limit#-#price pairs
        // separated by #--#, so tariff 1 costs 0.3 up to 1000 and 0.25 above that.
        String flat = "0#,#High#,#Flat#,#ct#,#Infinity#-#0.3";
        String scale = "1#,##,#Scale#,##,#1000.0#-#0.3#--#Infinity#-#0.25";
        Map<String, String> config = ImmutableMap.of("ActiveEnergy.Cost", flat + "#;#" + scale);

        // The tariff count is set first so that both keys exist when the string is loaded.
        item.getTariffCount().setValue(2);
        item.load(config::get);

        List<CostEntryData> entries = item.getCostData().getValue();
        assertEquals(new CostEntryData("0", "High", PriceType.Flat, "ct", CostEntryData.createCostMapForFlatPrice(0.3)), entries.get(0));
        TreeMultimap<Double, Double> steps = TreeMultimap.create();
        steps.put(1000.0, 0.3);
        steps.put(Double.POSITIVE_INFINITY, 0.25);
        assertEquals(new CostEntryData("1", "", PriceType.Scale, "", steps), entries.get(1));
        Properties saved = new Properties();
        item.save(saved::setProperty);
        // Saving writes the same string back, including the unit and the limit written as 1000.0.
        assertEquals(flat + "#;#" + scale, saved.getProperty("ActiveEnergy.Cost"));

        // An empty price part is read as NaN under the Infinity limit. The error checks treat a
        // NaN price as EmptyPrice, as the next test shows.
        item.load(ImmutableMap.of("ActiveEnergy.Cost", "1#,##,#Flat#,##,#")::get);
        assertTrue(Double.isNaN(item.getCostData().getValue().get(1).getCost().get(Double.POSITIVE_INFINITY).first()),
                "an empty price part is read as a missing price");
    }

    @Test
    void theTariffTablesFindEachError() {
        ConfigurationItemDeviceSingle device = deviceItem(createItems());
        ConfigurationItemCostTariff tariffs = device.getEnergyPrices(null);
        // There are five tariffs, but only keys 0 to 3 receive entries below, so entry 4 keeps no
        // cost at all.
        device.getTariffCount(null).setValue(5);
        // Each entry carries one mistake: 0 has a NaN price, 1 has two prices for the 1000 limit,
        // and 2 lacks an Infinity step. Entry 3 is a scale built from a flat map, which is valid.
        tariffs.putCostEntry(new CostEntryData("0", "", PriceType.Flat, CostEntryData.createCostMapForFlatPrice(Double.NaN)));
        TreeMultimap<Double, Double> duplicate = TreeMultimap.create();
        duplicate.put(1000.0, 0.3);
        duplicate.put(1000.0, 0.28);
        duplicate.put(Double.POSITIVE_INFINITY, 0.25);
        tariffs.putCostEntry(new CostEntryData("1", "", PriceType.Scale, duplicate));
        TreeMultimap<Double, Double> noInfinity = TreeMultimap.create();
        noInfinity.put(1000.0, 0.3);
        tariffs.putCostEntry(new CostEntryData("2", "", PriceType.Scale, noInfinity));
        tariffs.putCostEntry(new CostEntryData("3", "", PriceType.Scale, CostEntryData.createCostMapForFlatPrice(0.3)));

        // checkForErrors returns the union of the errors of all entries. Tariff entries may have
        // an empty name and no unit, so EmptyCaption and EmptyUnit do not appear here, and neither
        // does InvalidCost.
        assertEquals(EnumSet.allOf(ErrorCase.class).stream().filter(e -> e != ErrorCase.InvalidCost
                && e != ErrorCase.EmptyCaption && e != ErrorCase.EmptyUnit).collect(Collectors.toSet()), tariffs.checkForErrors());
        Map<String, EnumSet<ErrorCase>> errors = tariffs.getCostData().getValue().stream()
                .collect(Collectors.toMap(CostEntryData::getKey, CostEntryData::getErrors));
        assertEquals(EnumSet.of(ErrorCase.EmptyPrice), errors.get("0"));
        assertEquals(EnumSet.of(ErrorCase.DuplicateKeys), errors.get("1"));
        assertEquals(EnumSet.of(ErrorCase.InfinityMissing), errors.get("2"));
        assertEquals(EnumSet.noneOf(ErrorCase.class), errors.get("3"));
        // An entry created by the tariff count and never filled reports NoCost.
        assertEquals(EnumSet.of(ErrorCase.NoCost), errors.get("4"));
        assertFalse(tariffs.isStateValid());
    }

    @Test
    void theFixedCostTablesFindEachError() {
        ConfigurationItemDeviceSingle device = deviceItem(createItems());
        ConfigurationItemCost fixed = device.getFixedCost(null);
        // Unlike tariffs, fixed costs need a name. Entry 0 lacks one, entry 1 has a NaN price, and
        // entry 2 has an empty step map.
        fixed.putCostEntry(new CostEntryData("0", "", PriceType.Flat, CostEntryData.createCostMapForFlatPrice(5.0)));
        fixed.putCostEntry(new CostEntryData("1", "Meter", PriceType.Flat, CostEntryData.createCostMapForFlatPrice(Double.NaN)));
        fixed.putCostEntry(new CostEntryData("2", "Base", TreeMultimap.create()));
        ConfigurationItemCost figures = device.getKeyFigures(null);
        // Key figures also need a unit, which shows on their rows, as in 0.38 kg/kWh.
        figures.putCostEntry(new CostEntryData("0", "CO2", PriceType.Flat, "", CostEntryData.createCostMapForFlatPrice(0.38)));

        assertEquals(EnumSet.of(ErrorCase.EmptyCaption, ErrorCase.EmptyPrice, ErrorCase.NoCost), fixed.checkForErrors());
        assertFalse(fixed.isStateValid());
        assertEquals(EnumSet.of(ErrorCase.EmptyUnit), figures.checkForErrors());
        assertFalse(figures.isStateValid());

        // getValue hands out the stored entry itself, so changing its unit here is enough to clear
        // the error.
        figures.getCostData().getValue().get(0).setUnit("kg");
        assertTrue(figures.isStateValid());
    }

    @Test
    void theItemsValidateTheirState() {
        List<IConfigurationItem> items = createItems();
        ConfigurationItemBackground background = (ConfigurationItemBackground) items.get(1);
        ConfigurationItemDeviceSingle device = deviceItem(items);

        background.getBackgroundMode().setValue(BackgroundMode.Custom);
        // A Custom background alone is refused until an image string is set.
        assertFalse(background.validate(), "the Custom background needs an image");
        background.getBackgroundImage().setValue("iVBORw0KGgo=");
        assertTrue(background.validate());

        // The device item validates only once a device is selected and its prices are set and
        // valid.
        assertFalse(device.validate(), "no device is selected");
        device.getSelectedDevice().setValue(DEVICES.get(0));
        assertFalse(device.validate(), "no cost is set");
        device.getTariffCount(null).setValue(1);
        device.getEnergyPrices(null).putCostEntry(new CostEntryData("0", "", CostEntryData.createCostMapForFlatPrice(0.3)));
        assertTrue(device.validate());

        TreeMultimap<Double, Double> finiteLast = TreeMultimap.create();
        finiteLast.put(1000.0, 0.3);
        // putCostEntry replaces the entry with the same key, so the valid flat price is swapped
        // for a scale whose last step has a finite limit.
        device.getEnergyPrices(null).putCostEntry(new CostEntryData("0", "", PriceType.Scale, finiteLast));
        assertFalse(device.validate(), "the last step of a scale price has no limit");
    }
}
