/*
 * Keeps one process-wide filter and a flag saying whether it is applied, both in public static
 * fields. Until clear or setFilter runs, filter is null.
 */
package ir.rennovan.www.Holder;

import ir.rennovan.www.ViewModel.FilterViewModel;

public class FilterHolder {

    public static boolean isFiltered = false;
    public static boolean isIsFiltered() {
        return isFiltered;
    }

    public static void setIsFiltered(boolean filtered) {
        isFiltered = filtered;
    }

    /**
     * Resets to a fresh default filter and lowers the flag together.
     */
    public static void clear(){
       filter = new FilterViewModel();
       setIsFiltered(false);
    }

    public static FilterViewModel getFilter() {
        return filter;
    }

    public static void setFilter(FilterViewModel filterViewModel) {
        filter = filterViewModel;
    }

    public static FilterViewModel filter;

}
