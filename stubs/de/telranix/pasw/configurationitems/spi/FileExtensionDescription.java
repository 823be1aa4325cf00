// Stands in for the GridVis host: a file format that a report can be written in.
package de.telranix.pasw.configurationitems.spi;

public class FileExtensionDescription {

    private final String m_Extension;
    private final String m_Description;

    private FileExtensionDescription(String extension, String description) {
        m_Extension = extension;
        m_Description = description;
    }

    public static FileExtensionDescription createPDF() {
        return new FileExtensionDescription(".pdf", "PDF document");
    }

    public String getExtension() {
        return m_Extension;
    }

    @Override
    public String toString() {
        return String.format("%s (*%s)", m_Description, m_Extension);
    }
}
