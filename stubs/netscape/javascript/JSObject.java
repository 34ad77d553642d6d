// Stand-in for the browser's JavaScript window, which is not rebuilt here: it has only the two
// members that JSFieldObserver calls, and call() prints the call that it stands for on one line.
package netscape.javascript;

import java.applet.Applet;

public class JSObject {

    public static JSObject getWindow(Applet applet) {
        return new JSObject();
    }

    public Object call(String name, Object[] args) {
        StringBuilder line = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++)
            line.append(i == 0 ? "" : ", ").append(args[i]);
        System.out.println(line.append(')'));
        return null;
    }
}
