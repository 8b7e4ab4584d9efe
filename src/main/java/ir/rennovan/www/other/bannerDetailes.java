/*
 * Holds one banner's display data as seven strings: name, title, active flag, link, picture, the
 * text shown in the gif, and a description. A constructor sets all of them, and each has a plain
 * getter and setter.
 */
package ir.rennovan.www.other;

public class bannerDetailes {
    public String NameGif;
    public String title;
    public String Active;
    public String Link;
    public String Pic1;
    public String textShowInGif;
    public String Disc;

    /**
     * The capitalized fields such as NameGif differ in case from their parameters, so they are
     * assigned without this. The fields title and textShowInGif share their parameter's exact name
     * and need this, otherwise each parameter would be assigned to itself.
     */
    public bannerDetailes(String nameGif, String title, String active, String link, String pic1, String textShowInGif, String disc) {
        NameGif = nameGif;
        this.title = title;
        Active = active;
        Link = link;
        Pic1 = pic1;
        this.textShowInGif = textShowInGif;
        Disc = disc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNameGif() {
        return NameGif;
    }

    public void setNameGif(String nameGif) {
        NameGif = nameGif;
    }

    public String getActive() {
        return Active;
    }

    public void setActive(String active) {
        Active = active;
    }

    public String getLink() {
        return Link;
    }

    public void setLink(String link) {
        Link = link;
    }

    public String getPic1() {
        return Pic1;
    }

    public void setPic1(String pic1) {
        Pic1 = pic1;
    }

    public String getTextShowInGif() {
        return textShowInGif;
    }

    public void setTextShowInGif(String textShowInGif) {
        this.textShowInGif = textShowInGif;
    }

    public String getDisc() {
        return Disc;
    }

    public void setDisc(String disc) {
        Disc = disc;
    }
}
