/*
 * Relays field changes to JavaScript in the applet's page: registering subscribes this observer
 * with a function name, and each change calls that function with the field's string value.
 */
package sylalin.core;

import netscape.javascript.JSObject;

import sylalin.SylaLinApplet;

public class JSFieldObserver implements FieldObserver
{
    SylaLinApplet applet;
    JSObject window;
    public JSFieldObserver(SylaLinApplet a){
        applet=a;
        try{
            window=JSObject.getWindow(a);
        }catch(Exception e){e.printStackTrace();}
    }

    public void  onFieldChange(Field source,Object data) {
        try{
            Object[] args={source.getValueByString()};
            // data is the function name given to addFieldObserver; failures are only logged.
            window.call((String)data,args);
        }catch(Exception e){e.printStackTrace();}
    }

    public void addFieldObserver(String nodeName, String fieldName,String function){
        Node n=applet.getNodeByName(nodeName);
        Field f=n.getField(fieldName);
        // The function name travels as observer data back into onFieldChange.
        f.addFieldObserver(this,function);
    }
}
