/*
 * Holds one integer ID, the same value as ResourceIdGroups.IDS[0].
 */
package app.ids;

public abstract class SingleResourceIds {
    public static final int ID = 2130968578;
}
