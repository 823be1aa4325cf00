// Stands in for the GridVis host: creates a FOP builder for a template and the report data. The builder marshals the
// data with JAXB and hands the XML to the project's own PDFHandler, so that the FOP pipeline is written once.
package de.telranix.pasw.fop.core.api;

import de.telranix.sharedplugins.consumption.export.fop.PDFHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;

import javax.xml.bind.JAXBContext;

import org.openide.util.lookup.ServiceProvider;

public interface IFopBuilderFactory {

    IFopBuilder createBuilder(FopMode mode, URL template, Object data);

    @ServiceProvider(service = IFopBuilderFactory.class)
    class Default implements IFopBuilderFactory {

        @Override
        public IFopBuilder createBuilder(FopMode mode, URL template, Object data) {
            return new IFopBuilder() {
                private File m_OutputFile;

                @Override
                public IFopBuilder setOutputFile(File file) {
                    m_OutputFile = file;
                    return this;
                }

                @Override
                public void transformateData() throws Exception {
                    ByteArrayOutputStream xml = new ByteArrayOutputStream();
                    JAXBContext.newInstance(data.getClass()).createMarshaller().marshal(data, xml);
                    new PDFHandler(template, m_OutputFile.getPath()).createPDFFile(xml);
                }
            };
        }
    }
}
