package de.telranix.sharedplugins.consumption.export;

import de.telranix.pasw.configurationitems.spi.FileExtensionDescription;
import de.telranix.pasw.scripting.gridvis.script.api.IGridVisScript;
import de.telranix.pasw.scripting.gridvis.script.api.rewi.DataExportCategory;
import de.telranix.pasw.scripting.gridvis.script.api.rewi.DataExportRating;
import de.telranix.pasw.scripting.gridvis.script.api.rewi.DeviceSelectMode;
import de.telranix.pasw.scripting.gridvis.script.api.rewi.IBrandingProvider;
import de.telranix.pasw.scripting.gridvis.script.api.rewi.IDataExportProperties;

import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import org.openide.util.Lookup;

public class ReWiProperties implements IDataExportProperties {

    /**
     * The branding is looked up once, when the class is initialised, and is baked into the
     * resource name. A provider that changes later does not change the path.
     */
    private static final String PREVIEW_PATH =
            "/de/telranix/sharedplugins/consumption/export/Energierechnung_"
            + getBranding()
            + ".png";

    /**
     * Shared by all instances. While it is still null, each new instance tries the load again;
     * after a failure getPreview returns null.
     */
    private static Image IMAGE = null;

    private final IGridVisScript m_GvScript;

    public ReWiProperties(IGridVisScript script) {
        m_GvScript = script;
        loadPreview(script);
    }

    private static String getBranding() {
        return Lookup.getDefault().lookup(IBrandingProvider.class).getBranding();
    }

    private void loadPreview(IGridVisScript script) {
        // Only an IOException is caught and logged; the script is used for nothing but the display
        // name in the log message.
        try {
            if (IMAGE == null) {
                try (InputStream resource = getClass().getResourceAsStream(PREVIEW_PATH)) {
                    IMAGE = ImageIO.read(resource);
                }
            }
        } catch (IOException ex) {
            String errMsg = String.format("Could not load preview image for data export %s", script.getDisplayName());
            Logger.getLogger(ReWiProperties.class.getName()).log(Level.SEVERE, errMsg, ex);
        }
    }


    @Override
    public String getDisplayName() {
        return m_GvScript.getDisplayName();
    }

    @Override
    public String getDescription() {
        return m_GvScript.getDescription();
    }

    @Override
    public DataExportCategory getGroup() {
        return DataExportCategory.EnergyManagement;
    }

    @Override
    public Image getPreview() {
        return IMAGE;
    }

    @Override
    public List<FileExtensionDescription> getSupportedFormats() {
        // PDF is the only supported format.
        return Arrays.asList(FileExtensionDescription.createPDF());
    }

    @Override
    public DeviceSelectMode getDeviceSelectMode() {
        return DeviceSelectMode.Multi;
    }

    @Override
    public DataExportRating getRating() {
        return DataExportRating.Archive;
    }

}
