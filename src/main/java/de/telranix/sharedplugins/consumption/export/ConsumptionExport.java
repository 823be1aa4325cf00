/*
 * Builds a PDF consumption report through a FOP builder. createConfigurationItems first passes
 * this object to the data provider, which can then hand over devices and project through
 * setDevices and setProject. It then builds the five configuration items the user fills in.
 * execute looks those items up again by type and copies their values into one
 * ConsumptionExportData object. It lets CostCollector add the cost tables and renders that object
 * with the XSL template next to this class into the chosen file.
 */
package de.telranix.sharedplugins.consumption.export;

import de.telranix.pasw.configuration.spi.IConfigurationItem;
import de.telranix.pasw.configurationitems.ConfigurationItemOutputFile;
import de.telranix.pasw.configurationitems.ConfigurationItemTimerange;
import de.telranix.pasw.configurationitems.spi.FileExtensionDescription;
import de.telranix.pasw.configurationitems.spi.IConfigSubItemTimerange;
import de.telranix.pasw.database.DeviceInformation;
import de.telranix.pasw.device.impl.base.times.TimeRange;
import de.telranix.pasw.fop.core.api.FopMode;
import de.telranix.pasw.fop.core.api.IFopBuilder;
import de.telranix.pasw.fop.core.api.IFopBuilderFactory;
import de.telranix.pasw.scripting.gridvis.script.api.IDataProvider;
import de.telranix.pasw.scripting.gridvis.script.api.IGridVisScript;
import de.telranix.pasw.scripting.gridvis.script.api.IGridVisScriptConfiguration;
import de.telranix.pasw.scripting.gridvis.script.api.rewi.IDataExportProperties;
import de.telranix.pasw.scripting.gridvis.script.requestor.IDevicesRequestor;
import de.telranix.pasw.scripting.gridvis.script.requestor.IProjectRequestor;
import de.telranix.pasw.tools.IApplicationNameService;
import de.telranix.sharedplugins.consumption.export.configurationitem.ConfigurationItemBackground;
import de.telranix.sharedplugins.consumption.export.configurationitem.ConfigurationItemDeviceSingle;
import de.telranix.sharedplugins.consumption.export.configurationitem.ConfigurationItemTextBoxes;
import de.telranix.sharedplugins.consumption.export.configurationitem.spi.IConfigurationItemBackground;
import de.telranix.sharedplugins.consumption.export.configurationitem.spi.IConfigurationItemDeviceSingle;
import de.telranix.sharedplugins.consumption.export.configurationitem.spi.IConfigurationItemTextBoxes;
import de.telranix.sharedplugins.consumption.export.jaxb.ConsumptionExportData;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.IOUtils;
import org.netbeans.api.project.Project;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/**
 * This script creates a pdf report using a FOP builder.
 */
public class ConsumptionExport implements IGridVisScript, IDevicesRequestor, IProjectRequestor {

    /**
     * Resolved relative to this class's package by getClass().getResource in m_XSLTemplate.
     */
    public static final String TEMPLATE_NAME = "ConsumptionExport.xsl";
    public static final String EMPTY_PLACEHOLDER = "--";

    /**
     * Picks the bundled default background by branding, with "server" mapped to "gridvis"; for
     * example, branding "server" looks up "DefaultBackgroundImage-gridvis.jpg" next to this class,
     * and Class.getResource returns null if no such file exists.
     */
    private URL getDefaultImageURL() {
        String branding = NbBundle.getBranding();
        String sanitizedBranding;

        if ("server".equals(branding)) {
            sanitizedBranding = "gridvis";
        } else {
            sanitizedBranding = branding;
        }

        return getClass().getResource(String.format("DefaultBackgroundImage-%s.jpg", sanitizedBranding));
    }

    /**
     * Resolved once per instance; execute dereferences it when logging, so the template resource
     * must exist beside this class.
     */
    private final URL m_XSLTemplate = getClass().getResource(TEMPLATE_NAME);
    /**
     * Filled by setDevices through the provider callback and read only when the device
     * configuration item is built.
     */
    private List<DeviceInformation> m_Devices;
    private Project m_Project;

    public List<IConfigurationItem> createConfigurationItems(IDataProvider provider) {
        // the provider hands over the devices and the project to this script
        provider.provide(this);

        // execute later fetches these items by class or interface type, so each type here is what
        // it expects to find.
        return Arrays.asList(
                // A set of text boxes to fill in
                new ConfigurationItemTextBoxes(),
                // A set of background image handling
                new ConfigurationItemBackground(getDefaultImageURL()),
                // A list of devices to choose from
                new ConfigurationItemDeviceSingle(m_Devices, m_Project),
                // Time ranges according to the rest of the configurations in the framework (like Line drawing...)
                new ConfigurationItemTimerange(),
                // The target file name (the format choice is dismissed because natively we create a pdf file)
                new ConfigurationItemOutputFile(Arrays.asList(FileExtensionDescription.createPDF()), false));
    }

    /**
     * Every item lookup is cast without a check, so it relies on the items created in
     * createConfigurationItems being present in conf.
     */
    public void execute(IGridVisScriptConfiguration conf) throws Exception {
        Logger.getLogger(ConsumptionExport.class.getName()).log(Level.FINE, "***{0}", m_XSLTemplate.getFile());

        // Get filename for output file
        String filePath = ((ConfigurationItemOutputFile) conf.getConfigurationItem(ConfigurationItemOutputFile.class)).getComputedFilename();

        // Get string arguments
        IConfigurationItemTextBoxes configBoxes = (IConfigurationItemTextBoxes) conf.getConfigurationItem(IConfigurationItemTextBoxes.class);

        // Get time range configs
        IConfigSubItemTimerange configTimeRange = (IConfigSubItemTimerange) conf.getConfigurationItem(IConfigSubItemTimerange.class);
        // The nanosecond time range is what CostCollector passes on to the energy tariff rows.
        TimeRange trNano = configTimeRange.getTimeRangeNano();
        
        ConsumptionExportData jaxbObj = new ConsumptionExportData();
        
        jaxbObj.setAdress( configBoxes.getAdressContent().getValue() );
        jaxbObj.setInvoiceParty( configBoxes.getInvoicingPartyContent().getValue() );
        final String curr = configBoxes.getCurrencyContent().getValue();
        jaxbObj.setCurrency(curr);
        jaxbObj.setMonospace( configBoxes.getUseMonospaceFont().getValue() );
        jaxbObj.setSubject( configBoxes.getSubjectContent().getValue() );
        jaxbObj.setLetter( configBoxes.getLetterContent().getValue() );

        // The string depends on the chosen background mode; for None it is empty.
        jaxbObj.setBackgroundImage(getBackgroundImage(conf));
        jaxbObj.setFooter( configBoxes.getFooterContent().getValue() );

        IConfigurationItemDeviceSingle configPerDev = (IConfigurationItemDeviceSingle) conf
                .getConfigurationItem(IConfigurationItemDeviceSingle.class);
        
        // Fills the device info, cost tables and formatted totals into the same jaxbObj, so it
        // must run before the FOP builder receives the object.
        CostCollector costCol = new CostCollector(configPerDev, trNano);
        costCol.storeCost(jaxbObj);

        // Lookup returns null when no IFopBuilderFactory is registered.
        IFopBuilderFactory fopBuilderFactory = Lookup.getDefault().lookup(IFopBuilderFactory.class);
        IFopBuilder fopBuilder = fopBuilderFactory.createBuilder(FopMode.SaveToDisk, m_XSLTemplate, jaxbObj);
        // setOutputFile returns the builder, so the transformation writes straight to filePath.
        fopBuilder.setOutputFile(new File(filePath)).transformateData();
    }

    /**
     * Default reads the bundled image and Base64-encodes it, Custom returns the configured string
     * unchanged, and None yields an empty string; an IOException while reading the default image
     * propagates out of execute.
     */
    private String getBackgroundImage(IGridVisScriptConfiguration conf) throws IOException {
        IConfigurationItemBackground configBackgr = (IConfigurationItemBackground) conf.getConfigurationItem(IConfigurationItemBackground.class);
        BackgroundMode bgMode = configBackgr.getBackgroundMode().getValue();

        final String imgByteStr;

        switch (bgMode) {
        case Default:
            // try-with-resources closes the stream even if reading or encoding throws.
            try (InputStream openStream = configBackgr.getDefaultBackgroundImage().openStream()) {
                byte [] imageBytes = IOUtils.toByteArray(openStream);
                imgByteStr = ImageStringTransformer.imageBytesToBase64(imageBytes);
            }
            break;

        case Custom:
            imgByteStr = configBackgr.getBackgroundImage().getValue();
            break;

        // The default branch is needed so the final imgByteStr is definitely assigned on every
        // path of the enum switch.
        case None:
        default:
            imgByteStr = "";
            break;
        }

        return imgByteStr;
    }

    @Override
    public String getDisplayName() {
        return Bundle.ConsumptionExport_DisplayName();
    }

    /**
     * A fixed, untranslated identifier, unlike the translated display name.
     */
    public String getUniqueName() {
        return "Consumption Export";
    }

    @Override
    public String getDescription() {
        IApplicationNameService applicationNameService = Lookup.getDefault().lookup(IApplicationNameService.class);
        // The translated description and the hint with the application title are separated by
        // three line breaks, which leaves two blank lines between them.
        return String.format("%s\n\n\n%s", Bundle.ConsumptionExport_Description(),
                Bundle.ConsumptionExport_Description_Hint(applicationNameService.getApplicationTitle()));
    }

    public IDataExportProperties getReWiProperties() {
        // Each call returns a new ReWiProperties bound to this script.
        return new ReWiProperties(this);
    }

    public void setDevices(List<DeviceInformation> devices) {
        m_Devices = devices;
    }

    public void setProject(Project project) {
        m_Project = project;
    }

}
