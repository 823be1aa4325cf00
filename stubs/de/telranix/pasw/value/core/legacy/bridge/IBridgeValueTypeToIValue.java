// Stands in for the GridVis host: maps a legacy id to its value.
package de.telranix.pasw.value.core.legacy.bridge;

import de.telranix.pasw.value.core.api.IValue;
import de.telranix.pasw.value.core.legacy.api.ValueType;

public interface IBridgeValueTypeToIValue {

    IValue importByValueType(ValueType valueType);
}
