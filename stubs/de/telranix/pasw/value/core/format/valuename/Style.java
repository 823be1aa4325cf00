// Stands in for the GridVis host: how long a value's name is written.
package de.telranix.pasw.value.core.format.valuename;

public enum Style {
    Long
}
