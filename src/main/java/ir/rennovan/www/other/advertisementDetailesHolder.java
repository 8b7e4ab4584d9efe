/*
 * Static fields shared by the whole process carry one ad's values from the screen where it is
 * tapped to the detail screen. Setters write and getters read the same single slot, so a second
 * tap overwrites the first.
 */
package ir.rennovan.www.other;

/**
 * Hands the tapped ad of a list to advertisment_detailes.
 */
public class advertisementDetailesHolder {

    /**
     * Only one ad is held at a time: each value stays until the next setter call, and a getter
     * called before any setter returns null. hasImage and numberImage are kept as text, exactly as
     * given.
     */
    static String id;
    static String time;
    static String costType;
    static String hasImage;
    static String numberImage;
    static String pic1;

    public static String getId() {
        return id;
    }

    public static void setId(String id) {
        advertisementDetailesHolder.id = id;
    }

    public static String getTime() {
        return time;
    }

    public static void setTime(String time) {
        advertisementDetailesHolder.time = time;
    }

    public static String getCostType() {
        return costType;
    }

    public static void setCostType(String costType) {
        advertisementDetailesHolder.costType = costType;
    }

    public static String getHasImage() {
        return hasImage;
    }

    public static void setHasImage(String hasImage) {
        advertisementDetailesHolder.hasImage = hasImage;
    }

    public static String getNumberImage() {
        return numberImage;
    }

    public static void setNumberImage(String numberImage) {
        advertisementDetailesHolder.numberImage = numberImage;
    }

    public static String getPic1() {
        return pic1;
    }

    public static void setPic1(String pic1) {
        advertisementDetailesHolder.pic1 = pic1;
    }

}
