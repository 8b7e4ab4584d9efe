// Stand-in for the multiple-model pager library (not served by any registry here):
// keeps one fragment class with a list of arguments and titles, one page each.
package github.chenupt.multiplemodel.viewpager;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PagerModelManager {

    public static final String DATA = "data";

    private Class<? extends Fragment> fragmentClass;
    private final List<Serializable> args = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public PagerModelManager addCommonFragment(Class<? extends Fragment> fragmentClass,
                                               List<? extends Serializable> args, List<String> titles) {
        this.fragmentClass = fragmentClass;
        this.args.addAll(args);
        this.titles.addAll(titles);
        return this;
    }

    public int size() {
        return args.size();
    }

    public String getTitle(int position) {
        return position < titles.size() ? titles.get(position) : null;
    }

    public Fragment getItem(int position) {
        try {
            Fragment fragment = fragmentClass.newInstance();
            Bundle bundle = new Bundle();
            bundle.putSerializable(DATA, args.get(position));
            fragment.setArguments(bundle);
            return fragment;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
