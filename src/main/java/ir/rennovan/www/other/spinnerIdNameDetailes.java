package ir.rennovan.www.other;

/**
 * One spinner entry: the server's id and the text shown for it.
 */
public class spinnerIdNameDetailes {
    long id;
    String type;

    public spinnerIdNameDetailes(long id, String type) {
        this.id = id;
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
