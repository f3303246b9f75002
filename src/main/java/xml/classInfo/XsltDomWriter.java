package xml.classInfo;

import futils.Futil;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
    This program reads an XML file chosen by the user into a DOM tree in
    memory and runs it through a Transformer.
    This results in a file called <code>NewClassInfo.xml</code> next to
    the input file; the XML is also printed to the console.
**/

public class XsltDomWriter {
    public static void main(String[] argv) throws IOException {
        File inFile = Futil.getReadFile("select an XML file");
        // The output goes into the input's directory and replaces any NewClassInfo.xml already
        // there.
        File outFile = new File(inFile.getParent(), "NewClassInfo.xml");
        
        // Import xml into a DOM tree in memory, and then output the DOM 
        // tree to a file.
        Document document =
            parse("file:" + inFile.getAbsolutePath());      
        if (document != null)
            transform(document, outFile);         
    }

    // Parse the xml file and return the DOM tree,
    // or null if parsing fails.
    private static Document parse(String uri) throws IOException {
        // Instantiate a DocumentBuilderFactory.
        DocumentBuilderFactory dbf =
            DocumentBuilderFactory.newInstance();

        // Turning off external general and parameter entities stops the parser from fetching files
        // or URLs that the document's entity declarations point to. If the parser does not support
        // a feature, setFeature throws ParserConfigurationException, and parse then returns null.
        try {
            // Do not resolve external entities.
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

            // Use the DocumentBuilderFactory to create a DocumentBuilder.
            DocumentBuilder db = dbf.newDocumentBuilder();

            // Use the DocumentBuilder to parse the XML file and build
            // the DOM tree in memory.
            Document doc = db.parse(uri);

            // Obtain the root-level element.
            doc.getDocumentElement();
            return doc;
        }
        catch (ParserConfigurationException e) {
            System.out.println("DocumentBuilderFactory cannot be instantiated.\n"
                + e.getMessage());
        }
        catch (SAXException e) {
            System.out.println("** SAXException\n" + e.getMessage());
            // getException returns the wrapped cause, which may be null, so a stack trace is
            // printed only when there is one.
            Exception ex = e.getException();
            if (ex != null)
                ex.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        // Reached after any caught failure, so callers get null instead of an exception.
        return null;
    }

    // Transform the DOM tree into XML, write it to the file and print it.
    private static void transform(Node node, File outFile) {
        try {
            // Use a Transformer for output.
            TransformerFactory tf = TransformerFactory.newInstance();
            // With no stylesheet this is an identity transform, so the tree is written out
            // unchanged.
            Transformer t = tf.newTransformer();
            DOMSource source = new DOMSource(node);
            StreamResult result = new StreamResult(outFile);
            // The file is written before the console copy, so it exists even if the console pass
            // fails. The same Transformer and source are reused one after the other.
            t.transform(source, result);
			// Repeat, but send the output to the console.
			result = new StreamResult(System.out);
			t.transform(source, result);
        }
        catch(TransformerConfigurationException e) {
            System.out.println("Error creating the Transformer\n"
                               + e.getMessage());
            // Reports the wrapped cause if there is one, otherwise the exception itself.
            Throwable x = e;
            if (e.getException() != null)
                x = e.getException();
            x.printStackTrace();
        }
        catch(TransformerException e) {
            System.out.println("Error during transformation\n"
                               + e.getMessage());
            Throwable x = e;
            if (e.getException() != null)
                x = e.getException();
            x.printStackTrace();
        }
    }
}
