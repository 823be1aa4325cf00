// Stands in for the GridVis host: how a data export is listed.
package de.telranix.pasw.scripting.gridvis.script.api.rewi;

import de.telranix.pasw.configurationitems.spi.FileExtensionDescription;
import de.telranix.pasw.database.DeviceInformation;

import java.awt.Image;
import java.util.List;
import java.util.function.Predicate;

public interface IDataExportProperties {

    /**
     * Holds for every device that is not of the type "ProconT".
     */
    Predicate<DeviceInformation> NO_PROCONT = device -> !"ProconT".equals(device.getType());

    String getDisplayName();

    String getDescription();

    DataExportCategory getGroup();

    Image getPreview();

    List<FileExtensionDescription> getSupportedFormats();

    DeviceSelectMode getDeviceSelectMode();

    DataExportRating getRating();
}
