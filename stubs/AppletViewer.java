// Example host, a stand-in for the browser: shows sylalin.SylaLinApplet in a window, with the
// current folder as document base and the first argument as parameter "scene". Given
// "node field function value..." after it, it does what the page's script would: registers the
// function on that field through the applet's JSFieldObserver, then sets each value in turn.
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;

import sylalin.SylaLinApplet;

public class AppletViewer implements AppletStub {

    private String scene;
    private URL base;

    private AppletViewer(String scene) throws Exception {
        this.scene = scene;
        base = new File(".").getAbsoluteFile().toURI().toURL();
    }

    public static void main(String[] args) throws Exception {
        SylaLinApplet applet = new SylaLinApplet();
        applet.setStub(new AppletViewer(args[0]));
        applet.setPreferredSize(new Dimension(400, 300));
        Frame frame = new Frame("SylaLin");
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        frame.add(applet);
        frame.pack();
        frame.setVisible(true);
        applet.init();
        applet.start();
        if (args.length > 3) {
            applet.getFieldObserver().addFieldObserver(args[1], args[2], args[3]);
            for (int i = 4; i < args.length; i++)
                applet.getNodeByName(args[1]).getField(args[2]).setValueByString(args[i]);
        }
    }

    public boolean isActive() {
        return true;
    }

    public URL getDocumentBase() {
        return base;
    }

    public URL getCodeBase() {
        return base;
    }

    public String getParameter(String name) {
        return name.equals("scene") ? scene : null;
    }

    public AppletContext getAppletContext() {
        return null;
    }

    public void appletResize(int width, int height) {
    }
}
