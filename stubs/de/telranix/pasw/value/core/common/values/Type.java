// Stands in for the GridVis host: the kind of a stored value (SUM13: an energy summed per interval).
package de.telranix.pasw.value.core.common.values;

public enum Type {
    SUM13
}
