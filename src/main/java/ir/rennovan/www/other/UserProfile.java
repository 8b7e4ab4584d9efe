/*
 * Holds the signed-in user's account fields. One of three constructors fills them and getters read
 * them back; the class has no setters.
 */
package ir.rennovan.www.other;

/**
 * The signed-in user as stored by perfrences. Fields a constructor does not take stay null.
 */
public class UserProfile {
    /**
     * The fields are package-private, so classes in this package can read and set them directly as
     * well as through the getters.
     */
    String id;
    String token;
    String companyName;
    String fullName;
    String job;
    String address;
    String phone;
    String mobile;
    String password;
    String webSite;
    String pic1;

    /**
     * The full form sets every field in this parameter order. Callers must keep to that order,
     * because all eleven parameters are Strings and a swapped pair still compiles.
     */
    public UserProfile(String id, String token, String companyName, String fullName, String job, String address, String phone, String mobile, String password, String webSite, String pic1) {
        this.id = id;
        this.token = token;
        this.companyName = companyName;
        this.fullName = fullName;
        this.job = job;
        this.address = address;
        this.phone = phone;
        this.mobile = mobile;
        this.password = password;
        this.webSite = webSite;
        this.pic1 = pic1;
    }

    /**
     * The short form sets only id, token, mobile and password; companyName, fullName, job,
     * address, phone, webSite and pic1 stay null.
     */
    public UserProfile(String id, String token, String mobile, String password) {
        this.id = id;
        this.token = token;
        this.mobile = mobile;
        this.password = password;
    }

    /**
     * With only a password given, every other getter returns null.
     */
    public UserProfile(String password) {
        this.password = password;
    }

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getJob() {
        return job;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPassword() {
        return password;
    }

    public String getWebSite() {
        return webSite;
    }

    public String getPic1() {
        return pic1;
    }
}
