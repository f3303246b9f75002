/*
 * Writes DOM trees out through JAXP Transformers. writeXml serializes a whole Document to a file
 * with indentation, while transform applies an XSLT stylesheet file to any Node and sends the
 * result to a writer the caller supplies. The two handle errors differently: writeXml rethrows
 * failures as a plain Exception through throwExc, whereas transform only prints them and returns
 * normally. Each call builds its own factory and transformer, so no state is shared between calls.
 */
package xml.musicCatalog;

import java.io.BufferedWriter;
import java.io.File;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
    Transforms a DOM tree to various formats.
**/

public class XmlTransformer {
    private XmlTransformer() {} // don't instantiate this class
    
    // Transform the DOM tree into an xml file.
    public static void writeXml(Document document, String uri)
            throws Exception {
        try {
            File out = new File(uri);
            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer t = tf.newTransformer();
            // Asks the identity transformer to add line breaks and indentation to the output.
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            DOMSource source = new DOMSource(document);
            StreamResult result = new StreamResult(out);
            t.transform(source, result);
        }
        catch(TransformerConfigurationException e) {
            throwExc(e, "** TransformerConfigurationException:\n");
        }
        catch(TransformerException e) {
            throwExc(e, "** TransformerException:\n");
        }
    }

    // Transform the DOM tree, using the stylesheet specified.
    public static void transform(Node node, File stylesheet, 
            BufferedWriter out) {
        try {
            TransformerFactory tf = TransformerFactory.newInstance();
            StreamSource ss = new StreamSource(stylesheet);
            // The stylesheet is compiled here, so a malformed stylesheet fails with
            // TransformerConfigurationException before the node is read.
            Transformer t = tf.newTransformer(ss);
            DOMSource ds = new DOMSource(node);
            StreamResult result = new StreamResult(out);
            // Nothing here flushes or closes out, so the caller must flush the BufferedWriter to
            // see the result.
            t.transform(ds, result);
        }
        catch(TransformerConfigurationException e) {
            System.out.println("\n** Transformer Factory error: " +
                e.getMessage());
            Throwable th = e;
            if (e.getException() != null)
                th = e.getException();
            th.printStackTrace();
        }
        catch(TransformerException e) {
            System.out.println("\n** Transformation error: " + e.getMessage());
            Throwable th = e;
            if (e.getException() != null)
                th = e.getException();
            th.printStackTrace();
        }
    }
    
    private static void throwExc(TransformerException e, String descrip)
            throws Exception {
        // The cause's stack trace is printed when there is one, but the new Exception keeps only
        // the message text and not the cause object.
        Throwable th = e;
        if (e.getException() != null) {
            th = e.getException();
            th.printStackTrace();
        }
        throw new Exception(descrip + e.getMessage());
    }
}
