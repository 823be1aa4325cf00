// Stands in for the GridVis host: the legacy id of a stored value, its Values and its Types.
package de.telranix.pasw.value.core.legacy.api;

public record ValueType(Values value, Types type) {

    public static ValueType valueOf(Values value, Types type) {
        return new ValueType(value, type);
    }

    public Values getValue() {
        return value;
    }

    public Types getType() {
        return type;
    }
}
