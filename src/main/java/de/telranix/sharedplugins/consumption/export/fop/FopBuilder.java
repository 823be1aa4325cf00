/*
 * Renders consumption export data into a PDF report file, and offers two static helpers that apply
 * an XSL stylesheet to XML files. On the instance path, the constructor makes sure the report's
 * parent folder exists and stores the template URL and target path. createPDF then hands both to a
 * fresh PDFHandler, which marshals the data to XML in memory and renders it through the template
 * into the file. The static helpers do not use that state.
 */
package de.telranix.sharedplugins.consumption.export.fop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.fop.apps.Fop;
import org.apache.fop.apps.FopFactory;

public class FopBuilder {
	private final URL m_Template;
	private final String m_ReportFilePath;

	public FopBuilder(URL template, String reportFilePath)
			throws FileNotFoundException, IOException {

		File file = new File(reportFilePath);
		File reportFolder = file.getParentFile();
		// getParentFile returns null for a bare name such as "report.pdf", which resolves against
		// the working directory, so no folder is created then.
		if (reportFolder != null && !reportFolder.exists()) {
			reportFolder.mkdirs();
		}
		m_Template = template;
		m_ReportFilePath = reportFilePath;
	}

	/**
	 * Any failure from marshalling or rendering, checked or unchecked, surfaces as one IOException
	 * that keeps the cause.
	 */
	public void createPDF(ConsumptionExportData obj) throws IOException {
		try {
			PDFHandler handler = new PDFHandler(m_Template, m_ReportFilePath);
			ByteArrayOutputStream streamSource = handler.getXMLSource(obj);
			handler.createPDFFile(streamSource);
		} catch (Exception e) {
			throw new IOException("Error creating the PDF report!", e);
		}
	}

	public static void xmlToPdfPerXsl(String inputXSL, String inputXML,
			String outputPDF) throws Exception {
		// The stream is closed only after transform has returned or thrown, so FOP has finished
		// writing by then.
		try (OutputStream pdf = new FileOutputStream(outputPDF)) {

			FopFactory fopFactory = FopFactory.newInstance();
			Fop fop = fopFactory.newFop("application/pdf", pdf);
			Source xml = new StreamSource(inputXML);
			Source xsl = new StreamSource(inputXSL);
			// The stylesheet's output goes as SAX events straight into FOP, so it must produce
			// XSL-FO.
			Result sax = new SAXResult(fop.getDefaultHandler());

			final TransformerFactory factory = TransformerFactory.newInstance();
			Transformer transformer = factory.newTransformer(xsl);
			transformer.transform(xml, sax);
		}
	}

	public static void transform(String inputXSL, String inputXML,
			String outfile) throws Exception {

		// All three strings are system IDs (URIs or paths), not XML content, and the raw result is
		// written to outfile without FOP.
		Result out = new StreamResult(outfile);
		Source xml = new StreamSource(inputXML);
		Source xsl = new StreamSource(inputXSL);

		final TransformerFactory factory = TransformerFactory.newInstance();
		Transformer transformer = factory.newTransformer(xsl);
		transformer.transform(xml, out);
	}
}
