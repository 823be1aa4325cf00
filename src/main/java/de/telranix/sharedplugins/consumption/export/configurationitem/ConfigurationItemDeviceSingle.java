package de.telranix.sharedplugins.consumption.export.configurationitem;

import com.google.common.base.Strings;

import de.telranix.pasw.configuration.Element;
import de.telranix.pasw.configuration.spi.IConfigLoader;
import de.telranix.pasw.configuration.spi.IConfigSaver;
import de.telranix.pasw.database.DeviceInformation;
import de.telranix.sharedplugins.consumption.export.configurationitem.spi.IConfigurationItemDeviceSingle;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.netbeans.api.project.Project;

public class ConfigurationItemDeviceSingle extends ConfigurationItemPerDevice implements IConfigurationItemDeviceSingle {

    /**
     * The same key names the element and the entry in the configuration file.
     */
    private static final String SELECTED_DEVICE_KEY = "SelectedDevice";
    private final Element<DeviceInformation> m_SelectedDevice = new Element<>(SELECTED_DEVICE_KEY);
    private final DeviceInformation m_DummyDevice;

    /**
     *
     * @param allDevices Liste aller verfügbaren Geräte
     * @param p Projekt
     */
    public ConfigurationItemDeviceSingle(List<DeviceInformation> allDevices, Project p) {
        super(allDevices, p);
        putElementAndAddPCListener(m_SelectedDevice);

        // Dummy-Hilfsgerät für die Verwaltung dieses einzelnen Gerätes
        m_DummyDevice = new DeviceInformation();
        // All per-device data of this item is stored under this dummy (id -1), not under the
        // selected device.
        m_DummyDevice.setDeviceId(-1);
    }

    /**
     * Liste der ausgewählten Geräte, für die Daten gespeichert werden sollen<br>
     * Der Rückgabe-Wert ist immer eine Liste mit genau einem Hilfsobjekt (Dummy)
     *
     * @return Liste der ausgewählten Geräte (1 Element)
     */
    @Override
    public List<DeviceInformation> getDevicesToSaveDataFor() {
        // The list has a fixed size, so callers cannot add or remove elements.
        return Arrays.asList(m_DummyDevice);
    }

    /**
     * Das ausgewählte Gerät.<br>
     * Dieser Wert wird in der Konfigurationsdatei gespeichert.
     */
    @Override
    public Element<DeviceInformation> getSelectedDevice() {
        return m_SelectedDevice;
    }

    /**
     * Fixkosten
     *
     * @param devInfo wird nicht ausgewertet, verwendet wird immer der Dummy
     */
    @Override
    public ConfigurationItemCost getFixedCost(DeviceInformation devInfo) {
        // Antwort hängt nicht von der Übergabe ab
        return super.getFixedCost(m_DummyDevice);
    }

    /**
     * Energiepreise
     *
     * @param devInfo wird nicht ausgewertet, verwendet wird immer der Dummy
     */
    @Override
    public ConfigurationItemCostTariff getEnergyPrices(DeviceInformation devInfo) {
        return super.getEnergyPrices(m_DummyDevice);
    }

    /**
     * Netzvorhaltekosten
     *
     * @param devInfo wird nicht ausgewertet, verwendet wird immer der Dummy
     */
    @Override
    public ConfigurationItemCost getDutyCost(DeviceInformation devInfo) {
        return super.getDutyCost(m_DummyDevice);
    }

    /**
     * Verbrauchsteuern
     *
     * @param devInfo wird nicht ausgewertet, verwendet wird immer der Dummy
     */
    @Override
    public ConfigurationItemCost getTaxesOfTotalAmount(DeviceInformation devInfo) {
        return super.getTaxesOfTotalAmount(m_DummyDevice);

    }

    /**
     * Anzahl Tarife
     *
     * @param devInfo wird nicht ausgewertet, verwendet wird immer der Dummy
     */
    @Override
    public Element<Integer> getTariffCount(DeviceInformation devInfo) {
        return super.getTariffCount(m_DummyDevice);
    }

    /**
     * Kennzahlen
     *
     * @param devInfo wird nicht ausgewertet, verwendet wird immer der Dummy
     */
    @Override
    public ConfigurationItemKeyFigures getKeyFigures(DeviceInformation devInfo) {
        return super.getKeyFigures(m_DummyDevice);
    }

    /**
     * Ob anwendungsseitig Daten vorhanden sind, wird auf Basis des derzeit
     * gewählten Einzelgerätes bestimmt.
     *
     * @param devInfo wird nicht ausgewertet, geprüft wird das ausgewählte Gerät
     */
    @Override
    public boolean isSetFor(DeviceInformation devInfo) {
        DeviceInformation selDev = m_SelectedDevice.getValue();
        // Unlike the cost getters, this checks the selected device. With no selection it is false.
        return selDev != null && super.isSetFor(selDev);
    }

    @Override
    public void load(IConfigLoader loader) {
        super.load(loader);
        // A missing key becomes "", which matches no device id, so the selection is left
        // unchanged.
        String devId = Strings.nullToEmpty(loader.getValue(SELECTED_DEVICE_KEY));
        // A null device list counts as empty. With duplicate ids the first match wins.
        Optional<DeviceInformation> selectedDevice = Optional.ofNullable(getAll()).orElse(Collections.emptyList())
                .stream()
                .filter(dev -> devId.equals(String.valueOf(dev.getDeviceId())))
                .findFirst();

        // If no device matches, the previously selected device stays in place.
        selectedDevice.ifPresent(dev -> getSelectedDevice().setValue(dev));
    }

    @Override
    public void save(IConfigSaver saver) {
        super.save(saver);

        DeviceInformation selDev = getSelectedDevice().getValue();

        // With no selection the key is not written, so a later load selects nothing.
        if (selDev != null) {
            saver.putValue(SELECTED_DEVICE_KEY, String.valueOf(selDev.getDeviceId()));
        }
    }

    @Override
    public DeviceInformation getDummyDevice() {
        return m_DummyDevice;
    }

    @Override
    public boolean validate() {

        Element<DeviceInformation> selectedDevice = getSelectedDevice();
        boolean ret;

        if (selectedDevice == null) {
            ret = false;
        } else {
            // Both checks run even when isSet is false. A null selection makes isSetFor return
            // false.
            boolean isSet = isSetFor(selectedDevice.getValue());
            boolean isValid = isStateValid(selectedDevice.getValue());
            ret = isSet && isValid;
        }

        return ret;
    }
}
