/*
 * Holds a fixed table of Iranian provinces and their cities, written in Persian, and answers two
 * lookups on it: the ordered list of province choices, and the cities that belong to one province.
 * Constructing an instance runs initializeStates, which assigns fresh lists to both static fields
 * and then fills them, first with city-and-province rows wrapped in the inner parameter class,
 * then with the 33 choice names. getAllState hands back the choice list itself, while
 * getCityFromState walks every row and collects the cities whose trimmed province text equals its
 * argument, dropping repeats. Since the lists are static, all instances share one table, and each
 * construction replaces it.
 */
package ir.rennovan.www.other;

import java.util.ArrayList;

/**
 * Instances keep no table of their own. The two static fields hold it, so creating any instance is
 * what loads it, and a lookup through an older instance reads whatever table the latest
 * construction or initializeStates call left behind.
 */
public class stateAndCityParameter {
    /**
     * Raw list in which each element is a parameter row, in the order initializeStates adds them.
     * It is null until the first instance is created. getCityFromState casts every element to
     * parameter, so anything else put here through this public field would make that lookup throw
     * a ClassCastException when the scan reaches it.
     */
    public static ArrayList liststateAndCity;
    /**
     * Choice names as Strings, in display order. Like the row list, it is null until the first
     * construction and gets a new list object on every initializeStates call, so a reference taken
     * earlier keeps its old contents and no longer follows the table.
     */
    public static ArrayList liststates;
    ArrayList results = new ArrayList();

    /**
     * Loading the table is all the work a construction does. Each time, more than seven hundred
     * row objects and 33 names are created, and the static lists seen by every other instance are
     * swapped for the new ones.
     */
    public stateAndCityParameter() {
        initializeStates();
    }

    /**
     * Returns the shared static list, not a copy, so an entry a caller adds or removes shows up
     * for every other caller until the next rebuild. The field is a raw ArrayList, so handing it
     * out as ArrayList<String> is an unchecked conversion; it holds only the String literals added
     * in initializeStates unless something else is put in through the public field. Because the
     * constructor loads the table, a call through any instance finds the list already filled,
     * unless the public field has been reassigned since.
     */
    public ArrayList<String> getAllState() {
        return liststates;
    }

    /**
     * Builds a fresh list on every call, so callers may modify the result freely. Cities appear in
     * the order they were added in initializeStates, and a city entered twice for a state is
     * returned once. When nothing matches, the list is empty, never null. For example, "قم"
     * yields [قم, دستجرد].
     */
    public ArrayList<String> getCityFromState(String state) {
        // The result starts empty and is filled in row order below. The shared table is only read
        // here and is left unchanged.
        ArrayList<String> items = new ArrayList<String>();
        // The loop reads the static field again for its size on each pass and covers every row
        // instead of stopping at the end of a province's block, so the rows of one province need
        // not sit together. Work grows with the number of rows times the number of names already
        // collected, because contains is a linear search over the result.
        for (int i = 0; i < liststateAndCity.size(); i++) {
            // The cast succeeds because every element added by initializeStates is a parameter;
            // the raw list itself gives no compile-time check of that. The row's fields are then
            // read directly rather than through the getters.
            parameter entry = (parameter)liststateAndCity.get(i);
            // Matching is by the whole name (a row's trailing space aside), so asking for "کرمان"
            // does not return the "کرمانشاه" rows. A null argument never matches.
            if (entry.state.trim().equals(state) && !items.contains(entry.city)) {
                items.add(entry.city);
            }
        }
        // Only the row side is trimmed, so an argument that itself carries a trailing space
        // matches nothing: "قم " gives an empty list while "قم" gives two names. Matching is exact
        // String equality, so the argument must use the same characters as the rows.
        return items;
    }

    /**
     * This method is public, so it can be called again after construction. Each call starts from
     * brand-new empty lists, so a second call rebuilds the table instead of appending a second
     * copy of every row. The static fields are assigned before they are filled, so the complete
     * table is visible only after this method returns; anything that reads the lists while it
     * runs, such as another thread, can see a partly built table.
     */
    public void initializeStates() {

        // Initialize the list
        liststateAndCity = new ArrayList();

        // Replaced at the same point as the row list, so a list returned earlier by getAllState is
        // cut loose from the table here and keeps its old entries, along with anything a caller
        // added to it.
        liststates = new ArrayList();



        // The parameter constructor takes the city first and the province second, so every row
        // below reads as city, then province. These first two rows give each choice label itself
        // as both city and province. Asking for the cities of either label therefore returns a
        // one-item list holding that same label, not an empty list; "همه استان ها" does not gather
        // the cities of all provinces.
        liststateAndCity.add(new parameter("انتخاب کنید", "انتخاب کنید"));
        liststateAndCity.add(new parameter("همه استان ها", "همه استان ها"));
        // From here on the rows are grouped by province, in the same order as the choice names
        // added at the end, though the lookup scans every row and does not depend on this
        // grouping. Within a group, the row order is the order callers receive: the nine اردبیل
        // rows come back starting with خلخال.
        liststateAndCity.add(new parameter("خلخال", "اردبیل"));
        liststateAndCity.add(new parameter("اردبیل", "اردبیل"));
        liststateAndCity.add(new parameter("مشگین‌شهر", "اردبیل"));
        liststateAndCity.add(new parameter("عنبران", "اردبیل"));
        liststateAndCity.add(new parameter("گرمی", "اردبیل"));
        liststateAndCity.add(new parameter("پارس‌آباد", "اردبیل"));
        liststateAndCity.add(new parameter("بیله‌سوار", "اردبیل"));
        liststateAndCity.add(new parameter("آبی‌بیگلو", "اردبیل"));
        liststateAndCity.add(new parameter("اصلاندوز", "اردبیل"));
        // The اصفهان block starts here and ends with نایین. Besides the one repeated city noted
        // further down, it shares some city names with other provinces; that causes no mixing
        // because each lookup first filters on the row's province.
        liststateAndCity.add(new parameter("خمینی‌شهر", "اصفهان"));
        liststateAndCity.add(new parameter("اصفهان", "اصفهان"));
        liststateAndCity.add(new parameter("آران و بیدگل", "اصفهان"));
        liststateAndCity.add(new parameter("شهرضا", "اصفهان"));
        liststateAndCity.add(new parameter("مبارکه", "اصفهان"));
        liststateAndCity.add(new parameter("زرین‌شهر", "اصفهان"));
        liststateAndCity.add(new parameter("دیزیچه", "اصفهان"));
        liststateAndCity.add(new parameter("ابریشم", "اصفهان"));
        // محمد آباد is written with a space, while a row under سیستان و بلوچستان spells محمدآباد
        // without one. They are different strings, and since they sit under different provinces no
        // single lookup returns both.
        liststateAndCity.add(new parameter("محمد آباد", "اصفهان"));
        liststateAndCity.add(new parameter("نجف‌آباد", "اصفهان"));
        liststateAndCity.add(new parameter("خوراسگان", "اصفهان"));
        // This repeats the اصفهان city from an earlier row in the same province; a lookup for
        // اصفهان lists that name once.
        liststateAndCity.add(new parameter("اصفهان", "اصفهان"));
        liststateAndCity.add(new parameter("تیران", "اصفهان"));
        liststateAndCity.add(new parameter("دهق", "اصفهان"));
        liststateAndCity.add(new parameter("دهاقان", "اصفهان"));
        liststateAndCity.add(new parameter("اردستان", "اصفهان"));
        // The same city text also appears under ایلام. Repeats are removed only within one
        // lookup's result, so a lookup for اصفهان and a lookup for ایلام each list میمه once.
        liststateAndCity.add(new parameter("میمه", "اصفهان"));
        liststateAndCity.add(new parameter("کاشان", "اصفهان"));
        liststateAndCity.add(new parameter("گلپایگان", "اصفهان"));
        liststateAndCity.add(new parameter("گوگد", "اصفهان"));
        liststateAndCity.add(new parameter("نطنز", "اصفهان"));
        liststateAndCity.add(new parameter("کمه", "اصفهان"));
        liststateAndCity.add(new parameter("بادرود", "اصفهان"));
        // خور appears again under فارس, and each of those rows is returned only for its own
        // province.
        liststateAndCity.add(new parameter("خور", "اصفهان"));
        liststateAndCity.add(new parameter("نیاسر", "اصفهان"));
        liststateAndCity.add(new parameter("زاغل", "اصفهان"));
        liststateAndCity.add(new parameter("آبچوئیه", "اصفهان"));
        liststateAndCity.add(new parameter("اژیه", "اصفهان"));
        liststateAndCity.add(new parameter("تودشک", "اصفهان"));
        liststateAndCity.add(new parameter("نیک‌آباد", "اصفهان"));
        liststateAndCity.add(new parameter("کوهپایه", "اصفهان"));
        liststateAndCity.add(new parameter("ابوزیدآباد", "اصفهان"));
        liststateAndCity.add(new parameter("نوش‌آباد", "اصفهان"));
        liststateAndCity.add(new parameter("خورزوق", "اصفهان"));
        liststateAndCity.add(new parameter("کمشجه", "اصفهان"));
        liststateAndCity.add(new parameter("خوانسار", "اصفهان"));
        liststateAndCity.add(new parameter("بهارستان", "اصفهان"));
        liststateAndCity.add(new parameter("شاهین‌شهر", "اصفهان"));
        liststateAndCity.add(new parameter("سمیرم", "اصفهان"));
        liststateAndCity.add(new parameter("برف‌انبار", "اصفهان"));
        liststateAndCity.add(new parameter("فریدون‌شهر", "اصفهان"));
        liststateAndCity.add(new parameter("جوشقان و کامو", "اصفهان"));
        liststateAndCity.add(new parameter("گل‌شهر", "اصفهان"));
        liststateAndCity.add(new parameter("ورنامخواست", "اصفهان"));
        liststateAndCity.add(new parameter("چمگردان", "اصفهان"));
        liststateAndCity.add(new parameter("زیباشهر", "اصفهان"));
        liststateAndCity.add(new parameter("طالخونچه", "اصفهان"));
        liststateAndCity.add(new parameter("کهریزسنگ", "اصفهان"));
        liststateAndCity.add(new parameter("گل‌دشت", "اصفهان"));
        liststateAndCity.add(new parameter("خالدآباد", "اصفهان"));
        liststateAndCity.add(new parameter("نایین", "اصفهان"));
        // Fourteen rows for البرز follow, each with a different city, and the lookup returns them
        // in this order, ending with نظرآباد.
        liststateAndCity.add(new parameter("ساوجبلاغ", "البرز"));
        liststateAndCity.add(new parameter("طالقان", "البرز"));
        liststateAndCity.add(new parameter("هشتگرد", "البرز"));
        liststateAndCity.add(new parameter("چهارباغ", "البرز"));
        liststateAndCity.add(new parameter("کوهسار", "البرز"));
        liststateAndCity.add(new parameter("اشتهارد", "البرز"));
        liststateAndCity.add(new parameter("ماهدشت", "البرز"));
        liststateAndCity.add(new parameter("محمدشهر", "البرز"));
        liststateAndCity.add(new parameter("مشکین‌دشت", "البرز"));
        liststateAndCity.add(new parameter("کرج", "البرز"));
        liststateAndCity.add(new parameter("کمالشهر", "البرز"));
        liststateAndCity.add(new parameter("گرمدره", "البرز"));
        liststateAndCity.add(new parameter("آسارا", "البرز"));
        liststateAndCity.add(new parameter("نظرآباد", "البرز"));
        // Seven rows for ایلام. Its lookup returns seven names in this order, with موسیان second.
        liststateAndCity.add(new parameter("آسمان آباد", "ایلام"));
        liststateAndCity.add(new parameter("موسیان", "ایلام"));
        liststateAndCity.add(new parameter("دهلران", "ایلام"));
        liststateAndCity.add(new parameter("میمه", "ایلام"));
        liststateAndCity.add(new parameter("پهله", "ایلام"));
        liststateAndCity.add(new parameter("مهران", "ایلام"));
        liststateAndCity.add(new parameter("ایلام", "ایلام"));
        // The آذربایجان شرقی block starts here and runs to the second مراغه row. Each of its
        // repeated cities comes back once, at the position of its first row, so مراغه is listed
        // between خمارلو and میانه, not at the end.
        liststateAndCity.add(new parameter("خراجو", "آذربایجان شرقی"));
        // بناب and بناب جدید on the next row are different strings, so both are listed.
        liststateAndCity.add(new parameter("بناب", "آذربایجان شرقی"));
        liststateAndCity.add(new parameter("بناب جدید", "آذربایجان شرقی"));
        liststateAndCity.add(new parameter("خمارلو", "آذربایجان شرقی"));
        liststateAndCity.add(new parameter("مراغه", "آذربایجان شرقی"));
        liststateAndCity.add(new parameter("میانه", "آذربایجان شرقی"));
        liststateAndCity.add(new parameter("هشترود", "آذربایجان شرقی"));
        liststateAndCity.add(new parameter("ملکان", "آذربایجان شرقی"));
        liststateAndCity.add(new parameter("آذرشهر", "آذربایجان شرقی"));
        liststateAndCity.add(new parameter("آذرشهر", "آذربایجانشرقی"));
        liststateAndCity.add(new parameter("ممقان", "آذربایجان شرقی"));
        liststateAndCity.add(new parameter("گوگان", "آذربایجان شرقی"));
        // Several cities in this block are entered twice in a row: اسکو, سراب, تبریز, شبستر, مرند
        // and کلیبر. مراغه also appears again near the end of the block. getCityFromState returns
        // each of these once.
        liststateAndCity.add(new parameter("اسکو", "آذربایجان شرقی"));
        liststateAndCity.add(new parameter("اسکو", "آذربایجان شرقی"));
        liststateAndCity.add(new parameter("سراب", "آذربایجان شرقی"));
        liststateAndCity.add(new parameter("سراب", "آذربایجان شرقی"));
        liststateAndCity.add(new parameter("دوزدوزان", "آذربایجان شرقی"));
        liststateAndCity.add(new parameter("سهند", "آذربایجان شرقی"));
        liststateAndCity.add(new parameter("تبریز", "آذربایجان شرقی"));
        liststateAndCity.add(new parameter("تبریز", "آذربایجان شرقی"));
        liststateAndCity.add(new parameter("شرفخانه", "آذربایجان شرقی"));
        liststateAndCity.add(new parameter("شبستر", "آذربایجان شرقی"));
        liststateAndCity.add(new parameter("شبستر", "آذربایجان شرقی"));
        liststateAndCity.add(new parameter("خامنه", "آذربایجان شرقی"));
        liststateAndCity.add(new parameter("هریس", "آذربایجان شرقی"));
        liststateAndCity.add(new parameter("صوفیان", "آذربایجان شرقی"));
        liststateAndCity.add(new parameter("مرند", "آذربایجان شرقی"));
        liststateAndCity.add(new parameter("مرند", "آذربایجان شرقی"));
        liststateAndCity.add(new parameter("اهر", "آذربایجان شرقی"));
        liststateAndCity.add(new parameter("ورزقان", "آذربایجان شرقی"));
        liststateAndCity.add(new parameter("یامچی", "آذربایجان شرقی"));
        liststateAndCity.add(new parameter("زنوز", "آذربایجان شرقی"));
        liststateAndCity.add(new parameter("کلیبر", "آذربایجان شرقی"));
        liststateAndCity.add(new parameter("کلیبر", "آذربایجان شرقی"));
        liststateAndCity.add(new parameter("جلفا", "آذربایجان شرقی"));
        liststateAndCity.add(new parameter("ایلخچی", "آذربایجان شرقی"));
        liststateAndCity.add(new parameter("هوراند", "آذربایجان شرقی"));
        liststateAndCity.add(new parameter("بستان‌آباد", "آذربایجان شرقی"));
        liststateAndCity.add(new parameter("تیکمه‌داش", "آذربایجان شرقی"));
        liststateAndCity.add(new parameter("باسمنج", "آذربایجان شرقی"));
        liststateAndCity.add(new parameter("خسروشهر", "آذربایجان شرقی"));
        liststateAndCity.add(new parameter("سردرود", "آذربایجان شرقی"));
        liststateAndCity.add(new parameter("سیه‌رود", "آذربایجان شرقی"));
        liststateAndCity.add(new parameter("هادیشهر", "آذربایجان شرقی"));
        liststateAndCity.add(new parameter("قره‌آغاج", "آذربایجان شرقی"));
        liststateAndCity.add(new parameter("شربیان", "آذربایجان شرقی"));
        liststateAndCity.add(new parameter("مهربان", "آذربایجان شرقی"));
        liststateAndCity.add(new parameter("تسوج", "آذربایجان شرقی"));
        liststateAndCity.add(new parameter("سیس", "آذربایجان شرقی"));
        liststateAndCity.add(new parameter("شندآباد", "آذربایجان شرقی"));
        liststateAndCity.add(new parameter("وایقان", "آذربایجان شرقی"));
        liststateAndCity.add(new parameter("کوزه‌کنان", "آذربایجان شرقی"));
        liststateAndCity.add(new parameter("عجب‌شیر", "آذربایجان شرقی"));
        liststateAndCity.add(new parameter("آبش‌احمد", "آذربایجان شرقی"));
        liststateAndCity.add(new parameter("کُشکسرای", "آذربایجان شرقی"));
        liststateAndCity.add(new parameter("لیلان", "آذربایجان شرقی"));
        liststateAndCity.add(new parameter("آقکند", "آذربایجان شرقی"));
        liststateAndCity.add(new parameter("بخشایش", "آذربایجان شرقی"));
        liststateAndCity.add(new parameter("خواجه", "آذربایجان شرقی"));
        // باروق is also entered under آذربایجان غربی, and each province's lookup lists it on its
        // own.
        liststateAndCity.add(new parameter("باروق", "آذربایجان شرقی"));
        liststateAndCity.add(new parameter("زرنق", "آذربایجان شرقی"));
        liststateAndCity.add(new parameter("ذوالبین", "آذربایجان شرقی"));
        liststateAndCity.add(new parameter("مراغه", "آذربایجان شرقی"));
        // The آذربایجان غربی block has 32 rows, from سردشت to چایپاره, and its lookup returns them
        // in this order.
        liststateAndCity.add(new parameter("سردشت", "آذربایجان غربی"));
        liststateAndCity.add(new parameter("تکاب", "آذربایجان غربی"));
        liststateAndCity.add(new parameter("سیمینه", "آذربایجان غربی"));
        liststateAndCity.add(new parameter("بوکان", "آذربایجان غربی"));
        liststateAndCity.add(new parameter("مهاباد", "آذربایجان غربی"));
        liststateAndCity.add(new parameter("کشاورز", "آذربایجان غربی"));
        liststateAndCity.add(new parameter("نقده", "آذربایجان غربی"));
        liststateAndCity.add(new parameter("میاندوآب", "آذربایجان غربی"));
        liststateAndCity.add(new parameter("اشنویه", "آذربایجان غربی"));
        liststateAndCity.add(new parameter("ارومیه", "آذربایجان غربی"));
        liststateAndCity.add(new parameter("سلماس", "آذربایجان غربی"));
        liststateAndCity.add(new parameter("خوی", "آذربایجان غربی"));
        liststateAndCity.add(new parameter("قره ضیاءالدین", "آذربایجان غربی"));
        liststateAndCity.add(new parameter("ماکو", "آذربایجان غربی"));
        liststateAndCity.add(new parameter("بازرگان", "آذربایجان غربی"));
        liststateAndCity.add(new parameter("سرو", "آذربایجان غربی"));
        liststateAndCity.add(new parameter("سیلوانه", "آذربایجان غربی"));
        liststateAndCity.add(new parameter("نوشین‌شهر", "آذربایجان غربی"));
        liststateAndCity.add(new parameter("نالوس", "آذربایجان غربی"));
        liststateAndCity.add(new parameter("پلدشت", "آذربایجان غربی"));
        liststateAndCity.add(new parameter("گردکشانه", "آذربایجان غربی"));
        liststateAndCity.add(new parameter("آواجیق", "آذربایجان غربی"));
        liststateAndCity.add(new parameter("سیه‌چشمه", "آذربایجان غربی"));
        liststateAndCity.add(new parameter("ایواوغلی", "آذربایجان غربی"));
        liststateAndCity.add(new parameter("فیرورق", "آذربایجان غربی"));
        liststateAndCity.add(new parameter("میرآباد", "آذربایجان غربی"));
        liststateAndCity.add(new parameter("شاهین دژ", "آذربایجان غربی"));
        liststateAndCity.add(new parameter("محمودآباد", "آذربایجان غربی"));
        liststateAndCity.add(new parameter("شوط", "آذربایجان غربی"));
        liststateAndCity.add(new parameter("باروق", "آذربایجان غربی"));
        liststateAndCity.add(new parameter("محمدیار", "آذربایجان غربی"));
        liststateAndCity.add(new parameter("چایپاره", "آذربایجان غربی"));
        // The بوشهر block has 32 rows. بندر بوشهر here and the plain بوشهر at the end of the block
        // are different strings, so the lookup lists both, the longer name first.
        liststateAndCity.add(new parameter("بندر بوشهر", "بوشهر"));
        liststateAndCity.add(new parameter("خارک", "بوشهر"));
        liststateAndCity.add(new parameter("چغادک", "بوشهر"));
        liststateAndCity.add(new parameter("جم", "بوشهر"));
        liststateAndCity.add(new parameter("ریز", "بوشهر"));
        liststateAndCity.add(new parameter("اهرم", "بوشهر"));
        liststateAndCity.add(new parameter("دلوار", "بوشهر"));
        liststateAndCity.add(new parameter("آب‌پخش", "بوشهر"));
        liststateAndCity.add(new parameter("برازجان", "بوشهر"));
        liststateAndCity.add(new parameter("تنگ ارم", "بوشهر"));
        liststateAndCity.add(new parameter("دالکی", "بوشهر"));
        liststateAndCity.add(new parameter("سعدآباد", "بوشهر"));
        liststateAndCity.add(new parameter("شبانکاره", "بوشهر"));
        liststateAndCity.add(new parameter("کلمه", "بوشهر"));
        liststateAndCity.add(new parameter("وحدتیه", "بوشهر"));
        liststateAndCity.add(new parameter("خورموج", "بوشهر"));
        liststateAndCity.add(new parameter("شنبه", "بوشهر"));
        liststateAndCity.add(new parameter("کاکی", "بوشهر"));
        liststateAndCity.add(new parameter("آبدان", "بوشهر"));
        liststateAndCity.add(new parameter("بردخون", "بوشهر"));
        liststateAndCity.add(new parameter("بردستان", "بوشهر"));
        liststateAndCity.add(new parameter("بندر دیر", "بوشهر"));
        liststateAndCity.add(new parameter("امام حسن", "بوشهر"));
        liststateAndCity.add(new parameter("بندر دیلم", "بوشهر"));
        liststateAndCity.add(new parameter("بندر کنگان", "بوشهر"));
        liststateAndCity.add(new parameter("بنک", "بوشهر"));
        liststateAndCity.add(new parameter("طاهری", "بوشهر"));
        liststateAndCity.add(new parameter("عسلویه", "بوشهر"));
        liststateAndCity.add(new parameter("نخل تقی", "بوشهر"));
        liststateAndCity.add(new parameter("بندر ریگ", "بوشهر"));
        liststateAndCity.add(new parameter("بندر گناوه", "بوشهر"));
        liststateAndCity.add(new parameter("بوشهر", "بوشهر"));
        // The تهران block has 35 rows, from ورامین to ارجمند.
        liststateAndCity.add(new parameter("ورامین", "تهران"));
        liststateAndCity.add(new parameter("پاکدشت", "تهران"));
        liststateAndCity.add(new parameter("قرچک", "تهران"));
        // Here the two parts of the name are written without a plain space between them, while the
        // next row uses a space. String equality treats the two as different, so the duplicate
        // check keeps both and the تهران lookup lists two names that look almost alike.
        liststateAndCity.add(new parameter("اسلام‌شهر", "تهران"));
        liststateAndCity.add(new parameter("اسلام شهر", "تهران"));
        liststateAndCity.add(new parameter("باقرشهر", "تهران"));
        // This city string equals the name of the گلستان province, but the lookup matches on a
        // row's province, not its city, so a request for گلستان does not return this row; it
        // appears only among the cities of تهران.
        liststateAndCity.add(new parameter("گلستان", "تهران"));
        liststateAndCity.add(new parameter("ری", "تهران"));
        liststateAndCity.add(new parameter("تهران", "تهران"));
        liststateAndCity.add(new parameter("وحیدیه", "تهران"));
        liststateAndCity.add(new parameter("دماوند", "تهران"));
        liststateAndCity.add(new parameter("قدس", "تهران"));
        liststateAndCity.add(new parameter("ملارد", "تهران"));
        liststateAndCity.add(new parameter("رودهن", "تهران"));
        liststateAndCity.add(new parameter("فیروزکوه", "تهران"));
        liststateAndCity.add(new parameter("اندیشه", "تهران"));
        liststateAndCity.add(new parameter("آبعلی", "تهران"));
        liststateAndCity.add(new parameter("شمیرانات", "تهران"));
        liststateAndCity.add(new parameter("لواسان", "تهران"));
        liststateAndCity.add(new parameter("باغستان", "تهران"));
        liststateAndCity.add(new parameter("فشم", "تهران"));
        liststateAndCity.add(new parameter("شریف‌آباد", "تهران"));
        liststateAndCity.add(new parameter("پیشوا", "تهران"));
        liststateAndCity.add(new parameter("کیلان", "تهران"));
        liststateAndCity.add(new parameter("رباط‌کریم", "تهران"));
        liststateAndCity.add(new parameter("صالح‌آباد", "تهران"));
        liststateAndCity.add(new parameter("نسیم‌شهر", "تهران"));
        liststateAndCity.add(new parameter("نصیرشهر", "تهران"));
        liststateAndCity.add(new parameter("زردبند", "تهران"));
        // The part in parentheses is stored as part of the city text and returned unchanged.
        liststateAndCity.add(new parameter("پردیس (شهر)", "تهران"));
        liststateAndCity.add(new parameter("شاهدشهر", "تهران"));
        liststateAndCity.add(new parameter("شهریار", "تهران"));
        liststateAndCity.add(new parameter("صباشهر", "تهران"));
        liststateAndCity.add(new parameter("فردوسیه", "تهران"));
        liststateAndCity.add(new parameter("ارجمند", "تهران"));
        // The چهارمحال و بختیاری block has 21 rows. The spaces inside its province name are
        // unaffected by the row-side trim, because trim removes characters only at the two ends.
        liststateAndCity.add(new parameter("لردگان", "چهارمحال و بختیاری"));
        liststateAndCity.add(new parameter("گندمان", "چهارمحال و بختیاری"));
        liststateAndCity.add(new parameter("بروجن", "چهارمحال و بختیاری"));
        liststateAndCity.add(new parameter("اردل", "چهارمحال و بختیاری"));
        liststateAndCity.add(new parameter("جونقان", "چهارمحال و بختیاری"));
        liststateAndCity.add(new parameter("فارسان", "چهارمحال و بختیاری"));
        liststateAndCity.add(new parameter("فرخ‌شهر", "چهارمحال و بختیاری"));
        liststateAndCity.add(new parameter("شهرکرد", "چهارمحال و بختیاری"));
        liststateAndCity.add(new parameter("چلگرد", "چهارمحال و بختیاری"));
        liststateAndCity.add(new parameter("سامان", "چهارمحال و بختیاری"));
        liststateAndCity.add(new parameter("فرادنبه", "چهارمحال و بختیاری"));
        liststateAndCity.add(new parameter("بلداجی", "چهارمحال و بختیاری"));
        liststateAndCity.add(new parameter("سفیددشت", "چهارمحال و بختیاری"));
        liststateAndCity.add(new parameter("سودجان", "چهارمحال و بختیاری"));
        liststateAndCity.add(new parameter("سورشجان", "چهارمحال و بختیاری"));
        liststateAndCity.add(new parameter("نافچ", "چهارمحال و بختیاری"));
        liststateAndCity.add(new parameter("هفشجان", "چهارمحال و بختیاری"));
        liststateAndCity.add(new parameter("گهرو", "چهارمحال و بختیاری"));
        liststateAndCity.add(new parameter("شلمزار", "چهارمحال و بختیاری"));
        liststateAndCity.add(new parameter("ناغان", "چهارمحال و بختیاری"));
        liststateAndCity.add(new parameter("آلونی", "چهارمحال و بختیاری"));
        // The خراسان جنوبی block has 15 rows, from نهبندان to درمیان, returned in this order.
        liststateAndCity.add(new parameter("نهبندان", "خراسان جنوبی"));
        liststateAndCity.add(new parameter("سربیشه", "خراسان جنوبی"));
        liststateAndCity.add(new parameter("بیرجند", "خراسان جنوبی"));
        // قائن and قائنات on the next row are different strings, so both come back, قائن first.
        liststateAndCity.add(new parameter("قائن", "خراسان جنوبی"));
        liststateAndCity.add(new parameter("قائنات", "خراسان جنوبی"));
        liststateAndCity.add(new parameter("سرایان", "خراسان جنوبی"));
        liststateAndCity.add(new parameter("خضری دشت بیاض", "خراسان جنوبی"));
        liststateAndCity.add(new parameter("بشرویه", "خراسان جنوبی"));
        // The vowel mark inside this name is kept in the stored text and in the result, so
        // comparing it with the same name written without the mark would not find them equal.
        liststateAndCity.add(new parameter("آیَسک", "خراسان جنوبی"));
        liststateAndCity.add(new parameter("اسلامیه", "خراسان جنوبی"));
        // فردوس is also entered under یزد, and each province's lookup returns its own copy.
        liststateAndCity.add(new parameter("فردوس", "خراسان جنوبی"));
        liststateAndCity.add(new parameter("اسفدن", "خراسان جنوبی"));
        liststateAndCity.add(new parameter("شوسف", "خراسان جنوبی"));
        liststateAndCity.add(new parameter("طارق", "خراسان جنوبی"));
        liststateAndCity.add(new parameter("درمیان", "خراسان جنوبی"));
        liststateAndCity.add(new parameter("کاخک", "خراسان رضوی"));
        liststateAndCity.add(new parameter("بیدخت", "خراسان رضوی"));
        // The state on this row ends in a space. It is still returned for "خراسان رضوی" because
        // getCityFromState trims the row's state before comparing. The city name also keeps
        // its trailing space when returned.
        liststateAndCity.add(new parameter("خرو ", "خراسان رضوی "));
        liststateAndCity.add(new parameter("گناباد", "خراسان رضوی"));
        liststateAndCity.add(new parameter("بجستان", "خراسان رضوی"));
        liststateAndCity.add(new parameter("تایباد", "خراسان رضوی"));
        liststateAndCity.add(new parameter("سلامی", "خراسان رضوی"));
        liststateAndCity.add(new parameter("کاریز", "خراسان رضوی"));
        liststateAndCity.add(new parameter("باخرز", "خراسان رضوی"));
        liststateAndCity.add(new parameter("تربت جام", "خراسان رضوی"));
        liststateAndCity.add(new parameter("بردسکن", "خراسان رضوی"));
        liststateAndCity.add(new parameter("تربت حیدریه", "خراسان رضوی"));
        liststateAndCity.add(new parameter("کاشمر", "خراسان رضوی"));
        liststateAndCity.add(new parameter("بایگ", "خراسان رضوی"));
        liststateAndCity.add(new parameter("فریمان", "خراسان رضوی"));
        liststateAndCity.add(new parameter("فرهادگرد", "خراسان رضوی"));
        liststateAndCity.add(new parameter("دررود", "خراسان رضوی"));
        liststateAndCity.add(new parameter("قدمگاه", "خراسان رضوی"));
        liststateAndCity.add(new parameter("سبزوار", "خراسان رضوی"));
        liststateAndCity.add(new parameter("داورزن", "خراسان رضوی"));
        liststateAndCity.add(new parameter("نیشابور", "خراسان رضوی"));
        liststateAndCity.add(new parameter("همت آباد", "خراسان رضوی"));
        // مشهد مقدس and مشهد on the next row are different strings, so the lookup lists both, the
        // longer name first.
        liststateAndCity.add(new parameter("مشهد مقدس", "خراسان رضوی"));
        liststateAndCity.add(new parameter("مشهد", "خراسان رضوی"));
        liststateAndCity.add(new parameter("طرقبه", "خراسان رضوی"));
        liststateAndCity.add(new parameter("شاندیز", "خراسان رضوی"));
        liststateAndCity.add(new parameter("سرخس", "خراسان رضوی"));
        liststateAndCity.add(new parameter("چناران", "خراسان رضوی"));
        liststateAndCity.add(new parameter("چکنه", "خراسان رضوی"));
        liststateAndCity.add(new parameter("قوچان", "خراسان رضوی"));
        liststateAndCity.add(new parameter("نوخندان", "خراسان رضوی"));
        liststateAndCity.add(new parameter("انابد", "خراسان رضوی"));
        liststateAndCity.add(new parameter("فیروزه", "خراسان رضوی"));
        liststateAndCity.add(new parameter("نصرآباد", "خراسان رضوی"));
        liststateAndCity.add(new parameter("نیل‌شهر", "خراسان رضوی"));
        liststateAndCity.add(new parameter("خراسان رضوی", "خراسان رضوی"));
        liststateAndCity.add(new parameter("خلیل‌آباد", "خراسان رضوی"));
        liststateAndCity.add(new parameter("قاسم‌آباد", "خراسان رضوی"));
        liststateAndCity.add(new parameter("چاپشلو", "خراسان رضوی"));
        liststateAndCity.add(new parameter("دولت‌آباد", "خراسان رضوی"));
        liststateAndCity.add(new parameter("رودآب", "خراسان رضوی"));
        liststateAndCity.add(new parameter("باجگیران", "خراسان رضوی"));
        liststateAndCity.add(new parameter("کلات", "خراسان رضوی"));
        liststateAndCity.add(new parameter("شادمهر", "خراسان رضوی"));
        liststateAndCity.add(new parameter("فیض‌آباد", "خراسان رضوی"));
        // Eleven rows for خراسان شمالی, returned in this order.
        liststateAndCity.add(new parameter("اسفراین", "خراسان شمالی"));
        liststateAndCity.add(new parameter("شیروان", "خراسان شمالی"));
        liststateAndCity.add(new parameter("بجنورد", "خراسان شمالی"));
        liststateAndCity.add(new parameter("آشخانه", "خراسان شمالی"));
        liststateAndCity.add(new parameter("صفی‌آباد", "خراسان شمالی"));
        liststateAndCity.add(new parameter("حصار گرم‌خان", "خراسان شمالی"));
        liststateAndCity.add(new parameter("راز", "خراسان شمالی"));
        liststateAndCity.add(new parameter("سنخواست", "خراسان شمالی"));
        liststateAndCity.add(new parameter("لوجلی", "خراسان شمالی"));
        liststateAndCity.add(new parameter("درق", "خراسان شمالی"));
        liststateAndCity.add(new parameter("پیش‌قلعه", "خراسان شمالی"));
        // The خوزستان block has 28 rows, from هندیجان to دشت آزادگان.
        liststateAndCity.add(new parameter("هندیجان", "خوزستان"));
        liststateAndCity.add(new parameter("آبادان", "خوزستان"));
        liststateAndCity.add(new parameter("خرمشهر", "خوزستان"));
        liststateAndCity.add(new parameter("بندر امام خمینی ره", "خوزستان"));
        liststateAndCity.add(new parameter("شادگان", "خوزستان"));
        liststateAndCity.add(new parameter("ماهشهر", "خوزستان"));
        liststateAndCity.add(new parameter("بهبهان", "خوزستان"));
        liststateAndCity.add(new parameter("امیدیه", "خوزستان"));
        liststateAndCity.add(new parameter("رامهرمز", "خوزستان"));
        liststateAndCity.add(new parameter("اهواز", "خوزستان"));
        liststateAndCity.add(new parameter("باغ‌ملک", "خوزستان"));
        liststateAndCity.add(new parameter("اروندکنار", "خوزستان"));
        liststateAndCity.add(new parameter("سوسنگرد", "خوزستان"));
        liststateAndCity.add(new parameter("ایذه", "خوزستان"));
        liststateAndCity.add(new parameter("مسجد سلیمان", "خوزستان"));
        liststateAndCity.add(new parameter("شوشتر", "خوزستان"));
        liststateAndCity.add(new parameter("شوش", "خوزستان"));
        liststateAndCity.add(new parameter("گتوند", "خوزستان"));
        liststateAndCity.add(new parameter("لالی", "خوزستان"));
        liststateAndCity.add(new parameter("دزفول", "خوزستان"));
        liststateAndCity.add(new parameter("اندیمشک", "خوزستان"));
        liststateAndCity.add(new parameter("صیدون", "خوزستان"));
        liststateAndCity.add(new parameter("مینوشهر", "خوزستان"));
        liststateAndCity.add(new parameter("میانرود", "خوزستان"));
        liststateAndCity.add(new parameter("حر ریاحی", "خوزستان"));
        liststateAndCity.add(new parameter("چمران", "خوزستان"));
        liststateAndCity.add(new parameter("هفتگل", "خوزستان"));
        liststateAndCity.add(new parameter("دشت آزادگان", "خوزستان"));
        // Nine rows for زنجان, returned in this order starting with قیدار.
        liststateAndCity.add(new parameter("قیدار", "زنجان"));
        liststateAndCity.add(new parameter("ابهر", "زنجان"));
        liststateAndCity.add(new parameter("دندی", "زنجان"));
        liststateAndCity.add(new parameter("زنجان", "زنجان"));
        liststateAndCity.add(new parameter("ماه‌نشان", "زنجان"));
        liststateAndCity.add(new parameter("ارمغان‌خانه", "زنجان"));
        liststateAndCity.add(new parameter("سجاس", "زنجان"));
        liststateAndCity.add(new parameter("سهرورد", "زنجان"));
        liststateAndCity.add(new parameter("آب‌بر", "زنجان"));
        // Thirteen rows for سمنان, from ایوانکی to گرمسار.
        liststateAndCity.add(new parameter("ایوانکی", "سمنان"));
        liststateAndCity.add(new parameter("سمنان", "سمنان"));
        liststateAndCity.add(new parameter("سرخه", "سمنان"));
        liststateAndCity.add(new parameter("شهمیرزاد", "سمنان"));
        liststateAndCity.add(new parameter("دامغان", "سمنان"));
        liststateAndCity.add(new parameter("شاهرود", "سمنان"));
        liststateAndCity.add(new parameter("بسطام", "سمنان"));
        liststateAndCity.add(new parameter("مجن", "سمنان"));
        liststateAndCity.add(new parameter("کلاته خیج", "سمنان"));
        liststateAndCity.add(new parameter("آرادان", "سمنان"));
        liststateAndCity.add(new parameter("درجزین", "سمنان"));
        liststateAndCity.add(new parameter("مهدی‌شهر", "سمنان"));
        liststateAndCity.add(new parameter("گرمسار", "سمنان"));
        // The سیستان و بلوچستان block has 30 rows. زابلی here and زابل further down are different
        // strings, so both appear.
        liststateAndCity.add(new parameter("زابلی", "سیستان و بلوچستان"));
        liststateAndCity.add(new parameter("بمپور", "سیستان و بلوچستان"));
        liststateAndCity.add(new parameter("ایرانشهر", "سیستان و بلوچستان"));
        liststateAndCity.add(new parameter("سراوان", "سیستان و بلوچستان"));
        liststateAndCity.add(new parameter("چابهار", "سیستان و بلوچستان"));
        liststateAndCity.add(new parameter("خاش", "سیستان و بلوچستان"));
        liststateAndCity.add(new parameter("میرجاوه", "سیستان و بلوچستان"));
        liststateAndCity.add(new parameter("زاهدان", "سیستان و بلوچستان"));
        liststateAndCity.add(new parameter("زابل", "سیستان و بلوچستان"));
        liststateAndCity.add(new parameter("کنارک", "سیستان و بلوچستان"));
        liststateAndCity.add(new parameter("بزمان", "سیستان و بلوچستان"));
        liststateAndCity.add(new parameter("نگور", "سیستان و بلوچستان"));
        liststateAndCity.add(new parameter("نوک‌آباد", "سیستان و بلوچستان"));
        liststateAndCity.add(new parameter("گلمورتی", "سیستان و بلوچستان"));
        liststateAndCity.add(new parameter("ادیمی", "سیستان و بلوچستان"));
        liststateAndCity.add(new parameter("بنجار", "سیستان و بلوچستان"));
        liststateAndCity.add(new parameter("دوست‌محمد", "سیستان و بلوچستان"));
        liststateAndCity.add(new parameter("محمدآباد", "سیستان و بلوچستان"));
        liststateAndCity.add(new parameter("نصرت‌آباد", "سیستان و بلوچستان"));
        liststateAndCity.add(new parameter("زهک", "سیستان و بلوچستان"));
        liststateAndCity.add(new parameter("جالق", "سیستان و بلوچستان"));
        liststateAndCity.add(new parameter("سوران", "سیستان و بلوچستان"));
        liststateAndCity.add(new parameter("راسک", "سیستان و بلوچستان"));
        liststateAndCity.add(new parameter("سرباز", "سیستان و بلوچستان"));
        liststateAndCity.add(new parameter("پیشین", "سیستان و بلوچستان"));
        liststateAndCity.add(new parameter("اسپکه", "سیستان و بلوچستان"));
        liststateAndCity.add(new parameter("بنت", "سیستان و بلوچستان"));
        liststateAndCity.add(new parameter("فنوج", "سیستان و بلوچستان"));
        liststateAndCity.add(new parameter("قصرقند", "سیستان و بلوچستان"));
        liststateAndCity.add(new parameter("نیک‌شهر", "سیستان و بلوچستان"));
        // This city ends in a space, and the city side is not trimmed, so the فارس lookup returns
        // it with that space. A row spelling the same name without the space would be kept as a
        // separate name by the duplicate check.
        liststateAndCity.add(new parameter("اشکنان ", "فارس"));
        liststateAndCity.add(new parameter("لامرد", "فارس"));
        liststateAndCity.add(new parameter("بیرم", "فارس"));
        liststateAndCity.add(new parameter("علامرودشت", "فارس"));
        liststateAndCity.add(new parameter("لار", "فارس"));
        // گراش and the later مرکزی گراش are different strings; both are listed, گراش first.
        liststateAndCity.add(new parameter("گراش", "فارس"));
        liststateAndCity.add(new parameter("اِوَز", "فارس"));
        // خنج and the later شهر خنج are separate strings, so both come back.
        liststateAndCity.add(new parameter("خنج", "فارس"));
        liststateAndCity.add(new parameter("بناروییه", "فارس"));
        liststateAndCity.add(new parameter("قیر", "فارس"));
        liststateAndCity.add(new parameter("جهرم", "فارس"));
        // فیروزآباد also has a row under لرستان, and each province lists its own.
        liststateAndCity.add(new parameter("فیروزآباد", "فارس"));
        liststateAndCity.add(new parameter("میمند", "فارس"));
        liststateAndCity.add(new parameter("استهبان", "فارس"));
        liststateAndCity.add(new parameter("نی‌ریز", "فارس"));
        liststateAndCity.add(new parameter("کازرون", "فارس"));
        liststateAndCity.add(new parameter("فسا", "فارس"));
        liststateAndCity.add(new parameter("شیراز", "فارس"));
        liststateAndCity.add(new parameter("مرودشت", "فارس"));
        liststateAndCity.add(new parameter("ارسنجان", "فارس"));
        // نورآباد ممسنی and the plain نورآباد on the next row are distinct, so both appear;
        // نورآباد is also a row under لرستان.
        liststateAndCity.add(new parameter("نورآباد ممسنی", "فارس"));
        liststateAndCity.add(new parameter("نورآباد", "فارس"));
        liststateAndCity.add(new parameter("کامفیروز", "فارس"));
        // اردکان is also a row under یزد.
        liststateAndCity.add(new parameter("اردکان", "فارس"));
        liststateAndCity.add(new parameter("اقلید", "فارس"));
        liststateAndCity.add(new parameter("آباده", "فارس"));
        liststateAndCity.add(new parameter("ایزدخواست", "فارس"));
        liststateAndCity.add(new parameter("بهمن", "فارس"));
        liststateAndCity.add(new parameter("سورمق", "فارس"));
        liststateAndCity.add(new parameter("صغاد", "فارس"));
        liststateAndCity.add(new parameter("سوریان", "فارس"));
        liststateAndCity.add(new parameter("باب انار", "فارس"));
        liststateAndCity.add(new parameter("خاوران", "فارس"));
        liststateAndCity.add(new parameter("قطب‌آباد", "فارس"));
        liststateAndCity.add(new parameter("شهر خنج", "فارس"));
        liststateAndCity.add(new parameter("جنت‌شهر", "فارس"));
        liststateAndCity.add(new parameter("رستم", "فارس"));
        liststateAndCity.add(new parameter("ششده", "فارس"));
        liststateAndCity.add(new parameter("بالاده", "فارس"));
        liststateAndCity.add(new parameter("خشت", "فارس"));
        liststateAndCity.add(new parameter("قائمیه", "فارس"));
        liststateAndCity.add(new parameter("نودان", "فارس"));
        liststateAndCity.add(new parameter("کنارتخته", "فارس"));
        liststateAndCity.add(new parameter("کَوار", "فارس"));
        liststateAndCity.add(new parameter("مرکزی گراش", "فارس"));
        // خور also appears under اصفهان; this row is returned only for فارس.
        liststateAndCity.add(new parameter("خور", "فارس"));
        liststateAndCity.add(new parameter("اَهِل", "فارس"));
        liststateAndCity.add(new parameter("خومه‌زار", "فارس"));
        liststateAndCity.add(new parameter("مُهر", "فارس"));
        liststateAndCity.add(new parameter("وراوی", "فارس"));
        liststateAndCity.add(new parameter("گله‌دار", "فارس"));
        // Eleven rows for قزوین, from تاکستان to کوهین.
        liststateAndCity.add(new parameter("تاکستان", "قزوین"));
        liststateAndCity.add(new parameter("الوند", "قزوین"));
        liststateAndCity.add(new parameter("قزوین", "قزوین"));
        liststateAndCity.add(new parameter("خاکعلی", "قزوین"));
        liststateAndCity.add(new parameter("ارداق", "قزوین"));
        liststateAndCity.add(new parameter("بوئین‌زهرا", "قزوین"));
        liststateAndCity.add(new parameter("شال", "قزوین"));
        liststateAndCity.add(new parameter("اسفرورین", "قزوین"));
        liststateAndCity.add(new parameter("نرجه", "قزوین"));
        liststateAndCity.add(new parameter("محمودآباد نمونه", "قزوین"));
        liststateAndCity.add(new parameter("کوهین", "قزوین"));
        liststateAndCity.add(new parameter("قم", "قم"));
        liststateAndCity.add(new parameter("دستجرد", "قم"));
        // Thirteen rows for کردستان, from قروه to چناره.
        liststateAndCity.add(new parameter("قروه", "کردستان"));
        liststateAndCity.add(new parameter("سنندج", "کردستان"));
        liststateAndCity.add(new parameter("مریوان", "کردستان"));
        liststateAndCity.add(new parameter("بیجار", "کردستان"));
        liststateAndCity.add(new parameter("بانه", "کردستان"));
        liststateAndCity.add(new parameter("صاحب", "کردستان"));
        liststateAndCity.add(new parameter("سقز", "کردستان"));
        liststateAndCity.add(new parameter("بابارشانی", "کردستان"));
        liststateAndCity.add(new parameter("دهگلان", "کردستان"));
        liststateAndCity.add(new parameter("زرینه", "کردستان"));
        liststateAndCity.add(new parameter("شویشه", "کردستان"));
        liststateAndCity.add(new parameter("سریش آباد", "کردستان"));
        liststateAndCity.add(new parameter("چناره", "کردستان"));
        // The کرمان block has 37 rows, from منوجان to نودژ.
        liststateAndCity.add(new parameter("منوجان", "کرمان"));
        liststateAndCity.add(new parameter("جبالبارز", "کرمان"));
        liststateAndCity.add(new parameter("بروات", "کرمان"));
        liststateAndCity.add(new parameter("بم", "کرمان"));
        liststateAndCity.add(new parameter("بافت", "کرمان"));
        liststateAndCity.add(new parameter("بزنجان", "کرمان"));
        liststateAndCity.add(new parameter("رابر", "کرمان"));
        liststateAndCity.add(new parameter("سیرجان", "کرمان"));
        liststateAndCity.add(new parameter("راین", "کرمان"));
        liststateAndCity.add(new parameter("پاریز", "کرمان"));
        liststateAndCity.add(new parameter("بردسیر", "کرمان"));
        liststateAndCity.add(new parameter("جوپار", "کرمان"));
        liststateAndCity.add(new parameter("باغین", "کرمان"));
        liststateAndCity.add(new parameter("کرمان", "کرمان"));
        liststateAndCity.add(new parameter("اختیارآباد", "کرمان"));
        liststateAndCity.add(new parameter("رفسنجان", "کرمان"));
        liststateAndCity.add(new parameter("شهداد", "کرمان"));
        liststateAndCity.add(new parameter("چترود", "کرمان"));
        liststateAndCity.add(new parameter("راور", "کرمان"));
        liststateAndCity.add(new parameter("امین‌شهر", "کرمان"));
        liststateAndCity.add(new parameter("گلزار", "کرمان"));
        liststateAndCity.add(new parameter("نرماشیر", "کرمان"));
        liststateAndCity.add(new parameter("نظام‌شهر", "کرمان"));
        liststateAndCity.add(new parameter("جیرفت", "کرمان"));
        liststateAndCity.add(new parameter("بهرمان", "کرمان"));
        liststateAndCity.add(new parameter("ریحان‌شهر", "کرمان"));
        liststateAndCity.add(new parameter("کوهبنان", "کرمان"));
        liststateAndCity.add(new parameter("یزدان‌شهر", "کرمان"));
        liststateAndCity.add(new parameter("زیدآباد", "کرمان"));
        liststateAndCity.add(new parameter("دهج", "کرمان"));
        liststateAndCity.add(new parameter("مردهک", "کرمان"));
        liststateAndCity.add(new parameter("فهرج", "کرمان"));
        liststateAndCity.add(new parameter("اندوهجرد", "کرمان"));
        liststateAndCity.add(new parameter("زنگی‌آباد", "کرمان"));
        liststateAndCity.add(new parameter("محی‌آباد", "کرمان"));
        liststateAndCity.add(new parameter("کاظم‌آباد", "کرمان"));
        liststateAndCity.add(new parameter("نودژ", "کرمان"));
        // The کرمانشاه block has 24 rows, from سومار to گیلانغرب.
        liststateAndCity.add(new parameter("سومار", "کرمانشاه"));
        liststateAndCity.add(new parameter("سرمست", "کرمانشاه"));
        liststateAndCity.add(new parameter("اسلام‌آباد غرب", "کرمانشاه"));
        liststateAndCity.add(new parameter("هرسین", "کرمانشاه"));
        liststateAndCity.add(new parameter("کرمانشاه", "کرمانشاه"));
        liststateAndCity.add(new parameter("گهواره", "کرمانشاه"));
        liststateAndCity.add(new parameter("بیستون", "کرمانشاه"));
        liststateAndCity.add(new parameter("سرپل ذهاب", "کرمانشاه"));
        liststateAndCity.add(new parameter("صحنه", "کرمانشاه"));
        liststateAndCity.add(new parameter("کوزران", "کرمانشاه"));
        liststateAndCity.add(new parameter("کنگاور", "کرمانشاه"));
        liststateAndCity.add(new parameter("قصر شیرین", "کرمانشاه"));
        liststateAndCity.add(new parameter("روانسر", "کرمانشاه"));
        liststateAndCity.add(new parameter("سنقر", "کرمانشاه"));
        liststateAndCity.add(new parameter("جوانرود", "کرمانشاه"));
        liststateAndCity.add(new parameter("پاوه", "کرمانشاه"));
        liststateAndCity.add(new parameter("نودشه", "کرمانشاه"));
        liststateAndCity.add(new parameter("نوسود", "کرمانشاه"));
        liststateAndCity.add(new parameter("باینگان", "کرمانشاه"));
        liststateAndCity.add(new parameter("ازگله", "کرمانشاه"));
        liststateAndCity.add(new parameter("سطر", "کرمانشاه"));
        liststateAndCity.add(new parameter("میان‌راهان", "کرمانشاه"));
        liststateAndCity.add(new parameter("هلشی", "کرمانشاه"));
        liststateAndCity.add(new parameter("گیلانغرب", "کرمانشاه"));
        // Fourteen rows for کهگیلویه و بویراحمد. Their province text has inner spaces and is
        // compared as a whole.
        liststateAndCity.add(new parameter("کفشکنان", "کهگیلویه و بویراحمد"));
        liststateAndCity.add(new parameter("لیکک", "کهگیلویه و بویراحمد"));
        liststateAndCity.add(new parameter("گراب سفلی", "کهگیلویه و بویراحمد"));
        liststateAndCity.add(new parameter("یاسوج", "کهگیلویه و بویراحمد"));
        liststateAndCity.add(new parameter("چرام", "کهگیلویه و بویراحمد"));
        liststateAndCity.add(new parameter("سی سخت", "کهگیلویه و بویراحمد"));
        liststateAndCity.add(new parameter("پاتاوه", "کهگیلویه و بویراحمد"));
        liststateAndCity.add(new parameter("چیتاب", "کهگیلویه و بویراحمد"));
        liststateAndCity.add(new parameter("دیشموک", "کهگیلویه و بویراحمد"));
        liststateAndCity.add(new parameter("سوق", "کهگیلویه و بویراحمد"));
        liststateAndCity.add(new parameter("لنده", "کهگیلویه و بویراحمد"));
        liststateAndCity.add(new parameter("دوگنبدان", "کهگیلویه و بویراحمد"));
        liststateAndCity.add(new parameter("محله چینی‌ها", "کهگیلویه و بویراحمد"));
        liststateAndCity.add(new parameter("دهدشت", "کهگیلویه و بویراحمد"));
        // The گلستان block has 21 rows. The city row گلستان inside it belongs to this province,
        // unlike the تهران row with the same city text, so each lookup counts only its own row.
        liststateAndCity.add(new parameter("کردکوی", "گلستان"));
        liststateAndCity.add(new parameter("گلستان", "گلستان"));
        liststateAndCity.add(new parameter("گرگان", "گلستان"));
        liststateAndCity.add(new parameter("بندر ترکمن", "گلستان"));
        liststateAndCity.add(new parameter("آق قلا", "گلستان"));
        liststateAndCity.add(new parameter("گمیشان", "گلستان"));
        liststateAndCity.add(new parameter("آزادشهر", "گلستان"));
        liststateAndCity.add(new parameter("مینودشت", "گلستان"));
        liststateAndCity.add(new parameter("گالیکش", "گلستان"));
        liststateAndCity.add(new parameter("کلاله", "گلستان"));
        liststateAndCity.add(new parameter("نگین‌شهر", "گلستان"));
        liststateAndCity.add(new parameter("انبار آلوم", "گلستان"));
        liststateAndCity.add(new parameter("بندر گز", "گلستان"));
        liststateAndCity.add(new parameter("نوکنده", "گلستان"));
        liststateAndCity.add(new parameter("سیمین‌شهر", "گلستان"));
        liststateAndCity.add(new parameter("خان‌ببین", "گلستان"));
        liststateAndCity.add(new parameter("دلند", "گلستان"));
        liststateAndCity.add(new parameter("علی‌آباد کتول", "گلستان"));
        liststateAndCity.add(new parameter("سرخنکلاته", "گلستان"));
        liststateAndCity.add(new parameter("اینچه‌بُرون", "گلستان"));
        liststateAndCity.add(new parameter("گنبدکاووس", "گلستان"));
        // The گیلان block has 36 rows. رودبار and رودبار زیتون on the next two rows are different
        // strings, so both are listed.
        liststateAndCity.add(new parameter("منجیل", "گیلان"));
        liststateAndCity.add(new parameter("رودبار", "گیلان"));
        liststateAndCity.add(new parameter("رودبار زیتون", "گیلان"));
        liststateAndCity.add(new parameter("چابکسر", "گیلان"));
        liststateAndCity.add(new parameter("شفت", "گیلان"));
        liststateAndCity.add(new parameter("لنگرود", "گیلان"));
        liststateAndCity.add(new parameter("لاهیجان", "گیلان"));
        liststateAndCity.add(new parameter("فومن", "گیلان"));
        liststateAndCity.add(new parameter("رشت", "گیلان"));
        liststateAndCity.add(new parameter("آستانه اشرفیه", "گیلان"));
        liststateAndCity.add(new parameter("رودبنه", "گیلان"));
        liststateAndCity.add(new parameter("کوچصفهان", "گیلان"));
        liststateAndCity.add(new parameter("صومعه سرا", "گیلان"));
        liststateAndCity.add(new parameter("رضوان‌شهر", "گیلان"));
        liststateAndCity.add(new parameter("هشتپر", "گیلان"));
        liststateAndCity.add(new parameter("تالش", "گیلان"));
        liststateAndCity.add(new parameter("چوبر", "گیلان"));
        liststateAndCity.add(new parameter("لوندویل", "گیلان"));
        liststateAndCity.add(new parameter("املش", "گیلان"));
        liststateAndCity.add(new parameter("بندر آستارا", "گیلان"));
        liststateAndCity.add(new parameter("بندر انزلی", "گیلان"));
        liststateAndCity.add(new parameter("اسالم", "گیلان"));
        liststateAndCity.add(new parameter("لیسار", "گیلان"));
        liststateAndCity.add(new parameter("لشت نشا", "گیلان"));
        liststateAndCity.add(new parameter("توتکابن", "گیلان"));
        liststateAndCity.add(new parameter("مارلیک", "گیلان"));
        liststateAndCity.add(new parameter("جیرنده", "گیلان"));
        liststateAndCity.add(new parameter("لوشان", "گیلان"));
        liststateAndCity.add(new parameter("خلیفه محله", "گیلان"));
        liststateAndCity.add(new parameter("واجارگاه", "گیلان"));
        liststateAndCity.add(new parameter("احمدسرگوراب", "گیلان"));
        liststateAndCity.add(new parameter("مرجغل", "گیلان"));
        liststateAndCity.add(new parameter("اطاقور", "گیلان"));
        liststateAndCity.add(new parameter("شلمان", "گیلان"));
        liststateAndCity.add(new parameter("بازارجمعه", "گیلان"));
        liststateAndCity.add(new parameter("ماسال", "گیلان"));
        // The لرستان block has 19 rows. It shares the city texts نورآباد and فیروزآباد with فارس,
        // and each province lists them separately.
        liststateAndCity.add(new parameter("الیگودرز", "لرستان"));
        liststateAndCity.add(new parameter("ازنا", "لرستان"));
        liststateAndCity.add(new parameter("خرم‌آباد", "لرستان"));
        liststateAndCity.add(new parameter("دورود", "لرستان"));
        liststateAndCity.add(new parameter("کوهدشت", "لرستان"));
        liststateAndCity.add(new parameter("نورآباد", "لرستان"));
        liststateAndCity.add(new parameter("الشتر", "لرستان"));
        liststateAndCity.add(new parameter("بروجرد", "لرستان"));
        liststateAndCity.add(new parameter("فرزیان", "لرستان"));
        liststateAndCity.add(new parameter("معمولان", "لرستان"));
        liststateAndCity.add(new parameter("پل‌دختر", "لرستان"));
        liststateAndCity.add(new parameter("زاغه", "لرستان"));
        liststateAndCity.add(new parameter("ویسیان", "لرستان"));
        liststateAndCity.add(new parameter("سراب‌دوره", "لرستان"));
        liststateAndCity.add(new parameter("چالانچولان", "لرستان"));
        liststateAndCity.add(new parameter("فیروزآباد", "لرستان"));
        liststateAndCity.add(new parameter("درب گنبد", "لرستان"));
        liststateAndCity.add(new parameter("کونانی", "لرستان"));
        liststateAndCity.add(new parameter("گراب", "لرستان"));
        // The مازندران block has 38 rows, from گزنک to ایزدشهر.
        liststateAndCity.add(new parameter("گزنک", "مازندران"));
        liststateAndCity.add(new parameter("آلاشت", "مازندران"));
        liststateAndCity.add(new parameter("پل سفید", "مازندران"));
        liststateAndCity.add(new parameter("بلده", "مازندران"));
        liststateAndCity.add(new parameter("کیاسر", "مازندران"));
        liststateAndCity.add(new parameter("شیرگاه", "مازندران"));
        liststateAndCity.add(new parameter("قائم‌شهر", "مازندران"));
        liststateAndCity.add(new parameter("آمل", "مازندران"));
        liststateAndCity.add(new parameter("چمستان", "مازندران"));
        liststateAndCity.add(new parameter("کلاردشت", "مازندران"));
        liststateAndCity.add(new parameter("بابل", "مازندران"));
        liststateAndCity.add(new parameter("ساری", "مازندران"));
        liststateAndCity.add(new parameter("رویان", "مازندران"));
        liststateAndCity.add(new parameter("جویبار", "مازندران"));
        liststateAndCity.add(new parameter("نوشهر", "مازندران"));
        liststateAndCity.add(new parameter("چالوس", "مازندران"));
        liststateAndCity.add(new parameter("رستمکلا", "مازندران"));
        liststateAndCity.add(new parameter("فریدون‌کنار", "مازندران"));
        liststateAndCity.add(new parameter("بابلسر", "مازندران"));
        liststateAndCity.add(new parameter("بهشهر", "مازندران"));
        liststateAndCity.add(new parameter("گلوگاه", "مازندران"));
        liststateAndCity.add(new parameter("تنکابن", "مازندران"));
        liststateAndCity.add(new parameter("رامسر", "مازندران"));
        liststateAndCity.add(new parameter("دابودشت", "مازندران"));
        liststateAndCity.add(new parameter("امیرشهر", "مازندران"));
        liststateAndCity.add(new parameter("خوش‌رودپی", "مازندران"));
        liststateAndCity.add(new parameter("زرگرمحله", "مازندران"));
        liststateAndCity.add(new parameter("مرزیکلا", "مازندران"));
        liststateAndCity.add(new parameter("گتاب", "مازندران"));
        liststateAndCity.add(new parameter("کله‌بست", "مازندران"));
        liststateAndCity.add(new parameter("خلیل‌شهر", "مازندران"));
        liststateAndCity.add(new parameter("گرجی‌محله", "مازندران"));
        liststateAndCity.add(new parameter("نشتارود", "مازندران"));
        liststateAndCity.add(new parameter("کلارآباد", "مازندران"));
        liststateAndCity.add(new parameter("کوهی‌خیل", "مازندران"));
        liststateAndCity.add(new parameter("مرزن‌آباد", "مازندران"));
        liststateAndCity.add(new parameter("فریم", "مازندران"));
        liststateAndCity.add(new parameter("ایزدشهر", "مازندران"));
        liststateAndCity.add(new parameter("خمین", "مرکزی"));
        liststateAndCity.add(new parameter("شازند", "مرکزی"));
        liststateAndCity.add(new parameter("محلات", "مرکزی"));
        liststateAndCity.add(new parameter("نراق", "مرکزی"));
        liststateAndCity.add(new parameter("اراک", "مرکزی"));
        liststateAndCity.add(new parameter("خنداب", "مرکزی"));
        liststateAndCity.add(new parameter("فرمهین", "مرکزی"));
        liststateAndCity.add(new parameter("تفرش", "مرکزی"));
        liststateAndCity.add(new parameter("ساوه", "مرکزی"));
        liststateAndCity.add(new parameter("انجدان", "مرکزی"));
        liststateAndCity.add(new parameter("سنجان", "مرکزی"));
        liststateAndCity.add(new parameter("ضامنجان", "مرکزی"));
        liststateAndCity.add(new parameter("فیجان", "مرکزی"));
        liststateAndCity.add(new parameter("کرهرود", "مرکزی"));
        liststateAndCity.add(new parameter("بازنه", "مرکزی"));
        liststateAndCity.add(new parameter("آشتیان", "مرکزی"));
        liststateAndCity.add(new parameter("قورچی‌باشی", "مرکزی"));
        liststateAndCity.add(new parameter("رازقان", "مرکزی"));
        liststateAndCity.add(new parameter("زاویه", "مرکزی"));
        liststateAndCity.add(new parameter("مأمونیه", "مرکزی"));
        liststateAndCity.add(new parameter("پرندک", "مرکزی"));
        liststateAndCity.add(new parameter("غرق‌آباد", "مرکزی"));
        liststateAndCity.add(new parameter("نوبران", "مرکزی"));
        liststateAndCity.add(new parameter("توره", "مرکزی"));
        liststateAndCity.add(new parameter("کمیجان", "مرکزی"));
        liststateAndCity.add(new parameter("نیم‌ور", "مرکزی"));
        // The هرمزگان block has 23 rows. Several names come in two forms that differ only by a
        // space or a leading word, such as بندر خمیر and بندرخمیر. The duplicate check compares
        // exact text, so both forms are listed.
        liststateAndCity.add(new parameter("جاسک", "هرمزگان"));
        liststateAndCity.add(new parameter("ابوموسی", "هرمزگان"));
        // بندر لنگه and لنگه on the next row are both returned, in that order.
        liststateAndCity.add(new parameter("بندر لنگه", "هرمزگان"));
        liststateAndCity.add(new parameter("لنگه", "هرمزگان"));
        liststateAndCity.add(new parameter("بندر چارک", "هرمزگان"));
        liststateAndCity.add(new parameter("بندر خمیر", "هرمزگان"));
        liststateAndCity.add(new parameter("سندرک", "هرمزگان"));
        liststateAndCity.add(new parameter("بندرخمیر", "هرمزگان"));
        liststateAndCity.add(new parameter("قشم", "هرمزگان"));
        liststateAndCity.add(new parameter("درگهان", "هرمزگان"));
        liststateAndCity.add(new parameter("جناح", "هرمزگان"));
        liststateAndCity.add(new parameter("میناب", "هرمزگان"));
        liststateAndCity.add(new parameter("بندر عباس", "هرمزگان"));
        liststateAndCity.add(new parameter("بستک", "هرمزگان"));
        liststateAndCity.add(new parameter("پارسیان", "هرمزگان"));
        liststateAndCity.add(new parameter("رودان", "هرمزگان"));
        liststateAndCity.add(new parameter("فین", "هرمزگان"));
        liststateAndCity.add(new parameter("حاجی‌آباد", "هرمزگان"));
        // جزیره کیش here and شهر کیش two rows later are different strings, so both appear.
        liststateAndCity.add(new parameter("جزیره کیش", "هرمزگان"));
        liststateAndCity.add(new parameter("شهر کنگ", "هرمزگان"));
        liststateAndCity.add(new parameter("شهر کیش", "هرمزگان"));
        liststateAndCity.add(new parameter("شهر رویدر", "هرمزگان"));
        liststateAndCity.add(new parameter("سیریک", "هرمزگان"));
        // The همدان block has 20 rows, from گیان to ویژه ملایر.
        liststateAndCity.add(new parameter("گیان", "همدان"));
        liststateAndCity.add(new parameter("نهاوند", "همدان"));
        liststateAndCity.add(new parameter("ملایر", "همدان"));
        liststateAndCity.add(new parameter("فیروزان", "همدان"));
        liststateAndCity.add(new parameter("همدان", "همدان"));
        liststateAndCity.add(new parameter("بهار", "همدان"));
        liststateAndCity.add(new parameter("فامنین", "همدان"));
        liststateAndCity.add(new parameter("رزن", "همدان"));
        liststateAndCity.add(new parameter("صالح‌آباد", "همدان"));
        liststateAndCity.add(new parameter("لالجین", "همدان"));
        liststateAndCity.add(new parameter("مهاجران", "همدان"));
        liststateAndCity.add(new parameter("دانشگاه پیام نور لالجین", "همدان"));
        liststateAndCity.add(new parameter("فرسفج", "همدان"));
        liststateAndCity.add(new parameter("کبود رآهنگ", "همدان"));
        liststateAndCity.add(new parameter("حسین آباد ناظم", "همدان"));
        liststateAndCity.add(new parameter("زنگنه", "همدان"));
        liststateAndCity.add(new parameter("سامن", "همدان"));
        liststateAndCity.add(new parameter("برزول", "همدان"));
        liststateAndCity.add(new parameter("قهاوند", "همدان"));
        liststateAndCity.add(new parameter("ویژه ملایر", "همدان"));
        // Nine rows for یزد. فردوس and اردکان here also have rows under other provinces.
        liststateAndCity.add(new parameter("بافق", "یزد"));
        liststateAndCity.add(new parameter("فردوس", "یزد"));
        liststateAndCity.add(new parameter("یزد", "یزد"));
        liststateAndCity.add(new parameter("ندوشن", "یزد"));
        liststateAndCity.add(new parameter("میبد", "یزد"));
        liststateAndCity.add(new parameter("اردکان", "یزد"));
        liststateAndCity.add(new parameter("دیهوک", "یزد"));
        liststateAndCity.add(new parameter("مهردشت", "یزد"));
        liststateAndCity.add(new parameter("مروست", "یزد"));

        // This order is the order callers get from getAllState. It starts with the two labels used
        // in the first rows, followed by 31 province names, for 33 entries in all. Each name here
        // must equal the trimmed state text of its rows, or getCityFromState will find no cities
        // for it.
        liststates.add("انتخاب کنید");
        liststates.add("همه استان ها");
        // The province names follow the two labels in the same order as the row blocks above.
        // Adding a province means adding both its rows and its name here, because getAllState and
        // getCityFromState read separate lists and nothing links an entry in one to rows in the
        // other.
        liststates.add("اردبیل");
        liststates.add("اصفهان");
        liststates.add("البرز");
        liststates.add("ایلام");
        liststates.add("آذربایجان شرقی");
        liststates.add("آذربایجان غربی");
        liststates.add("بوشهر");
        liststates.add("تهران");
        liststates.add("چهارمحال و بختیاری");
        liststates.add("خراسان جنوبی");
        liststates.add("خراسان رضوی");
        liststates.add("خراسان شمالی");
        liststates.add("خوزستان");
        liststates.add("زنجان");
        liststates.add("سمنان");
        liststates.add("سیستان و بلوچستان");
        liststates.add("فارس");
        liststates.add("قزوین");
        liststates.add("قم");
        liststates.add("کردستان");
        liststates.add("کرمان");
        liststates.add("کرمانشاه");
        liststates.add("کهگیلویه و بویراحمد");
        liststates.add("گلستان");
        liststates.add("گیلان");
        liststates.add("لرستان");
        liststates.add("مازندران");
        liststates.add("مرکزی");
        liststates.add("هرمزگان");
        liststates.add("همدان");
        liststates.add("یزد");

    }

    /**
     * This is a non-static inner class, so every row holds a hidden reference to the
     * stateAndCityParameter that created it, and the rows in the static list keep the latest such
     * instance reachable. A row can only be created where an enclosing instance exists, as inside
     * initializeStates.
     */
    public class parameter {
        /**
         * Package-private, so getCityFromState reads these directly. state may hold a trailing
         * space, which only the lookup's trim hides, and city is stored exactly as passed.
         */
        String state, city;

        /**
         * The parameters are city first and province second, the reverse of the field declaration.
         * Swapping the arguments in a row would store the province name as the city, and the row
         * would then match a lookup for the city's name instead of for its province.
         */
        public parameter(String city, String state) {
            this.state = state;
            this.city = city;
        }

        /**
         * Returns the stored text untrimmed, so it can differ from the matching choice name by a
         * trailing space; trim it before comparing, as the lookup does.
         */
        public String getState() {
            return state;
        }

        /**
         * Changing the province of a row held in the shared list takes effect on the next lookup
         * and lasts until initializeStates rebuilds the rows from the literals.
         */
        public void setState(String state) {
            this.state = state;
        }

        /**
         * Returns the exact city text, including any trailing space, which is also what the lookup
         * puts in its result.
         */
        public String getCity() {
            return city;
        }

        /**
         * Renaming a row's city changes what lookups return. It can also create or remove a repeat
         * within a province, which the duplicate check then collapses or keeps.
         */
        public void setCity(String city) {
            this.city = city;
        }
    }
}
