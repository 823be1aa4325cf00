/*
 * Converts a ConsumptionExportData object into a PDF in two steps that callers run in order.
 * getXMLSource marshals the object with JAXB into an in-memory XML buffer. createPDFFile then runs
 * that buffer through the XSLT template at m_Template and sends the resulting XSL-FO into FOP,
 * which writes the PDF to the export path. The handler holds only the template URL and target
 * path, so each call builds its own JAXB, transformer and FOP objects. Failures in both steps are
 * rethrown as IOException with the cause attached.
 */
package de.telranix.sharedplugins.consumption.export.fop;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.fop.apps.FOPException;
import org.apache.fop.apps.FOUserAgent;
import org.apache.fop.apps.Fop;
import org.apache.fop.apps.FopFactory;

public class PDFHandler {

	public static final String EXTENSION = ".pdf";

	private final URL m_Template;

	private final String m_ExportFilePath;

	public PDFHandler(URL template, String exportFilePath) {
		m_Template = template;
		m_ExportFilePath = exportFilePath;
	}

	/**
	 * xmlSource must hold a complete XML document; toByteArray copies its bytes, so the buffer
	 * itself stays unchanged.
	 */
	public void createPDFFile(ByteArrayOutputStream xmlSource) throws IOException {
		File file = new File(m_ExportFilePath);
		FopFactory fopFactory = FopFactory.newInstance();
		FOUserAgent foUserAgent = fopFactory.newFOUserAgent();
		StreamSource source = new StreamSource(new ByteArrayInputStream(xmlSource.toByteArray()));

		// The template is fetched from its URL on every call and closed once the transformation
		// ends or fails.
		try (InputStream templateStream = m_Template.openStream()) {
			StreamSource transformSource = new StreamSource(templateStream);
			TransformerFactory transfact = TransformerFactory.newInstance();
			Transformer xslfoTransformer = transfact.newTransformer(transformSource);
			// The target file is created or truncated before rendering starts, so a failed
			// transformation can leave an incomplete file at the export path.
			try (FileOutputStream outputStream = new FileOutputStream(file)) {
				Fop fop = fopFactory.newFop("application/pdf", foUserAgent, outputStream);
				Result res = new SAXResult(fop.getDefaultHandler());
				xslfoTransformer.transform(source, res);
			} catch (FOPException ex) {
				throw new IOException("Error creating File Object Parser!", ex);
			} catch (TransformerException ex) {
				throw new IOException("Error transforming xsl data!", ex);
			}
		} catch (TransformerConfigurationException | TransformerFactoryConfigurationError ex) {
			throw new IOException("Error preparing xsl data transformation!", ex);
		}
	}

	public ByteArrayOutputStream getXMLSource(ConsumptionExportData data) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		try {
			// The context is bound to ConsumptionExportData as the root type and rebuilt on each
			// call.
			JAXBContext context = JAXBContext.newInstance(ConsumptionExportData.class);

			Marshaller m = context.createMarshaller();
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);

			m.marshal(data, outStream);
		} catch (JAXBException ex) {
			throw new IOException("Error marshalling the report data!", ex);
		}
		// The returned buffer holds the whole document and is the input createPDFFile expects.
		return outStream;
	}

}
