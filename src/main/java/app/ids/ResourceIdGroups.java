/*
 * Holds four integer IDs and names positions 1 to 3 of that array.
 */
package app.ids;

public abstract class ResourceIdGroups {
    // Indexes into IDS.
    public static final int GROUP_ONE = 1;
    public static final int GROUP_TWO = 2;
    public static final int GROUP_THREE = 3;
    public static final int[] IDS = {2130968578, 2130969272, 2130969283, 2130969413};
}
