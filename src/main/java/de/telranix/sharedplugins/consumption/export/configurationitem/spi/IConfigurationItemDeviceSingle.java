/*
 * Narrows per-device configuration to one chosen device, held in an Element, plus a dummy
 * DeviceInformation instance.
 */
package de.telranix.sharedplugins.consumption.export.configurationitem.spi;

import de.telranix.pasw.configuration.Element;
import de.telranix.pasw.database.DeviceInformation;

public interface IConfigurationItemDeviceSingle extends IConfigurationItemPerDevice {
    final static String PROPERTY_DEVICE = "SelectedDevice";

    Element<DeviceInformation> getSelectedDevice();
    DeviceInformation getDummyDevice();
}
