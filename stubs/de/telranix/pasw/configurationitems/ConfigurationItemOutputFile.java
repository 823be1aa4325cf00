// Stands in for the GridVis host: the report's target file; the first format's extension is added where it is missing.
package de.telranix.pasw.configurationitems;

import com.google.common.base.Strings;

import de.telranix.pasw.configuration.spi.IConfigLoader;
import de.telranix.pasw.configuration.spi.IConfigSaver;
import de.telranix.pasw.configurationitems.spi.FileExtensionDescription;

import java.util.List;

public class ConfigurationItemOutputFile extends AbstractConfigurationItem {

    private static final String FILE_KEY = "OutputFile";
    private final List<FileExtensionDescription> m_Formats;
    private String m_FileName = "";

    public ConfigurationItemOutputFile(List<FileExtensionDescription> formats, boolean chooseFormat) {
        m_Formats = formats;
    }

    public String getComputedFilename() {
        String extension = m_Formats.get(0).getExtension();
        return m_FileName.toLowerCase().endsWith(extension) ? m_FileName : m_FileName + extension;
    }

    @Override
    public void load(IConfigLoader loader) {
        m_FileName = Strings.nullToEmpty(loader.getValue(FILE_KEY)).trim();
    }

    @Override
    public void save(IConfigSaver saver) {
        if (!m_FileName.isEmpty()) {
            saver.putValue(FILE_KEY, m_FileName);
        }
    }

    @Override
    public boolean validate() {
        return !m_FileName.isEmpty();
    }

    @Override
    public String getName() {
        return FILE_KEY;
    }

    @Override
    public String getDisplayName() {
        return "Output file";
    }

    @Override
    protected void buildSummary() {
    }
}
