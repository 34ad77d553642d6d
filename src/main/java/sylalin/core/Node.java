/*
 * Maps field names to fields; getField returns null for a name never set, which the loader uses to
 * create fields.
 */
package sylalin.core;

import java.util.HashMap;

public class Node
{
    public HashMap<String,Field> fields=new HashMap<String,Field>();

    public Field getField(String name){
        return fields.get(name);
    }
}
