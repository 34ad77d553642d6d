/*
 * Callback that Field runs after each new value, passing the field and the data given at
 * registration.
 */
package sylalin.core;

public interface FieldObserver
{
    void onFieldChange(Field source,Object data);
}
