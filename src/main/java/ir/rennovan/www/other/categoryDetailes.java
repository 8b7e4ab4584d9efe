/*
 * One category's id, display name and parent id, held as public fields that the constructor sets.
 */
package ir.rennovan.www.other;

public class categoryDetailes {
    public String id;
    public String name;
    public String parent;

    public categoryDetailes(String id, String name, String parent) {
        this.id = id;
        this.name = name;
        this.parent = parent;
    }
}
