// Stands in for the GridVis host: the rating a data export is listed with.
package de.telranix.pasw.scripting.gridvis.script.api.rewi;

public enum DataExportRating {
    Archive
}
