/*
 * Carries one advertisement's listing data as ten public string fields, all set at once by the
 * constructor with no parsing or checks.
 */
package ir.rennovan.www.other;

public class advertismentDetailes {
    public String id;
    public String topic;
    public String sector;
    public String publishDateTime;
    public String costType;
    public String cost;
    public String hasImage;
    public String numberImage;
    public String confirmation;
    public String pic1;
    /**
     * Every parameter is a String, so two swapped arguments still compile and silently land in the
     * wrong fields.
     */
    public advertismentDetailes(String id, String topic, String sector, String publishDateTime, String costType, String cost, String hasImage, String numberImage, String confirmation, String pic1) {
        this.id = id;
        this.topic = topic;
        this.sector = sector;
        this.publishDateTime = publishDateTime;
        this.costType = costType;
        this.cost = cost;
        this.hasImage = hasImage;
        this.numberImage = numberImage;
        this.confirmation = confirmation;
        this.pic1 = pic1;
    }
}
