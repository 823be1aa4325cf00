/*
 * Checks the metadata that the script hands to the host. This covers its names and description,
 * and the export properties that put it in the energy management group. The properties also allow
 * several devices to be selected, rate the script as an archive export, and offer only PDF output
 * with a preview image that must load.
 */
package de.telranix.sharedplugins.consumption.export;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.telranix.pasw.configurationitems.spi.FileExtensionDescription;
import de.telranix.pasw.scripting.gridvis.script.api.rewi.DataExportCategory;
import de.telranix.pasw.scripting.gridvis.script.api.rewi.DataExportRating;
import de.telranix.pasw.scripting.gridvis.script.api.rewi.DeviceSelectMode;
import de.telranix.pasw.scripting.gridvis.script.api.rewi.IDataExportProperties;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.openide.util.NbBundle;

class ConsumptionExportTest {

    /**
     * The branding is static, global state, so setting it once per class is enough. It has to be
     * set before any text is read, because the asserted display texts are looked up under this
     * branding.
     */
    @BeforeAll
    static void brandAsTheApplication() {
        NbBundle.setBranding("gridvis");
    }

    @Test
    void theHostListsTheScript() {
        ConsumptionExport script = new ConsumptionExport();

        assertEquals("Energy bill", script.getDisplayName());
        assertEquals("Consumption Export", script.getUniqueName());
        assertTrue(script.getDescription().startsWith("Creates an energy bill as PDF"));
        assertTrue(script.getDescription().endsWith("GridVis does not replace the invoice of your energy supplier."));

        IDataExportProperties properties = script.getReWiProperties();
        assertEquals(script.getDisplayName(), properties.getDisplayName());
        assertEquals(DataExportCategory.EnergyManagement, properties.getGroup());
        assertEquals(DeviceSelectMode.Multi, properties.getDeviceSelectMode());
        assertEquals(DataExportRating.Archive, properties.getRating());
        // The list must hold exactly one format, so the get(0) below reads the only entry.
        assertEquals(1, properties.getSupportedFormats().size());
        FileExtensionDescription format = properties.getSupportedFormats().get(0);
        assertEquals(".pdf", format.getExtension());
        assertNotNull(properties.getPreview(), "the preview Energierechnung_gridvis.png is loaded");
    }
}
