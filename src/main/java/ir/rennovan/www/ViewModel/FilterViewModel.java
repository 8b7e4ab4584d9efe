/*
 * Plain holder for advertisement filter criteria: text fields, a cost range, an image flag and a
 * parent id, each with a getter and setter. Most text fields start as the literal text "null"
 * rather than a Java null, and the numbers start at zero, so a default instance reads as no
 * criteria set.
 */
package ir.rennovan.www.ViewModel;

public class FilterViewModel {
    boolean HasImage = false;
    String Topic = "null";
    /**
     * minCost and maxCost are never checked against each other, so a caller can store a minimum
     * above the maximum; both zero is the default state.
     */
    long minCost = 0 ;
    long maxCost = 0;
    String State ="null";
    String City ="null";
    String Sector ="null";
    String advertisementType ="null";
    String costType ="null";
    String packageName ="null";
    long fatherid = 0;
    /**
     * Unlike its neighbours, catName defaults to an empty string, so a comparison against the
     * literal "null" will not match it.
     */
    String catName = "";
    String language = "null";
    String gender= "null";

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getOtherLanguage() {
        return otherLanguage;
    }

    public void setOtherLanguage(String otherLanguage) {
        this.otherLanguage = otherLanguage;
    }

    /**
     * Declared after its accessors, but like every field it is initialised to "null" before any
     * constructor body runs.
     */
    String otherLanguage= "null";

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public boolean isHasImage() {
        return HasImage;
    }

    public void setHasImage(boolean hasImage) {
        HasImage = hasImage;
    }

    public String getTopic() {
        return Topic;
    }

    public void setTopic(String topic) {
        Topic = topic;
    }

    public long getMinCost() {
        return minCost;
    }

    public void setMinCost(long minCost) {
        this.minCost = minCost;
    }

    public long getMaxCost() {
        return maxCost;
    }

    public void setMaxCost(long maxCost) {
        this.maxCost = maxCost;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getSector() {
        return Sector;
    }

    public void setSector(String sector) {
        Sector = sector;
    }

    public String getAdvertisementType() {
        return advertisementType;
    }

    public void setAdvertisementType(String advertisementType) {
        this.advertisementType = advertisementType;
    }

    public String getCostType() {
        return costType;
    }

    public void setCostType(String costType) {
        this.costType = costType;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getFatherid() {
        return fatherid;
    }

    public void setFatherid(long fatherid) {
        this.fatherid = fatherid;
    }

    /**
     * Leaves every field at its declared default; FilterHolder.clear relies on this to reset the
     * shared filter.
     */
    public FilterViewModel() {
    }

    /**
     * Overwrites every field, including with Java null if that is passed. The argument list ends
     * with language, gender, otherLanguage and so differs from the field declaration order, so
     * callers must follow this list rather than the class layout.
     */
    public FilterViewModel(boolean hasImage, String topic, long minCost, long maxCost, String state, String city, String sector, String advertisementType, String costType, String packageName, long fatherid, String catName, String language, String gender, String otherLanguage) {
        HasImage = hasImage;
        Topic = topic;
        this.minCost = minCost;
        this.maxCost = maxCost;
        State = state;
        City = city;
        Sector = sector;
        this.advertisementType = advertisementType;
        this.costType = costType;
        this.packageName = packageName;
        this.fatherid = fatherid;
        this.catName = catName;
        this.language = language;
        this.gender = gender;
        this.otherLanguage = otherLanguage;
    }
}
