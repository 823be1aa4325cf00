// Stands in for the GridVis host: what a FOP builder does with the report.
package de.telranix.pasw.fop.core.api;

public enum FopMode {
    SaveToDisk
}
