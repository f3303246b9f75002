/*
 * Parses the catalog file named by the first argument into a DOM and saves it through
 * XmlTransformer.writeXml to the third argument. It then runs the second argument's stylesheet
 * over the same DOM and prints the result to standard output.
 */
import java.io.BufferedWriter;
import java.io.File;
import java.io.OutputStreamWriter;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

import xml.musicCatalog.XmlTransformer;

/**
    Parses a catalog, writes an indented copy of it and prints it run through
    a stylesheet. Arguments: catalog.xml catalog.xsl out.xml
**/

public class CatalogExample {
    public static void main(String[] argv) throws Exception {
        Document document = DocumentBuilderFactory.newInstance()
            .newDocumentBuilder().parse(new File(argv[0]));
        XmlTransformer.writeXml(document, argv[2]);
        BufferedWriter out = new BufferedWriter(new OutputStreamWriter(System.out));
        XmlTransformer.transform(document, new File(argv[1]), out);
        // The writer buffers System.out, so without this flush the stylesheet output could stay
        // unwritten.
        out.flush();
    }
}
