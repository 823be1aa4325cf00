// Stands in for the GridVis host: describes one value that a device has records for.
package de.telranix.pasw.database;

import de.telranix.pasw.value.core.legacy.api.ValueType;

public class ValueDescription {

    private final ValueType m_ValueType;

    public ValueDescription(ValueType valueType) {
        m_ValueType = valueType;
    }

    public ValueType getValueType() {
        return m_ValueType;
    }
}
