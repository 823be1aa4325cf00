// Stands in for the GridVis host: sums a device's records of one value with start <= time < end.
package de.telranix.pasw.database;

import de.telranix.pasw.device.core.api.storage.StorageException;
import de.telranix.pasw.value.core.legacy.api.ValueType;

public class EnergyValuesSumCalcHelper {

    private final DeviceInformation m_Device;
    private final ValueType m_ValueType;

    public EnergyValuesSumCalcHelper(DeviceInformation device, ValueType valueType) {
        m_Device = device;
        m_ValueType = valueType;
    }

    public float getValuesSum(long start, long end) throws StorageException {
        return (float) m_Device.sum(m_ValueType, start, end);
    }
}
