/*
 * Runs the whole export end to end and inspects the PDF it produces. runBill writes the sample
 * configuration with the test's overrides and an output path inside a temporary directory. It then
 * runs the host on the sample devices and returns the path of the PDF, which text and images read
 * back with PDFBox. The other tests drive the FOP builder directly on the script's template, and
 * check the helpers that convert images between paths, Base64, bytes and images.
 */
package de.telranix.sharedplugins.consumption.export;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.telranix.pasw.scripting.gridvis.script.HostRunner;
import de.telranix.sharedplugins.consumption.export.fop.FopBuilder;
import de.telranix.sharedplugins.consumption.export.fop.TableEntry;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Base64;
import java.util.Properties;

import javax.imageio.ImageIO;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.util.NbBundle;

class ReportTest {

    @TempDir
    Path m_Dir;

    @BeforeAll
    static void brandAsTheApplication() {
        NbBundle.setBranding("gridvis");
    }

    /**
     * Formats money the way the expected lines do: two decimals, with the grouping separator of
     * the default locale. Where that separator is a comma, 372 becomes 372.00 and 1200 becomes
     * 1,200.00.
     */
    private static String amount(double value) {
        return String.format("%,.2f", value);
    }

    /**
     * Runs the host on the sample devices with the sample configuration, changed by the given key/value pairs.
     */
    private Path runBill(String... settings) throws Exception {
        Properties config = new Properties();
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/sample/config.properties"), StandardCharsets.UTF_8)) {
            config.load(reader);
        }
        // Settings come in key/value pairs, so an odd count fails with an index error. Each pair
        // overrides the sample value under the same key.
        for (int i = 0; i < settings.length; i += 2) {
            config.setProperty(settings[i], settings[i + 1]);
        }
        // The output name has no extension. The host appends .pdf, and the printed report line and
        // the return value both use that path.
        config.setProperty("OutputFile", m_Dir.resolve("bill").toString());
        Path file = m_Dir.resolve("config.properties");
        try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
            config.store(writer, null);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Exit code 0 means the configuration was accepted. The printed Report line confirms that
        // the file was written at the expected place.
        assertEquals(0, HostRunner.run(new String[]{file.toString(), "stubs/sample/devices.csv"}, new PrintStream(out, true, "UTF-8")));
        assertTrue(out.toString("UTF-8").contains("Report: " + m_Dir.resolve("bill.pdf")));
        return m_Dir.resolve("bill.pdf");
    }

    private static String text(Path pdf) throws Exception {
        try (PDDocument document = Loader.loadPDF(pdf.toFile())) {
            return new PDFTextStripper().getText(document);
        }
    }

    private static int images(Path pdf) throws Exception {
        try (PDDocument document = Loader.loadPDF(pdf.toFile())) {
            // Only the first page is inspected, and only image XObjects are counted, so fonts and
            // other resources do not change the count.
            PDResources resources = document.getPage(0).getResources();
            int count = 0;
            for (COSName name : resources.getXObjectNames()) {
                count += resources.isImageXObject(name) ? 1 : 0;
            }
            return count;
        }
    }

    @Test
    void theBillChargesTwoTariffsFixedCostsDutiesTaxesAndShowsKeyFigures() throws Exception {
        // the sample device 1 records 1200 kWh in tariff 1 and 800 kWh in tariff 2 in November
        double high = 0.31, low = 0.24, base = 6, duty = 0.015, vat = 7, co2 = 0.4;
        // Entries in a cost string are separated by #;#, and the fields of an entry by #,#: key,
        // name, price type, unit and price steps. A flat price is a single step with the limit
        // Infinity and the price after #-#. Tariff 1 has no name, so the bill shows a generated
        // caption for it.
        String text = text(runBill(
                "-1.ActiveEnergy.Cost", "0#,#High#,#Flat#,##,#Infinity#-#" + high + "#;#1#,##,#Flat#,##,#Infinity#-#" + low,
                "-1.Fixed.Cost", "0#,#Base price#,#Flat#,##,#Infinity#-#" + base,
                "-1.Duties.Cost", "0#,#Electricity duty#,#Flat#,##,#Infinity#-#" + duty,
                "-1.TaxesOnTotalAmount.Cost", "0#,#VAT#,#Flat#,##,#Infinity#-#" + vat,
                "-1.KeyFigures.Cost", "0#,#CO2#,#Flat#,#kg#,#Infinity#-#" + co2));

        // With the values above: 1200 × 0.31 = 372, 800 × 0.24 = 192, base 6 and duty 2000 × 0.015
        // = 30 give a net of 600. VAT of 7% adds 42 for a gross of 642, and CO2 is 2000 × 0.4 =
        // 800 kg.
        double net = 1200 * high + 800 * low + base + 2000 * duty;
        for (String line : Arrays.asList(
                "High 0.31 1,200.00 kWh " + amount(1200 * high),
                "Active energy consumed, tariff 2 0.24 800.00 kWh " + amount(800 * low),
                "Base price 6.00 6.00",
                "Electricity duty 0.015 2,000.00 kWh " + amount(2000 * duty),
                "Total consumption: 2,000.00 kWh",
                "Total net amount " + amount(net) + " EUR",
                "VAT 7.00% 7.00% " + amount(net * vat / 100),
                "Total gross amount " + amount(net * (1 + vat / 100)) + " EUR",
                "CO2 0.40 kg/kWh 2,000.00 kWh " + amount(2000 * co2) + " kg",
                "Device 1", "Energy bill November 2026", "Example Ltd.\nMain Street 1", "www.example.org")) {
            // The extracted text keeps its line breaks, so the address expectation must contain
            // the newline between its two lines.
            assertTrue(text.contains(line), line + " in\n" + text);
        }
    }

    @Test
    void aDeviceThatRecordsOnlyTheTotalIsBilledOnTheTotal() throws Exception {
        // Device 2 records only a total, so the price of entry 0 (0.3) is charged on all 1,500
        // kWh, giving 450.00, and the price of entry 1 is not used.
        String text = text(runBill("SelectedDevice", "2",
                "-1.ActiveEnergy.Cost", "0#,##,#Flat#,##,#Infinity#-#0.3#;#1#,##,#Flat#,##,#Infinity#-#0.2"));

        assertTrue(text.contains("Active energy consumed, total 0.30 1,500.00 kWh 450.00"), text);
        assertTrue(text.contains("Total consumption: 1,500.00 kWh"), text);
        assertTrue(text.contains("Device 2"), text);
    }

    @Test
    void theBackgroundIsNoneTheDefaultOrACustomImage() throws Exception {
        BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);

        // Every run overwrites the same bill.pdf, so each count reads the file its own run just
        // wrote. None gives no image; Default and Custom each give one.
        assertEquals(0, images(runBill("BackgroundMode", "None")));
        assertEquals(1, images(runBill("BackgroundMode", "Default")));
        assertEquals(1, images(runBill("BackgroundMode", "Custom", "BackgroundImage", ImageStringTransformer.imageBytesToBase64(png.toByteArray()))));
    }

    @Test
    void theFopPackageWritesItsOwnDataOnTheSameTemplate() throws Exception {
        // The data is filled in directly, bypassing the script and the host, to check that the fop
        // builder renders it on the script's own template.
        de.telranix.sharedplugins.consumption.export.fop.ConsumptionExportData data = new de.telranix.sharedplugins.consumption.export.fop.ConsumptionExportData();
        data.setAdress("Example Ltd.");
        data.setCurrency("EUR");
        // Monospace output is checked further down by requiring every font on the first page to be
        // a Courier font.
        data.setMonospace(true);
        data.setActiveEnergyCost(Arrays.asList(new TableEntry("High tariff", "0.30", "1,200.00 kWh", "360.00")));
        data.setFixedCost(Arrays.asList(new TableEntry("Base price", "23.00", "", "23.00")));
        data.setTotalNetAmount("383.00");
        Path pdf = m_Dir.resolve("fop/bill.pdf");

        new FopBuilder(ConsumptionExport.class.getResource(ConsumptionExport.TEMPLATE_NAME), pdf.toString()).createPDF(data);

        String text = text(pdf);
        assertTrue(text.contains("High tariff 0.30 1,200.00 kWh 360.00"), text);
        // Fixed costs get a heading line of their own, placed ahead of their rows.
        assertTrue(text.contains("Fixed costs\nBase price 23.00 23.00"), text);
        assertTrue(text.contains("Total net amount 383.00 EUR"), text);
        try (PDDocument document = Loader.loadPDF(pdf.toFile())) {
            PDResources resources = document.getPage(0).getResources();
            for (COSName name : resources.getFontNames()) {
                assertTrue(resources.getFont(name).getName().startsWith("Courier"), "monospace uses Courier");
            }
        }
    }

    @Test
    void imagesAreTransformedBetweenPathBase64BytesAndImage() throws Exception {
        BufferedImage image = new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB);
        // One red pixel lets the decoded image be checked by its colour as well as by its size.
        image.setRGB(1, 1, 0xff0000);
        Path file = m_Dir.resolve("image.png");
        ImageIO.write(image, "png", file.toFile());

        byte[] bytes = ImageStringTransformer.Path.stringToBytes(file.toString());
        String base64 = ImageStringTransformer.imageToBase64(file.toString());

        // imageToBase64 must equal the Base64 of the raw file bytes, so the file is encoded
        // exactly as it is stored.
        assertEquals(Base64.getEncoder().encodeToString(bytes), base64);
        assertArrayEquals(bytes, ImageStringTransformer.Base_64.stringToBytes(base64));
        // None returns an empty array whatever string it is given.
        assertArrayEquals(new byte[0], ImageStringTransformer.None.stringToBytes(base64));
        Image decoded = ImageStringTransformer.bytesToImage(bytes);
        assertEquals(3, decoded.getWidth(null));
        BufferedImage streamed = ImageStringTransformer.streamToBufferedImage(new ByteArrayInputStream(bytes));
        // The mask drops the alpha byte that getRGB includes and leaves only the colour.
        assertEquals(0xff0000, streamed.getRGB(1, 1) & 0xffffff);
    }
}
