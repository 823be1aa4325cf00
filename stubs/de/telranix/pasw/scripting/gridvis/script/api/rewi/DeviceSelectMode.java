// Stands in for the GridVis host: how many devices a data export lets the user select.
package de.telranix.pasw.scripting.gridvis.script.api.rewi;

public enum DeviceSelectMode {
    Multi
}
