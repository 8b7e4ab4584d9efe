/*
 * Holds one profile id and one resource string in static fields shared across the whole process,
 * so one screen can set them and another read them. Both are null until set and keep the last
 * value written.
 */
package ir.rennovan.www.other;

public class seeProfileDataHolder {

    static String id;
    static String resource;

    public static String getId() {
        return id;
    }

    public static void setId(String id) {
        seeProfileDataHolder.id = id;
    }

    public static String getResource() {
        return resource;
    }

    public static void setResource(String resource) {
        seeProfileDataHolder.resource = resource;
    }

}
