// Stands in for the GridVis host: the group a data export is listed in.
package de.telranix.pasw.scripting.gridvis.script.api.rewi;

public enum DataExportCategory {
    EnergyManagement
}
