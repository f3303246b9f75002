/*
 * Runs XsltDomWriter.main on its own thread, finds its file chooser among the open windows and
 * approves a file in a temp folder. It then checks what main wrote and printed. System.out is
 * swapped for a buffer before each test and restored after it, so console text can be asserted. A
 * well-formed file must come back as NewClassInfo.xml in the same folder with its classes intact.
 * A malformed file must be reported on the console.
 */
package xml.classInfo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
    Runs XsltDomWriter.main and answers its file dialog as a user would.
**/

class XsltDomWriterTest {
    @TempDir
    Path dir;

    /**
     * Kept so restoreConsole can put the real stream back, otherwise later tests would print into
     * this buffer.
     */
    private final PrintStream console = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @BeforeEach
    void captureConsole() {
        // Autoflush sends each println to the buffer at once.
        System.setOut(new PrintStream(printed, true));
    }

    @AfterEach
    void restoreConsole() {
        System.setOut(console);
    }

    @Test
    void writesTheChosenFileBesideItAndPrintsIt() throws Exception {
        File in = dir.resolve("classes.xml").toFile();
        Files.writeString(in.toPath(), "<classes><class id=\"c1\" room=\"A\">Java</class>"
            + "<class id=\"c2\" room=\"B\">XML</class></classes>");
        runMainChoosing(in);

        Document out = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(dir.resolve("NewClassInfo.xml").toFile());
        // item(1) is the second class in document order, the one with room B.
        Element second = (Element) out.getElementsByTagName("class").item(1);
        assertEquals(2, out.getElementsByTagName("class").getLength());
        assertEquals("B", second.getAttribute("room"));
        assertEquals("XML", second.getTextContent());
        assertTrue(printed.toString().contains("<class id=\"c1\" room=\"A\">Java</class>"));
    }

    @Test
    void malformedFileReportsSaxException() throws Exception {
        File in = dir.resolve("broken.xml").toFile();
        Files.writeString(in.toPath(), "<classes><class></classes>");
        runMainChoosing(in);
        // The console text is passed as the failure message, so a failed check shows what main
        // printed.
        assertTrue(printed.toString().contains("** SAXException"), printed.toString());
    }

    private void runMainChoosing(File in) throws Exception {
        // main waits while its dialog is open, so it runs on a second thread while this one finds
        // and answers the dialog.
        Thread main = new Thread(() -> {
            try {
                XsltDomWriter.main(new String[0]);
            }
            catch (Exception e) {
                // A Runnable cannot throw checked exceptions, and this one ends only that thread
                // without failing the test.
                throw new RuntimeException(e);
            }
        });
        main.start();
        JFileChooser chooser = null;
        // Polls every 50 ms for up to 200 tries, about 10 seconds.
        for (int i = 0; i < 200 && chooser == null; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows())
                if (w.isShowing() && chooser == null)
                    chooser = findChooser(w);
        }
        assertTrue(chooser != null, "no file dialog opened");
        assertEquals("select an XML file", chooser.getDialogTitle());
        JFileChooser shown = chooser;
        // invokeAndWait runs the selection on the event thread and returns once it is approved,
        // which closes the dialog and lets main continue.
        SwingUtilities.invokeAndWait(() -> {
            shown.setSelectedFile(in);
            shown.approveSelection();
        });
        // Waits at most 20 seconds, then returns even if main is still running.
        main.join(20000);
    }

    /**
     * Depth-first search of the component tree that returns the first JFileChooser found, or null.
     */
    private static JFileChooser findChooser(Component c) {
        if (c instanceof JFileChooser)
            return (JFileChooser) c;
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents()) {
                JFileChooser found = findChooser(child);
                if (found != null)
                    return found;
            }
        return null;
    }
}
