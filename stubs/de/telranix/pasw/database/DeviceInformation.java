// Stands in for the GridVis host: a measuring device (id, type) with its stored energy records.
package de.telranix.pasw.database;

import de.telranix.pasw.value.core.legacy.api.ValueType;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class DeviceInformation {

    private final List<Record> m_Records = new ArrayList<>();
    private int m_DeviceId;
    private String m_Type;

    public DeviceInformation() {
    }

    public DeviceInformation(int deviceId, String type) {
        m_DeviceId = deviceId;
        m_Type = type;
    }

    public int getDeviceId() {
        return m_DeviceId;
    }

    public void setDeviceId(int deviceId) {
        m_DeviceId = deviceId;
    }

    public String getType() {
        return m_Type;
    }

    /**
     * @return The handle of the device in the host, here its id.
     */
    public Object getDevice() {
        return m_DeviceId;
    }

    /**
     * Stores the energy of one interval.
     *
     * @param valueType The value that was recorded.
     * @param timeNano The time of the record in nanoseconds since the epoch.
     * @param energy The energy in Wh (varh for reactive energies).
     */
    public void addRecord(ValueType valueType, long timeNano, double energy) {
        m_Records.add(new Record(valueType, timeNano, energy));
    }

    public IValueDescCache getValueDescCache() {
        return values -> m_Records.stream()
                .map(Record::valueType)
                .filter(vt -> vt.getValue().equals(values))
                .distinct()
                .map(ValueDescription::new)
                .collect(Collectors.toList());
    }

    double sum(ValueType valueType, long start, long end) {
        return m_Records.stream()
                .filter(r -> r.valueType().equals(valueType) && r.timeNano() >= start && r.timeNano() < end)
                .mapToDouble(Record::energy)
                .sum();
    }

    private record Record(ValueType valueType, long timeNano, double energy) {
    }
}
