// Stands in for the GridVis host: the legacy id of a value's type.
package de.telranix.pasw.value.core.legacy.api;

public enum Types {
    SUM13
}
