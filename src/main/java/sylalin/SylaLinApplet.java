/*
 * Loads the scene file named by the page's scene parameter into named nodes of string fields,
 * updating progress on the display as it reads. Once loading ends, a JSFieldObserver is created so
 * the page can follow field changes. Because the observer comes last, getNodeByName and
 * getFieldObserver are only useful after init has returned. paint draws through the display, which
 * the loader moves from mode 1 to 0 once the whole file has been read.
 */
package sylalin;

import java.applet.Applet;
import java.awt.Graphics;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.HashMap;

import sylalin.core.Display;
import sylalin.core.Field;
import sylalin.core.JSFieldObserver;
import sylalin.core.Node;

public class SylaLinApplet extends Applet
{
    /**
     * Created first in init, so paint skips drawing until it exists.
     */
    Display display;
    HashMap<String,Node> nodes=new HashMap<String,Node>();
    JSFieldObserver fieldObserver;

    public void init(){
        display=new Display(this,getWidth(),getHeight());
        if(getParameter("key")!=null)display.texts[0]=getParameter("key");
        display.texts[2]=getDocumentBase().getHost();
        String scene=getParameter("scene");
        try{
            display.message="Loading "+scene;
            repaint();
            URLConnection c=new URL(getDocumentBase(),scene).openConnection();
            int length=c.getContentLength();
            BufferedReader in=new BufferedReader(new InputStreamReader(c.getInputStream(),"UTF-8"));
            Node node=null;
            int read=0;
            for(String line;(line=in.readLine())!=null;){
                // Adds one for the line break that readLine drops and compares against a length in
                // bytes; for the test scene that is 86 of 86, giving progress 1.
                read+=line.length()+1;
                // Skipped when no content length is given, and the clamp keeps progress at most 1.
                if(length>0)display.progress=Math.min(1f,(float)read/length);
                repaint();
                line=line.trim();
                if(line.length()==0||line.startsWith("#"))continue;
                // "DEF name Type {" opens a node, "}" closes it, "field value..." sets a field
                String[] words=line.split("\\s+",2);
                if(words[0].equals("DEF")){
                    node=new Node();
                    // words[1] is for example "Box Transform {", so the name is its first word and
                    // the type is not kept; a repeated name replaces the earlier node.
                    nodes.put(words[1].split("\\s+")[0],node);
                }else if(words[0].equals("}")){
                    node=null;
                }else{
                    // A field line needs an open DEF block; with node null, the exception ends the
                    // load in the catch below.
                    Field f=node.getField(words[0]);
                    // A field is created the first time it is named, so a later line for the same
                    // name overwrites the value and notifies its observers.
                    if(f==null)node.fields.put(words[0],f=new Field());
                    f.setValueByString(words.length>1?words[1]:"");
                }
            }
            in.close();
            // Marks the scene as loaded; it stays 1 when reading fails.
            display.size[3]=0;
        }catch(Exception e){
            display.message="Cannot read "+scene+": "+e;
        }
        repaint();
        // Made after loading, so getFieldObserver returns null while init is still running.
        fieldObserver=new JSFieldObserver(this);
    }

    public Node getNodeByName(String name){
        return nodes.get(name);
    }

    public JSFieldObserver getFieldObserver(){
        return fieldObserver;
    }

    public void update(Graphics g){
        // Skips AWT's default clearing of the background before paint, which would flicker.
        paint(g);
    }

    public void paint(Graphics g){
        if(display==null)return;
        // Stand-in for the 3D renderer, which is not in these sources: once the scene is loaded,
        // each frame's pixels are filled with one background colour.
        if(display.size[3]!=1)Arrays.fill(display.pixels,0xff336699);
        display.draw();
    }
}
