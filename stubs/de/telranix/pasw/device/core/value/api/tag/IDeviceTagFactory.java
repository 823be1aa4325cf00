// Stands in for the GridVis host: gives the device tag of a device.
package de.telranix.pasw.device.core.value.api.tag;

import org.openide.util.lookup.ServiceProvider;

public interface IDeviceTagFactory {

    IDeviceTag getInstance(Object device);

    @ServiceProvider(service = IDeviceTagFactory.class)
    class Default implements IDeviceTagFactory {

        @Override
        public IDeviceTag getInstance(Object device) {
            return new DeviceTag(device);
        }
    }

    record DeviceTag(Object device) implements IDeviceTag {
    }
}
