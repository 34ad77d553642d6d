/*
 * Runs the applet through the example viewer on scene files in a temporary folder. Each test
 * checks what the applet loads and what it reports to the page. Calls to the page are printed to
 * System.out and captured here, and every frame is closed after each test so the next test finds
 * its own applet.
 */
package sylalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SylaLinAppletTest
{
    @Rule
    public TemporaryFolder folder=new TemporaryFolder();

    // Starts the example host, which is in the default package, and returns its applet.
    SylaLinApplet show(String... args) throws Exception{
        // The viewer is in the default package, which a named package cannot import, so it is
        // reached by reflection; the cast to Object passes the array as the single argument.
        Class.forName("AppletViewer").getMethod("main",String[].class).invoke(null,(Object)args);
        Frame[] frames=Frame.getFrames();
        // The viewer adds only the applet to its frame, so the applet is component 0.
        return (SylaLinApplet)frames[frames.length-1].getComponent(0);
    }

    @After
    public void close(){
        for(Frame f:Frame.getFrames())f.dispose();
    }

    @Test
    public void tellsThePageOfEachValueSet() throws Exception{
        File scene=folder.newFile("scene.wrl");
        FileWriter w=new FileWriter(scene);
        w.write("# two nodes\nDEF Box Transform {\n  translation 0 0 0\n}\n\nDEF Ball Sphere {\n  radius 1\n}\n");
        w.close();
        PrintStream out=System.out;
        ByteArrayOutputStream lines=new ByteArrayOutputStream();
        System.setOut(new PrintStream(lines,true));
        try{
            // Registers moved on Box's translation, then sets "1 2 3" and then "4 5 6".
            SylaLinApplet applet=show(scene.getPath(),"Box","translation","moved","1 2 3","4 5 6");
            // The file's 86 characters, counting line breaks, match its 86 bytes, so progress
            // reaches exactly 1.
            assertEquals(1f,applet.display.progress,0);
            // "  radius 1" is trimmed and split once, which leaves the value "1".
            assertEquals("1",applet.getNodeByName("Ball").getField("radius").getValueByString());
            // a second function on the same field is called too, each with its own name
            applet.getFieldObserver().addFieldObserver("Box","translation","turned");
            applet.getNodeByName("Box").getField("translation").setValueByString("7 8 9");
        }finally{
            System.setOut(out);
        }
        // On the last set, moved prints before turned because observers are called in the order
        // they were added.
        assertEquals(String.format("moved(1 2 3)%nmoved(4 5 6)%nmoved(7 8 9)%nturned(7 8 9)%n"),lines.toString());
    }

    @Test
    public void staysOnTheLoadingScreenWhenTheSceneCannotBeRead() throws Exception{
        // The file is never created, so opening it throws and init takes the catch.
        SylaLinApplet applet=show(new File(folder.getRoot(),"missing.wrl").getPath());
        assertTrue(applet.display.message,applet.display.message.startsWith("Cannot read"));
        // Mode stays 1, so paint keeps showing the loading screen.
        assertEquals(1,applet.display.size[3]);
        assertNull(applet.getNodeByName("Box"));
    }
}
