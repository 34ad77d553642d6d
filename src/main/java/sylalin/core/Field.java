/*
 * Holds a string value with observers that are told, in registration order, each time it is set.
 */
package sylalin.core;

import java.util.ArrayList;

public class Field
{
    /**
     * Null until the first set.
     */
    String value;
    ArrayList<FieldObserver> observers=new ArrayList<FieldObserver>();
    ArrayList<Object> observerData=new ArrayList<Object>();

    public String getValueByString(){
        return value;
    }

    public void setValueByString(String v){
        value=v;
        // Runs on every set, even when the value is unchanged; index i pairs each observer with
        // its data, and because size is read on each pass, an observer added during the loop is
        // also called.
        for(int i=0;i<observers.size();i++)
            observers.get(i).onFieldChange(this,observerData.get(i));
    }

    public void addFieldObserver(FieldObserver o,Object data){
        // Both lists grow together to keep indexes aligned; an observer added twice is called
        // twice.
        observers.add(o);
        observerData.add(data);
    }
}
