/*
 * Builds a small catalog DOM in memory and drives both static methods of XmlTransformer with it.
 * writeXml writes to a temp file, and transform applies a stylesheet written to the temp folder.
 * The two report failures in different ways. writeXml into a missing folder throws, with a message
 * that starts with a marker. A broken stylesheet is printed to System.out and nothing reaches the
 * writer.
 */
package xml.musicCatalog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
    Tests both jobs of XmlTransformer and the errors each reports.
**/

class XmlTransformerTest {
    @TempDir
    Path dir;

    // A catalog with a comment before the root and two items.
    private static Document catalog() throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        // A comment placed before the root shows that writeXml keeps nodes outside the root
        // element.
        doc.appendChild(doc.createComment(" my records "));
        Element root = (Element) doc.appendChild(doc.createElement("catalog"));
        for (String title : new String[] {"Blue", "Hejira"})
            root.appendChild(doc.createElement("cd")).setTextContent(title);
        return doc;
    }

    @Test
    void writeXmlWritesTheWholeDocumentIndented() throws Exception {
        Path out = dir.resolve("out.xml");
        XmlTransformer.writeXml(catalog(), out.toString());
        String text = Files.readString(out);
        assertTrue(text.contains("<!-- my records -->"), text);
        // (?s) lets . match newlines, and the pattern needs each cd on its own line after catalog,
        // which only indented output gives.
        assertTrue(text.matches("(?s).*<catalog>\\s*\n\\s*<cd>Blue</cd>\\s*\n\\s*<cd>Hejira</cd>.*"), text);
    }

    @Test
    void writeXmlIntoMissingFolderThrows() {
        // The none folder is never created, so out.xml cannot be opened.
        Exception e = assertThrows(Exception.class, () ->
            XmlTransformer.writeXml(catalog(), dir.resolve("none/out.xml").toString()));
        assertTrue(e.getMessage().startsWith("** TransformerException:"), e.getMessage());
    }

    @Test
    void transformRunsTheStylesheet() throws Exception {
        Path xsl = dir.resolve("cat.xsl");
        // Text output with a for-each over catalog/cd turns the two titles into "Blue;Hejira;"
        // with no XML declaration.
        Files.writeString(xsl, "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
            + "<xsl:output method=\"text\"/><xsl:template match=\"/\">"
            + "<xsl:for-each select=\"catalog/cd\"><xsl:value-of select=\".\"/>;</xsl:for-each>"
            + "</xsl:template></xsl:stylesheet>");
        StringWriter text = new StringWriter();
        BufferedWriter out = new BufferedWriter(text);
        XmlTransformer.transform(catalog(), xsl.toFile(), out);
        // Moves the buffered text into the StringWriter before it is read.
        out.flush();
        assertEquals("Blue;Hejira;", text.toString());
    }

    @Test
    void malformedStylesheetIsReportedNotThrown() throws Exception {
        Path xsl = dir.resolve("bad.xsl");
        // The stylesheet element is never closed, so the file cannot be parsed.
        Files.writeString(xsl, "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">");
        StringWriter text = new StringWriter();
        BufferedWriter out = new BufferedWriter(text);
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            XmlTransformer.transform(catalog(), xsl.toFile(), out);
        }
        finally {
            // Restored in finally so a throw from transform cannot leave later tests printing into
            // the buffer.
            System.setOut(console);
        }
        out.flush();
        assertTrue(printed.toString().contains("** Transformer Factory error"), printed.toString());
        // An empty result shows nothing was written after the failure.
        assertEquals("", text.toString());
    }
}
