// Stands in for the GridVis host: a script that is handed the devices.
package de.telranix.pasw.scripting.gridvis.script.requestor;

import de.telranix.pasw.database.DeviceInformation;

import java.util.List;

public interface IDevicesRequestor {

    void setDevices(List<DeviceInformation> devices);
}
