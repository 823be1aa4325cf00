// Stands in for the GridVis host: does the host's part of a run and no more. It brands the application "gridvis",
// reads the devices and their energy records, lists the script, creates its configuration items, restores them from
// CONFIG and validates them, saves them into SAVED and executes the script.
// Start: mvn -q compile exec:java -Dexec.args="CONFIG DEVICES [SAVED]"
package de.telranix.pasw.scripting.gridvis.script;

import de.telranix.pasw.configuration.spi.IConfigurationItem;
import de.telranix.pasw.configurationitems.ConfigurationItemOutputFile;
import de.telranix.pasw.database.DeviceInformation;
import de.telranix.pasw.scripting.gridvis.script.api.IDataProvider;
import de.telranix.pasw.scripting.gridvis.script.api.IGridVisScript;
import de.telranix.pasw.scripting.gridvis.script.api.rewi.IDataExportProperties;
import de.telranix.pasw.scripting.gridvis.script.requestor.IDevicesRequestor;
import de.telranix.pasw.scripting.gridvis.script.requestor.IProjectRequestor;
import de.telranix.pasw.value.core.common.values.Energy;
import de.telranix.pasw.value.core.format.ValueFormats;
import de.telranix.pasw.value.core.legacy.api.Types;
import de.telranix.pasw.value.core.legacy.api.ValueType;
import de.telranix.pasw.value.core.legacy.api.Values;
import de.telranix.sharedplugins.consumption.export.ConsumptionExport;
import de.telranix.sharedplugins.consumption.export.configurationitem.spi.IConfigurationItemCost;
import de.telranix.sharedplugins.consumption.export.configurationitem.spi.IConfigurationItemDeviceSingle;

import java.io.PrintStream;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

import org.netbeans.api.project.Project;
import org.openide.filesystems.FileObject;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.util.lookup.Lookups;

public class HostRunner {

    public static void main(String[] args) throws Exception {
        System.exit(run(args, System.out));
    }

    /**
     * @return 0 when the report is written, 2 when an item is invalid, 1 for wrong arguments.
     */
    public static int run(String[] args, PrintStream out) throws Exception {
        if (args.length < 2) {
            out.println("Arguments: CONFIG DEVICES [SAVED]");
            return 1;
        }
        NbBundle.setBranding("gridvis");
        List<DeviceInformation> devices = readDevices(Paths.get(args[1]));

        IGridVisScript script = new ConsumptionExport();
        IDataExportProperties rewi = script.getReWiProperties();
        out.printf("%s (%s)%n%s%n", script.getDisplayName(), script.getUniqueName(), script.getDescription());
        out.printf("Group %s, device select mode %s, rating %s, formats %s, preview %dx%d%n", rewi.getGroup(),
                rewi.getDeviceSelectMode(), rewi.getRating(), rewi.getSupportedFormats(),
                rewi.getPreview().getWidth(null), rewi.getPreview().getHeight(null));

        List<IConfigurationItem> items = script.createConfigurationItems(provider(devices));
        Properties config = new Properties();
        try (Reader reader = Files.newBufferedReader(Paths.get(args[0]), StandardCharsets.UTF_8)) {
            config.load(reader);
        }
        boolean valid = true;
        for (IConfigurationItem item : items) {
            item.load(config::getProperty);
            if (!item.validate()) {
                valid = false;
                out.println("Invalid: " + item.getDisplayName());
                if (item instanceof IConfigurationItemDeviceSingle) {
                    printErrors((IConfigurationItemDeviceSingle) item, out);
                }
            }
        }
        if (!valid) {
            return 2;
        }
        if (args.length > 2) {
            save(items, Paths.get(args[2]));
        }
        script.execute(type -> items.stream().filter(type::isInstance).findFirst().orElse(null));
        items.stream().filter(ConfigurationItemOutputFile.class::isInstance)
                .forEach(item -> out.println("Report: " + ((ConfigurationItemOutputFile) item).getComputedFilename()));
        return 0;
    }

    /**
     * The provider hands the devices and a project to the script.
     */
    public static IDataProvider provider(List<DeviceInformation> devices) {
        Project project = new Project() {
            private final Lookup m_Lookup = Lookups.singleton(new ValueFormats());

            @Override
            public FileObject getProjectDirectory() {
                return null;
            }

            @Override
            public Lookup getLookup() {
                return m_Lookup;
            }
        };
        return requestor -> {
            if (requestor instanceof IDevicesRequestor) {
                ((IDevicesRequestor) requestor).setDevices(devices);
            }
            if (requestor instanceof IProjectRequestor) {
                ((IProjectRequestor) requestor).setProject(project);
            }
        };
    }

    /**
     * Reads lines "device;type;value;tariff;time;energy" (after a header line) into devices with their records.
     */
    public static List<DeviceInformation> readDevices(Path file) throws Exception {
        Map<Integer, DeviceInformation> devices = new LinkedHashMap<>();
        List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        for (String line : lines.subList(1, lines.size())) {
            if (line.isBlank()) {
                continue;
            }
            String[] parts = line.split(";", -1);
            DeviceInformation device = devices.computeIfAbsent(Integer.valueOf(parts[0].trim()),
                    id -> new DeviceInformation(id, parts[1].trim()));
            device.addRecord(ValueType.valueOf(new Values(Energy.valueOf(parts[2].trim()), Integer.parseInt(parts[3].trim())), Types.SUM13),
                    ChronoUnit.NANOS.between(Instant.EPOCH, Instant.parse(parts[4].trim())), Double.parseDouble(parts[5].trim()));
        }
        return new ArrayList<>(devices.values());
    }

    private static void printErrors(IConfigurationItemDeviceSingle item, PrintStream out) {
        DeviceInformation device = item.getSelectedDevice().getValue();
        for (IConfigurationItemCost table : Arrays.asList(item.getFixedCost(device), item.getEnergyPrices(device),
                item.getDutyCost(device), item.getTaxesOfTotalAmount(device), item.getKeyFigures(device))) {
            table.checkForErrors().forEach(error -> out.printf("  %s: %s%n", table.getDisplayName(), error));
        }
    }

    private static void save(List<IConfigurationItem> items, Path file) throws Exception {
        Properties saved = new Properties();
        items.forEach(item -> item.save(saved::setProperty));
        StringWriter writer = new StringWriter();
        saved.store(writer, null);
        // sorted and without the date line, so that the same settings give the same file
        List<String> lines = Arrays.stream(writer.toString().split("\\R"))
                .filter(line -> !line.startsWith("#")).sorted().collect(Collectors.toList());
        Files.write(file, lines, StandardCharsets.UTF_8);
    }
}
